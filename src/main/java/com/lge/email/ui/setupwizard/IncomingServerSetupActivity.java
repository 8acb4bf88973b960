/*
 * Collects the incoming mail server settings for an account being set up: server, port, user name,
 * password, email address, connection security and, for POP3, delete-from-server. The account
 * arrives as a serialized SetAccountData extra. onCreate picks the setup-wizard or normal layout
 * from the account's start mode, wires the views in initViews, then fills them once from the
 * account in loadAccountValues. Text watchers keep the Next button enabled only while the fields
 * are complete, and the security spinner rewrites the port with a default. Next copies the fields
 * back into the account and launches the outgoing server screen, whose result can be passed back
 * to this screen's caller.
 */
package com.lge.email.ui.setupwizard;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Display;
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
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.setupwizardlib.GlifLayout;
import com.android.setupwizardlib.template.ButtonFooterMixin;
import com.lge.email.DeleteFromServerType;
import com.lge.email.R;
import com.lge.email.controller.ActivityController;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.SetAccountData;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.OAuthUtils;
import com.lge.email.util.ResourceUtil;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;

public class IncomingServerSetupActivity extends Activity implements
        View.OnClickListener, SetupWizardUtil.IPolicyListener {
    /**
     * Log tag used by the listener and policy callbacks; the other log calls in this class use the
     * untagged overload.
     */
    private final String TAG = "IncomingServerSetupActivity";

    /**
     * Account being configured, deserialized from the launching intent in onCreate. Every form
     * field reads from it and writes back to it, and the same object is handed to the outgoing
     * server screen.
     */
    private SetAccountData accountData;

    /**
     * Start mode read from the account; the three wizard modes switch this screen to the wizard
     * theme, layout and footer button.
     */
    private SetAccountData.FromStart fromStart = SetAccountData.FromStart.NORMAL_START;
    /**
     * Must be set before initWizardActionBar, setContentView and initViews run, since each of them
     * branches on it.
     */
    private boolean isSetupWizard = false;
    /**
     * Guards loadAccountValues so the fields are filled from the account only once per instance.
     */
    private boolean valuesLoaded;

    /**
     * the view for server title
     */
    private TextView serverTitleView;

    /**
     * Helper layouts wrapping each input; Util.setInputFilter ties a length limit to each one, and
     * initViews enables their error display.
     */
    private HelperTextLayout serverLimitLayout;
    private HelperTextLayout portLimitLayout;
    private HelperTextLayout usernameLimitLayout;
    private HelperTextLayout passwordLimitLayout;
    private HelperTextLayout emailLimitLayout;

    /**
     * the view of pop/imap server edit
     */
    private EditText serverEdit;

    /**
     * the view of icon to show help
     */
    private ImageButton serverHelpButton;

    /**
     * the view of pop/imap port number edit
     */
    private EditText portNumberEdit;

    /**
     * the view of account edit
     */
    private EditText usernameEdit;

    /**
     * the view of account edit
     */
    private EditText emailAddressEdit;

    /**
     * the view of password edit
     */
    /** For oauth token */
    private TextView passwordLabel;
    /**
     * Holds the password. For an OAuth-authenticated account it instead shows disabled placeholder
     * text, which is never saved.
     */
    private EditText passwordEdit;

    /** CheckBox to show password */
    private CheckBox showPasswordCheckBox;

    /** Button to show password */
    private Button showPasswordButton;

    /**
     * the view for spinner
     */
    private Spinner secureTypeSpinner;
    /**
     * Adapter over secureTypeEntries. The entry order must match the positions used by
     * getSecureTypeIndex, saveAccountValues and updateDefaultPort: 0 none, 1 SSL, 2 SSL trust-all,
     * 3 TLS, 4 TLS trust-all.
     */
    private ArrayAdapter<String> secureTypeAdapter;
    private String[] secureTypeEntries;

    /**
     * Shown and given an adapter only for POP3 accounts; for other protocols it stays hidden with
     * no adapter.
     */
    private Spinner deleteFromServerSpinner;
    private TextView deleteFromServerTitle;
    private ArrayAdapter<String> deleteFromServerAdapter;
    private String[] deleteFromServerEntries;

    /**
     * the view of next button and previous button
     */
    private Button nextButton;
    /**
     * Bound only in the normal layout; in wizard mode it stays null and the footer holds just
     * Next.
     */
    private Button previousButton;

    /**
     * Mirror of the Next button's enabled state. The text watcher keeps it current and onResume
     * restores it, because onNextClicked disables the button while the outgoing screen opens.
     */
    private boolean nextButtonEnabled;

    /**
     * Launches this screen for result with request code 506. The value returned by
     * initialStaticValue is passed as the account extra that onCreate reads back.
     */
    public static void start(Activity activity, SetAccountData accountData) {
        Intent i = new Intent(activity, IncomingServerSetupActivity.class);
        i.putExtra("EmailSetupAccountInfo", accountData.initialStaticValue());
        activity.startActivityForResult(i, 506);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the controller's registration matches
        // this activity's lifetime.
        ActivityController.get().registerActivity(this);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The account extra is required: if the intent has no extras or no account, the following
        // calls throw a NullPointerException.
        accountData = (SetAccountData) extras.getSerializable("EmailSetupAccountInfo");

        fromStart = accountData.getFromStart();

        if (fromStart == SetAccountData.FromStart.APP_SETUP_WIZARD
                || fromStart == SetAccountData.FromStart.START_SETUP_WIZARD
                || fromStart == SetAccountData.FromStart.START_SETUP_WIZARD_SUMMARY) {
            isSetupWizard = true;
        }

        // Runs before setContentView; in wizard mode it styles the action bar through
        // SetupWizardUtil.
        initWizardActionBar();

        if (isSetupWizard) {
            ThemeUtil.applyWizardTheme(this);
            setContentView(R.layout.account_setup_incoming_setupwizard);
        } else {
            setContentView(R.layout.account_setup_incoming);
        }

        // Order matters here. initViews finds the views that loadAccountValues fills, and it
        // attaches the text watchers first, so setting the loaded text also computes whether Next
        // is enabled.
        initViews();
        initActionBarIcon();
        loadAccountValues();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Window win = getWindow();
        // Re-reads the theme's window background after a configuration change and reapplies it
        // when both the window and the drawable exist.
        TypedArray ta = obtainStyledAttributes(
                new int[] { android.R.attr.windowBackground });
        Drawable l_bkgnd = ta.getDrawable(0);
        ta.recycle();
        if (win != null && l_bkgnd != null) {
            win.setBackgroundDrawable(l_bkgnd);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the state saved by onNextClicked or the text watcher, so Next is re-enabled on
        // return from the outgoing screen if the fields were complete.
        nextButton.setEnabled(nextButtonEnabled);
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
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Clears all notifications each time the window gains focus, but only when
        // NotificationUtil.isHideNoti reports so.
        if (NotificationUtil.isHideNoti() && hasFocus) {
            NotificationUtil.cancelNotification(this,
                    NotificationUtil.NotificationCancelType.ALL, -1);
        }
    }

    private void initWizardActionBar() {
        if (isSetupWizard) {
            SetupWizardUtil.hideActionBar(this, getActionBar());
        }
    }

    private void initActionBarIcon() {
        // On devices matching the "VZW" operator, the normal flow shows an account-specific icon
        // chosen from the domain and description; the wizard flow keeps its own icon.
        if (DeviceInfo.matchOperator("VZW")) {
            if (!isSetupWizard) {
                getActionBar().setIcon(
                        ResourceUtil.getImageRes(accountData.getDomain(),
                                accountData.getDescription()));
            }
        } else {
            // setDisplayOptions with a single flag replaces all display options, leaving only the
            // title visible.
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        }
    }

    private void initViews() {
        // Initialize account views

        serverTitleView = (TextView) findViewById(R.id.incoming_server_title);
        serverEdit = (EditText) findViewById(R.id.incoming_server_edit);
        serverHelpButton = (ImageButton) findViewById(R.id.incoming_server_help_btn);
        portNumberEdit = (EditText) findViewById(R.id.incoming_port_number_edit);
        usernameEdit = (EditText) findViewById(R.id.account_username);
        passwordEdit = (EditText) findViewById(R.id.account_password);
        // A password input type would otherwise switch the field to a monospace face, so the
        // default face is set explicitly.
        passwordEdit.setTypeface(Typeface.DEFAULT);
        emailAddressEdit = (EditText) findViewById(R.id.account_emailaddress);
        showPasswordCheckBox = (CheckBox) findViewById(R.id.show_password);

        serverLimitLayout = (HelperTextLayout) findViewById(R.id.incoming_server_limit);
        portLimitLayout = (HelperTextLayout) findViewById(R.id.incoming_port_number_limit);
        usernameLimitLayout = (HelperTextLayout) findViewById(R.id.account_username_limit);
        passwordLimitLayout = (HelperTextLayout) findViewById(R.id.account_password_limit);
        emailLimitLayout = (HelperTextLayout) findViewById(R.id.account_emailaddress_limit);

        float scale = getResources().getDisplayMetrics().density;
        // Adds 10 dp of end padding converted to pixels with rounding; at density 3.0 that is
        // (int)(30 + 0.5) = 30 px on top of the current end padding.
        showPasswordCheckBox.setPaddingRelative(showPasswordCheckBox.getPaddingStart(),showPasswordCheckBox.getPaddingTop(),
                (int)(10 * scale + 0.5f) + showPasswordCheckBox.getPaddingEnd(),showPasswordCheckBox.getPaddingBottom());
        showPasswordButton = (Button) findViewById(R.id.show_password_button);

        secureTypeEntries = getResources().getStringArray(R.array.sp_security_type2_NORMAL);

        if (isSetupWizard) {
            secureTypeAdapter = new ArrayAdapter<String>(getBaseContext(),
                    R.layout.setaccount_spinner_dropdown_item_setupwizard, secureTypeEntries);

            // The wizard layout has no Next button of its own, so the footer mixin adds a spacer
            // and then a primary button, which places Next at the end.
            GlifLayout layout = (GlifLayout) findViewById(R.id.root_layout);
            ButtonFooterMixin t = new ButtonFooterMixin(layout);
            t.addSpace();
            nextButton = t.addButton(getString(R.string.next_action),
                    R.style.SuwGlifButton_Primary);

            // The wizard Next button calls onNextClicked directly rather than going through
            // onClick.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNextClicked();
                }
            });

        } else {
            secureTypeAdapter = new ArrayAdapter<String>(getBaseContext(),
                    R.layout.setaccount_spinner_dropdown, secureTypeEntries);
            nextButton = (Button) findViewById(R.id.next);
            previousButton = (Button) findViewById(R.id.previous);

            // In the normal layout both buttons go through onClick, which dispatches on their ids.
            nextButton.setOnClickListener(this);
            previousButton.setOnClickListener(this);
        }

        secureTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        deleteFromServerEntries = getResources().getStringArray(
                R.array.account_settings_delete_from_server_entries);

        if (isSetupWizard) {
            deleteFromServerAdapter = new ArrayAdapter<String>(getBaseContext(),
                    R.layout.setaccount_spinner_dropdown_item_setupwizard, deleteFromServerEntries);
        } else {
            deleteFromServerAdapter = new ArrayAdapter<String>(getBaseContext(),
                    R.layout.setaccount_spinner_dropdown, deleteFromServerEntries);
        }
        deleteFromServerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        serverHelpButton.setOnClickListener(this);
        // Checked changes toggle masking through setPasswordVisible; clicks on the checkbox and on
        // the overlay button only log or show the policy toast.
        showPasswordCheckBox.setOnCheckedChangeListener(showPasswordCheckListener);
        showPasswordCheckBox.setOnClickListener(showPasswordClickListener);
        showPasswordButton.setOnClickListener(showPasswordClickListener);

        // When policy forbids showing passwords, the checkbox is forced unchecked and unclickable,
        // and the overlay button becomes visible so a tap on it explains the policy with a toast.
        if (SetupWizardUtil.isPasswordVisibleAllowed()) {
            // Set initial values
            showPasswordCheckBox.setChecked(SetupWizardUtil.isUsCarrierOperator(getApplicationContext()));
        } else {
            // Set initial values
            showPasswordCheckBox.setChecked(false);
            showPasswordCheckBox.setClickable(false);
            showPasswordButton.setVisibility(View.VISIBLE);
        }

        // Each field gets its own watcher instance, but every instance re-evaluates all five
        // fields, so any edit recomputes the Next state.
        serverEdit.addTextChangedListener(new CustomTextWatcher());
        if (SystemUtil.isRTLLocale()) {
            // In right-to-left locales, focus is placed on the server field explicitly.
            serverEdit.requestFocus();
        }
        portNumberEdit.addTextChangedListener(new CustomTextWatcher());
        usernameEdit.addTextChangedListener(new CustomTextWatcher());
        passwordEdit.addTextChangedListener(new CustomTextWatcher());
        emailAddressEdit.addTextChangedListener(new CustomTextWatcher());

        // Move the cursor to the end of a field when it gains focus
        serverEdit.setOnFocusChangeListener(focusChangeListener);
        portNumberEdit.setOnFocusChangeListener(focusChangeListener);
        usernameEdit.setOnFocusChangeListener(focusChangeListener);
        passwordEdit.setOnFocusChangeListener(focusChangeListener);
        emailAddressEdit.setOnFocusChangeListener(focusChangeListener);

        // Set up the security type and delete-from-server spinners

        secureTypeSpinner = (Spinner) findViewById(R.id.secure_type_spinner);
        secureTypeSpinner.setAdapter(secureTypeAdapter);
        // A selection that differs from the one shown before replaces the port text with the
        // protocol's default for that security type, so the first report, the loaded selection,
        // keeps the loaded port; with nothing selected it falls back to position 0, the plain
        // default.
        secureTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            private int shownPosition = AdapterView.INVALID_POSITION;

            @Override
            public void onItemSelected(android.widget.AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                if (shownPosition != AdapterView.INVALID_POSITION && position != shownPosition) {
                    updateDefaultPort(position);
                }
                shownPosition = position;
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> arg0) {
                updateDefaultPort(0);
            }
        });

        deleteFromServerSpinner = (Spinner) findViewById(R.id.delete_from_server_spinner);
        deleteFromServerTitle = (TextView) findViewById(R.id.delete_from_server_title);
        // The delete-from-server choice applies only to POP3. For IMAP the spinner has no adapter,
        // so saveAccountValues reads position -1 and stores Never.
        if (accountData.getIncomingProtocolType()
                == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {

            deleteFromServerSpinner.setVisibility(View.VISIBLE);
            deleteFromServerTitle.setVisibility(View.VISIBLE);
            deleteFromServerSpinner.setAdapter(deleteFromServerAdapter);
        } else {
            deleteFromServerSpinner.setVisibility(View.GONE);
            deleteFromServerTitle.setVisibility(View.GONE);
        }

        // Captures the layout's initial state before any text is loaded; the watcher overwrites it
        // once the fields are set.
        nextButtonEnabled = nextButton.isEnabled();

        if (!DeviceInfo.matchOperator("VZW")) {
            // The help button is kept only on "VZW" devices.
            serverHelpButton.setVisibility(View.GONE);
        }

        // Maximum lengths: server 128, port 5 characters (enough for 65535), user name and email
        // 64, and the password uses a per-domain limit based on the account's current email
        // address.
        Util.setInputFilter(getApplicationContext(), serverEdit, serverLimitLayout, 128);
        Util.setInputFilter(getApplicationContext(), portNumberEdit, portLimitLayout, 5);
        Util.setInputFilter(getApplicationContext(), usernameEdit, usernameLimitLayout, 64);

        Util.setInputFilter(getApplicationContext(), passwordEdit, passwordLimitLayout,
                SettingsUtil.getMaxPasswordLimitByDomain(accountData.getEmailAddress()));
        Util.setInputFilter(getApplicationContext(), emailAddressEdit, emailLimitLayout, 64);

        serverLimitLayout.setErrorEnabled(true);
        portLimitLayout.setErrorEnabled(true);
        usernameLimitLayout.setErrorEnabled(true);
        passwordLimitLayout.setErrorEnabled(true);
        emailLimitLayout.setErrorEnabled(true);

        serverEdit.setSelection(serverEdit.length());
        portNumberEdit.setSelection(portNumberEdit.length());
        usernameEdit.setSelection(usernameEdit.length());
        passwordEdit.setSelection(passwordEdit.length());
        emailAddressEdit.setSelection(emailAddressEdit.length());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getRealMetrics(displayMetrics);

        // On screens larger than five inches the keyboard is told not to take the full screen;
        // OR-ing the flag keeps any IME options the layout already set.
        if (ScreenUtil.isDeviceScreenIsLargerThanArgument(displayMetrics, ScreenUtil.SCREEN_FIVE_INCH)) {
            serverEdit.setImeOptions(serverEdit.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
            portNumberEdit.setImeOptions(portNumberEdit.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
            usernameEdit.setImeOptions(usernameEdit.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
            passwordEdit.setImeOptions(passwordEdit.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
            emailAddressEdit.setImeOptions(emailAddressEdit.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        }
    }

    /**
     * Remembers the enabled state, disables Next and moves on. This stops a second tap from
     * launching the outgoing screen again, and onResume re-enables Next from nextButtonEnabled
     * when the user returns.
     */
    private void onNextClicked() {
        nextButtonEnabled = nextButton.isEnabled();
        nextButton.setEnabled(false);
        goToOutgoingSetup();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.incoming_server_help_btn:
                int drawableId = R.drawable.ic_t_help_tint;
                if (isSetupWizard) {
                    drawableId = R.drawable.ic_t_help_tint_suw;
                }

                // The protocol decides which help text is shown; any protocol other than POP3 or
                // IMAP4 shows nothing.
                if (accountData.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
                    // Show POP server address help.
                    Util.myPopup(this, getString(R.string.setaccount_Help)
                    /* "Help" */
                    , getString(R.string.pop_server_address_help),
                            drawableId, R.string.okay_action);
                } else if (accountData.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4) {
                    Util.myPopup(this, getString(R.string.setaccount_Help),
                            getString(R.string.imap_server_address_help),
                            drawableId, R.string.okay_action);
                }
                break;
            case R.id.next:
                onNextClicked();
                break;
            case R.id.previous:
                // Skips back navigation if the activity is already finishing.
                if (!isFinishing()) {
                    onBackPressed();
                }
                break;
        }
    }

    /**
     * Show or hide the password
     *
     * @param visible
     */
    private void setPasswordVisible(boolean visible) {
        // Changing the input type or transformation resets the cursor, so the position is saved
        // first; with no selection (-1), the end of the text is used instead.
        int start = passwordEdit.getSelectionStart();
        if (start < 0)
            start = passwordEdit.length();
        if (visible) {
            // Visible mode pairs the single-line transformation with the visible-password
            // variation; hidden mode pairs the masking transformation with the password variation.
            passwordEdit.setTransformationMethod(new SingleLineTransformationMethod());
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        passwordEdit.setSelection(start);
        // Setting a password input type changes the typeface, so the default face is reapplied
        // after every toggle.
        passwordEdit.setTypeface(Typeface.DEFAULT);
    }

    /**
     * Copies the form into the account before handing it to OutgoingServerSetupActivity, so the
     * next screen sees the edited values.
     */
    private void goToOutgoingSetup() {
        saveAccountValues();
        OutgoingServerSetupActivity.start(this, accountData);
    }

    /**
     * load the account's info
     */
    private void loadAccountValues() {
        // Runs once per instance; a later call leaves whatever the user has typed.
        if (!valuesLoaded) {
            // Only the branch for the account's protocol is read, because the account stores POP3
            // and IMAP addresses, ports and security types separately.
            if (accountData.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
                serverTitleView.setText(R.string.account_setup_incoming_pop_server_label);
                serverEdit.setHint(R.string.sp_pop3_server_hint);
                portNumberEdit.setHint(R.string.sp_pop3_server_port_hint);
                serverEdit.setText(accountData.getIncomingServerAddressPop3());
                portNumberEdit.setText(Integer.toString(accountData
                        .getIncomingServerPortNumberPop3()));
                secureTypeSpinner.setSelection(getSecureTypeIndex(accountData
                        .getNeedSecureConnectionForIncomingPop3()));
            } else if (accountData.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4) {
                serverTitleView.setText(R.string.sp_imap4_server_title);
                serverEdit.setHint(R.string.sp_imap_server_hint);
                portNumberEdit.setHint(R.string.sp_imap_server_port_hint);
                serverEdit.setText(accountData
                        .getIncomingServerAddressImap4());
                portNumberEdit.setText(Integer.toString(accountData
                        .getIncomingServerPortNumberImap4()));
                secureTypeSpinner.setSelection(getSecureTypeIndex(accountData
                        .getNeedSecureConnectionForIncomingImap4()));
            } else {
                // Any protocol other than POP3 or IMAP4 aborts creation with an Error.
                throw new Error("Unknown account type: ");
            }

            usernameEdit.setText(accountData.getUserId());
            emailAddressEdit.setText(accountData.getEmailAddress());

            // For an OAuth-authenticated account, the password field shows fixed text, cannot be
            // edited, and the show-password controls are hidden. saveAccountValues later stores an
            // empty password instead of this text.
            if (OAuthUtils.isOauthAuthenticated(getApplicationContext(), accountData.getAccessToken(), accountData.getEmailAddress(), accountData.getIncomingProtocolType())) {
                // The label is looked up and shown only in the OAuth case.
                passwordLabel = (TextView) findViewById(R.id.account_password_label);
                passwordLabel.setVisibility(View.VISIBLE);
                passwordEdit.setText(getString(R.string.sp_authenticated_oauth));
                passwordEdit.setVisibility(View.VISIBLE);
                passwordEdit.setEnabled(false);
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                showPasswordCheckBox.setVisibility(View.GONE);
                showPasswordButton.setVisibility(View.GONE);
            } else {
                passwordEdit.setText(accountData.getUserPassword());
            }

            valuesLoaded = true;
        }
    }

    /**
     * Maps a stored security type to a spinner position: null or NONE give 0, SSL 1, SSL trust-all
     * 2, TLS 3, TLS trust-all 4. The "if available" TLS variants share positions 3 and 4, so
     * saving writes them back as plain types. For example, TLS_IF_AVAILABLE loads as 3 and is
     * saved as TLS.
     */
    private int getSecureTypeIndex(EEMAIL_SECURE_CONNECTION_TYPE needSecureConnection) {
        int nIndex = 0;

        if (needSecureConnection != null) {
            switch (needSecureConnection) {
                case eEMAIL_SECURE_CONNECTION_TYPE_SSL:
                    nIndex = 1;
                    break;

                case eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL:
                    nIndex = 2;
                    break;

                case eEMAIL_SECURE_CONNECTION_TYPE_TLS:
                    nIndex = 3;
                    break;

                case eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL:
                    nIndex = 4;
                    break;

                case eEMAIL_SECURE_CONNECTION_TYPE_TLS_IF_AVAILABLE:
                    nIndex = 3;
                    break;

                case eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL_IF_AVAILABLE:
                    nIndex = 4;
                    break;

                default:
                    break;
            }
        }
        return nIndex;
    }

    private void saveAccountValues() {
        // pop/imap server address and port number
        String tempString;
        tempString = serverEdit.getText().toString().trim();
        // parseInt throws NumberFormatException for empty or non-numeric text; the text watcher
        // only enables Next when the trimmed port is non-empty.
        int tempInt = Integer.parseInt(portNumberEdit.getText().toString().trim());

        // Writes the protocol-specific server and port fields; for any other protocol neither is
        // written.
        if (accountData.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
            accountData.setIncomingServerAddressPop3(tempString);
            accountData.setIncomingServerPortNumberPop3(tempInt);
        } else if (accountData.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4) {
            accountData.setIncomingServerAddressImap4(tempString);
            accountData.setIncomingServerPortNumberImap4(tempInt);
        }

        tempString = usernameEdit.getText().toString().trim();
        accountData.setUserId(tempString);
        // In the OAuth case the field holds placeholder text, so an empty password is stored
        // instead. Otherwise the password is kept untrimmed, unlike the other fields.
        if (OAuthUtils.isOauthAuthenticated(getApplicationContext(), accountData.getAccessToken(), accountData.getEmailAddress(), accountData.getIncomingProtocolType())) {
            accountData.setUserPassword("");
        } else {
            accountData.setUserPassword(passwordEdit.getText().toString());
        }

        tempString = emailAddressEdit.getText().toString().trim();
        accountData.setEmailAddress(tempString);

        // security type
        int nCurrentSecurityPosition = secureTypeSpinner.getSelectedItemPosition();
        LGEmailLog.d("[Setup] security type position: " + nCurrentSecurityPosition);

        // Inverse of getSecureTypeIndex, through one setter for either protocol; an unexpected
        // position leaves the account's security type unchanged.
        switch (nCurrentSecurityPosition) {
            case 0:
                accountData.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
                break;

            case 1:
                accountData.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL);
                break;

            case 2:
                accountData.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL);
                break;

            case 3:
                accountData.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS);
                break;

            case 4:
                accountData.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL);
                break;

            default:
                break;
        }

        // delete from server
        int nCurrentDeleteFromServerPosition = deleteFromServerSpinner.getSelectedItemPosition();
        // A spinner without an adapter (non-POP3) reports -1, which falls to the default case and
        // stores Never.
        LGEmailLog.d("[Setup] Delete from server: " + nCurrentDeleteFromServerPosition);

        DeleteFromServerType type = DeleteFromServerType.Never;
        switch (nCurrentDeleteFromServerPosition) {
            case 0:
                type = DeleteFromServerType.Never;
                break;

            case 1:
                type = DeleteFromServerType.WhenIDeleteFromTrash;
                break;

            default:
                type = DeleteFromServerType.Never;
        }
        accountData.setDeleteFromServer(type);
    }

    /**
     * Recomputes whether Next is allowed after any edit. Server, port, user name and email must be
     * non-empty after trimming, the email must pass Util.isValidEmail, and a non-blank password is
     * needed unless the account is OAuth-authenticated. Example: with every field filled but a
     * password of "   ", the trimmed password is empty, so Next stays disabled for a non-OAuth
     * account.
     */
    private class CustomTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            boolean enabled = false;

            String server = serverEdit.getText().toString().trim();
            String port = portNumberEdit.getText().toString().trim();
            String username = usernameEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            String emailAddress = emailAddressEdit.getText().toString().trim();

            boolean empty = (TextUtils.isEmpty(server) || TextUtils.isEmpty(port)
                    || TextUtils.isEmpty(username) || TextUtils.isEmpty(emailAddress));

            boolean emailValid = !empty && Util.isValidEmail(emailAddress);

            // The password is only required when the account is not OAuth-authenticated
            if (emailValid) {
                enabled = OAuthUtils.isOauthAuthenticated(getApplicationContext(), accountData.getAccessToken(), accountData.getEmailAddress(), accountData.getIncomingProtocolType())
                        || !TextUtils.isEmpty(password);
            }

            nextButton.setEnabled(enabled);
            // Kept in sync so that onResume can restore it.
            nextButtonEnabled = enabled;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Sets the port to the standard default for the protocol and security position. POP3 uses 110
     * for positions 0, 3 and 4 and 995 for the SSL positions 1 and 2; other protocols use 143 and
     * 993 the same way. A position outside 0 to 4 leaves the text alone, and the cursor always
     * moves to the end.
     */
    private void updateDefaultPort(int nCurrentSecurityPosition) {
        String defaultPortNumber = null;
        if (accountData.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
            switch (nCurrentSecurityPosition) {
                case 0:
                    defaultPortNumber = "110";
                    break;
                case 1:
                case 2:
                    defaultPortNumber = "995";
                    break;
                case 3:
                case 4:
                    defaultPortNumber = "110";
                    break;
                default:
                    break;
            }
        } else {
            switch (nCurrentSecurityPosition) {
                case 0:
                    defaultPortNumber = "143";
                    break;
                case 1:
                case 2:
                    defaultPortNumber = "993";
                    break;
                case 3:
                case 4:
                    defaultPortNumber = "143";
                    break;
                default:
                    break;
            }
        }
        if (defaultPortNumber != null) {
            portNumberEdit.setText(defaultPortNumber);
        }

        portNumberEdit.setSelection(portNumberEdit.length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only request code 507; results for any other code are ignored.
        switch (requestCode) {
            case 507:
                // Result 5080 or a cancel keeps this screen open so the incoming settings can be
                // edited again. Any other result is passed to this screen's caller with its data,
                // and this screen finishes.
                if (resultCode != 5080
                        && resultCode != Activity.RESULT_CANCELED) {
                    if (resultCode == RESULT_OK) {
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    } else {
                        setResult(resultCode, data);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * The only path that changes masking. It runs on user toggles and on the programmatic
     * setChecked calls in initViews and onShowPasswordPolicyChanged.
     */
    private CompoundButton.OnCheckedChangeListener showPasswordCheckListener =
            new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setPasswordVisible(isChecked);
        }
    };

    /**
     * Clicking the checkbox only logs here; the overlay button shows the policy toast only while
     * showing passwords is still disallowed.
     */
    private View.OnClickListener showPasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.show_password:
                    LGEmailLog.d(TAG, "onClick(show_password)");
                    break;
                case R.id.show_password_button:
                    LGEmailLog.d(TAG, "onClick(show_password_button)");
                    if (!SetupWizardUtil.isPasswordVisibleAllowed()) {
                        ToastEx.showToast(getApplicationContext(),
                                getString(R.string.sp_cannot_show_the_password_by_server_poicy),
                                Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }
    };

    /**
     * Runs on both gaining and losing focus: it requests the keyboard after a 100 ms delay and
     * moves the matching field's cursor to the end.
     */
    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasfocus) {
            LGEmailLog.d(TAG, "onFocusChange");
            IMEUtil.showInputMethodDelayed(IncomingServerSetupActivity.this, v, 100);
            // Cursor to the end of the current line
            if (v instanceof EditText) {
                switch (v.getId()) {
                    case R.id.incoming_server_edit:
                        serverEdit.setSelection(serverEdit.length());
                        break;
                    case R.id.incoming_port_number_edit:
                        portNumberEdit.setSelection(portNumberEdit.length());
                        break;
                    case R.id.account_username:
                        usernameEdit.setSelection(usernameEdit.length());
                        break;
                    case R.id.account_password:
                        passwordEdit.setSelection(passwordEdit.length());
                        break;
                    case R.id.account_emailaddress:
                        emailAddressEdit.setSelection(emailAddressEdit.length());
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Policy callback from SetupWizardUtil.IPolicyListener. OAuth accounts always keep both
     * show-password controls hidden. When allowed, the overlay button is hidden and the checkbox
     * becomes clickable with its checked state unchanged. When disallowed, unchecking fires
     * showPasswordCheckListener to mask the password before the checkbox is locked and the overlay
     * shown.
     */
    @Override
    public void onShowPasswordPolicyChanged(boolean allowed) {
        LGEmailLog.d(TAG, "onShowPasswordPolicyChanged(" + allowed + ")");
        if (OAuthUtils.isOauthAuthenticated(getApplicationContext(), accountData.getAccessToken(), accountData.getEmailAddress(), accountData.getIncomingProtocolType())) {
            showPasswordCheckBox.setVisibility(View.GONE);
            showPasswordButton.setVisibility(View.GONE);
        } else {
        if (allowed) {
            showPasswordButton.setVisibility(View.GONE);
            showPasswordCheckBox.setClickable(true);
        } else {
            showPasswordCheckBox.setChecked(false);
            showPasswordCheckBox.setClickable(false);
            showPasswordButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * No action is taken for this callback.
     */
    @Override
    public void onAdminDeactivated() {
    }
}
