/*
 * Controls two log switches. The Exchange log state is owned by another component and is read and
 * changed through the LOG_ACTIVITY intent. The Email log state is stored in EmailCommonPreferences
 * and applied through Util.setLogStatusToEmailUI. Request 1 queries the Exchange state when the
 * fragment is created, and its result sets the Exchange checkbox. Request 2 sends a new enabled
 * value, and its result is ignored. An options menu item resets both switches to their defaults.
 */
package com.lge.email.ui.setupwizard.hd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.lge.email.R;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.SharedPrefDefaultValues;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.Util;

public class HdFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
    /**
     * The lock is static, so calls to Util.setLogStatusToEmailUI are serialized across all
     * instances of this fragment.
     */
    private static final Object syncLock = new Object();

    private CheckBoxPreference easLogPref;
    private CheckBoxPreference defaultLogPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LGEmailLog.d("---onCreate---");
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting_hidden);
        // The query is sent before the preferences are bound. It is safe because the checkbox is
        // only used later, in onActivityResult, by which time binding has finished.
        openLogActivity();
        bindLogPreferences();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never invoked, and the reset
        // item would not appear.
        setHasOptionsMenu(true);
    }

    private void bindLogPreferences() {
        EmailCommonPreferences pref = EmailCommonPreferences.getPreferences();

        easLogPref = (CheckBoxPreference) findPreference("EASLog");
        easLogPref.setTitle("Exchange Log");
        easLogPref.setOnPreferenceChangeListener(this);

        defaultLogPref = (CheckBoxPreference) findPreference("DefaultLog");
        defaultLogPref.setTitle("Email Log");
        defaultLogPref.setOnPreferenceChangeListener(this);

        // Only the Email log box is loaded from local storage. The Exchange box waits for the
        // request 1 result.
        boolean val = pref.getBooleanValue("DefaultLog", SharedPrefDefaultValues.sDefaultLogEnableEmail);
        defaultLogPref.setChecked(val);
    }

    public void openLogActivity() {
        Intent intent = new Intent("com.lge.exchange.LOG_ACTIVITY");
        intent.setData(Uri.parse("eas://com.lge.exchange/logcontroller"));
        intent.putExtra("request", 1);

        startActivityForResult(intent, 1);
    }

    public void requestLogEnabled(boolean requestValue) {
        Intent intent = new Intent("com.lge.exchange.LOG_ACTIVITY");
        intent.setData(Uri.parse("eas://com.lge.exchange/logcontroller"));
        intent.putExtra("request", 2);
        intent.putExtra("enabled", requestValue);

        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the query result is handled. On RESULT_OK a missing "enabled" extra counts as true,
        // and a cancelled or failed result leaves the checkbox unchanged.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                easLogPref.setChecked(data.getBooleanExtra("enabled", true));
            }
        }
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        String key = pref.getKey();

        if ("EASLog".equals(key)) {
            // The new state is forwarded as request 2. The checkbox shows it right away because
            // this method returns true.
            requestLogEnabled((Boolean) newValue);
        } else if ("DefaultLog".equals(key)) {
            applyDefaultLog((Boolean) newValue);
        }
        // Returning true lets the framework also apply and persist the checkbox change under its
        // own key.
        return true;
    }

    private void applyDefaultLog(boolean val) {
        EmailCommonPreferences pref = EmailCommonPreferences.getPreferences();

        defaultLogPref.setChecked(val);
        pref.setBooleanValue("DefaultLog", val);
        // The stored value is written before the update call, so setLogStatusToEmailUI runs after
        // the new value is saved.
        synchronized (syncLock) {
            Util.setLogStatusToEmailUI();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
       inflater.inflate(R.menu.setting_option, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_reset:
                resetLogDefaults();
                break;
        }
        // Returning false lets normal menu processing continue after the reset.
        return false;
    }

    public void resetLogDefaults() {
        EmailCommonPreferences pref = EmailCommonPreferences.getPreferences();

        easLogPref.setChecked(SharedPrefDefaultValues.sDefaultLogEnableEas);
        // The box stays enabled whatever the default, so the user can switch it back on.
        easLogPref.setEnabled(true);
        requestLogEnabled(SharedPrefDefaultValues.sDefaultLogEnableEas);//for resetting the log status in EAS side

        defaultLogPref.setChecked(SharedPrefDefaultValues.sDefaultLogEnableEmail);
        defaultLogPref.setEnabled(true);
        pref.setBooleanValue("DefaultLog", SharedPrefDefaultValues.sDefaultLogEnableEmail);

        synchronized (syncLock) {
            Util.setLogStatusToEmailUI();
        }
    }
}
