/*
 * Drives the first screen of email account setup, where the user enters an address, password and
 * optional user name, then gets Next and Manual setup buttons. onCreate picks a wizard or normal
 * layout, then binds views. Based on the account description, carrier and device codes, it shows a
 * domain spinner, a fixed domain label or a free-form address field with domain completion. Text
 * watchers keep the buttons and the completion tokenizer in step with what is typed. On save, the
 * typed values are written into the shared SetAccountData, including the EAS fields. An OAuth path
 * can fill and lock the fields instead of asking for a password.
 */
package com.lge.email.ui.setupwizard;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.BaseColumns;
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
import android.widget.FilterQueryProvider;
import android.widget.HelperTextLayout;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.setupwizardlib.GlifLayout;
import com.android.setupwizardlib.template.ButtonFooterMixin;
import com.lge.email.R;
import com.lge.email.data.AccountTypeBase;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.SetAccountData;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.mdm.MDMUpdateManager;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.ui.setupwizard.data.EASAccountType;
import com.lge.email.ui.setupwizard.data.UnKnownAccountType;
import com.lge.email.ui.setupwizard.util.AccountSettingUtils;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.ui.setupwizard.view.EmailServerAutoCompleteTextView;
import com.lge.email.util.ConnectivityUtil;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.ResourceUtil;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;

import java.util.ArrayList;

/**
 * Implements the policy listener so the show-password controls can follow policy changes while the
 * screen is open; accountData must be assigned before onCreate runs, because nothing in this class
 * sets it and onCreate reads it at once.
 */
public class LoginActivityComp extends Activity implements SetupWizardUtil.IPolicyListener {
    /**
     * Shared account state that is read to configure the screen and written by saveAccountData and
     * the domain listener.
     */
    protected SetAccountData accountData;
    protected SetAccountData.FromStart startMode = SetAccountData.FromStart.NORMAL_START;

    private EmailServerAutoCompleteTextView emailInput;
    private TextView domainAtSign;
    private Spinner domainSpinner;
    private EditText passwordInput;
    private EditText usernameInput;
    private TextView tclDomainView;
    private CheckBox showPasswordCheckBox;
    private Button showPasswordButton;
    private TextView emailLimitView;
    private HelperTextLayout passwordLimitLayout;
    private HelperTextLayout usernameLimitLayout;
    private TextView emailTitleView;
    private TextView passwordTitleView;

    private LinearLayout userNameLayout;
    private ArrayAdapter<CharSequence> domainAdapter;
    private ArrayList<String> domainList;
    /**
     * Index of '@' in the email text as of the last afterTextChanged, so onTextChanged sees the
     * previous position; -1 means no '@' yet.
     */
    private int atSignIndex = -1;
    /**
     * Holds the newest cursor built by the completion filter so onDestroy can close it.
     */
    private MatrixCursor filterCursor = null;

    /**
     * Read by showUserNameLayout during onCreate, so setEditMode must be called before onCreate to
     * have any effect.
     */
    private boolean editMode;
    /**
     * Chooses the wizard layout, theme and button footer in onCreate and bindViews, so it has to
     * be set through setSetupWizard before onCreate.
     */
    private boolean setupWizard = false;
    /**
     * True only when the account has a known domain shown beside the field, meaning the email
     * field holds just the part before '@'; autoFillUsername then copies the text without
     * stripping.
     */
    private boolean domainListed = false;

    protected Button nextButton;
    protected Button manualButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call and the action
        // bar handling come ahead of the layout inflation.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        applyWizardActionBar();

        // The wizard build gets its own theme and a layout whose root is the GlifLayout looked up
        // later in configureTitle and bindViews.
        if (setupWizard) {
            ThemeUtil.applyWizardTheme(this);
            setContentView(R.layout.account_setup_basics_setupwizard);
        } else {
            setContentView(R.layout.account_setup_basics);
        }
        // configureTitle uses the bound views and the domainListed state set while binding, so it
        // must come after bindViews.
        bindViews();
        configureTitle();
        // EAS account types need the Exchange component, so a dialog is shown when it is not
        // installed; setup still continues.
        if (accountData.getAccoutTypeBase() instanceof EASAccountType
                && !SetupWizardUtil.isExchangeAppInstalled()) {
            SetupWizardUtil.showUpdateEmailAppDialog(this, true);
        }
        // Direct OAuth descriptions skip the form entirely and launch the OAuth screen right away,
        // or close the activity when offline.
        if (Util.isDirectEASOauth(accountData.getDescription())) {
            startOAuthDirect();
        }
        // A stored access token means OAuth already succeeded, so the address is shown locked and
        // no password is asked for; this runs after bindViews so it overrides the show-password
        // setup done there.
        if (accountData.getAccessToken() != null && !TextUtils.isEmpty(accountData.getAccessToken())) {
            applyOAuthEmail(accountData.getEmailAddress());
        }
    }

    @Override
    protected void onResume() {
        // Sets the checkbox label again on each resume, before the superclass and policy display
        // update run.
        showPasswordCheckBox.setText(R.string.account_new_show_password);
        super.onResume();
        LGEmailLog.d(" [LGE-POLICY] LoginActivity onResume()");
        MDMUpdateManager.get().updateConfigDisplay(this, true);
    }

    /**
     * Switches the password field between masked and plain text, keeping the cursor where it was;
     * it is driven only by the checkbox change listener.
     */
    private void togglePasswordVisibility(boolean show) {
        // The selection is read before the input type changes because changing the type and
        // transformation can move the cursor; a negative value means no selection, so the cursor
        // goes to the end.
        int selectionStart = passwordInput.getSelectionStart();
        if (selectionStart < 0) {
            selectionStart = passwordInput.length();
        }
        if (show) {
            passwordInput.setTransformationMethod(new SingleLineTransformationMethod());
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordInput.setTransformationMethod(new PasswordTransformationMethod());
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Keep the default font for the password field.
        passwordInput.setSelection(selectionStart);
        // A password input type makes TextView use a monospace face, so the default typeface is
        // set again after every switch.
        passwordInput.setTypeface(Typeface.DEFAULT);
    }

    @Override
    protected void onDestroy() {
        // Only the latest filter cursor is tracked, so only that one is closed here.
        if (filterCursor != null) {
            filterCursor.close();
        }
        super.onDestroy();
    }

    /**
     * need the view to be binded first
     */
    private void configureTitle() {
        // For the VZW operator, the title is "<description> <sign in>" or the other-email text; in
        // the wizard it goes into the Glif header, otherwise into the action bar with an icon
        // chosen from domain and description.
        if (DeviceInfo.matchOperator("VZW")) {
            String des = accountData.getDescription();
            String title;

            if (accountData.isOther()) {
                title = getString(R.string.setaccount_other_email_VZW);
            } else {
                title = des + " " + getString(R.string.setaccount_sign_in);
            }

            if (setupWizard) {
                GlifLayout layout =
                        (GlifLayout) findViewById(R.id.account_setup_basics_setupwizard_layout);

                layout.getHeaderTextView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                layout.setHeaderText(title);
            } else {
                setTitle(title);
                getActionBar().setIcon(ResourceUtil.getImageRes(accountData.getDomain(),
                        accountData.getDescription()));
            }
        } else {
            // Remove icon from action bar as it is not needed
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
            // For all other operators, only the title text is shown, and the user name row may
            // appear for every account except the Exchange description.
            if (true == accountData.isOther()) {
                setTitle(getString(R.string.setaccount_other_email_VZW));
            } else {
                setTitle(accountData.getDescription());
            }
            // Carrier specific user name field, except for Microsoft Exchange
            if (!"Microsoft Exchange".equals(accountData.getDescription())) {
                showUserNameLayout();
            }
        }
        // Make the address view focusable
        emailInput.setFocusable(true);
    }

    /**
     * Shows the user name row under a carrier rule; nothing here hides it again.
     */
    private void showUserNameLayout() {
        String mcc = DeviceInfo.getInstance(this).getMcc();
        String mnc = DeviceInfo.getInstance(this).getMnc();
        // Because && binds tighter than ||, this reads as (editMode and DCM operator) or (MCC 219
        // with MNC 01 or 10); a device with MCC 219 and MNC 10 shows the row even when editMode is
        // false.
        if (true == editMode && DeviceInfo.matchOperator("DCM") || "219".equals(mcc)
                && ("01".equals(mnc) || "10".equals(mnc))) {
            userNameLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Looks up every view, wires listeners and picks one of three address modes by description:
     * the Exchange form, the generic form with domain completion, or a local part plus a domain
     * shown beside it.
     */
    private void bindViews() {
        emailInput = (EmailServerAutoCompleteTextView) findViewById(R.id.account_email);
        domainAtSign = (TextView) findViewById(R.id.account_domain_at);
        domainSpinner = (Spinner) findViewById(R.id.account_domain_spinner);
        tclDomainView = (TextView) findViewById(R.id.domain_textview_tcl);
        tclDomainView.setVisibility(View.GONE);
        passwordInput = (EditText) findViewById(R.id.account_password);
        // Keep the default font for the password field.
        passwordInput.setTypeface(Typeface.DEFAULT);
        usernameInput = (EditText) findViewById(R.id.account_username);
        emailLimitView = (TextView) findViewById(R.id.account_email_limit);
        passwordLimitLayout = (HelperTextLayout) findViewById(R.id.account_password_limit);
        usernameLimitLayout = (HelperTextLayout) findViewById(R.id.account_username_limit);
        emailTitleView = (TextView) findViewById(R.id.account_email_title);
        passwordTitleView = (TextView) findViewById(R.id.account_password_title);
        // Each field gets an input filter with a limit passed in (64 for email, 50 for password,
        // 64 for user name) plus the view used to show the limit message.
        Util.setInputFilter(getApplicationContext(), emailInput, null, emailLimitView, 64);
        Util.setInputFilter(getApplicationContext(), passwordInput, passwordLimitLayout, 50);
        Util.setInputFilter(getApplicationContext(), usernameInput, usernameLimitLayout, 64);

        //[START] error description implements.
        passwordLimitLayout.setErrorEnabled(true);
        usernameLimitLayout.setErrorEnabled(true);
        //[END] error description implements.
        showPasswordCheckBox = (CheckBox)findViewById(R.id.show_password);
        // Adds 10 dp of end padding, converted to pixels and rounded; at density 3.0 that is
        // (int)(30 + 0.5) = 30 px added to the existing end padding.
        float density = getResources().getDisplayMetrics().density;
        showPasswordCheckBox.setPaddingRelative(showPasswordCheckBox.getPaddingStart(),
                showPasswordCheckBox.getPaddingTop(), (int) (10.f * density + 0.5f)
                        + showPasswordCheckBox.getPaddingEnd(),
                showPasswordCheckBox.getPaddingBottom());
        showPasswordButton = (Button)findViewById(R.id.show_password_button);
        userNameLayout = (LinearLayout) findViewById(R.id.user_name_layout);
        // In the wizard the Manual and Next buttons come from the Glif footer mixin, with a space
        // between them; otherwise they are found in the layout. Both paths leave the two fields
        // non-null.
        if (setupWizard) {
            GlifLayout layout = (GlifLayout) findViewById(R.id.account_setup_basics_setupwizard_layout);
            ButtonFooterMixin template = new ButtonFooterMixin(layout);
            manualButton =
            template.addButton(getString(R.string.account_setup_basics_manual_setup_action),
                    R.style.SuwGlifButton_Secondary);
            template.addSpace();
            nextButton =
                template.addButton(getString(R.string.next_action),
                        R.style.SuwGlifButton_Primary);
        } else {
            nextButton = (Button) findViewById(R.id.next);
            manualButton = (Button) findViewById(R.id.manual);
        }
        // Both buttons start disabled; updateButtons enables them once the typed address is valid.
        nextButton.setEnabled(false);
        manualButton.setEnabled(false);

        String description = accountData.getDescription();
        if ("Microsoft Exchange".equals(description)) {
            fillExchangeFields();
        } else if (getString(R.string.other).equals(description)
                || "Others".equalsIgnoreCase(accountData.getDomain())) {
            showGenericDomainFields();
        } else {
            // Any other description counts as a listed domain, and the field holds only the part
            // before '@'.
            domainListed = true;
            // Show domain as plain text for carriers like TCL
            // this domain is non-selectable
            if (DeviceInfo.matchOperator("TCL")) {
                emailInput.setHint(R.string.contextmenu_accountlist_Title);
                tclDomainView.setVisibility(View.VISIBLE);
                domainAtSign.setVisibility(View.VISIBLE);
                domainSpinner.setVisibility(View.GONE);
            } else {
                tclDomainView.setVisibility(View.GONE);
                domainAtSign.setVisibility(View.VISIBLE);
                domainSpinner.setVisibility(View.VISIBLE);
            }
            if (SystemUtil.isRTLLocale()) {
                emailInput.requestFocus();
            }
        }
        // The email watcher drives the completion tokenizer, and both watchers call
        // onEmailTextChanged to refresh the buttons.
        emailInput.addTextChangedListener(emailWatcher);

        passwordInput.addTextChangedListener(mPasswordWatcher);

        // setText triggers the text watchers, so they are added before prefilling.
        prefillFromCarrier();

        // Focus listeners are added after prefilling, so the setText calls there do not raise
        // focus handling.
        emailInput.setOnFocusChangeListener(mFocusListener);
        passwordInput.setOnFocusChangeListener(mFocusListener);
        usernameInput.setOnFocusChangeListener(mFocusListener);

        // The domain source depends on the operator: VZW uses fixed resource arrays, TCL shows the
        // first domain as plain text, and all others build a spinner from the account domain plus
        // "other".
        if (DeviceInfo.matchOperator("VZW")) {
            setupVzwDomainSpinner();
        } else if (DeviceInfo.matchOperator("TCL")) {
            setupTclDomain();
        } else {
            setupDomainSpinner();
        }

        showPasswordCheckBox.setOnCheckedChangeListener(mShowPasswordListener);
        showPasswordCheckBox.setOnClickListener(mShowPasswordClickListener);
        showPasswordButton.setOnClickListener(mShowPasswordClickListener);
        // With an access token, both show-password controls are hidden. When policy allows showing
        // the password, the checkbox starts checked only on US carrier devices. Otherwise it is
        // forced unchecked and unclickable, and a separate button appears that only explains the
        // restriction.
        if ((accountData.getAccessToken() != null && !TextUtils.isEmpty(accountData.getAccessToken()))) {
            showPasswordCheckBox.setVisibility(View.GONE);
            showPasswordButton.setVisibility(View.GONE);
        } else if (SetupWizardUtil.isPasswordVisibleAllowed()) {
            // setChecked fires mShowPasswordListener, which was added just above, so the field's
            // masking is applied here as well.
            showPasswordCheckBox.setChecked(SetupWizardUtil.isUsCarrierOperator(getApplicationContext()));
        } else {
            showPasswordCheckBox.setChecked(false);
            showPasswordCheckBox.setClickable(false);
            showPasswordButton.setVisibility(View.VISIBLE);
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(
                displaymetrics);
        // Measures the real display; on screens above the five-inch threshold, the no-fullscreen
        // IME flag is added to each field's existing options so the form stays visible while
        // typing.
        if (ScreenUtil.isDeviceScreenIsLargerThanArgument(displaymetrics,
                ScreenUtil.SCREEN_FIVE_INCH)) {
            // No fullscreen IME on large screens
            emailInput.setImeOptions(emailInput.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
            usernameInput
                    .setImeOptions(usernameInput.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
            passwordInput
                    .setImeOptions(passwordInput.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        }
    }

    /**
     * Fill Exchange specific fields which are needed
     */
    private void fillExchangeFields() {
        // Remove domain view from email address field
        domainAtSign.setVisibility(View.GONE);
        // Hides every domain view so the whole address is typed into the email field.
        domainSpinner.setVisibility(View.GONE);
        tclDomainView.setVisibility(View.GONE);
        // Set the hint text to email address
        if (DeviceInfo.matchOperator("TCL")) {
            emailInput.setHint(R.string.lblAccountInfo1_VZW);
        } else {
            emailInput.setHint(R.string.email_address_guide);
        }
        String emailAddress = accountData.getEmailAddress();
        // Prepoulate the email address information, if available
        if (emailAddress != null) {
            // setText fires the watchers already added, so the buttons update for the prefilled
            // address.
            emailInput.setText(emailAddress);
            // set password field as focused, email address will be filled automatically
            passwordInput.requestFocus();
        } else {
            if (SystemUtil.isRTLLocale()) {
                emailInput.requestFocus();
            }

        }

        String userName = accountData.getEASSUserName();
        if (userName != null && userName.contains("@")) {
            userName = userName.substring(0, userName.indexOf("@"));
        }
        usernameInput.setText(userName);
    }

    /**
     * Switches to whole-address entry: the domain views are hidden and completion suggestions come
     * from setupDomainAdapter. The domain listener also calls this when "other" is picked.
     */
    private void showGenericDomainFields() {
        domainAtSign.setVisibility(View.GONE);
        domainSpinner.setVisibility(View.GONE);
        tclDomainView.setVisibility(View.GONE);
        // Set the hint text to email address
        if (DeviceInfo.matchOperator("TCL")) {
            emailInput.setHint(R.string.lblAccountInfo1_VZW);
        } else {
            emailInput.setHint(R.string.email_address_guide);
        }
        if (SystemUtil.isRTLLocale()) {
            emailInput.requestFocus();
        }
        setupDomainAdapter();
    }

    /**
     * Prefills credentials from the ESP data only for certain MCC/MNC pairs; nothing happens when
     * getESP() returns null.
     */
    private void prefillFromCarrier() {
        if (accountData.getESP() != null) {
            String mcc = DeviceInfo.getInstance(this).getMcc();
            String mnc = DeviceInfo.getInstance(this).getMnc();
            LGEmailLog.i("Setup", "set PRI values - mcc = " + mcc);
            LGEmailLog.i("Setup", "set PRI values - mnc = " + mnc);

            // For MCC 232 with MNC 10 or 05, the incoming user name and password are copied into
            // the fields, skipping empty or null values.
            if (("232".equals(mcc) && "10".equals(mnc)) || ("232".equals(mcc) && "05".equals(mnc))) {
                String emailAddress = accountData.getESP().getIncomingUsername();
                String password = accountData.getESP().getIncomingPassword();
                if (!"".equals(emailAddress) && emailAddress != null) {
                    // When the spinner is visible it supplies the domain, so the prefilled name is
                    // cut at '@' to avoid the domain appearing twice in the built address.
                    if (domainSpinner.getVisibility() == View.VISIBLE && emailAddress.contains("@")) {
                        emailAddress =
                            emailAddress.substring(0, emailAddress.indexOf("@"));
                    }
                    emailInput.setText(emailAddress);
                }
                if (!"".equals(password) && password != null) {
                    passwordInput.setText(password);
                }
            } else if ("208".equals(mcc) && "01".equals(mnc) && "orange.fr".equals(accountData
                .getDomain())) {
                // For MCC 208, MNC 01 and the "orange.fr" domain, the device phone number, when
                // present, becomes the email text.
                if (SetupWizardUtil.collectDeviceInfo().DevPhoneNumber != null) {
                    emailInput.setText(SetupWizardUtil.collectDeviceInfo().DevPhoneNumber);
                }
            }
        }
    }

    /**
     * Builds the completion adapter for the email field from provider domains plus operator
     * domains, with duplicates removed.
     */
    private void setupDomainAdapter() {
        // AutoCompleteTextView adapter.
        domainList = new ArrayList<String>();
        domainList = AccountSettingUtils.collectProviderDomains(getApplicationContext(), domainList);
        domainList = AccountTypeBase.getOperator(this, domainList);
        // Remove duplication if have
        for (int i = 0; i < domainList.size() - 1; i++) {
            String str = domainList.get(i);

            for (int j = i + 1; j < domainList.size(); j++) {
                if (str.equals(domainList.get(j))) {
                    domainList.remove(j);
                    j--;
                }
            }
        }

        LGEmailLog.d("mDomainList count : " + domainList.size());

        // Every row uses _ID 1; the adapter shows the "domain" column in text1 of the dropdown
        // item layout.
        MatrixCursor domainCursor = new MatrixCursor(new String[] {
                BaseColumns._ID, "domain"
        });

        for (String domain : domainList) {
            domainCursor.addRow(new Object[] {
                    1, domain
            });
        }

        SimpleCursorAdapter autoCompleteTextViewAdapter;
        autoCompleteTextViewAdapter = new SimpleCursorAdapter(this,
                setupWizard ? R.layout.setupwizard_dropdown_item_setupwizard
                        : R.layout.setupwizard_dropdown_item, domainCursor,
                new String[] {
                    "domain"
                }, new int[] {
                    android.R.id.text1
                }, 0);

        // Makes the chosen suggestion insert the domain string itself instead of the cursor's
        // default text.
        autoCompleteTextViewAdapter
                .setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
                    public CharSequence convertToString(Cursor cursor) {

                        int index = cursor.getColumnIndex("domain");
                        return cursor.getString(index);
                    }
                });

        // Each filter pass makes a new cursor and stores it in filterCursor. An empty or null
        // query returns an empty cursor; otherwise, domains are matched by case-insensitive
        // prefix, so "GM" matches "gmail.com".
        autoCompleteTextViewAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            public Cursor runQuery(CharSequence currentStr) {

                filterCursor = new MatrixCursor(new String[] {
                        BaseColumns._ID, "domain"
                });

                if (currentStr == null || currentStr.length() < 1) {
                    return filterCursor;
                }

                String filter = (String) currentStr;
                for (String domain : domainList) {
                    if (domain.toLowerCase().startsWith(filter.toLowerCase())) {
                        filterCursor.addRow(new Object[] {
                                1, domain
                        });
                    }
                }

                return filterCursor;
            }
        });

        // The adapter is attached directly; the AtTokenizer set by the email watcher decides
        // whether completion acts on the whole text or only on the part after '@'.
        emailInput.setAdapter(autoCompleteTextViewAdapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reloads the window background from the current theme attributes so it matches the new
        // configuration; a null drawable or window leaves the background unchanged.
        Window window = getWindow();
        Drawable background;
        TypedArray typedarray;

        typedarray = obtainStyledAttributes(new int[] {
                android.R.attr.windowBackground
        });
        background = typedarray.getDrawable(0);
        typedarray.recycle();
        if (window != null && background != null) {
            window.setBackgroundDrawable(background);
        }

        // In landscape, setting the text to itself closes any open domain dropdown; setText fires
        // the watchers and resets the cursor, so the cursor is moved back to the end.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LGEmailLog.d("LoginActivityComp", "ORIENTATION_LANDSCAPE. Remove domain list.");
            emailInput.setText(emailInput.getText());
            emailInput.setSelection(emailInput.length());
        }
    }

    private void setupDomainSpinner() {
        // The entries are the account domain string plus the localized "other" label, split on
        // commas; "a.com,b.com" gives ["a.com", "b.com", "<other>"]. The listener relies on
        // "other" being last.
        String accountDomain = accountData.getDomain() + "," + getString(R.string.other);
        CharSequence[] domainText;
        if (accountDomain != null && accountDomain.contains(",")) {
            domainText = accountDomain.split(",");
        } else {
            domainText = new CharSequence[] {
                accountDomain
            };
        }
        // Setup the spinner adapter
        if (domainText != null && domainText.length > 0) {
            // The wizard and normal builds use different closed-spinner layouts but the same
            // dropdown row layout.
            if (setupWizard) {
                domainAdapter = new ArrayAdapter<CharSequence>(this,
                        R.layout.account_spinner_dropdown_setupwizard, domainText);
                domainAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            } else {
                domainAdapter = new ArrayAdapter<CharSequence>(this,
                        R.layout.account_spinner_dropdown, domainText);
                domainAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            }
            domainSpinner.setAdapter(domainAdapter);
            domainSpinner.setOnItemSelectedListener(domainSelectedListener);
        } else {
            domainAtSign.setVisibility(View.GONE);
            domainSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * VZW spinners come from a resource array chosen by domain; the -1 result from
     * getDomainArrayRes hides the '@' and spinner instead.
     */
    private void setupVzwDomainSpinner() {
        int resId = getDomainArrayRes();
        if (resId == -1) {
            domainAtSign.setVisibility(View.GONE);
            domainSpinner.setVisibility(View.GONE);
        } else {
            if (setupWizard) {
                domainAdapter = ArrayAdapter.createFromResource(this, resId, R.layout.account_spinner_dropdown_setupwizard);
                domainAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            } else {
                domainAdapter = ArrayAdapter.createFromResource(this,
                        resId, R.layout.account_spinner_dropdown);
                domainAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            }
            domainSpinner.setAdapter(domainAdapter);
            // The same listener treats the last array entry as "other", whatever the array holds.
            domainSpinner.setOnItemSelectedListener(domainSelectedListener);
        }
    }

    /**
     * Builds the same comma list as setupDomainSpinner but shows only its first entry as fixed
     * text; the list's "other" entry is never displayed.
     */
    private void setupTclDomain() {
        String accountDomain = accountData.getDomain() + "," + getString(R.string.other);
        CharSequence[] domainText;
        if (accountDomain != null && accountDomain.contains(",")) {
            domainText = accountDomain.split(",");
        } else {
            domainText = new CharSequence[] {
                accountDomain
            };
        }
        // Show the first domain as plain text
        if (domainText != null && domainText.length > 0) {
            domainSpinner.setVisibility(View.GONE);
            tclDomainView.setText(domainText[0]);
        }
    }

    /**
     * Maps exactly five domain strings to their spinner arrays; any other domain, including null,
     * gives -1.
     */
    private int getDomainArrayRes() {
        String domain = accountData.getDomain();
        if ("aol.com".equals(domain)) {
            return R.array.sp_domain_aol_array_NORMAL;
        } else if ("yahoo.com".equals(domain)) {
            return R.array.sp_domain_yahoo_array_NORMAL;
        } else if ("outlook.com".equals(domain)) {
            return R.array.sp_domain_hotmail_array_NORMAL;
        } else if ("gmail.com".equals(domain)) {
            return R.array.sp_domain_gmail_array_NORMAL;
        } else if ("verizon.net".equals(domain)) {
            return R.array.sp_domain_verizon_array_NORMAL;
        } else {
            return -1;
        }
    }

    /**
     * Copies the form into accountData. The user name falls back to the part of the address before
     * '@', and the user, outgoing and EAS ids are derived through resolveDomain. The password is
     * stored only when there is no OAuth token. Then the EAS fields are filled.
     */
    protected void saveAccountData() {
        String emailAddress = getEmailFromInput();
        accountData.setEmailAddress(emailAddress);

        String username = usernameInput.getText().toString();
        if (username.equals("")) {
            if (!TextUtils.isEmpty(emailAddress)) {
                username = emailAddress.substring(0, emailAddress.indexOf("@"));
            }
        }

        if (emailAddress != null) {
            accountData.setUserId(SetupWizardUtil.resolveDomain(emailAddress, username));
            accountData.setOutgoingUserId(SetupWizardUtil.resolveDomain(emailAddress, username));
            accountData.setEASUserName(SetupWizardUtil.resolveDomain(emailAddress, username));
        }

        if (TextUtils.isEmpty(accountData.getAccessToken())) {
            // set password if token is empty
            accountData.setUserPassword(passwordInput.getText().toString());
            accountData.setOutgoingPassword(passwordInput.getText().toString());
            accountData.setEASPassword(passwordInput.getText().toString());
        }
        if (emailAddress != null) {
            accountData.setDomain(emailAddress.substring(emailAddress.indexOf("@") + 1));
        } else {
            accountData.setDomain("");
        }
        accountData.setDeleteFromServer(SettingsDefaultValues.getDeleteFromServer());
        // Must run last, because saveEasSettings reads back the email, password and domain set
        // above.
        saveEasSettings(emailAddress);
    }

    protected String getEmailFromInput() {
        String emailAddress = emailInput.getText().toString().trim();
        String domainPart = "";
        if (!TextUtils.isEmpty(emailAddress)) {
            domainPart = emailAddress.substring(emailAddress.indexOf("@") + 1);
        }
        String domainText = "";
        if (domainSpinner.getVisibility() == View.VISIBLE) {
            domainText = domainSpinner.getSelectedItem().toString().trim();
        } else if (tclDomainView.getVisibility() == View.VISIBLE) {
            domainText = tclDomainView.getText().toString().trim();
        }
        // With an empty field, the result is just the visible domain text, or "" when no domain
        // view is visible.
        if (!TextUtils.isEmpty(emailAddress)) {
            if (TextUtils.isEmpty(domainText) || domainPart.equalsIgnoreCase(domainText)) {
                domainText = emailAddress;
            } else {
                domainText = emailAddress + "@" + domainText;
            }
        }

        return domainText;
    }

    /**
     * Mirrors the saved email, password and domain into the EAS fields, with SSL as the connection
     * type and the domain as the server address.
     */
    private void saveEasSettings(String emailAddress) {

        if (emailAddress != null) {
            accountData.setEASEmailAddress(accountData.getEmailAddress());
            accountData.setEASPassword(accountData.getUserPassword());
            accountData.setEASNeedSecureConnection(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL);

            String domain = accountData.getDomain();
            accountData.setEASServerAddress(domain);

            splitDomainUser();
        }
    }

    /**
     * from userEditText split domain and username if contains "\\"
     * exchange user name, DOMAIN\USERNAME --> DOMAIN USERNAME[needs two type string]
     */
    private void splitDomainUser(){
        String username = usernameInput.getText().toString();
        if (username != null && username.contains("\\")) {
            // The regex "\\\\" matches one backslash. "CORP\bob" sets EAS domain "CORP" and user
            // "bob", while "CORP\" splits to a single element and changes nothing.
            String[] domainUsername = username.split("\\\\");
            if (domainUsername.length > 1) {
                accountData.setEASDomain(domainUsername[0]);
                accountData.setEASUserName(domainUsername[1]);
            }
        }

    }

    /**
     * Returns the part of the address before "@".
     * @param emailAddr
     * @return
     */
    private String stripDomain(String emailAddr) {
        // Null, empty or '@'-less input is returned unchanged.
        if (!TextUtils.isEmpty(emailAddr) && emailAddr.contains("@")) {
            emailAddr = emailAddr.substring(0, emailAddr.indexOf("@"));
        }
        return emailAddr;
    }

    /**
     * Copies the email text into the user name field when the email field loses focus, unless the
     * user name row is visible, which would overwrite what the user typed.
     */
    protected void autoFillUsername() {
        if (userNameLayout.isShown()) {
            LGEmailLog.d("UserNameLayout is shown. Skip autoFillUsername.");
        } else {
            String username = emailInput.getText().toString();
            if (username != null) {
                username = username.trim();
                if (!domainListed) {
                    username = stripDomain(username);
                }
            }
            // setText moves the cursor to the start, so it is placed at the end; the same value is
            // also stored as the user id.
            usernameInput.setText(username);
            usernameInput.setSelection(usernameInput.length()); // cursor is positioned at end of
                                                                // text
            accountData.setUserId(username);
        }
    }

    /**
     * Differs from getEmailFromInput: it always appends the selected spinner item when the spinner
     * is visible and ignores the TCL label. It is used to validate the address and to start OAuth.
     */
    private String buildEmailAddress() {
        String email = emailInput.getText().toString().trim();
        if (domainSpinner.getVisibility() == View.VISIBLE && domainSpinner.getSelectedItem() != null) {
            email += "@" + domainSpinner.getSelectedItem().toString().trim();
        }
        return email;
    }
    /**
     * Shared by the email, password and user name fields; it dispatches on view id.
     */
    private final View.OnFocusChangeListener mFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            LGEmailLog.d("LoginActivityComp", "onFocusChange");
            switch (v.getId()) {
                case R.id.account_email:
                    if (v instanceof EditText) {
                        if (!hasFocus) {
                            autoFillUsername();
                        }
                    }
                    break;
                // Focusing the password field for an address that supports OAuth starts OAuth
                // instead of password entry.
                case R.id.account_password:
                    if (hasFocus && AccountSettingUtils.isOauthSupportedForAccount(LoginActivityComp.this.getApplicationContext(), buildEmailAddress()
                            , accountData)) {
                        startOAuthSetup();
                    }
                    break;
                default:
                    break;
            }

            // For every field, the keyboard is requested 100 ms after any focus change, gained or
            // lost.
            IMEUtil.showInputMethodDelayed(LoginActivityComp.this, v, 100);
        }
    };

    /**
     * The only path that changes masking from the checkbox; programmatic setChecked calls go
     * through it too.
     */
    private final CompoundButton.OnCheckedChangeListener mShowPasswordListener =
            new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    togglePasswordVisibility(isChecked);
                }
            };

    /**
     * A checkbox click only logs, since the change listener does the toggling. The extra button
     * exists only while policy blocks showing the password, and it shows a toast explaining that.
     */
    private final View.OnClickListener mShowPasswordClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.show_password:
                    LGEmailLog.d("LoginActivityComp", "onClick(show_password)");
                    break;
                case R.id.show_password_button:
                    LGEmailLog.d("LoginActivityComp", "onClick(show_password_button)");
                    // Showing the password is blocked by the server policy
                    if (!SetupWizardUtil.isPasswordVisibleAllowed()) {
                        ToastEx.showToast(getApplicationContext(),
                                getString(R.string.sp_cannot_show_the_password_by_server_poicy),
                                Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Chooses the completion tokenizer from where the edit happened relative to the previous '@'
     * position. An edit before '@' completes nothing; an edit after it completes only the domain
     * part. An edit exactly at that index keeps the current tokenizer.
     */
    private final TextWatcher  emailWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String email = emailInput.getText().toString().trim();
            if (email != null && email.contains("@")) {
                // Example: after "bob" atSignIndex is -1, so typing '@' at start 3 satisfies 3 >
                // -1 and sets AtTokenizer; then typing "g" at 4 > 3 completes against domains.
                if (atSignIndex == 0 && start == 0) {
                    emailInput.setTokenizer(null);
                } else if (start < atSignIndex) {
                    emailInput.setTokenizer(null);
                } else if (start > atSignIndex) {
                    emailInput.setTokenizer(new EmailServerAutoCompleteTextView.AtTokenizer());
                }
            } else {
                emailInput.setTokenizer(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Button state and atSignIndex are refreshed after each change; atSignIndex is stored
            // after onTextChanged has already used the old value.
            onEmailTextChanged();
        }
    };

    private final TextWatcher  mPasswordWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Password edits share the same handler so that the Next button follows whether a
            // password is present.
            onEmailTextChanged();
        }
    };

    private final AdapterView.OnItemSelectedListener domainSelectedListener =
            new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent,
                        View view, int pos, long id) {

                    // Reads the position from the parent, not the argument; only the last
                    // position, which is "other", does anything.
                    int position = parent.getSelectedItemPosition();
                    int count = domainAdapter.getCount();
                    int match = (position == count - 1) ? 1 : 0;

                    // The last item is "other"
                    if (match == 1) {
                        // Switching to "other" hides the domain views, turns on domain completion,
                        // resets the account to an unknown type with empty name and description,
                        // and rechecks the buttons.
                        showGenericDomainFields();
                        accountData.setAccountTypeBase(new UnKnownAccountType(false));
                        accountData.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_UNKNOWN);
                        accountData.setAccountName("");
                        accountData.setAccountSetupType(SetAccountData.AccountSetupType.OTHER);
                        accountData.setDescription("");
                        emailInput.requestFocus();
                        updateButtons();
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            };

    /**
     * updateButtons runs first; the '@' index saved after it is what the next onTextChanged
     * compares against.
     */
    private void onEmailTextChanged() {
        updateButtons();

        String email = emailInput.getText().toString();
        atSignIndex = email.indexOf("@");
    }

    /**
     * Manual setup needs only a valid address built by buildEmailAddress. Next also needs a
     * password that is not blank after trimming, so "   " keeps it disabled.
     */
    private void updateButtons() {
        String password = passwordInput.getText().toString().trim();
        // Make sure email is valid and password is filled in (username is optional)
        boolean enabled = false;
        if (Util.validEmailAddress(buildEmailAddress())) {
            setManualEnabled(true);
            enabled = !TextUtils.isEmpty(password);
            setNextEnabled(enabled);

        } else {                // Email address is invalid, nothing is enabled

            setManualEnabled(false);
            setNextEnabled(false);
        }
    }

    public void setButtonsEnabled(boolean enabled) {
        setNextEnabled(enabled);
        setManualEnabled(enabled);
    }

    /**
     * Null checks let these be called even when bindViews has not yet set the buttons.
     */
    public void setNextEnabled(boolean enabled) {
        if (nextButton != null) {
            nextButton.setEnabled(enabled);
        }
    }

    public void setManualEnabled(boolean enabled) {
        if (manualButton != null) {
            manualButton.setEnabled(enabled);
        }
    }

    protected String getEmailText() {
        return emailInput.getEditableText().toString();
    }

    protected String getPasswordText() {
        return passwordInput.getText().toString();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Read during onCreate by showUserNameLayout, so later calls do not change the user name row.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isSetupWizard() {
        return setupWizard;
    }

    /**
     * Read in onCreate to pick the layout and footer; it must be set before onCreate.
     */
    public void setSetupWizard(boolean setupWizard) {
        this.setupWizard = setupWizard;
    }

    @Override
    public void onShowPasswordPolicyChanged(boolean value) {
        LGEmailLog.d("LoginActivityComp", "onShowPasswordPolicyChanged(" + value + ")");

        if (!TextUtils.isEmpty(accountData.getAccessToken())) {
            showPasswordCheckBox.setVisibility(View.GONE);
            showPasswordButton.setVisibility(View.GONE);
        } else if (value) {
            showPasswordButton.setVisibility(View.GONE);
            showPasswordCheckBox.setClickable(true);
        } else {
            showPasswordCheckBox.setChecked(false);
            showPasswordCheckBox.setClickable(false);
            showPasswordButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdminDeactivated() {
    }

    /**
     * Hides the action bar for the wizard; called before the layout is set.
     */
    private void applyWizardActionBar() {
        if (isSetupWizard()) {
            SetupWizardUtil.hideActionBar(this, getActionBar());
        }
    }

    /**
     * Fills the address and locks the form after OAuth. The password field shows a fixed
     * authenticated label, with the visible-password variation so the label is readable. setText
     * fires the watchers, so setButtonsEnabled comes last to enable both buttons regardless of
     * validation.
     */
    void applyOAuthEmail(String email) {
        // disable EditText
        emailInput.setText(email);
        emailInput.setEnabled(false);
        emailInput.setTextDirection(View.TEXT_DIRECTION_LOCALE);

        passwordInput.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        passwordInput.setText(getString(R.string.sp_authenticated_oauth));
        passwordInput.setEnabled(false);
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        // Hide the show password checkbox
        showPasswordCheckBox.setVisibility(View.GONE);
        showPasswordButton.setVisibility(View.GONE);

        domainAtSign.setVisibility(View.GONE);
        domainSpinner.setVisibility(View.GONE);
        usernameInput.setEnabled(false);
        setButtonsEnabled(true);
    }
    /**
     * Hides the form fields, titles and limit views.
     */
    void hideAllFields() {
        emailInput.setVisibility(View.GONE);
        domainAtSign.setVisibility(View.GONE);
        domainSpinner.setVisibility(View.GONE);
        passwordInput.setVisibility(View.GONE);
        usernameInput.setVisibility(View.GONE);
        tclDomainView.setVisibility(View.GONE);
        showPasswordCheckBox.setVisibility(View.GONE);
        emailLimitView.setVisibility(View.GONE);
        passwordLimitLayout.setVisibility(View.GONE);
        usernameLimitLayout.setVisibility(View.GONE);
        emailTitleView.setVisibility(View.GONE);
        passwordTitleView.setVisibility(View.GONE);
    }

    void focusEmailInput() {
        emailInput.requestFocus();
    }

    /**
     * The built address is stored first so the OAuth screen and later steps can use it. Nothing
     * happens when a token already exists. When offline, focus moves back to the email field so
     * the user is not left in the password field.
     */
    private void startOAuthSetup() {
        LGEmailLog.d("oauthAutoSetup()");

        // Save user email before asking oauth
        accountData.setEmailAddress(buildEmailAddress());

        if (TextUtils.isEmpty(accountData.getAccessToken())) {
            if (!ConnectivityUtil.isConnected()) {
                ToastEx.showToast(LoginActivityComp.this,
                        getString(R.string.sp_Network_unavailable_NORMAL),
                        Toast.LENGTH_SHORT);
                focusEmailInput();
            } else {

                OAuthAuthenticationActivity.launch(LoginActivityComp.this,
                        accountData.getEmailAddress(),
                        setupWizard);
            }
        }
    }

    /**
     * launch OAuthAuthenticationActivity without any mail address / password
     */
    private void startOAuthDirect() {
        // Offline, the activity closes because this path has no form to fall back on. Online, the
        // email is cleared, the account becomes EAS, and OAuth starts with a domain hint chosen by
        // the description, always outside wizard mode.
        if (!ConnectivityUtil.isConnected()) {
            ToastEx.showToast(LoginActivityComp.this,
                    getString(R.string.sp_Network_unavailable_NORMAL),
                    Toast.LENGTH_SHORT);
            finish();
        } else {
            accountData.setEmailAddress("");
            accountData.setAccountTypeBase(new EASAccountType());
            if (Util.isDirectEASOauthOffice365(accountData.getDescription())) {
                OAuthAuthenticationActivity.launch(LoginActivityComp.this, "@onmicrosoft.com", false);
            } else {
                OAuthAuthenticationActivity.launch(LoginActivityComp.this, "@outlook.com", false);
            }
        }
    }
}
