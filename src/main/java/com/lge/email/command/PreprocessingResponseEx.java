/*
 * Reacts to engine responses for full syncs and body downloads that have no command registered
 * yet, and to failed responses of any request. For an unregistered full sync or body download, it
 * adopts the engine's work. It builds a RefreshMail or DownloadMailBody command, starts it with
 * the response bundle and registers it in GeneralCommandManager under the matching cancel key. It
 * also updates RefreshStatusMonitor. For failures, the error detail selects a notification, toast,
 * policy flow, fatal-error dialog or account deletion. The requester and mediator given at
 * construction are shared by every command created here.
 */
package com.lge.email.command;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lge.android.email.provider.RefreshStatusMonitor;
import com.lge.android.emailcommon.provider.Account;
import com.lge.android.emailcommon.provider.Mailbox;
import com.lge.android.emailcommon.service.EmailServiceStatus;
import com.lge.android.emailcommon.service.SyncMailStatus;
import com.lge.email.R;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.ICommandRequester;
import com.lge.email.adapter.event.data.IControllerMediator;
import com.lge.email.command.request.DownloadMailBody;
import com.lge.email.command.request.RefreshMail;
import com.lge.email.command.utils.CommandUtils;
import com.lge.email.data.EasPolicyStatus;
import com.lge.email.data.MailAccount;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.NotificationUtil;
import com.lge.emailcommon.CancelKeys;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.RequestKey;
import com.lge.smime.SecurityPolicyWrapper;

public class PreprocessingResponseEx {
    /**
     * Handed to every command built here as its worker, together with that command's event
     * container.
     */
    private final ICommandRequester mCommandRequester;
    /**
     * Set on every command built here; error handling also uses it to look up and delete accounts.
     */
    private final IControllerMediator mControllerMediator;

    public PreprocessingResponseEx(ICommandRequester commandRequester, IControllerMediator controllerMediator) {
        mCommandRequester = commandRequester;
        mControllerMediator = controllerMediator;
    }

    /**
     * Only full-sync and body-download request codes are acted on; any other reqCode is ignored.
     * Bundle getters return 0 for absent keys, so a missing box_id skips the full-sync branch,
     * while a missing result counts as result 0.
     */
    public void handlePreprocessingResponse(Context context, EEmailEngineRequest reqCode, Bundle reqParam) {
        if (reqCode == EEmailEngineRequest.ENGINE_REQUEST_MAIL_FULLSYNC) {
            long boxId = reqParam.getLong("box_id");

            // Non-positive box ids are ignored, including a bundle with no box_id.
            if (boxId > 0) {
                RefreshStatusMonitor refreshStatus = RefreshStatusMonitor.getInstance(context);
                int result = reqParam.getInt("result");
                switch (result) {
                    // Results 3 and 1 first adopt the sync as a command if none is registered for
                    // this box, then mark the box as syncing. For example, result 1 for box 12
                    // with no pending key creates a RefreshMail and then calls setSyncStarted(12).
                    case EmailServiceStatus.START:
                    case EmailServiceStatus.IN_PROGRESS:
                        checkSystemOrPushResponse(context, reqParam, boxId);
                        refreshStatus.setSyncStarted(boxId);
                        break;
                    // Results 2 and 0 only mark the box's sync completed in the monitor; no
                    // command is created or removed here.
                    case EmailServiceStatus.FAIL:
                    case EmailServiceStatus.SUCCESS:
                        refreshStatus.setSyncCompleted(boxId);
                        break;
                    default:
                        LGEmailLog.i("[ENGINE] command : " + reqCode + " result : " + result);
                        break;
                }
            }
        } else if (reqCode == EEmailEngineRequest.ENGINE_REQUEST_MAIL_BODY_DOWNLOAD) {
            long messageId = reqParam.getLong("message_id");
            int result = reqParam.getInt("result");
            // Only result 0 leads to adopting a body download; every other result passes without
            // action.
            switch (result) {
                case EmailServiceStatus.SUCCESS:
                    checkMailSyncBody(context, reqParam, messageId);
                    break;
            }
        }
    }

    /**
     * Builds and registers a new-mail-only RefreshMail for boxId only when GeneralCommandManager
     * holds no request under the box's full-sync key, so repeated responses for the same box adopt
     * it once. Each lookup (mailbox, then its account, then protocol) ends the method with a log
     * and false when it fails. Returns true only when the command was built and registered.
     */
    private boolean checkSystemOrPushResponse(Context context, Bundle reqParam, long boxId) {
        boolean result = false;
        RequestKey requestKey = CancelKeys.fullSyncKey(boxId);
        if (!GeneralCommandManager.getInstance().isContainRequest(requestKey)) {
            LGEmailLog.d("[ENGINE] SystemOrPushResponse - first run callback : " + requestKey.toString());
            Mailbox mailbox = Mailbox.restoreMailboxWithId(context, boxId);
            if (mailbox == null) {
                LGEmailLog.e("[ENGINE] mailbox null");
            } else {
                Account account = Account.restoreAccountWithId(context, mailbox.mAccountKey);
                if (account == null) {
                    LGEmailLog.e("[ENGINE] account null");
                } else {
                    // Retrieve protocol type
                    IEngineConstants.EEngineProtocol protocolType = getProtocol(context, account);
                    if (protocolType == IEngineConstants.EEngineProtocol.eEMAIL_PROTOCOL_UNKNOWN) {
                        LGEmailLog.w(" Invalid protocol type " + protocolType);
                    } else {

                        // The request data describes a full sync of this box in this account; the
                        // container has no extra payload and carries the resolved protocol.
                        EmailEngineReqData reqData = new EmailEngineReqData();
                        reqData.setAccountId(account.mId);
                        reqData.setMsgBoxId(boxId);
                        reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_MAIL_FULLSYNC);

                        EmailEngineEventContainer eventContainer = new EmailEngineEventContainer(reqData, null);
                        eventContainer.setContainerProtocol(protocolType);

                        // The refresh is limited to new mail, and handleStart receives the
                        // engine's response bundle as its starting input.
                        RefreshMail command = new RefreshMail(context, account.mId, boxId, IEngineConstants.ERefreshType.REFRESH_TYPE_NEW_MAIL_ONLY);
                        command.setEventContainerAndWorker(eventContainer, mCommandRequester);
                        command.setControllerMediator(mControllerMediator);
                        command.handleStart(reqParam);

                        // Registering under the full-sync key makes later responses for this box
                        // skip this block, and lets RefreshMailHelper and RemoveAccountHelper find
                        // this sync in the key set to cancel it.
                        GeneralCommandManager.getInstance().putEventToMap(requestKey, command);

                        RefreshStatusMonitor refreshStatus = RefreshStatusMonitor.getInstance(context);
                        // The callback only handles failure: it publishes a SyncMailStatus for the
                        // failed box, carrying the error detail supplied by the monitor.
                        refreshStatus.monitorRefreshStatus(boxId, new RefreshStatusMonitor.Callback() {
                            @Override
                            public void onRefreshFail(long failedBoxId, int errorDetail) {
                                LGEmailLog.e("[ENGINE] mail sync fail : " + errorDetail);
                                // Notify that refresh failed
                                EmailServiceStatus.syncMailStatus(new SyncMailStatus.Builder(context, failedBoxId, EmailServiceStatus.FAIL).setErrorDetail(errorDetail).build());
                            }

                        });
                        // Set only after the command is registered and the monitor callback is
                        // attached.
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Uses the same adoption scheme as checkSystemOrPushResponse, keyed by the message's
     * body-download key. The mailbox is found from the message id, and its own id, not a bundle
     * value, fills the request data.
     */
    private boolean checkMailSyncBody(Context context, Bundle reqParam, long messageId) {
        boolean result = false;
        RequestKey requestKey = CancelKeys.bodyDownloadKey(messageId);
        if (!GeneralCommandManager.getInstance().isContainRequest(requestKey)) {
            LGEmailLog.d("[ENGINE] mail body update - first run callback");
            Mailbox mailbox = Mailbox.getMailboxForMessageId(context, messageId);
            if (mailbox == null) {
                LGEmailLog.e("[ProtocolInterface] mailbox null");
            } else {
                Account account = Account.restoreAccountWithId(context, mailbox.mAccountKey);
                if (account == null) {
                    LGEmailLog.e("[ENGINE] account null");
                } else {
                    // Retrieve protocol type
                    IEngineConstants.EEngineProtocol protocolType = getProtocol(context, account);
                    if (protocolType == IEngineConstants.EEngineProtocol.eEMAIL_PROTOCOL_UNKNOWN) {
                        LGEmailLog.e(" Invalid protocol type " + protocolType);
                    } else {

                        EmailEngineReqData reqData = new EmailEngineReqData();
                        reqData.setRequestCode(EEmailEngineRequest.ENGINE_REQUEST_MAIL_BODY_DOWNLOAD);
                        reqData.setAccountId(account.mId);
                        reqData.setMsgBoxId(mailbox.mId);
                        reqData.setMsgId(messageId);

                        EmailEngineEventContainer eventContainer = new EmailEngineEventContainer(reqData, null);
                        eventContainer.setContainerProtocol(protocolType);

                        DownloadMailBody reqDownloadMailBody = new DownloadMailBody(context, account.mId, mailbox.mId, messageId);
                        reqDownloadMailBody.setEventContainerAndWorker(eventContainer, mCommandRequester);
                        reqDownloadMailBody.setControllerMediator(mControllerMediator);
                        reqDownloadMailBody.handleStart(reqParam);
                        // Registering after handleStart means a second response for this message
                        // finds the key and skips creation.
                        GeneralCommandManager.getInstance().putEventToMap(requestKey, reqDownloadMailBody);
                    }
                }
            }
        }

        return result;
    }


    /**
     * Maps the account's protocol name to the engine enum by exact, case-sensitive comparison with
     * the resource strings, checking IMAP, EAS, then POP3. A name matching none, or a null name,
     * gives eEMAIL_PROTOCOL_UNKNOWN, which both callers treat as a reason to stop.
     */
    private static IEngineConstants.EEngineProtocol getProtocol(Context context, Account account) {
        String protocolName = account.getProtocol(context);
        IEngineConstants.EEngineProtocol protocolType;
        String event_protocol_imap = context.getString(R.string.protocol_legacy_imap);
        String event_protocol_pop3 = context.getString(R.string.protocol_pop3);
        String event_protocol_eas = context.getString(R.string.protocol_eas);

        if (event_protocol_imap.equals(protocolName)) {
            protocolType = IEngineConstants.EEngineProtocol.eEMAIL_PROTOCOL_IMAP;
        } else if (event_protocol_eas.equals(protocolName)) {
            protocolType = IEngineConstants.EEngineProtocol.eEMAIL_PROTOCOL_EAS;
        } else if (event_protocol_pop3.equals(protocolName)) {
            protocolType = IEngineConstants.EEngineProtocol.eEMAIL_PROTOCOL_POP;
        } else {
            protocolType = IEngineConstants.EEngineProtocol.eEMAIL_PROTOCOL_UNKNOWN;
        }

        return protocolType;
    }

    /**
     * Acts only when result is 2; an absent result reads as 0 and is ignored. The account id is
     * resolved from the request key, and a non-positive id stops handling before any error action.
     */
    public void handleCommonError(Context context, RequestKey requestKey, Bundle reqParam, IControllerMediator controllerMediator) {
        int result = reqParam.getInt("result", 0);
        if (result == EmailServiceStatus.FAIL) {
            int errorDetail = reqParam.getInt("error_detail");

            EEmailEngineRequest reqCode = requestKey.getRequestCode();
            long accountId = CommandUtils.getAccountIdFromKey(context, requestKey);

            LGEmailLog.v("[ENGINE] checkCommonError accountId : " + accountId +
                    " reqCode : " + reqCode + " errorDetail : " + errorDetail);
            if (accountId > 0) {
                handleCommonErrorImpl(context, errorDetail, reqCode, accountId, reqParam);
            }
        }
    }

    /**
     * Dispatches on errorDetail; codes without a case do nothing.
     */
    private void handleCommonErrorImpl(Context context, int errorDetail, EEmailEngineRequest reqCode, long accountId, Bundle reqParam) {
        switch (errorDetail) {
            // Both codes start the policy-change flow. The flow is skipped while the account's
            // DevicePolicyPostpone preference is set (default false) or
            // EasPolicyStatus.isChangeFlow() is true. For example, with the preference false and
            // no change flow, processResponseChangePolicy runs.
            case 7:
            case 81:
                // The preference store takes an int account id, so the long id is narrowed here as
                // in the other branches.
                boolean isSetupFlow = EmailAccountPreferences.getPreferences().getBooleanValue((int) accountId, "DevicePolicyPostpone", false);
                LGEmailLog.i("[ENGINE] Policy Flow : isSetupFlow = " + isSetupFlow);
                LGEmailLog.i("[ENGINE] Policy Flow : PolicyUIHandler.isChangeFlow() = " + EasPolicyStatus.isChangeFlow());
                if (!isSetupFlow && !EasPolicyStatus.isChangeFlow()) {
                    processResponseChangePolicy(context, (int) accountId);
                }
                break;

            // Leads to the fatal-error dialog, which performFatalErrorRecovery shows only for EAS
            // accounts.
            case 54:
                performFatalErrorRecovery(context, accountId);
                break;

            case 69:
                processResponseExceedMaxFolders(context, (int) accountId);
                break;

            case 70:
                processResponseDeviceBlocked(context);
                break;

            // Deletes the EAS account through the mediator with no further checks on the request
            // type.
            case 85:
                LGEmailLog.i("[ENGINE] AccountOnly RemoteWipe received");
                mControllerMediator.deleteEasAccount(accountId);
                break;

            // Ignored for auto-discovery, verify and add requests. Otherwise extra_error_string
            // decides the notification: a non-empty value containing https in any letter case
            // raises the server-blocked notification with that text. Anything else, including a
            // missing string, raises the admin auth-fail notification.
            case 5:
                if (reqCode == EEmailEngineRequest.ENGINE_REQUEST_AUTO_DISCOVERY ||
                        reqCode == EEmailEngineRequest.ENGINE_REQUEST_ACCOUNT_VERIFY ||
                        reqCode == EEmailEngineRequest.ENGINE_REQUEST_ACCOUNT_ADD) {
                    // ignore
                } else {
                    if (accountId > 0) {
                        String extraErrorString = reqParam.getString("extra_error_string");
                        if (!TextUtils.isEmpty(extraErrorString) && extraErrorString.toLowerCase().contains("https")) {
                            LGEmailLog.d("extraErrorString : " + extraErrorString + " accountId : " + accountId);
                            NotificationUtil.notifyServerBlockedNoti(context, (int) accountId, extraErrorString);

                        } else {
                            NotificationUtil.notifyAdminAuthFail(context, (int) accountId);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    private void processResponseExceedMaxFolders(Context context, int accountId) {
        LGEmailLog.d("[ENGINE] processResponsePingExceedMaxFolders - Max folders ");
        NotificationUtil.notifyMultiPushFailed(context, accountId);
    }

    private void processResponseDeviceBlocked(Context context) {
        LGEmailLog.d("[ENGINE] processResponseDeviceBlocked - Device Blocked ");
        ToastEx.showToast(context, context.getString(R.string.eas_device_block_by_server), Toast.LENGTH_SHORT);
    }

    /**
     * Acts only for Exchange accounts that SecurityPolicyWrapper does not report as MDM accounts;
     * for those, a new PolicyHelper starts the security-update action.
     */
    private void processResponseChangePolicy(Context context, int accountId) {
        MailAccount account = mControllerMediator.getAccount(accountId);
        if (account.isExchangeAccount()) {
            LGEmailLog.d("[ENGINE] Policy Flow : processProvisionChangePolicy() : " + accountId);

            if (SecurityPolicyWrapper.isMdmAccount2(accountId)) {
                LGEmailLog.d("[ENGINE] Policy Flow : --- MDM account !! dont start device policy manager!!");
            } else {
                LGEmailLog.d("[ENGINE] Policy Flow : processProvisionChangePolicy() Checking policy change....");
                PolicyHelper policyHelper = new PolicyHelper(context, mControllerMediator);
                policyHelper.actionUpdateSecurityIntent(accountId);
            }
        }
    }

    private void performFatalErrorRecovery(Context context, long accountId) {
        LGEmailLog.d("[ENGINE] performFatalErrorRecovery for accountId " + accountId);

        // The protocol is compared case-insensitively with the EAS resource string, so IMAP, POP3
        // or unknown protocols lead to no action.
        String protocol = Account.getProtocol(context, accountId);

        if (context.getString(R.string.protocol_eas).equalsIgnoreCase(protocol)) {
            LGEmailLog.d("[ENGINE] processResponseErrorFatal - Proceed for Fatal recovery ");

            PolicyHelper policyHelper = new PolicyHelper(context, mControllerMediator);
            policyHelper.startFatalErrorDialog(accountId);
        }
    }
}
