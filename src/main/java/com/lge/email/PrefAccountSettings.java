/*
 * Holds one account's settings in memory and moves them to and from the SharedPreferences held by
 * EmailPreferences. Every key is the account id, a dot and a field name, so id 7 gives
 * "7.useAlert". refresh reads each key with a fallback default, save writes the same keys back in
 * one editor commit, and delete removes a wider set of keys for that id. Three nested enums are
 * stored by ordinal and read back through convertFromInt, which returns a fixed constant when the
 * number is out of range. The copy constructor and copy() duplicate values between instances
 * without touching storage.
 */
package com.lge.email;

import android.content.Context;
import android.content.SharedPreferences;

import com.lge.email.debug.GpmLog;

/**
 * this class is holding the preferences of the selected account. this class
 * only holder other class only load/save the preferences.
 */
public class PrefAccountSettings implements java.io.Serializable {
    /**
     * A compile-time constant that the shown code never reads.
     */
    private static final boolean DBG_ENABLE = false;
    /**
     * Codes for connection security. SECURE_NONE, 0, is also the starting value of both
     * secure-connection fields further down.
     */
    public static final int SECURE_NONE = 0;
    public static final int SECURE_SSL = 1;
    public static final int SECURE_TLS = 2;
    /**
     * These starting values hold only until refresh runs. refresh overwrites each field with the
     * stored value or with its own fallback, and some of those fallbacks differ from the values
     * here.
     */
    private int mUseAlert = 1;
    private String mAlertUri = null;
    private int mVibrate = 0;
    private int mUseSignature = -1;
    private String mSignatureText;
    private int mNetworkConnectionType = 2;

    /**
     * This field is public, so callers may assign it directly as well as through
     * setAutomaticCheckInterval. It is persisted as the enum ordinal, not as a time span, so the
     * order of RetrievalFrequency constants fixes what each stored number means.
     */
    public RetrievalFrequency mAutomaticCheckInterval = RetrievalFrequency.Frequency_None;

    private int mSyncContacts;

    private int mSyncCalendar;

    private int mSaveToSent;

    private int mSyncEmail = 1;

    private int mSyncTasks;

    /**
     * Messages_20 has ordinal 0, which is also the fallback refresh uses when easDownloadAmount is
     * absent. A fresh instance and a missing key therefore agree on 20 messages.
     */
    private DownloadAmount mEasDownloadAmount = DownloadAmount.Messages_20;
    private int mUnreadAll;

    private int mUnreadInbox;
    private int mAllDraft;
    private int mSortType = -1;
    private String mLocalizedInboxName = null;
    private int mAccbSameAsIncominIdPass = 1;
    private int mAccbSameAsIncomingServer = 0;
    /**
     * May stay null. refresh reads null when the key is missing, and save passes null through
     * putString unchanged.
     */
    private String mFolderSyncByIds = null;
    private int mFolderSyncAll = 1;
    private boolean mOperatorAccount = false;

    /**
     * The return true in case of operator account else false.
     * 
     * @return boolean
     */
    public boolean isOperatorAccount() {
        // Plain flag. It is persisted under operatorAccount with getBoolean/putBoolean, so the
        // stored type is boolean, not int.
        return mOperatorAccount;
    }

    /**
     * Set the true in case of operator account. else false
     * 
     * @param aOperatorAccount
     */
    public void setOperatorAccount(boolean aOperatorAccount) {
        this.mOperatorAccount = aOperatorAccount;
    }

    public String getFolderSyncByIds() {
        return mFolderSyncByIds;
    }

    public void setFolderSyncByIds(String mFolderSyncByIds) {
        this.mFolderSyncByIds = mFolderSyncByIds;
    }

    public int getFolderSyncAll() {
        return mFolderSyncAll;
    }

    public void setFolderSyncAll(int mFolderSyncAll) {
        this.mFolderSyncAll = mFolderSyncAll;
    }

    private String mReplyEmailAddress;

    public String getReplyEmailAddress() {
        return mReplyEmailAddress;
    }

    public void setReplyEmailAddress(String aReplyEmailAddress) {
        mReplyEmailAddress = aReplyEmailAddress;
    }

    private boolean mAutoRetrieve;

    public boolean getAutoRetrieve() {
        return mAutoRetrieve;
    }

    public void setAutoRetrieve(boolean aAutoRetrieve) {
        mAutoRetrieve = aAutoRetrieve;
    }

    private boolean mAutoSearchOnline;

    public boolean getAutoSearchOnline() {
        return mAutoSearchOnline;
    }

    public void setAutoSearchOnline(boolean aAutoSearchOnline) {
        mAutoSearchOnline = aAutoSearchOnline;
    }

    private int mIncommingSecureConnection = 0;

    public int getIncommingSecureConnection() {
        return mIncommingSecureConnection;
    }

    public void setIncommingSecureConnection(int aIncommingSecureConnection) {
        mIncommingSecureConnection = aIncommingSecureConnection;
    }

    private int mOutgoingSecureConnection = 0;

    public int getOutgoingSecureConnection() {
        return mOutgoingSecureConnection;
    }

    public void setOutgoingSecureConnection(int aOutgoingSecureConnection) {
        mOutgoingSecureConnection = aOutgoingSecureConnection;
    }

    /**
     * Leaves every field at its declared starting value. Call refresh to load an account's stored
     * values.
     */
    public PrefAccountSettings() {
    }

    /**
     * The id argument is not read. The instance starts with the declared field values, and
     * refresh(preferences, id) must still run to load that account's keys.
     */
    public PrefAccountSettings(int id) {
    }

    /** Initialize PrefAccountSettings from another instance */
    public PrefAccountSettings(PrefAccountSettings as) {
        // Each value is assigned directly from the other instance's fields. Strings and enum
        // constants are immutable, so later changes to either instance do not show in the other.
        // The set of fields matches the one copy() assigns.
        mUseAlert = as.mUseAlert;
        mAlertUri = as.mAlertUri;
        mVibrate = as.mVibrate;
        mUseSignature = as.mUseSignature;
        mSignatureText = as.mSignatureText;
        mNetworkConnectionType = as.mNetworkConnectionType;
        mAutomaticCheckInterval = as.mAutomaticCheckInterval;
        mSyncContacts = as.mSyncContacts;
        mSyncCalendar = as.mSyncCalendar;
        mSyncEmail = as.mSyncEmail;
        mSyncTasks = as.mSyncTasks;
        mEasDownloadAmount = as.mEasDownloadAmount;
        mUnreadAll = as.mUnreadAll;
        mUnreadInbox = as.mUnreadInbox;
        mAllDraft = as.mAllDraft;
        mAccbSameAsIncominIdPass = as.mAccbSameAsIncominIdPass;
        mAccbSameAsIncomingServer = as.mAccbSameAsIncomingServer;
        mFolderSyncByIds = as.mFolderSyncByIds;
        mFolderSyncAll = as.mFolderSyncAll;
        mSortType = as.mSortType;
        mLocalizedInboxName = as.mLocalizedInboxName;
        mOperatorAccount = as.mOperatorAccount;
        mReplyEmailAddress = as.mReplyEmailAddress;
        mAutoRetrieve = as.mAutoRetrieve;
        mAutoSearchOnline = as.mAutoSearchOnline;
        mIncommingSecureConnection = as.mIncommingSecureConnection;
        mOutgoingSecureConnection = as.mOutgoingSecureConnection;
    }

    /**
     * enum class for RetrievalFrequency
     */
    public enum RetrievalFrequency {
        /**
         * Order matters: save stores ordinal() and convertFromInt maps it back. Inserting or
         * reordering constants would make saved numbers select different intervals, for example a
         * stored 4 now meaning FreQuency_15Mins.
         */
        Frequency_Arrived, Frequency_None, FreQuency_5Mins, FreQuency_10Mins, FreQuency_15Mins, FreQuency_30Mins, FreQuency_60Mins, FreQuency_2Hours, FreQuency_4Hours, FreQuency_8Hours, FreQuency_1Day;

        /**
         * Linear scan over values() comparing ordinals. 2 gives FreQuency_5Mins, and any number
         * outside 0 to 10, such as -1 or 99, matches nothing and yields Frequency_None.
         */
        public static RetrievalFrequency convertFromInt(int value) {
            for (RetrievalFrequency e : RetrievalFrequency.values()) {
                if (e.ordinal() == value)
                    return e;
            }
            return Frequency_None;
        }

        /**
         * Maps each constant to its ordinal minus one. Frequency_Arrived gives -1, Frequency_None
         * 0, FreQuency_5Mins 1 and so on up to FreQuency_1Day at 9. The starting 0 would be
         * returned only if no case matched, and every constant has a case.
         */
        public int toEasValue() {
            int value = 0;
            switch (this) {
                case Frequency_Arrived:
                    value = -1;
                    break;
                case Frequency_None:
                    value = 0;
                    break;
                case FreQuency_5Mins:
                    value = 1;
                    break;
                case FreQuency_10Mins:
                    value = 2;
                    break;
                case FreQuency_15Mins:
                    value = 3;
                    break;
                case FreQuency_30Mins:
                    value = 4;
                    break;
                case FreQuency_60Mins:
                    value = 5;
                    break;
                case FreQuency_2Hours:
                    value = 6;
                    break;
                case FreQuency_4Hours:
                    value = 7;
                    break;
                case FreQuency_8Hours:
                    value = 8;
                    break;
                case FreQuency_1Day:
                    value = 9;
                    break;
            }
            return value;
        }

        /**
         * An overload that takes a Context, not an override of Enum.toString. String concatenation
         * and logging still print the constant name, while this returns the localized label from
         * the app's string resources. Unmatched constants would yield the empty string.
         */
        public String toString(Context context) {
            String value = "";
            switch (this) {
                case Frequency_Arrived:
                    value = context.getString(R.string.Frequency_Arrived);
                    break;
                case Frequency_None:
                    value = context.getString(R.string.sp_Frequency_None_NORMAL);
                    break;
                case FreQuency_5Mins:
                    value = context.getString(R.string.FreQuency_5Mins);
                    break;
                case FreQuency_10Mins:
                    value = context.getString(R.string.FreQuency_10Mins);
                    break;
                case FreQuency_15Mins:
                    value = context.getString(R.string.FreQuency_15Mins);
                    break;
                case FreQuency_30Mins:
                    value = context.getString(R.string.FreQuency_30Mins);
                    break;
                case FreQuency_60Mins:
                    value = context.getString(R.string.FreQuency_60Mins);
                    break;
                case FreQuency_2Hours:
                    value = context.getString(R.string.FreQuency_2Hours);
                    break;
                case FreQuency_4Hours:
                    value = context.getString(R.string.FreQuency_4Hours);
                    break;
                case FreQuency_8Hours:
                    value = context.getString(R.string.FreQuency_8Hours);
                    break;
                case FreQuency_1Day:
                    value = context.getString(R.string.txt_1_day);
                    break;
            }
            return value;
        }

        /**
         * Builds the interval in seconds, then scales by 1000. FreQuency_1Day gives 24 * 60 * 60 =
         * 86400 seconds and 86,400,000 ms. The local is a long, so the final product is computed
         * in long arithmetic. Frequency_Arrived and Frequency_None both give 0, so 0 cannot tell
         * them apart.
         */
        public long toMilliseconds() {
            long seconds = 0;
            switch (this) {
                case Frequency_Arrived:
                case Frequency_None:
                    seconds = 0;
                    break;
                case FreQuency_5Mins:
                    seconds = 5 * 60;
                    break;
                case FreQuency_10Mins:
                    seconds = 10 * 60;
                    break;
                case FreQuency_15Mins:
                    seconds = 15 * 60;
                    break;
                case FreQuency_30Mins:
                    seconds = 30 * 60;
                    break;
                case FreQuency_60Mins:
                    seconds = 60 * 60;
                    break;
                case FreQuency_2Hours:
                    seconds = 2 * 60 * 60;
                    break;
                case FreQuency_4Hours:
                    seconds = 4 * 60 * 60;
                    break;
                case FreQuency_8Hours:
                    seconds = 8 * 60 * 60;
                    break;
                case FreQuency_1Day:
                    seconds = 24 * 60 * 60;
                    break;
            }
            // milliseconds
            return seconds * 1000;
        }

        /**
         * get the interval in minutes
         * 
         * @return
         */
        public int toSeconds() {
            // The returned numbers count minutes, not seconds. FreQuency_2Hours gives 2 * 60 =
            // 120, which is toMilliseconds() / 60000. Frequency_Arrived and Frequency_None both
            // return 0.
            int seconds = 0;
            switch (this) {
                case Frequency_Arrived:
                case Frequency_None:
                    seconds = 0;
                    break;
                case FreQuency_5Mins:
                    seconds = 5;
                    break;
                case FreQuency_10Mins:
                    seconds = 10;
                    break;
                case FreQuency_15Mins:
                    seconds = 15;
                    break;
                case FreQuency_30Mins:
                    seconds = 30;
                    break;
                case FreQuency_60Mins:
                    seconds = 60;
                    break;
                case FreQuency_2Hours:
                    seconds = 2 * 60;
                    break;
                case FreQuency_4Hours:
                    seconds = 4 * 60;
                    break;
                case FreQuency_8Hours:
                    seconds = 8 * 60;
                    break;
                case FreQuency_1Day:
                    seconds = 24 * 60;
                    break;
            }
            // Mins
            return seconds;
        }

        /**
         * return the RetrievalFrequency by the value of toSeconds(); try to
         * find out the matched frequency, if not match, get the frequency
         * of none
         * 
         * @param aSec
         */
        public static RetrievalFrequency convertFromSec(int aSec) {
            // Reverse of toSeconds. Frequency_Arrived is skipped because it also maps to 0 and is
            // declared first, so without the skip an input of 0 would return it instead of
            // Frequency_None. 30 gives FreQuency_30Mins, while a number with no exact match, such
            // as 45, falls through to Frequency_None.
            for (RetrievalFrequency e : RetrievalFrequency.values()) {
                if (e == Frequency_Arrived) {
                    continue;
                }

                if (e.toSeconds() == aSec) {
                    return e;
                }
            }
            return Frequency_None;
        }
    }

    /**
     * enum class for FontSize
     */
    public enum FontSize {
        /**
         * Ordinal order runs from largest to smallest. Constant position is what convertFromInt
         * matches against, so reordering changes the meaning of stored numbers.
         */
        Largest,
        Large,
        Medium,
        Small,
        Smallest;

        /**
         * Ordinal lookup like the other enums. Any value outside 0 to 4 returns Medium, whose
         * toSize is 300.
         */
        public static FontSize convertFromInt(int value) {
            for (FontSize e : FontSize.values()) {
                if (e.ordinal() == value)
                    return e;
            }
            return Medium;
        }

        /**
         * Sizes step down by 50 from Largest at 400 to Smallest at 200. The starting 0 is reached
         * only if a constant had no case, and every constant has one.
         */
        public int toSize() {
            int size = 0;
            switch (this) {
                case Largest:
                    size = 400;
                    break;
                case Large:
                    size = 350;
                    break;
                case Medium:
                    size = 300;
                    break;
                case Small:
                    size = 250;
                    break;
                case Smallest:
                    size = 200;
                    break;
            }
            return size;
        }
    }

    /**
     * enum class for DownloadAmount
     */
    public enum DownloadAmount {
        /**
         * Ordinals 0 to 7 follow this order, and stored easDownloadAmount values are these
         * ordinals. Ordinal 5 is Messages_200, not 100 messages.
         */
        Messages_20, // Recent 20 mails(default)
        Messages_40, // Recent 40 mails
        Messages_60, // Recent 60 mails
        Messages_80, // Recent 80 mails
        Messages_100, // Recent 100 mails
        Messages_200, // Recent 200 mails
        Messages_500, // Recent 500 mails
        Messages_1000; // Recent 1000 mails

        /**
         * Out-of-range input, such as 8 or -1, returns Messages_20, the same as a missing key in
         * refresh.
         */
        public static DownloadAmount convertFromInt(int value) {
            for (DownloadAmount e : DownloadAmount.values()) {
                if (e.ordinal() == value)
                    return e;
            }
            return Messages_20;
        }

        /**
         * Translates the constant into a message count. Messages_500 gives 500. The starting 0
         * would only remain if a case were missing.
         */
        public int getAmount() {
            int amount = 0;
            switch (this) {
                case Messages_20:
                    amount = 20;
                    break;
                case Messages_40:
                    amount = 40;
                    break;
                case Messages_60:
                    amount = 60;
                    break;
                case Messages_80:
                    amount = 80;
                    break;
                case Messages_100:
                    amount = 100;
                    break;
                case Messages_200:
                    amount = 200;
                    break;
                case Messages_500:
                    amount = 500;
                    break;
                case Messages_1000:
                    amount = 1000;
                    break;
            }
            return amount;
        }
    }

    /**
     * refresh the variables of this class with the preferences of the selected
     * account
     * 
     * @param preferences
     */
    public void refresh(EmailPreferences preferences, int id) {
        // Reads each field from the key built as id plus a suffix, using the second argument when
        // the key is absent. All reads come from the same preferences.mSharedPreferences instance
        // that save and delete edit. A key stored under a different type than the getter used
        // would make SharedPreferences throw ClassCastException, so each key must keep the type
        // save writes.
        mUseAlert = preferences.mSharedPreferences.getInt(id + ".useAlert", 1);
        mAlertUri = preferences.mSharedPreferences.getString(id + ".alertType", null);
        mVibrate = preferences.mSharedPreferences.getInt(id + ".vibrate", 0);
        // With no stored key, the signature flag becomes -1, a value outside the 0/1 pattern the
        // other flags use.
        mUseSignature = preferences.mSharedPreferences.getInt(id + ".useSignature", -1);
        mSignatureText = preferences.mSharedPreferences.getString(id + ".signatureText",
                null);
        mNetworkConnectionType = preferences.mSharedPreferences.getInt(id
                + ".networkConnectionType", 2);
        // The stored number is an ordinal. The fallback is FreQuency_15Mins.ordinal(), which is 4,
        // so an account with no saved interval checks every 15 minutes, while a stored
        // out-of-range number becomes Frequency_None through convertFromInt.
        mAutomaticCheckInterval = RetrievalFrequency.convertFromInt(preferences.mSharedPreferences
                .getInt(id + ".automaticCheckIntervalMinutes",
                        RetrievalFrequency.FreQuency_15Mins.ordinal()));

        // Fallback 0 is the ordinal of Messages_20.
        mEasDownloadAmount = DownloadAmount.convertFromInt(preferences.mSharedPreferences
                .getInt(id + ".easDownloadAmount", 0));

        mSyncContacts = preferences.mSharedPreferences.getInt(id + ".syncContacts", 0);

        mSyncCalendar = preferences.mSharedPreferences.getInt(id + ".syncCalendar", 0);

        mSyncEmail = preferences.mSharedPreferences.getInt(id + ".syncEmail", 1);

        mSyncTasks = preferences.mSharedPreferences.getInt(id + ".syncTasks", 0);

        mUnreadAll = preferences.mSharedPreferences.getInt(id + ".unreadAll", 0);

        mUnreadInbox = preferences.mSharedPreferences.getInt(id + ".unreadInbox", 0);

        mAllDraft = preferences.mSharedPreferences.getInt(id + ".allDraft", 0);

        // With no stored key, sortType becomes 0 here, while a fresh instance that skips refresh
        // keeps -1.
        mSortType = preferences.mSharedPreferences.getInt(id + ".sortType", 0);

        mLocalizedInboxName = preferences.mSharedPreferences.getString(id + ".localeInboxName",
                null);

        mAccbSameAsIncominIdPass = preferences.mSharedPreferences.getInt(id
                + ".accbSameAsIncominIdPass", 1);

        mAccbSameAsIncomingServer = preferences.mSharedPreferences.getInt(id
                + ".accbSameAsIncomingServer", 0);

        mFolderSyncAll = preferences.mSharedPreferences.getInt(id + ".folderSyncAll", 1);

        mFolderSyncByIds = preferences.mSharedPreferences.getString(id + ".folderSyncByIds",
                null);

        mOperatorAccount = preferences.mSharedPreferences.getBoolean(id + ".operatorAccount",
                false);

        mReplyEmailAddress = preferences.mSharedPreferences
                .getString(id + ".replyEmailAddress", null);

        // Both auto flags fall back to true when missing, while a fresh instance that never
        // refreshes holds false for them.
        mAutoRetrieve = preferences.mSharedPreferences.getBoolean(id + ".autoRetrieve", true);
        mAutoSearchOnline = preferences.mSharedPreferences
                .getBoolean(id + ".autoSearchOnline", true);
        mIncommingSecureConnection = preferences.mSharedPreferences.getInt(id
                + ".incommingSecureConnection", 0);
        mOutgoingSecureConnection = preferences.mSharedPreferences.getInt(id
                + ".outgoingSecureConnection", 0);
    }

    /**
     * delete the preferences of the selected account this will be called in
     * deleting the account Account Defaults.
     */
    public void delete(EmailPreferences preferences, int id) {
        // Collects all removals in one editor and applies them with a single commit. Besides every
        // key save writes, it also removes suffixes save never writes here: storeUri, previewLine,
        // fontSize, whenDeleteMessage, downloadMessage, downloadSizeLimit,
        // attachmentDownloadLimit, smtpAuthentication and newMessageCnt. The in-memory fields are
        // left as they are.
        SharedPreferences.Editor editPref = preferences.mSharedPreferences.edit();
        // delete only for the selected account
        editPref.remove(id + ".storeUri");
        editPref.remove(id + ".previewLine");
        editPref.remove(id + ".useAlert");
        editPref.remove(id + ".alertType");
        editPref.remove(id + ".vibrate");
        editPref.remove(id + ".useSignature");
        editPref.remove(id + ".signatureText");
        editPref.remove(id + ".fontSize");
        editPref.remove(id + ".networkConnectionType");
        editPref.remove(id + ".whenDeleteMessage");
        editPref.remove(id + ".automaticCheckIntervalMinutes");
        editPref.remove(id + ".downloadMessage");
        editPref.remove(id + ".downloadSizeLimit");
        editPref.remove(id + ".attachmentDownloadLimit");
        editPref.remove(id + ".syncContacts");
        editPref.remove(id + ".syncCalendar");
        editPref.remove(id + ".syncEmail");
        editPref.remove(id + ".syncTasks");
        editPref.remove(id + ".unreadAll");
        editPref.remove(id + ".unreadInbox");
        editPref.remove(id + ".allDraft");
        editPref.remove(id + ".sortType");
        editPref.remove(id + ".localeInboxName");
        editPref.remove(id + ".easDownloadAmount");
        editPref.remove(id + ".accbSameAsIncominIdPass");
        editPref.remove(id + ".accbSameAsIncomingServer");
        editPref.remove(id + ".smtpAuthentication");
        editPref.remove(id + ".folderSyncAll");
        editPref.remove(id + ".folderSyncByIds");
        editPref.remove(id + ".operatorAccount");
        editPref.remove(id + ".replyEmailAddress");
        editPref.remove(id + ".autoRetrieve");
        editPref.remove(id + ".autoSearchOnline");
        editPref.remove(id + ".incommingSecureConnection");
        editPref.remove(id + ".outgoingSecureConnection");
        editPref.remove(id + ".newMessageCnt");
        // commit writes synchronously before returning, so once delete returns a refresh for the
        // same id sees only fallback values.
        editPref.commit();
    }

    /**
     * save the change of preferences use this for all of the account
     * 
     * @param preferences
     */
    public void save(EmailPreferences preferences, int id) {
        // Writes the same key set that refresh reads, so a save followed by refresh(preferences,
        // id) restores these fields. The two enums are written as ordinals, and each int, boolean
        // or String stays under the type refresh reads it with.
        SharedPreferences.Editor editPref = preferences.mSharedPreferences.edit();

        // save account settings preferences
        editPref.putInt(id + ".useAlert", mUseAlert);
        // putString with a null value removes that key in SharedPreferences, so a null alert URI,
        // signature, inbox name, folder list or reply address reads back as null through refresh's
        // fallback.
        editPref.putString(id + ".alertType", mAlertUri);
        editPref.putInt(id + ".vibrate", mVibrate);
        editPref.putInt(id + ".useSignature", mUseSignature);
        editPref.putString(id + ".signatureText", mSignatureText);
        editPref.putInt(id + ".networkConnectionType", mNetworkConnectionType);
        // Stored as an ordinal despite the Minutes suffix in the key. FreQuency_30Mins is saved as
        // 5, not 30.
        editPref.putInt(id + ".automaticCheckIntervalMinutes",
                mAutomaticCheckInterval.ordinal());
        editPref.putInt(id + ".easDownloadAmount", mEasDownloadAmount.ordinal());
        editPref.putInt(id + ".syncContacts", mSyncContacts);
        editPref.putInt(id + ".syncCalendar", mSyncCalendar);
        editPref.putInt(id + ".syncEmail", mSyncEmail);
        editPref.putInt(id + ".syncTasks", mSyncTasks);
        editPref.putInt(id + ".unreadAll", mUnreadAll);
        editPref.putInt(id + ".unreadInbox", mUnreadInbox);
        editPref.putInt(id + ".allDraft", mAllDraft);
        editPref.putInt(id + ".sortType", mSortType);
        editPref.putString(id + ".localeInboxName", mLocalizedInboxName);
        editPref.putInt(id + ".accbSameAsIncominIdPass", mAccbSameAsIncominIdPass);
        editPref.putInt(id + ".accbSameAsIncomingServer", mAccbSameAsIncomingServer);
        editPref.putInt(id + ".folderSyncAll", mFolderSyncAll);
        editPref.putString(id + ".folderSyncByIds", mFolderSyncByIds);
        editPref.putBoolean(id + ".operatorAccount", mOperatorAccount);
        editPref.putString(id + ".replyEmailAddress", mReplyEmailAddress);

        editPref.putBoolean(id + ".autoRetrieve", mAutoRetrieve);
        editPref.putBoolean(id + ".autoSearchOnline", mAutoSearchOnline);
        editPref.putInt(id + ".incommingSecureConnection", mIncommingSecureConnection);
        editPref.putInt(id + ".outgoingSecureConnection", mOutgoingSecureConnection);
        // Synchronous write. Saves for different ids can share one file without clashing because
        // every key carries its id prefix.
        editPref.commit();

    }

    /**
     * Same effect as the copy constructor but into an existing instance, reading through the
     * getters. Nothing is saved, so the caller must call save to persist the copied values under
     * an id.
     */
    public void copy(PrefAccountSettings setting) {
        mUseAlert = setting.getUseAlert();
        mAlertUri = setting.getAlertUri();
        mVibrate = setting.getVibrate();
        mUseSignature = setting.getUseSignature();
        mSignatureText = setting.getSignatureText();
        mNetworkConnectionType = setting.getNetworkConnectionType();
        mAutomaticCheckInterval = setting.getAutomaticCheckInterval();
        mEasDownloadAmount = setting.getMEasDownloadAmount();
        mSyncContacts = setting.getSyncContacts();
        mSyncCalendar = setting.getSyncCalendar();
        mSyncEmail = setting.getSyncEmail();
        mSyncTasks = setting.getSyncTasks();
        mUnreadAll = setting.getUnreadAll();
        mUnreadInbox = setting.getUnreadInbox();
        mAllDraft = setting.getAllDraft();
        mSortType = setting.getSortType();
        mLocalizedInboxName = setting.getLocalizedInboxName();
        mAccbSameAsIncominIdPass = setting.getAccbSameAsIncominIdPass();
        mAccbSameAsIncomingServer = setting.getAccbSameAsIncomingServer();
        mFolderSyncAll = setting.getFolderSyncAll();
        mFolderSyncByIds = setting.getFolderSyncByIds();
        mOperatorAccount = setting.isOperatorAccount();
        mReplyEmailAddress = setting.getReplyEmailAddress();

        mAutoRetrieve = setting.getAutoRetrieve();
        mAutoSearchOnline = setting.getAutoSearchOnline();
        mIncommingSecureConnection = setting.getIncommingSecureConnection();
        mOutgoingSecureConnection = setting.getOutgoingSecureConnection();
    }

    /**
     * get/set the variables of this instance
     */
    public int getUseAlert() {
        return mUseAlert;
    }

    public void setUseAlert(int aUseAlert) {
        this.mUseAlert = aUseAlert;
    }

    public String getAlertUri() {
        return mAlertUri;
    }

    public void setAlertUri(String aAlertUri) {
        this.mAlertUri = aAlertUri;
    }

    public int getVibrate() {
        return mVibrate;
    }

    public void setVibrate(int aVibrate) {
        this.mVibrate = aVibrate;
    }

    public int getUseSignature() {
        return mUseSignature;
    }

    public void setUseSignature(int aUseSignature) {
        this.mUseSignature = aUseSignature;
    }

    public String getSignatureText() {
        return mSignatureText;
    }

    public void setSignatureText(String aSignatureText) {
        this.mSignatureText = aSignatureText;
    }

    public int getNetworkConnectionType() {
        return mNetworkConnectionType;
    }

    public void setNetworkConnectionType(int aNetworkConnectionType) {
        this.mNetworkConnectionType = aNetworkConnectionType;
    }

    public RetrievalFrequency getAutomaticCheckInterval() {
        return mAutomaticCheckInterval;
    }

    public void setAutomaticCheckInterval(int aAutomaticCheckInterval) {
        // Takes an ordinal, not minutes. 3 selects FreQuency_10Mins, and anything outside 0 to 10
        // becomes Frequency_None.
        this.mAutomaticCheckInterval = RetrievalFrequency.convertFromInt(aAutomaticCheckInterval);
    }

    public int getSyncContacts() {
        return mSyncContacts;
    }

    public void setSyncContacts(int aSyncContacts) {
        this.mSyncContacts = aSyncContacts;
    }

    public int getSyncCalendar() {
        return mSyncCalendar;
    }

    public void setSyncCalendar(int aSyncCalendar) {
        this.mSyncCalendar = aSyncCalendar;
    }

    public int getSaveToSent() {
        return mSaveToSent;
    }

    public void setSaveToSent(int aSaveToSent) {
        this.mSaveToSent = aSaveToSent;
    }

    public int getSyncEmail() {
        return mSyncEmail;
    }

    public void setSyncEmail(int aSyncEmail) {
        this.mSyncEmail = aSyncEmail;
    }

    public int getSyncTasks() {
        return mSyncTasks;
    }

    public void setSyncTasks(int aSyncTasks) {
        this.mSyncTasks = aSyncTasks;
    }

    public int getUnreadAll() {
        return mUnreadAll;
    }

    public void setUnreadAll(int aUnreadAll) {
        this.mUnreadAll = aUnreadAll;
    }

    public int getUnreadInbox() {
        return mUnreadInbox;
    }

    public void setUnreadInbox(int aUnreadInbox) {
        this.mUnreadInbox = aUnreadInbox;
    }

    public int getAllDraft() {
        return mAllDraft;
    }

    public void setAllDraft(int aAllDraft) {
        this.mAllDraft = aAllDraft;
    }

    public int getSortType() {
        return mSortType;
    }

    public void setSortType(int aSortType) {
        this.mSortType = aSortType;
    }

    public String getLocalizedInboxName() {
        return mLocalizedInboxName;
    }

    public void setLocalizedInboxName(String aLocalizedInboxName) {
        this.mLocalizedInboxName = aLocalizedInboxName;
    }

    public int getAccbSameAsIncominIdPass() {
        return mAccbSameAsIncominIdPass;
    }

    public void setAccbSameAsIncominIdPass(int aAccbSameAsIncominIdPass) {
        this.mAccbSameAsIncominIdPass = aAccbSameAsIncominIdPass;
    }

    public int getAccbSameAsIncomingServer() {
        return mAccbSameAsIncomingServer;
    }

    public void setAccbSameAsIncomingServer(int aAccbSameAsIncomingServer) {
        this.mAccbSameAsIncomingServer = aAccbSameAsIncomingServer;
    }

    /**
     * Returns the enum itself. Call getAmount on it for the message count.
     */
    public DownloadAmount getMEasDownloadAmount() {
        return mEasDownloadAmount;
    }

    /**
     * No null check here. A null passed in would make the ordinal() call in save throw.
     */
    public void setMEasDownloadAmount(DownloadAmount aEasDownloadAmount) {
        mEasDownloadAmount = aEasDownloadAmount;
    }

    /**
     * Sends the field values to GpmLog.d with a null tag, one line per field, in roughly the order
     * save writes them. Nothing is read from or written to storage.
     */
    public void dump() {
        GpmLog.d(null, "mUseAlert :" + mUseAlert);
        GpmLog.d(null, "mAlertUri :" + mAlertUri);
        GpmLog.d(null, "mVibrate :" + mVibrate);
        GpmLog.d(null, "mUseSignature :" + mUseSignature);
        GpmLog.d(null, "mSignatureText :" + mSignatureText);
        GpmLog.d(null, "mNetworkConnectionType :" + mNetworkConnectionType);
        // Enum fields are concatenated using their default toString, so the log shows constant
        // names such as FreQuency_15Mins, not the localized label from toString(Context).
        GpmLog.d(null, "mAutomaticCheckInterval :" + mAutomaticCheckInterval);
        GpmLog.d(null, "mEasDownloadAmount :" + mEasDownloadAmount);
        GpmLog.d(null, "mSyncContacts :" + mSyncContacts);
        GpmLog.d(null, "mSyncCalendar :" + mSyncCalendar);
        GpmLog.d(null, "mSyncEmail :" + mSyncEmail);
        GpmLog.d(null, "mSyncTasks :" + mSyncTasks);
        GpmLog.d(null, "mUnreadAll :" + mUnreadAll);
        GpmLog.d(null, "mUnreadInbox :" + mUnreadInbox);
        GpmLog.d(null, "mAllDraft :" + mAllDraft);
        GpmLog.d(null, "mSortType :" + mSortType);
        GpmLog.d(null, "mLocalizedInboxName :" + mLocalizedInboxName);
        GpmLog.d(null, "mAccbSameAsIncominIdPass :" + mAccbSameAsIncominIdPass);
        GpmLog.d(null, "mAccbSameAsIncomingServer :" + mAccbSameAsIncomingServer);
        GpmLog.d(null, "mFolderSyncAll :" + mFolderSyncAll);
        GpmLog.d(null, "mFolderSyncByIds :" + mFolderSyncByIds);
        GpmLog.d(null, "mOperatorAccount :" + mOperatorAccount);
        GpmLog.d(null, "mReplyEmailAddress :" + mReplyEmailAddress);
        GpmLog.d(null, "mAutoRetrieve  :" + mAutoRetrieve);
        GpmLog.d(null, "mAutoSearchOnline :" + mAutoSearchOnline);
        GpmLog.d(null, "mEASSaveInSent :" + mIncommingSecureConnection);
        GpmLog.d(null, "mEASSaveInSent :" + mOutgoingSecureConnection);
    }
}
