/*
 * Verifies an edited mail account against its server while a cancel screen is shown, then finishes
 * with RESULT_OK or RESULT_CANCELED. onCreate takes the edit account from AccountMgr, and
 * connectToServer branches on its type. EAS accounts are saved and then sent a full inbox sync.
 * CSE accounts post a password update to the GME core. Other types run
 * MailController.verifyEmailAccount from a delayed handler message. Native progress reaches
 * VerifyHandler or AccUpdateHandler, which re-post it as Message codes and decide there whether to
 * retry, save or give up. Most outcomes end through FinishActivity, which saves or rolls back
 * account data before setting the result; the storage-full verify failure calls finish() directly.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.R;
import com.lge.email.data.EasResponseInfo;
import com.lge.email.data.GmeResponseInfo;
import com.lge.email.data.MailAccount;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.MailController;
import com.lge.email.jni.MailHandler;
import com.lge.email.jni.eas.EASEventType;
import com.lge.email.jni.eas.EASRequestCode;
import com.lge.email.jni.eas.EASUIResponseCode;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.eas.enEASUserMeetingResp_t;
import com.lge.email.jni.eas.stEASRequestData_t;
import com.lge.email.jni.gme.EmailGME;
import com.lge.email.jni.gme.GMERequestCode;
import com.lge.email.jni.gme.GMEResponse;
import com.lge.email.jni.gme.GME_E_Event;
import com.lge.email.jni.gme.stGMERequestData_t;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.Util;

public class AccountServerConnect extends Activity {
    Button m_btnBack; /*< 서버 접속 취소 버튼 */

    /**
     * False on the first verification pass and set true by VerifyHandler after that pass succeeds,
     * which starts a second pass. The value is passed to both verifyEmailAccount and
     * cancelVerifyEmailAccount.
     */
    boolean m_isSendMessage;
    /**
     * Counts switches of the login ID to the full mail address. VerifyHandler only tests it
     * against zero, so that switch happens at most once for this activity instance.
     */
    int m_switchIdRetryCount; /*< 서버 접속 재시도 횟수 */
    /**
     * Taken from AccountMgr.getEditAccount in onCreate. Its login IDs are changed in place by the
     * full-address retry and by the cancel rollback, and it is reloaded by index after a
     * successful EAS sync.
     */
    MailAccount m_verifyAccount; /*< 계정 확인을 위한 임시 계정 */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onCreate---");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_new_connect_server);

        // Must be set before SetLayoutComponent, which shows its account name, and before
        // connectToServer, which branches on its type.
        m_verifyAccount = AccountMgr.getMgr().getEditAccount();

        m_isSendMessage = false;

        SetLayoutComponent();
        setEventListenerButtons();

        // 서버로 접속 시작
        // Started once per activity here, so coming back to this screen after onStop does not
        // begin another connection attempt while this one runs.
        connectToServer();
    }

    /**
     * The lifecycle overrides from here to onPause only log and delegate; no connection state is
     * paused or resumed with them.
     */
    @Override
    protected void onStart() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStart---");

        super.onStart();
    }

    @Override
    protected void onStop() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStop---");

        super.onStop();
    }

    @Override
    protected void onResume() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onResume---");

        super.onResume();
    }

    @Override
    protected void onPause() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onPause---");

        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close the screen directly: it starts the same cancellation as the cancel
        // button and returns true so the default back handling does not run. For CSE the screen
        // closes at once; for other types it stays until a callback finishes it.
        boolean bReturn = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                cancelConnectToServer();
                bReturn = true;
                break;
            default:
                bReturn = super.onKeyDown(keyCode, event);
        }
        return bReturn;
    }

    private void SetLayoutComponent() {
        TextView txtTitle = (TextView)findViewById(R.id.txtAccountNewConnectTile);

        m_btnBack = (Button)findViewById(R.id.AccountNewConnectServer_btnCancel);

        txtTitle.setText(m_verifyAccount.getAccountName());
    }

    private void setEventListenerButtons() {
        // The cancel button runs the same per-type cancellation as the back key.
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelConnectToServer();
            }
        });
    }

    /**
     * Common exit. On RESULT_OK, accounts that are neither EAS nor CSE are written with
     * updateAccount here, because EAS and CSE were already written by updateAccount earlier in
     * their flow. On RESULT_CANCELED, the changes made for this attempt are rolled back before the
     * result is set.
     */
    private void FinishActivity(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            if (   m_verifyAccount.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS
                    && m_verifyAccount.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                updateAccount();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (m_verifyAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                // The EAS account was written before the sync request, so the stored record is
                // overwritten again with AccountMgr's current account.
                restoreEASAccount();
            } else if (m_verifyAccount.getAccountType() != EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                // Copies the login IDs back from the current account, which undoes the
                // full-address substitution that VerifyHandler may have made in m_verifyAccount.
                MailAccount account = AccountMgr.getMgr().getCurrentAccount();
                m_verifyAccount.setIncomingLoginID(account.getIncomingLoginID());
                m_verifyAccount.setOutgoingLoginID(account.getOutgoingLoginID());
            }
        }

        setResult(resultCode);
        finish();
    }

    /**
     * Cancels per type. EAS posts a sync-cancel request whose END reply finishes the screen in
     * AccUpdateHandler. CSE finishes immediately. Other types ask MailController to stop
     * verification.
     */
    private void cancelConnectToServer() {
        if (m_verifyAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) { // EAS 계정인 경우 EAS 코어에 인증 중지 요청
            AccUpdateHandler accUpdateEasCb = new AccUpdateHandler();
            EmailEAS.getInstance().postEventToEAS(EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
                    EASRequestCode.EAS_REQ_SYNC_CANCEL.ordinal(),
                    0,
                    accUpdateEasCb);
        } else if (m_verifyAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) { // CSE 계정인 경우 인증 중지
            FinishActivity(Activity.RESULT_CANCELED);
        } else { // 그 외
            // Does not finish the activity itself. The screen closes when VerifyHandler later
            // handles a stop message, for example after an error carrying
            // eMSR_FAIL_NETWORK_CANCELED has set its cancel flag.
            MailController.getInstance().cancelVerifyEmailAccount(m_verifyAccount, m_isSendMessage);
        }
    }
    /**
     * Also re-entered from VerifyHandler for the second pass and for the full-address retry. Only
     * the default branch is reached there, since VerifyHandler is created only for accounts that
     * are neither EAS nor CSE.
     */
    private void connectToServer() {
        switch (m_verifyAccount.getAccountType()) {
            case eEMAIL_ACCOUNT_TYPE_EAS:
                updateAccount();
                break;

            case eEMAIL_ACCOUNT_TYPE_CSE:
                postEventVerifyGMEPassword();
                break;

            default:
                // 잠시 후 mConnectServerHandler 에서 계정 확인을 수행한다.
                mConnectServerHandler.sendEmptyMessageDelayed(0, 200);

                break;
        }
    }

    /**
     * Sends the account's incoming password to the GME core as a password-update request for its
     * mailbox ID. With no connected network it shows a toast and finishes cancelled without
     * posting, so no request is left pending.
     */
    private void postEventVerifyGMEPassword() {
        if (InterfaceForEmail.getInstance().checkNetworkStatus()
                != NetworkInfo.State.CONNECTED.ordinal()) { // not network.
            GpmLog.e("receiveMail", "network is unavailable");
            Util.myToast(AccountServerConnect.this, getString(R.string.strNetBad));
            EmailMainApp.ALARM_LOCKED = false;
            FinishActivity(Activity.RESULT_CANCELED);
            return;
        }

        // Held true while the GME request is pending. The no-network branch above clears it and
        // finishes as cancelled without posting a request.
        EmailMainApp.ALARM_LOCKED = true;

        // The request struct is handed to the core through the native pointer returned by getCPtr.
        stGMERequestData_t stReqData = new stGMERequestData_t();
        stReqData.setUlMailBoxID(m_verifyAccount.getMailBoxID());
        stReqData.setPcNewPassword(m_verifyAccount.getIncomingLoginPassword());
        AccUpdateHandler updateGmeCb = new AccUpdateHandler();
        EmailGME.getInstance().postEvent(GME_E_Event.GME_EVENT_GME_IF.ordinal(),
                GMERequestCode.GME_REQ_TMM_UPDATE_PASSWORD.ordinal(),
                stGMERequestData_t.getCPtr(stReqData), 0, updateGmeCb);
    }

    /**
     * Starts a full email sync of the inbox over EAS, addressed by the inbox server ID, with
     * meeting response NONE and the remaining string fields empty. The reply reaches
     * AccUpdateHandler with request code EAS_REQ_START_FULLSYNC_EMAIL.
     */
    private void postEventEASUpdate() {
        AccUpdateHandler accUpdateEasCb = new AccUpdateHandler();
        String serverID = m_verifyAccount.getFolderMgr().getInbox().getServerID();
        stEASRequestData_t mEASReqData = EmailEAS.getInstance().setEASReqData(serverID,
                enEASUserMeetingResp_t.USER_RESP_NONE, "", "", "", "", "");
        EmailEAS.getInstance().postEventToEAS(EASEventType.ANDROID_EVENT_REQUEST_EAS_SVC.ordinal(),
                EASRequestCode.EAS_REQ_START_FULLSYNC_EMAIL.ordinal(),
                stEASRequestData_t.getEASReqDataCPtr(mEASReqData),
                accUpdateEasCb);
        // Records the inbox's local folder ID as the folder currently being synced in the EAS
        // singleton.
        EmailEAS.getInstance().setCurSyncFolderId(m_verifyAccount.getFolderMgr()
                .getInbox().getID());
    }

    /**
     * Writes m_verifyAccount to storage under its accuid. On success EAS continues with the sync
     * request and CSE finishes with RESULT_OK, while other types simply return to their caller.
     * Any failure finishes cancelled, with a popup for full storage and a toast otherwise.
     */
    private void updateAccount() {
        MSRETURN result = AccountMgr.getMgr().accountUpdate(this, m_verifyAccount.getAccuid(),
                m_verifyAccount);

        if (result == MSRETURN.eMSR_SUCCESS) {
            if (m_verifyAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) { // EAS 계정인 경우 EAS 초기화 및 인증 요청
                postEventEASUpdate();
            } else if (m_verifyAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) { // CSE 계정인 경우 업데이트 끝나면
                FinishActivity(Activity.RESULT_OK);
            }
        } else {
            if (result == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
                Util.myPopup(this, getString(R.string.low_memory_LGEmail));
                FinishActivity(Activity.RESULT_CANCELED);
            } else {
                Util.myToast(AccountServerConnect.this, getString(R.string.strFailSetup));
                FinishActivity(Activity.RESULT_CANCELED);
            }
        }
    }

    /**
     * Writes AccountMgr's current account back under its own accuid, replacing the edited settings
     * that updateAccount stored for the EAS sync attempt.
     */
    private void restoreEASAccount() {
        MailAccount original = AccountMgr.getMgr().getCurrentAccount();

        // 원래대로 되돌린다.
        MSRETURN result = AccountMgr.getMgr().accountUpdate(this, original.getAccuid(), original);

        if (result == MSRETURN.eMSR_SUCCESS) {
        } else {
            if (result == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
            } else {
            }
        }
    }
    /**
     * Handles the delayed message from connectToServer, and each message starts one verification
     * pass.
     */
    Handler mConnectServerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A new handler is made for each pass and registered in slot 4 of MailController.
            // Error and retry flags from an earlier pass therefore do not carry over; only
            // m_switchIdRetryCount persists.
            VerifyHandler accVerifyHandler = new VerifyHandler(AccountServerConnect.this, 4);
            MailController.getInstance().setHandler(4, accVerifyHandler);
            // A non-success return is treated as final here: the screen is ended without waiting
            // for callbacks.
            MSRETURN ret = MailController.getInstance().verifyEmailAccount(AccountServerConnect.this, m_verifyAccount, m_isSendMessage);
            GpmLog.d("AccountServerConnect", " handelmessage ret : " + ret);
            if( ret != MSRETURN.eMSR_SUCCESS){
                if(ret == MSRETURN.eMSR_FAIL_STORAGE_FULL){
                    Util.myToast(AccountServerConnect.this, getString(R.string.low_memory_LGEmail));
                    // Calls finish() directly, so the login-ID rollback in FinishActivity is
                    // skipped and no result code is set, which Android reports as RESULT_CANCELED.
                    finish();
                }
                else{
                    Util.myToast(AccountServerConnect.this, getString(R.string.verifyFail));
                    FinishActivity(Activity.RESULT_CANCELED);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Receives MailController verification callbacks and re-posts each as a Message with a what
     * code from 1 to 5. START and RUN do nothing, COMPLETE and ERROR record the outcome in fields,
     * and STOP acts on that outcome by retrying, starting a second pass or finishing.
     */
    private class VerifyHandler extends MailHandler {
        /**
         * Set by COMPLETE and cleared by ERROR. STOP reads it to choose between success and
         * failure handling.
         */
        private boolean mSuccess = false;
        private int mCmd;
        private long mErrorCode;
        private Context ownerCtx;
        /**
         * Set by ERROR for an invalid ID, password or account while no full-address switch has
         * been made yet. STOP then retries instead of finishing.
         */
        private boolean mRetryUseFullAddressId = false;
        /**
         * Set by ERROR when the code is eMSR_FAIL_NETWORK_CANCELED, so STOP finishes without the
         * failure toast.
         */
        private boolean mCancelCode = false;

        public VerifyHandler(Context ctx, int command) {
            ownerCtx = ctx;
            mCmd = command;
        }

        @Override
        public void handleMessage(Message msg) {
            GpmLog.i(null, "handleMessage--what=" + msg.what);
            switch (msg.what) {
                case 1: // MSGNETWORK_START
                    break;

                // Progress updates return early and change no state.
                case 2: // MSGNETWORK_RUN
                    GpmLog.d(null, "receive MSGNETWORK_RUN");
                    return;

                case 3: // MSGNETWORK_COMPLETE
                    GpmLog.d(null, "receive MSGNETWORK_COMPLETE");
                    mSuccess = true;
                    break;

                case 4: // MSGNETWORK_STOP
                    GpmLog.d(null, "receive MSGNETWORK_STOP" + " , mSuccess :: " + mSuccess);

                    // Two successful passes are needed. After the first, m_isSendMessage is set
                    // and connectToServer starts a second pass with the flag true; only a success
                    // in that pass finishes with RESULT_OK.
                    if (mSuccess) {
                        if( !m_isSendMessage ){ //one more time goo
                            GpmLog.d("[VerifyHandler] one more time goo");
                            m_isSendMessage = true;
                            connectToServer();
                        }
                        else{
                            GpmLog.d("[VerifyHandler] finish activity");
                            FinishActivity(Activity.RESULT_OK);
                        }
                    } else {
                        // 아이디를 전체 메일 주소로 바꿔 다시 접속한다.
                        if (mRetryUseFullAddressId) {
                            // Worked example: the first pass fails with an invalid password while
                            // the count is 0, so the count becomes 1, both login IDs become the
                            // mail address and a new pass starts. If that pass fails the same way,
                            // ERROR sees a count of 1 and sets no retry flag. STOP then finishes
                            // cancelled, and FinishActivity copies the original IDs back.
                            m_switchIdRetryCount++;
                            m_verifyAccount.setIncomingLoginID(m_verifyAccount
                                    .getMailAddress());
                            m_verifyAccount.setOutgoingLoginID(m_verifyAccount
                                    .getIncomingLoginID());
                            connectToServer();
                            return;
                        }

                        // A cancel finishes without a toast; every other failure shows verifyFail,
                        // whichever code it maps to.
                        if (mCancelCode) {
                            FinishActivity(Activity.RESULT_CANCELED);
                        } else {
                            // mErrorCode holds the raw code that handleNetworkErrorMsg saved
                            // before it posted ERROR.
                            MSRETURN ret = MSRETURN.swigToEnum((int) mErrorCode);
                            switch (ret) {
                                case eMSR_FAIL_NETWORK_INVALID_ID:
                                    Util.myToast(AccountServerConnect.this,
                                            getString(R.string.verifyFail));
                                    break;

                                case eMSR_FAIL_NETWORK_INVALID_PASSWORD:
                                    Util.myToast(AccountServerConnect.this,
                                            getString(R.string.verifyFail));
                                    break;

                                case eMSR_FAIL_NETWORK_INVALID_ACCOUNT:
                                    Util.myToast(AccountServerConnect.this,
                                            getString(R.string.verifyFail));
                                    break;

                                case eMSR_FAIL_NETWORK_CONNECT_FAIL:
                                    Util.myToast(AccountServerConnect.this,
                                            getString(R.string.verifyFail));
                                    break;

                                default:
                                    Util.myToast(AccountServerConnect.this,
                                            getString(R.string.verifyFail));
                                    break;
                            }
                        }
                        FinishActivity(Activity.RESULT_CANCELED);
                    }
                    break;

                case 5: // MSGNETWORK_ERROR
                    GpmLog.d(null, "receive MSGNETWORK_ERROR");

                    // Only ID, password and account failures qualify for the retry, and only
                    // before any switch to the full address. A connect failure, or any failure
                    // after that switch, does not qualify.
                    if ((mErrorCode == MSRETURN.eMSR_FAIL_NETWORK_INVALID_ID.swigValue()
                            || mErrorCode == MSRETURN.eMSR_FAIL_NETWORK_INVALID_PASSWORD.swigValue()
                            || mErrorCode == MSRETURN.eMSR_FAIL_NETWORK_INVALID_ACCOUNT.swigValue())
                            && m_switchIdRetryCount == 0) {
                        mRetryUseFullAddressId = true;
                    } else if(mErrorCode == MSRETURN.eMSR_FAIL_NETWORK_CANCELED.swigValue()){
                        mCancelCode = true;
                    }

                    // ERROR returns without finishing; the decision waits for a STOP message.
                    mSuccess = false;
                    return;

                default:
                    break;
            }
        }

        /**
         * These overrides turn MailController callbacks into what codes 1 to 5 on this handler's
         * queue. Their index, count and UID arguments are not forwarded.
         */
        @Override
        public void handleNetworkStartMsg(int a_nMailIndex, int a_nTotalCount, long a_lMailUID) {
            GpmLog.e("MailHandler", "handleNetworkStartMsg");
            Message msg = obtainMessage();
            msg.what = 1;
            sendMessage(msg);
        }

        @Override
        public void handleNetworkRunMsg(long a_nRate, long a_lMailUID) {
            GpmLog.e("MailHandler", "handleNetworkRunMsg");
            Message msg = obtainMessage();
            msg.what = 2;
            sendMessage(msg);
        }

        @Override
        public void handleNetworkCompleteMsg(int a_nMailIndex, int a_nTotalCount, long a_lMailUID) {
            GpmLog.e("MailHandler", "handleNetworkCompleteMsg");
            Message msg = obtainMessage();
            msg.what = 3;
            sendMessage(msg);
        }

        @Override
        public void handleNetworkErrorMsg(int a_nMailIndex, int a_nTotalCount, long a_lMailUID,
                long a_lErrorCode) {
            GpmLog.e("MailHandler", "handleNetworkCompleteMsg");
            // The error code is stored in a field before the message is sent, because the Message
            // carries only its what code. ERROR and STOP read the code from there.
            mErrorCode = a_lErrorCode;
            Message msg = obtainMessage();
            msg.what = 5;
            sendMessage(msg);
        }

        @Override
        public void handleNetworkStopMsg(long a_nMsgID) {
            GpmLog.e("MailHandler", "handleNetworkStopMsg");
            Message msg = obtainMessage();
            msg.what = 4;
            sendMessage(msg);
        }

    }

    /**
     * Callback for EAS and GME core requests. handleEnd stores the response code and wraps the
     * native response data, and handleMessage acts on it as END (what 3).
     */
    private class AccUpdateHandler extends CbHandler {
        /**
         * Last response code from handleEnd, read by handleMessage when the END message is
         * processed.
         */
        int mRespCode;

        public AccUpdateHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            GpmLog.i(null, "handleMessage--what=" + msg.what);
            switch (msg.what) {
                case 3: // END
                    GpmLog.e("CbHandler", "handleEnd: ");

                    // The branch is chosen by AccountMgr's current account type, not by
                    // m_verifyAccount. For a type that is neither EAS nor CSE, END does nothing.
                    if (AccountMgr.getMgr().getCurrentAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                        EasResponseInfo pEasResp = (EasResponseInfo)msg.obj;

                        // An END without response data has no request code and ends as cancelled.
                        if (pEasResp == null) {
                            FinishActivity(Activity.RESULT_CANCELED);
                            break;
                        }

                        int nReqCode = pEasResp.getRequestCode();

                        // A provision reply is only logged and does not finish the screen.
                        if (nReqCode == EASRequestCode.EAS_REQ_START_PROVISION.ordinal()) {
                            GpmLog.d("eas", "EAS_REQ_START_PROVISION");
                        } else if (nReqCode == EASRequestCode.EAS_REQ_SYNC_CANCEL.ordinal()) {
                            // A sync-cancel reply finishes cancelled whatever the response code.
                            if (mRespCode == EASUIResponseCode.EAS_RESP_SESSION_SUCCESSFUL.ordinal()) {
                                FinishActivity(Activity.RESULT_CANCELED);
                            } else {
                                GpmLog.e("ActEASTest",
                                        "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd!!");
                                FinishActivity(Activity.RESULT_CANCELED);
                            }
                        } else if (nReqCode == EASRequestCode.EAS_REQ_START_FULLSYNC_EMAIL
                                .ordinal()) {

                            // This switch only chooses the toast, and session cancelled and
                            // session successful show none. The finish decision follows below, so
                            // a cancelled session ends silently as RESULT_CANCELED.
                            switch (EASUIResponseCode.swigToEnum(mRespCode)) {
                                case EAS_RESP_SESSION_SUCCESSFUL:
                                case EAS_RESP_SESSION_CANCELLED:
                                    break;

                                case EAS_RESP_AUTH_FAIL: {
                                    Util.myToast(AccountServerConnect.this, getString(R.string.register_connecting_error_account));
                                    GpmLog.e("ActEASTest",
                                            "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd!!EAS_RESP_AUTH_FAIL");
                                }
                                break;

                                case EAS_RESP_SPECIFIED_URI_NOT_FOUND: {
                                    Util.myToast(AccountServerConnect.this, getString(R.string.register_connecting_error_server));
                                    GpmLog.e("ActEASTest",
                                            "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd!!EAS_RESP_SPECIFIED_URI_NOT_FOUND");
                                }
                                break;

                                case EAS_RESP_PROVISION_INPUT_PASSCODE:
                                    GpmLog.e("ActEASTest",
                                            "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd!!EAS_RESP_PROVISION_INPUT_PASSCODE");
                                    break;

                                case EAS_RESP_SSL_CONN_REQUIRED:
                                    Util.myToast(AccountServerConnect.this, getString(R.string.register_connecting_error_server));
                                    GpmLog.e("ActEASTest",
                                            "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd!!EAS_RESP_SSL_CONN_REQUIRED");
                                    break;

                                default:
                                    Util.myToast(AccountServerConnect.this, getString(R.string.register_connecting_error_server));
                                    GpmLog.e("ActEASTest",
                                            "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd!!default");
                                    break;
                            }

                            if (EASUIResponseCode.swigToEnum(mRespCode) == EASUIResponseCode.EAS_RESP_SESSION_SUCCESSFUL) {
                                // On a successful sync the account is reloaded by its accuid into
                                // m_verifyAccount. A return of 0 from accountGetByIndex gives
                                // RESULT_OK; anything else gives RESULT_CANCELED.
                                int nRes = AccountMgr.getMgr().accountGetByIndex(AccountServerConnect.this,
                                        m_verifyAccount, m_verifyAccount.getAccuid());

                                if (nRes == 0) {
                                    FinishActivity(Activity.RESULT_OK);
                                } else {
                                    GpmLog.e("ActEASTest",
                                            "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd!!");
                                    FinishActivity(Activity.RESULT_CANCELED);
                                }
                            } else {
                                FinishActivity(Activity.RESULT_CANCELED);
                            }
                        }
                    } else if (AccountMgr.getMgr().getCurrentAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE)
                    {
                        GmeResponseInfo stResponseData = (GmeResponseInfo) msg.obj;

                        GMEResponse bSuccess = stResponseData == null ? null : stResponseData.getResStatus();

                        // On success the account is written locally, and for CSE updateAccount
                        // then finishes with RESULT_OK. An END without response data counts as a
                        // failure. ALARM_LOCKED is cleared on both outcomes,
                        // which pairs with it being set in postEventVerifyGMEPassword.
                        if (bSuccess == GMEResponse.SUCCESS) {
                            updateAccount();
                        } else {
                            Util.myToast(AccountServerConnect.this, getString(R.string.strFailSetup));
                            FinishActivity(RESULT_CANCELED);
                        }

                        EmailMainApp.ALARM_LOCKED = false;
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void handleStart() {
            GpmLog.e("CbHandler", "handleStart:");
        }

        public void handleRun() {
            GpmLog.e("CbHandler", "handleRun:");
        }

        /**
         * Takes the native END callback and hands the result to handleMessage through the queue,
         * so the finish logic runs in handleMessage.
         */
        @Override
        public void handleEnd(int nRespCode, long lResponseData) {
            GpmLog.e("CbHandler", "handleEnd: mRespCode=" + mRespCode + ", responseData="
                    + lResponseData);

            // Saved before the message is sent, because handleMessage reads the code from this
            // field rather than from the Message.
            mRespCode = nRespCode;

            Message msg = obtainMessage();
            msg.what = 3;

            // The END message is always sent. msg.obj is set only when the response data is
            // positive, and handleMessage ends a missing one as a failure.
            if (AccountMgr.getMgr().getCurrentAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                if (lResponseData > 0) {
                    EasResponseInfo pInfo = new EasResponseInfo(lResponseData);
                    pInfo.Dump();
                    msg.obj = pInfo;
                }
            } else if (AccountMgr.getMgr().getCurrentAccount().getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                if (lResponseData > 0) {
                    GmeResponseInfo pInfo = new GmeResponseInfo(lResponseData);
                    pInfo.Dump();
                    msg.obj = pInfo;
                }
            }
            sendMessage(msg);
        }

        /**
         * The account index is not used; this overload behaves like the two-argument handleEnd.
         */
        @Override
        public void handleEnd(int nAccIndex, int nRespCode, long lResponseData) {
            handleEnd(nRespCode, lResponseData);
        }
    }
}
