/*
 * Wraps one private SharedPreferences file as a process-wide singleton and namespaces its entries
 * per account. Most accessors build the stored key as a prefix, a dot, then the caller's key. The
 * prefix is either the numeric account id or an email address, so account 3 with key "color" is
 * stored under "3.color". Every write opens its own editor and calls commit(), so each put or
 * remove is written before the call returns. remove(int) clears a fixed set of one account's
 * entries in a single commit.
 */
package com.lge.email.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.lge.email.R;

import java.util.Set;

/**
 * This class provides the use of the SharedPreferences of the Email application.
 * 
 * An instance of this class can be obtained by using {@link #getPreferences()} method.
 */
public class EmailAccountPreferences {

    /**
     * Name of the preferences file. Changing it would leave every saved value in the old file, out
     * of reach of these accessors.
     */
    private static final String ACCOUNT_SHARED_PREFERENCE_FILE_NAME = "com.lge.email_account_preferences";
    private static EmailAccountPreferences sPreferences = null;
    private SharedPreferences mSharedPreferences;

    /**
     * Key suffixes that callers pass to the accessors below. For example, PREFERENCE_COLOR for
     * account 7 is stored as "7.color".
     */
    public static final String PREFERENCE_COLOR = "color";
    public static final String PREFERENCE_SHORTCUT = "shortcut";
    public static final String PREFERENCE_DEVICE_POLICY_POSTPONE = "DevicePolicyPostpone";
    public static final String PREFERENCE_DEVICE_NEED_MAILBOX_SYNC = "DeviceMailboxSync";
    public static final String PREFERENCE_RESTORE_SYNC_FOLDER = "RestoreSyncFolder";
    public static final String PREFERENCE_SAVED_NEW_MAIL_NOTI_MSGS = "ap_saved_new_mail_noti_msgs";
    public static final String PREFERENCE_FATAL_ERROR = "fatalAccount";
    public static final String PREFERENCE_AUTH_FAIL_INDICATOR_STATUS = "auth_fail_indicator_status";
    public static final String PREFERENCE_AUTH_FAIL_DIALOG_STATUS = "auth_fail_dialog_status";
    public static final String PREFERENCE_SERVER_SETTINGS_UI_STATUS = "server_settings_ui_status";

    public static final String PREFERENCE_CONVERSATION_ID = "conver_id";
    public static final String PREFERENCE_CONVERSATION_STRING = "conver_string";
    public static final String PREFERENCE_CURRENT_MAILBOX_ID = "current_mailbox_id";

    /**
     * These three keys are stored with the account id after the key ("folderOpenKey.7"), the
     * reverse of the other keys. The generic accessors would build "7.folderOpenKey", so
     * remove(int) builds them separately.
     */
    public static final String PREFERENCE_FOLDER_OPEN_KEY = "folderOpenKey";
    public static final String PREFERENCE_FOLDER_FIRSTPOSITION_KEY = "folderFirstPositionKey";
    public static final String PREFERENCE_FOLDER_FIRST_VIEW_DETAIL_POSITION_KEY = "folderFirstViewDeatailPositionKey";

    public static final String PREFERENCE_SORT_COMBINED_KEY = "PREF_COMBINED_KEY";

    /**
     * S/MIME key suffixes. remove(int) clears them only when the support_smime resource is true.
     */
    public static final String KEY_SMIME_ENCRYPT = "smime_encrypt";
    public static final String KEY_SMIME_ENCRYPT_ALGORITHM = "smime_encrypt_algorithm";
    public static final String KEY_SMIME_SIGN = "smime_sign";
    public static final String KEY_SMIME_SIGN_ALGORITHM = "smime_sign_algorithm";
    public static final String KEY_SMIME_SIGN_TYPE = "smime_sign_type";
    public static final String KEY_SMIME_ALIAS = "smime_alias";
    public static final String DEFAULT_ACCOUNT_SHORTCUT = "";

    public static final String VIBRATION_JSON_KEY = "distinctive_vibration_json";
    public static final String VIBRATION_EMAIL_KEY = "distinctive_vibration_email";
    public static final String VIBRATION_EMAIL_KEY_SPR = "distinctive_vibration_email_SPR";

    /**
     * Private so instances come only from getPreferences(). The file is opened through
     * GlobalEnvironment's application context in MODE_PRIVATE, so only this app can read it.
     */
    private EmailAccountPreferences() {
        mSharedPreferences = GlobalEnvironment.getApplicationContext().getSharedPreferences(
                ACCOUNT_SHARED_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls create a single instance. Every caller then shares
     * the same SharedPreferences object.
     */
    public static synchronized EmailAccountPreferences getPreferences() {
        if (sPreferences == null) {
            sPreferences = new EmailAccountPreferences();
        }
        return sPreferences;
    }

    /**
     * Removes all the key related to dedicated accountId of this object's
     * SharedPreferences.
     * 
     * @param accountId Account id to remove links from SharedPreferences
     * @return void
     */
    public void remove(int accountId) {
        // All removals go into one editor and one commit, so the account's entries disappear
        // together. Removing a key that is absent has no effect.
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        // These keys follow the id-dot-key pattern, so account 3 drops
        // "3.ap_saved_new_mail_noti_msgs", "3.color" and so on.
        editor.remove(accountId + "." + PREFERENCE_SAVED_NEW_MAIL_NOTI_MSGS);
        editor.remove(accountId + "." + PREFERENCE_COLOR);
        editor.remove(accountId + "." + PREFERENCE_DEVICE_POLICY_POSTPONE);
        editor.remove(accountId + "." + PREFERENCE_RESTORE_SYNC_FOLDER);
        editor.remove(accountId + "." + PREFERENCE_DEVICE_NEED_MAILBOX_SYNC);
        editor.remove(accountId + "." + PREFERENCE_SHORTCUT);

        // ESMime
        if (GlobalEnvironment.getApplicationContext().getResources()
                .getBoolean(R.bool.support_smime)) {
            // These entries are removed only when support_smime is true. Otherwise any S/MIME
            // values stored for this account stay in the file.
            editor.remove(accountId + "." + KEY_SMIME_ENCRYPT);
            editor.remove(accountId + "." + KEY_SMIME_ENCRYPT_ALGORITHM);
            editor.remove(accountId + "." + KEY_SMIME_SIGN);
            editor.remove(accountId + "." + KEY_SMIME_SIGN_ALGORITHM);
            editor.remove(accountId + "." + KEY_SMIME_SIGN_TYPE);
            editor.remove(accountId + "." + KEY_SMIME_ALIAS);
        }

        // The id goes last here, so account 3 drops "folderOpenKey.3" rather than
        // "3.folderOpenKey".
        editor.remove(PREFERENCE_FOLDER_OPEN_KEY + "." + accountId);
        editor.remove(PREFERENCE_FOLDER_FIRSTPOSITION_KEY + "." + accountId);
        editor.remove(PREFERENCE_FOLDER_FIRST_VIEW_DETAIL_POSITION_KEY + "." + accountId);

        editor.remove(accountId + "." + PREFERENCE_FATAL_ERROR);
        // commit() applies every queued removal at once and writes the file before returning.
        editor.commit();
    }

    /**
     * Removes a key-value pair from the preferences that is saved with this
     * account ID.
     *
     * @param accountId Account id assigned to the key-value pair
     * @param key the key of the key-value pair
     * @return void
     */
    public void removeKeyValue(int accountId, String key) {
        // Removes only the exact id-dot-key entry, committed at once. A key that was never stored
        // leaves the file unchanged.
        mSharedPreferences.edit().remove(accountId + "." + key).commit();
    }

    /**
     * Same as the int version but prefixed with the email address. Address-keyed and id-keyed
     * values with the same key are separate entries.
     */
    public void removeKeyValue(String emailAddress, String key) {
        mSharedPreferences.edit().remove(emailAddress + "." + key).commit();
    }

    /**
     * Checks whether the preferences contain a value saved with this key and
     * account ID
     * 
     * @param accountId Account id assigned to the key-value pair
     * @param key the key of the key-value pair
     * @return whether such a value exists
     */
    public boolean haveKeyValue(int accountId, String key) {
        // contains() reports presence whatever the stored type, so a stored false, 0 or empty
        // value still counts.
        return mSharedPreferences.contains(accountId + "." + key);
    }

    /**
     * Returns a boolean value from the preferences. The key is prefixed with
     * the account ID internally.
     *
     * @param accountId Account id assigned to the key-value pair
     * @param key the key of the key-value pair
     * @param def the value to return if this key was not previously set
     * @return the boolean value
     */
    public boolean getBooleanValue(int accountId, String key, boolean def) {
        // def is returned only when the entry is absent. SharedPreferences throws
        // ClassCastException if the key holds another type.
        return mSharedPreferences.getBoolean(accountId + "." + key, def);
    }

    /**
     * Saves a boolean value in the preferences. The key is prefixed with the
     * account ID internally.
     * 
     * @param accountId Account id assigned to the key-value pair
     * @param key the key of the key-value pair
     * @param value the value of the key-value pair
     * @return void
     */

    public void putBooleanValue(int accountId, String key, boolean value) {
        // Commits immediately. Account 2 with key "x" writes the entry "2.x", replacing any
        // earlier value of any type.
        mSharedPreferences.edit().putBoolean(accountId + "." + key, value).commit();
    }
    /**
     * Saves a value in the preferences. The key is prefixed with the
     * account ID internally.
     * 
     * @param accountId Account id assigned to the Set<String>
     * @param key the key
     * @param value the set
     * @return void
     */
    public void putStringSetValue(int accountId, String key, Set<String> value) {
        // The set is stored under the id-dot-key entry and written before the call returns.
        mSharedPreferences.edit().putStringSet(accountId + "." + key, value).commit();
    }
    /**
     * Returns a Set <String> value from the preferences. The key is prefixed with
     * the account ID internally.
     *
     * @param accountId Account id assigned to the key
     * @param key the key of the key-value pair
     * @param set the value to return if this key was not previously set
     * @return the Set value
     */
    public Set<String> getStringSetValue(int accountId, String key, Set<String> set) {
        // The caller's set is returned unchanged when nothing is stored, so it may be null if the
        // caller passed null.
        return mSharedPreferences.getStringSet(accountId + "." + key, set);
    }
    /**
     * Returns an integer value from the preferences. The key is prefixed with
     * the account ID internally.
     *
     * @param accountId Account id assigned to the key-value pair
     * @param key the key of the key-value pair
     * @param def the value to return if this key was not previously set
     * @return the integer value
     */
    public int getIntValue(int accountId, String key, int def) {
        // Reads the id-dot-key entry and falls back to def when it is absent. A value stored with
        // another type throws ClassCastException.
        return mSharedPreferences.getInt(accountId + "." + key, def);
    }

    /**
     * Saves an integer value in the preferences. The key is prefixed with the
     * account ID internally.
     *
     * @param accountId Account id assigned to the key-value pair
     * @param key the key of the key-value pair
     * @param value the value of the key-value pair
     * @return void
     */
    public void putIntValue(int accountId, String key, int value) {
        // Overwrites any earlier value under the same id-dot-key entry and commits at once.
        mSharedPreferences.edit().putInt(accountId + "." + key, value).commit();
    }

    /**
     * Returns an integer value from the preferences. The key is prefixed with
     * the email address internally.
     *
     * @param emailAddress email address assigned to the key-value pair
     * @param key the key of the key-value pair
     * @param def the value to return if this key was not previously set
     * @return the integer value
     */
    public int getIntValue(String emailAddress, String key, int def) {
        // The prefix is the address string as given, so only an exactly matching string, including
        // letter case, reaches the same entry.
        return mSharedPreferences.getInt(emailAddress + "." + key, def);
    }

    /**
     * Saves an integer value in the preferences. The key is prefixed with the
     * email address internally.
     *
     * @param emailAddress email address assigned to the key-value pair
     * @param key the key of the key-value pair
     * @param value the value of the key-value pair
     * @return void
     */
    public void putIntValue(String emailAddress, String key, int value) {
        // Writes the address-dot-key entry and commits at once. Passing the same address and key
        // to getIntValue reads it back.
        mSharedPreferences.edit().putInt(emailAddress + "." + key, value).commit();
    }

    /**
     * Returns a String value from the preferences. The key is prefixed with the
     * account ID internally.
     *
     * @param accountId Account id assigned to the key-value pair
     * @param key the key of the key-value pair
     * @param def the value to return if this key was not previously set
     * @return the String value
     */

    public String getStringValue(int accountId, String key, String def) {
        // Returns def only when the entry is absent. A stored null string makes the entry absent,
        // so def comes back.
        return mSharedPreferences.getString(accountId + "." + key, def);
    }

    /**
     * Saves a String value in the preferences. The key is prefixed with the
     * account ID internally.
     *
     * @param accountId Account id assigned to the key-value pair
     * @param key the key of the key-value pair
     * @param value the value of the key-value pair
     * @return void
     */
    public void putStringValue(int accountId, String key, String value) {
        // Commits immediately. SharedPreferences treats a null value as a removal of the entry.
        mSharedPreferences.edit().putString(accountId + "." + key, value).commit();
    }

    /**
     * Returns a String value from the preferences. The key is prefixed with the
     * email address internally.
     *
     * @param emailAddress email address assigned to the key-value pair
     * @param key the key of the key-value pair
     * @param def the value to return if this key was not previously set
     * @return the String value
     */
    public String getStringValue(String emailAddress, String key, String def) {
        // Address-keyed read. Separate from getStringValue(int, ...) even for the same key suffix.
        return mSharedPreferences.getString(emailAddress + "." + key, def);
    }

    /**
     * Saves a String value in the preferences. The key is prefixed with the
     * email address internally.
     *
     * @param emailAddress email address assigned to the key-value pair
     * @param key the key of the key-value pair
     * @param value the value of the key-value pair
     * @return void
     */
    public void putStringValue(String emailAddress, String key, String value) {
        // Writes the address-dot-key entry with commit(), so it is on disk when the call returns.
        mSharedPreferences.edit().putString(emailAddress + "." + key, value).commit();
    }
}
