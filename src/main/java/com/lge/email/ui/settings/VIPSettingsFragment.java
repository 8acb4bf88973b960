/*
 * Shows the VIP mail settings screen. Its toggles and summaries are kept in step with two stores:
 * a "vip_notification" boolean in EmailCommonPreferences, and the notification channel whose id is
 * String.valueOf(NOTI_CHANNEL_VIP), which holds sound, vibration and importance. onCreate inflates the XML
 * preferences and wires this fragment as their listener. onResume reloads every value and enables
 * or disables sound and vibration by channel importance. Clicks that open another screen go
 * through Callback.onNextPreferencePanel, so the host must call setCallback. The reset menu item
 * opens a confirm dialog, and its callback restores defaults and reloads the screen.
 */
package com.lge.email.ui.settings;

import android.app.NotificationManager;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lge.email.R;
import com.lge.email.data.NotiAndPendingIDConstants;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.permission.PermissionHelper;
import com.lge.email.ui.IBasicEventForFragment;
import com.lge.email.ui.SettingSwitchPreference;
import com.lge.email.ui.settings.customDialog.ResetSettingOptionsAlertDialog;
import com.lge.email.util.CustomVibrateTypeUtil;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.NotificationUtil;
import com.lge.email.util.SettingsUtil;

public class VIPSettingsFragment extends PreferenceFragment implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, IBasicEventForFragment,
        ResetSettingOptionsAlertDialog.IResetOptionsCallback {

    /**
     * These keys must match the keys in R.xml.vip_settings_preference, because findPreference
     * returns null for a key that is not in the loaded hierarchy.
     */
    private static final String PREFERENCE_NOTI_CATEGORY = "vip_notifications_category";

    private static final String PREFERENCE_VIP_NOTIFICATION = "vip_notifications_pref";

    private static final String PREFERENCE_VIP_NOTI_SOUND = "vip_notifications_sound_pref";

    private static final String PREFERENCE_VIP_NOTI_VIBRATE_TYPE = "vip_vibrate_type_pref";

    private static final String PREFERENCE_VIP_List = "vip_list_pref";

    private static final String PREFERENCE_VIP_NOTI_CHANNEL_VIBRATE = "vip_channel_vibrate_pref";

    private PreferenceCategory mVIPNotiCategory;
    private SettingSwitchPreference mVIPNotification;

    private Preference mVIPNotiSound;
    private Preference mVIPListPref;
    private SettingSwitchPreference mVIPNotiVibrate;

    /**
     * Assigned in onCreate. Every load method and onPreferenceChange reads it, so none of them may
     * run before onCreate.
     */
    private EmailCommonPreferences mGeneralPref = null;

    /**
     * Never null: it starts as the no-op instance and setCallback maps null back to it, so
     * onPreferenceClick can call it without a check.
     */
    private Callback mCallback = EmptyCallback.INSTANCE;

    /**
     * Stateless no-op used until a host registers, so clicks that would open another panel do
     * nothing.
     */
    private static class EmptyCallback implements Callback {
        public static final Callback INSTANCE = new EmptyCallback();

        @Override
        public void onNextPreferencePanel(Class fragmentClass) {

        }
    }

    public interface Callback {
        public void onNextPreferencePanel(Class fragmentClass);
    }

    public void setCallback(Callback callback) {
        mCallback = (callback == null) ? EmptyCallback.INSTANCE : callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be inflated before initPrefComponent looks them up by key;
        // otherwise every findPreference returns null.
        addPreferencesFromResource(R.xml.vip_settings_preference);

        mGeneralPref = EmailCommonPreferences.getPreferences();

        initPrefComponent();
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no breadcrumb in this activity, the action bar shows the up arrow and the VIP
        // title; otherwise the breadcrumb shows the title.
        SettingsBreadCrumb breadCrumb = SettingsBreadCrumb.get(getActivity());
        if (breadCrumb == null) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getActionBar().setDisplayShowHomeEnabled(false);
            getActivity().getActionBar().setDisplayShowTitleEnabled(true);
            getActivity().getActionBar().setTitle(getString(R.string.menu_title_vip));
        } else {
            breadCrumb.showBreadCrumb(getString(R.string.menu_title_vip), null);
        }
        
        if (CustomVibrateTypeUtil.isSupportCustomPatternOfVibrateType()){
            CustomVibrateTypeUtil.modifyJsonData(getActivity(), -1);
        }

        // Runs on every resume, so values changed in other panels or in the system channel
        // settings show up on return. Importance is applied after loading so the enabled state
        // reflects the current channel.
        loadPreferenceComponent();
        updateNotificationSettingByImportance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // setting for onCreateOptionsMenu
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        SettingsBreadCrumb breadCrumb = SettingsBreadCrumb.get(getActivity());
        LGEmailLog.i(" --onCreateOptionsMenu() :: breadcrumb = " + breadCrumb);
        if (breadCrumb != null) {
            // A menu is inflated only when a breadcrumb exists and gives a real resource id; -1
            // means no menu.
            final int resource = breadCrumb.getOptionMenuId(false);
            if (resource != -1) {
                inflater.inflate(resource, menu);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LGEmailLog.i("[onOptionsItemSelected]-- item id : " + item.getItemId());
        switch (item.getItemId()) {
            // The dialog is given this fragment, and confirming it comes back as
            // onClickResetSettingsAlertDlgButton. The method returns false even after handling the
            // reset item.
            case R.id.option_menu_reset:
            	ResetSettingOptionsAlertDialog
                .newInstance(this).show(getFragmentManager(),
                		ResetSettingOptionsAlertDialog.TAG);
                break;
        }
        return false;
    }

    private void initPrefComponent() {
        mVIPListPref = findPreference(PREFERENCE_VIP_List);
        if (mVIPListPref != null) {
            mVIPListPref.setOnPreferenceClickListener(this);
        }

        /* Notification - Start */
        mVIPNotiCategory = (PreferenceCategory) findPreference(PREFERENCE_NOTI_CATEGORY);

        mVIPNotification = (SettingSwitchPreference) findPreference(PREFERENCE_VIP_NOTIFICATION);
        if (mVIPNotification != null) {
            mVIPNotification.setOnPreferenceChangeListener(this);
        }

        mVIPNotiSound = findPreference(PREFERENCE_VIP_NOTI_SOUND);
        if (mVIPNotiSound != null) {
            mVIPNotiSound.setOnPreferenceClickListener(this);
        }

        mVIPNotiVibrate = (SettingSwitchPreference) findPreference(PREFERENCE_VIP_NOTI_CHANNEL_VIBRATE);
        // The vibrate switch is kept only when it is found and the device has a vibrator.
        // Otherwise it is removed from the category and the field is nulled, which is why later
        // code checks mVIPNotiVibrate for null.
        if (mVIPNotiVibrate != null && SettingsUtil.hasVibrator(getContext())) {
            mVIPNotiVibrate.setOnPreferenceChangeListener(this);
        } else {    // No support vibrator
            mVIPNotiCategory.removePreference(mVIPNotiVibrate);
            mVIPNotiVibrate = null;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final String key = preference.getKey();

        // When checkVIPListItem is true and checkContactOnDemandPermission returns false, only the
        // request (code 1) is logged and no panel opens. In every other case VIPListFragment is
        // shown.
        if (PREFERENCE_VIP_List.equals(key)) {
            if(SettingsUtil.checkVIPListItem() && !PermissionHelper.checkContactOnDemandPermission(getActivity(), SettingsConstants.REQUEST_CODE_READ_CONTACT_FOR_VIPLIST)) {
                LGEmailLog.d("[RuntimePermission][Settings] requestPermissions .. / requestCode =  1");
            } else {
                mCallback.onNextPreferencePanel(VIPListFragment.class);
            }
        } else if (PREFERENCE_VIP_NOTI_VIBRATE_TYPE.equals(key)) {
            mCallback.onNextPreferencePanel(VibrateTypeList.class);
        } else if (PREFERENCE_VIP_NOTI_SOUND.equals(key)) {
            mCallback.onNextPreferencePanel(SettingsFullScreenMenuFragment.class);
        }

        // Returning false leaves the preference's default click handling in place.
        return false;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final String key = preference.getKey();

        if (PREFERENCE_VIP_NOTIFICATION.equals(key)) {
            // Switch preferences deliver a Boolean. The value is saved first and then the switch
            // is reloaded from the store, so it always shows what was saved.
            boolean set = (Boolean) newValue;
            mGeneralPref.setBooleanValue("vip_notification", set);
            loadNotificationPreference();
        } else if (PREFERENCE_VIP_NOTI_CHANNEL_VIBRATE.equals(key)){
            boolean set = (Boolean) newValue;
            // Vibration is saved on the notification channel, not in shared preferences, and the
            // switch is then read back from the channel.
            NotificationUtil.setChannelVibrateOn(GlobalEnvironment.getApplicationContext(),
                    String.valueOf(NotiAndPendingIDConstants.NOTI_CHANNEL_VIP), set);
            loadNotiVibratePreference();
        } else {
            return false;
        }
        // True accepts the change. Unknown keys return false, which rejects it.
        return true;
    }

    @Override
    public boolean onBackPressed() {
        LGEmailLog.i("[lifecycle]--onBackPressed() ");

        // The fragment removes itself and pops the back stack only while it is attached. The
        // return value is true either way, meaning the back press counts as handled.
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commit();
            getFragmentManager().popBackStackImmediate();
        }
        return true;
    }

    private void loadPreferenceComponent() {
        loadNotificationPreference();
        loadNotiSoundPreference();
        loadNotiVibratePreference();
    }

    private void loadNotificationPreference() {
        // getNewMailNotification supplies the value when "vip_notification" was never saved.
        boolean isSet = mGeneralPref.getBooleanValue("vip_notification",
                SettingsDefaultValues.getNewMailNotification());
        mVIPNotification.setChecked(isSet);
    }

    private void loadNotiSoundPreference() {
        // The ringtone title is read from the notification channel's sound Uri;
        // an empty Uri means the silent ringtone.
        Uri soundUri = NotificationUtil.getChannelSoundUri(GlobalEnvironment.getApplicationContext(),
                String.valueOf(NotiAndPendingIDConstants.NOTI_CHANNEL_VIP));
        // A null channel Uri leaves the summary as it was. Uri.EMPTY shows the silent label. If
        // getRingtone returns null, the summary is set to an empty string.
        if (soundUri != null) {
            Resources r = GlobalEnvironment.getApplicationContext().getResources();
            if (Uri.EMPTY.equals(soundUri)) {
                mVIPNotiSound.setSummary(r.getString(R.string.ringtone_silent));
            } else {
                String tempString = "";
                Ringtone tempRingtone = RingtoneManager.getRingtone(
                        GlobalEnvironment.getApplicationContext(), soundUri);
                if (tempRingtone != null) {
                    AudioAttributes tempAA = new AudioAttributes.Builder().setUsage(
                            AudioAttributes.USAGE_NOTIFICATION).build();
                    tempRingtone.setAudioAttributes(tempAA);
                    tempString = tempRingtone.getTitle(GlobalEnvironment.getApplicationContext());
                    LGEmailLog.i("[Email_Ringtone][VIP] :: RingtoneManager.isDefault : "
                            + RingtoneManager.isDefault(soundUri) + " / getTitle : " + tempString);
                }
                mVIPNotiSound.setSummary(tempString);
            }
        }
    }

    private void loadNotiVibratePreference() {
        if (mVIPNotiVibrate != null) {
            boolean isSet = NotificationUtil.getChannelVibrateOn(GlobalEnvironment.getApplicationContext(),
                    String.valueOf(NotiAndPendingIDConstants.NOTI_CHANNEL_VIP));
            mVIPNotiVibrate.setChecked(isSet);
        }
    }

    private void updateNotificationSettingByImportance() {
        int importance = NotificationUtil.getChannelImportance(GlobalEnvironment.getApplicationContext(),
                String.valueOf(NotiAndPendingIDConstants.NOTI_CHANNEL_VIP));

        // These are the Android importance constants (NONE 0, MIN 1, LOW 2, DEFAULT 3, HIGH 4).
        // For example, importance 2 disables sound and vibrate, and 3 enables them. An unspecified
        // importance (-1000) also falls into the disabled branch.
        if (importance <= NotificationManager.IMPORTANCE_LOW) {
            // none, min, low
            mVIPNotiSound.setEnabled(false);
            if (mVIPNotiVibrate != null) {
                mVIPNotiVibrate.setEnabled(false);
            }
        } else {
            // high, max, default
            mVIPNotiSound.setEnabled(true);
            if (mVIPNotiVibrate != null) {
                mVIPNotiVibrate.setEnabled(true);
            }
        }
    }

	@Override
	public void onClickResetSettingsAlertDlgButton() {
		// General items are reset, then the channel is replaced by one built with default values
		// for the same id. The switches and summary are reloaded only after both stores hold the
		// defaults, so they show the reset values.
		SettingsUtil.resetGeneralItemsToDefault(false);
        NotificationUtil.updateChannelOption(GlobalEnvironment.getApplicationContext(), 
        		NotificationUtil
                .getChannelWithDefaultValue(
                        GlobalEnvironment.getApplicationContext(),
                        String.valueOf(NotiAndPendingIDConstants.NOTI_CHANNEL_VIP)));
        loadPreferenceComponent();
        FeatureLoggingUtil.sendMLTLog("Email_ResetSettings", "VIPSettings");
	}

}
