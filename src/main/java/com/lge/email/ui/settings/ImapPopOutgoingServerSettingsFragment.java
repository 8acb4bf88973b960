/*
 * Edits the outgoing SMTP settings of one mail account, loaded by the account_primary_key
 * argument, and fills the server, security type, port, authentication switch, user name and
 * password views from it. Edits go into a separate copy of the account, which is filled from the
 * views on save and handed to an AccountVerifyTask with this fragment as its callback; in this
 * file the copy is written back through the account controller only in onAddAccountSuccess. When
 * the host is AuthFailDialogEmptyActivity, the same layout becomes a password re-entry dialog and
 * failure reasons are forwarded to that activity. A certificate failure switches the copy's secure
 * types to their trust-all variants and runs verification again.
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
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.customview.PolicyCheckBox;
import com.lge.email.data.EEMAIL_AUTHENTICATION_TYPE;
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

public class ImapPopOutgoingServerSettingsFragment extends Fragment implements
		View.OnClickListener, AccountRegisterBase.AccountRegisterCallbacks {

	/**
	 * Default ports written into the port field by setPortNumber when the user picks another
	 * security type: 25 for position 0, 465 for positions 1 and 2, 587 for positions 3 and 4.
	 */
	private static final int PORT_NUMBER_SMTP_OFF = 25;
	private static final int PORT_NUMBER_SMTP_SSL = 465;
	private static final int PORT_NUMBER_SMTP_TLS = 587;

	private EditText mSMTPServerEditText;
	private Spinner mSecureTypeSpinner;
	private EditText mPortnumberEditText;
	private Switch mAuthOutGoingSwitch;
	private LinearLayout mUserNamePasswordLinearLayout;
	private EditText mUserNameEditText;
	private EditText mPasswordEditText;
	private HelperTextLayout mSMTPServerLimit;
	private HelperTextLayout mPortnumberLimit;
	private HelperTextLayout mUserNameLimit;
	private HelperTextLayout mPasswordLimit;
	private PolicyCheckBox mShowPassword;

	private Context mContext;
	private Activity mActivity;

	private MailAccount mCurrentAccount;
	/**
	 * Working copy that updateMailAccountInfo and the certificate handlers change, that is
	 * verified, and that onAddAccountSuccess stores; mCurrentAccount only supplies the initial
	 * view values.
	 */
	private MailAccount mCopyMailAccount = new MailAccount();

	private IAccountController mAccController;

	private Button mCancelButton;
	private Button mSaveButton;
	private View rootView;
	private TextWatcher editTextWatcher;
	/**
	 * Last spinner position already applied, so a selection event for that same position leaves
	 * the port text alone.
	 */
	private int secureTypeBeforePosition = 0;

	/**
	 * Set in onAttach from the host activity type; onCreate, onCreateView, onResume, onDetach and
	 * onClick all branch on it, so it must be decided before them.
	 */
	private boolean mIsAuthFailMode = false;
	
	public ImapPopOutgoingServerSettingsFragment() {
		mAccController = AccountController.get();
	}

	// Intentionally empty click listener for the show-password check box.
	private View.OnClickListener mOnClickListenerForSountEffect = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	@Override
	public void onAttach(Activity activity) {
		LGEmailLog.i("[lifeCycle] -- onAttach --");
		// Host references are stored here because onCreate and setLayoutComponent use them before
		// any view exists.
		mActivity = getActivity();
		mContext = getActivity().getApplicationContext();

		if (getActivity() instanceof AuthFailDialogEmptyActivity) {
			mIsAuthFailMode = true;
		}

		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LGEmailLog.i("[lifeCycle] -- onCreate --");
		super.onCreate(savedInstanceState);
		int mailAccountIndex;
		Bundle arguments = getArguments();
		// The primary key passed by the host selects which stored account is edited.
		mailAccountIndex = arguments.getInt("account_primary_key");

		mCurrentAccount = mAccController.getAccount(mailAccountIndex);

		// A missing account or a key below 1 ends the screen; views are still inflated afterwards,
		// but setLayoutComponent and changeLayoutForAuthFailDlg return early on the null account.
		if (mCurrentAccount == null
				|| mCurrentAccount.getPrimaryKey() < 1) {
			ToastEx.showToast(mContext,
					getString(R.string.sp_this_account_not_exist), Toast.LENGTH_SHORT);
			getActivity().finish();
		} else {
			// The copy takes all account values, so later saves send unchanged fields back as they
			// were.
			mCopyMailAccount.copy(mCurrentAccount);
			LGEmailLog.d("OriMailAccount key = "
					+ mCurrentAccount.getPrimaryKey()
					+ " / copyMailAccount key = "
					+ mCopyMailAccount.getPrimaryKey());
                mActivity.setTitle(mContext
                        .getString(R.string.sp_outgoing_server_settings_NORMAL));
			// The dialog mode replaces the title just set with the application name.
			if (mIsAuthFailMode) {
				getActivity().setTitle(
						mContext.getString(R.string.application_name_common));
			} else {
				// Marks this account's server settings screen as open; onDetach sets the same key
				// back to false.
				EmailAccountPreferences
						.getPreferences().putBooleanValue(mailAccountIndex,
								"server_settings_ui_status", true);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LGEmailLog.i("[lifeCycle] -- onCreateView --");

		rootView = inflater.inflate(
				R.layout.imap_pop_outgoing_server_settings_fragment, container,
				false);

		if (rootView != null) {
			rootView.setPaddingRelative(0, 0, 0, 0);
			// The screen title is announced to accessibility services 200 ms later, after the view
			// has been attached.
			rootView.postDelayed(new Runnable() {

				@Override
				public void run() {
					rootView.announceForAccessibility(GlobalEnvironment
							.getApplicationContext().getString(
									R.string.sp_outgoing_server_settings_NORMAL));
				}
			}, 200);
		}
		// Views must be found and filled before watchers are attached, the dialog layout is
		// applied and the save button state is computed, since each of those steps reads the
		// fields.
		setLayoutComponent();
		setComponentWatcher();

		if (mIsAuthFailMode) {
			changeLayoutForAuthFailDlg();
		}
		// Sets the initial enabled state, because setText calls made before the watcher existed
		// did not trigger it.
		enableSaveButton();

		return rootView;
	}

	private void setLayoutComponent() {
		LGEmailLog.i("-- setLayoutComponent !! ");
		if (rootView == null || mCurrentAccount == null) {
			return;
		}
		// Real metrics include system decorations, so the size check uses the full physical
		// display.
		DisplayMetrics outMetrics = new DisplayMetrics ();
		((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(outMetrics);
		
		boolean isScreenOverFive = ScreenUtil.isDeviceScreenIsLargerThanArgument(outMetrics, ScreenUtil.SCREEN_FIVE_INCH);
		
		mUserNamePasswordLinearLayout = (LinearLayout) rootView
				.findViewById(R.id.llSMTPAuth);

		// Setting smtp server address edit text
		mSMTPServerEditText = (EditText) rootView
				.findViewById(R.id.etOutgoingSmtp);
		mSMTPServerEditText.setText(mCurrentAccount.getOutgoingServerAddress());
		mSMTPServerEditText.setSelection(mSMTPServerEditText.getText()
				.length()); // cursor : last
		mSMTPServerLimit = (HelperTextLayout) rootView
				.findViewById(R.id.outgoing_smtp_limit);
		Util.setInputFilter(mContext, mSMTPServerEditText, mSMTPServerLimit, SettingsConstants.MAX_MAIL_SERVER_NAME_LIMIT);
		mSMTPServerLimit.setErrorEnabled(true);
		// On screens larger than five inches the keyboard is kept from switching to full-screen
		// extract mode; the same flag is added to each text field below.
		if (isScreenOverFive && mSMTPServerEditText != null) {
			mSMTPServerEditText.setImeOptions(mSMTPServerEditText.getImeOptions()
					| EditorInfo.IME_FLAG_NO_FULLSCREEN);
		}

		// 1.spSecure type
		mSecureTypeSpinner = (Spinner) rootView
				.findViewById(R.id.outgoing_spSecureType);
		String[] items = getResources().getStringArray(
				R.array.sp_security_type2_NORMAL);
		ArrayAdapter<String> array = new ArrayAdapter<String>(mActivity,
				android.R.layout.simple_spinner_dropdown_item, items);
		mSecureTypeSpinner.setAdapter(array);
		mSecureTypeSpinner
				.setOnItemSelectedListener(new SecureTypeSelectedListener());

		// The account's outgoing secure type is mapped to a spinner position; the stored value
		// also becomes the before-position, so the first selection event does not overwrite the
		// stored port.
		secureTypeBeforePosition = SettingsUtil
				.getPositionFromSecureType(mCurrentAccount
						.getNeedSecureConnectionForOutgoing());
		mSecureTypeSpinner.setSelection(secureTypeBeforePosition);
		// Keep the drop down out of accessibility focus
		mSecureTypeSpinner
				.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

		// Setting port number edit text
		mPortnumberEditText = (EditText) rootView
				.findViewById(R.id.etOutgoingPortNumber);
		mPortnumberEditText.setText(String.valueOf(mCurrentAccount
				.getOutgoingServerPortNumber()));

		mPortnumberLimit = (HelperTextLayout) rootView
				.findViewById(R.id.outgoing_port_number_limit);
		Util.setInputFilter(mContext, mPortnumberEditText, mPortnumberLimit,
				SettingsConstants.MAX_MAIL_SERVER_PORT_NUMBER_LIMIT);
		mPortnumberLimit.setErrorEnabled(true);
		if (isScreenOverFive && mPortnumberEditText != null) {
			mPortnumberEditText.setImeOptions(mPortnumberEditText
					.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);
		}

		// user name & password
		mAuthOutGoingSwitch = (Switch) rootView
				.findViewById(R.id.cbOutgoingAuth);
		if (mAuthOutGoingSwitch != null) {
			mAuthOutGoingSwitch
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						// CompoundButton ignores setChecked with an unchanged value, so re-setting
						// the same state here does not call this listener again.
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							mAuthOutGoingSwitch.setChecked(isChecked);
							mAuthOutGoingSwitch.announceForAccessibility(SettingsUtil.getTalkbackString(mAuthOutGoingSwitch.isChecked()));
							if (mAuthOutGoingSwitch.isChecked()) {
								mUserNamePasswordLinearLayout
										.setVisibility(View.VISIBLE);
							} else {
								mUserNamePasswordLinearLayout
										.setVisibility(View.GONE);
							}
							// The user name and password only count toward saving while
							// authentication is on, so the save state is recomputed on every
							// toggle.
							enableSaveButton();
						}
					});
		}

		// The authentication type is a bit set; any nonzero result of the AND means the SMTP auth
		// bit is present and the credential block starts visible.
		if ((mCurrentAccount.getAuthenticationType() & EEMAIL_AUTHENTICATION_TYPE.eEMAIL_AUTHENTICATION_TYPE_SMTP_AUTH
				.swigValue()) > 0) {
			// The outgoing server requires authentication.
			if (mAuthOutGoingSwitch != null) {
				// This can run the listener above before mSaveButton is assigned, and
				// enableSaveButton then returns at its null check instead of reading fields not
				// yet found.
				mAuthOutGoingSwitch.setChecked(true);
			}
			mUserNamePasswordLinearLayout.setVisibility(View.VISIBLE);
		} else {
			if (mAuthOutGoingSwitch != null) {
				mAuthOutGoingSwitch.setChecked(false);
			}
			mUserNamePasswordLinearLayout.setVisibility(View.GONE);
		}

		mUserNameEditText = (EditText) rootView
				.findViewById(R.id.txtSMTPUsername);
		mUserNameEditText.setText(mCurrentAccount.getOutgoingLoginID());
		mUserNameLimit = (HelperTextLayout) rootView
				.findViewById(R.id.outgoing_username_limit);
		Util.setInputFilter(mContext, mUserNameEditText, mUserNameLimit, SettingsConstants.MAX_USER_NAME_LIMIT);

		mUserNameLimit.setErrorEnabled(true);
		if (isScreenOverFive && mUserNameEditText != null) {
			mUserNameEditText.setImeOptions(mUserNameEditText.getImeOptions()
					| EditorInfo.IME_FLAG_NO_FULLSCREEN);
		}

		mPasswordEditText = (EditText) rootView
				.findViewById(R.id.txtSMTPPassword);
		if (mPasswordEditText != null)
		{
		    // OAuth accounts have no password
	        if (OAuthUtils.isOauthAuthenticated(mContext, mCurrentAccount.getAccessToken(), mCurrentAccount.getMailAddress(),
	                mCurrentAccount.getIncomingProtocolType())) {
	            // Both the label view and the field are hidden, and enableSaveButton treats a
	            // hidden password field as not required.
	            rootView.findViewById(R.id.outgoing_password).setVisibility(View.GONE);
	            mPasswordEditText.setVisibility(View.GONE);
	        } else {
		    rootView.findViewById(R.id.outgoing_password).setVisibility(View.VISIBLE);
    		mPasswordEditText.setVisibility(View.VISIBLE);
    
    		mPasswordEditText.setTypeface(Typeface.DEFAULT);
    		// In dialog mode the stored password is not prefilled, so the user must type a new one
    		// before saving.
    		if (!mIsAuthFailMode) {
    		    mPasswordEditText.setText(mCurrentAccount.getOutgoingLoginPassword());
    		    mPasswordEditText.setSelection(mPasswordEditText.getText()
    		            .length());
    		}
    			// The length limit depends on the account's mail domain, as computed by
    			// SettingsUtil.
    			mPasswordLimit = (HelperTextLayout) rootView
    					.findViewById(R.id.smtp_assword_limit);
    			Util.setInputFilter(mContext, mPasswordEditText, mPasswordLimit,
    					SettingsUtil.getMaxPasswordLimitByDomain(mCurrentAccount
    					        .getMailAddress()));
    			mPasswordLimit.setErrorEnabled(true);
    			if (isScreenOverFive) {
    				mPasswordEditText.setImeOptions(mPasswordEditText.getImeOptions()
    						| EditorInfo.IME_FLAG_NO_FULLSCREEN);
    			}
	            }
		}

		mCancelButton = (Button) rootView
				.findViewById(R.id.advancedSetting_btnBack);
		mCancelButton.setOnClickListener(this);

		mSaveButton = (Button) rootView
				.findViewById(R.id.advancedSetting_btnSave);
		mSaveButton.setOnClickListener(this);
	}

	private void setComponentWatcher() {
		// One watcher is shared by all four fields; only afterTextChanged does work, re-evaluating
		// whether saving is allowed.
		editTextWatcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				enableSaveButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		};

		// Views are missing when the account could not be loaded
		if (mSMTPServerEditText == null) {
			// The field is still null only when setLayoutComponent returned early for a missing
			// view or account.
			return;
		}
		mSMTPServerEditText.addTextChangedListener(editTextWatcher);
		mPortnumberEditText.addTextChangedListener(editTextWatcher);
		mUserNameEditText.addTextChangedListener(editTextWatcher);
		mPasswordEditText.addTextChangedListener(editTextWatcher);
	}

	private void changeLayoutForAuthFailDlg() {
		LGEmailLog.i("-- changeLayoutForAuthFailDlg --");
		if (rootView == null || mCurrentAccount == null) {
			return;
		}
		LinearLayout myLayout = (LinearLayout) rootView
				.findViewById(R.id.outging_server_layout);
		float density = getResources().getDisplayMetrics().density;
		// The margin resource is in dp and is converted to pixels with rounding; a value of 16 at
		// density 2.0 gives 16 * 2.0 + 0.5 = 32.5, cast to 32.
		int defaultLeftRightPadding = (int) (GlobalEnvironment
				.getApplicationContext().getResources()
				.getInteger(R.integer.account_verification_popup_margin) * density + 0.5f);
		myLayout.setPadding(defaultLeftRightPadding, 0, defaultLeftRightPadding,
				0);

		// === SMTP Server ===
		rootView.findViewById(R.id.outgoing_smtp_server).setVisibility(
				View.GONE);
		// === SMTP Secure Method ===
		rootView.findViewById(R.id.outgoing_secure_type).setVisibility(
				View.GONE);
		// === Port Number ===
		rootView.findViewById(R.id.outgoing_port_number).setVisibility(
				View.GONE);
		// ==== Authentication Checkbox ===
		rootView.findViewById(R.id.cbOutgoingAuth).setVisibility(View.GONE);
		// === User name : Account name ===
		rootView.findViewById(R.id.outgoing_username_layout).setVisibility(
				View.GONE);
		// === Password ===
		rootView.findViewById(R.id.outgoingPassword).setVisibility(View.GONE);
		// Any text already in the password field is cleared, so the dialog always asks for a new
		// entry.
		if (mPasswordEditText != null) {
			mPasswordEditText.setText("");
		}

		// === Auth_fail_desc ===
		TextView messageView = (TextView) rootView
				.findViewById(R.id.auth_fail_desc);
		// The message is filled with the account's mail address through its format placeholder.
		String message = String.format(getResources().getString(
				R.string.sp_auth_fail_change_outgoing_server_password),
				mCurrentAccount.getMailAddress());
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(message);

		// === Show password ===
		mShowPassword = (PolicyCheckBox) rootView
				.findViewById(R.id.show_password);
		mShowPassword.setVisibility(View.VISIBLE);
		// Switching between visible and hidden password input; the cursor is moved to the end
		// because changing the input type resets the selection.
		mShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				 if (isChecked) {
					 mPasswordEditText.setTransformationMethod(new SingleLineTransformationMethod());
					 mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					 mPasswordEditText.setSelection(mPasswordEditText.getText().length()); 
					 // The typeface is applied again because setting a password input type can
					 // change it.
					 mPasswordEditText.setTypeface(Typeface.DEFAULT);
				 } else {
					 mPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
					 mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					 mPasswordEditText.setSelection(mPasswordEditText.getText().length());
					 mPasswordEditText.setTypeface(Typeface.DEFAULT);
				 }
			}

		});
		mShowPassword.setOnClickListener(mOnClickListenerForSountEffect);

		// The initial visibility of the password depends on whether SetupWizardUtil reports a US
		// carrier; setting it runs the listener above.
		mShowPassword.setChecked(SetupWizardUtil
				.isUsCarrierOperator(mContext));

		if (mSaveButton != null) {
			// The save action in dialog mode is labelled as an OK button; its click still runs the
			// same verification path.
			mSaveButton.setText(getResources().getString(R.string.okay_action));
		}
	}

	/**
	 * Enables saving when server and port are non-empty; with authentication on it also needs a
	 * user name and, unless the password field itself is hidden, a password. For example, with
	 * authentication on, an OAuth account with its password field gone needs only server, port and
	 * user name.
	 */
	private void enableSaveButton() {
		if (mSaveButton == null) {
			// The button is missing during the early call from the switch listener in
			// setLayoutComponent and when no views were set up.
			return;
		}
		if (mAuthOutGoingSwitch.isChecked()) {
			if (!TextUtils.isEmpty(mSMTPServerEditText.getText().toString())
					&& !TextUtils.isEmpty(mPortnumberEditText.getText()
							.toString())
					&& !TextUtils.isEmpty(mUserNameEditText.getText()
							.toString())
					&& (!(mPasswordEditText.getVisibility() == View.VISIBLE)
							|| !TextUtils.isEmpty(mPasswordEditText.getText()
									.toString()))) {
				mSaveButton.setEnabled(true);
			} else {
				mSaveButton.setEnabled(false);
			}
		} else {
			if (!TextUtils.isEmpty(mSMTPServerEditText.getText().toString())
					&& !TextUtils.isEmpty(mPortnumberEditText.getText()
							.toString())) {
				mSaveButton.setEnabled(true);
			} else {
				mSaveButton.setEnabled(false);
			}
		}
	}

	/**
	 * Spinner listener that writes a default port only when the chosen position differs from the
	 * last applied one, so the stored custom port survives the initial selection event.
	 */
	public class SecureTypeSelectedListener implements
			AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			LGEmailLog.d("SecureTypeSelectedListener :: onItemSelected // beforePosition = "
					+ secureTypeBeforePosition + " / position = " + position);

			if (secureTypeBeforePosition != position) {
				setPortNumber(position);
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			LGEmailLog.d("[Outgoing_test] :: onNothingSelected");
		}
	}

	/**
	 * Positions outside 0 to 4 leave the port text as it is but still become the new
	 * before-position.
	 */
	private void setPortNumber(int position) {
		switch (position) {
		case 0:
			mPortnumberEditText.setText(String.valueOf(PORT_NUMBER_SMTP_OFF));
			break;

		case 1:
		case 2:
			mPortnumberEditText.setText(String.valueOf(PORT_NUMBER_SMTP_SSL));
			break;

		case 3:
		case 4:
			mPortnumberEditText.setText(String.valueOf(PORT_NUMBER_SMTP_TLS));
			break;

		default:
			break;
		}

		secureTypeBeforePosition = position;
		// The cursor is placed after the new port text.
		mPortnumberEditText.setSelection(mPortnumberEditText.length());
	}

	/**
	 * Uses the settings breadcrumb when the host provides one; otherwise it sets up the activity's
	 * action bar with an up arrow and this screen's title.
	 */
	private void initActionBar() {
		SettingsBreadCrumb breadCrumb = SettingsBreadCrumb
				.get(getActivity());
		if (breadCrumb == null) {
			getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
			getActivity().getActionBar().setDisplayShowHomeEnabled(false);
			getActivity().getActionBar().setDisplayShowTitleEnabled(true);
			getActivity()
					.getActionBar()
					.setTitle(R.string.sp_outgoing_server_settings_NORMAL);
		} else {
			breadCrumb.setTitle(
					getString(R.string.sp_outgoing_server_settings_NORMAL),
					null);
		}
	}

	@Override
	public void onResume() {
		LGEmailLog.i("[lifeCycle] -- onResume --");
		super.onResume();

		// Called on every resume so the parent container's padding is reset each time the screen
		// returns.
		SettingsUtil.resetParentPadding(rootView);
		if (mShowPassword != null) {
			// The check box shows its policy toast only while the fragment is resumed; onPause
			// turns it off.
			mShowPassword.setUseToastMsg(true);
		}
		if (!mIsAuthFailMode) {
			initActionBar();
		}
	}

	@Override
	public void onPause() {
		LGEmailLog.i("[lifeCycle] -- onPause --");
		super.onPause();
		if (mShowPassword != null) {
			mShowPassword.setUseToastMsg(false);
		}
	}

	@Override
	public void onDetach() {
		LGEmailLog.i("[lifeCycle] -- onDetach --");
		super.onDetach();
		SettingsUtil.hideSoftKeyboard(getActivity());
		// Clears the flag set in onCreate; skipped in dialog mode, where it was never set.
		if (!mIsAuthFailMode && mCurrentAccount != null) {
			EmailAccountPreferences.getPreferences()
					.putBooleanValue(mCurrentAccount.getPrimaryKey(),
							"server_settings_ui_status", false);
		}
	}

	@Override
	public void onClick(View v) {
		LGEmailLog.i("[lifeCycle] -- onClick -- :: v.getId() = "
				+ v.getId());
		switch (v.getId()) {
		case R.id.advancedSetting_btnBack:
			// Cancelling the dialog posts the authentication failure notification for this account
			// before the host goes back.
			if (mIsAuthFailMode) {
				LGEmailLog
						.d("[AccountAuthFail][EX_CREATE] :: accountId = "
								+ mCurrentAccount.getPrimaryKey());
				NotificationUtil
						.notifyAdminAuthFailEx(mContext,
								mCurrentAccount.getPrimaryKey());
			}
			getActivity().onBackPressed();
			break;
		case R.id.advancedSetting_btnSave:
			// Reads the views into the copy before verification starts, so the task sees the
			// edited values.
			updateMailAccountInfo();
			SettingsUtil.setIncomingServerCertStatus(false);
			SettingsUtil.setOutgoingServerCertStatus(true);
			// Verification runs on the shared thread pool, and its result arrives through the
			// callback methods of this fragment.
			new AccountVerifyTask(mActivity, this, mCopyMailAccount)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			break;
		case R.id.cbOutgoingAuth:
			if (mAuthOutGoingSwitch.isChecked()) {
				mUserNamePasswordLinearLayout.setVisibility(View.VISIBLE);
			} else {
				mUserNamePasswordLinearLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Copies all view values into mCopyMailAccount; it never touches mCurrentAccount.
	 */
	private void updateMailAccountInfo() {
		// 1.SMTP Server Address
		mCopyMailAccount.setOutgoingServerAddress(mSMTPServerEditText.getText()
				.toString());

		// 2.Secure type
		int position = mSecureTypeSpinner.getSelectedItemPosition(); // 0: none, 1-2: SSL, 3-4: TLS
		mCopyMailAccount
				.setNeedSecureConnectionForOutgoing(SettingsUtil
						.getSecureTypeFromPosition(position));

		// 3.Port Number
		mCopyMailAccount.setOutgoingServerPortNumber(Integer
				.parseInt(mPortnumberEditText.getText().toString()));

		// 4. user name & password
		if (mAuthOutGoingSwitch.isChecked()) {
			int authType = mCopyMailAccount.getAuthenticationType();
			// Adding the SMTP auth bit with OR leaves the other authentication bits as they were.
			authType |= EEMAIL_AUTHENTICATION_TYPE.eEMAIL_AUTHENTICATION_TYPE_SMTP_AUTH
					.swigValue();
			mCopyMailAccount.setAuthenticationType(authType);
			mCopyMailAccount.setOutgoingLoginID(mUserNameEditText.getText()
					.toString());
			mCopyMailAccount.setOutgoingLoginPassword(mPasswordEditText
					.getText().toString());
		} else {
			int authType = mCopyMailAccount.getAuthenticationType();
			// Masking with 0xfe keeps bits 1 to 7 and clears bit 0 and all higher bits; for
			// example 3 becomes 2.
			authType &= 0xfe;
			mCopyMailAccount.setAuthenticationType(authType);
			// With authentication off, the stored credentials are emptied rather than kept.
			mCopyMailAccount.setOutgoingLoginID("");
			mCopyMailAccount.setOutgoingLoginPassword("");
		}
	}

	@Override
	public void onAddAccountSuccess(MailAccount mailAccount) {
		LGEmailLog.i("-- onAddAccountSuccess !! ");
		// Only a reported success stores the edited copy, keyed by its primary key.
		AccountController.get().updateAccount(mCopyMailAccount.getPrimaryKey(),
				mCopyMailAccount);
		// The application context is used for the toast because the fragment may no longer be
		// attached when the task finishes.
		Context context = GlobalEnvironment.getApplicationContext();
		ToastEx.showToast(context, context.getString(R.string.saved),
				Toast.LENGTH_SHORT);
		// Going back is skipped when the fragment is no longer added to an activity.
		if (isAdded()) {
			getActivity().onBackPressed();
		}
	}

	@Override
	public void onAddAccountFail(int reason_) {
		LGEmailLog.d("[PopImap_AuthFail] detailResult = " + reason_);

		// Failure reasons go only to the dialog host; on the normal settings screen this callback
		// has no visible effect.
		if (getActivity() instanceof AuthFailDialogEmptyActivity) {
			((AuthFailDialogEmptyActivity) getActivity())
					.onAuthenticationFailForImapPopAccount(reason_);
		}
	}

	@Override
	public void onAddAccountFailInvalidAccount(int reason_) {
		LGEmailLog.d("[PopImap_AuthFail] detailResult = " + reason_);

		if (getActivity() instanceof AuthFailDialogEmptyActivity) {

			((AuthFailDialogEmptyActivity) getActivity())
					.onAuthenticationFailForImapPopAccount(reason_);
		}
	}

	/**
	 * Network errors, user cancellation, request end and server redirects are not handled here.
	 */
	@Override
	public void onAddAccountFailNetworkError(int type) {
	}

	@Override
	public void onAddAccountFailUserCancel() {
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public void onAddAccountFailCertificate() {
		// Each secure type is moved to its trust-all variant: SSL and SSL_TRUST_ALL become
		// SSL_TRUST_ALL, TLS and TLS_TRUST_ALL become TLS_TRUST_ALL, NONE stays NONE, and other
		// enum values are left unchanged.
		EEMAIL_SECURE_CONNECTION_TYPE secureConnectionType = mCopyMailAccount
				.getNeedSecureConnectionForOutgoing();
		switch (secureConnectionType) {
		case eEMAIL_SECURE_CONNECTION_TYPE_NONE:
			mCopyMailAccount
					.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
			break;
		case eEMAIL_SECURE_CONNECTION_TYPE_SSL:
		case eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL:
			mCopyMailAccount
					.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL);
			break;
		case eEMAIL_SECURE_CONNECTION_TYPE_TLS:
		case eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL:
			mCopyMailAccount
					.setNeedSecureConnectionForOutgoing(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL);
			break;
		}

		// The incoming side of the copy gets the same mapping before the retry, so both
		// connections use the same kind of type.
		updateIncomingServerInfo();
		SettingsUtil.setOutgoingServerCertStatus(true);
		// The retry verifies the same copy again, with this fragment as the callback once more.
		new AccountVerifyTask(mActivity, this, mCopyMailAccount)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@SuppressWarnings("incomplete-switch")
	private void updateIncomingServerInfo() {
		// Same mapping as for the outgoing type, applied to the incoming connection of the copy;
		// its port and address are unchanged.
		EEMAIL_SECURE_CONNECTION_TYPE incomeServerSecureType = mCopyMailAccount
				.getNeedSecureConnectionForIncoming();

		switch (incomeServerSecureType) {
		case eEMAIL_SECURE_CONNECTION_TYPE_NONE:
			mCopyMailAccount
					.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_NONE);
			break;
		case eEMAIL_SECURE_CONNECTION_TYPE_SSL:
		case eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL:
			mCopyMailAccount
					.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL);
			break;
		case eEMAIL_SECURE_CONNECTION_TYPE_TLS:
		case eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL:
			mCopyMailAccount
					.setNeedSecureConnectionForIncoming(EEMAIL_SECURE_CONNECTION_TYPE.eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL);
			break;
		}
	}

	@Override
	public void onAddRequestEnd() {

	}

	@Override
	public void onRequestRedirectedServer(String s) {

	}

	/**
	 * A policy change can only clear the check box: when it is checked it takes the policy value,
	 * and an unchecked box stays unchecked whatever the value.
	 */
	public void onShowPasswordPolicyChanged(boolean policyVal) {
		LGEmailLog.d("[PolicyCheckBox] policyVal = " + policyVal);

		if (mShowPassword != null) {
			if (mShowPassword.isChecked()) {
				mShowPassword.setChecked(policyVal);
			}
		}
	}
}
