/*
 * A one-checkbox preference screen that turns saving of original MIME data on or off. onCreate
 * loads the XML and wires the checkbox, and onResume copies the stored "MimeData" flag into both
 * the checkbox and LogUtils.sSaveMimeData. A change writes the new flag to EmailCommonPreferences
 * and then runs the same refresh. The stored preference is therefore the single source of truth,
 * and the checkbox and static flag always mirror it.
 */
package com.lge.email.ui.setupwizard.hd;

import android.app.Activity;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.lge.android.emailcommon.log.LogUtils;
import com.lge.email.R;
import com.lge.email.global.EmailCommonPreferences;

public class SaveMimeDataFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

	private CheckBoxPreference mSaveMimePreference = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.hidden_fragment_save_mime);

		setupSaveMimePreference();
	}

	@Override
	public void onResume() {
		super.onResume();

		refreshSaveMimeState();
	}

	private void setupSaveMimePreference() {
		// The XML loaded in onCreate must define a preference with key "save_mime", or the calls
		// below fail on a null reference.
		mSaveMimePreference = (CheckBoxPreference) findPreference("save_mime");
		mSaveMimePreference.setTitle("Save original MIME data");
		mSaveMimePreference.setSummary("This function should check if it is necessary to use"
				+ " because once checked, it is going to give effect to performance and"
				+ " twice consumption of data. So, please uncheck this function after complete testing");
		mSaveMimePreference.setOnPreferenceChangeListener(this);
	}

	private void refreshSaveMimeState() {
		EmailCommonPreferences pref = EmailCommonPreferences.getPreferences();
		// Defaults to false when the flag was never stored, so saving is off until turned on here.
		boolean flag = pref.getBooleanValue("MimeData", false);

		// Guards a refresh that runs before setupSaveMimePreference has assigned the field.
		if (mSaveMimePreference != null) {
			mSaveMimePreference.setChecked(flag);
		}

		// The static field is the switch other code reads, so it is updated on every resume as
		// well as on every change.
		LogUtils.sSaveMimeData = flag;
		return;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();

		if ("save_mime".equals(key)) {
			boolean flag = ((Boolean) newValue).booleanValue();

			EmailCommonPreferences pref = EmailCommonPreferences.getPreferences();
			pref.setBooleanValue("MimeData", flag);
			refreshSaveMimeState();
		}
		// Returning false stops the framework from applying the value itself; the checkbox state
		// comes only from refreshSaveMimeState, which already set it from the stored flag.
		return false;
	}
}
