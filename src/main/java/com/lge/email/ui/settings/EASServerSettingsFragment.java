/*
 * Shows and edits the Exchange server settings of one stored mail account, whose key arrives in
 * the fragment arguments. The form has read-only identity fields, an editable password and port, a
 * secure-connection switch and a client-certificate picker. Saving copies the form into the
 * account and hands server, port, credentials and certificate alias to a system verifier activity.
 * Its result code sets the account's connection type before AccountVerifyTask runs with this
 * fragment as callback target; the registration callbacks then persist the account and leave the
 * screen. When hosted by AuthFailDialogEmptyActivity, the layout is cut down to a password prompt,
 * and cancelling posts an auth-failure notification. A verification in flight is recorded in the
 * saved state and started again on the next resume.
 */
package com.lge.email.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HelperTextLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.customview.PolicyCheckBox;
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
import com.lge.exchangecommon.ServerCertificateVerifier;

import java.util.List;

/**
 * Acts as the KeyChain alias callback for the certificate picker, as the click listener for its
 * own buttons, and as the AccountRegisterCallbacks target it passes to AccountVerifyTask.
 */
public class EASServerSettingsFragment extends Fragment implements KeyChainAliasCallback,
        View.OnClickListener, AccountRegisterBase.AccountRegisterCallbacks {

    /**
     * Both mContext and mActivity hold the activity given to onAttach; they are set before
     * onCreate, which needs mContext for its toast.
     */
    private Context mContext;
    private Activity mActivity;
    // UI Component 
    private View rootView;
    private EditText mTextUserName;
    private HelperTextLayout mPassWordLimit;
    private EditText mEditTextPassWord;
    private EditText mTextEmailAddress;
    private EditText mTextServerAddress;
    private EditText mTextDomain;
    private EditText mPortnumberEditText;
    private PolicyCheckBox mShowPassword;

    private Button mSaveBtn;
    private Button mCancelBtn;
    private TextView mClientCertificateTitle;
    private TextView mClientCertificateText;
    private Button mClientCertificateBtn;

    private Switch mCheckBoxUseSSL;
    private HelperTextLayout mPortnumberLimit;


    /**
     * Loaded once in onCreate from the controller. Every later step reads and mutates this same
     * object. It stays null when no account matches, which makes onCreateView return the bare
     * layout.
     */
    private MailAccount mCurrentAccount;
    private IAccountController mAccController = AccountController.get();
    /**
     * Alias currently shown in the certificate row. updateMailAccountInfo writes it to the account
     * only when the SSL switch is on.
     */
    private String mClientCertificateAlias = null;
    /**
     * Lets updateComponentValue load the stored alias only once per fragment instance. A view
     * created again later therefore does not replace an alias the user picked or removed with the
     * stored one.
     */
    private boolean isFirstLoaded = true;
    private static final String FRAGMENT_TAG = "EASServerSettingsFragment";
    /**
     * True from the moment the verifier activity is launched until its result reaches
     * onActivityResult; this is the value onSaveInstanceState stores.
     */
    private boolean mIsSSLVerificating = false;
    /**
     * Restored copy of mIsSSLVerificating. When it is set, onResume clears it and replays the save
     * click.
     */
    private boolean mFlagDoSSL = false;
    private static final String KEY_IS_SLL_VERIFICATING = "SAVED_DATA_IS_SSL_VERIFICATING";
    /**
     * Request code for startActivityForResult in SSLCertificateCheck, matched again in
     * onActivityResult.
     */
    public static final int SSLVERIFIER_REQUEST = 1;
    private TextWatcher editTextWatcher;

    /**
     * Set in onAttach when the host is AuthFailDialogEmptyActivity. It decides the title, the
     * cut-down layout, whether the stored password is filled in, the save button label and whether
     * the UI-status preference is written.
     */
    private boolean mIsAuthFailMode = false;

    @Override
    public void onAttach(Activity activity) {
        LGEmailLog.i("[lifeCycle] -- onAttach --");
        mContext = activity;
        mActivity = activity;

        // onAttach runs before onCreate, so the flag is already valid when onCreate logs and reads
        // it.
        if (getActivity() instanceof AuthFailDialogEmptyActivity) {
            mIsAuthFailMode = true;
            LGEmailLog.d("[AccountAuthFail]:: Activity -- AuthFailDialogEmptyActivity");
        }

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LGEmailLog.i("[lifeCycle] -- onCreate --");
        LGEmailLog.d("[AccountAuthFail] :: onCreate [EAS server settings] / isAuthFailMode = "
                + mIsAuthFailMode);

        super.onCreate(savedInstanceState);
        // An absent key yields 0, which the check below treats as no account.
        int acccountId = getArguments().getInt("account_primary_key");
        mCurrentAccount = mAccController.getAccount(acccountId);

        // A null account or a key below 1 means the account no longer exists: show a toast and
        // finish the host activity.
        if (mCurrentAccount == null || mCurrentAccount.getPrimaryKey() < 1) {
            ToastEx.showToast(mContext, getString(R.string.sp_this_account_not_exist),
                    Toast.LENGTH_SHORT);

            getActivity().finish();
        } else {
            if (savedInstanceState != null) {
                // Carries over whether a verification was running when the state was saved;
                // onResume acts on it.
                mFlagDoSSL = savedInstanceState.getBoolean(KEY_IS_SLL_VERIFICATING, false);
            }

            if (mIsAuthFailMode) {
                getActivity().setTitle(
                        mContext.getString(R.string.sp_account_verification_title_VZW_NORMAL));
            } else {
                // Marks the server settings screen as open for this account; onDetach writes false
                // again. Both writes are skipped in auth-fail mode.
                EmailAccountPreferences.getPreferences().putBooleanValue(acccountId,
                        "server_settings_ui_status", true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LGEmailLog.i("[lifeCycle] -- onCreateView --");
        rootView = inflater.inflate(R.layout.eas_server_settings_fragment, container, false);

        if (rootView != null) {
            rootView.setPaddingRelative(0, 0, 0, 0);

            // Announce the screen title for accessibility
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootView.announceForAccessibility(GlobalEnvironment.getApplicationContext()
                            .getString(R.string.menu_title_server_info));
                }
            }, 200);
        }
        // onCreate found no account and has already finished the activity, so binding is skipped
        // and nothing reads the null account.
        if (mCurrentAccount == null) {
            return rootView;
        }
        // Order matters here. Views are found and listeners attached first, then the auth-fail
        // cut-down clears the password, and updateComponentValue fills values last without
        // touching the password in that mode.
        setLayoutComponent();

        setComponentWatcher();

        if (mIsAuthFailMode) {
            changeLayoutForAuthFailDlg();
        }

        updateComponentValue();
        return rootView;
    }

    /**
     * Fills the form from mCurrentAccount. Setting the switch can fire its listener, which resets
     * the port to a default. The port text is therefore written after the switch, so it ends up
     * holding the stored value.
     */
    private void updateComponentValue() {
        DisplayMetrics dm = new DisplayMetrics();

        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        // Real metrics cover the whole physical display including system bars, so the five-inch
        // test uses the full screen size.
        wm.getDefaultDisplay().getRealMetrics(dm);

        boolean isLargerThan5inch = ScreenUtil.isDeviceScreenIsLargerThanArgument(dm,
                ScreenUtil.SCREEN_FIVE_INCH);

        if (mTextUserName != null) {
            mTextUserName.setText(mCurrentAccount.getIncomingLoginID());
            mTextUserName.setEnabled(false);
            mTextUserName.setFocusable(false);
        }
        if (mEditTextPassWord != null) {
            // OAuth-authenticated accounts have no password to edit here, so the password row, its
            // label and the field are all hidden.
            if (OAuthUtils.isOauthAuthenticated(mContext, mCurrentAccount.getAccessToken(),
                    mCurrentAccount.getMailAddress(), mCurrentAccount.getIncomingProtocolType())) {
                rootView.findViewById(R.id.ll_password).setVisibility(View.GONE);
                rootView.findViewById(R.id.tv_password).setVisibility(View.GONE);
                mEditTextPassWord.setVisibility(View.GONE);
            } else {
                // In auth-fail mode the field keeps the empty text set by
                // changeLayoutForAuthFailDlg so a new password can be typed.
                if (!mIsAuthFailMode) {
                    mEditTextPassWord.setText(mCurrentAccount.getIncomingLoginPassword());
                }

                mEditTextPassWord.setFocusable(true);
                mEditTextPassWord.setFocusableInTouchMode(true);
                mEditTextPassWord.setSelection(mEditTextPassWord.getText().length());

                // On screens above five inches the keyboard is kept from taking the whole screen,
                // so the form stays visible while typing.
                if (isLargerThan5inch && mEditTextPassWord != null) {
                    mEditTextPassWord.setImeOptions((mEditTextPassWord.getImeOptions()
                            | EditorInfo.IME_FLAG_NO_FULLSCREEN));
                }
            }
        }

        LGEmailLog.d("EASServerSettingsFragment :: updateComponentValue() => "
                + "mCurrentAccount.getNeedSecureConnectionForIncoming() : "
                + mCurrentAccount.getNeedSecureConnectionForIncoming());

        // Both SSL types turn the switch on and NONE turns it off. Any other type leaves the
        // switch at its layout default.
        if (mCurrentAccount
                .getNeedSecureConnectionForIncoming() == EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL
                || mCurrentAccount
                        .getNeedSecureConnectionForIncoming() == EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL) {
            mCheckBoxUseSSL.setChecked(true);
        } else if (mCurrentAccount
                .getNeedSecureConnectionForIncoming() == EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE) {
            mCheckBoxUseSSL.setChecked(false);
        }

        // Certificate controls only apply to a secure connection, so their enabled state follows
        // the switch; the switch listener repeats this on every toggle.
        if (mCheckBoxUseSSL.isChecked()) {
            mClientCertificateTitle.setEnabled(true);
            mClientCertificateText.setEnabled(true);
            mClientCertificateBtn.setEnabled(true);
        } else {
            mClientCertificateTitle.setEnabled(false);
            mClientCertificateText.setEnabled(false);
            mClientCertificateBtn.setEnabled(false);
        }

        if (isFirstLoaded == true) {
            setCertificate(mCurrentAccount.getClientCertificateAlias());
            isFirstLoaded = false;
        }

        if (mPortnumberEditText != null) {
            // A positive stored port is kept as is. A stored 0 becomes "443" with the switch on or
            // "80" with it off.
            mPortnumberEditText.setText(getEASPortNumber(mCurrentAccount
                    .getIncomingServerPortNumber(), mCheckBoxUseSSL));
            mPortnumberEditText.setFocusable(true);
            mPortnumberEditText.setFocusableInTouchMode(true);

            if (isLargerThan5inch && mPortnumberEditText != null) {
                mPortnumberEditText.setImeOptions((mPortnumberEditText.getImeOptions()
                        | EditorInfo.IME_FLAG_NO_FULLSCREEN));
            }
        }

    }

    /**
     * Finds the views, fills the read-only fields and wires listeners. The switch listener refers
     * to certificate views that are looked up further down; this works because the listener fires
     * only after this method returns.
     */
    private void setLayoutComponent() {
        if (rootView == null || mCurrentAccount == null) {
            return;
        }

        mTextUserName = (EditText)rootView.findViewById(R.id.ed_user_name);
        mEditTextPassWord = (EditText)rootView.findViewById(R.id.password_edittext);
        mEditTextPassWord.setTypeface(Typeface.DEFAULT);
        mPassWordLimit = (HelperTextLayout)rootView.findViewById(R.id.password_limit);
        // Password length is limited to 50 characters, with mPassWordLimit passed along to
        // Util.setInputFilter as the helper layout.
        Util.setInputFilter(mContext, mEditTextPassWord, mPassWordLimit
                , 50);
        mPassWordLimit.setErrorEnabled(true);

        mTextEmailAddress = (EditText)rootView.findViewById(R.id.ed_email_address);
        if (mTextEmailAddress != null) {
            mTextEmailAddress.setText(mCurrentAccount.getMailAddress());
            mTextEmailAddress.setEnabled(false);
            mTextEmailAddress.setFocusable(false);
        }

        mTextServerAddress = (EditText)rootView.findViewById(R.id.ed_server_address);
        if (mTextServerAddress != null) {
            mTextServerAddress.setEnabled(false);
            mTextServerAddress.setFocusable(false);
            mTextServerAddress.setText(mCurrentAccount.getIncomingServerAddress());
        }

        mTextDomain = (EditText)rootView.findViewById(R.id.ed_domain);
        if (mTextDomain != null) {
            mTextDomain.setEnabled(false);
            mTextDomain.setFocusable(false);
            mTextDomain.setText(mCurrentAccount.getDomain());
        }

        mPortnumberEditText = (EditText)rootView.findViewById(R.id.etIncomingPortNumber);
        // Raw stored port. updateComponentValue later replaces it with the getEASPortNumber form.
        mPortnumberEditText.setText("" + mCurrentAccount.getIncomingServerPortNumber());

        mPortnumberLimit = (HelperTextLayout)rootView.findViewById(R.id.IncomingPortNumber_limit);
        Util.setInputFilter(mContext, mPortnumberEditText, mPortnumberLimit,
                SettingsConstants.MAX_MAIL_SERVER_PORT_NUMBER_LIMIT);
        mPortnumberLimit.setErrorEnabled(true);

        mCheckBoxUseSSL = (Switch)rootView.findViewById(R.id.tv_usessl);
        if (mCheckBoxUseSSL != null) {
            mCheckBoxUseSSL.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Calling setChecked with the state the switch already has does not dispatch
                    // the listener again, so this does not recurse.
                    mCheckBoxUseSSL.setChecked(isChecked);
                    mCheckBoxUseSSL.announceForAccessibility(
                            SettingsUtil.getTalkbackString(mCheckBoxUseSSL.isChecked()));
                    if (mCheckBoxUseSSL.isChecked()) {
                        mClientCertificateTitle.setEnabled(true);
                        mClientCertificateText.setEnabled(true);
                        mClientCertificateBtn.setEnabled(true);
                    } else {
                        mClientCertificateTitle.setEnabled(false);
                        mClientCertificateText.setEnabled(false);
                        mClientCertificateBtn.setEnabled(false);
                    }
                    // Passing 0 always selects the default, so each toggle replaces any typed
                    // port: "443" when turned on, "80" when turned off.
                    String portNum = getEASPortNumber(0, mCheckBoxUseSSL);
                    LGEmailLog.d("mCheckBoxUseSSL_CheckedTextView :: portNum = " + portNum);
                    mPortnumberEditText.setText(portNum);
                }

            });
        }

        mClientCertificateTitle = (TextView)rootView.findViewById(R.id.client_certificate_title);
        mClientCertificateText = (TextView)rootView.findViewById(R.id.client_certificate_alias);
        // set choose certificate
        mClientCertificateBtn = (Button)rootView.findViewById(R.id.client_certificate_button);
        if (mClientCertificateBtn != null) {
            mClientCertificateBtn.setOnClickListener(this);
        }

        mCancelBtn = (Button)rootView.findViewById(R.id.advancedSetting_btnBack);
        if (mCancelBtn != null) {
            mCancelBtn.setOnClickListener(this);
        }

        mSaveBtn = (Button)rootView.findViewById(R.id.advancedSetting_btnSave);
        if (mSaveBtn != null) {
            mSaveBtn.setOnClickListener(this);

            if (mIsAuthFailMode) {
                // In auth-fail mode the save button is labelled as an OK action but still runs the
                // full save path in onClick.
                mSaveBtn.setText(getResources().getString(R.string.okay_action));
            }
        }
    }

    /**
     * Turns the settings form into a password prompt. It hides every row except the password
     * field, adds a description naming the account and shows a show-password box.
     */
    private void changeLayoutForAuthFailDlg() {
        LGEmailLog.i("-- changeLayoutForAuthFailDlg --");
        if (rootView == null || mCurrentAccount == null) {
            return;
        }

        LinearLayout authFailDlgMainLayout = (LinearLayout)rootView
                .findViewById(R.id.eas_server_layout);
        // Converts a dp margin to pixels, rounding to the nearest pixel with +0.5. For example, 16
        // at density 2.75 gives 44 + 0.5 = 44.5, which the cast truncates to 44.
        int customMargin = (int)((GlobalEnvironment.getApplicationContext().getResources()
                .getInteger(R.integer.account_verification_popup_margin))
                * getResources().getDisplayMetrics().density + 0.5f);

        authFailDlgMainLayout.setPadding(customMargin, 0, customMargin, 0);

        rootView.findViewById(R.id.ll_username).setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_email_address).setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_server_address).setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_domain).setVisibility(View.GONE);
        rootView.findViewById(R.id.incoming_port_number).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_usessl).setVisibility(View.GONE);
        rootView.findViewById(R.id.client_certificate_linearlayout).setVisibility(View.GONE);

        rootView.findViewById(R.id.tv_password).setVisibility(View.GONE);
        // Starts the prompt empty; updateComponentValue also skips filling the stored password in
        // this mode.
        mEditTextPassWord.setText("");

        TextView authFailDesc = (TextView)rootView.findViewById(R.id.auth_fail_desc);
        // The account address fills the placeholder of the first string, and the enter-password
        // prompt follows on a new line.
        String messageText = (String.format(
                getResources()
                        .getString(R.string.sp_change_password_at_specific_account_NORMAL),
                new Object[] { mCurrentAccount.getMailAddress() })
                + "\n"
                + getResources().getString(R.string.sp_Enter_Password_NORMAL));

        authFailDesc.setVisibility(View.VISIBLE);
        authFailDesc.setText(messageText);

        mShowPassword = (PolicyCheckBox)rootView.findViewById(R.id.show_password);
        mShowPassword.setVisibility(View.VISIBLE);

        // Toggle password visibility
        mShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows plain single-line text and unchecked masks it again. The cursor is
                // moved to the end and the typeface is reset each time because changing the input
                // type can replace both.
                if (isChecked) {
                    mEditTextPassWord
                            .setTransformationMethod(new SingleLineTransformationMethod());
                    mEditTextPassWord.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEditTextPassWord.setSelection(mEditTextPassWord.getText().length());
                    mEditTextPassWord.setTypeface(Typeface.DEFAULT);
                } else {
                    mEditTextPassWord.setTransformationMethod(new PasswordTransformationMethod());
                    mEditTextPassWord.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEditTextPassWord.setSelection(mEditTextPassWord.getText().length());
                    mEditTextPassWord.setTypeface(Typeface.DEFAULT);
                }
            }
        });
        // An empty listener still matters: performClick plays the click sound only when a click
        // listener is set.
        mShowPassword.setOnClickListener(mOnClickListenerForSountEffect);
        // Initial state: the password is shown only when SetupWizardUtil reports a US carrier
        // operator.
        mShowPassword.setChecked(SetupWizardUtil.isUsCarrierOperator(mContext));
    }

    // sound effect
    private View.OnClickListener mOnClickListenerForSountEffect = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public void onResume() {
        LGEmailLog.i("[lifeCycle] -- onResume --");
        super.onResume();
        SettingsUtil.resetParentPadding(rootView);

        // Toast messages from the policy checkbox are enabled only between onResume and onPause.
        if (mShowPassword != null) {
            mShowPassword.setUseToastMsg(true);
        }

        if (!mIsAuthFailMode) {
            // In auth-fail mode the title was already set in onCreate, so the action bar is not
            // touched.
            initActionBar();
        }

        // Replays the save click for a verification that was in progress when the state was saved.
        // The flag is cleared first so the replay happens only once.
        if (true == mFlagDoSSL) {
            mFlagDoSSL = false;
            onClick(mSaveBtn);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if (mShowPassword != null) {
            mShowPassword.setUseToastMsg(false);
        }
    }

    @Override
    public void onDetach() {
        LGEmailLog.i("[lifeCycle] -- onDetach --");
        super.onDetach();

        // Clears the UI-status flag set in onCreate, with the same auth-fail exclusion.
        if (!mIsAuthFailMode) {
            EmailAccountPreferences.getPreferences().putBooleanValue(
                    mCurrentAccount.getPrimaryKey(),
                    "server_settings_ui_status", false);
        }

        SettingsUtil.hideSoftKeyboard(getActivity());
    }

    /**
     * Uses the settings breadcrumb when the host has one. Otherwise it shows the server-info title
     * in the action bar with an up arrow and no home icon.
     */
    private void initActionBar() {
        SettingsBreadCrumb breadCrumb = SettingsBreadCrumb.get(getActivity());
        if (breadCrumb == null) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getActionBar().setDisplayShowHomeEnabled(false);
            getActivity().getActionBar().setDisplayShowTitleEnabled(true);
            getActivity().getActionBar()
                    .setTitle(getString(R.string.menu_title_server_info));
        } else {
            breadCrumb.setTitle(getString(R.string.menu_title_server_info), null);
        }
    }

    /**
     * One watcher serves both editable fields, so the save button follows their combined state.
     */
    private void setComponentWatcher() {
        editTextWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonEnable();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The watcher runs before and after each change. Only the afterTextChanged call
                // sees the new text, so that call decides the final state.
                updateButtonEnable();
            }

        };

        mEditTextPassWord.addTextChangedListener(editTextWatcher);
        mPortnumberEditText.addTextChangedListener(editTextWatcher);

    }

    /**
     * Save is enabled only when both password and port are non-empty. This also keeps
     * Integer.parseInt in updateMailAccountInfo away from empty text.
     */
    private void updateButtonEnable() {
        if (!TextUtils.isEmpty(mEditTextPassWord.getText().toString())
                && !TextUtils.isEmpty(mPortnumberEditText.getText().toString())) {
            mSaveBtn.setEnabled(true);
        } else {
            mSaveBtn.setEnabled(false);
        }
    }

    /**
     * Copies the form into mCurrentAccount in memory only. It does not persist anything itself;
     * onAddAccountSuccess does that after verification.
     */
    private void updateMailAccountInfo() {
        mCurrentAccount.setMailAddress(mTextEmailAddress.getText().toString());
        mCurrentAccount.setIncomingServerAddress(mTextServerAddress.getText().toString());
        mCurrentAccount.setIncomingLoginID(mTextUserName.getText().toString());
        mCurrentAccount.setOutgoingServerAddress(mTextDomain.getText().toString());

        // With SSL on, an existing SSL or SSL_TRUST_ALL type is kept, NONE is raised to SSL, and
        // the chosen alias is stored. With SSL off, the type becomes NONE and any alias is
        // dropped.
        if (mCheckBoxUseSSL.isChecked()) {

            EEMAIL_SECURE_CONNECTION_TYPE connType = mCurrentAccount
                    .getNeedSecureConnectionForIncoming();
            LGEmailLog.d("updateMailAccountInfo_connType before = " + connType);

            if (connType == EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE) {
                connType = EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL;
            }
            LGEmailLog.d("updateMailAccountInfo_connType after = " + connType);

            mCurrentAccount.setNeedSecureConnectionForIncoming(connType);
            mCurrentAccount.setClientCertificateAlias(mClientCertificateAlias);
        } else {
            mCurrentAccount
                    .setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
            mCurrentAccount.setClientCertificateAlias(null);
        }

        if (mPortnumberEditText != null && mPortnumberEditText.getText() != null) {
            // Integer.parseInt throws NumberFormatException on non-numeric text. The field's input
            // filter and the save-button check above shape what reaches it.
            mCurrentAccount.setIncomingServerPortNumber(Integer.parseInt(mPortnumberEditText.getText()
                    .toString()));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advancedSetting_btnBack:
                // Cancelling the auth-failure prompt posts an auth-failure notification for the
                // account through NotificationUtil before going back.
                if (mIsAuthFailMode) {
                    LGEmailLog.d("[AccountAuthFail][EX_CREATE] :: accountId = "
                            + mCurrentAccount.getPrimaryKey());
                    NotificationUtil.notifyAdminAuthFailEx(mContext, mCurrentAccount.getPrimaryKey());
                }

                getActivity().onBackPressed();
                break;
            case R.id.advancedSetting_btnSave:
                LGEmailLog.d("EASServerSettingsFragment :: onClick() => btnSave1");
                // When updateAccount runs here, only the password has been copied into the
                // account. The other form values are applied just after and are saved again by
                // onAddAccountSuccess once verification passes.
                mCurrentAccount.setIncomingLoginPassword(mEditTextPassWord.getText().toString());
                AccountController.get().updateAccount(mCurrentAccount.getPrimaryKey(),
                        mCurrentAccount);
                updateMailAccountInfo();

                SSLCertificateCheck();
                break;
            // Choose Certificate
            case R.id.client_certificate_button:
                // The button toggles. With an alias set it clears it; otherwise it opens the
                // system key chooser for RSA or DSA keys with no issuer, host, port or preselected
                // alias filter.
                if (mClientCertificateAlias != null) {
                    // reset the certificate
                    setCertificate(null);
                } else {
                    String[] keyTypes = { "RSA", "DSA" };
                    // none for principal
                    final java.security.Principal[] issuers = null;
                    // any host
                    final String host = null;
                    // any port
                    final int port = -1;
                    // alias unknown
                    final String alias = null;
                    // The chosen alias does not come back from this call; it arrives later through
                    // alias().
                    KeyChain.choosePrivateKeyAlias(getActivity(), this, keyTypes, issuers, host,
                            port, alias);
                }
                break;
        }
    }

    // Asks the exchange app to verify the server before the account is checked
    private void SSLCertificateCheck() {
        // Starts the external verifier with the values now in mCurrentAccount. The result returns
        // in onActivityResult under SSLVERIFIER_REQUEST.
        try {
            Intent intent = new Intent("com.lge.exchange.action.VERIFY_SERVER");
            // Limits the intent to a system activity. If none matches, the
            // ActivityNotFoundException it throws lands in the catch below, the same as when the
            // app is missing.
            setSystemVerifierComponent(intent);
            intent.putExtra("ServerVerifier.server",
                    mCurrentAccount.getIncomingServerAddress());
            intent.putExtra("ServerVerifier.port", mCurrentAccount.getIncomingServerPortNumber());
            intent.putExtra("ServerVerifier.clientcert",
                    mCurrentAccount.getClientCertificateAlias());
            intent.putExtra("ServerVerifier.type", ServerCertificateVerifier.SetupType.MANUALSETUP);
            intent.putExtra("ServerVerifier.domain", mCurrentAccount.getAccountDomain());
            intent.putExtra("ServerVerifier.login", mCurrentAccount.getIncomingLoginID());
            intent.putExtra("ServerVerifier.password",
                    mCurrentAccount.getIncomingLoginPassword());
            // The flags carry only SSL or NONE, chosen by the switch, as the enum's native value
            // from swigValue; trust-all is never requested here.
            intent.putExtra("ServerVerifier.flags",
                    (mCheckBoxUseSSL.isChecked() ? EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL
                            : EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE)
                                    .swigValue());
            startActivityForResult(intent, SSLVERIFIER_REQUEST);

            // Save stays disabled until onActivityResult, so a second tap cannot start another
            // verification.
            mSaveBtn.setEnabled(false);
            mIsSSLVerificating = true;
        } catch (ActivityNotFoundException e) {
            SetupWizardUtil.showEnableAppDialog(mActivity);
            LGEmailLog.e("EAS apk not installed");
        }
    }

    /**
     * Resolves the action among system apps only and sets the first match's class explicitly. It
     * throws ActivityNotFoundException when the list is null or empty, or when its first entry has
     * no activity info.
     */
    private void setSystemVerifierComponent(Intent intent) {
        List<ResolveInfo> infos = mContext.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_SYSTEM_ONLY);
        if (infos == null || infos.isEmpty() || infos.get(0).activityInfo == null) {
            throw new ActivityNotFoundException();
        }
        ActivityInfo info = infos.get(0).activityInfo;
        intent.setClassName(info.packageName, info.name);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the in-flight flag is saved; onCreate reads it back into mFlagDoSSL.
        outState.putBoolean(KEY_IS_SLL_VERIFICATING, mIsSSLVerificating);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAddAccountSuccess(MailAccount auth) {
        LGEmailLog.i("EASServerSettingsFragment :: onAddAccountSuccess");
        LGEmailLog.d("onAddAccountSuccess :: NeedSecureConnectionForIncoming = "
                + mCurrentAccount.getNeedSecureConnectionForIncoming());
        AccountController.get().updateAccount(mCurrentAccount.getPrimaryKey(), mCurrentAccount);

        Context appContext = GlobalEnvironment.getApplicationContext();
        // Uses the application context so the toast does not depend on this fragment still being
        // attached.
        ToastEx.showToast(appContext, appContext
                .getString(R.string.saved), Toast.LENGTH_SHORT);

        // The verification may finish after the fragment has left its activity; in that case going
        // back is skipped.
        if (this.isAdded()) getActivity().onBackPressed();
    }

    @Override
    public void onAddAccountFail(int result) {
        LGEmailLog.i("EASServerSettingsFragment :: onAddAccountFail");
    }

    @Override
    public void onAddAccountFailInvalidAccount(int result) {
        LGEmailLog.i("EASServerSettingsFragment :: onAddAccountFailInvalidAccount");
    }

    @Override
    public void onAddAccountFailNetworkError(int result) {
        LGEmailLog.i("EASServerSettingsFragment :: onAddAccountFailNetworkError");
    }

    @Override
    public void onAddAccountFailCertificate() {
        // Only certificate failures get visible feedback; the other failure callbacks only log.
        LGEmailLog.i("EASServerSettingsFragment :: onAddAccountFailCertificate");
        showCertificateErrorDialog();
    }

    @Override
    public void onAddAccountFailUserCancel() {
    }

    /**
     * Carries a chosen alias onto the UI thread for setCertificate.
     */
    private class RunnableAlias implements Runnable {
        private String mAlias = null;

        public RunnableAlias(String alias) {
            mAlias = alias;
        }

        @Override
        public void run() {
            setCertificate(mAlias);
        }
    }

    @Override
    public void alias(String chosenAlias) {
        // A null alias means the chooser closed without a choice, and the current state is kept.
        // The callback can arrive off the main thread, so the view update is posted to the UI
        // thread.
        if (chosenAlias != null) {
            getActivity().runOnUiThread(new RunnableAlias(chosenAlias));
        }
    }

    /**
     * Keeps the field, the label and the button text consistent. Null shows the none text and an
     * add button; otherwise the alias and a remove button, matching the toggle in onClick.
     */
    private void setCertificate(String alias) {
        mClientCertificateAlias = alias;
        mClientCertificateText.setText(alias == null ? getString(R.string.txt_None) : alias);
        mClientCertificateBtn.setText(alias == null ? getString(R.string.sp_add_button)
                : getString(R.string.sp_btn_remove__NORMAL));
    }

    @Override
    public void onAddRequestEnd() {

    }

    @Override
    public void onRequestRedirectedServer(String hostAuth) {
    }

    private void showCertificateErrorDialog() {
        LGEmailLog.d("#####showCertificateErrorDialog()");
        // Shown through the fragment manager under TAG so the dialog is managed with the
        // activity's other fragments.
        CertificateErrorDialog.newInstance().show(getFragmentManager(),
                CertificateErrorDialog.TAG);
    }

    /**
     * Public, static and with a no-argument constructor, as DialogFragment requires for the
     * framework to create it again after recreation.
     */
    public static class CertificateErrorDialog extends DialogFragment implements
            DialogInterface.OnClickListener {
        public static final String TAG = CertificateErrorDialog.class.getSimpleName();

        public CertificateErrorDialog() {

        }

        public static CertificateErrorDialog newInstance() {
            return new CertificateErrorDialog();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.sp_cert_err_NORMAL));
            builder.setMessage(getString(R.string.sp_problem_cert_security_NORMAL));
            builder.setPositiveButton(getString(R.string.okay_action), this);
            return builder.create();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The only button is OK, and it just dismisses the dialog.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Positive ports pass through as text; 0 or a negative value selects a default by switch
     * state. For example, (0, on) gives "443", (-1, off) gives "80", and (8443, either) gives
     * "8443".
     */
    private String getEASPortNumber(int currentPort, Switch checkBoxUseSSL) {
        String portNum = null;

        if (currentPort <= 0) {
            if (checkBoxUseSSL.isChecked()) {
                portNum = "443";
            } else {
                portNum = "80";
            }
        } else {
            portNum = String.valueOf(currentPort);
        }
        LGEmailLog.d("[getEASPortNumber]currentPort : " + currentPort);
        LGEmailLog.d("[getEASPortNumber]portNum : " + portNum);

        return portNum;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LGEmailLog.i("[lifeCycle] -- onActivityResult --");
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SSLVERIFIER_REQUEST:
                mIsSSLVerificating = false;

                // Missing result data, for example when the verifier just finishes, counts as code
                // 1, the cancel case.
                int result = 1;
                boolean canVerifyingAccount = false;

                if (data != null) {
                    result = data.getIntExtra("ServerVerifier.result", 1);
                }

                switch (result) {
                    case 1:
                        LGEmailLog.d("EASServerSettingsFragment", "SSL_CANCEL");
                        canVerifyingAccount = false;
                        break;

                    case 5:
                        LGEmailLog.d("EASServerSettingsFragment", "SSL_CONTINUE");
                        // Continue switches the account to trust-all SSL and load complete (code
                        // 3) switches it to plain SSL; both go on to verification.
                        mCurrentAccount
                                .setNeedSecureConnectionForIncoming(
                                        EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL);
                        canVerifyingAccount = true;
                        break;

                    case 3:
                        LGEmailLog.d("EASServerSettingsFragment", "SSL_LOAD_COMPLETE");
                        mCurrentAccount
                                .setNeedSecureConnectionForIncoming(
                                        EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL);
                        canVerifyingAccount = true;
                        break;

                    case 4:
                    case 6:
                        // Codes 4 and 6 are failures: a cannot-connect toast and no verification.
                        LGEmailLog.d("EASServerSettingsFragment", "Fail(" + result + ")");
                        canVerifyingAccount = false;
                        ToastEx.showToast(getActivity(),
                                getString(R.string.sp_cannot_connect_to_server),
                                Toast.LENGTH_SHORT);
                        break;

                    case 7:
                        // Goes on to verification keeping the connection type set by
                        // updateMailAccountInfo.
                        canVerifyingAccount = true;
                        break;

                    default:
                        LGEmailLog.e("EASServerSettingsFragment", "Unexpected result : "
                                + result);
                        canVerifyingAccount = false;
                        break;
                }

                // is the SSL Connection OK ?
                if (true == canVerifyingAccount) {
                    // Runs on the thread pool with this fragment as callback target, so the
                    // registration callbacks above receive the outcome; save stays disabled
                    // meanwhile.
                    new AccountVerifyTask(mActivity, this,
                            mCurrentAccount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // enable button again - else not possible to change something
                    mSaveBtn.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Can only uncheck the box. When it is checked and the policy value is false it becomes
     * unchecked; an unchecked box is never checked here.
     */
    public void onShowPasswordPolicyChanged(boolean isShowPassword) {
        LGEmailLog.d("[PolicyCheckBox] policyVal = " + isShowPassword);
        if ((mShowPassword != null) && mShowPassword.isChecked()) {
            mShowPassword.setChecked(isShowPassword);
        }
    }

}
