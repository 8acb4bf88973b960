/*
 * Collects the details for a new S/MIME certificate (name, email, organization, key size, validity
 * and a password) and creates it off the UI thread. A SmimeTextWatcher on each text field trims
 * over-long input, re-runs that field's check and then enables Save only when the name, email,
 * validity and password flags are all true. Save disables both buttons and starts
 * CreateCertificateAsyncTask, which shows a progress dialog, builds a CertificateInfo from the
 * current field and spinner values and calls SmimeCertificateGenerator. The result is then mapped
 * to a toast or dialog, and most outcomes close the activity.
 */
package com.lge.email.ui.smime;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HelperTextLayout;
import android.widget.Spinner;

import com.lge.email.R;
import com.lge.email.global.ToastEx;
import com.lge.email.smime.io.CertificateInfo;
import com.lge.email.smime.io.SmimeCertificateGenerator;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.Util;
import com.lge.smime.SmimeLog;

public class SmimeCreateCertificateActivity extends Activity implements
		OnClickListener {
	private EditText nameEdit;
	private EditText emailEdit;
	private EditText organizationEdit;

	private EditText validityValueEdit;

	private EditText passwordEdit;
	private EditText confirmPasswordEdit;

	private Button cancelButton;
	private Button saveButton;

	private HelperTextLayout nameLimitLayout;
	private HelperTextLayout emailLimitLayout;
	private HelperTextLayout organizationLimitLayout;
	private HelperTextLayout passwordLimitLayout;
	private HelperTextLayout confirmPasswordLimitLayout;

	/**
	 * Each text limit is enforced twice: by the input filter set in initViews and by the
	 * truncation in SmimeTextWatcher.afterTextChanged.
	 */
	private final int nameMaxLength = 100;
	private final int emailMaxLength = 64;
	private final int organizationMaxLength = 200;
	private final int passwordMinLength = 6;
	private final int passwordMaxLength = 20;

	/**
	 * Spinner position 0 counts as the default choice; doInBackground passes only a
	 * default/non-default flag per spinner, not the chosen item text.
	 */
	private final int defaultKeySizeIndex = 0;
	private final int defaultValidityTypeIndex = 0;

	/**
	 * Requires a local part of letters, digits, underscore or hyphen (dot-separated segments
	 * allowed), then @, then alphanumeric domain labels, ending in a dot and at least two letters.
	 */
	private final String emailPattern = "[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})";

	private ProgressDialog progressDialog = null;

	/**
	 * Per-field validity flags combined by isFormValid; the organization field has no flag and
	 * never blocks Save.
	 */
	private boolean nameValid = false;
	private boolean emailValid = false;
	/**
	 * Starts true, unlike the others, so Save can become enabled even if the validity value field
	 * is never edited; only its watcher can set it false.
	 */
	private boolean validityValid = true;
	private boolean passwordValid = false;

	private String[] keySizes;
	private ArrayAdapter<String> keySizeAdapter;
	private Spinner keySizeSpinner;

	private String[] validityTypes;
	private ArrayAdapter<String> validityTypeAdapter;
	private Spinner validityTypeSpinner;

	// shows the soft keyboard when a field gains focus
	private final OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Opens the keyboard for the focused field after a 100 ms delay; the listener fires on
			// both gaining and losing focus.
			SmimeLog.trace("onFocusChange");
			IMEUtil.showInputMethodDelayed(SmimeCreateCertificateActivity.this,
					v, 100);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ThemeUtil.applyTheme(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.smime_create_certificate);

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Window window = this.getWindow();
		// Reads windowBackground from the current theme and reapplies it to the window; a null
		// drawable or window leaves the background unchanged.
		TypedArray typedArray = this
				.obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		Drawable drawable = typedArray.getDrawable(0);
		typedArray.recycle();
		if (window != null && drawable != null) {
			window.setBackgroundDrawable(drawable);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void initViews() {
		getActionBar().setTitle(R.string.smime_create_certificate_title);
		getActionBar().setDisplayShowHomeEnabled(false);
		// Uses the real display metrics, which include system decoration areas, to decide whether
		// the device is above the five-inch threshold.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(WINDOW_SERVICE);
		wm.getDefaultDisplay().getRealMetrics(dm);
		boolean isscreen = ScreenUtil
				.isDeviceScreenIsLargerThanArgument(dm, ScreenUtil.SCREEN_FIVE_INCH);

		nameEdit = (EditText) findViewById(R.id.smime_create_certificate_name);
		nameEdit.addTextChangedListener(new SmimeTextWatcher(nameEdit.getId()));
		nameEdit.setOnFocusChangeListener(focusChangeListener);
		nameLimitLayout = (HelperTextLayout) findViewById(R.id.smime_create_certificate_name_title_limit);
		Util.setInputFilter(SmimeCreateCertificateActivity.this,
				nameEdit, nameLimitLayout, nameMaxLength);

		emailEdit = (EditText) findViewById(R.id.smime_create_certificate_email);
		emailEdit
				.addTextChangedListener(new SmimeTextWatcher(emailEdit.getId()));
		emailEdit.setOnFocusChangeListener(focusChangeListener);
		emailLimitLayout = (HelperTextLayout) findViewById(R.id.smime_create_certificate_email_title_limit);
		Util.setInputFilter(SmimeCreateCertificateActivity.this,
				emailEdit, emailLimitLayout, emailMaxLength);

		organizationEdit = (EditText) findViewById(R.id.smime_create_certificate_organization);
		organizationEdit.addTextChangedListener(new SmimeTextWatcher(
				organizationEdit.getId()));
		organizationEdit.setOnFocusChangeListener(focusChangeListener);
		organizationLimitLayout = (HelperTextLayout) findViewById(R.id.smime_create_certificate_organization_title_limit);
		Util.setInputFilter(SmimeCreateCertificateActivity.this,
				organizationEdit, organizationLimitLayout, organizationMaxLength);

		// Key size and validity type choices come from string array resources; their order decides
		// which item is position 0 and therefore the default.
		keySizes = getResources().getStringArray(
				R.array.smime_create_certificate_key_size);
		keySizeAdapter = new ArrayAdapter<String>(getBaseContext(),
				android.R.layout.simple_spinner_dropdown_item, keySizes);
		keySizeSpinner = (Spinner) findViewById(R.id.smime_create_certificate_key_size_spinner);
		keySizeSpinner.setAdapter(keySizeAdapter);

		// The validity value field gets a watcher but no focus listener and no input filter, so
		// its length is not limited here.
		validityValueEdit = (EditText) findViewById(R.id.smime_create_certificate_validity_value);
		validityValueEdit.addTextChangedListener(new SmimeTextWatcher(
				validityValueEdit.getId()));

		validityTypes = getResources().getStringArray(
				R.array.smime_create_certificate_validity_type);
		validityTypeAdapter = new ArrayAdapter<String>(getBaseContext(),
				android.R.layout.simple_spinner_dropdown_item, validityTypes);
		validityTypeSpinner = (Spinner) findViewById(R.id.smime_create_certificate_validity_type_spinner);
		validityTypeSpinner.setAdapter(validityTypeAdapter);

		passwordEdit = (EditText) findViewById(R.id.smime_create_certificate_password);
		passwordEdit.addTextChangedListener(new SmimeTextWatcher(passwordEdit
				.getId()));
		passwordEdit.setOnFocusChangeListener(focusChangeListener);
		passwordLimitLayout = (HelperTextLayout) findViewById(R.id.smime_create_certificate_password_title_limit);
		Util.setInputFilter(SmimeCreateCertificateActivity.this,
				passwordEdit, passwordLimitLayout, passwordMaxLength);

		confirmPasswordEdit = (EditText) findViewById(R.id.smime_create_certificate_confirm_password);
		confirmPasswordEdit.addTextChangedListener(new SmimeTextWatcher(
				confirmPasswordEdit.getId()));
		confirmPasswordEdit.setOnFocusChangeListener(focusChangeListener);
		confirmPasswordLimitLayout = (HelperTextLayout) findViewById(R.id.smime_create_certificate_confirm_password_title_limit);
		Util.setInputFilter(SmimeCreateCertificateActivity.this,
				confirmPasswordEdit, confirmPasswordLimitLayout, 
				passwordMaxLength);

		// On larger screens every field asks the keyboard not to go full screen, so the form stays
		// visible while typing.
		if ((isscreen) && (nameEdit != null) && (emailEdit != null)
				&& (organizationEdit != null) && (validityValueEdit != null)
				&& (passwordEdit != null) && (confirmPasswordEdit != null)) {
			nameEdit.setImeOptions(nameEdit.getImeOptions()
					| EditorInfo.IME_FLAG_NO_FULLSCREEN);
			emailEdit.setImeOptions(emailEdit.getImeOptions()
					| EditorInfo.IME_FLAG_NO_FULLSCREEN);
			organizationEdit.setImeOptions(organizationEdit.getImeOptions()
					| EditorInfo.IME_FLAG_NO_FULLSCREEN);
			validityValueEdit.setImeOptions(validityValueEdit.getImeOptions()
					| EditorInfo.IME_FLAG_NO_FULLSCREEN);
			passwordEdit.setImeOptions(passwordEdit.getImeOptions()
					| EditorInfo.IME_FLAG_NO_FULLSCREEN);
			confirmPasswordEdit.setImeOptions(confirmPasswordEdit
					.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN);

		}

		// Enables the helper layouts' error display.
		nameLimitLayout.setErrorEnabled(true);
		emailLimitLayout.setErrorEnabled(true);
		organizationLimitLayout.setErrorEnabled(true);
		passwordLimitLayout.setErrorEnabled(true);
		confirmPasswordLimitLayout.setErrorEnabled(true);

		cancelButton = (Button) findViewById(R.id.smime_create_certificate_cancel_button);
		saveButton = (Button) findViewById(R.id.smime_create_certificate_save_button);
		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// Save starts disabled because name, email and password start invalid; only a watcher
		// callback can enable it.
		saveButton.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.smime_create_certificate_cancel_button:
			finish();
			break;
		case R.id.smime_create_certificate_save_button:
			// Both buttons are disabled before the task starts so a second tap cannot launch
			// another generation or close the screen mid-task.
			saveButton.setEnabled(false);
			cancelButton.setEnabled(false);

			CreateCertificateAsyncTask createCertAsyncTask = new CreateCertificateAsyncTask();
			createCertAsyncTask.execute();
			break;
		default:
			break;
		}
	}

	private void showStorageFullDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIconAttribute(android.R.attr.alertDialogIcon)
				.setTitle(R.string.sp_storage_full_title_NORMAL)
				.setMessage(R.string.sp_content_sdcard_storage_full_kk_NORMAL)
				.setPositiveButton(R.string.okay_action,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The storage-full case ends the activity only when the user
								// presses OK.
								finish();
							}
						}).show();
	}

	private boolean isFormValid() {
		boolean valid = true;

		// Organization is not part of the check. With a name, a well-formed email and matching
		// 6-character passwords, an untouched validity field still gives true.
		valid = nameValid && emailValid && validityValid && passwordValid;

		return valid;
	}

	private void checkName() {
		// Trimmed, so a name of only spaces counts as empty and keeps Save disabled.
		String name = nameEdit.getText().toString().trim();

		nameValid = !(TextUtils.isEmpty(name));
	}

	private void checkEmail() {
		String email = emailEdit.getText().toString().trim();

		if (TextUtils.isEmpty(email)) {
			emailValid = false;
		} else {
			emailValid = email.matches(emailPattern);
		}
	}

	private void checkValidity() {
		String validity = validityValueEdit.getText().toString().trim();

		if (TextUtils.isEmpty(validity)) {
			validityValid = false;
		} else {
			// Zero and negative values are rejected; for example "0" sets validityValid false
			// while "1" sets it true.
			if (Integer.parseInt(validity) <= 0) {
				validityValid = false;
			} else {
				validityValid = true;
			}
		}
	}

	private void checkPassword() {
		// Not trimmed, so leading or trailing spaces count toward the length and must match in
		// both fields.
		String password = passwordEdit.getText().toString();

		if (TextUtils.isEmpty(password)) {
			passwordValid = false;
		} else {
			// A 5-character password is rejected even if both fields match; 6 to 20 characters
			// pass, with 20 enforced by the input filter.
			if (password.length() < passwordMinLength) {
				passwordValid = false;
			} else {
				// Equality is checked here for both fields' watchers, so typing in either field
				// re-evaluates the match.
				if (!password.equals(confirmPasswordEdit.getText().toString())) {
					passwordValid = false;
				} else {
					passwordValid = true;
				}
			}
		}
	}

	/**
	 * One watcher instance per field, identified by the view id captured at construction and
	 * dispatched in afterTextChanged.
	 */
	private class SmimeTextWatcher implements TextWatcher {
		private int viewId;

		public SmimeTextWatcher(int viewId) {
			this.viewId = viewId;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			switch (viewId) {
			case R.id.smime_create_certificate_name:
				// Deleting from the Editable re-invokes this watcher; on that pass the length
				// equals the limit, delete removes nothing and nothing further is edited. Pasting
				// 105 characters into the name leaves the first 100.
				if (s.length() >= nameMaxLength) {
					s.delete(nameMaxLength, s.length());
				}
				checkName();
				break;
			case R.id.smime_create_certificate_email:
				if (s.length() >= emailMaxLength) {
					s.delete(emailMaxLength, s.length());
				}
				checkEmail();
				break;
			case R.id.smime_create_certificate_organization:
				if (s.length() >= organizationMaxLength) {
					s.delete(organizationMaxLength, s.length());
				}
				// Organization is only trimmed to its limit and has no validity check.
				break;
			case R.id.smime_create_certificate_validity_value:
				checkValidity();
				break;
			case R.id.smime_create_certificate_password:
				checkPassword();
				break;
			case R.id.smime_create_certificate_confirm_password:
				checkPassword();
				break;
			}

			// Runs after every edit to any watched field, so the Save state always reflects the
			// latest flags.
			if (isFormValid()) {
				saveButton.setEnabled(true);
			} else {
				saveButton.setEnabled(false);
			}
		}
	}

	private void showProgress(int resId) {
		// Hides any visible dialog first, then reuses the single ProgressDialog instance with the
		// new message.
		hideProgress();

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		String msg = getResources().getString(resId);
		progressDialog.setMessage(msg);
		// The back key can dismiss the dialog, but a touch outside it cannot; dismissing it does
		// not stop the task.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	private void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private class CreateCertificateAsyncTask extends
			AsyncTask<Void, Void, SmimeCertificateGenerator.CertResult> {
		@Override
		protected void onPreExecute() {
			showProgress(R.string.msg_webstorage_create);
		}

		@Override
		protected synchronized SmimeCertificateGenerator.CertResult doInBackground(Void... params) {
			boolean isDefaultKeySize = (keySizeSpinner
					.getSelectedItemPosition() == defaultKeySizeIndex) ? true
					: false;
			boolean isDefaultValidity = (validityTypeSpinner
					.getSelectedItemPosition() == defaultValidityTypeIndex) ? true
					: false;
			// Name, email and organization are trimmed; the password is passed as typed, matching
			// how checkPassword compared it.
			CertificateInfo certInfo = new CertificateInfo(nameEdit.getText()
					.toString().trim(), emailEdit.getText().toString().trim(),
					organizationEdit.getText().toString().trim(),
					isDefaultKeySize, isDefaultValidity,
					Integer.parseInt(validityValueEdit.getText().toString()
							.trim()), passwordEdit.getText().toString());
			SmimeCertificateGenerator.CertResult certResult = SmimeCertificateGenerator
					.generateCertificate(certInfo);

			// A FAIL_UNKNOWN result triggers exactly one more attempt with the same
			// CertificateInfo; whatever the second call returns, including null, is passed on
			// unchanged.
			if (certResult != null
					&& certResult.getResultType().equals(
							SmimeCertificateGenerator.CreateCertResultType.FAIL_UNKNOWN)) { // retry once
				SmimeLog.d("Smime Certificate Generation Failed!!");
				certResult = SmimeCertificateGenerator
						.generateCertificate(certInfo);
			}
			return certResult;
		}

		@Override
		protected void onPostExecute(SmimeCertificateGenerator.CertResult certResult) {
			showResult(certResult);
		}

		protected void showResult(SmimeCertificateGenerator.CertResult certResult) {
			// Every outcome first removes the progress dialog, whether it then finishes the
			// activity or keeps it open.
			hideProgress();
			// A null result gets the same generic failure toast as FAIL_UNKNOWN and also closes
			// the screen.
			if (certResult == null) {
				ToastEx.showToast(
						SmimeCreateCertificateActivity.this,
						getResources().getString(
								R.string.toast_cannot_create_certificate));
				finish();
				return;
			}

			switch (certResult.getResultType()) {
			case SUCCESS:
				// The toast text is built from the generator's returned file name, inserted into
				// the format string with String.format.
				if (certResult.isExternalStorage()) {
					ToastEx.showToast(
							SmimeCreateCertificateActivity.this,
							String.format(getResources().getString(
									R.string.cert_saved_to_internal_storage),
									certResult.getFileName()));
				} else {
					ToastEx.showToast(
							SmimeCreateCertificateActivity.this,
							String.format(getResources().getString(
									R.string.sp_toast_certificate_saved_to_sdcard),
									certResult.getFileName()));
				}
				finish();
				break;
			case FAIL_UNMOUTED:
				ToastEx.showToast(SmimeCreateCertificateActivity.this,
						getResources().getString(R.string.unMountedMsg));
				finish();
				break;
			case FAIL_MEMORY_FULL:
				// Does not finish here; the dialog's OK button finishes the activity.
				showStorageFullDialog();
				break;
			case FAIL_EXIST:
				// Reports the trimmed name that was already taken, keeps the screen open and
				// re-enables only Cancel. Save stays disabled until a further edit makes the
				// watcher re-evaluate the form.
				ToastEx.showToast(
						SmimeCreateCertificateActivity.this,
						String.format(getResources().getString(
								R.string.sp_toast_cert_already_exists), 
								nameEdit.getText().toString().trim()));
				cancelButton.setEnabled(true);
				nameEdit.requestFocus();
				break;
			case FAIL_UNKNOWN:
				ToastEx.showToast(
						SmimeCreateCertificateActivity.this,
						getResources().getString(
								R.string.toast_cannot_create_certificate));
				finish();
				break;
			case FAIL_ARGUMENT:
				ToastEx.showToast(
						SmimeCreateCertificateActivity.this,
						getResources().getString(
								R.string.toast_cannot_create_certificate));
				finish();
				break;
			default:
				ToastEx.showToast(
						SmimeCreateCertificateActivity.this,
						getResources().getString(
								R.string.toast_cannot_create_certificate));
				finish();
				break;
			}
		}
	}
}
