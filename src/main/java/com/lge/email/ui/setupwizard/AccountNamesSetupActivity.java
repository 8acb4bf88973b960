/*
 * Lets the user set the display name and sender name of an account found by its email address,
 * then saves both and moves on to a screen chosen by how setup was started. onCreate reads the
 * SetAccountData extra and loads the matching MailAccount. It then picks the setup-wizard or
 * normal button set and wires text, focus and key listeners. Each listener calls showInputErrors,
 * which flags blank fields and enables or disables the buttons. Done, Next and Add account
 * validate input in a background task. Done and Next call saveAccount and, when it succeeds, set a
 * result and finish through handleStartMode; Add account finishes through finishSetup and then
 * calls saveAccount. A postponed device policy request comes back through
 * onActivityResult, which may start an inbox refresh.
 */
package com.lge.email.ui.setupwizard;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HelperTextLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.adapter.event.constants.IEngineConstants;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.ActivityController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.AccountTypeBase;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.SetAccountData;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.operator.OperatorConfigParser;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.intent.MailboxIntentHandler;
import com.lge.email.ui.setupwizard.data.EASAccountType;
import com.lge.email.ui.setupwizard.policy.EmailDevAdminController;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.ResourceUtil;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.Util;

public class AccountNamesSetupActivity extends Activity implements View.OnClickListener {
    private SetAccountData accountData;
    private Button addAccountButton;
    private EditText accountNameEdit;
    private TextView userNameTextView;
    private EditText userNameEdit;
    private Button doneButton;
    private Button nextButton;
    private HelperTextLayout accountNameLimitLayout;
    private HelperTextLayout userNameLimitLayout;
    private Switch defaultAccountSwitch;
    private MailAccount mailAccount;
    private LinearLayout subtitleLayout;
    private Drawable warningIcon;
    private LinearLayout normalButtonLayout;
    private LinearLayout setupWizardButtonLayout;
    /**
     * Set in onCreate when fromStart is one of the three setup-wizard modes. It selects the wizard
     * action bar and the wizard button layout, and for VZW it shows Next in place of Done.
     */
    private boolean isSetupWizard = false;
    /**
     * Replaced in onCreate by the value carried in SetAccountData. handleStartMode, finishSetup
     * and openMailbox switch on it to choose the result code and the next screen.
     */
    private SetAccountData.FromStart fromStart = SetAccountData.FromStart.NORMAL_START;
    /**
     * False only for EAS accounts, whose user name field is hidden. showInputErrors then skips the
     * blank check for that field.
     */
    private boolean userNameRequired = true;

    /**
     * Starts this screen for a result under request code 503. The extra key must match the one
     * onCreate reads back.
     */
    public static void start(Activity activity, SetAccountData info) {
        Intent intent = new Intent(activity, AccountNamesSetupActivity.class);
        intent.putExtra("EmailSetupAccountInfo", info);
        activity.startActivityForResult(intent, 503);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityController.get().registerActivity(this);

        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        if (data != null) {
            accountData = (SetAccountData) data.getSerializable("EmailSetupAccountInfo");
            // The lookup also covers EAS accounts whose setup is not complete. initViews reads the
            // name and address from this account, so a match must exist.
            mailAccount = AccountController.get().getAccountByAddressIncludeUncompleteEas(accountData.getEmailAddress());
            // Setting 5010 here means a back press reports that code to the caller unless a later
            // path sets another result.
            setResult(5010);
        } else {
            // Without extras no account is loaded and no layout is set.
            return;
        }

        fromStart = accountData.getFromStart();
        if (fromStart == SetAccountData.FromStart.APP_SETUP_WIZARD
                || fromStart == SetAccountData.FromStart.START_SETUP_WIZARD
                || fromStart == SetAccountData.FromStart.START_SETUP_WIZARD_SUMMARY) {
            isSetupWizard = true;
        }

        // Touches only the action bar, and only in wizard mode, so it can run before the layout is
        // inflated.
        applySetupWizardTheme();
        setContentView(R.layout.account_setup_names);

        // initViews must run first, because updateOperatorViews uses the buttons and the subtitle
        // layout that initViews looks up.
        initViews();
        updateOperatorViews();

        // Update manual setup information if it exists.
        updateServerSettings(mailAccount);
    }

    /**
     * Writes server settings through OperatorConfigParser only for non-EAS accounts whose operator
     * settings are not hidden. Both other cases do nothing.
     */
    private void updateServerSettings(MailAccount act) {
        accountData.getAccoutTypeBase();
        // Skip updating for EAS accounts and for hidden operator settings.
        if ((accountData.getAccoutTypeBase() instanceof EASAccountType)) {
        } else if (true == AccountTypeBase.findOperatorEspHiddenddb(this, accountData)) {
        } else {
            LGEmailLog.d("AccountNamesSetupActivity", "manualSetup is updated!");
            OperatorConfigParser.updateServerToFile(act);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ActivityController.get().unregisterActivity(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-reads the theme's windowBackground after a configuration change and applies it again,
        // skipping this when the window or the drawable is missing.
        super.onConfigurationChanged(newConfig);
        Window window = getWindow();
        TypedArray typedArray = obtainStyledAttributes(new int[]{
                android.R.attr.windowBackground});
        Drawable windowBackground = typedArray.getDrawable(0);
        typedArray.recycle();
        if (window != null && windowBackground != null) {
            window.setBackgroundDrawable(windowBackground);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Clears every notification each time the window gains focus, but only while
        // NotificationUtil.isHideNoti returns true.
        if (NotificationUtil.isHideNoti() && hasFocus) {
            NotificationUtil.cancelNotification(this,
                    NotificationUtil.NotificationCancelType.ALL, -1);
        }
    }

    private void applySetupWizardTheme() {
        if (isSetupWizard) {
            SetupWizardUtil.hideActionBar(this, getActionBar());
        }
    }

    /**
     * Only for the VZW operator is the subtitle shown. In wizard mode Next replaces Done. Outside
     * wizard mode the action bar icon is taken from the account's domain and description, and the
     * subtitle is hidden again.
     */
    private void updateOperatorViews() {
        if (DeviceInfo.matchOperator("VZW")) {
            subtitleLayout.setVisibility(View.VISIBLE);
            if (isSetupWizard) {
                doneButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
            } else {
                getActionBar().setIcon(ResourceUtil.getImageRes(accountData.getDomain(), accountData.getDescription()));
                subtitleLayout.setVisibility(View.GONE);
            }
        } else {
            // setDisplayOptions with a single flag replaces all display options, so other
            // operators get an action bar that shows only the title.
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        }
        addAccountButton.setSelected(true);
        doneButton.setSelected(true);
    }

    private void initViews() {
        normalButtonLayout = (LinearLayout) findViewById(R.id.setup_button_normal);
        setupWizardButtonLayout = (LinearLayout) findViewById(R.id.setup_button_setupwizard);
        subtitleLayout = (LinearLayout) findViewById(R.id.subtitle_layout);
        accountNameEdit = (EditText) findViewById(R.id.account_name);
        // Both fields are prefilled from the stored account with the cursor placed at the end. The
        // user name field starts with the account's mail address.
        accountNameEdit.setText(mailAccount.getAccountName());
        accountNameEdit.setSelection(accountNameEdit.length());

        userNameTextView = (TextView) findViewById(R.id.user_name_tv);
        userNameEdit = (EditText) findViewById(R.id.user_name);
        userNameEdit.setText(mailAccount.getMailAddress());
        userNameEdit.setSelection(userNameEdit.length());

        accountNameLimitLayout = (HelperTextLayout) findViewById(R.id.account_name_limit);
        userNameLimitLayout = (HelperTextLayout) findViewById(R.id.user_name_limit);

        defaultAccountSwitch = (Switch) findViewById(R.id.default_account_checkbox);
        defaultAccountSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // With exactly one account, that account has to be the default, so the switch is forced on
        // and locked.
        if (AccountController.get().getAccountCount() == 1) {
            defaultAccountSwitch.setChecked(true);
            defaultAccountSwitch.setEnabled(false);
        }

        // Only one of the two button layouts is visible. The button fields point into whichever
        // layout is shown, and that fixes which ids onClick receives.
        if (isSetupWizard) {
            setupWizardButtonLayout.setVisibility(View.VISIBLE);
            normalButtonLayout.setVisibility(View.GONE);
            doneButton = (Button) findViewById(R.id.done_setupwizard);
            nextButton = (Button) findViewById(R.id.next_setupwizard);
            addAccountButton = (Button) findViewById(R.id.add_account_setupwizard);
        } else {
            setupWizardButtonLayout.setVisibility(View.GONE);
            normalButtonLayout.setVisibility(View.VISIBLE);
            doneButton = (Button) findViewById(R.id.done);
            nextButton = (Button) findViewById(R.id.next);
            addAccountButton = (Button) findViewById(R.id.add_account);
        }
        doneButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        addAccountButton.setOnClickListener(this);

        accountNameEdit.addTextChangedListener(textWatcher);
        userNameEdit.addTextChangedListener(textWatcher);

        accountNameEdit.setOnFocusChangeListener(focusChangeListener);
        userNameEdit.setOnFocusChangeListener(focusChangeListener);

        accountNameEdit.setOnKeyListener(keyListener);
        userNameEdit.setOnKeyListener(keyListener);

        // Both fields get an input filter with a limit of 64, reported through their helper
        // layouts.
        Util.setInputFilter(getApplicationContext(), accountNameEdit, accountNameLimitLayout, 64);
        Util.setInputFilter(getApplicationContext(), userNameEdit, userNameLimitLayout, 64);

        accountNameLimitLayout.setErrorEnabled(true);
        userNameLimitLayout.setErrorEnabled(true);

        // The add-account button starts hidden in both layouts.
        addAccountButton.setVisibility(View.GONE);
        // EAS accounts have no user name field, so Done becomes the account name field's IME
        // action and the blank user name check is switched off.
        if (accountData.getAccoutTypeBase() instanceof EASAccountType) {
            userNameEdit.setVisibility(View.GONE);
            userNameTextView.setVisibility(View.GONE);
            accountNameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            userNameRequired = false;
        } else {
            userNameRequired = true;
        }

        // Avoid the fullscreen IME on screens larger than five inches.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        // On screens larger than five inches the full-screen IME flag is added to the options
        // already set, so the IME_ACTION_DONE chosen for EAS is kept.
        if (ScreenUtil.isDeviceScreenIsLargerThanArgument(metrics, ScreenUtil.SCREEN_FIVE_INCH)) {
            accountNameEdit.setImeOptions(accountNameEdit.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
            userNameEdit.setImeOptions(userNameEdit.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done:
            case R.id.done_setupwizard:
            case R.id.next:
            case R.id.next_setupwizard: {
                // Validation and saving run through Util.runAsync. Button state changes are posted
                // back to the UI thread by setButtonsEnabled.
                Util.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        LGEmailLog.d("AccountNamesSetupActivity", "Click done or next");
                        if (!validateInput()) {
                            setButtonsEnabled(true);
                        } else {
                            // Done and Add account are disabled before leaving the screen.
                            // The account is saved first, and only when saving succeeds does
                            // handleStartMode set the result and possibly call finish.
                            setButtonsEnabled(false);
                            if (saveAccount()) {
                                setResult(5010);
                                handleStartMode();
                            } else {
                                setButtonsEnabled(true);
                            }
                        }
                    }
                });
                break;
            }
            case R.id.add_account:
            case R.id.add_account_setupwizard: {
                Util.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        LGEmailLog.d("AccountNamesSetupActivity", "Click add Account");
                        if (!validateInput()) {
                            setButtonsEnabled(true);
                        } else if (!AccountController.get().checkMaxAccount()) {
                            ToastEx.showToast(AccountNamesSetupActivity.this, getString(R.string.sp_cannot_add_more_accounts));
                            setButtonsEnabled(true);
                        } else {
                            setButtonsEnabled(false);
                            finishSetup();
                            saveAccount();
                        }
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Posts to the UI thread because callers include background tasks. Only Done and Add account
     * are toggled.
     */
    private void setButtonsEnabled(final boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doneButton.setEnabled(enabled);
                addAccountButton.setEnabled(enabled);
            }
        });
    }

    /**
     * Stores the account's primary key as the default account first when the switch is on. It then
     * copies both fields untrimmed into the account and returns true only when updateAccount
     * reports eMSR_SUCCESS.
     */
    private boolean saveAccount() {
        if (defaultAccountSwitch.isChecked()) {
            EmailCommonPreferences.getPreferences().setIntValue(
                    "DefaultAccountKey",
                    mailAccount.getPrimaryKey());
        }

        mailAccount.setAccountName(accountNameEdit.getText().toString());
        mailAccount.setUserName(userNameEdit.getText().toString());
        boolean isSuccess = false;
        MSRETURN result = getAccountController().updateAccount(mailAccount.getPrimaryKey(), mailAccount);
        if (result == MSRETURN.eMSR_SUCCESS) {
            isSuccess = true;
        } else {
            LGEmailLog.w("[Setup]update account returns false : " + result);
        }
        return isSuccess;
    }

    /**
     * Stops at the first failure, shows one toast and returns false. The checks run in order:
     * blank account name, blank user name, then a display name already used by another account
     * key. For EAS the hidden user name field still holds the mail address set in initViews.
     */
    private boolean validateInput() {
        boolean ret = false;
        if (TextUtils.isEmpty(accountNameEdit.getText().toString().trim())) {
            ToastEx.showToast(this, getResources().getText(R.string.empty_account_name).toString());
        } else if (TextUtils.isEmpty(userNameEdit.getText().toString().trim())) {
            ToastEx.showToast(this, getResources().getText(R.string.sp_enter_your_name).toString(), Toast.LENGTH_SHORT);
        } else if (true == getAccountController().isDuplicateDisplayName(mailAccount.getPrimaryKey(), accountNameEdit.getText().toString())) {
            ToastEx.showToast(this, getString(R.string.sp_account_name_already_exist), Toast.LENGTH_SHORT);
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Used by the add-account path. READY2GO returns RESULT_OK with a provider-list intent, and
     * every other mode returns 5010.
     */
    private void finishSetup() {
        switch (fromStart) {
            case READY2GO:
                setResult(RESULT_OK, SetupWizardIntentHandler.createProviderListIntent(this));
                break;
            default:
                setResult(5010);
                break;
        }
        finish();
    }

    /**
     * The device policy screen is started under request code 10000, and its answer is handled in
     * onActivityResult.
     */
    public void startDevicePolicyRequest(int accountKey) {
        Intent intent = EmailDevAdminController.createIntent(this, accountKey, 0);
        startActivityForResult(intent, 10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10000:
                if (resultCode == Activity.RESULT_OK) {
                    MailAccount account = AccountController.get().getAccountByAddress(accountData.getEmailAddress());
                    boolean isAccountSync = SettingsUtil.checkSystemAccountSync(this, account, EmailContent.AUTHORITY);
                    // isMasterSync is evaluated only when account sync is on, so the refresh runs
                    // only when both account sync and master sync are enabled.
                    boolean isMasterSync = isAccountSync && SettingsUtil.checkSystemMasterSync();
                    if (isAccountSync && isMasterSync) {
                        Context context = GlobalEnvironment.getApplicationContext();
                        EventController eventController = new EventController(context);
                        long inboxID = account.getInBoxID();
                        // Requests new mail only, and only for the account's inbox.
                        eventController.refreshMail(AsyncEventSet.createRefreshMailListReq(account.getPrimaryKey(), inboxID,
                                IEngineConstants.ERefreshType.REFRESH_TYPE_NEW_MAIL_ONLY, 0));
                    }
                }
                // Reached for every result code the policy screen returns, so the caller always
                // receives RESULT_OK from this path.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Chooses the exit for Done or Next. For example, MAIL_WRITE returns RESULT_OK with the
     * pending intent from SetupWizardIntentHandler, and the three wizard modes return 5010.
     * Unlisted modes only log and do not call finish.
     */
    private void handleStartMode() {
        switch (fromStart) {
            case READY2GO:
            case NORMAL_START:
                openMailbox();
                break;

            case ACCOUNT_AND_SYNC_ALL_TYPE_ADD:
            case ACCOUNT_AND_SYNC_EAS_ADD:
            case ACCOUNT_AND_SYNC_NORMAL_ADD:
                MailAccount account = AccountController.get().getAccountByAddress(accountData.getEmailAddress());
                // When the device policy step was postponed for this account, the policy screen is
                // opened and finishing waits for onActivityResult. Otherwise the screen returns
                // RESULT_OK at once.
                boolean isPostpone = EmailAccountPreferences.getPreferences().getBooleanValue(account.getPrimaryKey(), "DevicePolicyPostpone", false);
                if (isPostpone) {
                    startDevicePolicyRequest(account.getPrimaryKey());
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;

            case MAIL_WRITE:
                setResult(Activity.RESULT_OK,
                        SetupWizardIntentHandler.getPendingIntent());
                finish();
                break;
            case APP_SETUP_WIZARD:
            case START_SETUP_WIZARD:
            case START_SETUP_WIZARD_SUMMARY:
                setResult(5010);
                finish();
                break;

            default:
                LGEmailLog.w("[Setup]mFromStart :" + fromStart);
                break;
        }
    }

    /**
     * Hides the soft keyboard when a view has focus, then returns a mailbox intent for the
     * account. READY2GO uses result code 5141 and every other mode uses RESULT_OK.
     */
    private void openMailbox() {
        MailAccount account = AccountController.get().getAccountByAddress(accountData.getEmailAddress());
        MailboxContext context = (MailboxContext) new MailboxContext.Builder()
                .setAccountId(account.getPrimaryKey()).build();
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        Intent intent = MailboxIntentHandler.actionMailboxIntent(this, context, true);
        if (fromStart == SetAccountData.FromStart.READY2GO) {
            setResult(5141, intent);
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private IAccountController getAccountController() {
        return AccountController.get();
    }

    // inner class implement
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            showInputErrors();
        }
    }; // textWatcher

    /**
     * Rechecks both fields when either one gains or loses focus, then asks IMEUtil to show the
     * keyboard for that view after 100 ms.
     */
    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            LGEmailLog.d("AccountNamesSetupActivity", "onFocusChange");
            switch (v.getId()) {
                case R.id.account_name:
                case R.id.user_name:
                    showInputErrors();
                    break;
                default:
                    break;
            }
            IMEUtil.showInputMethodDelayed(AccountNamesSetupActivity.this, v, 100);
        }
    };// focusChangeListener

    private final View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            LGEmailLog.d("[Setup]onKey");
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                LGEmailLog.d("[Setup]KEYCODE_DEL");
                showInputErrors();
            }
            // Returning false lets the delete key still reach the field after the errors are
            // rechecked.
            return false;
        }
    };// keyListener

    /**
     * Marks each blank field with an error and a warning icon, and clears the mark once the field
     * has text. For example, an account name of three spaces trims to empty, so the field gets the
     * error and the buttons are disabled.
     */
    private void showInputErrors() {
        boolean hasError = false;
        int iconDimen = getResources().getDimensionPixelSize(R.dimen.common_padding_18dip);
        // The icon is loaded again on every call and sized to a square of the common_padding_18dip
        // dimension.
        warningIcon = getResources().getDrawable(R.drawable.img_small_warning);
        warningIcon.setBounds(0, 0, iconDimen, iconDimen);
        if (TextUtils.isEmpty(accountNameEdit.getText().toString().trim())) {
            accountNameEdit.setError(getString(R.string.empty_account_name), warningIcon);
            hasError = true;
        } else {
            accountNameEdit.setError(null);
        }
        if (userNameRequired) {
            if (TextUtils.isEmpty(userNameEdit.getText().toString().trim())) {
                userNameEdit.setError(getString(R.string.sp_enter_your_name), warningIcon);
                hasError = true;
            } else {
                userNameEdit.setError(null);
            }
        }
        // The buttons are enabled only when neither checked field is blank.
        setButtonsEnabled(!hasError);
    }
}
