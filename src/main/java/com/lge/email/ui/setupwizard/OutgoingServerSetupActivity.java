/*
 * Collects the outgoing mail server settings for an account being set up: server, port, security
 * type, and an optional sign-in username and password. It then hands the account to a background
 * register task. The screen starts from the SetAccountData passed in the intent and overlays any
 * values kept in SetAccountData's static "modify" fields. Every text edit writes the four trimmed
 * fields back to those static fields, so the values are restored the next time the screen is
 * built. Pressing next copies the fields into the account data and starts the task. The task
 * reports back through the AccountRegisterCallbacks methods, which either re-enable the next
 * button, finish with a result code, or continue to SyncOptionsActivity and pass its result back
 * to the caller.
 */
package com.lge.email.ui.setupwizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HelperTextLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.setupwizardlib.GlifLayout;
import com.android.setupwizardlib.template.ButtonFooterMixin;
import com.lge.email.R;
import com.lge.email.controller.ActivityController;
import com.lge.email.data.EEMAIL_AUTHENTICATION_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SetAccountData;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.mdm.MDMUpdateManager;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.ui.setupwizard.register.AccountLegacyRegisterTask;
import com.lge.email.ui.setupwizard.register.AccountRegisterBase;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.OAuthUtils;
import com.lge.email.util.ResourceUtil;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;

/**
 * Lets the user enter the outgoing (SMTP) server settings of a new account:
 * server, port, security type and sign-in information.
 */

public class OutgoingServerSetupActivity extends Activity implements View.OnClickListener,
        AccountRegisterBase.AccountRegisterCallbacks, SetupWizardUtil.IPolicyListener {

    /**
     * Account being configured. It is read from the intent extra in onCreate, updated by
     * saveAccountSettings, and passed on to the register task and the next screen.
     */
    private SetAccountData accountData;

    private EditText outgoingServerEdit;
    private EditText outgoingPortEdit;
    private Spinner securityTypeSpinner;
    private ArrayAdapter<String> securityTypeAdapter;
    private Switch authenticationSwitch;
    /**
     * Labels shown in the security spinner. Positions 0 to 4 must stay in the same order as the
     * mappings in securityTypeToPosition, updatePortForSecurityType and saveAccountSettings.
     */
    private String[] securityTypes;
    private LinearLayout smtpLoginLayout;
    private EditText outgoingUsernameEdit;
    private TextView passwordTitle;
    private EditText passwordEdit;
    private CheckBox showPasswordCheckBox;
    private Button showPasswordButton;

    private Button nextButton;
    private Button previousButton;

    /**
     * Wrappers that show the length-limit errors configured by Util.setInputFilter in initViews.
     */
    private HelperTextLayout serverLimitLayout;
    private HelperTextLayout portLimitLayout;
    private HelperTextLayout usernameLimitLayout;
    private HelperTextLayout passwordLimitLayout;

    /**
     * The entry point recorded in the account data. The three setup-wizard values switch the
     * screen to the wizard layout and footer button.
     */
    private SetAccountData.FromStart fromStart = SetAccountData.FromStart.NORMAL_START;
    private boolean isSetupWizard = false;
    /**
     * Remembers the next button's enabled state, so it can be restored after a register request
     * ends or fails on a certificate.
     */
    private boolean nextButtonEnabled = false;

    // Ignores the first selection event fired when the adapter is set
    private boolean spinnerSelectionReady;

    /**
     * Sends the account data under the same extra key onCreate reads. Request code 507 comes back
     * to the caller's onActivityResult when this screen finishes.
     */
    public static void start(Activity activity, SetAccountData accountData) {
        Intent intent = new Intent(activity, OutgoingServerSetupActivity.class);
        intent.putExtra("EmailSetupAccountInfo", accountData);
        activity.startActivityForResult(intent, 507);
    }

    /**
     * Works out isSetupWizard before setupActionBar and before choosing the layout, because both
     * depend on it. initViews must run after setContentView because it looks up views in the
     * chosen layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityController.get().registerActivity(this);

        accountData = (SetAccountData) getIntent().getExtras().getSerializable("EmailSetupAccountInfo");

        fromStart = accountData.getFromStart();
        if (fromStart == SetAccountData.FromStart.APP_SETUP_WIZARD
                || fromStart == SetAccountData.FromStart.START_SETUP_WIZARD
                || fromStart == SetAccountData.FromStart.START_SETUP_WIZARD_SUMMARY) {
            isSetupWizard = true;
        }

        setupActionBar();
        if (isSetupWizard) {
            ThemeUtil.applyWizardTheme(this);
            setContentView(R.layout.account_setup_outgoing_setupwizard);
        } else {
            setContentView(R.layout.account_setup_outgoing);
        }

        initViews();
        setupActionBarIcon();
    }

    /**
     * Resolves the windowBackground attribute again against the current theme after the
     * configuration change and applies it. If the window or drawable is null, the background is
     * left unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Window window = getWindow();
        TypedArray a = obtainStyledAttributes(new int[]{
                android.R.attr.windowBackground
        });
        Drawable bg = a.getDrawable(0);
        a.recycle();
        if (window != null && bg != null) {
            window.setBackgroundDrawable(bg);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally does not save the instance state
    }

    /**
     * Turns the device-policy config display on here and off in onPause. Re-evaluating the next
     * button here overrides the forced disable at the end of initViews, so prefilled valid fields
     * enable it once the screen is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LGEmailLog.d(" [LGE-POLICY] OutgoingServerSetupActivity onResume()");
        MDMUpdateManager.get().updateConfigDisplay(this, true);
        updateNextButtonState();
    }

    /**
     * With the sign-in layout hidden, only server and port must be non-empty. With it visible, a
     * username is also required, plus a password unless the account is OAuth-authenticated. For
     * example, filled server, port and username with an empty password and no OAuth leaves the
     * button disabled. All values are trimmed, so whitespace-only input counts as empty.
     */
    private void updateNextButtonState() {

        final String outServer = outgoingServerEdit.getText().toString().trim();
        final String outServerPort = outgoingPortEdit.getText().toString().trim();
        final String userName = outgoingUsernameEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        if (smtpLoginLayout.getVisibility() == View.GONE) {
            if (TextUtils.isEmpty(outServer) || TextUtils.isEmpty(outServerPort)) {
                nextButton.setEnabled(false);
                nextButtonEnabled = false;
            } else {
                nextButton.setEnabled(true);
                nextButtonEnabled = true;
            }
        } else {
            if (TextUtils.isEmpty(outServer) || TextUtils.isEmpty(outServerPort) || TextUtils.isEmpty(userName)
                    || (!OAuthUtils.isOauthAuthenticated(getApplicationContext(), accountData.getAccessToken(),
                            accountData.getEmailAddress(), accountData.getIncomingProtocolType())
                            && TextUtils.isEmpty(password))) {
                nextButton.setEnabled(false);
                nextButtonEnabled = false;
            } else {
                nextButton.setEnabled(true);
                nextButtonEnabled = true;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LGEmailLog.d(" [LGE-POLICY] OutgoingServerSetupActivity onPause()");
        MDMUpdateManager.get().updateConfigDisplay(this, false);
    }

    @Override
    protected void onDestroy() {
        ActivityController.get().unregisterActivity(this);
        super.onDestroy();
    }

    /**
     * When NotificationUtil.isHideNoti() is true, all notifications are cancelled each time this
     * window gains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (NotificationUtil.isHideNoti()) {
            if (hasFocus) {
                NotificationUtil.cancelNotification(OutgoingServerSetupActivity.this,
                        NotificationUtil.NotificationCancelType.ALL, -1);
            }
        }
    }

    /**
     * Only the wizard flow hides the action bar; the normal flow keeps it for the icon and title
     * set later.
     */
    private void setupActionBar() {
        if (isSetupWizard) {
            SetupWizardUtil.hideActionBar(this, getActionBar());
        }
    }

    /**
     * When the operator matches "VZW", the normal flow shows an icon chosen from the account's
     * domain and description, and the wizard flow leaves the bar unchanged. Other operators show
     * only the title.
     */
    private void setupActionBarIcon() {
        if (DeviceInfo.matchOperator("VZW")) {
            if (!isSetupWizard) {
                getActionBar().setIcon(ResourceUtil.getImageRes(accountData.getDomain(), accountData.getDescription()));
            }
        } else {
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        }
    }

    /**
     * Fills the fields from the account data first. Non-empty static "modify" values then override
     * them, and the saved spinner position overrides the security type unless it is -1. This runs
     * before initViews attaches the text watchers, so these setText calls neither write back to
     * the static fields nor change the next button.
     */
    private void loadAccountSettings() {
        outgoingPortEdit.setText("25");
        outgoingUsernameEdit.setText(accountData.getUserId());
        passwordEdit.setText(accountData.getUserPassword());
        outgoingServerEdit.setText(accountData.getOutgoingServerAddress());
        outgoingPortEdit.setText(Integer.toString(accountData.getOutgoingServerPortNumber()));
        securityTypeSpinner.setSelection(securityTypeToPosition(accountData.getNeedSecureConnectionForOutgoing()));

        int selectedSecurityType = SetAccountData.getModifySmtpPortNumberPosition();
        String mSetServer = SetAccountData.getModifySmtpServer();
        String mSetPortSetting = SetAccountData.getModifySmtpPortNumber();
        String mSetOutgoingUsername = SetAccountData.getsModifyOutgoingUsername();
        String mSetOutgoingPassword = SetAccountData.getsModifyOutgoingPassword();
        if (selectedSecurityType != -1) {
            securityTypeSpinner.setSelection(selectedSecurityType);
        }
        if (mSetServer != null && mSetServer.length() != 0) {
            outgoingServerEdit.setText(mSetServer);
        }
        if (mSetPortSetting != null && mSetPortSetting.length() != 0) {
            outgoingPortEdit.setText(mSetPortSetting);
        }
        if (mSetOutgoingUsername != null && mSetOutgoingUsername.length() != 0) {
            outgoingUsernameEdit.setText(mSetOutgoingUsername);
        }
        if (mSetOutgoingPassword != null && mSetOutgoingPassword.length() != 0) {
            passwordEdit.setText(mSetOutgoingPassword);
        }
    }

    /**
     * Maps a security type to a spinner position. Both TLS_IF_AVAILABLE and TLS map to 3, and
     * saveAccountSettings turns 3 back into TLS only, so the "if available" variants become strict
     * once saved. Null, NONE and any unlisted type map to 0.
     */
    private int securityTypeToPosition(EEMAIL_SECURE_CONNECTION_TYPE type) {
        int position = 0;
        if (type == null)
            return position;

        switch (type) {
            case eEMAIL_SECURE_CONNECTION_TYPE_SSL:
                position = 1;
                break;

            case eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL:
                position = 2;
                break;

            case eEMAIL_SECURE_CONNECTION_TYPE_TLS_IF_AVAILABLE:
            case eEMAIL_SECURE_CONNECTION_TYPE_TLS:
                position = 3;
                break;

            case eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL_IF_AVAILABLE:
            case eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL:
                position = 4;
                break;

            case eEMAIL_SECURE_CONNECTION_TYPE_NONE:
            default:
                break;
        }

        return position;
    }

    /**
     * Sets up views, adapters and listeners in an order that matters. Settings are loaded and the
     * sign-in switch is set to checked before the watchers and switch listener are attached. As a
     * result, loading neither fires onSigninRequiredChanged nor overwrites the static modify
     * values.
     */
    private void initViews() {
        outgoingServerEdit = (EditText) findViewById(R.id.outgoing_server_edit);
        outgoingPortEdit = (EditText) findViewById(R.id.outgoing_port_number_edit);
        outgoingUsernameEdit = (EditText) findViewById(R.id.outgoing_username);
        passwordEdit = (EditText) findViewById(R.id.password_edit);

        serverLimitLayout = (HelperTextLayout) findViewById(R.id.outgoing_server_limit);
        portLimitLayout = (HelperTextLayout) findViewById(R.id.outgoing_port_number_limit);
        usernameLimitLayout = (HelperTextLayout) findViewById(R.id.outgoing_username_limit);
        passwordLimitLayout = (HelperTextLayout) findViewById(R.id.outgoing_password_limit);

        passwordEdit.setTypeface(Typeface.DEFAULT);
        showPasswordCheckBox = (CheckBox) findViewById(R.id.show_password);
        // Widen the check box's touch area at its end.
        float density = getResources().getDisplayMetrics().density;
        showPasswordCheckBox.setPaddingRelative(showPasswordCheckBox.getPaddingStart(),
                showPasswordCheckBox.getPaddingTop(), (int) (10.0f * density + 0.5f)
                        + showPasswordCheckBox.getPaddingEnd(), showPasswordCheckBox.getPaddingBottom());
        showPasswordButton = (Button) findViewById(R.id.show_password_button);

        smtpLoginLayout = (LinearLayout) findViewById(R.id.smtp_login_information);
        securityTypeSpinner = (Spinner) findViewById(R.id.secure_type_spinner);
        authenticationSwitch = (Switch) findViewById(R.id.authentication_checkbox);

        // The wizard flow uses its own spinner item layout and adds a primary next button through
        // the GlifLayout footer. The normal flow uses the next and previous buttons from the
        // layout and routes both to onClick.
        securityTypes = getResources().getStringArray(R.array.sp_security_type2_NORMAL);
        if (isSetupWizard) {
            securityTypeAdapter = new ArrayAdapter<String>(getBaseContext(),
                    R.layout.setaccount_spinner_dropdown_item_setupwizard, securityTypes);

            final GlifLayout layout = (GlifLayout) findViewById(R.id.root_layout);
            final ButtonFooterMixin buttonFooterMixin = new ButtonFooterMixin(layout);
            buttonFooterMixin.addSpace();
            nextButton = buttonFooterMixin.addButton(getString(R.string.next_action), R.style.SuwGlifButton_Primary);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNextClicked();
                }
            });

        } else {
            securityTypeAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.setaccount_spinner_dropdown,
                    securityTypes);

            nextButton = (Button) findViewById(R.id.next);
            previousButton = (Button) findViewById(R.id.previous);
            nextButton.setOnClickListener(this);
            previousButton.setOnClickListener(this);
        }
        securityTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        securityTypeSpinner.setAdapter(securityTypeAdapter);
        // The first selection event after the adapter is set is skipped. Without this, it would
        // reset the port loaded by loadAccountSettings to the default port for that position.
        // Later user selections store the position in SetAccountData and replace the port.
        securityTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!spinnerSelectionReady) {
                    spinnerSelectionReady = true;
                } else {
                    SetAccountData.setModifySmtpSecureConnectionPosition(position);
                    updatePortForSecurityType(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Treats "nothing selected" as position 0, so the port becomes 25.
                updatePortForSecurityType(0);
            }
        });

        loadAccountSettings();
        // Called before the switch and checkbox listeners exist, so the OAuth label is in the
        // password field from the start. It is called again below for its return value; repeating
        // it has no further effect.
        updateOAuthState();

        authenticationSwitch.setChecked(true);
        smtpLoginLayout.setVisibility(View.VISIBLE);

        // One watcher instance serves all four fields, because it reads all of them on every
        // change.
        CustomTextWatcher watcher = new CustomTextWatcher();
        outgoingServerEdit.addTextChangedListener(watcher);
        if (SystemUtil.isRTLLocale()) {
            outgoingServerEdit.requestFocus();
        }
        outgoingPortEdit.addTextChangedListener(watcher);
        outgoingUsernameEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
        outgoingServerEdit.setOnFocusChangeListener(focusChangeListener);
        outgoingPortEdit.setOnFocusChangeListener(focusChangeListener);
        outgoingUsernameEdit.setOnFocusChangeListener(focusChangeListener);
        passwordEdit.setOnFocusChangeListener(focusChangeListener);

        // onSigninRequiredChanged refills the username and password from the account data.
        // updateOAuthState then runs to put the OAuth label back into the password field, because
        // that refill overwrote it.
        authenticationSwitch
                .setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                        onSigninRequiredChanged(checked);
                        updateOAuthState();
                        updateNextButtonForServerFields();
                    }
                });

        showPasswordCheckBox
                .setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // setInputType with a password variation can switch the field to a
                        // monospace typeface, so both branches reset it to the default after
                        // changing the input type.
                        if (isChecked) {
                            passwordEdit.setTransformationMethod(new SingleLineTransformationMethod());
                            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            passwordEdit.setTypeface(Typeface.DEFAULT);
                        } else {
                            passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
                            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            passwordEdit.setTypeface(Typeface.DEFAULT);
                        }
                    }
                });
        showPasswordCheckBox.setOnClickListener(showPasswordClickListener);
        showPasswordButton.setOnClickListener(showPasswordClickListener);
        // Skipped for OAuth accounts, whose show-password controls are already hidden. Otherwise,
        // when policy allows it, the password starts visible only when isUsCarrierOperator returns
        // true. When policy forbids it, the checkbox is locked unchecked and the button is shown
        // so a tap can show the policy toast.
        if (!updateOAuthState()) { // check if oauth in or out
            if (SetupWizardUtil.isPasswordVisibleAllowed()) {
                showPasswordCheckBox.setChecked(SetupWizardUtil.isUsCarrierOperator(getApplicationContext()));
            } else {
                // Block it and make the checkbox disable by MDM
                showPasswordCheckBox.setChecked(false);
                showPasswordCheckBox.setClickable(false);
                showPasswordButton.setVisibility(View.VISIBLE);
            }
        }

        // Forces the button off after setup. onResume then computes the real state from the filled
        // fields.
        nextButton.setEnabled(false);
        nextButtonEnabled = nextButton.isEnabled();

        // setting each field limit to input
        Util.setInputFilter(getApplicationContext(), outgoingServerEdit, serverLimitLayout, 128);
        Util.setInputFilter(getApplicationContext(), outgoingPortEdit, portLimitLayout, 5);
        Util.setInputFilter(getApplicationContext(), outgoingUsernameEdit, usernameLimitLayout, 64);
        Util.setInputFilter(getApplicationContext(), passwordEdit, passwordLimitLayout,
                SettingsUtil.getMaxPasswordLimitByDomain(accountData.getEmailAddress()));
        // enable error display on the limit layouts
        serverLimitLayout.setErrorEnabled(true);
        portLimitLayout.setErrorEnabled(true);
        usernameLimitLayout.setErrorEnabled(true);
        passwordLimitLayout.setErrorEnabled(true);

        // set cursor to the end
        outgoingServerEdit.setSelection(outgoingServerEdit.length());
        outgoingPortEdit.setSelection(outgoingPortEdit.length());
        outgoingUsernameEdit.setSelection(outgoingUsernameEdit.length());
        passwordEdit.setSelection(passwordEdit.length());

        // On large screens keep the keyboard out of fullscreen mode
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);

        // Flags are OR'd into the existing IME options so other options on each field are kept.
        if (ScreenUtil.isDeviceScreenIsLargerThanArgument(displayMetrics, ScreenUtil.SCREEN_FIVE_INCH)) {
            outgoingServerEdit.setImeOptions(outgoingServerEdit.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
            outgoingPortEdit.setImeOptions(outgoingPortEdit.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
            outgoingUsernameEdit.setImeOptions(outgoingUsernameEdit.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
            passwordEdit.setImeOptions(passwordEdit.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        }
    }

    /**
     * The checkbox becomes usable only when policy allows showing passwords and the caller passes
     * true. Otherwise it is unchecked, which hides the password through its change listener, made
     * unclickable, and covered by the button that explains the block.
     */
    private void setShowPasswordEnabled(boolean enabled) {
        LGEmailLog.d("[enableShowPasswordCheckbox] enable : " + enabled);

        // Block it and make the checkbox disable by MDM
        if (SetupWizardUtil.isPasswordVisibleAllowed() && enabled) {
            showPasswordCheckBox.setClickable(true);
            showPasswordButton.setVisibility(View.GONE);
        } else {
            LGEmailLog.d("[enableShowPasswordCheckbox] showing password is blocked by MDM policy or arg.");
            showPasswordCheckBox.setChecked(false);
            showPasswordCheckBox.setClickable(false);
            showPasswordButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns whether the account is OAuth-authenticated, and only changes the UI in that case.
     * The password field then shows a read-only label instead of a password, with a
     * visible-password input type so the label is readable, and the show-password controls are
     * hidden. When not OAuth, nothing is changed here.
     */
    private boolean updateOAuthState() {
        LGEmailLog.d("[checkOAUTHCondition]");
        boolean isOAUTH = OAuthUtils.isOauthAuthenticated(getApplicationContext(), accountData.getAccessToken(),
                accountData.getEmailAddress(), accountData.getIncomingProtocolType());

        if (isOAUTH) {
            LGEmailLog.d("[checkOAUTHCondition] - oauth in");
            passwordTitle = (TextView) findViewById(R.id.password_title);
            passwordTitle.setVisibility(View.VISIBLE);

            passwordEdit.setText(getString(R.string.sp_authenticated_oauth));
            passwordEdit.setVisibility(View.VISIBLE);
            passwordEdit.setEnabled(false);
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            showPasswordCheckBox.setVisibility(View.GONE);
            showPasswordButton.setVisibility(View.GONE);
        }
        return isOAUTH;
    }

    /**
     * Replaces the port field's IME options entirely, so the keyboard action moves to the username
     * when sign-in is on and finishes when it is off. Turning sign-in on refills both credentials
     * from the account data, which fires the text watcher.
     */
    private void onSigninRequiredChanged(boolean checked) {
        LGEmailLog.d("[onSigninRequiredSwitchChanged] isChecked : " + checked);

        outgoingPortEdit.setImeOptions(getImeOptionsForSignin(checked));
        outgoingUsernameEdit.setEnabled(checked);
        passwordEdit.setEnabled(checked);
        showPasswordCheckBox.setEnabled(checked);
        setShowPasswordEnabled(checked);

        if (checked) {
            outgoingUsernameEdit.setText(accountData.getUserId());
            passwordEdit.setText(accountData.getUserPassword());
        }
    }

    /**
     * Shared by the checkbox and the cover button. Only a button tap while policy forbids showing
     * passwords produces a toast. Checkbox taps are handled by its change listener instead.
     */
    final private View.OnClickListener showPasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.show_password_button:
                    LGEmailLog.d("OutgoingServerSetupActivity", "onClick(show_password_button)");
                    if (!SetupWizardUtil.isPasswordVisibleAllowed()) {
                        ToastEx.showToast(getApplicationContext(),
                                getString(R.string.sp_cannot_show_the_password_by_server_poicy),
                                Toast.LENGTH_SHORT);
                    }
                    break;
                case R.id.show_password:
                    LGEmailLog.d("OutgoingServerSetupActivity", "onClick(show_password)");
                default:
                    break;
            }
        }
    };

    /**
     * On any field change, copies all four trimmed values into SetAccountData's static modify
     * fields, which loadAccountSettings reads back when the screen is built again. It then
     * re-evaluates the next button.
     */
    private class CustomTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            final String outServer = outgoingServerEdit.getText().toString().trim();
            final String outServerPort = outgoingPortEdit.getText().toString().trim();
            final String userName = outgoingUsernameEdit.getText().toString().trim();
            final String password = passwordEdit.getText().toString().trim();

            // Saving data for current account
            SetAccountData.setModifySmtpServer(outServer);
            SetAccountData.setModifySmtpPortNumber(outServerPort);
            SetAccountData.setModifyOutgoingUsername(userName);
            SetAccountData.setModifyOutgoingPassword(password);

            updateNextButtonState();

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

    /**
     * For example, checked in tablet mode gives IME_ACTION_NEXT | IME_FLAG_NO_FULLSCREEN, and
     * unchecked outside tablet mode gives IME_ACTION_DONE alone.
     */
    private int getImeOptionsForSignin(boolean checked) {

        int option = 0;
        if (checked) {
            option = EditorInfo.IME_ACTION_NEXT;
        } else {
            option = EditorInfo.IME_ACTION_DONE;
        }
        if (Util.isTabletMode()) {
            option |= EditorInfo.IME_FLAG_NO_FULLSCREEN;
        }

        return option;

    }

    /**
     * Sets the next button from the server and port fields only, both trimmed and non-empty. Used
     * after the sign-in switch changes.
     */
    private void updateNextButtonForServerFields() {
        final String outServer = outgoingServerEdit.getText().toString().trim();
        final String outServerPort = outgoingPortEdit.getText().toString().trim();

        if (!TextUtils.isEmpty(outServer) && !TextUtils.isEmpty(outServerPort)) {
            nextButton.setEnabled(true);
            nextButtonEnabled = true;
        } else {
            nextButton.setEnabled(false);
            nextButtonEnabled = false;
        }
    }

    /**
     * An address that already belongs to a completed account only shows the error dialog.
     * Otherwise the current enabled state is saved before disabling the button. This stops
     * repeated taps while the task runs and lets onAddRequestEnd restore the state. Settings must
     * be saved before the task starts because the task receives accountData.
     */
    private void onNextClicked() {

        if (SetupWizardUtil.hasCompletedAccount(accountData.getEmailAddress())) {
            LGEmailLog.d("OutgoingServerSetupActivity", "Duplicated account.");
            showErrorDialog();
        } else {
            // for disable next button
            nextButtonEnabled = nextButton.isEnabled();
            nextButton.setEnabled(false);
            saveAccountSettings();
            registerAccount();
        }
    }

    /**
     * Handles only the normal-layout buttons. The wizard's footer button calls onNextClicked
     * directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                onNextClicked();
                break;

            case R.id.previous:
                if (!isFinishing())
                    onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * Runs on the thread-pool executor so it is not queued behind other AsyncTasks. Results come
     * back through the AccountRegisterCallbacks methods of this activity.
     */
    private void registerAccount() {
        new AccountLegacyRegisterTask(this, accountData, false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Puts the usual port for the chosen position: 0 gives 25, 1 and 2 give 465, and 3 and 4 give
     * 587. Other positions leave the text alone. The setText fires the text watcher, so the new
     * port is also stored in the static modify fields and the next button is re-evaluated. The
     * cursor is then moved to the end.
     */
    private void updatePortForSecurityType(int position) {
        switch (position) {
            case 0:
                outgoingPortEdit.setText("25");
                break;
            case 1:
            case 2:
                outgoingPortEdit.setText("465");
                break;
            case 3:
            case 4:
                outgoingPortEdit.setText("587");
                break;
        }
        outgoingPortEdit.setSelection(outgoingPortEdit.length());
    }

    /**
     * With sign-in on, SMTP authentication is stored with the untrimmed username. For OAuth
     * accounts the password is stored empty, because the field holds the display label rather than
     * a password. With sign-in off, both credentials are cleared. Integer.parseInt expects a
     * non-empty port, which the next button's enabled rule ensures before this is reached.
     */
    private void saveAccountSettings() {

        if (authenticationSwitch.isChecked()) {
            accountData.setAuthenticationType(EEMAIL_AUTHENTICATION_TYPE.eEMAIL_AUTHENTICATION_TYPE_SMTP_AUTH.swigValue());
            accountData.setOutgoingUserId(outgoingUsernameEdit.getText().toString());

            // checking OAUTH condition
            if (OAuthUtils.isOauthAuthenticated(
                    getApplicationContext(), accountData.getAccessToken(),
                    accountData.getEmailAddress(), accountData.getIncomingProtocolType())) {
                accountData.setOutgoingPassword("");
            } else {
                accountData.setOutgoingPassword(passwordEdit.getText().toString());
            }
        } else {
            accountData.setAuthenticationType(EEMAIL_AUTHENTICATION_TYPE.eEMAIL_AUTHENTICATION_TYPE_NO_AUTH.swigValue());
            accountData.setOutgoingUserId("");
            accountData.setOutgoingPassword("");
        }

        // The same position order as securityTypeToPosition. For example, position 4 stores
        // TLS_TRUST_ALL, and a position outside 0 to 4 leaves the stored type unchanged.
        int pos = securityTypeSpinner.getSelectedItemPosition();
        LGEmailLog.x("[Setup] security type position: " + pos);

        switch(pos) {
            case 0 :
                accountData.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.
                        eEMAIL_SECURE_CONNECTION_TYPE_NONE);
                break;
            case 1:
                accountData.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.
                        eEMAIL_SECURE_CONNECTION_TYPE_SSL);
                break;
            case 2:
                accountData.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.
                        eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL);
                break;
            case 3:
                accountData.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.
                        eEMAIL_SECURE_CONNECTION_TYPE_TLS);
                break;
            case 4:
                accountData.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.
                        eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL);
                break;
        }

        accountData.setOutgoingServerAddress(outgoingServerEdit.getText().toString().trim());
        accountData.setOutgoingServerPortNumber(Integer.parseInt(outgoingPortEdit.getText().toString().trim()));
    }

    /**
     * The failure callbacks finish with result 5080 only when result is 1. Any other value keeps
     * the screen open, and onAddRequestEnd restores the next button.
     */
    @Override
    public void onAddAccountFailNetworkError(int result) {
        if (result == 1) {
            setResult(5080);
            finish();
        }
    }

    /**
     * Stores the registered account so the next screen gets it along with the rest of the setup
     * data. That screen's result comes back through onActivityResult.
     */
    @Override
    public void onAddAccountSuccess(MailAccount registeredAccount) {
        accountData.setMailAccount(registeredAccount);
        SyncOptionsActivity.start(this, accountData);
    }

    @Override
    public void onAddAccountFail(int result) {
        if (result == 1) {
            setResult(5080);
            finish();
        }

    }

    @Override
    public void onAddAccountFailUserCancel() {

    }

    @Override
    public void onAddAccountFailInvalidAccount(int result) {
        if (result == 1) {
            setResult(5080);
            finish();
        }
    }

    @Override
    public void onAddAccountFailCertificate() {
        // The security type chosen by the user is kept; accepting all certificates
        // remains a choice the user makes in the security type list.
        LGEmailLog.d("OutgoingServerSetupActivity", "Server certificate could not be verified.");
        if (nextButton != null) {
            nextButton.setEnabled(nextButtonEnabled);
        }
    }

    /**
     * For request codes 503 and 509, a result of 5070 or a cancel keeps this screen open so the
     * user can go back and edit. RESULT_OK and any other code are passed to this screen's caller
     * together with the data, and this screen finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 503:
            case 509:
                if (resultCode == 5070 || resultCode == RESULT_CANCELED) {
                    // do nothing
                } else if (resultCode == Activity.RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    setResult(resultCode, data);
                    finish();
                }
                break;
        }
    }

    /**
     * Restores the enabled state saved in onNextClicked. The null check covers a callback arriving
     * before initViews has assigned the button.
     */
    @Override
    public void onAddRequestEnd() {
        if (nextButton != null) {
            nextButton.setEnabled(nextButtonEnabled);
        }
    }

    @Override
    public void onRequestRedirectedServer(String server) {
    }

    /**
     * On both gaining and losing focus, asks IMEUtil to show the keyboard after 100 milliseconds,
     * then moves the cursor of the focused-change field to its end.
     */
    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            LGEmailLog.d("OutgoingServerSetupActivity", "onFocusChange");
            IMEUtil.showInputMethodDelayed(OutgoingServerSetupActivity.this, v, 100);
            if (v instanceof EditText) {
                switch (v.getId()) {
                    case R.id.outgoing_server_edit:
                        outgoingServerEdit.setSelection(outgoingServerEdit.length());
                        break;
                    case R.id.outgoing_port_number_edit:
                        outgoingPortEdit.setSelection(outgoingPortEdit.length());
                        break;
                    case R.id.outgoing_username:
                        outgoingUsernameEdit.setSelection(outgoingUsernameEdit.length());
                        break;
                    case R.id.password_edit:
                        passwordEdit.setSelection(passwordEdit.length());
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Policy listener callback. For OAuth accounts the controls stay hidden. Otherwise allowing
     * only unlocks the checkbox, while forbidding unchecks it, which masks the password, and shows
     * the cover button.
     */
    @Override
    public void onShowPasswordPolicyChanged(boolean isAllowed) {
        LGEmailLog.d("OutgoingServerSetupActivity", "onShowPasswordPolicyChanged(" + isAllowed + ")");
        if (!updateOAuthState()) {
            if (isAllowed) {
                showPasswordButton.setVisibility(View.GONE);
                showPasswordCheckBox.setClickable(true);
                // Currently do not change the state of checkbox.
            } else {
                showPasswordCheckBox.setChecked(false);
                showPasswordCheckBox.setClickable(false);
                showPasswordButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAdminDeactivated() {

    }

    /**
     * The tag lookup stops repeated next taps from stacking several error dialogs while one is
     * still attached.
     */
    private void showErrorDialog() {

        FragmentManager fm = getFragmentManager();
        String tag = "ErrorDialog";
        if (fm.findFragmentByTag(tag) == null) {
            SetupWizardUtil.ErrorDialog errorDialog = SetupWizardUtil.ErrorDialog.newInstance(getApplicationContext());
            fm.beginTransaction().add(errorDialog, tag).commit();
        }
    }
}
