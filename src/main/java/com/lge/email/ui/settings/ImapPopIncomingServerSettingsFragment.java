/*
 * Shows the incoming-server settings of an existing POP3 or IMAP account and saves changes only
 * after the server accepts them. onCreate loads the account by the primary key in the arguments
 * and copies it, and onCreateView builds the form from it. On save, the form values go into the
 * copy, which is handed to AccountVerifyTask along with this fragment as its register callbacks. A
 * success callback writes the copy back through the account controller, and a certificate failure
 * switches both secure types to their trust-all form and verifies again. Inside
 * AuthFailDialogEmptyActivity the same screen becomes a compact password re-entry dialog.
 */
package com.lge.email.ui.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HelperTextLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.customview.PolicyCheckBox;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EEMAIL_SECURE_CONNECTION_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.setupwizard.register.AccountRegisterBase;
import com.lge.email.ui.setupwizard.util.SetupWizardUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.OAuthUtils;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.Util;

public class ImapPopIncomingServerSettingsFragment extends Fragment
        implements View.OnClickListener, AccountRegisterBase.AccountRegisterCallbacks {
    /**
     * Working copy that receives every edit; the stored account changes only when
     * onAddAccountSuccess writes this copy back.
     */
    private MailAccount mCopyMailAccount = new MailAccount();
    /**
     * Account as loaded in onCreate; it fills the form and is never written to here.
     */
    private MailAccount mCurrentAccount = null;
    private Context mContext;
    private IAccountController mAccController = AccountController.get();

    private EditText mUserNameEditText;
    private EditText mEmailAddressEditText;
    private EditText mMailboxType;
    private Spinner mSecureTypeSpinner;
    private EditText mPortnumberEditText;
    private EditText mMailServerEditText;

    private HelperTextLayout mMailServerLimit;
    private HelperTextLayout mPortNumberLimit;
    /**
     * Spinner position the port field currently matches. It stops the spinner's selection callback
     * from overwriting the port when the position has not changed.
     */
    private int secureTypeBeforePosition = 0;

    private Button mSaveButton;
    private Button mCancelButton;
    private Activity mActivity;
    private View rootView;
    private TextWatcher editTextWatcher;
    private EditText mPasswordEditText;
    private HelperTextLayout mPasswordLimit;

    /* { Below area is used for adding an account on AuthFailDialogEmptyActivity */
    private boolean mIsAuthFailMode = false;
    private PolicyCheckBox mShowPassword;
    /* } */

    private static final int PORT_NUMBER_POP3_SECURE = 995;
    /**
     * Standard default ports. setPortNumber writes them into the port field when the secure type
     * changes.
     */
    private static final int PORT_NUMBER_POP3_NOT_SECURE = 110;
    private static final int PORT_NUMBER_IMAP4_SECURE = 993;
    private static final int PORT_NUMBER_IMAP4_NOT_SECURE = 143;

    @Override
    public void onAttach(Activity activity) {
        LGEmailLog.i("[lifeCycle] -- onAttach --");
        mContext = activity;
        mActivity = activity;

        /* { Below area is used for adding an account on AuthFailDialogEmptyActivity */
        if (getActivity() instanceof AuthFailDialogEmptyActivity) {
            mIsAuthFailMode = true;
        }
        /* } */
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LGEmailLog.i("[lifeCycle] -- onCreate --");
        /* { Below area is used for adding an account on AuthFailDialogEmptyActivity */
        LGEmailLog.d("[AccountAuthFail] :: onCreate [Imap server settings] "
                + "/ isAuthFailMode = " + mIsAuthFailMode);
        /* } */
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null and carry this key; a missing key reads as 0, which the
        // check below rejects.
        int accountKey = getArguments().getInt("account_primary_key");
        mCurrentAccount = mAccController.getAccount(accountKey);

        // A missing account or a key below 1 ends the screen at once, and the return skips the
        // copy and the preference flag.
        if (mCurrentAccount == null || mCurrentAccount.getPrimaryKey() < 1) {
            ToastEx.showToast(mContext, getString(R.string.sp_this_account_not_exist), Toast.LENGTH_SHORT);
            getActivity().finish();
            return;
        }
        // Edits are made on the copy so that cancelling or failing verification leaves the stored
        // account untouched.
        mCopyMailAccount.copy(mCurrentAccount);
        LGEmailLog.d("OriMailAccount key = " + mCurrentAccount.getPrimaryKey()
                + " / copyMailAccount key = " + mCopyMailAccount.getPrimaryKey());

        mActivity.setTitle(mContext.getString(R.string.account_setup_incoming_title));

        /* { Below area is used for adding an account on AuthFailDialogEmptyActivity */
        if (mIsAuthFailMode) {
            getActivity().setTitle(mContext.getString(R.string.application_name_common));
        } else {
        /* } */
            EmailAccountPreferences.getPreferences().putBooleanValue(accountKey, "server_settings_ui_status", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LGEmailLog.i("[lifeCycle] -- onCreateView --");
        // Zero padding on the root; onResume also calls SettingsUtil.resetParentPadding on it.
        rootView = inflater.inflate(R.layout.imap_pop_incoming_server_settings_fragment, container, false);
        if (rootView != null) {
            rootView.setPaddingRelative(0, 0, 0, 0);
        }
        // Order matters: the fields must exist before the watchers attach to them, and the
        // auth-fail layout then clears the password with the watchers already active.
        setLayoutComponent();
        setComponentWatcher();

        // The title is announced to accessibility services after 200 ms, once the view is attached
        // and can speak.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.announceForAccessibility(GlobalEnvironment.getApplicationContext()
                    .getString(R.string.account_setup_incoming_title));
            }
        }, 200);

        /* { Below area is used for adding an account on AuthFailDialogEmptyActivity */
        if (mIsAuthFailMode) {
            changeLayoutForAuthFailDlg();
        }
        /* } */

        return rootView;
    }

    /**
     * Fills every field from mCurrentAccount and wires the spinner and buttons. It stops early
     * when onCreateView found no root view or the account is missing.
     */
    private void setLayoutComponent() {
        LGEmailLog.i("-- setLayoutComponent !! ");

        if (rootView == null || mCurrentAccount == null) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The real metrics include system bars, so the size test uses the full physical display.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        boolean isForTablet = ScreenUtil.isDeviceScreenIsLargerThanArgument(metrics, ScreenUtil.SCREEN_FIVE_INCH);

        // User name and email address are shown read-only; only password, server, secure type and
        // port can be edited.
        mUserNameEditText = (EditText) rootView.findViewById(R.id.user_name_edit_text);
        mUserNameEditText.setText(mCurrentAccount.getIncomingLoginID());
        mUserNameEditText.setEnabled(false);

        mPasswordEditText = (EditText) rootView.findViewById(R.id.password_edittext);
        mPasswordEditText.setTypeface(Typeface.DEFAULT);
        /* { Below area is used for adding an account on AuthFailDialogEmptyActivity */
        if (!mIsAuthFailMode) {
            mPasswordEditText.setText(mCurrentAccount.getIncomingLoginPassword());
            mPasswordEditText.setSelection(mPasswordEditText.getText().length());
        }
        /* } */
        mPasswordLimit = (HelperTextLayout) rootView.findViewById(R.id.password_limit);
        // The password length limit comes from the account's mail domain, while the server and
        // port fields use fixed limits.
        Util.setInputFilter(mContext, mPasswordEditText, mPasswordLimit, SettingsUtil.getMaxPasswordLimitByDomain(mCurrentAccount.getMailAddress()));
        mPasswordLimit.setErrorEnabled(true);
        // OAuth-authenticated accounts hide the password field. updateButtonEnable only requires a
        // password while that field is visible.
        if (OAuthUtils.isOauthAuthenticated(mContext,
                mCurrentAccount.getAccessToken(),
                mCurrentAccount.getMailAddress(),
                mCurrentAccount.getIncomingProtocolType())) {
                rootView.findViewById(R.id.incoming_password).setVisibility(View.GONE);
                mPasswordEditText.setVisibility(View.GONE);
        } else {
                rootView.findViewById(R.id.incoming_password).setVisibility(View.VISIBLE);
                mPasswordEditText.setVisibility(View.VISIBLE);
        }
        // On large screens the keyboard does not take over the whole screen in landscape, so the
        // form stays visible while typing.
        if (isForTablet && mPasswordEditText != null) {
            mPasswordEditText.setImeOptions(mPasswordEditText.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        }

        mEmailAddressEditText = (EditText) rootView.findViewById(R.id.email_address_edittext);
        mEmailAddressEditText.setText(mCurrentAccount.getMailAddress());
        mEmailAddressEditText.setEnabled(false);

        mMailServerEditText = (EditText) rootView.findViewById(R.id.mail_server_edittext);
        mMailServerEditText.setText(mCurrentAccount.getIncomingServerAddress());
        mMailServerLimit = (HelperTextLayout) rootView.findViewById(R.id.mail_server_limit);
        Util.setInputFilter(mContext, mMailServerEditText, mMailServerLimit, SettingsConstants.MAX_MAIL_SERVER_NAME_LIMIT);
        mMailServerLimit.setErrorEnabled(true);
        if (isForTablet && mMailServerEditText != null) {
            mMailServerEditText.setImeOptions(mMailServerEditText.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        }

        mMailboxType = (EditText) rootView.findViewById(R.id.mailbox_type_edittext);
        mMailboxType.setEnabled(false);
        // Only POP3 and IMAP4 get a label; any other protocol leaves the read-only field empty.
        if (mCurrentAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
            mMailboxType.setText(mContext.getString(R.string.account_setup_account_type_pop_action));
        } else if (mCurrentAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4) {
            mMailboxType.setText(mContext.getString(R.string.account_new_imap4));
        }

        mSecureTypeSpinner = (Spinner) rootView.findViewById(R.id.incoming_spSecureType);
        String[] values = getResources().getStringArray(R.array.sp_security_type2_NORMAL);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                mContext, android.R.layout.simple_spinner_dropdown_item, values);
        mSecureTypeSpinner.setAdapter(adapter);
        mSecureTypeSpinner.setOnItemSelectedListener(new SecureTypeSelectedListener());
        // The stored position is set before setSelection, so the selection callback sees an
        // unchanged position and keeps the saved port.
        secureTypeBeforePosition = SettingsUtil.getPositionFromSecureType(
                mCurrentAccount.getNeedSecureConnectionForIncoming());
        mSecureTypeSpinner.setSelection(secureTypeBeforePosition);
        mSecureTypeSpinner.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        mPortnumberEditText = (EditText) rootView.findViewById(R.id.etIncomingPortNumber);

        mPortnumberEditText.setText(String.valueOf(mCurrentAccount.getIncomingServerPortNumber()));
        mPortNumberLimit = (HelperTextLayout) rootView.findViewById(R.id.IncomingPortNumber_limit);
        Util.setInputFilter(mContext, mPortnumberEditText, mPortNumberLimit, SettingsConstants.MAX_MAIL_SERVER_PORT_NUMBER_LIMIT);
        mPortNumberLimit.setErrorEnabled(true);

        if (isForTablet && mPortnumberEditText != null) {
            mPortnumberEditText.setImeOptions(mPortnumberEditText.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        }


        // Puts the cursor after the last digit of the loaded port, for example after position 3
        // for 993.
        if (mPortnumberEditText != null && String.valueOf(
                mCurrentAccount.getIncomingServerPortNumber()) != null) {
            mPortnumberEditText.setSelection(String.valueOf(
                    mCurrentAccount.getIncomingServerPortNumber()).length());
        }

        // Hints depend on the account type so that an emptied field shows the POP3 or IMAP
        // example.
        if (mCurrentAccount.isPopAccount()) {
            if (mMailServerEditText != null) {
                mMailServerEditText.setHint(R.string.sp_pop3_server_hint);
            }
            if (mPortnumberEditText != null) {
                mPortnumberEditText.setHint(R.string.sp_pop3_server_port_hint);
            }
        } else { // IMAP
            if (mMailServerEditText != null) {
                mMailServerEditText.setHint(R.string.sp_imap_server_hint);
            }
            if (mPortnumberEditText != null) {
                mPortnumberEditText.setHint(R.string.sp_imap_server_port_hint);
            }
        }

        mCancelButton = (Button) rootView.findViewById(R.id.advancedSetting_btnBack);
        mCancelButton.setOnClickListener(this);

        mSaveButton = (Button) rootView.findViewById(R.id.advancedSetting_btnSave);
        mSaveButton.setOnClickListener(this);

        /* { Below area is used for adding an account on AuthFailDialogEmptyActivity */
        if (mIsAuthFailMode) {
            mSaveButton.setText(getResources().getString(R.string.okay_action));
        }
        /* } */
    }

    /* { Below area is used for adding an account on AuthFailDialogEmptyActivity */
    private void changeLayoutForAuthFailDlg() {
        LGEmailLog.i("-- changeLayoutForAuthFailDlg --");

        if (rootView == null || mCurrentAccount == null) {
            return;
        }

        // padding
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.incoming_server_layout);

        // Converts a dp integer to pixels with rounding. For example, 16 dp at density 3.0 gives
        // 16 * 3.0 + 0.5 = 48.5, which truncates to 48 px.
        final float scale = getResources().getDisplayMetrics().density;
        int padding = (int) (
                GlobalEnvironment.getApplicationContext().getResources().getInteger(
                R.integer.account_verification_popup_margin) * scale + 0.5f);
        layout.setPadding(padding, 0, padding, 0);

        rootView.findViewById(R.id.incoming_user_name).setVisibility(View.GONE);
        rootView.findViewById(R.id.incoming_email_address).setVisibility(View.GONE);
        rootView.findViewById(R.id.incoming_pop_imap).setVisibility(View.GONE);
        rootView.findViewById(R.id.mailbox_type_rl).setVisibility(View.GONE);
        rootView.findViewById(R.id.incoming_secure_type).setVisibility(View.GONE);
        rootView.findViewById(R.id.incoming_port_number).setVisibility(View.GONE);
        rootView.findViewById(R.id.IncomingPassword).setVisibility(View.GONE);

        // Setting the text fires the watchers, so the save button updates against the empty,
        // visible password field.
        mPasswordEditText.setText("");

        TextView authFailDescription  = (TextView) rootView.findViewById(R.id.auth_fail_desc);
        String descToChangePassword = String.format(getResources()
                .getString(R.string.sp_auth_fail_change_password), mCurrentAccount.getMailAddress());
        authFailDescription.setVisibility(View.VISIBLE);
        authFailDescription.setText(descToChangePassword);

        mShowPassword = (PolicyCheckBox) rootView.findViewById(R.id.show_password);
        mShowPassword.setVisibility(View.VISIBLE);
        // Switches between plain and masked input. The typeface is reset each time because
        // changing the input type can change it, and the cursor goes back to the end.
        mShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    mPasswordEditText.setTransformationMethod(new SingleLineTransformationMethod());
                    mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mPasswordEditText.setSelection(mPasswordEditText.getText().length());
                    mPasswordEditText.setTypeface(Typeface.DEFAULT);
                } else {
                    mPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
                    mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mPasswordEditText.setSelection(mPasswordEditText.getText().length());
                    mPasswordEditText.setTypeface(Typeface.DEFAULT);
                }
            }
        });
        // An empty click listener still makes the view play the standard click sound when clicked.
        mShowPassword.setOnClickListener(mOnClickListenerForSountEffect);
        // US carrier devices start with the password visible. The listener is attached first, so a
        // state change here applies the matching transformation.
        if (SetupWizardUtil.isUsCarrierOperator(mContext)) {
            mShowPassword.setChecked(true);
        } else {
            mShowPassword.setChecked(false);
        }
    }
    /* } */

    @Override
    public void onDestroy() {
        LGEmailLog.i("[lifeCycle] -- onDestroy --");
        super.onDestroy();
        /* { Below area is used for adding an account on AuthFailDialogEmptyActivity */
        if (!mIsAuthFailMode && mCurrentAccount != null) {
        /* } */
            EmailAccountPreferences.getPreferences().putBooleanValue(mCurrentAccount.getPrimaryKey(),
                                              "server_settings_ui_status", false);
        }
    }

    /**
     * Attaches one shared watcher to the three editable text fields so the save button follows
     * their contents.
     */
    private void setComponentWatcher() {
        if (rootView == null || mCurrentAccount == null) {
            return;
        }

        editTextWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs both before and after each change; the after call is the one that sees the
                // new text and decides the final state.
                updateButtonEnable();
            }

            public void afterTextChanged(Editable s) {
                updateButtonEnable();
            }
        };
        mPasswordEditText.addTextChangedListener(editTextWatcher);
        mMailServerEditText.addTextChangedListener(editTextWatcher);
        mPortnumberEditText.addTextChangedListener(editTextWatcher);
    }

    /**
     * Save is disabled when the server or port is empty, or when the password is visible and
     * empty. It is enabled otherwise, for example with a hidden OAuth password field. The button
     * state changes only through these watchers.
     */
    private void updateButtonEnable() {
        if ((mPasswordEditText.getVisibility() == View.VISIBLE
             && TextUtils.isEmpty(mPasswordEditText.getText().toString()))
            || TextUtils.isEmpty(mMailServerEditText.getText().toString())
            || TextUtils.isEmpty(mPortnumberEditText.getText().toString())) {
            mSaveButton.setEnabled(false);
        } else {
            mSaveButton.setEnabled(true);
        }
    }

    /**
     * Writes the default port for the chosen spinner position and protocol: 0 gives the plain
     * port, 1 and 2 the secure port, and 3 and 4 the plain port. For a POP3 account, position 1
     * sets 995 and position 3 sets 110. Other positions leave the text as it is, but the position
     * is still recorded.
     */
    private void setPortNumber(int position) {
        switch (position) {
            case 0:
                if (mCurrentAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
                    mPortnumberEditText.setText(String.valueOf(PORT_NUMBER_POP3_NOT_SECURE));
                } else {
                    mPortnumberEditText.setText(String.valueOf(PORT_NUMBER_IMAP4_NOT_SECURE));
                }
                break;

            case 1:
            case 2:
                if (mCurrentAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
                    mPortnumberEditText.setText(String.valueOf(PORT_NUMBER_POP3_SECURE));
                } else {
                    mPortnumberEditText.setText(String.valueOf(PORT_NUMBER_IMAP4_SECURE));
                }
                break;
            case 3:
            case 4:
                if (mCurrentAccount.getIncomingProtocolType() == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
                    mPortnumberEditText.setText(String.valueOf(PORT_NUMBER_POP3_NOT_SECURE));
                } else {
                    mPortnumberEditText.setText(String.valueOf(PORT_NUMBER_IMAP4_NOT_SECURE));
                }
                break;
        }

        secureTypeBeforePosition = position;
        // Moves the cursor after the new port digits so further typing appends.
        mPortnumberEditText.setSelection(mPortnumberEditText.length());
    }

    /**
     * Uses the settings breadcrumb when the activity has one; otherwise it falls back to the
     * activity's own action bar with an up arrow and the incoming title.
     */
    private void initActionBar() {
        SettingsBreadCrumb actionBar = SettingsBreadCrumb.get(getActivity());
        if (actionBar == null) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getActionBar().setDisplayShowHomeEnabled(false);
            getActivity().getActionBar().setDisplayShowTitleEnabled(true);
            getActivity().getActionBar().setTitle(R.string.account_setup_incoming_title);
        } else {
            actionBar.setTitle(
                    getString(R.string.account_setup_incoming_title), null);
        }
    }

    @Override
    public void onResume() {
        LGEmailLog.i("[lifeCycle] -- onResume --");
        super.onResume();

        // Re-applies parent padding on each resume, since the container may have been laid out
        // again.
        SettingsUtil.resetParentPadding(rootView);

        /* { Below area is used for adding an account on AuthFailDialogEmptyActivity */
        if (mShowPassword != null) {
            // The checkbox shows its toast messages only while the screen is in the foreground;
            // onPause turns them off again.
            mShowPassword.setUseToastMsg(true);
        }

        // The auth-fail dialog keeps the application title set in onCreate, so the settings action
        // bar is set up only in normal mode.
        if (!mIsAuthFailMode) {
            initActionBar();
        }
        /* } */
    }

    /* { Below area is used for adding an account on AuthFailDialogEmptyActivity */
    @Override
    public void onPause() {
        super.onPause();
        if (mShowPassword != null) {
            mShowPassword.setUseToastMsg(false);
        }
    }
    /* } */

    @Override
    public void onClick(View v) {
        LGEmailLog.i("[lifeCycle] -- onClick -- :: v.getId() = " + v.getId());

        switch (v.getId()) {
            case R.id.advancedSetting_btnBack:
                /* { Below area is used for adding an account on AuthFailDialogEmptyActivity */
                if (mIsAuthFailMode) { // notify to user right away if he/she backs out
                    LGEmailLog.d("[AccountAuthFail][EX_CREATE] :: accountId = " + mCurrentAccount.getPrimaryKey());
                    NotificationUtil.notifyAdminAuthFailEx(mContext, mCurrentAccount.getPrimaryKey());
                }
                /* } */

                getActivity().onBackPressed();
                break;

            case R.id.advancedSetting_btnSave:
                // Copies the form into the working account before verification; the certificate
                // flags mark this as an incoming-server check.
                updateMailAccountInfo();
                SettingsUtil.setOutgoingServerCertStatus(false);
                SettingsUtil.setIncomingServerCertStatus(true);
                (new AccountVerifyTask(mActivity, this, mCopyMailAccount)).
                        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            default:
                break;
        }
    }

    // click sound effect
    private View.OnClickListener mOnClickListenerForSountEffect = new View.OnClickListener() {
        public void onClick(View view) {
        }
    };

    /**
     * Moves the form values into mCopyMailAccount. One password is written to both incoming and
     * outgoing login, and the spinner position is converted back to a secure type.
     */
    private void updateMailAccountInfo() {
        LGEmailLog.d("updateMailAccountInfo (mCopyMailAccount) :: accountId = "
                + mCopyMailAccount.getPrimaryKey() + " / mailAddress = "
                + mCopyMailAccount.getMailAddress());

        mCopyMailAccount.setIncomingLoginPassword(mPasswordEditText.getText().toString());
        mCopyMailAccount.setOutgoingLoginPassword(mPasswordEditText.getText().toString());
        mCopyMailAccount.setIncomingServerAddress(mMailServerEditText.getText().toString());

        int secureTypeNum = mSecureTypeSpinner.getSelectedItemPosition();
        mCopyMailAccount.setNeedSecureConnectionForIncoming(
                SettingsUtil.getSecureTypeFromPosition(secureTypeNum));
        // parseInt needs digits; an empty port keeps save disabled through updateButtonEnable, so
        // this is reached only with text present.
        mCopyMailAccount.setIncomingServerPortNumber(
                Integer.parseInt(mPortnumberEditText.getText().toString()));

        LGEmailLog.d("updateMailAccountInfo (mCopyMailAccount) :: accountId = "
                + mCopyMailAccount.getPrimaryKey() + " / Server addr = "
                + mMailServerEditText.getText().toString() + " / Secure type = "
                + SettingsUtil.getSecureTypeFromPosition(secureTypeNum) + " / Port number = "
                + mPortnumberEditText.getText().toString());
    }

    @Override
    public void onAddAccountSuccess(MailAccount account) {
        LGEmailLog.i("-- onAddAccountSuccess !! ");
        // The verified copy replaces the stored account under its own primary key, which was
        // copied from the original in onCreate.
        AccountController.get().updateAccount(mCopyMailAccount.getPrimaryKey(), mCopyMailAccount);
        Context appContext = GlobalEnvironment.getApplicationContext();
        // The application context keeps the toast valid even if the fragment has already left its
        // activity.
        ToastEx.showToast(appContext, appContext.getString(R.string.saved), Toast.LENGTH_SHORT);

        // The callback can arrive after the fragment is detached, when getActivity() would be
        // null, so navigation happens only while it is added.
        if (isAdded()) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onAddAccountFail(int detail) {
        /* { Below area is used for adding an account on AuthFailDialogEmptyActivity */
        LGEmailLog.d("[PopImap_AuthFail] detailResult = " + detail);
        if (getActivity() instanceof AuthFailDialogEmptyActivity) {
            ((AuthFailDialogEmptyActivity) getActivity()).onAuthenticationFailForImapPopAccount(detail);
        }
        /* } */
    }

    @Override
    public void onAddAccountFailInvalidAccount(int detail) {
        /* { Below area is used for adding an account on AuthFailDialogEmptyActivity */
        LGEmailLog.d("[PopImap_AuthFail] detailResult = " + detail);
        if (getActivity() instanceof AuthFailDialogEmptyActivity) {
            ((AuthFailDialogEmptyActivity) getActivity()).onAuthenticationFailForImapPopAccount(detail);
        }
        /* } */
    }

    @Override
    public void onAddAccountFailNetworkError(int detail) {
        // do nothing
    }

    @Override
    public void onAddAccountFailCertificate() {
        EEMAIL_SECURE_CONNECTION_TYPE secureType
                = mCopyMailAccount.getNeedSecureConnectionForIncoming();

        switch (secureType) {
            case eEMAIL_SECURE_CONNECTION_TYPE_NONE:
                mCopyMailAccount.setNeedSecureConnectionForIncoming(
                        EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
                break;

            case eEMAIL_SECURE_CONNECTION_TYPE_TLS:
            case eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL:
                mCopyMailAccount.setNeedSecureConnectionForIncoming(
                        EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL);
                break;

            case eEMAIL_SECURE_CONNECTION_TYPE_SSL:
            case eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL:
                mCopyMailAccount.setNeedSecureConnectionForIncoming(
                        EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL);
                break;
            default:
                break;
        }

        // Outgoing is upgraded together with incoming, so one retry covers both servers.
        updateOutgoingServerInfo();
        SettingsUtil.setIncomingServerCertStatus(true);
        (new AccountVerifyTask(mActivity, this, mCopyMailAccount)).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAddAccountFailUserCancel() {
        // do nothing
    }

    @Override
    public void onAddRequestEnd() {
        // do nothing
    }

    @Override
    public void onRequestRedirectedServer(String redirectedServer) {

    }
    
    /**
     * Gives the outgoing secure type the same trust-all mapping used for incoming in
     * onAddAccountFailCertificate; unlisted types are left unchanged.
     */
    private void updateOutgoingServerInfo() {
        EEMAIL_SECURE_CONNECTION_TYPE secureType = mCopyMailAccount
                .getNeedSecureConnectionForOutgoing();

        switch (secureType) {
            case eEMAIL_SECURE_CONNECTION_TYPE_NONE:
                mCopyMailAccount
                        .setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
                break;

            case eEMAIL_SECURE_CONNECTION_TYPE_TLS:
            case eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL:
                mCopyMailAccount
                        .setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL);
                break;

            case eEMAIL_SECURE_CONNECTION_TYPE_SSL:
            case eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL:
                mCopyMailAccount
                        .setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL);
                break;
            default:
                break;
        }
    }

    /**
     * Refills the port only when the user picks a position other than the recorded one, so a port
     * typed by hand survives a reselection of the same position.
     */
    public class SecureTypeSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            LGEmailLog.d("SecureTypeSelectedListener :: onItemSelected // "
                    + "beforePosition = " + secureTypeBeforePosition + " / position = " + position);
            
            if (secureTypeBeforePosition != position) {
                setPortNumber(position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /* { Below area is used for adding an account on AuthFailDialogEmptyActivity */
    public void onShowPasswordPolicyChanged(boolean policyVal) {
        LGEmailLog.d("[PolicyCheckBox] policyVal = " + policyVal);
        if (mShowPassword != null && mShowPassword.isChecked()) {
            mShowPassword.setChecked(policyVal);
        }
    }
    /* } */

}
