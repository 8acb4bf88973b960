/*
 * Holds the shared constants of the email settings screens: activity request codes, input length
 * limits, preference and category keys, bundle keys, vibration type and origin codes, and the
 * content URI and column projection for user vibration patterns. Every member is static, and most
 * are final compile-time constants that callers compare against or use as lookup keys. The three
 * lists, the map, the URI and the projection array are non-final statics, so one instance of each
 * is shared by every class that touches them and any of them can be reassigned or mutated at run
 * time.
 */
package com.lge.email.ui.settings;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsConstants {

	public static final String SETTING_ACCOUNT_PRIMARY_KEY = "account_primary_key";

	/**
	 * Codes 1 to 5 are distinct, so a single result handler can switch on the returned code to
	 * tell whether a contact, SMS or storage request came back.
	 */
	public static final int REQUEST_CODE_READ_CONTACT_FOR_VIPLIST = 1;
	public static final int REQUEST_CODE_READ_CONTACT_FOR_DELETE_VIP = 2;
	public static final int REQUEST_CODE_READ_CONTACT_FOR_ADD_VIP = 3;
	public static final int REQUEST_CODE_READ_WRITE_SMS_FOR_SMS_SYNC = 4;
	public static final int REQUEST_CODE_STORAGE_FOR_NOTI_SOUND = 5;
	/**
	 * Numbered on its own starting at 1, independent of the REQUEST_CODE series above.
	 */
	public static final int REQ_CHANGE_PASSWORD_LOCK = 1;

	/**
	 * Length caps in characters for settings text fields.
	 */
	public static final int MAX_ACCOUNT_NAME_LENGTH = 64;

	/**
     * The maximum length of an email address
     */
    public static final int MAX_EMAILADDRESS_LIMIT = 64;
    /**
     * Server names get twice the room of user names and addresses, 128 against 64.
     */
    public static final int MAX_MAIL_SERVER_NAME_LIMIT = 128;
    /**
     * Five is the digit count of 65535, the highest TCP port number.
     */
    public static final int MAX_MAIL_SERVER_PORT_NUMBER_LIMIT = 5;
    public static final int MAX_USER_NAME_LIMIT = 64;

    /**
     * Authority of the content provider that stores user-defined vibration patterns; the URI below
     * is built from it.
     */
    public static final String AUTHORITY = "com.android.settings.vibratecreation.VibrateUserPatternProvider";
    /**
     * Column names of that provider, in the same order as PROJECTION_USER_VIBRATE at the end of
     * this class.
     */
    public static final String ID = "_id";
    public static final String VIBRATE_NAME = "name";
    public static final String VIBRATE_PATTERN = "pattern";
    public static final String IS_EMAIL = "is_email";

    /**
     * These collections start empty and nothing in this class adds to them, so their contents
     * depend entirely on whoever fills them; being static they keep that content for the life of
     * the class loader.
     */
    public static HashMap<Integer, String> COMBINED_VIBTYPE_MAP = new HashMap<Integer, String>();
    public static ArrayList<String> VIBTYPE_ARRAY_CUSTOM = new ArrayList<String>();
    public static ArrayList<String> VIBTYPE_ARRAY_CUSTOM_NAME = new ArrayList<String>();
    public static ArrayList<String> VIBTYPE_ARRAY_SYSTEM = new ArrayList<String>();

    /**
     * Minus one lies outside the non-negative codes used in this class, so it can mark a setting
     * that has no value yet.
     */
    public static final int SETTING_INITIAL_VALUE_MINUS_ONE = -1;

    /**
     * Codes 0 and 1 select whether a vibration name or a pattern is being checked;
     * VIBRATION_TYPE_DEFAULT also equals 0 but belongs to a separate value space.
     */
    public static final int VERIRY_NAME = 0;
    public static final int VERIRY_PATTERN = 1;
    public static final int VIBRATION_TYPE_DEFAULT = 0;

    /**
     * Bundle keys must be identical on the writing and reading side; changing a literal here
     * changes both at once only when both sides use the constant.
     */
    public static final String BUNDLE_KEY_CHANGE_PASSWORD = "change_password";
    public static final String BUNDLE_KEY_AVAILABLE_FEATURE = "available_feautre";
    public static final String DISTINCTIVE_VIBRATION_EMAIL = "distinctive_vibration_email";

    /**
     * Identifies where a vibration-pattern check was started from: list 0, notification 1,
     * fragment 2.
     */
    public static final int CHECK_VIBRATE_PATTERN_FROM_LIST = 0;
    public static final int CHECK_VIBRATE_PATTERN_FROM_NOTI = 1;
    public static final int CHECK_VIBRATE_PATTERN_FROM_FRAGMENT = 2;

    /**
     * Peak and off-peak are 1 and 2, so zero matches neither.
     */
    public static final int IN_PEAK_TIME = 1;
    public static final int OFF_PEAK_TIME = 2;
    public static final int MAX_PASSWORD_LIMIT_OTHER = 50;
    /**
     * 24 × 60 × 60 × 1000 = 86400000, 60 × 60 × 1000 = 3600000 and 60 × 1000 = 60000. These are
     * int values, so a multiplication by 25 days or more exceeds Integer.MAX_VALUE (2147483647)
     * unless an operand is widened to long first.
     */
    public static final int MILLISECONDS_FOR_24_HOURS = 86400000;
    public static final int MILLISECONDS_FOR_HOUR = 3600000;
    public static final int MILLISECONDS_FOR_MINUTE = 60000;

    /**
     * Keys that tie preference categories and entries to the code that finds them; the Java names
     * may be renamed freely, but the string values must stay equal to the keys declared for the
     * preferences themselves.
     */
    public final static String CATEGORY_ACCOUNT_SYNC_SETTINGS = "account_sync_settings_category";
    public final static String CATEGORY_ACCOUNT_DISPLAY_NAMES = "account_display_category";
    public static final String CATEGORY_ACCOUNT_NOTIFICATIONS = "account_notification_category";
    public final static String CATEGORY_ADVANCED_DETAIL_SETTINGS =  "advanced_detail_settings_category";
    public final static String CATEGORY_ADVANCED_SERVER_SETTINGS = "title_server_settings";
    public static final String PREFERENCE_ACCOUNT_DISPLAY_NAME = "account_settings_display_name";
    public static final String PREFERENCE_ACCOUNT_MY_NAME = "account_settings_my_name";
    public final static String PREFERENCE_AUTO_DOWNLOAD_ATTACH = "autoDownloadAttach";
    public static final String PREFERENCE_AUTO_RESEND_TIMES = "account_settings_auto_resend_times";
    public final static String PREFERENCE_CALENDAR_EVENTS_TO_SYNC = "calendar_events_to_sync";
    public final static String PREFERENCE_CORPORATE_DIRECTORY = "galSearchEnable";
    public static final String PREFERENCE_EAS_SERVER_POLICY = "eas_server_policy";
    public final static String PREFERENCE_EXCHANGE_SERVER_SETTINGS = "exchange_server_settings";
    public static final String PREFERENCE_INCOMING_SERVER = "account_settings_incoming_server_settings";
    public final static String PREFERENCE_MAIL_DAYS_TO_SYNC = "mailDaysToSync";
    public final static String PREFERENCE_MESSAGE_SIZE_LIMIT = "truncation";
    public static final String PREFERENCE_NOTIFICATION = "account_settings_notification_checkbox";
    public static final String PREFERENCE_NOTIFICATION_SOUND = "account_settings_notification_sound";
    public static final String PREFERENCE_NOTI_CHANNEL_VIBRATE ="account_notifications_channel_vibrate_pref";
    public static final String PREFERENCE_OUTGOING_SERVER = "account_settings_outgoing_server_settings";
    public final static String PREFERENCE_SIGNATURE_TEXT = "account_settings_signature";
    public final static String PREFERENCE_USE_SIGNATURE = "account_settings_use_signature";
    public final static String PREFERENCE_VIBRATE = "account_settings_vibrate";
    public final static String PREFERENCE_UPDATE_SCHEDULE = "account_settings_update_schedule";
    public static final String PREFERENCE_MESSAGE_FORMAT = "messageFormat";
    public static final String PREFERENCE_DELETE_FROM_SERVER = "account_settings_delete_from_server";
    public static final String PREFERENCE_MAXIMUM_EMAILS_TO_SHOW = "account_settings_maximum_emails_to_show";
    public static final String PREFERENCE_OUT_OF_OFFICE = "account_settings_out_of_office";
    public static final String PREFERENCE_SECURITY_SETTING = "security_settings";
    public static final String PREFERENCE_ALWAYS_CC_BCC_MYSELF =  "account_settings_always_cc_bcc_myself";
    public static final String PREFERENCE_SYNC_EMAIL = "sync_email";
    public static final String PREFERENCE_SYNC_NOTE = "notes_sync";
    public static final String PREFERENCE_SYNC_SMS = "sync_sms";

    /**
     * Keys for the read-only rows that show each Exchange ActiveSync server policy, one row per
     * policy.
     */
    public static final String PREFERENCE_EAS_POLICY_DEVICE_PASSWORD = "settings_eas_policy_device_password";
    public static final String PREFERENCE_EAS_POLICY_PASSWORD_RECOVERY = "settings_eas_policy_password_recovery";
    public static final String PREFERENCE_EAS_POLICY_ALPHANUMERIC_DEVICE_PASSWORD = "settings_eas_policy_alphanumeric_device_password";
    public static final String PREFERENCE_EAS_POLICY_DEVICE_PASSWORD_EXPIRATION = "settings_eas_policy_device_password_expiration";
    public static final String PREFERENCE_EAS_POLICY_MINIMUM_LENGTH = "settings_eas_policy_minimum_length";
    public static final String PREFERENCE_EAS_POLICY_MINIMUM_CHARACTERS = "settings_eas_policy_minimum_characters";
    public static final String PREFERENCE_EAS_POLICY_DEVICE_PASSWORD_HISTORY = "settings_eas_policy_device_password_history";
    public static final String PREFERENCE_EAS_POLICY_MAXIMUM_NUMBER_OF_FAILED_ATTEMPTS = "settings_eas_policy_maximum_number_of_failed_attempts";
    public static final String PREFERENCE_EAS_POLICY_MAXIMUM_INACTIVE_TIME = "settings_eas_policy_maximum_inactive_time";
    public final static String PREFERENCE_EAS_FOLDER_TO_SYNC = "folderToSync";
    public static final String PREFERENCE_EAS_POLICY_SMIME_SIGNATURE_REQUIRED = "settings_eas_policy_require_smime_signature";
    public static final String PREFERENCE_EAS_POLICY_SMIME_SIGNATURE_ALGORITHM = "settings_eas_policy_smime_signature_algorithm";
    public static final String PREFERENCE_EAS_POLICY_SMIME_ENCRYPTION_REQUIRED = "settings_eas_policy_require_smime_encryption";
    public static final String PREFERENCE_EAS_POLICY_SMIME_ENCRYPTION_ALGORITHM = "settings_eas_policy_smime_encryption_algorithm";
    public static final String PREFERENCE_EAS_POLICY_ALLOW_TEXT_MESSAGING = "settings_eas_policy_allow_text_messaging";
    public static final String PREFERENCE_EAS_POLICY_ALLOW_POP3_OR_IMAP_EMAIL = "settings_eas_policy_allow_pop3_or_imap_email";
    public static final String PREFERENCE_EAS_POLICY_ALLOW_HTML_EMAIL = "settings_eas_policy_allow_html_email";
    public static final String PREFERENCE_EAS_POLICY_ATTACHMENTS_ENABLED = "settings_eas_policy_attachments_enabled";
    public static final String PREFERENCE_EAS_POLICY_MAX_ATTACHMENT_SIZE = "settings_eas_policy_max_attachment_size";
    public static final String PREFERENCE_EAS_POLICY_MAX_EMAIL_EGE_FILTER = "settings_eas_policy_max_email_ege_filter";
    public static final String PREFERENCE_EAS_POLICY_MAX_CALENDAR_AGE_FILTER = "settings_eas_policy_max_calendar_age_filter";
    public static final String PREFERENCE_EAS_POLICY_ALLOW_HOTMAIL = "settings_eas_policy_allow_hotmail";
    public static final String PREFERENCE_EAS_POLICY_REQUIRE_DEVICE_ENCRYPTION = "settings_eas_policy_require_device_encryption";
    public static final String PREFERENCE_EAS_POLICY_REQUIRE_SDCARD_ENCRYPTED = "settings_eas_policy_require_sdcard_encrypted";
    public static final String PREFERENCE_EAS_POLICY_MAX_BODY_TRUNCATION_SIZE = "settings_eas_policy_max_body_truncation_size";
    public static final String PREFERENCE_EAS_POLICY_MAX_HTML_BODY_TRUNCATION_SIZE = "settings_eas_policy_max_html_body_truncation_size";
    public static final String PREFERENCE_EAS_POLICY_ALLOW_SIMPLE_DEVICE_PASSWORD = "settings_eas_policy_allow_simple_device_password";
    public static final String PREFERENCE_EAS_POLICY_ALLOW_CAMERA = "settings_eas_policy_allow_camera";
    public static final String PREFERENCE_EAS_POLICY_ALLOW_BLUETOOTH = "settings_eas_policy_allow_bluetooth";
    public static final String PREFERENCE_EAS_POLICY_ALLOW_WIFI = "settings_eas_policy_allow_wifi";
    public static final String PREFERENCE_EAS_POLICY_ALLOW_BROWSER = "settings_eas_policy_allow_browser";
    public static final String PREFERENCE_EAS_POLICY_ALLOW_USB_TETHERING = "settings_eas_policy_allow_usb_tethering";
    public static final String PREFERENCE_EAS_POLICY_ALLOW_ENCRYPTION_ALGORITHM_NEGOTIATION = "settings_eas_policy_allow_encryption_algorithm_negotiation";
    public static final String PREFERENCE_EAS_POLICY_ALLOW_SDCARD = "settings_eas_policy_allow_sdcard";
    public static final String PREFERENCE_EAS_POLICY_ALLOW_SOFT_CERTIFICATE = "settings_eas_policy_allow_soft_cerificate";
    public static final String PREFERENCE_EAS_POLICY_ALLOW_USER_CREATED_APPS = "settings_eas_policy_allow_user_created_apps";
    public static final String PREFERENCE_EAS_POLICY_ALLOW_USER_CREATED_PACKAGES = "settings_eas_policy_allow_user_created_packages";
    public static final String PREFERENCE_EAS_POLICY_REQUIRE_MANUAL_SYNC_WHILE_ROAMING = "settings_eas_policy_require_manual_sync_while_roaming";
    /**
     * Minus one is the repeat index that the platform Vibrator API treats as play the pattern
     * once.
     */
    public static final int VIBRATION_REPEAT = -1;

    /**
     * Vibration types run from 1 to 7; VIBRATION_TYPE_DEFAULT is 0, outside this range.
     */
    public static final int VIBRATION_TYPE_1 = 1;
    public static final int VIBRATION_TYPE_2 = 2;
    public static final int VIBRATION_TYPE_3 = 3;
    public static final int VIBRATION_TYPE_4 = 4;
    public static final int VIBRATION_TYPE_5 = 5;
    public static final int VIBRATION_TYPE_6 = 6;
    public static final int VIBRATION_TYPE_7 = 7;
    /**
     * Caps how many entries a preference summary lists.
     */
    public static final int MAX_DISPLAY_SUMMARY_ITEMS = 3;

    public static final String VIBRATE_USERPATTERN_CONTENT = ContentResolver.SCHEME_CONTENT +
            "://" + AUTHORITY + "/vibrateuserpattern";

    /**
     * Parsed once when the class initializes and shared by every query against the
     * vibration-pattern provider.
     */
    public static Uri VIBRATE_USERPATTERN_URI = Uri.parse(VIBRATE_USERPATTERN_CONTENT);
    /**
     * Cursor column indices follow this order: 0 is the id, 1 the name, 2 the pattern and 3 the
     * is_email flag, so reordering the array shifts every index a reader uses.
     */
    public static String[] PROJECTION_USER_VIBRATE = new String[]{ID, VIBRATE_NAME, VIBRATE_PATTERN, IS_EMAIL};
}
