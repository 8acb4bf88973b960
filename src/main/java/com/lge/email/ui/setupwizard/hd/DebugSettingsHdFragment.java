/*
 * A hidden preference screen for developer test switches and values. Each preference is bound to
 * this fragment as its change listener, and every value is written to EmailCommonPreferences under
 * its own storage key, which is sometimes different from the preference key. The checked states
 * and summaries are then rebuilt from storage by refreshPreferenceValues, both on resume and after
 * most changes. Some changes also have side effects: a battery level check runs immediately, and
 * two switches close every activity.
 */
package com.lge.email.ui.setupwizard.hd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.lge.android.emailcommon.log.LogUtils;
import com.lge.email.R;
import com.lge.email.controller.ActivityController;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.receiver.BatteryLevelReceiver;

public class DebugSettingsHdFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

    /**
     * Holds the attaching activity so that the battery-level change can pass a Context to
     * BatteryLevelReceiver.
     */
    private Context appContext;

    private CheckBoxPreference roamingStatusPref;
    private CheckBoxPreference developingFunctionPref;
    private CheckBoxPreference tabletModePref;
    private CheckBoxPreference emotionalUiPref;
    private CheckBoxPreference stackingLayoutPref;
    private CheckBoxPreference selectionAnimationPref;

    private CheckBoxPreference starFlagAnimPref;
    private CheckBoxPreference autoScrollPref;
    private EditTextPreference truncationSizePref;

    private EditTextPreference batteryLawLevelPref;
    private EditTextPreference daySyncDebugPref;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        appContext = activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        LGEmailLog.d("---onCreate---");
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.hidden_fragment_test_settings);
        // Binding must follow addPreferencesFromResource, because findPreference can only find
        // keys that the XML has already added.
        bindPreferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from storage on every resume, so the screen reflects values changed elsewhere
        // while it was hidden.
        refreshPreferenceValues();
    }

    /**
     * Every preference declared in the fields is looked up and given this fragment as its
     * listener. A key that is missing from the XML would make the setter call fail here.
     */
    private void bindPreferences() {
        roamingStatusPref = (CheckBoxPreference)findPreference("roaming_status");
        roamingStatusPref.setOnPreferenceChangeListener(this);
        truncationSizePref = (EditTextPreference)findPreference("test_eas_policy_truncation_size");
        truncationSizePref.setOnPreferenceChangeListener(this);
        batteryLawLevelPref = (EditTextPreference)findPreference("test_battery_law_level");
        batteryLawLevelPref.setOnPreferenceChangeListener(this);
        developingFunctionPref = (CheckBoxPreference)findPreference("developing_function");
        developingFunctionPref.setOnPreferenceChangeListener(this);

        starFlagAnimPref = (CheckBoxPreference) findPreference("enable_star_flag_anim");
        starFlagAnimPref.setOnPreferenceChangeListener(this);
        autoScrollPref = (CheckBoxPreference) findPreference("enable_auto_scroll_and_expand");
        autoScrollPref.setOnPreferenceChangeListener(this);

        tabletModePref = (CheckBoxPreference)findPreference("tablet_mode");
        tabletModePref.setOnPreferenceChangeListener(this);

        emotionalUiPref = (CheckBoxPreference)findPreference("emotional_ui");
        emotionalUiPref.setOnPreferenceChangeListener(this);

        stackingLayoutPref = (CheckBoxPreference)findPreference("stacking_layout_memory");
        stackingLayoutPref.setOnPreferenceChangeListener(this);

        selectionAnimationPref = (CheckBoxPreference)findPreference("selection_animation");
        selectionAnimationPref.setOnPreferenceChangeListener(this);

        daySyncDebugPref = (EditTextPreference) findPreference("day_to_sync_debug_mode");
        daySyncDebugPref.setOnPreferenceChangeListener(this);

    }

    /**
     * Each block is guarded against a null field, reads the stored value with its own default and
     * pushes it into the UI. Storage keys are mapped as follows: roaming_status to
     * roaming_change_test, developing_function to enable_developing_function, tablet_mode to
     * enable_tablet_mode, emotional_ui to enable_emotional_ui, selection_animation to
     * enable_selection_animation, and day_to_sync_debug_mode to DayToSyncDebugModeEx.
     */
    private void refreshPreferenceValues() {
        if (roamingStatusPref != null) {
            boolean status = EmailCommonPreferences.getPreferences().getBooleanValue("roaming_change_test",
                    false);
            roamingStatusPref.setChecked(status);
        }

        if (truncationSizePref != null) {
            int truncationSize = EmailCommonPreferences.getPreferences().getIntValue("truncation_size_test",
                    -200);
            // The truncation preference has no checkbox, so the summary is its only display of the
            // stored value, with -200 shown as the default when nothing is stored.
            truncationSizePref.setSummary("Current value : " + truncationSize + " / default value : -200");
        }

        if (batteryLawLevelPref != null) {
            int batteryLevel = EmailCommonPreferences.getPreferences().getIntValue("battery_law_level_test",
                    -1);
            batteryLawLevelPref.setSummary("Current level : " + batteryLevel + " / default value : -1");
        }

        if (developingFunctionPref != null) {
            boolean status = EmailCommonPreferences.getPreferences().getBooleanValue(
                    "enable_developing_function", false);
            developingFunctionPref.setChecked(status);


            // Overwrites any XML summary on every refresh, warning that applying the change closes
            // the app; onPreferenceChange does this through finishAllActivity.
            developingFunctionPref.setSummary("If applied, Email will be closed.");
        }

        if (tabletModePref != null) {
            boolean status = EmailCommonPreferences.getPreferences().getBooleanValue("enable_tablet_mode", false);
            tabletModePref.setChecked(status);
        }

        if (emotionalUiPref != null) {
            boolean status = EmailCommonPreferences.getPreferences().getBooleanValue("enable_emotional_ui", true);
            emotionalUiPref.setChecked(status);
        }

        /* Day to sync hidden menu */

        if (daySyncDebugPref != null) {
            int daySyncDays = EmailCommonPreferences.getPreferences().getIntValue("DayToSyncDebugModeEx",
                    -1);
            daySyncDebugPref.setSummary(formatSyncDays(daySyncDays));
            // Copies the stored day count into the static LogUtils field on every refresh, so the
            // static value matches storage after resume and after each change here.
            LogUtils.sDayToSyncDebugMode =daySyncDays;
        }
        if(starFlagAnimPref != null){
            boolean status = EmailCommonPreferences.getPreferences().getBooleanValue(
                    "enable_star_flag_anim", true);
            starFlagAnimPref.setChecked(status);
        }
        if(autoScrollPref != null){
            boolean status = EmailCommonPreferences.getPreferences().getBooleanValue(
                    "enable_auto_scroll_and_expand", true);
            autoScrollPref.setChecked(status);
        }
        if(stackingLayoutPref != null){
            boolean status = EmailCommonPreferences.getPreferences().getBooleanValue(
                    "stacking_layout_memory", false);
            stackingLayoutPref.setChecked(status);
        }
        if(selectionAnimationPref != null){
            boolean status = EmailCommonPreferences.getPreferences().getBooleanValue(
                    "enable_selection_animation", true);
            selectionAnimationPref.setChecked(status);
        }
    }

    /**
     * Returns false in every case, which tells the Preference framework not to save or apply the
     * new value itself. The only persisted copy is the one in EmailCommonPreferences, and the UI
     * is updated by hand, mostly through refreshPreferenceValues.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();

        if ("roaming_status".equals(key)) {
            boolean status = (Boolean) newValue;
            EmailCommonPreferences.getPreferences().setBooleanValue(
                    "roaming_change_test", status);
            refreshPreferenceValues();
        }
        else if ("test_eas_policy_truncation_size".equals(key)) {
            // The trimmed text is stored as an int, and the summary is updated directly with the
            // trimmed text instead of through refreshPreferenceValues.
            String mNewValue = newValue.toString().trim();
            int truncationValue;
            try {
                truncationValue = Integer.parseInt(mNewValue);
            } catch (NumberFormatException e) {
                return false;
            }
            EmailCommonPreferences.getPreferences().setIntValue(
                    "truncation_size_test", truncationValue);
            truncationSizePref.setSummary("Current value : " + mNewValue + " / default value : -200");
        }
        else if ("test_battery_law_level".equals(key)) {
            // Starts at -1 so that text which fails to parse stores the default level; for example
            // "abc" stores -1 and " 15 " stores 15.
            int batteryValue=-1;
            try {
                batteryValue = Integer.parseInt(newValue.toString().trim());
            }catch(Exception e){
                e.printStackTrace();
            }

            EmailCommonPreferences.getPreferences().setIntValue(
                    "battery_law_level_test", batteryValue);
            batteryLawLevelPref.setSummary("Current level : " + batteryValue + " / default value : -1");
            // Runs the battery check at once with the new level and 100, so the effect of the test
            // level can be seen without waiting for a real battery change.
            BatteryLevelReceiver.checkBatteryLevel(appContext, batteryValue, 100);
        }

        else if ("developing_function".equals(key)) {
            boolean status = (Boolean) newValue;
            EmailCommonPreferences.getPreferences().setBooleanValue(
                    "enable_developing_function", status);
            refreshPreferenceValues();
            // The value is saved before all activities are finished, so the new setting is already
            // stored when the app starts again.
            ActivityController.get().finishAllActivity();
        }

        else if ("tablet_mode".equals(key)) {
            boolean status = (Boolean) newValue;
            EmailCommonPreferences.getPreferences().setBooleanValue(
                    "enable_tablet_mode", status);
            refreshPreferenceValues();
        }

        else if ("emotional_ui".equals(key)) {
            boolean status = (Boolean) newValue;
            EmailCommonPreferences.getPreferences().setBooleanValue(
                    "enable_emotional_ui", status);
            refreshPreferenceValues();
        }


        else if ("stacking_layout_memory".equals(key)) {
            boolean status = (Boolean) newValue;
            EmailCommonPreferences.getPreferences().setBooleanValue(
                    "stacking_layout_memory", status);
            refreshPreferenceValues();
        }
        else if ("selection_animation".equals(key)) {
            boolean status = (Boolean) newValue;
            EmailCommonPreferences.getPreferences().setBooleanValue(
                    "enable_selection_animation", status);
            refreshPreferenceValues();
        }
        /* Day to sync hidden menu */
        else if ("day_to_sync_debug_mode".equals(key)) {
            String mValue = newValue.toString().trim();
            // The raw value is clamped into the range 1 to 5, and anything else becomes -1. For
            // example "9" becomes 5, "3" stays 3, "0" or "-2" becomes -1, and unparsable text
            // keeps -1.
            int syncDays=-1;
            try {
                syncDays= Integer.parseInt(mValue);
            }catch(Exception e){
                e.printStackTrace();
            }

            if(syncDays>5){
                syncDays=5;
            }else if(syncDays<=0){
                syncDays=-1;
            }

            EmailCommonPreferences.getPreferences().setIntValue(
                    "DayToSyncDebugModeEx", syncDays);
            refreshPreferenceValues();
        }

		else if ("enable_star_flag_anim".equals(key)) {
            boolean status = (Boolean) newValue;
            EmailCommonPreferences.getPreferences().setBooleanValue(
                    "enable_star_flag_anim", status);
            refreshPreferenceValues();
        }
        else if ("enable_auto_scroll_and_expand".equals(key)) {
            boolean status = (Boolean) newValue;
            EmailCommonPreferences.getPreferences().setBooleanValue(
                    "enable_auto_scroll_and_expand", status);
            refreshPreferenceValues();
            ActivityController.get().finishAllActivity();
        }

        return false;
    }

    /**
     * Non-positive counts mean the debug override is off, so -1 shows "Use setting value" while 3
     * shows "3 years".
     */
    private String formatSyncDays(int days) {
        return (days <= 0) ? "Use setting value" : days + " years";
    }
}
