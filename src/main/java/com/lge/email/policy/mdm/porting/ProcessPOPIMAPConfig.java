/*
 * Applies one MDM POP/IMAP account configuration by adding, modifying or deleting an email
 * account. ProcessConfig builds a MailAccount from the config, stores the mode, config, account
 * and reply handler in fields, and picks an operation by mode. Each operation sends an
 * asynchronous engine request whose target is an EngineCallback. The callback later reads those
 * same fields, so ProcessConfig must run first on an instance. Every outcome ends in FinishConfig,
 * which reports 103 (success) or 104 (failure) with a reason code to the handler and quits the
 * worker thread; updatePolicyOfProvisionDB separately copies config values into the security
 * policy store.
 */
package com.lge.email.policy.mdm.porting;

import android.os.Handler;
import android.os.HandlerThread;

import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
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
import com.lge.mdm.config.LGMDMPOPIMAPConfig;

public class ProcessPOPIMAPConfig implements EmailConstants.AccountType {
    /**
     * Name given to the worker HandlerThread that the constructor starts.
     */
    private static final String THREAD_NAME = "processPOPIMAPCfgHandler";

    /**
     * Started in the constructor; FinishConfig quits it and sets it to null, so after a request
     * ends this field is null.
     */
    private HandlerThread hThread = null;

    /**
     * These four fields are set by ProcessConfig and read later, after the engine finishes, by the
     * operation helpers and EngineCallback.
     */
    private MailAccount   mCfgAccount = null;
    private int mCfgMode = 0;
    private LGMDMPOPIMAPConfig mCfgData = null;
    private Handler mReturnHandler = null;

    /**
     * Starts the worker thread when the object is created so that FinishConfig has a thread to
     * quit.
     */
    public ProcessPOPIMAPConfig() {
        if (hThread == null) {
            hThread = new HandlerThread(THREAD_NAME);
            hThread.start();
        }

        if (hThread.getLooper() == null) {
            return;
        }

    }

    /**
     * Returns true once an add or modify request has been issued, or a delete has been dispatched,
     * so true does not mean the account change succeeded; the final outcome reaches returnHandler
     * later through FinishConfig. Mode 1 adds, 2 modifies, 3 deletes.
     */
    public boolean ProcessConfig(int mode, Object data, Handler returnHandler) {
        boolean result = false;
        if (data instanceof LGMDMPOPIMAPConfig) {
            mCfgMode = mode;
            mReturnHandler = returnHandler;
            mCfgData = (LGMDMPOPIMAPConfig) data;

            // A one-element array lets getAccountInfoFromConfig pass back an error code along with
            // its account result.
            int[] error = new int[1];
            mCfgAccount = MDMUtil.getAccountInfoFromConfig(mCfgData, mCfgMode, error);
            // If no account could be built, the failure is reported with the returned error code
            // and false is returned without sending any engine request.
            if(mCfgAccount == null){
                FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL, error[0]);
                LGEmailLog.i(" [LGE-POLICY] ---ProcessConfig() return=" + result);
                return result;
            }

            LGEmailLog.i(" [LGE-POLICY] ---ProcessConfig() mode=" + mode);

            // For example, mode 2 calls POPIMAPAccountModify and sets result to true even if
            // updateAccount then fails; that failure is reported through FinishConfig instead.
            switch(mode) {
            case MDMDefine.ConfigMode.Add:
            	LGEmailLog.d(" [LGE-POLICY] POPIMAPAccountAdd() GOGO" );
                POPIMAPAccountAdd();
                result = true;
                break;

            case MDMDefine.ConfigMode.Modify:
            	LGEmailLog.d(" [LGE-POLICY] POPIMAPAccountModify() GOGO" );
                POPIMAPAccountModify();
                result = true;
                break;

            case MDMDefine.ConfigMode.Delete:
            	LGEmailLog.d(" [LGE-POLICY] POPIMAPAccountDelete() GOGO" );
                result = POPIMAPAccountDelete(mCfgAccount);
                break;

            // Any other mode returns false without calling FinishConfig.
            default:
                result = false;
                break;
            }
        } else {
            // Data of any other type is rejected with MDM_EC_FAIL, and false is returned.
            FinishConfig(returnHandler, ConfigManager.CONFIG_FAIL, ConfigError.MDM_EC_FAIL.swigValue());
            LGEmailLog.i(" [LGE-POLICY] ---ProcessConfig() return=" + result);
        }

        LGEmailLog.i(" [LGE-POLICY] ---ProcessConfig() return=" + result);
        return result;
    }

    /**
     * Reloads the account list first so the account-limit check counts current accounts. When
     * checkMaxAccount returns false, the add stops with MDM_EC_ACCOUNT_MAX_COUNT_ERROR.
     */
    private void POPIMAPAccountAdd() {
        AccountController.get().refreshAccountList();

        final boolean isMaxAccounts = AccountController.get().checkMaxAccount();

        if (!isMaxAccounts) {
            FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL, ConfigError.MDM_EC_ACCOUNT_MAX_COUNT_ERROR.swigValue());
            LGEmailLog.d(" [LGE-POLICY] ---POPIMAPAccountAdd() POP/IMAP account register fails");
            return;
        }

        IEmailBaseEngineEvent engineCallback = new EngineCallback();
        EndTaskAddAccount endTask = new EndTaskAddAccount(mCfgData);

        EventController ec = new EventController(GlobalEnvironment.getApplicationContext());

        // EndTaskAddAccount is attached to run on the worker, and EngineCallback gets the result
        // as ENGINE_RESPONSE_ACCOUNT_ADD. Only a failure to submit the request is reported here;
        // on success, the outcome comes later.
        MSRETURN result = ec.addAccount(AsyncEventSet.createAddAccountReq(mCfgAccount, false).setEndTaskOnWorker(endTask).setCurrentTarget(engineCallback));

        LGEmailLog.i(" [LGE-POLICY] EventController.execute result=" + result);
        if(result == MSRETURN.eMSR_SUCCESS) {
            LGEmailLog.d(" [LGE-POLICY] POPIMAPAccountAdd Success createAddAccountReq");
        }else{
        	LGEmailLog.d(" [LGE-POLICY]  POPIMAPAccountAdd Fails createAddAccountReq");
        	FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL, MDMUtil.errorCodeFromMS(result));
        }
    }

    /**
     * Works in two stages: first it writes the config account over the stored one with the same
     * primary key, then it sends a verify request whose result comes back as
     * ENGINE_RESPONSE_ACCOUNT_VERIFY.
     */
    private void POPIMAPAccountModify() {
        AccountController.get().refreshAccountList();

        IEmailBaseEngineEvent engineCallback = new EngineCallback();

        MSRETURN updateResult = AccountController.get().updateAccount(mCfgAccount.getPrimaryKey(), mCfgAccount);

        // If the update fails, the verify request is never sent and the update error is reported
        // at once.
        if(updateResult == MSRETURN.eMSR_SUCCESS){

            EndTaskVerifyMDMAccount endTask = new EndTaskVerifyMDMAccount(mCfgData);
            EventController ec = new EventController(GlobalEnvironment.getApplicationContext());
            MSRETURN result = ec.verifyAccount(AsyncEventSet.createVerifyAccountReq(mCfgAccount, false).setEndTaskOnWorker(endTask).setCurrentTarget(engineCallback));

            LGEmailLog.i(" [LGE-POLICY] EventController.execute result=" + result);
            if(result == MSRETURN.eMSR_SUCCESS) {
            	LGEmailLog.d(" [LGE-POLICY] POPIMAPAccountModefy Sueecss createVerifyAccountReq "  );
            }else{
            	LGEmailLog.d(" [LGE-POLICY] POPIMAPAccountModefy Fails createVerifyAccountReq");
            	FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL, MDMUtil.errorCodeFromMS(result));
            }
        }else{
        	LGEmailLog.d(" [LGE-POLICY] POPIMAPAccountModefy Fails updateAccount" );
            FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL, MDMUtil.errorCodeFromMS(updateResult));
        }
    }

    /**
     * The removal uses the stored account found by the config account's primary key, not the
     * account built from the config. Always returns true; a failure to submit is reported through
     * FinishConfig instead.
     */
    private boolean POPIMAPAccountDelete(MailAccount account) {
        MailAccount orgAccount = AccountController.get().getAccount(account.getPrimaryKey());
        IEmailBaseEngineEvent engineCallback = new EngineCallback();
        EndTaskRemoveAccount endTask = new EndTaskRemoveAccount(orgAccount);
        EventController ec = new EventController(GlobalEnvironment.getApplicationContext());
        MSRETURN result = ec.removeAccount(AsyncEventSet.createRemoveAccountReq(orgAccount).setEndTaskOnWorker(endTask).setCurrentTarget(engineCallback));

        if(result == MSRETURN.eMSR_SUCCESS) {
        	LGEmailLog.d(" [LGE-POLICY] POPIMAPAccountDelete Sueecss createRemoveAccountReq ");
        }else{
        	LGEmailLog.d(" [LGE-POLICY] POPIMAPAccountDelete Fails createRemoveAccountReq" );
        	FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL, MDMUtil.errorCodeFromMS(result));
        }

        return true;
    }

    /**
     * Static, so it needs no instance or thread; null data does nothing. Boolean config flags are
     * stored as 1 or 0, so attachmentsEnabled true becomes bAttachmentsEnabled 1, and nMDMAccount
     * is always 1.
     */
    public static void updatePolicyOfProvisionDB(int account, LGMDMPOPIMAPConfig data) {
        if (data == null) { return;}

        MDMInfoData mmd = new MDMInfoData();

        mmd.nAccountKey = account;
        mmd.nMaxEmailAgeFilter = data.maxMailsToShow;
        mmd.bAttachmentsEnabled = data.attachmentsEnabled   ? 1 : 0;
        mmd.nMaxAttachmentSize = data.maxAttachmentSize;
        mmd.nRequireSignedSMIMEAlgorithm = data.signedSMIMEAlgorithm;
        mmd.nRequireEncryptionSMIMEAlgorithm = data.requireEncryptionSMIMEAlgorithm;
        mmd.bRequireEncryptedSMIMEMessages = data.requireEncryptedSMIMEMessages ? 1 : 0;
        mmd.bRequireSignedSMIMEMessages = data.requireSignedSMIMEMessages ? 1 : 0;
        mmd.nAllowSMIMEEncryptionAlgorithmNegotiation = data.allowSMIMEEncryptionAlgorithmNegotiation;
        mmd.bAllowSMIMESoftCerts = data.allowSMIMESoftCerts ? 1 : 0;

        mmd.nMDMAccount = 1;
        mmd.nMDMRetrieveInterval = data.retrieveInterval;

        // The admin package name is copied only when MDMUtil reports the admin field as available;
        // otherwise mMDMComponentName keeps its MDMInfoData default.
        if (MDMUtil.checkAvailableMDMClassField(data, "admin"))
            mmd.mMDMComponentName = data.admin.getPackageName();

        SecurityPolicy.get().setMDMPolicy(account, mmd);
    }

    /**
     * Every path that ends a request comes here: the result value and reason go to
     * MDMUtil.finishConfig for the handler, then the worker thread is quit and the reference
     * cleared.
     */
    private void FinishConfig(Handler callback, int resultValue, int resultReason) {
    	LGEmailLog.d(" [LGE-POLICY] ---FinishConfig() resultValue=" + resultValue + ", resultReason=" + resultReason);

        MDMUtil.finishConfig(callback, resultValue, resultReason);

        hThread.quit();
        hThread = null;
    }

    /**
     * An inner class, so it can read mReturnHandler and call FinishConfig on the instance that
     * issued the request. Only the STOP event acts; START, RUN and DONE just log.
     */
    private class EngineCallback implements IEmailBaseEngineEvent {
        public EngineCallback() {
        }

        @Override
        public void onEmailEngineEvent_START(EmailEngineEventContainer event) {
        	LGEmailLog.i(" [LGE-POLICY] ---onEmailEngineEvent_START() EngineCallback");
        }

        @Override
        public void onEmailEngineEvent_RUN(EmailEngineEventContainer event) {
        	LGEmailLog.i(" [LGE-POLICY] ---onEmailEngineEvent_RUN() EngineCallback");
        }

        @Override
        public void onEmailEngineEvent_STOP(EmailEngineEventContainer event) {
        	LGEmailLog.i(" [LGE-POLICY] ---onEmailEngineEvent_STOP() EngineCallback");

            // The response code shows which operation finished. In each case a success result code
            // reports 103 with MDM_EC_NONE, and any other result reports 104 with the mapped
            // error.
            EmailEngineResData resData = event.getResponseData();

            EEmailEngineResponse responseCode = resData.getResponseCode();
            LGEmailLog.i(" [LGE-POLICY] responseCode => " +responseCode );
            LGEmailLog.i(" [LGE-POLICY] responseData.getResultCode() => " +  resData.getResultCode()  );

            switch (responseCode) {
            case ENGINE_RESPONSE_ACCOUNT_VERIFY:
            	if(resData.getResultCode() == MSRETURN.eMSR_SUCCESS){
            		LGEmailLog.i(" [LGE-POLICY] onEmailEngineEvent_STOP  ACCOUNT_VERIFY Success");
                	FinishConfig(mReturnHandler, ConfigManager.CONFIG_SUCCESS, ConfigError.MDM_EC_NONE.swigValue());
                	LGEmailLog.i(" [LGE-POLICY] other account update success" );
            	}else{
            		LGEmailLog.d(" [LGE-POLICY] onEmailEngineEvent_STOP ACCOUNT_VERIFY Fails" );
                	// The result code's swig value is turned back into an MSRETURN through
                	// EnumUtil so errorCodeFromMS can map it to a config error code.
                	int errorCode = MDMUtil.errorCodeFromMS(EnumUtil.swigToEnum(MSRETURN.class, resData.getResultCode().swigValue())) ;
            		FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL, errorCode);
            		LGEmailLog.d(" [LGE-POLICY] --- other account update fails" );
            	}
                break;
            case ENGINE_RESPONSE_ACCOUNT_ADD:
                if(resData.getResultCode() == MSRETURN.eMSR_SUCCESS){
                	LGEmailLog.i(" [LGE-POLICY] onEmailEngineEvent_STOP verify ACCOUNT_ADD Success" );
                	FinishConfig(mReturnHandler, ConfigManager.CONFIG_SUCCESS, ConfigError.MDM_EC_NONE.swigValue());
                	LGEmailLog.i(" [LGE-POLICY] other account register success" );
                }else{
                	LGEmailLog.d(" [LGE-POLICY] onEmailEngineEvent_STOP ACCOUNT_ADD Fails" );
                	int errorCode = MDMUtil.errorCodeFromMS(EnumUtil.swigToEnum(MSRETURN.class, resData.getResultCode().swigValue())) ;
            		FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL,  errorCode);
            		LGEmailLog.d(" [LGE-POLICY] --- other account register fails" );
                }
                break;
            case ENGINE_RESPONSE_ACCOUNT_REMOVE:
                if(resData.getResultCode() == MSRETURN.eMSR_SUCCESS){
                	LGEmailLog.i(" [LGE-POLICY] onEmailEngineEvent_STOP ACCOUNT_REMOVE Success" );
                	FinishConfig(mReturnHandler, ConfigManager.CONFIG_SUCCESS, ConfigError.MDM_EC_NONE.swigValue());
                	LGEmailLog.i(" [LGE-POLICY] other account delete success" );
                }else{
                	LGEmailLog.d(" [LGE-POLICY] onEmailEngineEvent_STOP ACCOUNT_REMOVE Fails" );
                	int errorCode = MDMUtil.errorCodeFromMS(EnumUtil.swigToEnum(MSRETURN.class, resData.getResultCode().swigValue())) ;
            		FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL,  errorCode);
            		LGEmailLog.d(" [LGE-POLICY] --- other account delete fails" );
                }
                break;
            // Other response codes are ignored, and FinishConfig is not called for them.
            default:
                break;
            }
        }

        @Override
        public void onEmailEngineEvent_DONE(EmailEngineEventContainer event) {
        	LGEmailLog.i(" [LGE-POLICY] EngineCallback ---onEmailEngineEvent_DONE()");
        }

        /**
         * Global engine events are ignored.
         */
        @Override
        public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent globalEvent) {

        }
    }
}
