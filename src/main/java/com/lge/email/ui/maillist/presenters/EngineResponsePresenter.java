/*
 * Turns mail-list sync commands into engine requests and turns the engine's asynchronous responses
 * into updates on the mail-list screen. Every view query and update goes through the Mediator:
 * folder type, account and folder ids, checkbox mode, progress dialog, option menu and data
 * reloads. Combined mailboxes are synced one account at a time. The request path starts the first
 * account through the shared CombinedRefreshController, and each successful full-sync Done
 * response asks that controller for the next account until none remain, then ends the combined
 * sync. Responses arrive in Start, Run and Done phases, plus separate global events, and each
 * phase is handled by its own method.
 */
package com.lge.email.ui.maillist.presenters;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.adapter.event.data.GlobalEventMsgOpCancelled;
import com.lge.email.adapter.event.data.GlobalEventMsgOpFailed;
import com.lge.email.adapter.event.data.GlobalEventNetworkStatusChanged;
import com.lge.email.command.CommandRequester;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.CombinedRefreshController;
import com.lge.email.controller.EventController;
import com.lge.email.controller.send.SendController;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MAIL_LIST_COMMAND;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.ScreenAfterDeletingType;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.data.UI_CMD_TYPE;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxConstants;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.maillist.MediatorUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;

/**
 * Holds no view state of its own apart from the combined sync controller, so each decision reads
 * the current folder, account and selection from the mediator when the response arrives.
 */
public class EngineResponsePresenter implements IEngineResponsePresenter {
    private static final String LOG_TAG = EngineResponsePresenter.class.getSimpleName()
            .toString();
    private static final int NO_ACCOUNT_KEY = -1;
    /**
     * The only route to the activity, adapter and sub-presenters; it is assumed non-null in most
     * methods even though a few paths check it.
     */
    private final Mediator mMediator;

    /**
     * Taken from CombinedRefreshController.get() when the presenter is built; the request path
     * advances the combined sync chain state it holds and the full-sync Done handler continues or
     * ends it.
     */
    private final CombinedRefreshController combinedMaillist = CombinedRefreshController.get();

    public EngineResponsePresenter(Mediator mediator) {
        mMediator = mediator;
    }

    /**
     * Each sync command returns early without touching the time bar when refresh is disabled.
     * Every other path, including ignored requests and unsupported commands, ends with
     * refreshUpdateTimeBar(false).
     */
    @Override
    public void requestAndCancelSyncMailList(final MAIL_LIST_COMMAND eMailListCommand,
            final int accoundkey, final int folderId, final boolean isAttachMessage) {
        LGEmailLog.d("requestAndCancelSyncMailList, request command : " + eMailListCommand);
        MSRETURN msReturn;
        // Every request made here asks only for new mail, and passes 0 as the last argument.
        final IEngineConstants.ERefreshType refreshType = IEngineConstants.ERefreshType.REFRESH_TYPE_NEW_MAIL_ONLY;
        final MAILLISTTYPE mailListType = mMediator.getMailListType();
        // Read once before the switch, so REQUEST_SYNC and CANCEL_SYNC decide on the state at
        // entry and not on any change the request itself causes.
        final boolean syncingMailList = mMediator.isSyncingMailList();

        switch (eMailListCommand) {
        case COMBINED_REQUEST_SYNC:
            if (mMediator.getActionPresenterPresenterInterface().isRefreshEnabled() == false) {
                return;
            }
            // A combined sync only makes sense in a combined list type; a normal mailbox is logged
            // as an error and the time bar is left untouched because of the return.
            switch (mailListType) {
            case NORMAL_MAILBOX:
                LGEmailLog
                        .e("requestAndCancelSyncMailList :: Wrong request - Maillist type is not combined box type");
                return;
            default:
                // The controller is re-initialised for this list type on every combined request,
                // before its current account is read.
                combinedMaillist.init(mailListType);
                // A negative current account id means there is nothing to sync: no request is sent
                // and no message is shown. Only the first account is requested here; the later
                // ones are chained from dispatchResponseMailFullsync.
                if(combinedMaillist.getCurrentAccountId() >=0) {
                    msReturn = combinedMaillist.requestMailListSyncFirstMailbox(refreshType, 0);
                    // Results are filtered through the mediator's network check first, so the
                    // cases below see the checked value and not the raw return.
                    switch (mMediator.checkMSReturnWithNetwork(msReturn)) {
                        case eMSR_SUCCESS:
                            mMediator.invalidateOptionMenu();
                            break;
                        // Both storage failures show the same storage-full message. Busy only
                        // refreshes the menu here, unlike the single-account path, which shows a
                        // try-later toast.
                        case eMSR_FAIL_STORAGE_FULL:
                        case eMSR_FAIL_INTERNAL_STORAGE_LOW:
                            UiUtil.showStorageFullMessage((Context) mMediator.getActivity());
                            break;
                        case eMSR_FAIL_BUSY:
                            mMediator.invalidateOptionMenu();
                            break;
                        case eMSR_FAIL_NETWORK_CANCELED:
                        default:
                            break;
                    }
                }
            }
            break;
        case COMBINED_CANCEL_SYNC:
            if (mMediator.getActionPresenterPresenterInterface().isRefreshEnabled() == false) {
                return;
            }
            // A cancel is sent only when the controller reports an account still syncing for this
            // list type; otherwise it is just logged.
            if (combinedMaillist.isExistedSyncAccount(mailListType)) {
                msReturn = combinedMaillist.cancelMailListSyncMailbox();
                if (msReturn != MSRETURN.eMSR_SUCCESS) {
                    LGEmailLog.w("Cancel is fail" + msReturn);
                }
            } else {
                LGEmailLog.d("There is no syncing!, so Ignore");
            }
            break;
        case REQUEST_SYNC:
            if (mMediator.getActionPresenterPresenterInterface().isRefreshEnabled() == false) {
                return;
            }
            // A new sync is not started while one is already running, so repeated taps do not
            // queue duplicate refreshes.
            if (syncingMailList == false) {
                MailAccount account = AccountController.get().getAccount(accoundkey);
                EventController eventController = new EventController(GlobalEnvironment
                        .getApplicationContext());

                // A fresh EventController bound to the application context is built per request,
                // and the request covers only the given folder of that account.
                msReturn = eventController.refreshMail(AsyncEventSet.createRefreshMailListReq(
                        account, folderId, refreshType, 0));
                LGEmailLog.i("[sync] full sync request result:" + msReturn);

                // Success refreshes the option menu. Busy tells the user to try later. Both
                // storage failures show the storage message, and a network cancel or any other
                // result is silent.
                switch (mMediator.checkMSReturnWithNetwork(msReturn)) {
                case eMSR_SUCCESS:
                    mMediator.invalidateOptionMenu();
                    break;
                case eMSR_FAIL_BUSY:
                    ToastEx.showToast(mMediator.getActivity(), mMediator.getActivity().getResources().getString(R.string.sp_syncing_try_later), Toast.LENGTH_SHORT);
                    break;
                case eMSR_FAIL_STORAGE_FULL:
                case eMSR_FAIL_INTERNAL_STORAGE_LOW:
                    UiUtil.showStorageFullMessage((Context) mMediator.getActivity());
                    break;
                case eMSR_FAIL_NETWORK_CANCELED:
                default:
                    break;
                }
            }
            break;
        case CANCEL_SYNC:
            if (mMediator.getActionPresenterPresenterInterface().isRefreshEnabled() == false) {
                return;
            }
            // The inverse of REQUEST_SYNC: the cancel request is sent only while the mediator
            // reports a sync in progress.
            if (syncingMailList) {
                EventController eventController = new EventController(GlobalEnvironment
                        .getApplicationContext());
                msReturn = eventController.cancelRefreshMail(AsyncEventSet.createCancelRefreshMailListReq(
                        accoundkey, folderId));

                if (msReturn != MSRETURN.eMSR_SUCCESS) {
                    LGEmailLog.w("Cancel is fail" + msReturn);
                }
            } else {
                LGEmailLog.d("There is no syncing!, so Ignore");
            }
            break;
        case NO_REQUEST_JUST_CHECK:
            // Asks for nothing: only the time bar below is brought up to date.
            break;
        default:
            UiUtil.showNotSupportedMessage(mMediator.getActivity());
            break;
        }
        mMediator.refreshUpdateTimeBar(false);
    }

    /**
     * Start phase of an engine response. Only a full sync does visible work here: it clears
     * leave-behind items, may re-point the folder id, and updates the progress shown in the action
     * bar.
     */
    public void onProcessEngineResponse_Start(final EmailEngineEventContainer eventContainer) {

        EmailEngineResData respData = eventContainer.getResponseData();
        EmailEngineReqData reqData = eventContainer.getRequestData();
        final EEmailEngineResponse respCode = respData.getResponseCode();
        final MSRETURN result = respData.getResultCode();
        final EFOLDER_TYPE folderType = mMediator.getFolderType();
        final int accountId = mMediator.getAccountId();
        final int msgBoxId = mMediator.getFolderId();
        LGEmailLog.i("--ENGINE_CALLBACK::[START]::respCode=" + respCode + ", result=" + result);

        switch (respCode) {
        case ENGINE_RESPONSE_MAIL_SEND:
            LGEmailLog.i("-----ENGINE_RESPONSE_MAIL_SEND --> refresh list");
            break;

        case ENGINE_RESPONSE_MAIL_FULLSYNC:
            // Leave-behind items are cleared for every full-sync start, whichever account it
            // belongs to.
            if (mMediator != null) {
                mMediator.removeAllLeaveBehindMailListItems(false);
            }

            // The folder id is re-pointed only when the request belongs to the shown account, or
            // the view is combined, and the request's param1 equals the folder currently shown. A
            // start from another account in a single-account view is only logged.
            if (reqData.getAccountId() != accountId && !MailBoxUtil.isCombinedFolderType(folderType)) {
                LGEmailLog.i("skip refresh list, because accounts are diff. and not combined ( "
                        + reqData.getAccountId() + " vs " + accountId + " )");
            } else {
                if (reqData.isValidValue(EmailEngineReqData.KEY_PARAM1) && mMediator != null
                        && reqData.getParam1() == msgBoxId) {
                    mMediator.refreshFolderIdForFatalRecovery((int)respData.getMsgBoxId());
                }
            }
            // The response ids are narrowed to int so they can be compared with the mediator's int
            // account and folder ids.
            int responseAccountId = (int)(respData.getAccountId());
            int responseMessageBoxId = (int)(respData.getMsgBoxId());
            // The progress is updated when both response ids match the shown account and folder,
            // or when the view is combined. For example, a response for account 3, box 10 updates
            // a view of account 3, box 10, but is ignored by a view of account 4 or of account 3,
            // box 11.
            if (mMediator != null
                    && ((responseAccountId == accountId && responseMessageBoxId == msgBoxId) || MailBoxUtil
                            .isCombinedFolderType(folderType))) {
                checkActionbarProgress(respData, reqData);
                mMediator.invalidateOptionMenu();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Run phase: the response is only logged and no view state changes.
     */
    public void onProcessEngineResponse_Run(final EmailEngineEventContainer eventContainer) {

        EmailEngineResData respData = eventContainer.getResponseData();
        EEmailEngineResponse respCode = respData.getResponseCode();
        MSRETURN result = respData.getResultCode();

        LGEmailLog.i("--ENGINE_CALLBACK::[RUN]::respCode=" + respCode + ", result=" + result);

    }

    /**
     * Done phase: routes each response code to its handler. Codes without a case, including any
     * Start-only ones, are ignored.
     */
    public void onProcessEngineResponse_Done(final EmailEngineEventContainer eventContainer) {

        EmailEngineResData respData = eventContainer.getResponseData();
        EEmailEngineResponse respCode = respData.getResponseCode();
        MSRETURN result = respData.getResultCode();
        EmailEngineReqData reqData = eventContainer.getRequestData();

        LGEmailLog.i("--ENGINE_CALLBACK::[DONE]::respCode=" + respCode + ", result=" + result);

        LGEmailLog.i(LOG_TAG + "-response done, respCode=" + respCode + ", result=" + result);

        switch (respCode) {
        case ENGINE_RESPONSE_MAIL_SEND:
            dispatchResponseMailSend(respData);
            break;
            
        case ENGINE_RESPONSE_MAIL_FULLSYNC:
            dispatchResponseMailFullsync(respData, reqData);
            break;
            
        case ENGINE_RESPONSE_MAIL_UPDATE:
            dispatchResponseMailUpdate(respData, reqData);
            break;
            
        case ENGINE_RESPONSE_MAIL_FLAG_UPDATE:
            dispatchResponseMailFlagUpdate(reqData);
            break;
        case ENGINE_RESPONSE_MAIL_MOVE:
            dispatchResponseMailMove(respData, reqData);
            break;

        case ENGINE_RESPONSE_MAIL_REMOVE:
            dispatchResponseMailRemove(respData, reqData);
            break;

        // A floating mailbox activity is finished before the removed account is reported to the
        // action presenter, and the progress dialog is dismissed last.
        case ENGINE_RESPONSE_ACCOUNT_REMOVE:
            if (mMediator.getUIControllerInterface().isFloatableMailboxActivity()) {
                mMediator.getActivity().finish();
            }
            dispatchResponseAccountRemove(respData);
            mMediator.dismissProgressDialog();
            break;
        // Server search results are handed over as the whole event container, so the search
        // presenter reads request and response itself.
        case ENGINE_RESPONSE_ONLINE_SEARCH_SYNC:
            mMediator.getSearchPresenterInterface().processServerSearchResult(eventContainer);
            break;

        default:
            break;
        }

        LGEmailLog.i(LOG_TAG + "-common done -drag fixed -update unread");
    }

    /**
     * Handles engine events that are not tied to one request phase: network status changes during
     * sending, failed operations and cancelled sends. Most branches end by reloading the list or
     * dismissing the progress dialog.
     */
    public void onProcessEngineResponse_GlobalEvent(
            final EmailEngineBaseGlobalEvent globalEvent) {
        LGEmailLog.i(LOG_TAG + "--ENGINE_CALLBACK::[GLOBALEVENT]::type="
                + globalEvent.getGlobalEventType());
        EFOLDER_TYPE folderType = mMediator.getFolderType();

        switch (globalEvent.getGlobalEventType()) {
        case eTYPE_NETWORK_STATUS_CHANGED:
            GlobalEventNetworkStatusChanged globalEventNetworkStatusChanged =
                    (GlobalEventNetworkStatusChanged) globalEvent;
            // Only a send that is preparing or sending reloads the list. Any other network status
            // change, or one for a different request, just dismisses the progress dialog.
            if (globalEventNetworkStatusChanged.getRequestCode() == EEmailEngineRequest.ENGINE_REQUEST_MAIL_SEND
                    && (globalEventNetworkStatusChanged.getChangedNetworkStatus() == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SEND_PREPARING
                        || globalEventNetworkStatusChanged.getChangedNetworkStatus() == EMSG_NETWORK_STATUS.eMSG_NETWORK_STATUS_SENDING)) {
                if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX
                        || folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX) {
                    mMediator.exitCheckboxMode();
                    LGEmailLog.d("network status changed. Outbox. doSelectAll false.");
                }
                // The reload runs in every folder, but checkbox mode is left only in outbox views,
                // where the rows being sent change state under the selection.
                mMediator.getUIControllerInterface().getLoaderPresenter().reloadData();
            } else {
                mMediator.dismissProgressDialog();
            }
            break;

        // A storage failure shows its message first, whatever the request. The request code then
        // decides whether the UI is reset, reloaded or only has its dialog dismissed.
        case eTYPE_MSG_OPERATION_FAILED:
            GlobalEventMsgOpFailed globalEventMsgOpFailed =
                    (GlobalEventMsgOpFailed) globalEvent;

            if (globalEventMsgOpFailed.getResultCode() == MSRETURN.eMSR_FAIL_INTERNAL_STORAGE_LOW
                    || globalEventMsgOpFailed.getResultCode() == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
                UiUtil.showStorageFullMessage((Context) mMediator.getActivity());
            }
            if (globalEventMsgOpFailed.getRequestCode() == EEmailEngineRequest.ENGINE_REQUEST_MAIL_REMOVE
                    || globalEventMsgOpFailed.getRequestCode() == EEmailEngineRequest.ENGINE_REQUEST_MAIL_MOVE
                    || globalEventMsgOpFailed.getRequestCode() == EEmailEngineRequest.ENGINE_REQUEST_MAIL_UPDATE) {
                boolean finish = false;
                EEmailEngineRequest reqCode;
                // A failed move counts running move requests; a failed remove and a failed update
                // both count running remove requests.
                reqCode =
                        globalEventMsgOpFailed.getRequestCode() == EEmailEngineRequest.ENGINE_REQUEST_MAIL_MOVE ? EEmailEngineRequest.ENGINE_REQUEST_MAIL_MOVE
                                : EEmailEngineRequest.ENGINE_REQUEST_MAIL_REMOVE;

                // The count is read at the moment the failure arrives. For example, with three
                // removes queued and one failing, two are still running and nothing resets yet.
                int requestLength =
                        CommandRequester.getRunningRequestSize(reqCode);
                finish = requestLength == 0 ? true : false;

                LGEmailLog.i("---eTYPE_MSG_OPERATION_FAILED::Req="
                        + globalEventMsgOpFailed.getRequestCode() + ",finish=" + finish);

                // The progress dialog, checkbox mode and list are reset once, when the last
                // request of that kind has finished, and not on each single failure.
                if (finish) {
                    mMediator.dismissProgressDialog();
                    mMediator.exitCheckboxMode();
                    mMediator.getUIControllerInterface().getLoaderPresenter().reloadData();
                }
            } else if (globalEventMsgOpFailed.getRequestCode() == EEmailEngineRequest.ENGINE_REQUEST_MAIL_SEND
                    || globalEventMsgOpFailed.getRequestCode() == EEmailEngineRequest.ENGINE_REQUEST_MAIL_SMART_SEND) {
                // A failed send changes what the outbox shows, so only outbox views reload;
                // nothing happens in other folders.
                if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX
                        || folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX) {
                    mMediator.getUIControllerInterface().getLoaderPresenter().reloadData();
                }
            } else {
                mMediator.dismissProgressDialog();
            }
            break;
        // Only a cancelled send reloads, and only in an outbox view; other cancelled operations
        // are ignored here.
        case eTYPE_MSG_OPERATION_CANCELLED:
            GlobalEventMsgOpCancelled globalEventMsgOpCancelled =
                    (GlobalEventMsgOpCancelled) globalEvent;
            if (globalEventMsgOpCancelled.getRequestCode() == EEmailEngineRequest.ENGINE_REQUEST_MAIL_SEND_CANCEL) {
                if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX
                        || folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX) {
                    mMediator.getUIControllerInterface().getLoaderPresenter().reloadData();
                }
            }
            break;
        default:
            break;

        }

    }

    /**
     * Done handler for a full sync. It reports the result to the user for the shown folder or for
     * any combined view. In a combined view it either starts the next account's sync and returns,
     * or ends the combined sync.
     */
    private void dispatchResponseMailFullsync(final EmailEngineResData respData,
            final EmailEngineReqData reqData) {
        LGEmailLog.v(LOG_TAG + "-mail full sync in");
        final EFOLDER_TYPE folderType = mMediator.getFolderType();
        final int accountId = mMediator.getAccountId();
        final int folderId = mMediator.getFolderId();
        EEmailEngineResponse respCode = respData.getResponseCode();
        MSRETURN result = respData.getResultCode();
        // A response for another account or folder in a single-account view is only logged, and
        // the block below skips it too.
        if (respData.getAccountId() != accountId || respData.getMsgBoxId() != folderId) {
            if (MailBoxUtil.isCombinedFolderType(folderType) == false) {
                LGEmailLog
                        .i("[MailListFragment][Done]"
                                + "[Another Account("
                                + respData.getAccountId()
                                + ")] received responseCode: "
                                + respCode + ", resultCode: " + result);
            }
        }

        if ((respData.getAccountId() == accountId && respData.getMsgBoxId() == folderId)
                || MailBoxUtil.isCombinedFolderType(folderType)) {
            LGEmailLog.i("[MailListFragment][Done] received responseCode: " + respCode
                    + ", resultCode: " + result + "foderType :" + folderType);

            boolean isBackgroundDataOff = respData.getBackGroundDataOff();
            LGEmailLog.v("isBackgroundDataOff ? " + isBackgroundDataOff + ", resultCode ? "
                    + result);
            MSRETURN checkedResult;
            // A socket error while background data is off gets its own message and skips the
            // network check. The switch then receives the raw socket error and only logs it under
            // default.
            if(result == MSRETURN.eMSR_FAIL_NETWORK_SOCKET_ERROR && isBackgroundDataOff) {
                UiUtil.showBackgroundLimitDialog(mMediator.getActivity());
                checkedResult = result;
            } else {
                checkedResult = mMediator.checkMSReturnWithNetwork(result);
            }
            // Only STORAGE_FULL shows the storage message here. Internal-storage-low, network
            // cancel and any other result reach default and are just logged.
            switch (checkedResult) {
            case eMSR_SUCCESS:
                if (MailBoxUtil.isCombinedFolderType(folderType)) {
                    // If the controller has another account queued, its sync is requested now.
                    // Each account's full-sync Done response drives the next step of the chain.
                    if (combinedMaillist.isNextAccountBeforeRemoveCurrentAccount()) {
                        final IEngineConstants.ERefreshType refreshType = IEngineConstants.ERefreshType.REFRESH_TYPE_NEW_MAIL_ONLY;
                        MSRETURN msReturn =
                                combinedMaillist.requestMailListSyncNextMailboxAfterComplete(
                                        refreshType, 0);
                        // When the next request fails, the reason is reported and control falls
                        // out of the switch to endCombinedSync, which stops the chain.
                        if (msReturn != MSRETURN.eMSR_SUCCESS) {
                            switch (mMediator.checkMSReturnWithNetwork(msReturn)) {
                            case eMSR_SUCCESS:
                            case eMSR_FAIL_NETWORK_CANCELED:
                            default:
                                break;
                            case eMSR_FAIL_BUSY:
                                ToastEx.showToast(
                                        mMediator.getActivity(),
                                        mMediator.getActivity().getResources()
                                                .getString(R.string.sp_syncing_try_later),
                                                Toast.LENGTH_SHORT);
                                break;
                            case eMSR_FAIL_STORAGE_FULL:
                            case eMSR_FAIL_INTERNAL_STORAGE_LOW:
                                UiUtil.showStorageFullMessage((Context) mMediator.getActivity());
                                break;
                            }
                            LGEmailLog.v("[combinedMaillist] fail & stop");
                        } else {
                            LGEmailLog.v("[combinedMaillist] success & goto next");
                            // The return skips endCombinedSync, so the combined sync stays active
                            // until the last account's Done response arrives.
                            return;
                        }
                    } else {
                        LGEmailLog.v("[combinedMaillist] all accounts are succeed");
                    }
                }

                break;
            case eMSR_FAIL_BUSY:
                ToastEx.showToast(
                        mMediator.getActivity(),
                        mMediator.getActivity().getResources().getString(R.string.sp_syncing_try_later),
                        Toast.LENGTH_SHORT);
                break;
            case eMSR_FAIL_STORAGE_FULL:
                UiUtil.showStorageFullMessage((Context) mMediator.getActivity());
                break;
            case eMSR_FAIL_NETWORK_CANCELED:
            default:
                LGEmailLog.v("########## OTHER ERROR(" + result + ") ###########");
                break;
            }

            // Reached after the last account succeeds, after any failure, and after a failed next
            // request, so every combined chain that stops is closed here.
            if (MailBoxUtil.isCombinedFolderType(folderType)) {
                combinedMaillist.endCombinedSync();
            }
        }
        // On AT&T devices the option menu is refreshed for every full-sync Done response, matching
        // or not.
        if (DeviceInfo.isATTOperator()) {
            mMediator.invalidateOptionMenu();
        }
    }

    /**
     * Done handler for a mail update. A multi-account request is acted on only in its final
     * response. Checkbox mode is left when the updated message is selected, and the starred view's
     * selection is kept in step with star changes.
     */
    private void dispatchResponseMailUpdate(final EmailEngineResData respData,
            final EmailEngineReqData reqData) {

        final EFOLDER_TYPE folderType = mMediator.getFolderType();
        MSRETURN result = respData.getResultCode();
        
        // Partial responses of a multi-account update are ignored, so the dialog is dismissed only
        // once.
        if (respData.getIsRequestFinish() == false) {
            LGEmailLog.i("MulitAccount Request not finished");
        } else {
            // && binds tighter than ||, so this is checkbox mode together with a mask of 1 or -2.
            if (respData.getMask() == 1
                    && mMediator.isCheckboxSelectionMode()
                    || respData.getMask() == -2
                    && mMediator.isCheckboxSelectionMode()) {
                int respMessageId = (int) respData.getMsgId();
                ArrayList<Integer> mSelectedSet = mMediator.getAdapterInterface().getSelectedSet();
                boolean finish = false;
                // The message id is cast to int so it boxes to Integer and can match the Integer
                // selection list; checkbox mode is left only when that id is selected and the
                // shared MailboxConstants.enabled flag is set.
                if (mSelectedSet != null && mSelectedSet.contains(respMessageId)
                        && MailboxConstants.enabled) {
                    finish = true;
                }
                if (finish) {
                    mMediator.exitCheckboxMode();
                }
                // The shared flag is cleared whenever this branch runs, whether or not checkbox
                // mode was left, so it is consumed by one update response.
                MailboxConstants.enabled = false;
            }
            // Only these two param1 values lead to star handling, and only in the combined starred
            // view.
            switch (reqData.getParam1()) {
            // flag bit 24 cleared or set
            case -16777217:
            case 16777216:
                if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_STARRED) {
                    updateStarFlagStatus(reqData, folderType);
                }
                break;

            default:
                break;
            }
            // Dismissed for every finished update, whatever the result code.
            mMediator.dismissProgressDialog();
        }
    }

    /**
     * Flag changes need handling only in the combined flagged view, where the selection's flag
     * state is refreshed.
     */
    private void dispatchResponseMailFlagUpdate(EmailEngineReqData reqData) {
        EFOLDER_TYPE folderType = mMediator.getFolderType();
        if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_FLAGGED) {
            updateStarFlagStatus(reqData, folderType);
        }
    }

    /**
     * Done handler for a move, which also serves deletes that travel as moves. On the final
     * response it may leave checkbox mode, toasts by command type and result, logs per-message
     * failures, then dismisses the dialog and notifies the delete animation.
     */
    private void dispatchResponseMailMove(final EmailEngineResData respData,
            final EmailEngineReqData reqData) {
        MSRETURN result = respData.getResultCode();
        
        // As with updates and removes, only the response that finishes a multi-account request is
        // processed.
        if (respData.getIsRequestFinish() == false) {
            LGEmailLog.i("MulitAccount Request not finished");
        } else {
            if (mMediator == null) {
                LGEmailLog.e("---dispatchResponseMailMove() mMediator is null");
            } else {
                // The selection is left alone while a delete animation is running, so the
                // animation can finish on the rows it started with.
                if (mMediator.isCheckboxSelectionMode()
                        && (mMediator.getDeleteAnimationPresenter().isDeleting() == false)) {
                    ArrayList<Long> messageIdArrayRequest = reqData.getMsgArrayList();
                    int checkboxCount = MediatorUtil.getSelectedMailCount(mMediator);
                    if (messageIdArrayRequest != null && checkboxCount > 0) {
                        updateCheckboxModeOnMultiSelectState(messageIdArrayRequest);
                    }
                }

                // The result data must be a non-null UI_CMD_TYPE; anything else fails at this cast
                // or at cmdType.name() below.
                UI_CMD_TYPE cmdType = (UI_CMD_TYPE) respData.getResultData();
                boolean isLocalMove = reqData.getBooleanParam2();
                int totalFailMailCount = respData.getTotalCount();
                boolean showDeletedToast = false;

                LGEmailLog.v("cmdType " + cmdType.name());
                LGEmailLog.d("[Offline move] --- moveLocalMovedMail : " + isLocalMove);
                // On success a delete toasts only if the response asks for it, and otherwise
                // clears the request's ids from the mediator's deleted map. A move to inbox always
                // toasts, and any other move toasts only on request.
                if (result == MSRETURN.eMSR_SUCCESS) {
                    showDeletedToast = respData.getShowToast();

                    if (cmdType == UI_CMD_TYPE.REMOVE_CMD) {
                        if (showDeletedToast) {
                            ToastEx.showToast(
                                    mMediator.getActivity(),
                                    R.string.sp_mail_delete_complete_NORMAL,
                                    Toast.LENGTH_SHORT);
                        } else {
                            mMediator.clearDeletedHashMap(reqData.getMsgArrayList());
                            LGEmailLog
                                    .d("---onProcessEngineResponse_Done() showDeletedToast:"
                                            + showDeletedToast);
                        }
                    } else if (cmdType == UI_CMD_TYPE.MOVE_TO_INBOX_CMD) {
                        ToastEx.showToast(
                                mMediator.getActivity(),
                                R.string.sp_mail_move_complete_NORMAL,
                                Toast.LENGTH_SHORT);
                    } else {
                        showDeletedToast = respData.getShowToast();
                        if (showDeletedToast) {
                            ToastEx.showToast(mMediator.getActivity(),
                                    R.string.sp_mail_move_complete_NORMAL, Toast.LENGTH_SHORT);
                        }
                    }
                    LGEmailLog.v("move message(" + totalFailMailCount + ") is success");
                } else {
                    // On failure the ids come from the response, not from the request, so only the
                    // messages reported as failed are logged below.
                    ArrayList<Long> messageIdArray;
                    messageIdArray = respData.getMsgArrayList();
                    // An offline local move fails quietly in the log, and online moves show a
                    // cannot-move toast.
                    if (isLocalMove) {
                        LGEmailLog.w("[Offline move] --- Offline move failed : " + result);
                    } else {
                        ToastEx.showToast(mMediator.getActivity(),
                                mMediator.getActivity().getResources()
                                        .getString(R.string.sp_cannot_move), Toast.LENGTH_SHORT);
                    }
                    // A total of 0 is taken to mean every message failed. A non-zero total lists
                    // each failed id from the response instead.
                    if (totalFailMailCount == 0) {
                        LGEmailLog.v("remove mail is FAIL on All of mailIds");
                        if (cmdType == UI_CMD_TYPE.REMOVE_CMD) {
                            LGEmailLog.v("remove message is fail");
                        } else {
                            LGEmailLog.v("move message is fail");
                        }
                    } else {
                        LGEmailLog.v("be FAIL on some mailId(below)");
                        for (Long messageIdArrayItem : messageIdArray) {
                            LGEmailLog.v("   -" + messageIdArrayItem + " message Id is fail");
                        }
                    }
                }
                // Always runs after a finished move, success or not, so the dialog and delete
                // animation are never left waiting.
                mMediator.dismissProgressDialog();
                mMediator.getDeleteAnimationPresenter().onDataChanged();
            }
        }
    }

    /**
     * Leaves checkbox mode when any message of the request is in the adapter's current selection.
     * Each element is narrowed to int and looked up in the selected set.
     */
    private void updateCheckboxModeOnMultiSelectState(
            ArrayList<Long> messageIdArrayRequest) {
        boolean finish = false;
        ArrayList<Integer> selectedSet = mMediator.getAdapterInterface().getSelectedSet();
        for (Long MessageId : messageIdArrayRequest) {
            if (selectedSet != null && MessageId != null
                    && selectedSet.contains(MessageId.intValue())) {
                finish = true;
                break;
            }
        }
        if (finish == true) {
            mMediator.exitCheckboxMode();
        }
    }

    /**
     * Done handler for a remove. It mirrors the move path and also clears send-failure
     * notifications and stops pending sends for outbox messages. In a split view whose
     * after-delete setting is the email list, it clears the focused mail.
     */
    private void dispatchResponseMailRemove(final EmailEngineResData respData,
            final EmailEngineReqData reqData) {

        MSRETURN result = respData.getResultCode();
        LGEmailLog.i(LOG_TAG + "-response remove in");
        boolean finishMultiAccountRequest = respData.getIsRequestFinish();
        LGEmailLog.d(LOG_TAG + "-issFinishMultiAccountRequest? : "
                + finishMultiAccountRequest);

        // Only the final response of a multi-account remove reaches the UI work below.
        if (finishMultiAccountRequest == false) {
            LGEmailLog.i("MulitAccount Request not finished");
        } else {
            boolean showDeletedToast = false;
            
            if (mMediator == null) {
                LGEmailLog.e("---dispatchResponseMailMove() mMediator is null");
            } else {
                // Unlike the move path, the selection check here does not wait for a running
                // delete animation.
                if (mMediator.isCheckboxSelectionMode()) {

                    ArrayList<Long> messageIdArrayRequest = reqData.getMsgArrayList();
                    int checkboxCount = MediatorUtil.getSelectedMailCount(mMediator);
                    if (messageIdArrayRequest != null && checkboxCount > 0) {
                        updateCheckboxModeOnMultiSelectState(messageIdArrayRequest);
                    }
                }
                // On success the toast or deleted-map clearing follows the same rule as a delete
                // sent as a move.
                if (result == MSRETURN.eMSR_SUCCESS) {
                    showDeletedToast = respData.getShowToast();
                    LGEmailLog.v("remove message is success");
                    if (showDeletedToast) {
                        ToastEx.showToast(
                                mMediator.getActivity(),
                                R.string.sp_mail_delete_complete_NORMAL,
                                Toast.LENGTH_SHORT);
                    } else {
                        mMediator
                        .clearDeletedHashMap(reqData.getMsgArrayList());
                        LGEmailLog.d("---showDeletedToast:"
                                + showDeletedToast);
                    }

                    EFOLDER_TYPE folderType = mMediator.getFolderType();
                    // Removing outbox messages also clears their failed-send, size-over and
                    // server-busy notifications. A single outbox clears them for its own account,
                    // and the combined outbox passes -1 instead.
                    if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX
                            || folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX) {
                        switch (folderType) {
                        case eFOLDER_TYPE_DEFAULT_OUTBOX:
                            NotificationUtil.cancelNotification(mMediator.getActivity(),
                                    NotificationUtil.NotificationCancelType.SENT_FAILED,
                                    mMediator.getAccountId());
                            NotificationUtil.cancelNotification(mMediator.getActivity(),
                                    NotificationUtil.NotificationCancelType.SEND_SIZE_OVER,
                                    mMediator.getAccountId());
                            NotificationUtil.cancelNotification(mMediator.getActivity(),
                                    NotificationUtil.NotificationCancelType.SERVER_BUSY,
                                    mMediator.getAccountId());
                            break;
                        case eFOLDER_TYPE_COMBINED_OUTBOX:
                            NotificationUtil.cancelNotification(mMediator.getActivity(),
                                    NotificationUtil.NotificationCancelType.SENT_FAILED, -1);
                            NotificationUtil.cancelNotification(mMediator.getActivity(),
                                    NotificationUtil.NotificationCancelType.SEND_SIZE_OVER, -1);
                            NotificationUtil.cancelNotification(mMediator.getActivity(),
                                    NotificationUtil.NotificationCancelType.SERVER_BUSY, -1);
                            break;
                        default:
                            LGEmailLog.w("[MailList] Unknown folderType : " + folderType);
                            break;
                        }
                        // Each removed id is narrowed to int and its pending send is stopped, so a
                        // deleted outbox message is not sent afterwards.
                        if(reqData != null) {
                            ArrayList<Long> msgList = reqData.getMsgArrayList();
                            if(msgList != null) {
                                for(Long msgId : msgList) {
                                    LGEmailLog.d("stopSendOperationForMessage = " + msgId + " / folderType : " + mMediator.getFolderType());
                                    SendController.get().stopSendOperationForMessage(msgId.intValue());
                                }
                            }
                        }
                    }

                    // The after-delete screen matters only in a split view, where a list and a
                    // message pane show together.
                    if (mMediator.getUIControllerInterface().isSplitViewByPaneStatus()) {
                        // The preference holds an enum index as a string and defaults to the
                        // ordinal of the auto-advance default. A non-numeric stored value makes
                        // parseInt throw.
                        ScreenAfterDeletingType type = ScreenAfterDeletingType.indexToEnumType(Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(GlobalEnvironment.getApplicationContext()).getString(
                                "screenAfterDeleting", String.valueOf(SettingsDefaultValues.getAutoAdvance().ordinal()))));
                        switch (type) {
                        case EMAIL_LIST:
                            mMediator.clearFocusedMailInMailList();
                            break;

                        default:
                            break;
                        }
                    }
                } else {
                    LGEmailLog.v("remove message is fail");
                    ToastEx.showToast(
                            mMediator.getActivity(),
                            mMediator.getActivity().getResources().getString(R.string.sp_cannot_delete), Toast.LENGTH_SHORT);
                }
                mMediator.dismissProgressDialog();
                mMediator.getDeleteAnimationPresenter().onDataChanged();
            }
        }
    }

    /**
     * The code check is redundant for its only caller but keeps the method safe to call with any
     * response. It only logs whether the send failed by network cancel or another error.
     */
    private void dispatchResponseMailSend(final EmailEngineResData responseData) {
        EEmailEngineResponse responseCode = responseData.getResponseCode();
        if (responseCode == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_SEND) {
            if (responseData.getResultCode() != MSRETURN.eMSR_SUCCESS) {
                if (responseData.getResultCode() == MSRETURN.eMSR_FAIL_NETWORK_CANCELED) {
                    LGEmailLog.w("eMSR_FAIL_NETWORK_CANCELED ");
                } else {
                    LGEmailLog.w("resending error = " + responseData.getResultCode());
                }
            }

            LGEmailLog.i("-----ENGINE_RESPONSE_MAIL_SEND --> refresh list");
        }
    }

    /**
     * The id is narrowed to int before the action presenter is told which account key went away.
     */
    private void dispatchResponseAccountRemove(final EmailEngineResData respData) {
        int oldAccountKey = (int) respData.getAccountId();

        mMediator.getActionPresenterPresenterInterface().onAccountRemove(oldAccountKey);
    }

    /**
     * Refreshes the update-time bar for a full-sync start, passing finish as true only for the
     * param1 values below.
     */
    private void checkActionbarProgress(EmailEngineResData respData,
            EmailEngineReqData reqData) {
        boolean finish = false;

        // param1 values 2455 and 2456 mark the request as finished for the time bar
        if (reqData.isValidValue(EmailEngineReqData.KEY_PARAM1)) {
            if ((reqData.getParam1() == 2455)
                    || (reqData.getParam1() == 2456)) {
                 finish = true;
            }
        }

        mMediator.refreshUpdateTimeBar(finish);
    }

    /**
     * Delegates to the shared combined sync controller, which also answers the cancel check in
     * requestAndCancelSyncMailList.
     */
    @Override
    public boolean isCombinedSyncingAccountExist(MAILLISTTYPE mailListType) {
        return combinedMaillist.isExistedSyncAccount(mailListType);
    }

    /**
     * Returns whatever account the shared controller is syncing now for that list type, taken
     * straight from the controller.
     */
    @Override
    public MailAccount getCurrentlySyncingAccountInCombinedMode(MAILLISTTYPE mailListType) {
        return combinedMaillist.getCurrentSyncAccount(mailListType);
    }

    /**
     * Pushes the new star or flag state of the request's messages into the mediator's selection,
     * only while at least one mail is selected, so an empty selection is never rebuilt.
     */
    private void updateStarFlagStatus(EmailEngineReqData reqData, EFOLDER_TYPE folderType) {
        int count = MediatorUtil.getSelectedMailCount(mMediator);
        boolean isStarEnabled = false;
        if(count > 0) {
            int accountId = (int) reqData.getAccountId();
            ArrayList<Long> mMessageIdArray = reqData.getMsgArrayList();
            
            // The two assignments run in turn and each keeps the previous value when the folder
            // type does not match. A starred view reads the boolean param, a flagged view compares
            // the flag status, and any other folder leaves false.
            isStarEnabled = folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_STARRED ? reqData
                    .getBooleanParam1() : isStarEnabled;
            isStarEnabled = folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_FLAGGED ? reqData
                    .getEasFlagStatus() == 8388608 : isStarEnabled;

            mMediator.updateSelectedSet(accountId, mMessageIdArray, isStarEnabled);
        }
    }
}
