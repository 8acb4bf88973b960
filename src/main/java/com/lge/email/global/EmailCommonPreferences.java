/*
 * Keeps app-wide settings in one private SharedPreferences file through a lazily created
 * singleton, and defines the string key names that callers pass to its typed getters and setters.
 * The first getPreferences() call builds the instance from GlobalEnvironment's application
 * context, so GlobalEnvironment must have been initialised before then. Every setter commits
 * synchronously on the caller's thread. Writing an int under PREFERENCE_DEFAULT_ACCOUNT_KEY also
 * calls the static shortcut callback, if one has been registered. All other keys are stored
 * without side effects.
 */
package com.lge.email.global;

import android.content.Context;
import android.content.SharedPreferences;

public class EmailCommonPreferences {
    /**
     * The single instance. It stays null until the first getPreferences() call and is only
     * assigned inside that synchronized method.
     */
    private static EmailCommonPreferences sPreferences;

    /**
     * The backing store. It is bound once in the constructor and shared by every getter and setter
     * of the singleton.
     */
    private final SharedPreferences mSharedPreferences;

    /**
     * Name of the preference file. Because the instance is a singleton, every key in this class
     * lives in this one file.
     */
    private static final String PREFERENCES_NAME = "com.lge.email_general_preferences";

    public static final String LAST_ACCOUNT_USED = "lastAccountUsed";
    public static final String PREFERENCE_LAST_FOLDER = "lastFolder";
    public static final String PREFERENCE_SORT_CONVERSTAION = "PREF_CONV_KEY";
    public static final String PREFERENCE_VIP_NOTIFICATION = "vip_notification";
    public static final String PREFERENCE_VIP_NOTI_SOUND = "vip_noti_sound";
    public static final String PREFERENCE_VIP_NOTI_VIBRATE = "vip_noti_vibrate";
    public static final String PREFERENCE_SMART_FILTER_SETTING = "smart_filter_setting";
    public static final String PREFERENCE_CONVERSATION_VIEW = "conversation_view";
    public static final String PREFERENCE_SUPPORT_SPLIT_VIEW = "support_split_view";

    public static final String GLOBAL_FONT_SCALE = "globalFontScale";
    public static final String LIST_FONT_SCALE = "listFontScale";
    public static final String DEFAULT_EMAIL_LOG = "DefaultLog";
    public static final String DAY_TO_SYNC_DEBUG = "DayToSyncDebugModeEx";
    public static final String PREFERENCE_CURRENT_MAILBOX_PANE_STATUS = "current_mailbox_pane_status";
    public static final String FS_SPLITTER_FIRST_PANE = "fs_splitter_first";
    public static final String FS_SPLITTER_SECOND_PANE = "fs_splitter_second";
    public static final String SPLITVIEW_RIGHT_SPLITTER_X = "splitview_right_size";
    public static final String SPLITVIEW_LEFT_SPLITTER_X = "splitview_left_size";
    public static final String ENABLE_EMOTIONAL_UI= "enable_emotional_ui";
    public static final String ENABLE_SELECTION_ANIMATION = "enable_selection_animation";
    public static final String ENABLE_STAR_FLAG_ANIM = "enable_star_flag_anim";
    public static final String ENABLE_DEVELOPING_FUNCTION = "enable_developing_function";
    public static final String BATTERY_LAW_LEVEL_TEST = "battery_law_level_test";
    public static final String EAS_POLICY_TRUNCATION_SIZE_TEST = "truncation_size_test";
    public static final String ROAMING_CHANGE_TEST = "roaming_change_test";
    public static final String SAVE_MIMEDATA_IMAP_POP_DEBUG = "MimeData";
    public static final String WIDGET_BACKGROUND_WHITE = "widget_background_white";
    public static final String WIDGET_TRANSPARENCY = "widget_transparency";

    /**
     * Prefix for the R2G keys, joined at compile time. For example, R2G_USER_NAME becomes
     * "R2G_userName". R2G_ACCOUNT_INDEX below does not use the prefix and is stored as plain
     * "account_index".
     */
    public static final String R2G_KEY_PREFIX = "R2G_";
    public static final String R2G_USER_NAME = R2G_KEY_PREFIX + "userName";
    public static final String R2G_MAIL_ADDRESS = R2G_KEY_PREFIX + "mailAddress";
    public static final String R2G_ACCOUNT_NAME = R2G_KEY_PREFIX + "accountName";
    public static final String R2G_ACCOUNT_COUNT = R2G_KEY_PREFIX + "accountCount";
    /**
     * Unlike its neighbours this key has no R2G_ prefix. Anything that finds R2G keys by their
     * prefix will not match it.
     */
    public static final String R2G_ACCOUNT_INDEX = "account_index";
    public static final String R2G_INCOMMING_PROTOCOL_TYPE = R2G_KEY_PREFIX + "incommingProtocolType";
    public static final String R2G_SECURE_CONNECTION_INCOMMING = R2G_KEY_PREFIX + "needSecureConnectionForIncomming";
    public static final String R2G_INCOMMING_SERVER_ADDRESS = R2G_KEY_PREFIX + "incommingServerAddress";
    public static final String R2G_INCOMMING_LOGIN_ID = R2G_KEY_PREFIX + "incommingLoginID";
    public static final String R2G_INCOMMING_LOGIN_PASSWORD = R2G_KEY_PREFIX + "incommingLoginPassword";
    public static final String R2G_INCOMMING_SERVER_PORT = R2G_KEY_PREFIX + "incommingServerPort";
    public static final String R2G_OUTGOING_SERVER_ADDRESS = R2G_KEY_PREFIX + "outgoingServerAddress";
    public static final String R2G_SECURE_CONNECTION_OUTGOING = R2G_KEY_PREFIX + "needSecureConnectionForOutgoing";
    public static final String R2G_OUTGOING_LOGIN_ID =R2G_KEY_PREFIX + "outgoingLoginID";
    public static final String R2G_OUTGOING_LOGIN_PASSWORD = R2G_KEY_PREFIX + "outgoingLoginPassword";
    public static final String R2G_OUTGOING_SERVER_PORT = R2G_KEY_PREFIX + "outgoingServerPort";
    public static final String R2G_AUTHENTICATION_TYPE = R2G_KEY_PREFIX + "authenticationType";
    public static final String R2G_EAS_SYNC_EMAIL = R2G_KEY_PREFIX + "easSyncEmail";
    public static final String R2G_EAS_SYNC_CONTACTS = R2G_KEY_PREFIX + "easSyncContacts";
    public static final String R2G_EAS_SYNC_CALENDAR = R2G_KEY_PREFIX + "easSyncCalendar";
    public static final String R2G_EAS_SYNC_TASK = R2G_KEY_PREFIX + "easSyncTask";
    public static final String R2G_EAS_SYNC_SMS = R2G_KEY_PREFIX + "easSyncSMS";
    public static final String POLICY_DELETE_ACCOUNT_KEY = "polocy_delete_primary_key";
    public static final int POLICY_DELETE_ACCOUNT_NONE = -2;

    public static final String NATIVE_IMAGE_CAPTURE_URI = "native_image_capture_uri";
    public static final String PREFERENCE_CURRENT_COMBINED_BOX_TYPE = "current_combined_box_type";

    public static final String PREFERENCE_FILE_PATH_RELOAD_PRI = "file_path_for_reload_pri";
    public static final String PREFERENCE_FOLDER_ID = "folder_id";
    public static final String CHECK_SCREEN_SIZE = "check_screen_size";
    public static final String ENABLE_TABLET_MODE = "enable_tablet_mode";
    public static final String ENABLE_AUTO_SCROLL_AND_EXPAND = "enable_auto_scroll_and_expand";

    public static final String ENABLE_MEMORY_TEST = "stacking_layout_memory";

    public static final String SERVER_DRAFT_NO_SYNC_POPUP_DISPLAY_PREFERENCE = "server_draft_no_sync_popup_display";
    public static final String ST_SPLITTER_SECOND_PANE = "st_splitter_second";
    public static final String ST_SPLITTER_THIRD_PANE = "st_splitter_third";

    /**
     * The one registered shortcut listener, shared statically by everyone. It is null until
     * setEmailAppShortcutCallback runs, and setIntValue reads it.
     */
    private static IEmailAppShortcutCallback sEmailAppShortcutCallback;

    /**
     * Callback for shortcut setting.
     */
    public interface IEmailAppShortcutCallback {
        /**
         * Called synchronously from setIntValue on the writer's thread, after the new
         * default-account value has been committed.
         */
        public void callUpdateAppShortcut();
    }

    /**
     * The context comes from GlobalEnvironment.getApplicationContext(), which stays null until
     * GlobalEnvironment.init or setApplicationContext has run. In that case calling
     * getSharedPreferences on it throws NullPointerException.
     */
    private EmailCommonPreferences() {
        mSharedPreferences = GlobalEnvironment.getApplicationContext().getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Static synchronized locks on the class object. Two threads that race on the first call
     * therefore cannot both see null and create separate instances.
     */
    public synchronized static EmailCommonPreferences getPreferences() {
        if (sPreferences == null) {
            sPreferences = new EmailCommonPreferences();
        }

        return sPreferences;
    }

    /**
     * commit() blocks until the removal is written. Its boolean success result is not passed back
     * to the caller.
     */
    public void removeValue(String keyName) {
        mSharedPreferences.edit().remove(keyName).commit();
    }

    /**
     * Returns defaultValue when the key is absent. SharedPreferences throws ClassCastException if
     * the key holds a non-int value.
     */
    public int getIntValue(String keyName, int defaultValue) {
        return mSharedPreferences.getInt(keyName, defaultValue);
    }

    public void setIntValue(String keyName, int value) {
        // The value is committed before the callback runs, so a callback that reads the default
        // account sees the new value.
        mSharedPreferences.edit().putInt(keyName, value).commit();

        // equals is called on keyName, so a null keyName throws NullPointerException here, after
        // the commit has already happened. PREFERENCE_DEFAULT_ACCOUNT_KEY is declared further
        // down, but as a compile-time constant its position in the file does not matter.
        if (keyName.equals(EmailCommonPreferences.PREFERENCE_DEFAULT_ACCOUNT_KEY)
                && sEmailAppShortcutCallback != null) {
            sEmailAppShortcutCallback.callUpdateAppShortcut();
        }
    }

    /**
     * Returns defaultValue when the key is unset. A key that holds another type throws
     * ClassCastException.
     */
    public boolean getBooleanValue(String keyName, boolean defaultValue) {
        return mSharedPreferences.getBoolean(keyName, defaultValue);
    }

    public void setBooleanValue(String keyName, boolean value) {
        mSharedPreferences.edit().putBoolean(keyName, value).commit();
    }

    public String getStringValue(String keyName, String defaultValue) {
        return mSharedPreferences.getString(keyName, defaultValue);
    }

    /**
     * In SharedPreferences, putString with a null value removes the key, so later reads return the
     * caller's default.
     */
    public void setStringValue(String keyName, String value) {
        mSharedPreferences.edit().putString(keyName, value).commit();
    }

    /**
     * Same missing-key and type rules as the int getter, applied to floats.
     */
    public float getFloatValue(String keyName, float defaultValue){
        return mSharedPreferences.getFloat(keyName, defaultValue);
    }

    public void setFloatValue(String keyName, float value){
        mSharedPreferences.edit().putFloat(keyName, value).commit();
    }

    /**
     * True whenever the key is stored, even if its value equals a default. This lets callers tell
     * "never set" apart from "set to the default".
     */
    public boolean contatinKey(String keyName) {
        return mSharedPreferences.contains(keyName);
    }

    /*
     * DefaultAccountKey: changing it updates the app shortcut.
     */
    public static final String PREFERENCE_DEFAULT_ACCOUNT_KEY = "DefaultAccountKey";
    /**
     * Keys for saved horizontal positions, kept separately for portrait and landscape and for the
     * normal and extended variants.
     */
    public static final String PREFERENCE_FAB_PORTRAIT_POSX = "fab_portrait_pos_x";
    public static final String PREFERENCE_FAB_LANDSCAPE_POSX = "fab_landscape_pos_x";
    public static final String PREFERENCE_EXT_FAB_PORTRAIT_POSX = "ext_fab_portrait_pos_x";
    public static final String PREFERENCE_EXT_FAB_LANDSCAPE_POSX = "ext_fab_landscape_pos_x";

    public static final String PREFERENCE_FAB_GUIDE ="fab_guide";

    /**
     * Keeps only one callback, so registering a second one drops the first, and passing null turns
     * the notification off.
     */
    public static void setEmailAppShortcutCallback(IEmailAppShortcutCallback callback) {
        sEmailAppShortcutCallback = callback;
    }
}
