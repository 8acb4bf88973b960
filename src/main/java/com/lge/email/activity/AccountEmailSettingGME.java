/*
 * Lets the user edit a mail account's display name and user name, see its signature summary, open
 * the signature and advanced-setting screens, reset retrieval and signature defaults, and delete
 * the account through a server request. onCreate may switch AccountMgr's current account from the
 * intent, and onResume reloads that account, wires the preferences and fills the fields. onPause
 * writes the edited names back through changeAccount, updateAccount and updateAccountCore.
 * Deletion runs from a confirm dialog to DeleteAccount, which posts a delete-mailbox event to
 * EmailGME. The callback handler answers with message 3, and handleMessage then removes the
 * account in the background or shows an error. isDeleteProcess and dlgProgress track a delete that
 * is in flight.
 */
package com.lge.email.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.EmailPreferences;
import com.lge.email.EmailRoamingController;
import com.lge.email.EmailService;
import com.lge.email.R;
import com.lge.email.data.GmeResponseInfo;
import com.lge.email.data.MailAccount;
import com.lge.email.data.ResizableListView;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;
import com.lge.email.jni.gme.EmailGME;
import com.lge.email.jni.gme.GMEError;
import com.lge.email.jni.gme.GMERequestCode;
import com.lge.email.jni.gme.GMEResponse;
import com.lge.email.jni.gme.GME_E_Event;
import com.lge.email.jni.gme.stGMERequestData_t;
import com.lge.email.jni.polaris.EMAIL_ACCOUNT_RETRIEVE_TYPE;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.HubUtil;
import com.lge.email.util.Util;

public class AccountEmailSettingGME extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {
    public static final String TAG = "setting";
    /**
     * These keys are looked up with findPreference, so they must match the keys declared in
     * R.xml.setting_gme; a mismatch would make setPreferenceComponent dereference null.
     */
    public static final String SIGNATURE = "signature";
    public static final String ADVANCED_SETTING = "advancedSetting";
    private Preference m_Signature;
    private Preference m_AdvancedSetting;

    private TextView m_tvAccountTitle;
    private Button m_btnRemoveAccount;

    /**
     * This id ties showDialog, onCreateDialog and removeDialog to the same progress dialog.
     */
    private final int DLG_ACCOUNT_DELETE_PROCESSING = 1;

    private EditText m_txtTitle;
    private EditText m_txtMyName;

    /**
     * The account being edited. It is reloaded from AccountMgr on every onResume, so changes saved
     * by child screens are seen on return.
     */
    MailAccount m_currentAccount;

    private ScrollView m_ScrollView;
    private ResizableListView m_ResizableListView;

    /**
     * Set when the progress dialog is first built and cleared only on a failed or empty delete
     * response. onPause tests it to skip saving while a delete is pending or done.
     */
    private ProgressDialog dlgProgress;

    /**
     * True from posting the delete request until the callback message arrives; onKeyDown swallows
     * Back while it is set.
     */
    private boolean isDeleteProcess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onCreate---");
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.setting_gme);

        setContentView(R.layout.account_setting_gme);
        m_ResizableListView = new ResizableListView(this);
        m_ResizableListView = (ResizableListView)getListView();
        m_ResizableListView.setRowHeight(110);
        // get current accuid
        int nAccountIndex = getIntent().getIntExtra("selectedAccountidx", -1);

        // Only a non-negative index from the intent changes the current account; with the default
        // -1 the account already current in AccountMgr is edited.
        if (nAccountIndex > -1) {
            AccountMgr.getMgr().setCurrentIndex(nAccountIndex);
        }

        // Views must be found before setEventListener attaches the click listener to
        // m_btnRemoveAccount and before m_ScrollView is used below.
        SetLayoutComponent();

        setEventListener();

        m_ScrollView.smoothScrollBy(0, 0);
    }

    private void SetLayoutComponent() {
        m_tvAccountTitle = (TextView) findViewById(R.id.tvAccountTitle);
        m_txtTitle = (EditText) findViewById(R.id.txtTitle);
        m_txtMyName = (EditText) findViewById(R.id.txtMyName);
        m_btnRemoveAccount = (Button) findViewById(R.id.btnRemoveAccount);

        m_ScrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    /**
     * Requires m_currentAccount to be set, which is why it runs from onResume after the account is
     * loaded rather than from onCreate.
     */
    private void setPreferenceComponent() {
        m_Signature = (Preference) findPreference(SIGNATURE);
        m_Signature.setIntent(getIntentAccountSignature(AccountEmailSettingGME.this, m_currentAccount.getAccuid()));
        m_Signature.setOnPreferenceChangeListener(AccountEmailSettingGME.this);

        // While the roaming check returns true, the advanced-setting entry is disabled; it is
        // re-evaluated on each resume.
        boolean networkRoaming = EmailRoamingController.getInstance().setContext(AccountEmailSettingGME.this)
                .checkRomaingServiceArea();
        m_AdvancedSetting = (Preference) findPreference(ADVANCED_SETTING);
        m_AdvancedSetting.setIntent(getIntentAdvancedSetting(AccountEmailSettingGME.this));
        m_AdvancedSetting.setOnPreferenceChangeListener(AccountEmailSettingGME.this);
        m_AdvancedSetting.setEnabled(!networkRoaming);
    }

    private Intent getIntentAccountSignature(Context context, int nAccountIndex) {
        Intent intent = new Intent(context, AccountEmailSettingSignature.class);
        intent.putExtra("selectedAccountidx", nAccountIndex);
        return intent;
    }

    private Intent getIntentAdvancedSetting(Context context) {
        Intent intent = new Intent(context, AccountAdvancedSetting.class);

        return intent;
    }

    /**
     * Returning false rejects every value change, so these preferences act only as launchers for
     * their intents.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        return false;
    }

    private void setEventListener() {
        setEventListenerButtons();
    }

    @Override
    protected void onStart() {

        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStart---");
        super.onStart();
    }

    @Override
    protected void onResume() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onResume---");
        super.onResume();

        // The account must be loaded before setPreferenceComponent and drawValues, both of which
        // dereference it.
        m_currentAccount = AccountMgr.getMgr().getCurrentAccount();
        setPreferenceComponent();
        drawValues(true);
        if (HUB_DEFINE.mPDP_Enabled()) {
            ((EmailMainApp) getApplication()).onResume();
        }
    }

    @Override
    protected void onPause() {

        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onPause---");
        // While the delete progress dialog is in use, or after a successful delete, the edited
        // name fields are not written back on pause.
        if (dlgProgress == null) {
            changeAccount();
        }
        // The alarm lock is released on every pause, whatever state DeleteAccount left it in.
        EmailMainApp.ALARM_LOCKED = false;
        if (HUB_DEFINE.mPDP_Enabled()) {
            ((EmailMainApp) getApplication()).onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {

        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStop---");
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed while a delete is in flight, so the activity cannot be left before the
        // callback removes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && isDeleteProcess == true) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DLG_ACCOUNT_DELETE_PROCESSING:
                // Android builds this once per id until removeDialog is called. The failure paths
                // call removeDialog so the next delete gets a fresh dialog, and
                // setCancelable(false) keeps the user from dismissing the spinner.
                dlgProgress = new ProgressDialog(this);
                dlgProgress.setTitle(R.string.btnRemoveAccount);
                dlgProgress.setMessage(getString(R.string.dlgDeletingProcessing));
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlgProgress.setCancelable(false);

                dialog = dlgProgress;

                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        GpmLog.i("DevTrace", "onCreateOptionsMenu");
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.account_edit_normal_option, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Only the reset item is handled; every selection returns false.
            case R.id.menu_reset:
                actionReset();
                break;

        }

        return false;
    }

    /**
     * Sets retrieval to header-only and leave-copy to 1 in memory. These reach storage only if a
     * later onPause save through accountUpdate succeeds.
     */
    private void actionReset() {
        m_currentAccount.setRetrieveType(EMAIL_ACCOUNT_RETRIEVE_TYPE.eEMAIL_ACCOUNT_RETRIEVE_TYPE_HEADER_ONLY);
        m_currentAccount.setLeaveCopyAtServer((short) 1);

        int defaultValue = -1;
        EmailPreferences prefs = EmailPreferences.getPreferences(this);
        // The signature text is read under the key "-1", the same key drawValues treats as no
        // signature.
        String str = prefs.getSignaure(Integer.toString(defaultValue));

        m_currentAccount.m_accountSetting.setUseSignature(defaultValue);
        m_currentAccount.m_accountSetting.setSignatureText(str);

        int key = m_currentAccount.getPrimaryKey();
        SharedPreferences prefsp = this.getSharedPreferences(
                EmailPreferences.preferences_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefsp.edit();
        // Stored per account under the primary key; for key 7 the entries are "7.signatureText"
        // and "7.useSignature".
        ed.putString(key + ".signatureText", str);
        ed.putInt(key + ".useSignature", defaultValue);
        ed.commit();
        // Passing true also reloads both text fields from the account, discarding any unsaved
        // edits in them.
        drawValues(true);
    }

    private void actionDelete() {

        showDeleteAccountDialog();
    }

    /**
     * With isInit true the edit fields are overwritten from the account; the title view and
     * signature summary are refreshed in every case.
     */
    private void drawValues(boolean isInit) {
        m_tvAccountTitle.setText(m_currentAccount.getAccountName());

        if (isInit) {
            m_txtTitle.setText(m_currentAccount.getAccountName());
            m_txtMyName.setText(m_currentAccount.getUserName());
        }

        int cursig = m_currentAccount.m_accountSetting.getUseSignature();

        // A non-negative index looks up its text, for example index 2 reads
        // prefs.getSignaure("2"). A negative index, or a stored text of "-1", shows the
        // no-signature summary.
        if (cursig>-1) {
            EmailPreferences prefs = EmailPreferences.getPreferences(this);
            String str = prefs.getSignaure(Integer.toString(cursig));
            if (str.equals("-1")) {
                GpmLog.d("hwc-EAS","-1 text signature data..");
                m_Signature.setSummary(getString(R.string.txt_no_signature));
            } else {
                m_Signature.setSummary(str);
            }
        } else {
            m_Signature.setSummary(getString(R.string.txt_no_signature));
        }


    }

    private void setEventListenerButtons() {
        m_btnRemoveAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionDelete();
            }
        });
    }

    private boolean changeAccount() {

        // A title that is blank after trimming only shows a toast and saves nothing. Otherwise the
        // untrimmed text is stored. The result is true in both cases.
        if ("".equals(m_txtTitle.getText().toString().trim())) {
            Util.myToast(
                    AccountEmailSettingGME.this,
                    getString(R.string.txt_alert_empty_field));

        } else {
            m_currentAccount.setAccountName(m_txtTitle.getText().toString());
            m_currentAccount.setUserName(m_txtMyName.getText().toString());
            updateAccount();
        }
        return true;
    }

    private void showDeleteAccountDialog() {
        AlertDialog.Builder deleteAccountDialog = new AlertDialog.Builder(
                AccountEmailSettingGME.this);
        deleteAccountDialog.setIcon(android.R.drawable.ic_dialog_alert);
        deleteAccountDialog.setTitle(R.string.txt_delete);

        // The account name fills the placeholder in the confirmation message.
        String message = String.format(
                getString(R.string.sp_delete_account_NORMAL),
                m_currentAccount.getAccountName());
        deleteAccountDialog.setMessage(message);

        deleteAccountDialog.setPositiveButton(R.string.txt_delete,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // When the roaming check returns true, the roaming dialog is shown instead
                        // of deleting. The confirm dialog is dismissed either way.
                        if (EmailRoamingController.getInstance().setContext(AccountEmailSettingGME.this).checkRomaingServiceArea()) {
                            EmailRoamingController.getInstance().getDialog(AccountEmailSettingGME.this).show();
                        } else {
                            DeleteAccount();
                        }
                        dialog.dismiss();
                    }
                });

        deleteAccountDialog.setNegativeButton(R.string.btn_cancel,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
        deleteAccountDialog.show();

    }

    /**
     * Turns the asynchronous delete-mailbox callback into message 3 handled in handleMessage. It
     * keeps the account captured when the request was posted, so a success deletes that account
     * even if the current index changes meanwhile.
     */
    private class AccCSEDeleteNotifyHandler extends CbHandler {
        MailAccount m_account;
        int mRespCode;

        public AccCSEDeleteNotifyHandler(MailAccount account) {
            m_account = account;
        }

        @Override
        public void handleMessage(Message msg) {
            GpmLog.i(null, "handleMessage--what=" + msg.what);
            switch (msg.what) {
                // isDeleteProcess is cleared on every response. On success the progress dialog
                // stays up until deleteCSEAccount's onPostExecute removes it.
                case 3:
                    GmeResponseInfo stResponseData = (GmeResponseInfo) msg.obj;
                    isDeleteProcess = false;
                    // no response data was delivered by handleEnd
                    if (stResponseData == null) {
                        removeDialog(DLG_ACCOUNT_DELETE_PROCESSING);
                        dlgProgress = null;
                        Util.myToast(AccountEmailSettingGME.this,
                                getString(R.string.dlgDeletingError));
                        break;
                    }
                    GMEResponse bSuccess = stResponseData.getResStatus();

                    if (bSuccess == GMEResponse.SUCCESS) {
                        deleteCSEAccount(m_account);
                    } else {
                        // A FAIL with the not-completed-delete-mailbox error gets its own toast;
                        // any other non-success gets the generic deletion-error toast.
                        if (bSuccess == GMEResponse.FAIL
                                && stResponseData.getErrorCode() == GMEError.eGME_RESULT_NOTCOMPLETED_DELETE_MAILBOX) {
                            removeDialog(DLG_ACCOUNT_DELETE_PROCESSING);
                            Util.myToast(AccountEmailSettingGME.this,
                                    getString(R.string.sp_gmeserver_not_rready_NORMAL));
                        } else {
                            removeDialog(DLG_ACCOUNT_DELETE_PROCESSING);
                            Util.myToast(AccountEmailSettingGME.this,
                                    getString(R.string.dlgDeletingError));
                        }
                        dlgProgress = null;
                    }
            }
        }

        @Override
        public void handleStart() {
            GpmLog.e("CbHandler", "handleStart:");
        }

        public void handleRun() {
            GpmLog.e("CbHandler", "handleRun");
        }

        @Override
        public void handleEnd(int responseCode, long responseData) {
            GpmLog.e("CbHandler", "handleEnd: mRespCode=" + mRespCode + ", responseData=" + responseData);
            mRespCode = responseCode;
            Message msg = obtainMessage();
            msg.what = 3;
            // A responseData of zero or less leaves msg.obj null, which handleMessage treats as a
            // deletion error.
            if (responseData > 0) {
                GmeResponseInfo pInfo = new GmeResponseInfo(responseData);
                pInfo.Dump();
                msg.obj = pInfo;
            }
            sendMessage(msg);
        }
    }

    /**
     * Nothing is sent unless the network state is exactly CONNECTED; a connecting state counts as
     * unavailable and only shows a toast.
     */
    private void DeleteAccount() {

        // just check if network is connected, not connecting status
        if (InterfaceForEmail.getInstance().checkNetworkStatus() != NetworkInfo.State.CONNECTED
                .ordinal()) {
            GpmLog.e("receiveMail", "network is unavailable");
            Util.myToast(this, getString(R.string.strNetBad));
            EmailMainApp.ALARM_LOCKED = false;
        } else {
            isDeleteProcess = true;
            showDialog(DLG_ACCOUNT_DELETE_PROCESSING);
            EmailMainApp.ALARM_LOCKED = true;
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The cancelled notification id is derived from the account id; for accuid 5 it is
            // 205.
            int nid = m_currentAccount.getAccuid() + 200;
            GpmLog.d(null, "ACTION_NOTIFY_SEND_FAIL -- REMOVE NOTIID : " + nid);
            nm.cancel(nid);

            // The request carries the current account's mailbox ID. Its native pointer from
            // getCPtr is passed to postEvent along with the callback handler.
            stGMERequestData_t stReqData = new stGMERequestData_t();
            stReqData.setUlMailBoxID(AccountMgr.getMgr().getCurrentAccount()
                    .getMailBoxID());
            stReqData.setPcNewPassword(AccountMgr.getMgr().getCurrentAccount()
                    .getMailAddress());
            AccCSEDeleteNotifyHandler accDelCb = new AccCSEDeleteNotifyHandler(
                    m_currentAccount);

            EmailGME.getInstance().postEvent(
                    GME_E_Event.GME_EVENT_GME_IF.ordinal(),
                    GMERequestCode.GME_REQ_TMM_DELETE_MAILBOX.ordinal(),
                    stGMERequestData_t.getCPtr(stReqData), 0L, accDelCb);
            EmailMainApp.ALARM_LOCKED = false;
        }
    }

    private boolean mPendingDeleteAccount = false;

    private void finishAfterEdit() {

        Intent intent = getIntent();
        setResult(RESULT_OK, intent);
    }

    /**
     * The duplicate check runs first; on a duplicate nothing is saved and only a toast is shown.
     */
    private void updateAccount() {

        if (AccountMgr.getMgr().isDuplicate(m_currentAccount)) {
            Util.myToast(this, getString(R.string.strErrorNameDuplication));
        } else {
            updateAccountCore();
        }
    }

    private void updateAccountCore() {
        GpmLog.i("AccountEmailSettingGME",
                "m_curAccount.getAuthenticationType() : " + m_currentAccount.getAuthenticationType());
        MSRETURN result = AccountMgr.getMgr().accountUpdate(
                this, m_currentAccount.getAccuid(), m_currentAccount);
        // On success the result is set to RESULT_OK with the launching intent, but the activity
        // stays open; onPause saves call this repeatedly.
        if (result == MSRETURN.eMSR_SUCCESS) {
            finishAfterEdit();
        } else {
            Util.myToast(this, getString(R.string.strFailSetup));
        }
    }

    /**
     * postProcessAccountDelete runs on a background thread. onPostExecute then runs on the UI
     * thread to cancel all notifications, request an unread-count change, remove the progress
     * dialog, set the result and finish. Because dlgProgress is still non-null at that point,
     * onPause does not try to save the deleted account.
     */
    private void deleteCSEAccount(final MailAccount delAccount) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                int mOriginalAccountIdx = delAccount.getAccuid();
                AccountMgr.getMgr().postProcessAccountDelete(AccountEmailSettingGME.this,
                        mOriginalAccountIdx);

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                EmailService.actionNotifyAllCancel(AccountEmailSettingGME.this);
                HubUtil.requestActionUnreadChange(AccountEmailSettingGME.this,
                        2);

                removeDialog(DLG_ACCOUNT_DELETE_PROCESSING);
                finishAfterEdit();
                finish();
                super.onPostExecute(result);
            }
        }.execute();

    }

    @Override
    protected void onDestroy() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onDestroy---");
        super.onDestroy();
    }

}
