/*
 * Collects the Exchange server settings for a new account and keeps Next enabled only while the
 * required fields are filled. These settings are the email address, server, domain, port, user
 * name, password, SSL and an optional client certificate, and they are seeded from the
 * SetAccountData passed in the launching intent. Text watchers and the SSL switch copy edits into
 * static "modify" values on SetAccountData, which setInitialValues reads back when the screen is
 * built again. Next copies the fields into mSetAccountData, checks for a duplicate account,
 * validity and connectivity, then launches a separate server-verification activity; its result
 * decides whether AccountEasRegisterTask runs, and that task reports back through the
 * AccountRegisterCallbacks methods here. Focusing the password field can instead start an OAuth
 * sign-in whose tokens come back through onActivityResult and lock the credential fields.
 */
package com.lge.email.ui.setupwizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.HelperTextLayout;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.android.setupwizardlib.GlifLayout;
import com.android.setupwizardlib.template.ButtonFooterMixin;
import com.lge.android.email.service.EmailServiceUtils;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.ActivityController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SetAccountData;
import com.lge.email.data.SetAccountData.FlowMode;
import com.lge.email.data.SetAccountData.FromStart;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.endtask.EndTaskRemoveAccount;
import com.lge.email.ui.setupwizard.register.AccountEasRegisterTask;
import com.lge.email.ui.setupwizard.register.AccountRegisterBase;
import com.lge.email.ui.setupwizard.util.AccountSettingUtils;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.ui.setupwizard.view.CertificateSelector;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.OAuthUtils;
import com.lge.email.util.ResourceUtil;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.Util;
import com.lge.exchangecommon.ServerCertificateVerifier;

/**
 *
 *  This class is Activity for exchange account manual setup.
 *
 */
public class EASSetupActivity extends Activity implements AccountRegisterBase.AccountRegisterCallbacks,
        SetupWizardUtil.IPolicyListener, CertificateSelector.HostCallback {
    /**
     * Log tag used for every debug line in this activity.
     */
    private static final String EAS_SETUP_ACTIVITY = "EASSetupActivity";
    /**
     * Default port text written when SSL is on, both when the form is first filled with no stored
     * port and whenever the SSL switch is turned on; saveInputToAccount also parses it as the
     * starting port for SSL.
     */
    private static final String EASPORT = "443";
    /**
     * Default port text for a connection without SSL, used the same way when SSL is off.
     */
    private static final String NONEPORT = "80";

    /**
     * Bundle key under which onCreate restores mSslVerifying after the activity is recreated.
     */
    private static final String SAVED_DATA_IS_SSL_VERIFICATING = "SAVED_DATA_IS_SSL_VERIFICATING";

    private EditText mEmailAddressField;
    private EditText mServerAddressField;
    private EditText mDomainField;
    private EditText mUsernameField;
    private EditText mPasswordField;
    private ImageButton mHelpButton;
    private Button mNextButton;
    private Button mPreviousButton;
    private Switch mSslSwitch;
    private Button mSelectButton;
    private TextView mTitleText;
    private TextView mCertificateAliasText;
    private EditText mPortNumberField;
    private CheckBox mShowPasswordCheckbox;
    private Button mShowPasswordButton;

    private TextView mSettingsDescText;
    private HelperTextLayout mEmailAddressLimitLayout;
    private HelperTextLayout mServerAddressLimitLayout;
    private HelperTextLayout mDomainLimitLayout;
    private HelperTextLayout mPortNumberLimitLayout;
    private HelperTextLayout mUsernameLimitLayout;
    private HelperTextLayout mPasswordLimitLayout;

    /**
     * Custom view that shows the chosen client certificate alias; it asks this activity for a
     * certificate through onCertificateRequested and is read in saveInputToAccount only when SSL
     * is on.
     */
    private CertificateSelector mCertificateSelector;

    /**
     * How the account setup was started, copied from the incoming SetAccountData in onCreate.
     */
    private FromStart mFromStart = FromStart.NORMAL_START;
    /**
     * True for the three setup-wizard start modes; it picks the wizard theme, layout, footer
     * button, verifier GUI style and help icon.
     */
    private boolean mFromSetupWizard = false;

    /**
     * Account being built; shared with the verification intent, the register task and
     * SyncOptionsActivity, and filled from the fields by saveInputToAccount.
     */
    private SetAccountData mSetAccountData;

    /**
     * Launches this screen for a result with the account data under the "EmailSetupAccountInfo"
     * extra; the caller receives the outcome under request code 508.
     */
    public static void start(Activity activity, SetAccountData accountData) {
        Intent intent = new Intent(activity, EASSetupActivity.class);
        intent.putExtra("EmailSetupAccountInfo", accountData);
        activity.startActivityForResult(intent, 508);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so ActivityController tracks this activity
        // for its whole lifetime.
        ActivityController.get().registerActivity(this);
        // The extra must be present, since it is read without a null check and every later step
        // depends on mSetAccountData.
        mSetAccountData = (SetAccountData) getIntent().getExtras().getSerializable(
                "EmailSetupAccountInfo");
        mFromStart = mSetAccountData.getFromStart();
        if (mFromStart == FromStart.APP_SETUP_WIZARD || mFromStart == FromStart.START_SETUP_WIZARD
                || mFromStart == FromStart.START_SETUP_WIZARD_SUMMARY) {
            mFromSetupWizard = true;
        }
        // Only a recreated activity restores the verification flag; a fresh launch keeps the false
        // default.
        if (null != savedInstanceState) {
            mSslVerifying = savedInstanceState.getBoolean(SAVED_DATA_IS_SSL_VERIFICATING, false);
        }

        // Runs before setContentView so the action bar is already hidden for wizard starts when
        // the layout appears.
        setupWizardActionBar();

        if (mFromSetupWizard) {
            // The wizard theme has to be applied before the layout is inflated for its attributes
            // to reach the views.
            ThemeUtil.applyWizardTheme(this);
            setContentView(R.layout.account_setup_exchange_setupwizard);
        } else {
            setContentView(R.layout.account_setup_exchange);
        }

        // findViews needs the content view set, and setupActionBar needs mHelpButton and
        // mSettingsDescText from findViews, so this order is required.
        findViews();
        setupActionBar();
        // When the Exchange app is absent the update dialog is shown, but the form is still fully
        // built.
        if (!SetupWizardUtil.isExchangeAppInstalled()) {
            SetupWizardUtil.showUpdateEmailAppDialog(this, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-reads the theme's windowBackground drawable and reapplies it to the window so the
        // background follows the new configuration without recreating the activity; nothing
        // changes if the window or the drawable is null.
        super.onConfigurationChanged(newConfig);
        Window window = getWindow();
        TypedArray typedArray = obtainStyledAttributes(new int[]{android.R.attr.windowBackground });
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        if (null != window && null != drawable) {
            window.setBackgroundDrawable(drawable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the verification flag each time the activity returns to the foreground, for
        // example after the verifier activity closes.
        if (true == mSslVerifying) {
            mSslVerifying = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ActivityController.get().unregisterActivity(this);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // While the hide-notification setting is on, every notification is cancelled whenever this
        // window gains focus; losing focus does nothing.
        if (NotificationUtil.isHideNoti() && hasFocus) {
            NotificationUtil.cancelNotification(this,
                    NotificationUtil.NotificationCancelType.ALL,
                    -1);
        }
    }

    /**
     * Setup action bar.
     */
    private void setupActionBar() {
        // For the "VZW" operator, a non-wizard start shows an icon chosen from the account's
        // domain and description; every other operator hides the help button and settings
        // description and shows only the title in the action bar.
        if (DeviceInfo.matchOperator("VZW")) {
            if (!mFromSetupWizard) {
                getActionBar().setIcon(
                        ResourceUtil.getImageRes(mSetAccountData.getDomain(),
                                mSetAccountData.getDescription()));
            }
        } else {
            mHelpButton.setVisibility(View.GONE);
            mSettingsDescText.setVisibility(View.GONE);
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        }
    }

    private void setupWizardActionBar() {
        // Only wizard starts hide the action bar; normal starts keep it for setupActionBar to
        // adjust.
        if (mFromSetupWizard) {
            SetupWizardUtil.hideActionBar(this, getActionBar());
        }
    }

    /**
     * Find views.
     */
    private void findViews() {
        mTitleText = (TextView) findViewById(R.id.title);
        mCertificateAliasText = (TextView) findViewById(R.id.certificate_alias);
        mServerAddressField = (EditText) findViewById(R.id.exchange_server_address);
        mDomainField = (EditText) findViewById(R.id.exchange_domain);
        mPortNumberField = (EditText) findViewById(R.id.port_number);
        mUsernameField = (EditText) findViewById(R.id.account_username);
        mPasswordField = (EditText) findViewById(R.id.account_password);
        // Sets the default typeface on the password field; the visibility listener sets it again
        // after each input-type change.
        mPasswordField.setTypeface(Typeface.DEFAULT);
        mHelpButton = (ImageButton) findViewById(R.id.exchange_server_help_btn);
        mEmailAddressField = (EditText) findViewById(R.id.exchange_server_address_help);
        mSettingsDescText = (TextView) findViewById(R.id.exchange_server_settings_desc_tv);
        mEmailAddressLimitLayout = (HelperTextLayout) findViewById(R.id.exchange_emailaddress_limit);
        mServerAddressLimitLayout = (HelperTextLayout) findViewById(R.id.exchange_server_address_limit);
        mDomainLimitLayout = (HelperTextLayout) findViewById(R.id.exchange_domain_limit);
        mPortNumberLimitLayout = (HelperTextLayout) findViewById(R.id.port_number_limit);
        mUsernameLimitLayout = (HelperTextLayout) findViewById(R.id.account_username_limit);
        mPasswordLimitLayout = (HelperTextLayout) findViewById(R.id.account_password_limit);

        mShowPasswordCheckbox = (CheckBox) findViewById(R.id.show_password);
        // Adds 10dp of end padding converted to pixels with rounding: at density 2.0, 10 * 2.0 +
        // 0.5 = 20.5 truncates to 20 px on top of the existing end padding.
        float density = getResources().getDisplayMetrics().density;
        mShowPasswordCheckbox.setPaddingRelative(mShowPasswordCheckbox.getPaddingStart(),
                mShowPasswordCheckbox.getPaddingTop(),
                (int) (10f * density + 0.5f) + mShowPasswordCheckbox.getPaddingEnd(),
                mShowPasswordCheckbox.getPaddingBottom());

        mShowPasswordButton = (Button) findViewById(R.id.show_password_button);
        mSslSwitch = (Switch) findViewById(R.id.account_ssl);

        // Wizard starts get Next from a ButtonFooterMixin footer with a leading space and no
        // Previous button, so mPreviousButton stays null there; setNextButtonsEnabled checks for
        // that.
        if (mFromSetupWizard) {
            GlifLayout layout = (GlifLayout) findViewById(R.id.root_layout);
            ButtonFooterMixin templ = new ButtonFooterMixin(layout);
            templ.addSpace();
            mNextButton = templ.addButton(getString(R.string.next_action), R.style.SuwGlifButton_Primary);
            mNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNextClicked();
                }
            });
        } else {
            mNextButton = (Button) findViewById(R.id.next);
            mPreviousButton = (Button) findViewById(R.id.previous);
            mNextButton.setOnClickListener(mButtonClickListener);
            mPreviousButton.setOnClickListener(mButtonClickListener);

        }
        mSelectButton = (Button) findViewById(R.id.select_button);
        mCertificateSelector = (CertificateSelector) UiUtil.findRequiredView(this, R.id.client_certificate_selector);

        // The fields are filled before any listener is attached below, so the initial setText and
        // setChecked calls do not trigger the watchers, the SSL listener or the static modify
        // values.
        setInitialValues();

        mHelpButton.setOnClickListener(mButtonClickListener);
        mEmailAddressField.addTextChangedListener(mEmailTextWatcher);
        mDomainField.addTextChangedListener(mDomainTextWatcher);
        mPortNumberField.addTextChangedListener(mPortTextWatcher);
        // Server, user name and password share one watcher that recomputes Next; the email field
        // has its own watcher that also rewrites the user name.
        mServerAddressField.addTextChangedListener(mCredentialsTextWatcher);
        mUsernameField.addTextChangedListener(mCredentialsTextWatcher);
        mPasswordField.addTextChangedListener(mCredentialsTextWatcher);
        mEmailAddressField.setOnFocusChangeListener(mfocusChangeListener);
        mDomainField.setOnFocusChangeListener(mfocusChangeListener);
        mServerAddressField.setOnFocusChangeListener(mfocusChangeListener);
        mUsernameField.setOnFocusChangeListener(mfocusChangeListener);
        mPasswordField.setOnFocusChangeListener(mfocusChangeListener);
        mSslSwitch.setOnCheckedChangeListener(mSslCheckedListener);
        mCertificateSelector.setHostActivity(this);
        mShowPasswordCheckbox.setOnCheckedChangeListener(mPasswordVisibilityListener);
        mShowPasswordCheckbox.setOnClickListener(mshowPasswordClickListener);
        mShowPasswordButton.setOnClickListener(mshowPasswordClickListener);

        // When the policy allows a visible password, the checkbox starts checked only for US
        // carriers; its listener is already attached, so checking it switches the field to visible
        // text at once. Otherwise the checkbox is locked off and the separate button is shown,
        // which only toasts the policy message.
        if (SetupWizardUtil.isPasswordVisibleAllowed()) {
            mShowPasswordCheckbox.setChecked(SetupWizardUtil
                    .isUsCarrierOperator(getApplicationContext()));
        } else {
            mShowPasswordCheckbox.setChecked(false);
            mShowPasswordCheckbox.setClickable(false);
            mShowPasswordButton.setVisibility(View.VISIBLE);
        }

        // Initial Next state: server, user name and email must be non-empty after trimming, and
        // either a password or an existing access token must be present, so an OAuth account with
        // no password can still proceed.
        String emailAddress = mEmailAddressField.getText().toString().trim();
        String serverAddress = mServerAddressField.getText().toString().trim();
        String userName = mUsernameField.getText().toString().trim();
        String password = mPasswordField.getText().toString().trim();
        if (!TextUtils.isEmpty(serverAddress) && !TextUtils.isEmpty(userName)
                && (!TextUtils.isEmpty(password) || (!TextUtils.isEmpty(mSetAccountData.getAccessToken())))
                && !TextUtils.isEmpty(emailAddress)) {
            mNextButton.setEnabled(true);
        } else {
            mNextButton.setEnabled(false);
        }

        // Each field is handed to Util.setInputFilter with its helper layout and a limit: 64 for
        // email, 128 for server and domain, 5 for port, 64 for user name, and a domain-dependent
        // limit for the password.
        Util.setInputFilter(getApplicationContext(), mEmailAddressField, mEmailAddressLimitLayout, 64);
        Util.setInputFilter(getApplicationContext(), mServerAddressField, mServerAddressLimitLayout, 128);
        Util.setInputFilter(getApplicationContext(), mDomainField, mDomainLimitLayout, 128);
        Util.setInputFilter(getApplicationContext(), mPortNumberField, mPortNumberLimitLayout, 5);
        Util.setInputFilter(getApplicationContext(), mUsernameField, mUsernameLimitLayout, 64);
        // The password limit is looked up from the email address in the incoming data, not from
        // the current field text.
        Util.setInputFilter(getApplicationContext(), mPasswordField, mPasswordLimitLayout,
                SettingsUtil.getMaxPasswordLimitByDomain(mSetAccountData.getEmailAddress()));

        mEmailAddressLimitLayout.setErrorEnabled(true);
        mServerAddressLimitLayout.setErrorEnabled(true);
        mDomainLimitLayout.setErrorEnabled(true);
        mPortNumberLimitLayout.setErrorEnabled(true);
        mUsernameLimitLayout.setErrorEnabled(true);
        mPasswordLimitLayout.setErrorEnabled(true);

        // Real metrics include system decorations, so the size check reflects the whole physical
        // display.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = ((WindowManager)getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getRealMetrics(metrics);

        // On screens larger than the five-inch threshold, fullscreen extract editing is turned off
        // for all six fields by OR-ing the flag into their existing IME options.
        if (ScreenUtil.isDeviceScreenIsLargerThanArgument(metrics, ScreenUtil.SCREEN_FIVE_INCH)) {
            mEmailAddressField.setImeOptions(mEmailAddressField.getImeOptions() |
                    EditorInfo.IME_FLAG_NO_FULLSCREEN);
            mServerAddressField.setImeOptions(mServerAddressField.getImeOptions() |
                    EditorInfo.IME_FLAG_NO_FULLSCREEN);
            mDomainField.setImeOptions(mDomainField.getImeOptions() |
                    EditorInfo.IME_FLAG_NO_FULLSCREEN);
            mPortNumberField.setImeOptions(mPortNumberField.getImeOptions() |
                    EditorInfo.IME_FLAG_NO_FULLSCREEN);
            mUsernameField.setImeOptions(mUsernameField.getImeOptions() |
                    EditorInfo.IME_FLAG_NO_FULLSCREEN);
            mPasswordField.setImeOptions(mPasswordField.getImeOptions() |
                    EditorInfo.IME_FLAG_NO_FULLSCREEN);
        }
    }

    /**
     * Set initial values.
     */
    private void setInitialValues() {

        // Logs the three prefilled values before they are written into the fields.
        LGEmailLog.d(EAS_SETUP_ACTIVITY, "setInitialValue: emailAddress = "
                + mSetAccountData.getEmailAddress());
        LGEmailLog.d(EAS_SETUP_ACTIVITY, "setInitialValue: userName = "
                + mSetAccountData.getEASSUserName());
        LGEmailLog.d(EAS_SETUP_ACTIVITY, "setInitialValue: serverAddress = "
                + mSetAccountData.getEASServerAddress());

        mEmailAddressField.setText(mSetAccountData.getEmailAddress());
        mEmailAddressField.setSelection(mEmailAddressField.length());
        // The user name is taken as stored; it is not derived from the email here because the
        // email watcher is not yet attached.
        mUsernameField.setText(mSetAccountData.getEASSUserName());
        mUsernameField.setSelection(mUsernameField.length());

        // A stored server address wins; otherwise the server field is seeded from the email's
        // domain through Util.emailaddressToDomain.
        String serverText = mSetAccountData.getEASServerAddress();
        if (!TextUtils.isEmpty(serverText)) {
            mServerAddressField.setText(serverText);
        } else {
            mServerAddressField.setText(Util.emailaddressToDomain(mSetAccountData.getEmailAddress()));
        }
        mServerAddressField.setSelection(mServerAddressField.length());

        String domainText = mSetAccountData.getEASDomain();
        // An empty stored domain leaves the domain field as the layout defines it.
        if (!TextUtils.isEmpty(domainText)) {
            LGEmailLog.d(EAS_SETUP_ACTIVITY, "setInitialValue: easDomain = " + domainText);
            mDomainField.setText(domainText);
            mDomainField.setSelection(mDomainField.length());
        }

        // The SSL state comes from the static value written by the SSL listener, so a later
        // rebuild of this screen keeps the last switch position; setFieldsEnabled keeps the
        // certificate views in step with it.
        boolean sslEnabled = SetAccountData.isModifedUseSsl();
        mSslSwitch.setChecked(sslEnabled);
        setFieldsEnabled(sslEnabled);

        // A non-zero static port, written by the port watcher, is restored as typed; zero means
        // none was stored and the default for the SSL state is used, so SSL on gives "443" and off
        // gives "80".
        int portNumber = SetAccountData.getModifyEasPortNumber();
        if (portNumber != 0) {
            String currentPortNumber = Integer.toString(portNumber);
            mPortNumberField.setText(currentPortNumber);
        } else {
            if (sslEnabled) {
                mPortNumberField.setText(EASPORT);
            } else {
                mPortNumberField.setText(NONEPORT);
            }
        }
        mPortNumberField.setSelection(mPortNumberField.length());

        // When the account already holds an OAuth authentication, the password field shows a fixed
        // label, is disabled, and both show-password controls are hidden; saveInputToAccount later
        // stores an empty password in this case instead of the label.
        if (OAuthUtils.isOauthAuthenticated(getApplicationContext(),
                mSetAccountData.getAccessToken(), mSetAccountData.getEmailAddress(),
                mSetAccountData.getIncomingProtocolType())) {
            mPasswordField.setText(getString(R.string.sp_authenticated_oauth));
            mPasswordField.setVisibility(View.VISIBLE);
            mPasswordField.setEnabled(false);
            mPasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mShowPasswordCheckbox.setVisibility(View.GONE);
            mShowPasswordButton.setVisibility(View.GONE);
        } else {
            mPasswordField.setText(mSetAccountData.getEASSPassword());
            mPasswordField.setSelection(mPasswordField.length());
        }
    }

    /**
     * Set from saved state in onCreate and cleared in onResume; no other shown code reads it.
     */
    boolean mSslVerifying = false;

    private void onNextClicked() {
        // Fields are copied into mSetAccountData first, because the duplicate, validation and
        // verification steps all read from it.
        saveInputToAccount();
        // Verify Duplicated account.
        if (SetupWizardUtil.hasCompletedAccount(mSetAccountData.getEASEmailAddress())) {
            // An address that already belongs to a completed account stops the flow with the error
            // dialog, posted through Util.runAsync instead of shown directly.
            LGEmailLog.d(EAS_SETUP_ACTIVITY, "Duplicated account.");
            Util.runAsync(new Runnable() {
                @Override
                public void run() {
                    showErrorDialog();
                }
            });
        } else if (SetupWizardUtil.validateSetAccountData(this, mSetAccountData)) {
            // Verify Network available.
            if (!ConnectivityUtil.isConnected()) {
                // Validation failures are handled inside validateSetAccountData and just end this
                // method. With valid data but no network only a toast appears, and Next stays
                // enabled because the buttons are disabled only once verification starts.
                ToastEx.showToast(this, getString(R.string.sp_Network_unavailable_NORMAL));
            } else {
                startServerVerification();
            }
        }
    }

    protected void showErrorDialog() {
        FragmentManager fm = this.getFragmentManager();

        // Looks up the "ErrorDialog" tag first so repeated Next presses add at most one dialog
        // fragment.
        if (null == fm.findFragmentByTag("ErrorDialog")) {
            SetupWizardUtil.ErrorDialog dialog = SetupWizardUtil.ErrorDialog.newInstance(getApplicationContext());

            fm.beginTransaction().add(dialog, "ErrorDialog").commit();
        }
    }

    /**
     * Start server verification. (SSL/SSl+Client Certification/None)
     */
    private void startServerVerification() {
        try {
            // Sends the server, port, client certificate alias, domain, login, password, access
            // token and a secure-connection flag to the verifier in the Exchange app; its answer
            // arrives in onActivityResult under request code 1.
            final Intent intent = new Intent("com.lge.exchange.action.VERIFY_SERVER");
            intent.putExtra("ServerVerifier.server", mSetAccountData.getEASServerAddress());
            intent.putExtra("ServerVerifier.port", mSetAccountData.getEASPortNumber());
            intent.putExtra("ServerVerifier.clientcert", mSetAccountData.getClientCertificateAlias());
            intent.putExtra("ServerVerifier.type", ServerCertificateVerifier.SetupType.MANUALSETUP);
            if (mFromSetupWizard) {
                intent.putExtra("ServerVerifier.guistyle", ServerCertificateVerifier.GuiStyle.GMSSTYLE);
            } else {
                intent.putExtra("ServerVerifier.guistyle", ServerCertificateVerifier.GuiStyle.NORMAL);
            }
            intent.putExtra("ServerVerifier.domain", mSetAccountData.getEASDomain());
            intent.putExtra("ServerVerifier.login", mSetAccountData.getEASSUserName());
            intent.putExtra("ServerVerifier.password", mSetAccountData.getEASSPassword());
            // The flag is the SWIG value of SSL or NONE depending on the SSL choice saved just
            // before; the SSL_TRUST_ALL type is only set later, if the verifier answers with
            // result 5.
            intent.putExtra("ServerVerifier.flags", mSetAccountData.getEASSUseSSL() ?
                    EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL.swigValue() :
                    EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE.swigValue());
            intent.putExtra("ServerVerifier.accesstoken", mSetAccountData.getAccessToken());
            intent.setPackage(EmailServiceUtils.EXCHANGE_PACKAGE);

            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            LGEmailLog.e("EAS apk not installed");
            // When no activity handles the verify action, the enable-app dialog is shown instead.
            SetupWizardUtil.showEnableAppDialog(this);
            return;
        }
        // Both buttons are disabled here. onActivityResult re-enables them when verification does
        // not lead to registration, and onAddRequestEnd re-enables them after a registration
        // attempt.
        setNextButtonsEnabled(false);
    }

    /**
     * Save input value to mSetAccountData.
     */
    private void saveInputToAccount() {
        // The email field is stored as both the EAS address and the general address; the duplicate
        // check and onAddAccountFail compare against the EAS one.
        mSetAccountData.setEASEmailAddress(mEmailAddressField.getText().toString().trim());
        mSetAccountData.setEmailAddress(mEmailAddressField.getText().toString().trim());
        mSetAccountData.setEASServerAddress(mServerAddressField.getText().toString().trim());
        mSetAccountData.setEASDomain(mDomainField.getText().toString().trim());
        mSetAccountData.setEASUserName(mUsernameField.getText().toString().trim());
        // For an OAuth-authenticated account the password field only holds a display label, so an
        // empty password is stored.
        if (OAuthUtils.isOauthAuthenticated(getApplicationContext(), mSetAccountData.getAccessToken(),
                mSetAccountData.getEmailAddress(), mSetAccountData.getIncomingProtocolType())) {
            mSetAccountData.setEASPassword("");
        } else {
            mSetAccountData.setEASPassword(mPasswordField.getText().toString().trim());
        }

        // With SSL the certificate alias is read from the selector and the port is first set to
        // 443; without SSL the alias is cleared and the port is left as it was. Both branches
        // reset accept-all-certificates, which only the verifier's result 5 turns back on.
        if (mSslSwitch.isChecked()) {
            mSetAccountData.setEASUseSSL(true);
            mSetAccountData.setClientCertificateAlias(mCertificateSelector.getCertificate());
            String useSSLPort = EASPORT;
            mSetAccountData.setEASPortNumber(Integer.parseInt(useSSLPort));
            mSetAccountData.setEASAcceptAllCertificates(false);
            mSetAccountData.setAcceptAllSll(false);
            mSetAccountData.setEASNeedSecureConnection(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL);
        } else {
            mSetAccountData.setEASUseSSL(false);
            mSetAccountData.setClientCertificateAlias(null);
            mSetAccountData.setEASAcceptAllCertificates(false);
            mSetAccountData.setAcceptAllSll(false);
            mSetAccountData.setEASNeedSecureConnection(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
        }

        // A non-empty port field overrides the defaults above: SSL on with "8443" stores 8443, SSL
        // on with an empty field keeps 443, and SSL off with an empty field keeps whatever port
        // mSetAccountData already had.
        if (!TextUtils.isEmpty(mPortNumberField.getText().toString())) {
            mSetAccountData.setEASPortNumber(Integer.parseInt(mPortNumberField.getText().toString()
                    .trim()));
        }
    }

    /**
     * Enable or disable the client certificate views.
     */
    private void setFieldsEnabled(boolean enabled) {
        // Title, select button and alias text are enabled only while SSL is on, since a client
        // certificate only applies with SSL.
        mTitleText.setEnabled(enabled);
        mSelectButton.setEnabled(enabled);
        mCertificateAliasText.setEnabled(enabled);
    }

    @Override
    public void onCertificateRequested() {
        // Asks the certificate requester to pick an alias; the answer returns under request code 0
        // and is applied to mCertificateSelector. A missing handler shows the enable-app dialog.
        try {
            Intent certificateIntent = new Intent("com.android.emailcommon.REQUEST_CERT");
            certificateIntent.setData(Uri.parse("eas://com.android.emailcommon/certrequest"));
            startActivityForResult(certificateIntent,
                    0);
        } catch (ActivityNotFoundException e) {
            LGEmailLog.e("EAS apk not installed");
            SetupWizardUtil.showEnableAppDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Starts at 1, the cancel result, so a verifier reply without data is treated as
        // cancelled.
        int result = 1;
        // 0: certificate selection, 1: server verification, 111: OAuth, 509: verify complete
        if (requestCode == 0
                && resultCode == Activity.RESULT_OK) {
            // A null alias leaves the selector unchanged.
            String aliasName = data.getStringExtra("CertificateRequestor.alias");
            if (aliasName != null) {
                mCertificateSelector.setCertificate(aliasName);
            }
            return;
        } else {
            // A certificate reply that is not RESULT_OK also lands in this switch, where request
            // code 0 hits the default case and nothing happens.
            switch (requestCode) {
                case 1:
                    // Verifier results 3, 5 and 7 lead to registration, and 5 also accepts all
                    // certificates and marks the connection as SSL trust-all. Results 1, 4, 6 and
                    // any other value do not lead to registration, and 4 and 6 also show a toast.
                    boolean bInstallEmailAccount = false;
                    // The verifier's resultCode is ignored; only the "ServerVerifier.result" extra
                    // decides, with 1 as the fallback when the extra is absent.
                    if (null != data) {
                        result = data.getIntExtra("ServerVerifier.result",
                                1);
                    } else {
                        result = 1;
                    }
                    LGEmailLog.x(EAS_SETUP_ACTIVITY, "[setup] SSLVERIFIER_REQUEST - result : " + result);

                    switch (result) {
                        case 1:
                            LGEmailLog.d(EAS_SETUP_ACTIVITY, "[setup] SSL_CANCEL");
                            bInstallEmailAccount = false;
                            break;

                        case 3:
                            LGEmailLog.d(EAS_SETUP_ACTIVITY, "[setup] SSL_LOAD_COMPLETE");
                            bInstallEmailAccount = true;
                            mSetAccountData.setEASNeedSecureConnection(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL);
                            break;

                        case 4:
                            LGEmailLog.d(EAS_SETUP_ACTIVITY, "[setup] SSL_LOAD_FAILED");
                            ToastEx.showToast(this, getString(R.string.sp_cannot_connect_to_server));
                            bInstallEmailAccount = false;
                            break;

                        case 5:
                            LGEmailLog.d(EAS_SETUP_ACTIVITY, "[setup] SSL_CONTINUE");
                            bInstallEmailAccount = true;
                            mSetAccountData.setEASAcceptAllCertificates(true);
                            mSetAccountData.setAcceptAllSll(true);
                            mSetAccountData.setEASNeedSecureConnection(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL);
                            break;

                        case 6:
                            LGEmailLog.d(EAS_SETUP_ACTIVITY, "[setup] TIMER_EXPIRED");
                            ToastEx.showToast(this,
                                    getString(R.string.weather_server_unavailable_NORMAL),
                                    Toast.LENGTH_SHORT);
                            bInstallEmailAccount = false;
                            break;
                        // Proceeds to registration without changing the secure-connection type
                        // saved by saveInputToAccount.
                        case 7:
                            bInstallEmailAccount = true;
                            break;
                        default:
                            LGEmailLog.d(EAS_SETUP_ACTIVITY, "[setup] Unexpected result : " + result);
                            bInstallEmailAccount = false;
                            break;
                    }

                    // Registration runs on the thread-pool executor; its outcome comes back
                    // through the onAddAccount callbacks and onAddRequestEnd, which re-enables the
                    // buttons. Without registration the buttons are re-enabled right here.
                    if (true == bInstallEmailAccount) {
                        mSetAccountData.setFlowMode(FlowMode.FLOW_MODE_EAS_ADD_ACCOUNT);
                        new AccountEasRegisterTask(this, mSetAccountData).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        setNextButtonsEnabled(true);
                    }
                    break;
                case 509:
                    // A 5080 or cancelled result keeps this screen open. RESULT_OK or any other
                    // code is passed on to the caller unchanged with its data, and the screen
                    // closes.
                    if (resultCode == 5080
                            || resultCode == Activity.RESULT_CANCELED) {
                        return;
                    } else if (resultCode == Activity.RESULT_OK) {
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    } else {
                        setResult(resultCode, data);
                        finish();
                    }
                    break;
                case 111:
                    // Anything other than result 1 with data is treated as a failed or cancelled
                    // sign-in and only moves focus back to the email field, so focusing the
                    // password field again retries.
                    if (resultCode != 1 || data == null) {
                        focusEmailField();
                    } else {
                        Bundle extras = data.getExtras();

                        // Copies the tokens, expiry and email from the sign-in result and clears
                        // every stored password, since authentication now uses the token.
                        String accessToken = extras.getString("accessToken");
                        String refreshToken = extras.getString("refreshToken");
                        long expiresIn = extras.getLong("expiresIn");
                        String emailAddress = extras.getString("emailAddress");

                        mSetAccountData.setAccesstoken(accessToken);
                        mSetAccountData.setRefreshToken(refreshToken);
                        mSetAccountData.setExpiryTime(expiresIn);
                        mSetAccountData.setEmailAddress(emailAddress);
                        mSetAccountData.setUserId(emailAddress);
                        // The domain is the text after the first '@': "abc@host" gives "host", and
                        // an address without '@' gives indexOf -1, so substring(0) keeps the whole
                        // string.
                        mSetAccountData.setDomain(emailAddress.substring(emailAddress.indexOf("@") + 1));
                        mSetAccountData.setOutgoingUserId(emailAddress);
                        mSetAccountData.setDeleteFromServer(SettingsDefaultValues.getDeleteFromServer());
                        mSetAccountData.setUserPassword("");
                        mSetAccountData.setOutgoingPassword("");
                        mSetAccountData.setEASPassword("");
                        mSetAccountData.setEASEmailAddress(emailAddress);
                        mSetAccountData.setEASUserName(emailAddress);
                        mSetAccountData.setEASNeedSecureConnection(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL);
                        // Runs last so the locked fields show the address the sign-in returned.
                        applyOAuthEmail(emailAddress);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Null checks are needed because wizard starts have no Previous button.
     */
    private void setNextButtonsEnabled(boolean enabled) {
        if (mPreviousButton != null) {
            mPreviousButton.setEnabled(enabled);
        }

        if (mNextButton != null) {
            mNextButton.setEnabled(enabled);
        }
    }

    /**
     * Interface that is called when the account or change receipt request is complete. Internal
     * implementation of interface to AccountRegisterCallbacks. Used when the call is succeed.
     */
    @Override
    public void onAddAccountSuccess(MailAccount newAccount) {
        // Stores the registered account and moves on to the sync options step with the same data.
        mSetAccountData.setMailAccount(newAccount);
        SyncOptionsActivity.start(this, mSetAccountData);
    }

    /**
     * Interface that is called when the account or change receipt request is complete. Internal
     * implementation of interface to AccountRegisterCallbacks. Used when the call is failed.
     *
     * @param resultCode
     *            Result
     */
    @Override
    public void onAddAccountFail(int resultCode) {
        // Finds incomplete EAS accounts whose address equals the one being set up. For each match
        // the pending add is cancelled first, then the account is removed, with
        // EndTaskRemoveAccount run on the worker afterward. Accounts with a null address are
        // skipped.
        List<MailAccount> listAccount = AccountController.get().getEASAccountListUncomplete();
        for (MailAccount account : listAccount) {
            String mailAddress = account.getMailAddress();
            if (null != mailAddress
                    && mailAddress.equals(mSetAccountData.getEASEmailAddress())) {
                EventController controller = new EventController(getApplicationContext());
                controller.cancelAddAccount(AsyncEventSet.createCancelAddAccountReq(
                        account, false));
                controller.removeAccount(AsyncEventSet.createRemoveAccountReq(account)
                        .setEndTaskOnWorker(new EndTaskRemoveAccount(account)));
            }
        }
    }

    /**
     * Interface that is called when the account or change receipt request is complete. Internal
     * implementation of interface to AccountRegisterCallbacks. Used when the call is failed.
     */
    @Override
    public void onAddAccountFailInvalidAccount(int errorCode) {
    }

    /**
     * Interface that is called when the account or change receipt request is complete. Internal
     * implementation of interface to AccountRegisterCallbacks. Used when the call is failed.
     */
    @Override
    public void onAddAccountFailCertificate() {
        // Reports the certificate security problem through SetupWizardUtil's certificate error.
        SetupWizardUtil.showCertificateError(getString(R.string.sp_problem_cert_security_NORMAL),
                this);
    }

    /**
     * Interface that is called when the account or change receipt request is complete. Internal
     * implementation of interface to AccountRegisterCallbacks. Used when the call is failed.
     */
    @Override
    public void onAddAccountFailNetworkError(int errorCode) {
    }

    /**
     * Interface that is called when the account or change receipt request is complete. Internal
     * implementation of interface to AccountRegisterCallbacks. Used when the call is failed.
     */
    @Override
    public void onAddAccountFailUserCancel() {
    }

    /**
     * Interface that is called when the account or change receipt request is complete. Internal
     * implementation of interface to AccountRegisterCallbacks.
     */
    @Override
    public void onAddRequestEnd() {
        // Every registration attempt ends here, so this is where the buttons disabled by
        // startServerVerification come back on after registration.
        setNextButtonsEnabled(true);
    }

    @Override
    public void onRequestRedirectedServer(String serverName) {
    }

    @Override
    public void onShowPasswordPolicyChanged(boolean visiblePassword) {
        LGEmailLog.d(EAS_SETUP_ACTIVITY, "onShowPasswordPolicyChanged(" + visiblePassword + ")");
        // Called by the policy listener. Allowing visible passwords hides the policy button and
        // unlocks the checkbox; forbidding them unchecks it, which masks the password through
        // mPasswordVisibilityListener, then locks it and shows the button.
        if (visiblePassword) {
            mShowPasswordButton.setVisibility(View.GONE);
            mShowPasswordCheckbox.setClickable(true);
        } else {
            mShowPasswordCheckbox.setChecked(false);
            mShowPasswordCheckbox.setClickable(false);
            mShowPasswordButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdminDeactivated() {
    }

    /**
     * Applies alias to the owning activity's certificate selector when run; activity and alias
     * must both be set first, since run uses them without checks.
     */
    public class RunnableAlias implements Runnable {
        EASSetupActivity activity;
        private String alias;

        @Override
        public void run() {
            activity.mCertificateSelector.setCertificate(alias);
        }
    }

    private final OnClickListener mButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Previous acts as Back unless the activity is already finishing, so a press during
            // finish does not call onBackPressed again. The help button picks the wizard-tinted or
            // normal icon for its popup.
            switch (v.getId()) {
                case R.id.previous:
                    if (!EASSetupActivity.this.isFinishing()) {
                        onBackPressed();
                    }
                    break;
                case R.id.next:
                    onNextClicked();
                    break;
                case R.id.exchange_server_help_btn:
                    int theme = mFromSetupWizard ? R.drawable.ic_t_help_tint_suw
                            : R.drawable.ic_t_help_tint;
                    Util.myPopup(
                            EASSetupActivity.this,
                            getString(R.string.setaccount_Help),
                            getString(R.string.eas_server_address_help),
                            theme, R.string.okay_action);
                    break;
                default:
                    break;
            }
        }
    };

    private final OnCheckedChangeListener mSslCheckedListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Stores the switch state in the static value read by setInitialValues and resets the
            // port text; that setText fires mPortTextWatcher, so the stored port becomes 443 or 80
            // and any typed port is replaced.
            SetAccountData.setModifedUseSsl(isChecked);
            setFieldsEnabled(isChecked);
            if (isChecked) {
                mPortNumberField.setText(EASPORT);
            } else {
                mPortNumberField.setText(NONEPORT);
            }
        }
    };

    private final TextWatcher mDomainTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only records the trimmed domain in the static value; it does not affect the Next
            // button.
            SetAccountData.setModifyEasDomain(mDomainField.getText().toString().trim());
        }
    };

    private final TextWatcher mPortTextWatcher = new TextWatcher() {
        int mPortNumber;
        String mPortText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Resets to 0 first so an empty field stores 0, which setInitialValues reads as no
            // stored port and replaces with the SSL default; typing "8443" stores 8443.
            mPortNumber = 0;
            mPortText = mPortNumberField.getText().toString().trim();
            if (null != mPortText && !mPortText.equals("")) {
                mPortNumber = Integer.parseInt(mPortText);
            }
            SetAccountData.setModifyEasPortNumber(mPortNumber);
        }
    };

    private final TextWatcher mCredentialsTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String emailAddress = mEmailAddressField.getText().toString().trim();
            String serverAddress = mServerAddressField.getText().toString().trim();
            String userName = mUsernameField.getText().toString().trim();
            String password = mPasswordField.getText().toString().trim();
            // Records server and user name in the static values, then applies the same Next rule
            // as findViews; unlike the email watcher it does not check the email format.
            SetAccountData.setModifyEasServerAddress(serverAddress);
            SetAccountData.setModifyUserName(userName);

            if (!TextUtils.isEmpty(serverAddress) && !TextUtils.isEmpty(userName)
                    && (!TextUtils.isEmpty(password) || (!TextUtils.isEmpty(mSetAccountData.getAccessToken())))
                    && !TextUtils.isEmpty(emailAddress)) {
                mNextButton.setEnabled(true);
            } else {
                mNextButton.setEnabled(false);
            }
        }
    };

    private final TextWatcher mEmailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String emailAddress = mEmailAddressField.getText().toString().trim();
            String serverAddress = mServerAddressField.getText().toString().trim();
            String userName = mUsernameField.getText().toString().trim();
            String password = mPasswordField.getText().toString().trim();
            // The user name is rewritten from the email on every change: "abc@host" gives "abc",
            // and text without '@' is copied whole, so a user name typed by hand is replaced once
            // the email is edited.
            if (emailAddress.contains("@")) {
                int at = emailAddress.indexOf("@");
                String userAddress = emailAddress.substring(0, at);
                userName = userAddress;
            } else {
                userName = emailAddress;
            }
            SetAccountData.setModifyUserName(userName);
            // This setText fires mCredentialsTextWatcher, which sets Next by its own rule; the
            // check below runs afterward and has the final say, adding the valid-address test.
            mUsernameField.setText(userName);

            if (!TextUtils.isEmpty(serverAddress) && !TextUtils.isEmpty(userName)
                    && (!TextUtils.isEmpty(password) || (!TextUtils.isEmpty(mSetAccountData.getAccessToken())))
                    && !TextUtils.isEmpty(emailAddress) && Util.validEmailAddress(emailAddress)) {
                mNextButton.setEnabled(true);
            } else {
                mNextButton.setEnabled(false);
            }
        }
    };

    private final OnCheckedChangeListener mPasswordVisibilityListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The cursor position is captured before the input type changes and restored after;
            // with no selection (negative start) it goes to the end of the text.
            int selectionStart = mPasswordField.getSelectionStart();
            if (selectionStart < 0) {
                selectionStart = mPasswordField.length();
            }

            if (isChecked) {
                mPasswordField.setTransformationMethod(new SingleLineTransformationMethod());
                // Changing the input type resets the typeface, so Typeface.DEFAULT is set again at
                // the end.
                mPasswordField.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mPasswordField.setTransformationMethod(new PasswordTransformationMethod());
                mPasswordField.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            mPasswordField.setSelection(selectionStart);
            mPasswordField.setTypeface(Typeface.DEFAULT);
        }
    };

    private final OnClickListener mshowPasswordClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The checkbox click only logs, because its state change is handled by
                // mPasswordVisibilityListener; the button shows a policy toast only while visible
                // passwords are not allowed.
                case R.id.show_password:
                    LGEmailLog.d(EAS_SETUP_ACTIVITY, "onClick(show_password)");
                    break;
                case R.id.show_password_button:
                    LGEmailLog.d(EAS_SETUP_ACTIVITY, "onClick(show_password_button)");
                    if (!SetupWizardUtil.isPasswordVisibleAllowed()) {
                        ToastEx.showToast(
                                getApplicationContext(),
                                getString(R.string.sp_cannot_show_the_password_by_server_poicy),
                                Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private final OnFocusChangeListener mfocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            LGEmailLog.d(EAS_SETUP_ACTIVITY, "onFocusChange");
            // Except for the "VZW" operator, any focus change, gained or lost, asks for the soft
            // keyboard after a 100 ms delay.
            if (!DeviceInfo.matchOperator("VZW")) {
                IMEUtil.showInputMethodDelayed(EASSetupActivity.this, v, 100);
            }

            switch (v.getId()) {
                case R.id.account_password:
                    // Gaining focus on the password field starts OAuth sign-in when the typed
                    // email's account supports it.
                    if (hasFocus
                            && AccountSettingUtils.isOauthSupportedForAccount(getApplicationContext(),
                                    mEmailAddressField.getText().toString().trim(), mSetAccountData)) {
                        startOAuthSetup();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    void applyOAuthEmail(String emailAddress) {
        // Setting the email text fires mEmailTextWatcher, which refills the user name with the
        // part before '@', and the password label fires mCredentialsTextWatcher; Next is then
        // forced on at the end regardless of what those watchers decided.
        mEmailAddressField.setText(emailAddress);
        mEmailAddressField.setEnabled(false);
        mEmailAddressField.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        mPasswordField.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        mPasswordField.setText(getString(R.string.sp_authenticated_oauth));
        mPasswordField.setEnabled(false);
        mPasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mShowPasswordCheckbox.setVisibility(View.GONE);
        mShowPasswordButton.setVisibility(View.GONE);
        mUsernameField.setEnabled(false);
        setNextButtonsEnabled(true);
    }

    private void startOAuthSetup() {
        LGEmailLog.d("oauthAutoSetup()");

        // The typed email is stored first so the sign-in activity is launched with it.
        mSetAccountData.setEmailAddress(mEmailAddressField.getText().toString().trim());

        // Only starts sign-in when no access token is held yet, so a completed OAuth is not
        // repeated. Offline, it toasts and moves focus to the email field; otherwise the sign-in
        // result returns under request code 111.
        if (TextUtils.isEmpty(mSetAccountData.getAccessToken())) {
            if (!ConnectivityUtil.isConnected()) {
                ToastEx.showToast(this, getString(R.string.sp_Network_unavailable_NORMAL),
                        Toast.LENGTH_SHORT);
                focusEmailField();
            } else {
                OAuthAuthenticationActivity.launch(this, mSetAccountData.getEmailAddress(),
                        mFromSetupWizard);
            }
        }
    }

    void focusEmailField() {
        // Moving focus off the password field means the next focus on it triggers startOAuthSetup
        // again.
        mEmailAddressField.requestFocus();
    }
}
