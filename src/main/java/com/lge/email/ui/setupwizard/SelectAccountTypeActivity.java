/*
 * Shows a three-row single-choice list (EAS, IMAP4, POP3) for a mail account being set up, and on
 * Next writes the chosen protocol into the SetAccountData that arrived as an intent extra. That
 * object is the state every step reads and changes. startAccountFlow then starts one of four
 * things: a background legacy registration, an OAuth login, the EAS screen or the incoming-server
 * screen. Outcomes come back through the AccountRegisterCallbacks methods and through
 * onActivityResult, which either continues with token data or passes a later step's result up and
 * finishes. Wizard mode is chosen from the start source and swaps in other layouts and a
 * footer-built Next button.
 */
package com.lge.email.ui.setupwizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.setupwizardlib.GlifLayout;
import com.android.setupwizardlib.template.ButtonFooterMixin;
import com.lge.email.R;
import com.lge.email.controller.ActivityController;
import com.lge.email.data.AccountTypeBase;
import com.lge.email.data.EEMAIL_AUTHENTICATION_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SetAccountData;
import com.lge.email.data.SetAccountData.FlowMode;
import com.lge.email.data.SetAccountData.FromStart;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.mdm.MDMUpdateManager;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.ui.setupwizard.data.EASAccountType;
import com.lge.email.ui.setupwizard.data.ImapAccountType;
import com.lge.email.ui.setupwizard.data.PopAccountType;
import com.lge.email.ui.setupwizard.data.UnKnownAccountType;
import com.lge.email.ui.setupwizard.register.AccountLegacyRegisterTask;
import com.lge.email.ui.setupwizard.register.AccountRegisterBase.AccountRegisterCallbacks;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil.ErrorDialog;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.NotificationUtil.NotificationCancelType;
import com.lge.email.util.OAuthUtils;
import com.lge.email.util.ResourceUtil;

import java.util.ArrayList;

public class SelectAccountTypeActivity extends Activity implements OnClickListener, AccountRegisterCallbacks {
    private ListView accountTypeList;
    private ArrayList<String> accountTypeNames;

    private Button nextButton;
    private Button previousButton;
    private SetAccountData accountData;
    /**
     * Overwritten from the setup data in onCreate, so the NORMAL_START default applies only until
     * then.
     */
    private FromStart fromStart = FromStart.NORMAL_START;

    /**
     * Index of the last tapped row; it starts at 0 to match the row checked in setupViews, so
     * pressing Next without a tap chooses EAS.
     */
    private int selectedPosition = 0;
    /**
     * Written only in proceedToNext, and only when the stored account type is an
     * UnKnownAccountType; otherwise it keeps its earlier value, false at first.
     */
    private boolean useLegacyRegister;

    /**
     * True for the three setup-wizard start sources; it selects the wizard theme, layouts, footer
     * button and hidden action bar.
     */
    private boolean setupWizardMode = false;
    
    /**
     * Starts this screen for result with request code 505 and passes the setup data under the key
     * that onCreate reads back.
     */
    public static void launch(Activity sender, SetAccountData accountData) {
        Intent intent = new Intent(sender, SelectAccountTypeActivity.class);
        intent.putExtra("EmailSetupAccountInfo", accountData);
        sender.startActivityForResult(intent, 505);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityController.get().registerActivity(this);
        // A launch without extras throws here, and every later step relies on accountData being
        // set.
        accountData = (SetAccountData)getIntent().getExtras().getSerializable("EmailSetupAccountInfo");
        fromStart = accountData.getFromStart();
        if (fromStart == FromStart.APP_SETUP_WIZARD
                || fromStart == FromStart.START_SETUP_WIZARD
                || fromStart == FromStart.START_SETUP_WIZARD_SUMMARY) {
            setupWizardMode = true;
        }
        
        // Runs before setContentView, so in wizard mode the action bar is hidden before any layout
        // is set.
        applyWizardStyle();

        if (setupWizardMode) {
            ThemeUtil.applyWizardTheme(this);
            setContentView(R.layout.account_setup_account_type_setupwizard);
        } else {
            setContentView(R.layout.account_setup_account_type);
        }
        // setupViews must come after setContentView because it looks up views in whichever layout
        // was chosen.
        setupViews();
        setupActionBar();

    }

    @Override
    protected void onResume() {
        super.onResume();

        LGEmailLog.d(" [LGE-POLICY] SelectAccountTypeActivity onResume()");
        // The flag is true here and false in onPause, so the two calls bracket the time this
        // screen is resumed.
        MDMUpdateManager.get().updateConfigDisplay(this, true);

    }

    @Override
    protected void onPause() {
        super.onPause();

        LGEmailLog.d(" [LGE-POLICY] SelectAccountTypeActivity onPause()");
        MDMUpdateManager.get().updateConfigDisplay(this, false);

    }

    @Override
    protected void onDestroy() {
        ActivityController.get().unregisterActivity(this);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only when notifications are to be hidden does regaining focus cancel them, using the ALL
        // type with -1.
        if (NotificationUtil.isHideNoti()) {
            if (hasFocus) {
                NotificationUtil.cancelNotification(this, NotificationCancelType.ALL, -1);
            }
        }
    }

    private final OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only remembers the row; the protocol is written into accountData later, when Next is
            // pressed.
            selectedPosition = position;
            String item = (String)parent.getAdapter().getItem(position);
            LGEmailLog.d(item);

        }

    };

    private void setupViews() {
        if (setupWizardMode) {
            GlifLayout layout = (GlifLayout)findViewById(R.id.root_layout);
            // The wizard layout has no next or previous button, so Next is added to the glif
            // footer after a spacer and calls proceedToNext directly; previousButton stays null in
            // this mode.
            ButtonFooterMixin tm = new ButtonFooterMixin(layout);
            tm.addSpace();
            nextButton = tm.addButton(getString(R.string.next_action), 
                        R.style.SuwGlifButton_Primary);
            nextButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    proceedToNext();
                }
            });
        } else {
            // The plain layout's buttons go through this activity's onClick, which switches on
            // their ids.
            nextButton = (Button)findViewById(R.id.next);
            previousButton = (Button)findViewById(R.id.previous);
            nextButton.setOnClickListener(this);
            previousButton.setOnClickListener(this);
        }

        accountTypeList = (ListView)findViewById(R.id.lvAccountTypeList);
        accountTypeNames = new ArrayList<String>();
        // Row order is fixed: applySelectedAccountType maps index 0 to EAS, 1 to IMAP4 and any
        // other index to POP3, so reordering or adding rows means changing that method too.
        accountTypeNames.add("Microsoft Exchange");
        accountTypeNames.add("IMAP4");
        accountTypeNames.add("POP3");
        if (setupWizardMode) {
            accountTypeList.setAdapter(new AccountTypeAdapter(this, R.layout.select_accout_type_setupwizard,
                    accountTypeNames));
        } else {
            accountTypeList.setAdapter(new AccountTypeAdapter(this, R.layout.select_accout_type, accountTypeNames));
        }
        // Single choice with row 0 checked keeps the visible check in step with the default
        // selectedPosition of 0.
        accountTypeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        accountTypeList.setItemChecked(0, true);
        accountTypeList.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Window window = getWindow();
        // Re-reads windowBackground from the current theme after a configuration change and sets
        // it on the window; if the window or the drawable is null, the old background stays.
        TypedArray a = this.obtainStyledAttributes(new int[] {
            android.R.attr.windowBackground
        });
        Drawable windowBackground = a.getDrawable(0);
        a.recycle();
        if (window != null && windowBackground != null) {
            window.setBackgroundDrawable(windowBackground);
        }
    }

    /**
     * Reuses convertView when one is given; otherwise it inflates a new row from the wizard or
     * plain layout, depending on the mode.
     */
    private class AccountTypeAdapter extends ArrayAdapter<String> {
        private final ArrayList<String> accountTypes;

        public AccountTypeAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            this.accountTypes = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            if (view == null) {
                LayoutInflater inflater = getLayoutInflater();
                if (setupWizardMode) {
                    view = inflater.inflate(R.layout.select_accout_type_setupwizard, parent, false);
                } else {
                    view = inflater.inflate(R.layout.select_accout_type, parent, false);
                }
            }

            String accountTypeName = accountTypes.get(position);

            if (accountTypeName != null) {
                CheckedTextView cbText = (CheckedTextView)view.findViewById(R.id.single_checked_text_view);
                if (cbText != null) {
                    cbText.setText(accountTypeName);
                }
            }
            return view;
        }
    }

    private void setupActionBar() {
        // With the VZW operator, only the non-wizard screen gets an icon picked from the account's
        // domain and description; with any other operator the bar shows just its title.
        if (DeviceInfo.matchOperator("VZW")) {
            if (!setupWizardMode) {
                ActionBar actionBar = getActionBar();
                actionBar.setIcon(ResourceUtil.getImageRes(accountData.getDomain(), accountData.getDescription()));
            }
        } else {
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        }
    }

    private void applyWizardStyle() {
        if (setupWizardMode) {
            SetupWizardUtil.hideActionBar(this, getActionBar());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.next:
                proceedToNext();
                break;
            case R.id.previous:
                // Skips the back action while the activity is already finishing, so a second tap
                // does not act on a closing screen.
                if (!isFinishing()) {
                    onBackPressed();
                }
                break;

            default:
                break;
        }
    }

    private void proceedToNext() {
        // An address that a completed account already holds stops here with an error dialog, and
        // accountData is left unchanged.
        if (SetupWizardUtil.hasCompletedAccount(accountData.getEmailAddress())) {
            LGEmailLog.d("Duplicated account.");
            showDuplicateAccountError();
            return;
        }

        AccountTypeBase accoutTypeBase = accountData.getAccoutTypeBase();
        // This is read before applySelectedAccountType replaces the account type, so it sees the
        // type left by the earlier step; after that call the type is always EAS, IMAP or POP.
        if (accoutTypeBase instanceof UnKnownAccountType) {
            useLegacyRegister = ((UnKnownAccountType)accoutTypeBase).isEnabled();
        }
        applySelectedAccountType();
        startAccountFlow();
    }

    private void startAccountFlow() {
        // Legacy path: registers in the background with the protocol just chosen, and the outcome
        // arrives through the AccountRegisterCallbacks methods below.
        if (useLegacyRegister) {
            accountData.setFlowMode(FlowMode.FLOW_MODE_NORMAL_ADD_ACCOUNT);

            // isOther is true when the address's domain is not one that SetupWizardUtil counts as
            // common.
            boolean isOther = !SetupWizardUtil.isCommonDomain(accountData.getEmailAddress());
            AccountLegacyRegisterTask registerTask = new AccountLegacyRegisterTask(this, accountData, isOther);
            registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // EAS goes to OAuth whenever OAuth is supported for the address. Other protocols go
            // there only if it is supported and no access token is stored yet, so a token from an
            // earlier login goes straight to the incoming-server screen.
            if (accountData.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
                accountData.setFlowMode(FlowMode.FLOW_MODE_EAS_ADD_ACCOUNT);

                if (OAuthUtils.isOauthSupported(getApplicationContext(), accountData.getEmailAddress(),
                        accountData.getIncomingProtocolType())) {
                    startOAuthLogin();
                } else {
                    EASSetupActivity.start(this, accountData);
                }
            } else {
                accountData.setFlowMode(FlowMode.FLOW_MODE_NORMAL_ADD_ACCOUNT);

                if (OAuthUtils.isOauthSupported(getApplicationContext(), accountData.getEmailAddress(),
                        accountData.getIncomingProtocolType())
                        && TextUtils.isEmpty(accountData.getAccessToken())) {
                    startOAuthLogin();
                } else {
                    IncomingServerSetupActivity.start(this, accountData);
                }
            }

        }
    }

    private void applySelectedAccountType() {
        // Example: the default index 0 gives EAS with SSL, the SMTP_AUTH value as authentication
        // type, EAS flow mode and isOther false. Index 1 gives IMAP4, and 2 or any higher index
        // gives POP3. Only the EAS branch sets these extra fields.
        if (selectedPosition == 0) {
            accountData.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS);
            accountData.setAccountTypeBase(new EASAccountType());

            accountData.setEASNeedSecureConnection(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL);
            accountData.setAuthenticationType(EEMAIL_AUTHENTICATION_TYPE.eEMAIL_AUTHENTICATION_TYPE_SMTP_AUTH.swigValue());
            accountData.setFlowMode(FlowMode.FLOW_MODE_EAS_ADD_ACCOUNT);
            accountData.setOther(false);
        } else if (selectedPosition == 1) {
            accountData.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4);
            accountData.setAccountTypeBase(new ImapAccountType());
        } else {
            accountData.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3);
            accountData.setAccountTypeBase(new PopAccountType());
        }
    }

    @Override
    public void onAddAccountFailNetworkError(int type) {
        // Network and general failures both close this screen without setting a result.
        finish();
    }

    @Override
    public void onAddAccountFailInvalidAccount(int accountId) {
    }

    @Override
    public void onAddAccountFail(int result) {
        finish();
    }

    @Override
    public void onAddAccountFailCertificate() {
        LGEmailLog.d("onAddAccountFailCertificate");

        // Retry registration with the trust-all variant of each secure connection type
        EEMAIL_SECURE_CONNECTION_TYPE secureConnectionForIncoming = accountData.getNeedSecureConnectionForIncoming();
        EEMAIL_SECURE_CONNECTION_TYPE secureConnectionForOutgoing = accountData.getNeedSecureConnectionForOutgoing();

        // NONE stays NONE, and a value outside the listed cases is left as it was; the same holds
        // for the outgoing switch.
        switch (secureConnectionForIncoming) {
            case eEMAIL_SECURE_CONNECTION_TYPE_SSL:
            case eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL:
                accountData
                        .setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL);
                break;
            case eEMAIL_SECURE_CONNECTION_TYPE_TLS:
            case eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL:
                accountData
                        .setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL);
                break;
            case eEMAIL_SECURE_CONNECTION_TYPE_NONE:
                accountData.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
                break;
        }
        switch (secureConnectionForOutgoing) {
            case eEMAIL_SECURE_CONNECTION_TYPE_SSL:
            case eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL:
                accountData
                        .setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL);
                break;
            case eEMAIL_SECURE_CONNECTION_TYPE_TLS:
            case eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL:
                accountData
                        .setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL);
                break;
            case eEMAIL_SECURE_CONNECTION_TYPE_NONE:
                accountData.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
                break;
        }

        // The retry uses the same isOther rule and executor as startAccountFlow and reports
        // through the same callbacks.
        boolean isOther = !SetupWizardUtil.isCommonDomain(accountData.getEmailAddress());
        AccountLegacyRegisterTask registerTask = new AccountLegacyRegisterTask(this, accountData, isOther);
        registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAddAccountSuccess(MailAccount account) {
        // The registered account is stored in the setup data before moving on to the sync-options
        // step.
        accountData.setMailAccount(account);
        SyncOptionsActivity.start(this, accountData);
    }

    @Override
    public void onAddAccountFailUserCancel() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result 1 means the extras carry tokens and an address. Result 3 continues to manual
            // setup for the chosen protocol without tokens. Any other result leaves this screen as
            // it is.
            case 111: {
                if (resultCode != 1) {
                    if (resultCode == 3) {
                        if (accountData.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
                            EASSetupActivity.start(this, accountData);
                        } else {
                            IncomingServerSetupActivity.start(this, accountData);
                        }
                    } 
                    return;
                }
                // On result 1, data and its extras must be non-null, or the reads below throw.
                final Bundle bundle = data.getExtras();
                String accessToken = bundle.getString("accessToken");
                String refreshToken = bundle.getString("refreshToken");
                long expiresIn = bundle.getLong("expiresIn");
                String emailAddress = bundle.getString("emailAddress");

                accountData.setAccesstoken(accessToken);
                accountData.setRefreshToken(refreshToken);
                accountData.setExpiryTime(expiresIn);

                accountData.setEmailAddress(emailAddress);
                accountData.setUserId(emailAddress);
                int atPos = emailAddress.indexOf("@");
                String domain = emailAddress.substring(atPos + 1);
                accountData.setDomain(domain);
                accountData.setOutgoingUserId(emailAddress);
                accountData.setDeleteFromServer(SettingsDefaultValues.getDeleteFromServer());
                // All three passwords are set to empty strings, and the same address fills the
                // incoming, outgoing and EAS user fields.
                accountData.setUserPassword("");
                accountData.setOutgoingPassword("");
                accountData.setEASPassword("");

                accountData.setEASEmailAddress(emailAddress);
                accountData.setEASUserName(emailAddress);
                accountData
                        .setEASNeedSecureConnection(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL);

                if (accountData.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_EAS) {
                    EASSetupActivity.start(this, accountData);
                } else {
                    IncomingServerSetupActivity.start(this, accountData);
                }
            }
                break;
        // A 5050 result or a cancel keeps this screen open for another choice. Any other code,
        // RESULT_OK included, is passed up with its data and this screen finishes.
        case 503:
        case 506:
        case 508:
        case 509: {
            if (resultCode == 5050 || resultCode == Activity.RESULT_CANCELED) {
                return;
            } else if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                setResult(resultCode, data);
                finish();
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void onAddRequestEnd() {
        // Re-enables Next when a registration request ends, whatever its outcome.
        if (nextButton != null) {
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void onRequestRedirectedServer(String newServer) {
    }
    
    private void showDuplicateAccountError() {
        final FragmentManager fm = getFragmentManager();
        Fragment errorDialog = fm.findFragmentByTag("ErrorDialog");
        // The tag lookup stops a second dialog from being added while one with that tag is already
        // present, such as after repeated taps on Next.
        if (errorDialog == null) {
            ErrorDialog dialog = ErrorDialog.newInstance(getApplicationContext());
            final FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, "ErrorDialog");
            ft.commit();
        }
    }
    
    public void startOAuthLogin() {
        // Without a connection, only a toast is shown and the flow stays on this screen; the
        // protocol and flow mode already set are kept.
        if (!ConnectivityUtil.isConnected()) {
            ToastEx.showToast(this,
                    this.getString(R.string.sp_Network_unavailable_NORMAL), Toast.LENGTH_SHORT);
            return;
        }
        OAuthAuthenticationActivity.launch(this, accountData.getEmailAddress(), setupWizardMode);
    }
}
