/*
 * Runs a one-shot Exchange (EAS) account setup from values staged in shared preferences under keys
 * prefixed with the current R2G_accountCount. onCreate builds a SetAccountData from those keys.
 * validateAndRegister then either starts AccountEasRegisterTask directly or first launches an
 * external server-certificate verifier, whose result in onActivityResult decides whether the task
 * runs. The task reports back through the AccountRegisterCallbacks methods: success opens the sync
 * options screen, failures remove half-created accounts, and the end of the request clears the
 * staged keys. A verification still in flight is saved with the instance state and started again
 * after recreation.
 */
package com.lge.email.ui.setupwizard;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.android.email.service.EmailServiceUtils;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.ActivityController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SetAccountData;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.endtask.EndTaskRemoveAccount;
import com.lge.email.ui.setupwizard.data.EASAccountType;
import com.lge.email.ui.setupwizard.register.AccountEasRegisterTask;
import com.lge.email.ui.setupwizard.register.AccountRegisterBase;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.exchangecommon.ServerCertificateVerifier;

public class Ready2GoActivity extends Activity implements AccountRegisterBase.AccountRegisterCallbacks{

    /**
     * Request codes tell onActivityResult which child answered; REQUEST_CODE_READY2GO is the code
     * the caller of start receives when this activity finishes.
     */
    private static final int REQUEST_CODE_VERIFY_SERVER = 1;
    private static final int REQUEST_CODE_READY2GO = 514;
    private static final int REQUEST_CODE_SYNC_OPTIONS = 509;
    // result code returned by the sync options screen when the mailbox should be opened
    private static final int RESULT_GO_MAILBOX = 5141;
    private static final String TAG = "Ready2GoActivity";
    /**
     * Set only by onAddAccountSuccess; onAddRequestEnd skips finish() while it is true, so the
     * sync options result can still come back here.
     */
    private boolean accountAdded;
    /**
     * Stays null until registration starts, so before then onBackPressed (and the Cancel button)
     * clears the staged keys and finishes.
     */
    private AccountEasRegisterTask registerTask;
    private SetAccountData accountData;
    private Button cancelButton;
    /**
     * Copied from the launch intent; consulted only when the sync options screen answers
     * RESULT_GO_MAILBOX.
     */
    private boolean jumpToMailbox = false;
    /**
     * True from launching the verifier until its result arrives; this is the value written by
     * onSaveInstanceState.
     */
    private boolean isVerifyingSsl = false;
    /**
     * Restored copy of isVerifyingSsl from a saved state; onResume consumes it once and reruns
     * validateAndRegister.
     */
    private boolean sslVerifyPending = false;

    /**
     * Launches this activity for a result under REQUEST_CODE_READY2GO, passing the jump-to-mailbox
     * choice as an intent extra.
     */
    public static void start(Activity parent, boolean isJumpToMailbox){
        Intent intent = new Intent(parent, Ready2GoActivity.class);
        intent.putExtra("KEY_JUMP_TO_MAILBOX", isJumpToMailbox);
        parent.startActivityForResult(intent, REQUEST_CODE_READY2GO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setaccount_connect_server);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);

        // A missing extra leaves jumpToMailbox false, so RESULT_GO_MAILBOX then finishes without
        // opening the returned intent.
        if (getIntent() != null) {
            jumpToMailbox = getIntent().getBooleanExtra("KEY_JUMP_TO_MAILBOX", false);
        }

        // Paired with unregisterActivity in onDestroy.
        ActivityController.get().registerActivity(this);

        if(savedInstanceState != null){
            sslVerifyPending = savedInstanceState.getBoolean("SAVED_DATA_IS_SSL_VERIFICATING", false);
        }

        TextView ctx = (TextView)findViewById(R.id.txtAccountNewConnectContext);
        ctx.setText(getString(R.string.ready2go_email_setupwizard_eas_account));

        cancelButton = (Button) findViewById(R.id.AccountNewConnectServer_btnCancel);
        cancelButton.setEnabled(true);
        // Cancel goes through onBackPressed, so it cancels a running register task, or finishes the
        // activity when no task was started.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Order matters: validateAndRegister reads accountData, which loadAccountFromPreferences
        // creates.
        loadAccountFromPreferences();
        if (!sslVerifyPending) {
            validateAndRegister();
        }
    }

    private void loadAccountFromPreferences() {
        final EmailCommonPreferences preference = EmailCommonPreferences.getPreferences();
        // Every staged key is prefixed with this count, e.g. a count of 2 reads
        // "2R2G_mailAddress"; with no count stored, the prefix is "0".
        int accountCount = preference.getIntValue("R2G_accountCount", 0);

        String mailAddress = preference.getStringValue(accountCount+"R2G_mailAddress", "");
        String incomingServerAddress = preference.getStringValue(accountCount+"R2G_incommingServerAddress", "");
        String incommingLoginUserID = preference.getStringValue(accountCount+"R2G_incommingLoginID", "");
        String incommingLoginPassword = preference.getStringValue(accountCount+"R2G_incommingLoginPassword", "");
        String outgoingServerAddress = preference.getStringValue(accountCount+"R2G_outgoingServerAddress", "");
        String accountName = preference.getStringValue(accountCount+"R2G_accountName", "");

        String needSecureConnectionForIncomming = preference.getStringValue(accountCount+"R2G_needSecureConnectionForIncomming", "");
        String needSecureConnectionForOutgoing = preference.getStringValue(accountCount+"R2G_needSecureConnectionForOutgoing", "");

        String easSyncEmail = preference.getStringValue(accountCount+"R2G_easSyncEmail", "");
        String easSyncContacts = preference.getStringValue(accountCount+"R2G_easSyncContacts", "");
        String easSyncCalendar = preference.getStringValue(accountCount+"R2G_easSyncCalendar", "");
        String easSyncTasks = preference.getStringValue(accountCount+"R2G_easSyncTask", "");
        String easSyncSMS = preference.getStringValue(accountCount+"R2G_easSyncSMS", "");

        int iNeedSecureConnectionForIncomming = parseSecureFlag(needSecureConnectionForIncomming);
        int iNeedSecureConnectionForOutgoing = parseSecureFlag(needSecureConnectionForOutgoing);

        // Email sync defaults to on when its key is absent or not "0"/"1"; contacts, calendar,
        // tasks and SMS default to off.
        boolean isSyncEmail = parseBoolean(easSyncEmail,true);
        boolean isSyncContacts = parseBooleanOrFalse(easSyncContacts);
        boolean isSyncCalendar = parseBooleanOrFalse(easSyncCalendar);
        boolean isSyncTasks = parseBooleanOrFalse(easSyncTasks);
        boolean isSyncSMS = parseBooleanOrFalse(easSyncSMS);

        LGEmailLog.d(TAG, "R2G_mailAddress = " + mailAddress);
        LGEmailLog.d(TAG, "R2G_incommingServerAddress = " + incomingServerAddress);
        LGEmailLog.d(TAG, "R2G_incommingLoginID = " + incommingLoginUserID);
        LGEmailLog.d(TAG, "R2G_outgoingServerAddress = " + outgoingServerAddress);
        LGEmailLog.d(TAG, "R2G_accountName = " + accountName);
        LGEmailLog.d(TAG, "R2G_needSecureConnectionForIncomming = " + iNeedSecureConnectionForIncomming);
        LGEmailLog.d(TAG, "R2G_needSecureConnectionForOutgoing = " + iNeedSecureConnectionForOutgoing);
        LGEmailLog.d(TAG, "R2G_easSyncEmail = " + isSyncEmail);
        LGEmailLog.d(TAG, "R2G_easSyncContacts = " + isSyncContacts);
        LGEmailLog.d(TAG, "R2G_easSyncCalendar = " + isSyncCalendar);
        LGEmailLog.d(TAG, "R2G_easSyncTask = " + isSyncTasks);
        LGEmailLog.d(TAG, "R2G_easSyncSMS = " + isSyncSMS);

        accountData = new SetAccountData();
        // The same address fills both the generic and the EAS address fields.
        accountData.setEmailAddress(mailAddress); // MS email format.
        accountData.setEASEmailAddress(mailAddress); // MS email format
        accountData.setUserId(incommingLoginUserID);
        accountData.setDomain(outgoingServerAddress);
        accountData.setEASDomain(outgoingServerAddress);
        accountData.setAccountName(accountName);
        accountData.setSyncEmail(isSyncEmail);
        accountData.setSynContacts(isSyncContacts);
        accountData.setSynCalendar(isSyncCalendar);
        accountData.setSyncTasks(isSyncTasks);
        accountData.setSyncSms(isSyncSMS);
        accountData.setEASPassword(incommingLoginPassword);
        // The server is chosen by plain substring match anywhere in the address. An address
        // containing one of the first four domain fragments uses a fixed host, and the full
        // address becomes the EAS user name. Otherwise the staged incoming server and login ID are
        // used.
        if(mailAddress.contains("hotmail.") || mailAddress.contains("outlook.")
            || mailAddress.contains("live.") || mailAddress.contains("msn.")) {
            accountData.setEASServerAddress("m.hotmail.com");
            accountData.setEASUserName(mailAddress);
        } else if(mailAddress.contains("synchronoss.")) {
            accountData.setEASServerAddress("m.outlook.com");
            accountData.setEASUserName(mailAddress);
        } else {
            accountData.setEASServerAddress(incomingServerAddress); // Exchange format
            accountData.setEASUserName(incommingLoginUserID); // Exchange format
        }
        // The fixed EAS settings start with plain SSL and accept-all off. A first pass through
        // validateAndRegister therefore always goes through server verification.
        accountData.setFlowMode(SetAccountData.FlowMode.FLOW_MODE_EAS_ADD_ACCOUNT);
        accountData.setFromStart(SetAccountData.FromStart.READY2GO);
        accountData.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS);
        accountData.setDescription("Microsoft Exchange");
        accountData.setAccountTypeBase(new EASAccountType());
        accountData.setEASUseSSL(true);
        accountData.setEASAcceptAllCertificates(false);
        accountData.setEASNeedSecureConnection(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL); // always use SSL
        accountData.setEASPortNumber(Integer.parseInt("443"));
        accountData.setClientCertificateAlias(null);
    }

    private void validateAndRegister() {
        // Too many accounts: the staged keys are dropped and the activity finishes with a toast,
        // before any network work.
        if (!AccountController.get().checkMaxAccount()) {
            LGEmailLog.w("max account count reached during R2G");
            clearPreferences();
            ToastEx.showToast(this, getString(R.string.sp_cannot_add_more_accounts));
            finish();
            return;
        }

        // Invalid data also discards the staged keys, so the next run reads the previous count's
        // entries.
        if (!SetupWizardUtil.validateSetAccountData(this, accountData)) {
            LGEmailLog.w("incomingUsername empty or incomingAddress empty");
            clearPreferences();
            finish();
            return;
        }

        // Trust-all is set only by the verifier's SSL_CONTINUE result. If registration is
        // re-entered after that, verification is skipped and the task starts at once.
        if ( accountData.getEASNeedSecureConnection()==
                EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL) {
            registerTask = new AccountEasRegisterTask(this, accountData);
            registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return;
        }

        LGEmailLog.d(TAG, "call SSLCertificateCheckerTask.");
        startServerVerification();
    }

    private void startServerVerification(){
        try {
            // The verifier is reached through its action in the Exchange app, named as the
            // intent's package. If nothing handles it, startActivityForResult throws
            // ActivityNotFoundException and an enable-app dialog is shown instead.
            Intent verifyIntent = new Intent("com.lge.exchange.action.VERIFY_SERVER");
            verifyIntent.putExtra("ServerVerifier.server", accountData.getEASServerAddress());
            verifyIntent.putExtra("ServerVerifier.port", accountData.getEASPortNumber());
            verifyIntent.putExtra("ServerVerifier.clientcert", accountData.getClientCertificateAlias());
            verifyIntent.putExtra("ServerVerifier.type", ServerCertificateVerifier.SetupType.READY2GO);
            verifyIntent.putExtra("ServerVerifier.domain", accountData.getEASDomain());
            verifyIntent.putExtra("ServerVerifier.login", accountData.getEASSUserName());
            verifyIntent.putExtra("ServerVerifier.password", accountData.getEASSPassword());
            verifyIntent.putExtra("ServerVerifier.flags", accountData.getEASNeedSecureConnection().swigValue());
            verifyIntent.setPackage(EmailServiceUtils.EXCHANGE_PACKAGE);
            startActivityForResult(verifyIntent, REQUEST_CODE_VERIFY_SERVER);
        }
        catch ( ActivityNotFoundException ex ) {
            SetupWizardUtil.showEnableAppDialog(this);
            LGEmailLog.e( "EAS apk not installed" );
        }
        // Set even when the launch threw, so a later save or restore will try verification again.
        isVerifyingSsl = true;
    }

    /**
     * Null or empty gives 0; otherwise the trimmed text is parsed, e.g. " 2 " gives 2. Non-numeric
     * text throws NumberFormatException, which is not caught here.
     */
    private int parseSecureFlag(String needSecureConnectionForIncomming) {
        if (needSecureConnectionForIncomming == null || needSecureConnectionForIncomming.isEmpty()) {
            return 0;
        }
        else {
            return Integer.parseInt(needSecureConnectionForIncomming.trim());
        }
    }

    private boolean parseBooleanOrFalse(String sync) {
        return parseBoolean(sync, false);
    }

    /**
     * Only the exact strings "0" and "1" are recognised; anything else keeps the default, e.g.
     * "true" with default false returns false.
     */
    private boolean parseBoolean(String sync, boolean defaultVal) {
        boolean val = defaultVal;

        if (sync != null && sync.length() > 0) {
            if (sync.equals("0")) {
                val = false;
            }
            else if (sync.equals("1")) {
                val = true;
            }
        }
        return val;
    }

    @Override
    protected void onResume() {
        LGEmailLog.d(TAG, "onResume()");
        // Cleared before the call so that only the first resume after restoration repeats
        // validation.
        if(sslVerifyPending){
            sslVerifyPending = false;
            validateAndRegister();
        }
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Window window = getWindow();
        // Re-reads the themed window background and reapplies it after a configuration change;
        // nothing is applied if it resolves to null.
        TypedArray ta = obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        Drawable drawable = ta.getDrawable(0);
        ta.recycle();
        if(window != null && drawable != null) {
            window.setBackgroundDrawable(drawable);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LGEmailLog.d(TAG, "onSaveInstanceState()");
        // Saved under the same key that onCreate reads back into sslVerifyPending.
        outState.putBoolean("SAVED_DATA_IS_SSL_VERIFICATING", isVerifyingSsl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Sets the task's cancel flag and asks it to cancel; without a task the staged keys are
        // cleared and the activity finishes.
        if (registerTask != null) {
            registerTask.setCancelFlag(true);
            registerTask.onCancelRequest();
        } else {
            clearPreferences();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityController.get().unregisterActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LGEmailLog.x(TAG, "onActivityResult(requestCode = " + requestCode + ", resultCode = " + resultCode + ")");
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch of the sync-options case ends in break, so it never falls into the
        // verify-server case.
        switch (requestCode) {
        case REQUEST_CODE_SYNC_OPTIONS:
            // RESULT_OK reports success to the caller and launches any intent the child returned;
            // a failed launch is only printed and the activity still finishes.
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                if (data != null) {
                    try {
                        startActivity(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finish();
                break;
            } else if (resultCode == RESULT_GO_MAILBOX) {
                setResult(Activity.RESULT_OK);
                if (data != null && true == jumpToMailbox) {
                    try {
                        startActivity(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finish();
                break;
            }
            else {
                finish();
                break;
            }
        case REQUEST_CODE_VERIFY_SERVER:
            // result of the external server certificate verification
            isVerifyingSsl = false;
            sslVerifyPending = false;
            // Defaults to 1, the SSL_CANCEL path, so a missing result intent or missing extra adds
            // no account.
            int exResult = 1;

            if(null != data) {
                exResult = data.getIntExtra("ServerVerifier.result", 1);
            }

            boolean doAddAccount = false;
            switch(exResult) {
                // SSL_LOAD_COMPLETE keeps normal certificate checking and proceeds to
                // registration.
                case 3:
                    LGEmailLog.d(TAG, "SSL_LOAD_COMPLETE");
                    accountData.setEASNeedSecureConnection(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL);
                    doAddAccount = true;
                    break;

                case 4:
                    LGEmailLog.d(TAG, "SSL_LOAD_FAILED");
                    ToastEx.showToast(this, getString(R.string.sp_cannot_connect_to_server));
                    doAddAccount = false;
                    break;

                case 1:
                    LGEmailLog.d(TAG, "SSL_CANCEL");
                    doAddAccount = false;
                    break;

                // SSL_CONTINUE switches to accepting all certificates for this account, then
                // registers.
                case 5:
                    LGEmailLog.d(TAG, "SSL_CONTINUE");
                    accountData.setEASAcceptAllCertificates(true);
                    accountData.setEASNeedSecureConnection(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL);
                    doAddAccount = true;
                    break;

                case 6:
                    LGEmailLog.d(TAG, "TIMER_EXPIRED");
                    ToastEx.showToast(this, getString(R.string.weather_server_unavailable_NORMAL), Toast.LENGTH_SHORT);
                    doAddAccount = false;
                    break;

                default:
                    LGEmailLog.w(TAG, "Unexpected result : "+exResult);
                    doAddAccount = false;
                    break;
            }

            // Only SSL_LOAD_COMPLETE and SSL_CONTINUE reach here; the other results leave the
            // activity open without starting a task.
            if(true == doAddAccount) {
                registerTask = new AccountEasRegisterTask(this, accountData);
                registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            break;
        }
    }

    /**
     * Records success so onAddRequestEnd keeps the activity alive, then passes the created account
     * on to the sync options screen.
     */
    @Override
    public void onAddAccountSuccess(MailAccount account) {
        accountAdded = true;
        accountData.setMailAccount(account);
        SyncOptionsActivity.start(this, accountData);
    }

    @Override
    public void onAddAccountFail(int nLastError) {
        LGEmailLog.d(TAG, "onAddAccountFail");
        cancelIncompleteAccounts();
    }


    @Override
    public void onAddAccountFailInvalidAccount(int nLastError) {
        LGEmailLog.d(TAG, "onAddAccountFailInvalidAccount");
        cancelIncompleteAccounts();
    }


    @Override
    public void onAddAccountFailCertificate() {
        LGEmailLog.d(TAG, "onAddAccountFailCertificate");
        cancelIncompleteAccounts();
    }


    @Override
    public void onAddAccountFailNetworkError(int nLastError) {
        LGEmailLog.d(TAG, "onAddAccountFailNetworkError");
        cancelIncompleteAccounts();
    }


    /**
     * A user cancel does no cleanup here; onAddRequestEnd still clears the staged keys and
     * finishes.
     */
    @Override
    public void onAddAccountFailUserCancel() {
    }

    @Override
    public void onAddRequestEnd() {
        LGEmailLog.d(TAG, "onAddRequestEnd");
        // Runs on success and failure alike, so the staged keys are consumed exactly once per
        // registration attempt.
        clearPreferences();
        if (!accountAdded) {
            finish();
        }
    }

    @Override
    public void onRequestRedirectedServer(String bindServerName) {
    }

    /**
     * Only incomplete EAS accounts whose address equals the EAS email address are touched. Entries
     * with a null address are skipped. Each match first has its pending add cancelled, then is
     * removed with an EndTaskRemoveAccount end task.
     */
    private void cancelIncompleteAccounts() {
        for (MailAccount account : AccountController.get().getEASAccountListUncomplete()) {
            String email = account.getMailAddress();
            if (email == null || !email.equals(accountData.getEASEmailAddress())) {
                continue;
            }
            EventController controller = new EventController(getApplicationContext());
            controller.cancelAddAccount(AsyncEventSet.createCancelAddAccountReq(account, false));

            controller.removeAccount(AsyncEventSet.createRemoveAccountReq(account)
                            .setEndTaskOnWorker(new EndTaskRemoveAccount(account)));
        }
    }

    /**
     * Removes the keys for the current prefix, then moves the count back one, e.g. a count of 2
     * clears "2R2G_*" and leaves 1, so the next run reads "1R2G_*".
     */
    private void clearPreferences() {
        EmailCommonPreferences preference = EmailCommonPreferences.getPreferences();
        int accountCount = preference.getIntValue("R2G_accountCount", 0);
        preference.removeValue(accountCount+"R2G_mailAddress");
        preference.removeValue(accountCount+"R2G_incommingServerAddress");
        preference.removeValue(accountCount+"R2G_incommingLoginID");
        preference.removeValue(accountCount + "R2G_incommingLoginPassword");
        preference.removeValue(accountCount+"R2G_outgoingServerAddress");
        preference.removeValue(accountCount+"R2G_accountName");
        preference.removeValue(accountCount+"R2G_incommingProtocolType");
        preference.removeValue(accountCount+"R2G_easSyncEmail");
        preference.removeValue(accountCount+"R2G_easSyncContacts");
        preference.removeValue(accountCount+"R2G_easSyncCalendar");
        preference.removeValue(accountCount+"R2G_easSyncTask");
        preference.removeValue(accountCount+"R2G_easSyncSMS");
        preference.setIntValue("R2G_accountCount", accountCount-1);
    }
}
