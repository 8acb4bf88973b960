/*
 * Runs the sign-in step of account setup: it takes the setup data passed in through the intent,
 * starts account-creation tasks in the background, and reacts to their callbacks. The next and
 * manual buttons lead to auto-discovery, a manual or OAuth path, or, for Exchange (EAS) accounts,
 * a server-verification activity in the Exchange package. The shared accountData object carries
 * every setting between the tasks and the activities started from here, and flowMode records which
 * path is running. Buttons are disabled when a task or the verifier starts and re-enabled by
 * onAddRequestEnd or by the verifier's result. onActivityResult collects the verifier outcome,
 * OAuth tokens and the result codes of later setup screens, and decides whether to continue, send
 * a result back or finish.
 */
package com.lge.email.ui.setupwizard;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lge.android.email.service.EmailServiceUtils;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.ActivityController;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SetAccountData;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.permission.PermissionHelper;
import com.lge.email.policy.mdm.MDMUpdateManager;
import com.lge.email.ui.FloatingUtil;
import com.lge.email.ui.setupwizard.data.EASAccountType;
import com.lge.email.ui.setupwizard.data.UnKnownAccountType;
import com.lge.email.ui.setupwizard.register.AccountEasRegisterTask;
import com.lge.email.ui.setupwizard.register.AccountRegisterBase;
import com.lge.email.ui.setupwizard.register.AccountSettingManualTask;
import com.lge.email.ui.setupwizard.register.AccountSettingOauthTask;
import com.lge.email.ui.setupwizard.register.AccountSettingTask;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.Util;
import com.lge.exchangecommon.ServerCertificateVerifier;

public class LoginActivity extends LoginActivityComp implements AccountRegisterBase.AccountRegisterCallbacks {
    private final String logTag = "LoginActivity";

    /**
     * Packs the setup data under the key that onCreate reads back, so the two keys must stay
     * identical; the caller gets the final result under request code 502.
     */
    public static void start(Activity context, SetAccountData setAccountData) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("EmailSetupAccountInfo", setAccountData.initialStaticValue());
        context.startActivityForResult(intent, 502);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FloatingUtil.closeFloatingWindow(this);
        ActivityController.get().registerActivity(this);

        // The extra is cast without a check, so starting this activity without a SetAccountData
        // under this key fails here.
        accountData = (SetAccountData) this.getIntent().getExtras().getSerializable("EmailSetupAccountInfo");
        startMode = accountData.getFromStart();
        LGEmailLog.x(logTag, "startMode = " + startMode);

        // Any of the three setup-wizard entry points switches on wizard styling, which changes the
        // click listeners below and the verifier GUI style in prefillFromCarrier.
        if (startMode == SetAccountData.FromStart.APP_SETUP_WIZARD
            || startMode == SetAccountData.FromStart.START_SETUP_WIZARD
            || startMode == SetAccountData.FromStart.START_SETUP_WIZARD_SUMMARY ) {
            setSetupWizard(true);
        }

        if (savedInstanceState != null) {
            // Restores whether the server verifier was open when the previous instance saved its
            // state; see onSaveInstanceState.
            restoredSslVerifying = savedInstanceState.getBoolean("SAVED_DATA_IS_SSL_VERIFICATING", false);
        }

        // An account type that is not yet known puts the screen in edit mode, and isEditMode() is
        // then passed to AccountSettingTask by the auto-setup paths.
        if (accountData.getAccoutTypeBase() instanceof UnKnownAccountType) {
            setEditMode(true);
        }

        // Compares the account description with a localized resource string without regard to
        // case; when they match, the manual button takes the EAS manual path in doManual.
        isNormalSyncApp = getString(R.string.sp_sync_app_name_NORMAL).equalsIgnoreCase(accountData.getDescription());
        // accountData, the wizard flag and the edit-mode flag are all set before super.onCreate,
        // so they are already in place when the superclass onCreate runs.
        super.onCreate(savedInstanceState);
        // Without the core setup permissions the activity closes at once and no button listeners
        // are attached.
        if (!PermissionHelper.checkSetupSettingWizardCorePermissions(this)) {
            finish();
        } else if (nextButton == null || manualButton == null) {
        } else if (!isSetupWizard()) {
            // Outside the wizard both buttons share one listener that dispatches on the view id;
            // the wizard branch below calls the same two methods through its own anonymous
            // listeners.
            nextButton.setOnClickListener(buttonClickListener);
            manualButton.setOnClickListener(buttonClickListener);
        } else {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showGenericDomainFields();
                }
            });
            manualButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doManual(view);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // The restored flag is consumed on the first resume after a restore, so this block runs at
        // most once per restored instance.
        if (restoredSslVerifying) {
            restoredSslVerifying = false;
            if (accountData.getAccoutTypeBase() instanceof EASAccountType) {
            }
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the live flag, which prefillFromCarrier sets and the request-code-1 result clears,
        // so a recreated activity can tell the verifier was open.
        outState.putBoolean("SAVED_DATA_IS_SSL_VERIFICATING", sslVerifying);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LGEmailLog.d(" [LGE-POLICY] LoginActivity onPause()");
        // Runs on every pause, after the superclass pause.
        MDMUpdateManager.get().updateConfigDisplay(this, false);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerActivity call in onCreate.
        ActivityController.get().unregisterActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the user backs out of an EAS setup, an account row for this address whose EAS login
        // never completed is deleted. A primary key of -1 is treated as no stored account, and in
        // that case nothing is deleted.
        if (accountData.getAccoutTypeBase() instanceof EASAccountType) {
            MailAccount mailAccount = AccountController.get().getAccountByAddressIncludeUncompleteEas(accountData.getEmailAddress());
            if (mailAccount.getPrimaryKey() != -1 && !mailAccount.getEasLoginComplete()) {
                AccountController.get().deleteAccount(mailAccount.getPrimaryKey());
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Clears all notifications only when the window gains focus and the hide-notification
        // setting is on; -1 is the id argument passed along with the ALL cancel type.
        if (NotificationUtil.isHideNoti() && hasFocus) {
            NotificationUtil.cancelNotification(this, NotificationUtil.NotificationCancelType.ALL, -1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the hidden activity with debug enabled.
     *
     * @param activity activity used to start it
     */
    public static void openHiddenSettings(Activity activity) {
        final Intent intent = new Intent("com.lge.email.action.HIDDEN_ACTIVITY");
        intent.putExtra("AccountSettings.enable_debug", true);
        activity.startActivity(intent);
    }

    /**
     * Set from saved state in onCreate and cleared in onResume.
     */
    boolean restoredSslVerifying = false;
    /**
     * True when the account description equals the localized sync-app name; chosen once in
     * onCreate and read only by doManual.
     */
    private boolean isNormalSyncApp = false;

    /**
     * True from the moment prefillFromCarrier launches the verifier until its result arrives under
     * request code 1.
     */
    boolean sslVerifying = false;

    @Override
    public void onAddAccountFailNetworkError(int detailResult) {
        LGEmailLog.x(logTag, "onAddAccountFailNetworkError: detailResult = " + detailResult);
        if (accountData.getAccoutTypeBase() instanceof EASAccountType) {
            accountData.setFlowMode(SetAccountData.FlowMode.FLOW_MODE_EAS_ADD_ACCOUNT);
            EASSetupActivity.start(this, accountData);
        }
    }

    @Override
    public void onAddAccountSuccess(MailAccount mailAccount) {
        accountData.setMailAccount(mailAccount);
        if (accountData.getAccoutTypeBase() instanceof EASAccountType) {
            // After EAS auto-discovery the discovered server settings are copied into accountData
            // before verification. Any incoming secure type other than NONE turns SSL on, so both
            // SSL and TLS set EASUseSSL to true.
            if (accountData.getFlowMode() == SetAccountData.FlowMode.FLOW_MODE_EAS_AUTO_DISCOVERY) {
                if (mailAccount.getNeedSecureConnectionForIncoming() == EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE) {
                    accountData.setEASUseSSL(false);
                } else {
                    accountData.setEASUseSSL(true);
                }
                accountData.setEASPortNumber(mailAccount.getIncomingServerPortNumber());
                accountData.setDomain(mailAccount.getDomain());
                accountData.setEASUserName(mailAccount.getIncomingLoginID());
                accountData.setEASPassword(mailAccount.getIncomingLoginPassword());
                accountData.setIncomingProtocolType(mailAccount.getIncomingProtocolType());
                accountData.setNeedSecureConnectionForIncoming(mailAccount.getNeedSecureConnectionForIncoming());

                accountData.setEASServerAddress(mailAccount.getIncomingServerAddress());
                accountData.setClientCertificateAlias(mailAccount.getClientCertificateAlias());
                accountData.setEASServerCertificate(mailAccount.getServerCertificate());
                LGEmailLog.d(logTag, "call SSLCertificateCheckerTask.");
                // Hands the copied settings to the Exchange server verifier; its outcome comes
                // back under request code 1, where AccountEasRegisterTask may be started in EAS
                // add-account mode.
                prefillFromCarrier();
            } else {
                LGEmailLog.d(logTag,"Success add account. Go to next step.");
                // Any other EAS flow mode has already registered the account, so the flow moves on
                // to sync options.
                accountData.setFlowMode(SetAccountData.FlowMode.FLOW_MODE_EAS_ADD_ACCOUNT);
                SyncOptionsActivity.start(LoginActivity.this, accountData);
            }
        } else {
            SyncOptionsActivity.start(LoginActivity.this, accountData);
        }
    }

    @Override
    public void onAddAccountFail(int detailResult) {
        LGEmailLog.x(logTag, "onAddAccountFail: detailResult = " + detailResult);
        if (accountData.getAccoutTypeBase() instanceof EASAccountType) {
            accountData.setFlowMode(SetAccountData.FlowMode.FLOW_MODE_EAS_ADD_ACCOUNT);
            ToastEx.showToast(this, getString(R.string.auto_setup_did_not_complete), Toast.LENGTH_SHORT);
            EASSetupActivity.start(this, accountData);
        }
    }

    @Override
    public void onAddAccountFailInvalidAccount(int detailResult) {

    }

    @Override
    public void onAddAccountFailUserCancel() {
        // Only the direct-EAS-OAuth mode closes the activity on user cancel; in other modes the
        // screen stays open.
        if (Util.isDirectEASOauth(accountData.getDescription())) {
            finish();
        }
    }

    @Override
    public void onAddAccountFailCertificate() {
        LGEmailLog.x(logTag, "onAddAccountFailCertificate");
        // Both values are read before either is changed, so the outgoing switch sees the original
        // outgoing type.
        EEMAIL_SECURE_CONNECTION_TYPE secureTypeIn = accountData.getNeedSecureConnectionForIncoming();
        EEMAIL_SECURE_CONNECTION_TYPE secureTypeOut = accountData.getNeedSecureConnectionForOutgoing();

        // Switch the secure connection types to their trust-all variants and retry.
        switch (secureTypeIn) {
            case eEMAIL_SECURE_CONNECTION_TYPE_NONE:
                accountData.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
                break;

            case eEMAIL_SECURE_CONNECTION_TYPE_SSL:
            case eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL:
                accountData.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL);
                break;

            case eEMAIL_SECURE_CONNECTION_TYPE_TLS:
            case eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL:
                accountData.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL);
                break;
        }
        switch (secureTypeOut) {
            case eEMAIL_SECURE_CONNECTION_TYPE_NONE:
                accountData.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
                break;

            case eEMAIL_SECURE_CONNECTION_TYPE_SSL:
            case eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL:
                accountData.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL);
                break;

            case eEMAIL_SECURE_CONNECTION_TYPE_TLS:
            case eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL:
                accountData.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL);
                break;
        }

        // Starts the retry with the relaxed types; buttons stay disabled until onAddRequestEnd.
        configureTitle();
    }

    @Override
    public void onAddRequestEnd() {
        // Pairs with the setButtonsEnabled(false) calls made before tasks and the verifier start.
        setButtonsEnabled(true);
    }

    @Override
    public void onRequestRedirectedServer(String redirectServer) {
        // Replaces the server address with the redirect target and registers again with the same
        // data, so a further redirect leads back into this method.
        accountData.setEASServerAddress(redirectServer);
        new AccountEasRegisterTask(this, accountData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected void configureTitle() {
        // Disables buttons before the background check; the task started below ends with
        // onAddRequestEnd, which enables them again.
        setButtonsEnabled(false);
        Util.runAsync(new Runnable() {
            public void run() {
                // An address that already has a completed account gets the error dialog rather
                // than a retry; otherwise AccountSettingTask runs again with edit mode off.
                if (true == SetupWizardUtil.hasCompletedAccount(accountData.getEmailAddress())) {
                    showUserNameLayout();
                } else {
                    new AccountSettingTask(LoginActivity.this, accountData, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
    }

    protected void showUserNameLayout() {
        FragmentManager fragmentManager = getFragmentManager();
        String tag = "ErrorDialog";
        // Looks up the dialog by tag first, so repeated calls add at most one ErrorDialog while it
        // is showing.
        Fragment dialog = fragmentManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = SetupWizardUtil.ErrorDialog.newInstance(getApplicationContext());
            fragmentManager.beginTransaction().add(dialog, tag).commit();
        }
    }

    /**
     * True only for EAS accounts; showGenericDomainFields uses it to choose between the EAS and
     * the general auto-setup path.
     */
    protected boolean bindViews() {
        if (accountData.getAccoutTypeBase() instanceof EASAccountType) {
            return true;
        }
        return false;
    }

    public void fillExchangeFields() {
        prefillFromCarrier();
    }

    private void prefillFromCarrier() {
        // Builds the request for the Exchange server-verification activity in the Exchange package
        // and waits for its answer under request code 1. If that package has no matching activity,
        // the user is offered a dialog to enable the app, and sslVerifying and the buttons are
        // left unchanged.
        try {
            Intent i = new Intent("com.lge.exchange.action.VERIFY_SERVER");
            i.putExtra("ServerVerifier.server", accountData.getEASServerAddress());
            i.putExtra("ServerVerifier.port", accountData.getEASPortNumber());
            i.putExtra("ServerVerifier.clientcert", accountData.getClientCertificateAlias());

            // A stored access token marks the OAuth route, so the verifier gets the token and
            // MANUALSETUP; without one it gets AUTOSETUP.
            if (!TextUtils.isEmpty(accountData.getAccessToken())) {
                LGEmailLog.e("LMG notEMPTY Manual");
                i.putExtra("ServerVerifier.type", ServerCertificateVerifier.SetupType.MANUALSETUP);
                i.putExtra("ServerVerifier.accesstoken", accountData.getAccessToken());
            } else {
                LGEmailLog.e("LMG AUTOSETUP");
                i.putExtra("ServerVerifier.type", ServerCertificateVerifier.SetupType.AUTOSETUP);
            }
            // Setup-wizard screens request the GMS-style verifier layout; other entry points
            // request the normal one.
            if (isSetupWizard()) {
                i.putExtra("ServerVerifier.guistyle", ServerCertificateVerifier.GuiStyle.GMSSTYLE);
            } else {
                i.putExtra("ServerVerifier.guistyle", ServerCertificateVerifier.GuiStyle.NORMAL);
            }
            i.putExtra("ServerVerifier.domain", accountData.getEASDomain());
            i.putExtra("ServerVerifier.login", accountData.getEASSUserName());
            i.putExtra("ServerVerifier.password", accountData.getEASSPassword());
            // Sends the incoming secure-connection type as its numeric SWIG value.
            i.putExtra("ServerVerifier.flags", accountData.getNeedSecureConnectionForIncoming().swigValue());
            i.setPackage(EmailServiceUtils.EXCHANGE_PACKAGE);
            startActivityForResult(i, 1);
            // Set only after startActivityForResult returns without throwing.
            setButtonsEnabled(false);
            sslVerifying = true;
        } catch (ActivityNotFoundException e) {
            LGEmailLog.e("EAS apk not installed");
            SetupWizardUtil.showEnableAppDialog(this);
        }
    }

    public void showGenericDomainFields() {

        // With an access token already stored, the OAuth task runs directly; the keyboard and the
        // EAS or general auto-setup choice apply only to the password route.
        if (!TextUtils.isEmpty(accountData.getAccessToken())) {
            splitDomainUser();
        } else {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            if (bindViews()) setupDomainSpinner();
            else setupVzwDomainSpinner();
        }
    }

    public void doManual(View view) {
        // The sync-app description takes the EAS manual path. Otherwise the debug check runs
        // first, and the general manual path only starts when it does not match.
        if (isNormalSyncApp) {
            setupTclDomain();
        } else if (!tryDebugLogin(view)) {
            getDomainArrayRes();
        }
    }

    private Boolean setupDomainAdapter() {
        String email = accountData.getEmailAddress();

        // Valid means non-null and accepted by Util.isValidEmail; every setup path shows the
        // invalid-address toast when this returns false.
        if (email != null && Util.isValidEmail(email)) {
            return true;
        } else {
            return false;
        }
    }

    private void setupDomainSpinner() {
        LGEmailLog.d("easAutoSetup()");

        // The flow mode is set before the fields are saved, so saveAccountData and the task see
        // auto-discovery mode.
        accountData.setFlowMode(SetAccountData.FlowMode.FLOW_MODE_EAS_AUTO_DISCOVERY);
        autoFillUsername();

        saveAccountData();

        // Checks run in a fixed order: address format, full account validation, network
        // connection, then duplicate address; only when all pass does auto-discovery start. The
        // account validation and the network check are made only on this EAS path.
        if (setupDomainAdapter() == false) {
            ToastEx.showToast(this, getString(R.string.sp_Invaiid_email_addres_NORMAL));
        } else if (!SetupWizardUtil.validateSetAccountData(this, accountData)) {
            LGEmailLog.d(logTag, "Invalid account.");
        } else if (!ConnectivityUtil.isConnected()) {
            ToastEx.showToast(this, getString(R.string.sp_Network_unavailable_NORMAL), Toast.LENGTH_SHORT);
        } else if (SetupWizardUtil.hasCompletedAccount(accountData.getEmailAddress())) {
            LGEmailLog.d(logTag, "Duplicated account.");
            // A duplicate address shows the error dialog rather than starting a task.
            Util.runAsync(new Runnable() {
                public void run() {
                    showUserNameLayout();
                }
            });
        } else {
            try {
                LGEmailLog.d(logTag, "[Setup]Reuqest auto discovery.");
                new AccountSettingTask(this, accountData, isEditMode()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
                ToastEx.showToast(this, getString(R.string.sp_Network_unavailable_NORMAL));
                LGEmailLog.e(logTag, "[Setup]Fail to add account.");
                onAddAccountFail(0);
            }
        }
    }

    private void setupVzwDomainSpinner() {
        LGEmailLog.d("commonAutoSetup()");

        // Same sequence as setupDomainSpinner but in normal add-account mode, with no account
        // validation or network check before the task.
        accountData.setFlowMode(SetAccountData.FlowMode.FLOW_MODE_NORMAL_ADD_ACCOUNT);
        autoFillUsername();
        saveAccountData();

        if (setupDomainAdapter() == false) {
            ToastEx.showToast(this, getString(R.string.sp_Invaiid_email_addres_NORMAL));
        } else if (SetupWizardUtil.hasCompletedAccount(accountData.getEmailAddress())) {
            LGEmailLog.d(logTag, "Duplicated account.");
            Util.runAsync(new Runnable() {
                public void run() {
                    showUserNameLayout();
                }
            });
        } else {
            new AccountSettingTask(this, accountData, isEditMode()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void setupTclDomain() {
        LGEmailLog.d("easManualSetup()");

        // EAS add-account mode with AccountSettingTask always in non-edit mode, whatever
        // isEditMode() returns.
        accountData.setFlowMode(SetAccountData.FlowMode.FLOW_MODE_EAS_ADD_ACCOUNT);

        autoFillUsername();
        saveAccountData();

        if (setupDomainAdapter() == false) {
            ToastEx.showToast(this, getString(R.string.sp_Invaiid_email_addres_NORMAL));
        } else if (SetupWizardUtil.hasCompletedAccount(accountData.getEmailAddress())) {
            LGEmailLog.d(logTag, "Duplicated account.");
            Util.runAsync(new Runnable() {
                public void run() {
                    showUserNameLayout();
                }
            });
        } else {
            new AccountSettingTask(this, accountData, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void getDomainArrayRes() {
        LGEmailLog.d("commonManualSetup()");

        accountData.setFlowMode(SetAccountData.FlowMode.FLOW_MODE_NORMAL_ADD_ACCOUNT);

        autoFillUsername();
        saveAccountData();

        if (setupDomainAdapter() == false) {
            ToastEx.showToast(this, getString(R.string.sp_Invaiid_email_addres_NORMAL));
        } else {
            // Before the manual task runs the account type is reset to a new
            // UnKnownAccountType(false), replacing any type chosen earlier; if the address is
            // invalid the type is left unchanged.
            accountData.setAccountTypeBase(new UnKnownAccountType(false));

            if (SetupWizardUtil.hasCompletedAccount(accountData.getEmailAddress())) {
                LGEmailLog.d(logTag, "Duplicated account.");
                Util.runAsync(new Runnable() {
                    public void run() {
                        showUserNameLayout();
                    }
                });
            } else {
                new AccountSettingManualTask(LoginActivity.this, accountData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    // In a debuggable build, debug credentials open the hidden settings instead of a manual setup.
    private boolean tryDebugLogin(View view) {
        final String username = getEmailText();
        final String password = getPasswordText();
        boolean loggedIn = false;
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                && "l@l.l".equals(username) && "log".equals(password)) {
            openHiddenSettings(this);
            loggedIn = true;
        }
        return loggedIn;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // Cleared before anything else so a later state save does not report the verifier
                // as still open.
                sslVerifying = false;

                // A missing result intent counts as 1, the cancel case, so no login is attempted.
                int result = 1;
                if (data != null) {
                    result = data.getIntExtra("ServerVerifier.result", 1);
                }
                LGEmailLog.x("[setup] SSL_CONTINUE - result : " + result);
                boolean callLogin = true;
                // Only result 3 (secure connection SSL) and result 5 (SSL_TRUST_ALL) go on to
                // registration. Results 1, 4 and 6 and any unknown value re-enable the buttons; 4
                // and 6 also show a toast.
                switch (result) {
                    case 1:
                        LGEmailLog.d(logTag, "[setup] SSL_CANCEL");
                        callLogin = false;
                        break;
                    case 3:
                        LGEmailLog.d(logTag, "[setup] SSL_LOAD_COMPLETE");
                        accountData.setEASNeedSecureConnection(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL);
                        callLogin = true;
                        break;
                    case 4:
                        LGEmailLog.d(logTag, "[setup] SSL_LOAD_FAILED");
                        ToastEx.showToast(this, getString(R.string.sp_cannot_connect_to_server));
                        callLogin = false;
                        break;
                    case 5:
                        LGEmailLog.d("[setup] SSL_CONTINUE");
                        accountData.setEASNeedSecureConnection(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL);
                        callLogin = true;
                        break;
                    case 6:
                        LGEmailLog.d(logTag, "[setup] TIMER_EXPIRED");
                        ToastEx.showToast(this, getString(R.string.weather_server_unavailable_NORMAL), Toast.LENGTH_SHORT);
                        callLogin = false;
                        break;
                    default:
                        LGEmailLog.d(logTag, "[setup] Unexpected result : " + result);
                        callLogin = false;
                }

                if (callLogin) {
                    setButtonsEnabled(false);
                    accountData.setFlowMode(SetAccountData.FlowMode.FLOW_MODE_EAS_ADD_ACCOUNT);
                    // The EAS register task reports back through this activity's
                    // AccountRegisterCallbacks.
                    new AccountEasRegisterTask(this, accountData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    setButtonsEnabled(true);
                }
                break;
            case 111:
                // Only result code 1 with data is treated as a sign-in; every other result takes
                // the failure branch.
                if (resultCode == 1 && data != null) {
                    Bundle extras = data.getExtras();
                    final String accessToken = extras.getString("accessToken");
                    final String refreshToken = extras.getString("refreshToken");
                    final long expiresIn = extras.getLong("expiresIn");
                    final String emailAddress = extras.getString("emailAddress");

                    accountData.setAccesstoken(accessToken);
                    accountData.setRefreshToken(refreshToken);
                    accountData.setExpiryTime(expiresIn);
                    accountData.setEmailAddress(emailAddress);
                    accountData.setUserId(emailAddress);
                    accountData.setDomain(emailAddress.substring(emailAddress.indexOf("@") + 1));
                    accountData.setOutgoingUserId(emailAddress);
                    accountData.setDeleteFromServer(SettingsDefaultValues.getDeleteFromServer());
                    // Passwords are cleared because this route authenticates with the access token
                    // stored above.
                    accountData.setUserPassword("");// empty value
                    accountData.setOutgoingPassword("");// empty value
                    accountData.setEASPassword("");// empty value
                    accountData.setEASEmailAddress(emailAddress);
                    accountData.setEASUserName(emailAddress);
                    accountData.setEASNeedSecureConnection(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL);
                    // Direct EAS OAuth hides the form and starts the OAuth task or shows the
                    // duplicate dialog at once; other modes hand the address to applyOAuthEmail.
                    if (Util.isDirectEASOauth(accountData.getDescription())) {
                        hideAllFields();
                        splitDomainUser();
                    } else {
                        applyOAuthEmail(emailAddress);
                    }
                } else {
                    if (Util.isDirectEASOauth(accountData.getDescription())) {
                        finish();// force close if sign-in fails
                    } else {
                        focusEmailInput();
                    }
                }
                break;
            case 503:
            case 505:
            case 508:
            case 509:
                // These request codes share one handler. 5020 or RESULT_CANCELED only closes this
                // screen in direct-EAS-OAuth mode; otherwise the user stays here.
                if ((resultCode == 5020) || resultCode == Activity.RESULT_CANCELED) {
                    if (Util.isDirectEASOauth(accountData.getDescription())) {
                        finish();
                    }
                } else if (resultCode == 5010) {
                    // For result 5010 from the three account-and-sync entry points, Welcome is
                    // opened with AddAccountTypeFromSystem set to 2 instead of returning the
                    // result; every other entry point gets the result code and data passed back.
                    // Both branches then finish.
                    if (accountData.getFromStart() == SetAccountData.FromStart.ACCOUNT_AND_SYNC_EAS_ADD
                        || accountData.getFromStart() == SetAccountData.FromStart.ACCOUNT_AND_SYNC_NORMAL_ADD
                        || accountData.getFromStart() == SetAccountData.FromStart.ACCOUNT_AND_SYNC_ALL_TYPE_ADD) {
                        Intent i = new Intent(LoginActivity.this, Welcome.class);
                        i.putExtra("AddAccountTypeFromSystem", 2);
                        startActivity(i);
                    } else {
                        setResult(resultCode, data);
                    }
                    finish();
                } else {
                    // Any other result code is passed straight back to the caller of start along
                    // with its data.
                    setResult(resultCode, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void splitDomainUser() {
        // Same duplicate check as the other paths; otherwise AccountSettingOauthTask is started
        // with true as its third argument.
        if (SetupWizardUtil.hasCompletedAccount(accountData.getEmailAddress())) {
            showUserNameLayout();
        } else {
            new AccountSettingOauthTask(this, accountData, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Used only outside the setup wizard; ids other than next and manual are ignored.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.next:
                    showGenericDomainFields();
                    break;
                case R.id.manual:
                    doManual(v);
                    break;
            }
        }
    };
}
