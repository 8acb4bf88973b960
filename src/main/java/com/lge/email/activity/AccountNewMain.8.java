/*
 * Runs the account-registration screen and handles the mail engine's callbacks for EAS and CSE
 * account setup. The engine calls handleEnd, GMEhandleEnd or EAShandleEnd, and each packs the
 * response code and any native result into a message with what set to 3. handleMessage then acts
 * on that message on the handler's thread, so all screen changes happen there. handleMessage
 * checks, in order, whether the activity is finishing, then the handler's cancel flag, then the
 * message code. A successful EAS initial sync goes through addEASAccountSuccess, which writes
 * default sync settings and registers a system account. Failures toast and then call
 * connectFailAfterDelete or TabNaviReward, and the responses read and change the shared fields
 * mEditAccount, mBlockContinuousSave and the GME flags.
 */
package com.lge.email.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.EmailPreferences;
import com.lge.email.EmailRoamingController;
import com.lge.email.R;
import com.lge.email.data.EasResponseInfo;
import com.lge.email.data.GmeResponseInfo;
import com.lge.email.data.MailAccount;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.EmailSyncAPIs;
import com.lge.email.jni.eas.EASRequestCode;
import com.lge.email.jni.eas.EASUIResponseCode;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.eas.enBOOL_t;
import com.lge.email.jni.eas.enEASAutoRetrievalInterval_t;
import com.lge.email.jni.eas.stEASSettingData_t;
import com.lge.email.jni.gme.EmailGME;
import com.lge.email.jni.gme.GMEError;
import com.lge.email.jni.gme.GMEResponse;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.EMAIL_ACCOUNT_RETRIEVE_DATE;
import com.lge.email.jni.polaris.EMAIL_ACCOUNT_RETRIEVE_TYPE;
import com.lge.email.jni.polaris.MSEMAIL_ACCOUNT_INFO;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.Util;
import com.lge.providers.lgemail.LGEmailProvider;

public class AccountNewMain extends TabActivity {
    Button AccountNewConnectServer_btnCancel;
    EditText AccountNewInputComplete_txtDisplayName;
    EditText AccountNewInputComplete_txtMyName;
    MailAccount mEditAccount;
    /**
     * On a GME CANCEL response, true sends the flow to connectFailAfterDelete(-2, 0) and false
     * sends it to GoTabBack.
     */
    boolean m_GMECancelActionFinish = false;
    /**
     * Set only when a CSE response reports SUCCESS, whether or not its account index turns out
     * valid.
     */
    boolean m_GMERegisterSuccess = false;
    /**
     * Starts true and is cleared by the first CSE response that handleMessage receives, including
     * one whose response object is null.
     */
    boolean m_GMERegisterProgress = true;
    /**
     * When true, a successful EAS registration sets the activity result and finishes the screen
     * instead of showing the completion tab. It also makes handleMessage try to complete the
     * registration when the activity is already finishing.
     */
    boolean m_isAddAccountManager = false;
    /**
     * Reset to 0 whenever an engine response, a GME cancel or a no-network message reaches
     * handleMessage.
     */
    private int mBlockContinuousSave;

    /**
     * Posts engine callbacks back to the handler and turns them into screen changes for one
     * account type, fixed when the handler is built.
     */
    private class RegHandler extends CbHandler {
        /**
         * Once set by message 100, or by message 101 for CSE, every later message is dropped
         * unless the activity is finishing.
         */
        boolean cancel = false;
        EEMAIL_ACCOUNT_TYPE mAccType;
        boolean mIsConnect;
        MSEMAIL_ACCOUNT_INFO mAccountInfo;
        /**
         * Holds the code of the last response the engine reported through any of the three end
         * callbacks.
         */
        int mRespCode;

        /**
         * accountInfo may be null, and a non-null one is freed by handleMessage when the first CSE
         * response arrives.
         */
        public RegHandler(EEMAIL_ACCOUNT_TYPE acc_type, MSEMAIL_ACCOUNT_INFO accountInfo) {
            this.mAccType = acc_type;
            this.mAccountInfo = accountInfo;
        }

        @Override
        public void handleMessage(Message msg) {
            GpmLog.i(null, "handleMessage--what=" + msg.what + ", cancel=" + this.cancel);
            // Runs first for every message, so the cancel button becomes usable again even when
            // the message is then ignored.
            AccountNewMain.this.AccountNewConnectServer_btnCancel.setEnabled(true);
            // While finishing, no UI is touched. When the registration came from the account
            // manager, the EAS account is still completed; if that fails, the half-created account
            // is deleted.
            if (AccountNewMain.this.isFinishing()) {
                GpmLog.e(null, "activity is finished");
                if (AccountNewMain.this.m_isAddAccountManager && !addEASAccountSuccess(AccountNewMain.this.m_isAddAccountManager)) {
                    GpmLog.e("ActEASTest", "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd!!");
                    MSRETURN nResultCode = MSRETURN.eMSR_SUCCESS;
                    // A negative uid means nothing is stored, so nResultCode stays eMSR_SUCCESS
                    // and mEditAccount is still replaced with a fresh account below.
                    if (AccountNewMain.this.mEditAccount.getAccuid() >= 0) {
                        nResultCode = AccountMgr.getMgr().accountDelete(AccountNewMain.this, AccountNewMain.this.mEditAccount.getAccuid());
                    } else {
                        GpmLog.e("account uid error");
                    }
                    GpmLog.i("++ nResultCode = " + nResultCode);
                    if (nResultCode == MSRETURN.eMSR_SUCCESS) {
                        AccountNewMain.this.mEditAccount = new MailAccount();
                        AccountNewMain.this.mEditAccount.setDefaultType(0);
                    }
                }
            } else if (this.cancel) {
                GpmLog.e(null, "handler work is canceled");
            } else {
                switch (msg.what) {
                    // response from the engine, see handleEnd()
                    case 3:
                        AccountNewMain.this.mBlockContinuousSave = 0;
                        GpmLog.e("CbHandler", "handleEnd: mAccType=" + this.mAccType + ",mRespCode=" + msg.arg1);
                        // Holds the EAS request code here and is reused below for the GME account
                        // index.
                        int nRequestId;
                        if (this.mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                            // obj is null when the engine passed no result data (resultData <= 0),
                            // and such an EAS response is ignored.
                            if (msg.obj == null) {
                                return;
                            }
                            nRequestId = ((EasResponseInfo) msg.obj).getRequestCode();
                            // Request codes are compared by enum ordinal. A provisioning start is
                            // only logged, and a sync-cancel response returns whatever its result
                            // code.
                            if (nRequestId == EASRequestCode.EAS_REQ_START_PROVISION.ordinal()) {
                                GpmLog.d("eas", "EAS_REQ_START_PROVISION");
                                return;
                            } else if (nRequestId == EASRequestCode.EAS_REQ_SYNC_CANCEL.ordinal()) {
                                if (msg.arg1 != EASUIResponseCode.EAS_RESP_SESSION_SUCCESSFUL.ordinal()) {
                                    GpmLog.e("ActEASTest", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd!!");
                                    return;
                                }
                                return;
                            } else if (nRequestId == EASRequestCode.EAS_REQ_START_INITIALSYNC.ordinal()) {
                                // msg.arg1 carries the raw engine code and is turned back into its
                                // enum. Most failures call connectFailAfterDelete(7, 0), but
                                // cancellation passes (7, 1) and a passcode prompt passes (-3, 0)
                                // with no toast.
                                switch (EASUIResponseCode.swigToEnum(msg.arg1)) {
                                    case EAS_RESP_SESSION_SUCCESSFUL:
                                        // Returns false when the engine has no account at the
                                        // looked-up index, and that case is handled like a failed
                                        // connection.
                                        if (!addEASAccountSuccess(AccountNewMain.this.m_isAddAccountManager)) {
                                            GpmLog.e("ActEASTest", "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd!!");
                                            AccountNewMain.this.connectFailAfterDelete(7, 0);
                                            return;
                                        }
                                        return;
                                    case EAS_RESP_SESSION_CANCELLED:
                                        AccountNewMain.this.connectFailAfterDelete(7, 1);
                                        return;
                                    case EAS_RESP_AUTH_FAIL:
                                        Util.myToast(AccountNewMain.this, AccountNewMain.this.getString(R.string.register_connecting_error_account));
                                        AccountNewMain.this.connectFailAfterDelete(7, 0);
                                        return;
                                    case EAS_RESP_PROVISION_INPUT_PASSCODE:
                                        GpmLog.e("ActEASTest", "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd!!EAS_RESP_PROVISION_INPUT_PASSCODE");
                                        AccountNewMain.this.connectFailAfterDelete(-3, 0);
                                        return;
                                    case EAS_RESP_PROVISION_FAIL:
                                        Util.myToast(AccountNewMain.this, AccountNewMain.this.getString(R.string.verifyFail));
                                        AccountNewMain.this.connectFailAfterDelete(7, 0);
                                        return;
                                    case EAS_RESP_SPECIFIED_URI_NOT_FOUND:
                                        Util.myToast(AccountNewMain.this, AccountNewMain.this.getString(R.string.register_connecting_error_server));
                                        AccountNewMain.this.connectFailAfterDelete(7, 0);
                                        return;
                                    default:
                                        GpmLog.e("ActEASTest", "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd!!default");
                                        Util.myToast(AccountNewMain.this, AccountNewMain.this.getString(R.string.register_connecting_error_server));
                                        AccountNewMain.this.connectFailAfterDelete(7, 0);
                                        return;
                                }
                            }
                            return;
                        } else if (this.mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                            // The native account info is freed when the response arrives, and the
                            // create status is cleared before the null check, so both happen even
                            // for an empty response.
                            if (this.mAccountInfo != null) {
                                this.mAccountInfo.delete();
                            }
                            EmailGME.getInstance().setCreateAccountStatus(false);
                            GmeResponseInfo stResponseData = (GmeResponseInfo) msg.obj;
                            // A CSE response without data ends the progress state but leaves the
                            // screen as it is.
                            if (stResponseData == null) {
                                AccountNewMain.this.m_GMERegisterProgress = false;
                                return;
                            }
                            GMEResponse bSuccess = stResponseData.getResStatus();
                            GpmLog.d("AccountNewMain", "mAccType GME, bSuccess=" + bSuccess + ", errorCode=" + stResponseData.getErrorCode());
                            AccountNewMain.this.m_GMERegisterProgress = false;
                            if (bSuccess == GMEResponse.SUCCESS) {
                                AccountNewMain.this.m_GMERegisterSuccess = true;
                                // A success carrying a negative account index is still treated as
                                // an account error and sends the user back with TabNaviReward(2).
                                nRequestId = stResponseData.getAccountIndex();
                                if (nRequestId < 0) {
                                    Util.myToast(AccountNewMain.this, AccountNewMain.this.getString(R.string.register_connecting_error_account));
                                    TabNaviReward(2);
                                    return;
                                }
                                // The valid account index is handed to AddGMECompleteAsysncTask as
                                // its only argument.
                                new AddGMECompleteAsysncTask().execute(new Integer[]{Integer.valueOf(nRequestId)});
                                return;
                            } else if (bSuccess == GMEResponse.CANCEL) {
                                GpmLog.i("AccountNewMain", "GME Cancel");
                                // Email services restart on both CANCEL and FAIL before the screen
                                // is changed.
                                EmailMainApp.startEmailServices(AccountNewMain.this, 0);
                                if (AccountNewMain.this.m_GMECancelActionFinish) {
                                    AccountNewMain.this.connectFailAfterDelete(-2, 0);
                                    return;
                                } else {
                                    AccountNewMain.this.GoTabBack();
                                    return;
                                }
                            } else if (bSuccess == GMEResponse.FAIL) {
                                EmailMainApp.startEmailServices(AccountNewMain.this, 0);
                                // Errors are checked in order: first the add-mailbox code, then
                                // network codes, then failed authentication. Any other code falls
                                // to the ISP error below.
                                if (stResponseData.getErrorCode() == GMEError.eGME_RESULT_NOTCOMPLETED_ADD_MAILBOX) {
                                    Util.myToast(AccountNewMain.this, AccountNewMain.this.getString(R.string.register_connecting_error_server));
                                    TabNaviReward(2);
                                    return;
                                } else if (stResponseData.getErrorCode().swigValue() >= GMEError.eGME_RESULT_NW_NO_SERVICE_ERROR.swigValue() && stResponseData.getErrorCode().swigValue() <= GMEError.eGME_RESULT_NW_SERVER_REQUEST_ERROR.swigValue()) {
                                    Util.myToast(AccountNewMain.this, AccountNewMain.this.getString(R.string.strNetBad));
                                    TabNaviReward(2);
                                    return;
                                } else if (stResponseData.getErrorCode() == GMEError.eGME_RESULT_MAILBOX_FAILEDAUTH_ERROR) {
                                    Util.myToast(AccountNewMain.this, AccountNewMain.this.getString(R.string.register_connecting_error_account));
                                    TabNaviReward(2);
                                    return;
                                } else {
                                    // For other failures, the engine account at a non-negative
                                    // index is removed first so no partial account is left behind.
                                    if (stResponseData.getAccountIndex() >= 0) {
                                        MSRETURN ret = EmailSyncAPIs.getObj(null).accountRemove(stResponseData.getAccountIndex());
                                        GpmLog.i("++ account delete:: index=" + stResponseData.getAccountIndex() + ", result= " + ret);
                                    }
                                    int errorCode = stResponseData.getIspAccountError();
                                    GpmLog.i("AccountNewMain", "go account reg. fail" + errorCode);
                                    // An ISP error of 0 shows the account message and 1 shows the
                                    // server message. Any other value leaves the screen unchanged
                                    // with no toast.
                                    if (errorCode == 0) {
                                        GpmLog.i("AccountNewMain", "go INPUT_EMAIL");
                                        Util.myToast(AccountNewMain.this, AccountNewMain.this.getString(R.string.register_connecting_error_account));
                                        TabNaviReward(2);
                                        return;
                                    } else if (errorCode == 1) {
                                        Util.myToast(AccountNewMain.this, AccountNewMain.this.getString(R.string.register_connecting_error_server));
                                        TabNaviReward(2);
                                        return;
                                    } else {
                                        return;
                                    }
                                }
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    // GME account creation cancelled
                    case 100:
                        GpmLog.d("CANCEL_CREATION_GME_ACCOUNT");
                        AccountNewMain.this.mBlockContinuousSave = 0;
                        EmailGME.getInstance().setCreateAccountStatus(false);
                        EmailMainApp.startEmailServices(AccountNewMain.this, 0);
                        // Setting cancel here makes handleMessage drop any engine response that
                        // arrives after the creation was cancelled.
                        this.cancel = true;
                        TabNaviReward(2);
                        return;
                    // no network service
                    case 101:
                        GpmLog.d("NW_NO_SERVICE");
                        AccountNewMain.this.mBlockContinuousSave = 0;
                        Util.myToast(AccountNewMain.this, AccountNewMain.this.getString(R.string.strNetBad));
                        // Every account type gets the toast, but only CSE clears its create status
                        // and cancels. An EAS handler keeps waiting for its response.
                        if (this.mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                            EmailGME.getInstance().setCreateAccountStatus(false);
                            EmailMainApp.startEmailServices(AccountNewMain.this, 0);
                            this.cancel = true;
                            TabNaviReward(2);
                        }
                        return;
                    default:
                        return;
                }
            }
        }

        @Override
        public void handleStart() {
            GpmLog.e("CbHandler", "handleStart:");
            GpmLog.e("ActEASTest", "RegHandler::handleStart");
        }

        public void handleRun() {
            GpmLog.e("CbHandler", "handleRun:");
            GpmLog.e("ActEASTest", "RegHandler::handleRun");
        }

        /**
         * Stores respCode and passes it with the message, so handleMessage reads the code for this response. Only
         * EAS and CSE accounts get a message.
         */
        @Override
        public void handleEnd(int respCode, long resultData) {
            GpmLog.e("ActEASTest", "RegHandler::handleEnd");
            GpmLog.e("CbHandler", "handleEnd: mRespCode=" + respCode + ", responseData=" + resultData);
            this.mRespCode = respCode;
            Message msg = obtainMessage();
            msg.what = 3;
            msg.arg1 = respCode;
            GpmLog.d("AccountNewMain", "mAccType " + this.mAccType + ", msg.what : " + msg.what);
            if (this.mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                // A positive resultData is wrapped in EasResponseInfo. Otherwise obj stays null,
                // and handleMessage's EAS branch ignores the response.
                if (resultData > 0) {
                    EasResponseInfo pInfo = new EasResponseInfo(resultData);
                    pInfo.Dump();
                    msg.obj = pInfo;
                }
                sendMessage(msg);
            } else if (this.mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                if (resultData > 0) {
                    GmeResponseInfo pInfo = new GmeResponseInfo(resultData);
                    GpmLog.d("AccountNewMain", "pInfo getResStatus : " + pInfo.getResStatus());
                    pInfo.Dump();
                    msg.obj = pInfo;
                }
                sendMessage(msg);
            }
        }

        @Override
        public void GMEhandleEnd(int respCode, long resultData) {
            GpmLog.e("CbHandler", "GMEhandleEnd: mRespCode=" + respCode + ", responseData=" + resultData);
            this.mRespCode = respCode;
            Message msg = obtainMessage();
            msg.what = 3;
            msg.arg1 = respCode;
            if (this.mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE && resultData > 0) {
                GmeResponseInfo pInfo = new GmeResponseInfo(resultData);
                pInfo.Dump();
                msg.obj = pInfo;
                sendMessage(msg);
            }
        }

        @Override
        public void EAShandleEnd(int respCode, long resultData) {
            GpmLog.e("CbHandler", "EAShandleEnd: mRespCode=" + respCode + ", responseData=" + resultData);
            this.mRespCode = respCode;
            Message msg = obtainMessage();
            msg.what = 3;
            msg.arg1 = respCode;
            if (this.mAccType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS && resultData > 0) {
                EasResponseInfo pInfo = new EasResponseInfo(resultData);
                pInfo.Dump();
                msg.obj = pInfo;
                sendMessage(msg);
            }
        }

        @Override
        public void roamingServiceArea() {
            AccountNewMain.this.GoTabBack();
            EmailRoamingController.getInstance().getDialog(AccountNewMain.this).show();
        }

        /**
         * Returns true only when the engine lookup with index -1 returns 0. That path reloads
         * mEditAccount by uid, rewrites its EAS settings and registers a system account. The
         * contact and calendar sync flags are read from the settings before they are rewritten.
         */
        private boolean addEASAccountSuccess(boolean accountManager) {
            boolean bResult = false;
            EmailMainApp.isBackground = false;
            if (AccountMgr.getMgr().accountGetByIndex(AccountNewMain.this, AccountNewMain.this.mEditAccount, -1) == 0) {
                // Replaces the filled-in account with the stored copy, so later fields such as
                // name and password come from the account manager.
                AccountNewMain.this.mEditAccount = AccountMgr.getMgr().getAccount(AccountNewMain.this.mEditAccount.getAccuid());
                boolean isContactSync = false;
                boolean isCalendarSync = false;
                // The true flag gives this wrapper ownership of the native settings.
                // setAccountSettingInfo receives its pointer before delete() frees it below, so
                // the order of those two calls must stay.
                stEASSettingData_t edata = new stEASSettingData_t(EmailEAS.getInstance().getAccountSettingInfo(), true);
                if (edata.getBSyncContacts() == enBOOL_t.enTRUE) {
                    isContactSync = true;
                }
                if (edata.getBSyncCalendar() == enBOOL_t.enTRUE) {
                    isCalendarSync = true;
                }
                // When in a roaming area, the stored EAS retrieve interval is set to -1 and push
                // is turned off. Otherwise push is turned on.
                if (EmailRoamingController.getInstance().setContext(EmailMainApp.getAppContext()).checkRomaingServiceArea()) {
                    EmailPreferences.getPreferences(AccountNewMain.this).setEASRetrieveInterval(-1);
                    edata.setBPushOn(enBOOL_t.enFALSE);
                } else {
                    edata.setBPushOn(enBOOL_t.enTRUE);
                }
                // New accounts always get save-in-sent on, auto-retrieve interval enum 0, a
                // one-day filter and all-content truncation, whatever the engine returned.
                edata.setBSaveInSent(enBOOL_t.enTRUE);
                edata.setEAutoRetreiveInterval(enEASAutoRetrievalInterval_t.swigToEnum(0));
                edata.setNEmailFilterType(EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1DAY.toEASValue());
                edata.setNEmailMIMETruncation(EMAIL_ACCOUNT_RETRIEVE_TYPE.eEMAIL_ACCOUNT_RETRIEVE_TYPE_ALL.swigValue());
                EmailEAS.getInstance().setAccountSettingInfo(stEASSettingData_t.getCPtr(edata));
                edata.delete();
                // Tells observers of the common account URI that the account list has changed.
                AccountNewMain.this.getContentResolver().notifyChange(LGEmailProvider.CONTENT_URI_COMMON_ACCOUNT, null);
                if (accountManager) {
                    // If the activity is already finishing, only the system account is added,
                    // since no result can reach the caller.
                    if (AccountNewMain.this.isFinishing()) {
                        AccountMgr.getMgr().addSystemAccount(AccountNewMain.this.mEditAccount, isContactSync, isCalendarSync);
                    } else {
                        Intent data = new Intent();
                        data.putExtra("user", AccountNewMain.this.mEditAccount.getMailAddress());
                        data.putExtra("password", AccountNewMain.this.mEditAccount.getIncomingLoginPassword());
                        data.putExtra("isContactSync", isContactSync);
                        data.putExtra("isCalendarSync", isCalendarSync);
                        // -1 is Activity.RESULT_OK. The caller gets the address, password and both
                        // sync flags before the screen finishes.
                        AccountNewMain.this.setResult(-1, data);
                        AccountMgr.getMgr().addSystemAccount(AccountNewMain.this.mEditAccount, isContactSync, isCalendarSync);
                        AccountNewMain.this.finish();
                    }
                } else {
                    // Outside the account-manager flow, the completion fields are filled from the
                    // stored account before tab 6 is shown.
                    AccountNewMain.this.AccountNewInputComplete_txtDisplayName.setText(AccountNewMain.this.mEditAccount.getAccountName());
                    AccountNewMain.this.AccountNewInputComplete_txtMyName.setText(AccountNewMain.this.mEditAccount.getUserName());
                    AccountNewMain.this.GoTabPageAndNaviClear(6);
                    AccountMgr.getMgr().addSystemAccount(AccountNewMain.this.mEditAccount, isContactSync, isCalendarSync);
                    EmailMainApp.createAccountMgr(AccountNewMain.this);
                }
                bResult = true;
            }
            return bResult;
        }
    }
}
