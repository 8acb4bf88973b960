/*
 * Applies an MDM Exchange configuration to the mail engine by adding, modifying or deleting one
 * account, then reports one result through the caller's Handler. ProcessConfig turns the config
 * into a MailAccount, keeps it in static state and dispatches by mode. The add, modify and delete
 * paths each send an asynchronous engine request, and its outcome reaches
 * EngineCallback.onEmailEngineEvent_STOP. That callback either chains a further request, such as a
 * mailbox list refresh after an add, or ends the run through FinishConfig, which posts the result
 * and stops the HandlerThread. The static account and backup let rollbackAllConfigData and
 * restorePreviousAccountInfo undo the last add or modify from outside an instance.
 */
package com.lge.email.policy.mdm.porting;

import android.os.Handler;
import android.os.HandlerThread;

import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SetAccountData;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.MDMInfoData;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.policy.mdm.ConfigError;
import com.lge.email.policy.mdm.ConfigManager;
import com.lge.email.policy.mdm.MDMDefine;
import com.lge.email.ui.endtask.EndTaskAddAccount;
import com.lge.email.ui.endtask.EndTaskRemoveAccount;
import com.lge.email.ui.endtask.EndTaskVerifyMDMAccount;
import com.lge.email.util.EnumUtil;
import com.lge.emailcommon.data.EEmailEngineResponse;
import com.lge.emailcommon.data.EmailConstants;
import com.lge.mdm.config.LGMDMEXCHANGEConfig;

/**
 * Implements EmailConstants.AccountType without adding any of its own behaviour for it. Each
 * instance serves one configuration run, because FinishConfig quits and clears the HandlerThread
 * that the constructor started.
 */
public class ProcessEXCHGConfig implements EmailConstants.AccountType {

    private final static String THREAD_NAME = "ProcessEXCHGCfgHandler";
    /**
     * Account built from the latest config. It is static so the static rollbackAllConfigData can
     * still reach it after the instance has finished. Every ProcessConfig call with a matching
     * config type overwrites it, including with null when building the account fails.
     */
    private static MailAccount mCfgAccount = null;
    /**
     * Saved account from before a modify, written by EXCHGAccountModify and read by
     * restorePreviousAccountInfo when the update or the verify result fails.
     */
    private static MailAccount mAccountBackup = null;

    /**
     * Worker thread started at construction. FinishConfig quits it and sets it to null, so
     * FinishConfig may run only once per instance.
     */
    private HandlerThread hThread = null;
    /**
     * 1 selects add, 2 modify and 3 delete in ProcessConfig's switch; the value is also passed to
     * MDMUtil.getAccountInfoFromConfig.
     */
    private int mCfgMode = 0;
    private LGMDMEXCHANGEConfig mCfgData = null;
    /**
     * Handler that receives the single result posted through MDMUtil.finishConfig.
     */
    private Handler mReturnHandler = null;

    /**
     * hThread is always null when the constructor runs, so the thread is always created and
     * started here.
     */
    public ProcessEXCHGConfig() {
        if (hThread == null) {
            hThread = new HandlerThread(THREAD_NAME);
            hThread.start();
        }
        if (hThread.getLooper() == null) {
        }
    }

    /**
     * Returns true only when a request was handed to the engine; the final outcome arrives later
     * through EngineCallback. A false return means a result has already been posted, except for an
     * unknown mode.
     */
    public boolean ProcessConfig(int mode, Object cfgData, Handler returnHandler) {

        boolean ret = false;
        // A config of any other type ends the run with MDM_EC_FAIL before mode, handler or config
        // are stored.
        if (cfgData instanceof LGMDMEXCHANGEConfig == false) {
            FinishConfig(returnHandler, ConfigManager.CONFIG_FAIL, ConfigError.MDM_EC_FAIL.swigValue());
            LGEmailLog.i(" [LGE-POLICY] ---ProcessConfig() return=" + ret);
            return ret;
        }
        // Mode and handler are stored before the account is built, so every later report from this
        // run goes to returnHandler.
        mCfgMode = mode;
        mReturnHandler = returnHandler;
        int[] failReason = null;
        mCfgData = (LGMDMEXCHANGEConfig) cfgData;
        // One-element array used as an out parameter: when MDMUtil.getAccountInfoFromConfig
        // returns null, its error code in failReason[0] is reported unchanged.
        failReason = new int[1];
        mCfgAccount = MDMUtil.getAccountInfoFromConfig(mCfgData, mCfgMode, failReason);
        if (mCfgAccount == null) {
            FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL, failReason[0]);

            LGEmailLog.i(" [LGE-POLICY] ---ProcessConfig() return=" + ret);
            return ret;
        }
        LGEmailLog.i(" [LGE-POLICY] ---ProcessConfig() mode=" + mode);
        // Each known mode starts an asynchronous request. Modes other than 1, 2 and 3 return false
        // without posting any result.
        switch (mode) {
            case MDMDefine.ConfigMode.Add:
                ret = EXCHGAccountAdd();
                break;
            case MDMDefine.ConfigMode.Modify:
                ret = EXCHGAccountModify();
                break;
            case MDMDefine.ConfigMode.Delete:
                ret = EXCHGAccountDelete();
                break;
            default:
                ret = false;
                break;
        }

        LGEmailLog.d(" [LGE-POLICY] ---ProcessConfig() return=" + ret);
        return ret;
    }

    /**
     * Refreshes the cached account list first, so checkMaxAccount counts the current accounts; a
     * full list ends with MDM_EC_ACCOUNT_MAX_COUNT_ERROR. Otherwise an add request is submitted,
     * and a failed submission is converted through MDMUtil.errorCodeFromMS.
     */
    private boolean EXCHGAccountAdd() {
        boolean ret = false;

        LGEmailLog.d(" [LGE-POLICY] ---EXCHGAccountAdd");
        AccountController.get().refreshAccountList();
        if (!AccountController.get().checkMaxAccount()) {
            FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL, ConfigError.MDM_EC_ACCOUNT_MAX_COUNT_ERROR.swigValue());
            LGEmailLog.d(" [LGE-POLICY] ---EXCHGAccountAdd() eas account register fails");
        } else {
            IEmailBaseEngineEvent callback = new EngineCallback();
            // The callback is set as the current target, so the ACCOUNT_ADD response is handled by
            // EngineCallback, which continues the add flow.
            EmailEngineReqData reqData = AsyncEventSet.createAddAccountReq(mCfgAccount, false).setCurrentTarget(callback);
            MSRETURN resultAddAccount = new EventController(GlobalEnvironment.getApplicationContext()).addAccount(reqData);

            LGEmailLog.d(" [LGE-POLICY] MSRETURN result => " + resultAddAccount);

            // Success here only means the request was accepted; the account is not yet added.
            if (resultAddAccount == MSRETURN.eMSR_SUCCESS) {
                ret = true;
                LGEmailLog.i(" [LGE-POLICY] Success request : createAddAccountReq");
            } else {
                LGEmailLog.d(" [LGE-POLICY] ---EXCHGAccountAdd() eas account register fails");
                FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL, MDMUtil.errorCodeFromMS(resultAddAccount));
            }
        }
        return ret;
    }

    /**
     * Modify runs in two steps. First the stored account is overwritten synchronously with the
     * config's address, servers, login and secure-connection flag. Then a verify request checks
     * the new settings. A failed update, or a failed verify result in the callback, writes the
     * backup back.
     */
    private boolean EXCHGAccountModify() {

        boolean ret = false;

        LGEmailLog.i(" [LGE-POLICY] ---EXCHGAccountModify");

        mAccountBackup = new MailAccount();
        // The account to modify is looked up by the config's userEmail, not by mCfgAccount's key.
        // If nothing matches, the run ends with MDM_EC_FAIL.
        mAccountBackup = MDMUtil.getEmailAccount(mCfgData.userEmail);

        if (mAccountBackup == null) {
            FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL, ConfigError.MDM_EC_FAIL.swigValue());
            LGEmailLog.d(" [LGE-POLICY] ---EXCHGAccountModify() eas account modify fails");
            return false;
        }

        mAccountBackup.copy(mAccountBackup);

        // Takes the controller's own copy of the account by key and changes only these six fields,
        // so its other stored settings stay as they were.
        MailAccount updateAccount = AccountController.get().getAccount(mAccountBackup.getPrimaryKey());
        updateAccount.setMailAddress(mCfgAccount.getMailAddress());
        updateAccount.setIncomingServerAddress(mCfgAccount.getIncomingServerAddress());
        updateAccount.setIncomingLoginID(mCfgAccount.getIncomingLoginID());
        updateAccount.setIncomingLoginPassword(mCfgAccount.getIncomingLoginPassword());
        updateAccount.setOutgoingServerAddress(mCfgAccount.getOutgoingServerAddress());
        updateAccount.setNeedSecureConnectionForIncoming(mCfgAccount.getNeedSecureConnectionForIncoming());

        MSRETURN resultUpdataAccount = AccountController.get().updateAccount(updateAccount.getPrimaryKey(), updateAccount);

        if (resultUpdataAccount == MSRETURN.eMSR_SUCCESS) {
            // Sync switches, mail age and schedule come straight from the config. Server and login
            // values are read back from updateAccount, so the end task receives what was just
            // stored.
            SetAccountData setAccountData = new SetAccountData();
            setAccountData.setSynCalendar(mCfgData.CalendarSyncronization);
            setAccountData.setSynContacts(mCfgData.ContactsSyncronization);
            setAccountData.setSyncEmail(mCfgData.EmailSyncronization);
            setAccountData.setSyncTasks(mCfgData.TasksSyncronization);
            setAccountData.setSyncSms(mCfgData.smsSynchronization);
            setAccountData.setMailDaysToSync(mCfgData.maxEmailAgeFilter);
            setAccountData.setUpdateSchedule(mCfgData.retrieveInterval);
            LGEmailLog.i(" [LGE-POLICY] setAccountData.setSynCalendar => " + setAccountData.isSynCalendar());
            LGEmailLog.i(" [LGE-POLICY] setAccountData.setSynContacts => " + setAccountData.isSynContacts());
            LGEmailLog.i(" [LGE-POLICY] setAccountData.setSyncEmail => " + setAccountData.isSyncEmail());
            LGEmailLog.i(" [LGE-POLICY] setAccountData.setSyncTasks => " + setAccountData.isSyncTasks());
            LGEmailLog.i(" [LGE-POLICY] setAccountData.setSyncSms => " + setAccountData.isSyncSms());
            LGEmailLog.i(" [LGE-POLICY] setAccountData.setMailDaysToSync => " + setAccountData.getMailDaysToSync());
            LGEmailLog.i(" [LGE-POLICY] setAccountData.setUpdateSchedule => " + setAccountData.getUpdateSchedule());

            setAccountData.setEASEmailAddress(updateAccount.getMailAddress());
            setAccountData.setEASServerAddress(updateAccount.getIncomingServerAddress());
            setAccountData.setUserId(updateAccount.getIncomingLoginID());
            setAccountData.setUserPassword(updateAccount.getIncomingLoginPassword());
            setAccountData.setOutgoingServerAddress(updateAccount.getOutgoingServerAddress());
            setAccountData.setNeedSecureConnectionForIncoming(updateAccount.getNeedSecureConnectionForIncoming());
            LGEmailLog.i(" [LGE-POLICY] setAccountData.setEASEmailAddress => " + setAccountData.getEASEmailAddress());
            LGEmailLog.i(" [LGE-POLICY] setAccountData.setEASServerAddress => " + setAccountData.getEASServerAddress());
            LGEmailLog.i(" [LGE-POLICY] setAccountData.setUserId => " + setAccountData.getUserId());
            // The password itself is never written to the log
            LGEmailLog.i(" [LGE-POLICY] setAccountData.setUserPassword => ****");
            LGEmailLog.i(" [LGE-POLICY] setAccountData.setOutgoingServerAddress => "
                    + setAccountData.getOutgoingServerAddress());
            LGEmailLog.i(" [LGE-POLICY] setAccountData.setNeedSecureConnectionForIncoming => "
                    + setAccountData.getNeedSecureConnectionForIncoming());

            LGEmailLog.d(" [LGE-POLICY] resultUpdataAccount => " + resultUpdataAccount);

            EngineCallback callback = new EngineCallback();

            // EndTaskVerifyMDMAccount runs on the worker after verification and gets both the
            // account settings and the raw config. The verify result itself comes back as
            // ACCOUNT_VERIFY in EngineCallback.
            EndTaskVerifyMDMAccount endtask = new EndTaskVerifyMDMAccount(setAccountData, mCfgData);
            EmailEngineReqData reqData = AsyncEventSet.createVerifyAccountReq(mCfgAccount, false)
                    .setEndTaskOnWorker(endtask).setCurrentTarget(callback);

            MSRETURN resultVerifyMDMAccount = new EventController(GlobalEnvironment.getApplicationContext())
                    .verifyAccount(reqData);

            if (resultVerifyMDMAccount == MSRETURN.eMSR_SUCCESS) {
                LGEmailLog.i(" [LGE-POLICY] Success request : createVerifyAccountReq");
                ret = true;
            } else {
                LGEmailLog.d(" [LGE-POLICY] Fails request : createVerifyAccountReq");
                // A refused verify submission reports MDM_EC_ACCOUNT_ERROR without writing the
                // backup back; only the update branch below and the verify callback restore it.
                FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL, ConfigError.MDM_EC_ACCOUNT_ERROR.swigValue());
            }
        } else {
            restorePreviousAccountInfo();
            ret = false;
            LGEmailLog.d(" [LGE-POLICY] Fails request : resultUpdataAccount");
            FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL, ConfigError.MDM_EC_ACCOUNT_ERROR.swigValue());
        }

        return ret;
    }

    /**
     * Deletes the account whose primary key came from the config. Removal runs asynchronously with
     * EndTaskRemoveAccount on the worker, and success is posted only when ACCOUNT_REMOVE arrives
     * in EngineCallback.
     */
    private boolean EXCHGAccountDelete() {

        LGEmailLog.i(" [LGE-POLICY] ---EXCHGAccountDelete");

        int deleted_Account_ID = mCfgAccount.getPrimaryKey();
        String deleted_Acount_Name = mCfgAccount.getAccountName();
        LGEmailLog.i(" [LGE-POLICY] ---EXCHGAccountDelete():: deleted_Account_ID = " + deleted_Account_ID
                + "deleted_Account_Name = " + deleted_Acount_Name);

        // The controller's stored account, not mCfgAccount, is passed to both the remove request
        // and its end task.
        MailAccount deleteAccount = AccountController.get().getAccount(deleted_Account_ID);

        EngineCallback callback = new EngineCallback();

        EndTaskRemoveAccount endtask = new EndTaskRemoveAccount(deleteAccount);
        EmailEngineReqData reqData = AsyncEventSet.createRemoveAccountReq(deleteAccount).setEndTaskOnWorker(endtask)
                .setCurrentTarget(callback);

        MSRETURN resultRemoveAccount = new EventController(GlobalEnvironment.getApplicationContext())
                .removeAccount(reqData);
        
        // An accepted request returns true without posting; the callback posts the result later.
        if (resultRemoveAccount == MSRETURN.eMSR_SUCCESS) {
            LGEmailLog.i(" [LGE-POLICY] Success request : createRemoveAccountReq");
            return true;
        } else {

            LGEmailLog.d(" [LGE-POLICY] Fails request : resultRemoveAccount");
            FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL, ConfigError.MDM_EC_ACCOUNT_ERROR.swigValue());
            return false;
        }
    }

    /**
     * Receives engine events for every request this class sends, and only STOP acts on them. Each
     * handled response code either posts exactly one result through FinishConfig or chains a new
     * request.
     */
    private class EngineCallback implements IEmailBaseEngineEvent {

        public EngineCallback() {
        }

        @Override
        public void onEmailEngineEvent_START(EmailEngineEventContainer responseContainer) {
            LGEmailLog.i(" [LGE-POLICY] ---onEmailEngineEvent_START() EngineCallback");
        }

        @Override
        public void onEmailEngineEvent_RUN(EmailEngineEventContainer responseContainer) {
            LGEmailLog.i(" [LGE-POLICY] ---onEmailEngineEvent_RUN() EngineCallback");
        }

        @Override
        public void onEmailEngineEvent_STOP(EmailEngineEventContainer responseContainer) {

            LGEmailLog.i(" [LGE-POLICY] ---onEmailEngineEvent_STOP() EngineCallback");

            EmailEngineResData resData = responseContainer.getResponseData();

            EEmailEngineResponse responseCode = resData.getResponseCode();
            LGEmailLog.d(" [LGE-POLICY] responseCode => " + responseCode);
            LGEmailLog.d(" [LGE-POLICY] responseData.getResultCode() => " + resData.getResultCode());

            // Response codes not listed go to default and post nothing.
            switch (responseCode) {

                case ENGINE_RESPONSE_ACCOUNT_ADD: {
                    MailAccount tempAccount = null;
                    // The request's user data holds the account the engine added, with its primary
                    // key. That key links the stored policy and the refresh request below.
                    tempAccount = (MailAccount) responseContainer.getRequestData().getUserData();

                    // Needs both a success result and a non-null account; otherwise the engine's
                    // result number is converted by finishFailConfig.
                    if (resData.getResultCode() == MSRETURN.eMSR_SUCCESS && tempAccount != null) {
                        // Policy for the new key is stored before the mailbox refresh is
                        // requested.
                        updatePolicyOfProvisionDB(tempAccount.getPrimaryKey(), mCfgData);
                        LGEmailLog.d(" [LGE-POLICY] --- EAS account provision db added");

                        SetAccountData setAccountData = new SetAccountData();
                        setAccountData.setSynCalendar(mCfgData.CalendarSyncronization);
                        setAccountData.setSynContacts(mCfgData.ContactsSyncronization);
                        setAccountData.setSyncEmail(mCfgData.EmailSyncronization);
                        setAccountData.setSyncTasks(mCfgData.TasksSyncronization);
                        setAccountData.setSyncSms(mCfgData.smsSynchronization);
                        setAccountData.setMailDaysToSync(mCfgData.maxEmailAgeFilter);
                        setAccountData.setUpdateSchedule(mCfgData.retrieveInterval);

                        EndTaskAddAccount endtask = new EndTaskAddAccount(setAccountData, mCfgData);

                        // The refresh reuses this callback as its target, so its result comes back
                        // here as MAIL_BOXSYNC. That is the step that posts success for an add.
                        // The account is set as user data again for the new request.
                        EmailEngineReqData reqData = AsyncEventSet.createRefreshBoxListReq(tempAccount.getPrimaryKey())
                                .setCurrentTarget(this).setEndTaskOnWorker(endtask);
                        reqData.setUserData(tempAccount);
                        MSRETURN resultRefresh = new EventController(GlobalEnvironment.getApplicationContext())
                                .refreshMailboxList(reqData);
                        if (resultRefresh != MSRETURN.eMSR_SUCCESS) {
                            FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL, MDMUtil.errorCodeFromMS(resultRefresh));
                        }
                    } else {
                        finishFailConfig(resData.getResultCode().swigValue());
                        LGEmailLog.d(" [LGE-POLICY] --- EAS account register fails");
                    }
                    break;
                }

                case ENGINE_RESPONSE_ACCOUNT_REMOVE: {
                    if (resData.getResultCode() == MSRETURN.eMSR_SUCCESS) {
                        // 103 is the value posted on every success path, and 104 on every failure
                        // path.
                        FinishConfig(mReturnHandler, ConfigManager.CONFIG_SUCCESS, ConfigError.MDM_EC_NONE.swigValue());
                        LGEmailLog.d(" [LGE-POLICY] EAS account delete success");
                    } else {
                        finishFailConfig(resData.getResultCode().swigValue());
                        LGEmailLog.d(" [LGE-POLICY] --- EAS account delete fails");
                    }
                    break;
                }

                // Reached only through the refresh chained from a successful ACCOUNT_ADD, so a
                // success here completes an add.
                case ENGINE_RESPONSE_MAIL_BOXSYNC: {

                    if (resData.getResultCode() == MSRETURN.eMSR_SUCCESS) {
                        FinishConfig(mReturnHandler, ConfigManager.CONFIG_SUCCESS, ConfigError.MDM_EC_NONE.swigValue());
                        LGEmailLog.d(" [LGE-POLICY] EAS account register success");
                    } else {
                        finishFailConfig(resData.getResultCode().swigValue());
                    }
                    break;
                }

                case ENGINE_RESPONSE_ACCOUNT_VERIFY: {

                    if (resData.getResultCode() == MSRETURN.eMSR_SUCCESS) {
                        FinishConfig(mReturnHandler, ConfigManager.CONFIG_SUCCESS, ConfigError.MDM_EC_NONE.swigValue());
                        LGEmailLog.d(" [LGE-POLICY] EAS account update success");
                    } else {
                        // A failed verify undoes the synchronous update from EXCHGAccountModify by
                        // writing the backup back before the failure is reported.
                        restorePreviousAccountInfo();
                        finishFailConfig(resData.getResultCode().swigValue());
                        LGEmailLog.d(" [LGE-POLICY] --- EAS account update fails");
                    }
                    break;
                }

                default:
                    break;
            }

        }

        @Override
        public void onEmailEngineEvent_DONE(EmailEngineEventContainer responseContainer) {
            LGEmailLog.i(" [LGE-POLICY] EngineCallback ---onEmailEngineEvent_DONE()");

        }

        @Override
        public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent globalEvent) {

        }
    }

    /**
     * Turns a raw engine result number back into its MSRETURN through EnumUtil.swigToEnum, maps it
     * to an MDM error with MDMUtil.errorCodeFromMS, then reports failure.
     */
    private void finishFailConfig(int nResultCode) {
        MSRETURN resultCode = EnumUtil.swigToEnum(MSRETURN.class, nResultCode);
        int mdmResultCode = MDMUtil.errorCodeFromMS(resultCode);
        FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL, mdmResultCode);
    }

    /**
     * Single exit for a run: posts resultValue and resultReason to the handler, then quits and
     * clears hThread, so a second call on the same instance would find hThread null.
     */
    private void FinishConfig(Handler returnHandler, int resultValue, int resultReason) {
        LGEmailLog.d(" [LGE-POLICY] ---FinishConfig() resultValue=" + resultValue + ", resultReason=" + resultReason);
        MDMUtil.finishConfig(returnHandler, resultValue, resultReason);
        hThread.quit();
        hThread = null;
    }

    /**
     * Deletes the account from the last config run by its primary key, directly through
     * AccountController and without the engine callback. A negative key is only logged, and
     * nothing happens when no config produced an account.
     */
    public static void rollbackAllConfigData() {
        MSRETURN nResultCode = MSRETURN.eMSR_SUCCESS;

        int need_rollback_uid = 0;
        if (mCfgAccount != null) {
            need_rollback_uid = mCfgAccount.getPrimaryKey();
            if (need_rollback_uid >= 0) {
                nResultCode = AccountController.get().deleteAccount(need_rollback_uid);
                LGEmailLog.i(" [LGE-POLICY] ---rollbackAllConfigData():: nResultCode=" + nResultCode);
                if (nResultCode == MSRETURN.eMSR_SUCCESS) {

                }
            } else {
                LGEmailLog.i(" [LGE-POLICY] ---rollbackAllConfigData():: account uid error");
            }
        }
    }

    /**
     * Writes the saved pre-modify account back under its own key, and does nothing when no modify
     * has stored a backup. The backup stays set afterwards, so a later call repeats the same
     * restore.
     */
    public static void restorePreviousAccountInfo() {
        if (mAccountBackup != null) {
            MSRETURN ret = AccountController.get().updateAccount(mAccountBackup.getPrimaryKey(), mAccountBackup);
            LGEmailLog.i(" [LGE-POLICY] ---restorePreviousAccountInfo():: ret=" + ret);
        }
    }

    /**
     * Stores MDM policy for an account in two steps. SecurityPolicy.compareAndUpdatePolicy is
     * given the config and returns any rejected part, which ConfigManager keeps. Then an
     * MDMInfoData filled from the config's sync, attachment, body size and S/MIME fields is saved
     * with setMDMPolicy. A null config is logged and nothing is written.
     */
    public static void updatePolicyOfProvisionDB(int nAccountID, LGMDMEXCHANGEConfig mdmConfig) {
        LGEmailLog.d(" [LGE-POLICY] --- updatePolicyOfProvisionDB config start");

        if (mdmConfig == null) {
            LGEmailLog.e(" [LGE-POLICY] --- updatePolicyOfProvisionDB config is null");
        } else {
            LGMDMEXCHANGEConfig rejectedConfig = SecurityPolicy.get().compareAndUpdatePolicy(nAccountID, mdmConfig);
            if (rejectedConfig != null) {
                LGEmailLog.e(" [LGE-POLICY] --- updatePolicyOfProvisionDB - Rejected config not null");
                ConfigManager.setRejectedEASConfig(rejectedConfig);
            }

            MDMInfoData mdmInfoWithMDMConfig = new MDMInfoData();
            mdmInfoWithMDMConfig.nAccountKey = nAccountID;
            // nMDMAccount is always 1 for accounts written here. The boolean config fields below
            // are stored as 1 for true and 0 for false.
            mdmInfoWithMDMConfig.nMDMAccount = 1;
            mdmInfoWithMDMConfig.nMDMRetrieveInterval = mdmConfig.retrieveInterval;
            mdmInfoWithMDMConfig.nMaxCalendarAgeFilter = mdmConfig.maxCalenderAgeFilter;
            mdmInfoWithMDMConfig.nMaxEmailAgeFilter = mdmConfig.maxEmailAgeFilter;
            mdmInfoWithMDMConfig.bAttachmentsEnabled = mdmConfig.attachmentsEnabled ? 1 : 0;
            mdmInfoWithMDMConfig.bAllowHTMLEmail = mdmConfig.allowHTMLEmail ? 1 : 0;
            mdmInfoWithMDMConfig.nMaxAttachmentSize = mdmConfig.maxAttachmentSize;
            mdmInfoWithMDMConfig.nMaxEmailBodyTruncationSize = mdmConfig.maxEmailBodyTruncationSize;
            mdmInfoWithMDMConfig.nMaxEmailHTMLBodyTruncationSize = mdmConfig.maxEmailHTMLBodyTruncationSize;
            mdmInfoWithMDMConfig.nAllowSMIMEEncryptionAlgorithmNegotiation =
                    mdmConfig.allowSMIMEEncryptionAlgorithmNegotiation;
            mdmInfoWithMDMConfig.nRequireEncryptionSMIMEAlgorithm = mdmConfig.requireEncryptionSMIMEAlgorithm;
            mdmInfoWithMDMConfig.bRequireEncryptedSMIMEMessages = mdmConfig.requireEncryptedSMIMEMessages ? 1 : 0;
            mdmInfoWithMDMConfig.bRequireSignedSMIMEMessages = mdmConfig.requireSignedSMIMEMessages ? 1 : 0;
            mdmInfoWithMDMConfig.nRequireSignedSMIMEAlgorithm = mdmConfig.signedSMIMEAlgorithm;
            mdmInfoWithMDMConfig.bAllowSMIMESoftCerts = mdmConfig.allowSMIMESoftCerts ? 1 : 0;

            // admin and sEmailCertID are read only when MDMUtil.checkAvailableMDMClassField
            // reports the named field exists on the config. Otherwise those MDMInfoData fields
            // keep whatever the new object started with.
            if (MDMUtil.checkAvailableMDMClassField(mdmConfig, "admin")) {
                mdmInfoWithMDMConfig.mMDMComponentName = mdmConfig.admin.getPackageName();
            }

            if (MDMUtil.checkAvailableMDMClassField(mdmConfig, "sEmailCertID")) {
                mdmInfoWithMDMConfig.sCertificateID = mdmConfig.sEmailCertID;
            }

            SecurityPolicy.get().setMDMPolicy(nAccountID, mdmInfoWithMDMConfig);
            LGEmailLog.d(" [LGE-POLICY] --- updatePolicyOfProvisionDB config end");
        }
    }

}
