/*
 * Holds one account's Exchange ActiveSync device policy as an object with one int field per policy
 * setting plus a string policy key, and moves it between memory and the provider's EasPolicy
 * table. Every field starts at the sentinel INITIAL_VALUE. toContentValues can first replace the
 * remaining sentinels with defaults, then writes only the fields that differ from the sentinel;
 * restore resets all fields and reads them back by the fixed column indices of CONTENT_PROJECTION.
 * compareTo orders two policies field by field and returns 0 only when every compared setting
 * matches. initPolicy must run before any instance is built or any static lookup is made, because
 * the constructor and the query helpers all use the CONTENT_URI it sets.
 */
package com.lge.exchangecommon.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

/**
 * Inherits mId and mBaseUri from ProvisionContent and overrides its dump, toContentValues and
 * restore hooks. The natural ordering from Comparable covers the policy settings only, not mId,
 * status or permanentPolicyKey, so two rows with different ids or keys can compare as equal.
 */
public class EasPolicy extends ProvisionContent implements Comparable<EasPolicy>{
    private static final String TAG = "Exchange/EasPolicy";

    /**
     * initPolicy appends this name as a path segment to the provider URI, so it names both the
     * table and the URI path that queries in this class go through.
     */
    public static final String TABLE_NAME = "EasPolicy";

    /** The table's URI, which initPolicy builds from ProvisionContent.CONTENT_URI. */
    public static Uri CONTENT_URI;

    /**
     * The 0/1 encoding shared by the flag-like policy fields. Helpers such as isPolicyTrue and
     * isEncryptionRequired test for exactly 1, so INITIAL_VALUE, 2 or any other number counts as
     * not true there, while isOtherEmailAllowed tests for exactly 0, so any other number counts as
     * allowed.
     */
    public static final int POLICY_FALSE = 0;
    public static final int POLICY_TRUE = 1;
    /**
     * Marks a field as not yet set. -2 lies outside the flag values 0 and 1 and below -1, which
     * the size fields use for no limit, so the sentinel does not collide with those meanings. A
     * field whose real value happens to be -2 cannot be told apart from an unset one:
     * getContentValues drops it and setDefaultValue replaces it.
     */
    public static final int INITIAL_VALUE = -2;

    /**
     * Values for the status field. setDefaultValue fills an unset status with 0, the same number
     * as POLICY_STATUS_NONE.
     */
    public static final int POLICY_STATUS_NONE = 0;
    public static final int POLICY_STATUS_UPDATED = 1;
    public static final int POLICY_STATUS_COMPLETED = 2;

    /**
     * Codes stored in requireEncryptionSmimeAlgorithm. When the field is unset, setDefaultValue
     * picks 0, which is ENCRYPTION_SMIME_ALGORITHM_TRIPLE_DES.
     */
    public static final int ENCRYPTION_SMIME_ALGORITHM_TRIPLE_DES = 0;
    public static final int ENCRYPTION_SMIME_ALGORITHM_DES = 1;
    public static final int ENCRYPTION_SMIME_ALGORITHM_RC2_128 = 2;
    public static final int ENCRYPTION_SMIME_ALGORITHM_RC2_64 = 3;
    public static final int ENCRYPTION_SMIME_ALGORITHM_RC2_40 = 4;

    /**
     * Codes stored in requireSignedSmimeAlgorithm. The default that setDefaultValue applies is 0,
     * SIGNED_SMIME_ALGORITHM_SHA1.
     */
    public static final int SIGNED_SMIME_ALGORITHM_SHA1 = 0;
    public static final int SIGNED_SMIME_ALGORITHM_MD5 = 1;

    /**
     * allowBluetooth has three states rather than a 0/1 flag, and its default is 2,
     * BLUETOOTH_ALLOWED. isPolicyTrue(2) returns false, so compare this field against these
     * constants instead of passing it to the boolean helpers.
     */
    public static final int BLUETOOTH_DISALLOWED = 0;
    public static final int BLUETOOTH_HANDS_FREE_ONLY = 1;
    public static final int BLUETOOTH_ALLOWED = 2;

    /**
     * Codes for allowSmimeEncryptionAlgorithmNegotiation. setDefaultValue fills an unset field
     * with 2, SMIME_ENCRYPTION_ALGORITHM_NEGOTIATION_ANY.
     */
    public static final int SMIME_ENCRYPTION_ALGORITHM_NEGOTIATION_NOT = 0;
    public static final int SMIME_ENCRYPTION_ALGORITHM_NEGOTIATION_STRONG = 1;
    public static final int SMIME_ENCRYPTION_ALGORITHM_NEGOTIATION_ANY = 2;

    //CalendarAgeFilter type in calendar
    public static final int CALENDAR_AGE_FILTER_ALL_DAYS = 0;
    /**
     * Only 0 and 4 to 7 are defined for maxCalendarAgeFilter, ranging from two weeks to six
     * months. 0, all days, is the value setDefaultValue gives an unset field.
     */
    public static final int CALENDAR_AGE_FILTER_2_WEEKS = 4;
    public static final int CALENDAR_AGE_FILTER_1_MONTH = 5;
    public static final int CALENDAR_AGE_FILTER_3_MONTHS = 6;
    public static final int CALENDAR_AGE_FILTER_6_MONTHS = 7;

    //EmailAgeFilter type
    public static final int EMAIL_AGE_FILTER_SYNC_ALL = 0;
    /**
     * Codes 1 to 5 cover one day to one month for maxEmailAgeFilter. 0, sync all, is the default
     * setDefaultValue applies.
     */
    public static final int EMAIL_AGE_FILTER_1_DAY = 1;
    public static final int EMAIL_AGE_FILTER_3_DAYS = 2;
    public static final int EMAIL_AGE_FILTER_1_WEEK = 3;
    public static final int EMAIL_AGE_FILTER_2_WEEKS = 4;
    public static final int EMAIL_AGE_FILTER_1_MONTH = 5;

    /**
     * The two special sizes for the truncation fields; any positive value is a byte limit.
     * getMaxEmailTruncationSize raises anything below -1, INITIAL_VALUE included, to -1 before
     * comparing, so an unset limit is read as no truncation.
     */
    public static final int EMAIL_TRUNCATION_SIZE_NO_TRUNCATION = -1;
    public static final int EMAIL_TRUNCATION_SIZE_ONLY_HEADER = 0;

    //DB
    public int accountId;//M:foreign key
    /**
     * version is written only when it has been set, because setDefaultValue leaves both version
     * and accountId untouched. accountId is required: getContentValues returns null while it still
     * holds INITIAL_VALUE.
     */
    public int version;
    public int aeFrequencyType;//M:Indicates the intervals at which remote wipe requests are automatically sent from the client to the server.
    public int devicePasswordEnabled;//M:Indicates whether the user can set a numeric or alphanumeric device password (1 = True, 0 = False).
    public int alphanumericDevicePasswordRequired;//M:Indicates, when device passwords are enabled on the client, whether they must be set to alphanumeric (1 = True, 0 = False).
    public int passwordRecoveryEnabled;//M:Indicates whether a user can retrieve a lost password.
    public int requireStorageCardEncryption;//M:Indicates whether the storage card must be encrypted.
    /**
     * Defaults to 1 when unset, so attachments count as enabled unless the policy says otherwise.
     */
    public int attachmentsEnabled;
    /**
     * Defaults to 0 in setDefaultValue, the same as the other length, count and duration limits
     * among these fields.
     */
    public int minDevicePasswordLength;
    public int maxInactivityTimeDeviceLock;//M:The number of minutes of inactivity before a device is locked.
    public int maxDevicePasswordFailedAttempts;//M:The number of failed password attempts allowed.
    /**
     * setDefaultValue fills this field with -1, not 0, when it is unset.
     */
    public int maxAttachmentSize;//M:Indicates the maximum allowed size (in bytes) of an attachment.
    public int allowSimpleDevicePassword;//M:Indicates whether simple passwords are allowed.
    public int devicePasswordExpiration;//M:Indicates the number of days that a device password is valid (in days).
    public int devicePasswordHistory;//M:Indicates the number of passwords that are saved.
    public int allowStorageCard;//M:Indicates whether the use of storage cards is allowed.
    public int allowCamera;//M:Indicates whether the use of the camera is allowed.
    /**
     * Read by isEncryptionRequired together with requireStorageCardEncryption; only the exact
     * value POLICY_TRUE counts as required.
     */
    public int requireDeviceEncryption;
    public int allowUnsignedApplications;
    public int allowUnsignedInstallationPackages;
    public int minDevicePasswordComplexCharacters;//M:Indicates the number of character sets required for a compliant password.
    public int allowWiFi;
    public int allowTextMessaging;
    /**
     * One of the two flags that isOtherEmailAllowed combines with allowConsumerEmail. A value of
     * exactly 0 in either flag denies other email.
     */
    public int allowPopImapEmail;
    /**
     * Holds one of the BLUETOOTH_* codes rather than a 0/1 flag.
     */
    public int allowBluetooth;
    /**
     * Stored under the column name allowIrda, which differs in case from this field's name both in
     * CONTENT_PROJECTION and in getContentValues.
     */
    public int allowIrDA;//M:Indicates whether Irda is allowed.
    public int requireManualSyncWhenRoaming;//M:Indicates whether a manual synchronization will be forced during roaming.
    public int allowDesktopSync;//M:Indicates whether desktop synchronization is allowed.
    public int maxCalendarAgeFilter;//M:Indicates the oldest age of appointment items to synchronize.
    public int allowHtmlEmail;//M:Indicates whether HTML format email is allowed.
    public int maxEmailAgeFilter;//M:Indicates the age of email items to synchronize.
    public int maxEmailBodyTruncationSize; //M:0=Only Header Info, -1 = No Trucation, else Size
    public int maxEmailHtmlBodyTruncationSize;//M:0=Only Header Info, -1 = No Trucation, else Size
    public int requireSignedSmimeMessages; //M: 1=RequireSigned, 0 = Don't RequireSigned
    public int requireEncryptedSmimeMessages;//M: 1=Require encryption ,0 = Don't require encryption
    public int requireSignedSmimeAlgorithm;//M: 0 = SHA1, 1 = MD5
    public int requireEncryptionSmimeAlgorithm;//M: one of ENCRYPTION_SMIME_ALGORITHM_*
    public int allowSmimeEncryptionAlgorithmNegotiation;//M: 0 = ...ALGORITHM_NOT, 1 = ...STRONG, 2 = ...ANY
    public int allowSmimeSoftCerts;
    public int allowBrowser;
    public int allowConsumerEmail;
    public int allowRemoteDesktop;
    public int allowInternetSharing;
    public int unapprovedInRomApplicationList;
    public int approvedApplicationList;
    /**
     * setIrmEnabled overwrites this field from a protocol version, replacing any value set earlier
     * or restored from the row.
     */
    public int irmEnabled;
    public int mdmAccount;
    /**
     * compareTo stops after mdmAccount, so a difference in this field alone still compares as 0.
     */
    public int status;
    /**
     * null plays the role of INITIAL_VALUE for this one String field. The key is written only when
     * it is non-null, and restore reads it with getString. compareTo does not compare it.
     */
    public String permanentPolicyKey;

    /**
     * The order of these names is the contract behind the CONTENT_*_COLUMN indices and behind
     * restore, which reads by index. Inserting or reordering a name here shifts every later index,
     * so the constants and restore must change with it. restoreEasPolicyWithId queries with this
     * exact array.
     */
    public static final String[] CONTENT_PROJECTION = new String[] {
        "_id",// 0
        "accountId", //1
        "version",// 2
        "aeFrequencyType", //3
        "devicePasswordEnabled",//4
        "alphanumericDevicePasswordRequired",//5
        "passwordRecoveryEnabled",//6
        "requireStorageCardEncryption",//7
        "attachmentsEnabled",//8
        "minDevicePasswordLength",// 9
        "maxInactivityTimeDeviceLock",// 10
        "maxDevicePasswordFailedAttempts",// 11
        "maxAttachmentSize",// 12
        "allowSimpleDevicePassword",// 13
        "devicePasswordExpiration",// 14
        "devicePasswordHistory",// 15
        "allowStorageCard",// 16
        "allowCamera",// 17
        "requireDeviceEncryption",// 18
        "allowUnsignedApplications",// 19
        "allowUnsignedInstallationPackages",// 20
        "minDevicePasswordComplexCharacters",// 21
        "allowWiFi",// 22
        "allowTextMessaging",// 23
        "allowPopImapEmail",// 24
        "allowBluetooth",// 25
        "allowIrda",// 26
        "requireManualSyncWhenRoaming",// 27
        "allowDesktopSync",// 28
        "maxCalendarAgeFilter",// 29
        "allowHtmlEmail",// 30
        "maxEmailAgeFilter",// 31
        "maxEmailBodyTruncationSize",// 32
        "maxEmailHtmlBodyTruncationSize",// 33
        "requireSignedSmimeMessages",// 34
        "requireEncryptedSmimeMessages",// 35
        "requireSignedSmimeAlgorithm",// 36
        "requireEncryptionSmimeAlgorithm",// 37
        "allowSmimeEncryptionAlgorithmNegotiation",// 38
        "allowSmimeSoftCerts",// 39
        "allowBrowser",// 40
        "allowConsumerEmail",// 41
        "allowRemoteDesktop",// 42
        "allowInternetSharing",// 43
        "unapprovedInRomApplicationList",// 44
        "approvedApplicationList",// 45
        "irmEnabled",// 46
        "mdmAccount",// 47
        "status",// 48
        "permanentPolicyKey",// 49
    };

    /**
     * Each index equals the position of the matching name in CONTENT_PROJECTION; for example, 26
     * is allowIrda and 49 is permanentPolicyKey. A cursor built from any other projection reads
     * the wrong columns in restore.
     */
    public static final int CONTENT_ID_COLUMN = 0;
    public static final int CONTENT_ACCOUNT_ID_COLUMN = 1;
    public static final int CONTENT_VERSION_COLUMN = 2;
    public static final int CONTENT_AE_FREQUENCY_TYPE_COLUMN = 3;
    public static final int CONTENT_DEVICE_PASSWORD_ENABLED_COLUMN = 4;
    public static final int CONTENT_ALPHANUMERIC_DEVICE_PASSWORD_REQUIRED_COLUMN = 5;
    public static final int CONTENT_PASSWORD_RECOVERY_ENABLED_COLUMN = 6;
    public static final int CONTENT_REQUIRE_STORAGE_CARD_ENCRYPTION_COLUMN = 7;
    public static final int CONTENT_ATTACHMENTS_ENABLED_COLUMN = 8;
    public static final int CONTENT_MIN_DEVICE_PASSWORD_LENGTH_COLUMN = 9;
    public static final int CONTENT_MAX_INACTIVITY_TIME_DEVICE_LOCK_COLUMN = 10;
    public static final int CONTENT_MAX_DEVICE_PASSWORD_FAILED_ATTEMPTS_COLUMN = 11;
    public static final int CONTENT_MAX_ATTACHMENT_SIZE_COLUMN = 12;
    public static final int CONTENT_ALLOW_SIMPLE_DEVICE_PASSWORD_COLUMN = 13;
    public static final int CONTENT_DEVICE_PASSWORD_EXPIRATION_COLUMN = 14;
    public static final int CONTENT_DEVICE_PASSWORD_HISTORY_COLUMN = 15;
    public static final int CONTENT_ALLOW_STORAGE_CARD_COLUMN = 16;
    public static final int CONTENT_ALLOW_CAMERA_COLUMN = 17;
    public static final int CONTENT_REQUIRE_DEVICE_ENCRYPTION_COLUMN = 18;
    public static final int CONTENT_ALLOW_UNSIGNED_APPLICATIONS_COLUMN = 19;
    public static final int CONTENT_ALLOW_UNSIGNED_INSTALLATION_PACKAGES_COLUMN = 20;
    public static final int CONTENT_MIN_DEVICE_PASSWORD_COMPLEX_CHARACTERS_COLUMN = 21;
    public static final int CONTENT_ALLOW_WIFI_COLUMN = 22;
    public static final int CONTENT_ALLOW_TEXT_MESSAGING_COLUMN = 23;
    public static final int CONTENT_ALLOW_POP_IMAP_EMAIL_COLUMN = 24;
    public static final int CONTENT_ALLOW_BLUETOOTH_COLUMN = 25;
    public static final int CONTENT_ALLOW_IRDA_COLUMN = 26;
    public static final int CONTENT_REQUIRE_MANUAL_SYNC_WHEN_ROAMING_COLUMN = 27;
    public static final int CONTENT_ALLOW_DESKTOP_SYNC_COLUMN = 28;
    public static final int CONTENT_MAX_CALENDAR_AGE_FILTER_COLUMN = 29;
    public static final int CONTENT_ALLOW_HTML_EMAIL_COLUMN = 30;
    public static final int CONTENT_MAX_EMAIL_AGE_FILTER_COLUMN = 31;
    public static final int CONTENT_MAX_EMAIL_BODY_TRUNCATION_SIZE_COLUMN = 32;
    public static final int CONTENT_MAX_EMAIL_HTML_BODY_TRUNCATION_SIZE_COLUMN = 33;
    public static final int CONTENT_REQUIRE_SIGNED_SMIME_MESSAGES_COLUMN = 34;
    public static final int CONTENT_REQUIRE_ENCRYPTED_SMIME_MESSAGES_COLUMN = 35;
    public static final int CONTENT_REQUIRE_SIGNED_SMIME_ALGORITHM_COLUMN = 36;
    public static final int CONTENT_REQUIRE_ENCRYPTION_SMIME_ALGORITHM_COLUMN = 37;
    public static final int CONTENT_ALLOW_SMIME_ENCRYPTION_ALGORITHM_NEGOTIATION_COLUMN = 38;
    public static final int CONTENT_ALLOW_SMIME_SOFTCERTS_COLUMN = 39;
    public static final int CONTENT_ALLOW_BROWSER_COLUMN = 40;
    public static final int CONTENT_ALLOW_CONSUMER_EMAIL_COLUMN = 41;
    public static final int CONTENT_ALLOW_REMOTE_DESKTOP_COLUMN = 42;
    public static final int CONTENT_ALLOW_INTERNET_SHARING_COLUMN = 43;
    public static final int CONTENT_UNAPPROVED_IN_ROM_APPLICATION_LIST_COLUMN = 44;
    public static final int CONTENT_APPROVED_APPLICATION_LIST_COLUMN = 45;
    public static final int CONTENT_IRM_ENABLED_COLUMN = 46;
    public static final int CONTENT_MDM_ACCOUNT_COLUMN = 47;
    public static final int CONTENT_STATUS_COLUMN = 48;
    public static final int CONTENT_PERMANANT_POLICY_KEY_COLUMN = 49;

    @Override
    public void dump() {
        super.dump();
        Log.d(TAG, "accountId: " + accountId);
        Log.d(TAG, "version: " + version);
        Log.d(TAG, "aeFrequencyType: " + aeFrequencyType);
        Log.d(TAG, "devicePasswordEnabled: " + devicePasswordEnabled);
        Log.d(TAG, "alphanumericDevicePasswordRequired: " + alphanumericDevicePasswordRequired);
        Log.d(TAG, "passwordRecoveryEnabled: " + passwordRecoveryEnabled);
        Log.d(TAG, "requireStorageCardEncryption: " + requireStorageCardEncryption);
        Log.d(TAG, "attachmentsEnabled: " + attachmentsEnabled);
        Log.d(TAG, "minDevicePasswordLength: " + minDevicePasswordLength);
        Log.d(TAG, "maxInactivityTimeDeviceLock: " + maxInactivityTimeDeviceLock);
        Log.d(TAG, "maxDevicePasswordFailedAttempts: " + maxDevicePasswordFailedAttempts);
        Log.d(TAG, "maxAttachmentSize: " + maxAttachmentSize);
        Log.d(TAG, "allowSimpleDevicePassword: " + allowSimpleDevicePassword);
        Log.d(TAG, "devicePasswordExpiration: " + devicePasswordExpiration);
        Log.d(TAG, "devicePasswordHistory: " + devicePasswordHistory);
        Log.d(TAG, "allowStorageCard: " + allowStorageCard);
        Log.d(TAG, "allowCamera: " + allowCamera);
        Log.d(TAG, "requireDeviceEncryption: " + requireDeviceEncryption);
        Log.d(TAG, "allowUnsignedApplications: " + allowUnsignedApplications);
        Log.d(TAG, "allowUnsignedInstallationPackages: " + allowUnsignedInstallationPackages);
        Log.d(TAG, "minDevicePasswordComplexCharacters: " + minDevicePasswordComplexCharacters);
        Log.d(TAG, "allowWiFi: " + allowWiFi);
        Log.d(TAG, "allowTextMessaging: " + allowTextMessaging);
        Log.d(TAG, "allowPopImapEmail: " + allowPopImapEmail);
        Log.d(TAG, "allowBluetooth: " + allowBluetooth);
        Log.d(TAG, "allowIrDA: " + allowIrDA);
        Log.d(TAG, "requireManualSyncWhenRoaming: " + requireManualSyncWhenRoaming);
        Log.d(TAG, "allowDesktopSync: " + allowDesktopSync);
        Log.d(TAG, "maxCalendarAgeFilter: " + maxCalendarAgeFilter);
        Log.d(TAG, "allowHtmlEmail: " + allowHtmlEmail);
        Log.d(TAG, "maxEmailAgeFilter: " + maxEmailAgeFilter);
        Log.d(TAG, "maxEmailBodyTruncationSize: " + maxEmailBodyTruncationSize);
        Log.d(TAG, "maxEmailHtmlBodyTruncationSize: " + maxEmailHtmlBodyTruncationSize);
        Log.d(TAG, "requireSignedSmimeMessages: " + requireSignedSmimeMessages);
        Log.d(TAG, "requireEncryptedSmimeMessages: " + requireEncryptedSmimeMessages);
        Log.d(TAG, "requireSignedSmimeAlgorithm: " + requireSignedSmimeAlgorithm);
        Log.d(TAG, "requireEncryptionSmimeAlgorithm: " + requireEncryptionSmimeAlgorithm);
        Log.d(TAG, "allowSmimeEncryptionAlgorithmNegotiation: " + allowSmimeEncryptionAlgorithmNegotiation);
        Log.d(TAG, "allowSmimeSoftCerts: " + allowSmimeSoftCerts);
        Log.d(TAG, "allowBrowser: " + allowBrowser);
        Log.d(TAG, "allowConsumerEmail: " + allowConsumerEmail);
        Log.d(TAG, "allowRemoteDesktop: " + allowRemoteDesktop);
        Log.d(TAG, "allowInternetSharing: " + allowInternetSharing);
        Log.d(TAG, "unapprovedInRomApplicationList: " + unapprovedInRomApplicationList);
        Log.d(TAG, "approvedApplicationList: " + approvedApplicationList);
        Log.d(TAG, "irmEnabled: " + irmEnabled);
        Log.d(TAG, "mdmAccount: " + mdmAccount);
        Log.d(TAG, "status" + status);
        Log.d(TAG, "permanentPolicyKey" + permanentPolicyKey);
    }

    public static void initPolicy() {
        // Builds the table URI by appending "/" and TABLE_NAME to ProvisionContent.CONTENT_URI.
        // The constructor, getMaxEmailTruncationSize and restoreEasPolicyWithId all read
        // CONTENT_URI, so this must run first.
        CONTENT_URI = Uri.parse(ProvisionContent.CONTENT_URI + "/"
                + EasPolicy.TABLE_NAME);
    }

    public EasPolicy() {
        // mBaseUri takes whatever CONTENT_URI holds at construction time. An instance made before
        // initPolicy runs keeps that earlier value even after initPolicy is called.
        mBaseUri = CONTENT_URI;
        // Every new policy starts with all fields unset. toContentValues(false) on a fresh object
        // therefore returns null until accountId is assigned, and afterwards carries only
        // accountId and the fields set since.
        initData();
    }

    /**
     * Puts every int field back to INITIAL_VALUE and the key to null, so nothing is marked as set.
     * mId is left alone; restore assigns it separately right after calling this.
     */
    private void initData() {
        accountId = INITIAL_VALUE;
        version = INITIAL_VALUE;
        aeFrequencyType = INITIAL_VALUE;
        devicePasswordEnabled = INITIAL_VALUE;
        alphanumericDevicePasswordRequired = INITIAL_VALUE;
        passwordRecoveryEnabled = INITIAL_VALUE;
        requireStorageCardEncryption = INITIAL_VALUE;
        attachmentsEnabled = INITIAL_VALUE;
        minDevicePasswordLength = INITIAL_VALUE;
        maxInactivityTimeDeviceLock = INITIAL_VALUE;
        maxDevicePasswordFailedAttempts = INITIAL_VALUE;
        maxAttachmentSize = INITIAL_VALUE;
        allowSimpleDevicePassword = INITIAL_VALUE;
        devicePasswordExpiration = INITIAL_VALUE;
        devicePasswordHistory = INITIAL_VALUE;
        allowStorageCard = INITIAL_VALUE;
        allowCamera = INITIAL_VALUE;
        requireDeviceEncryption = INITIAL_VALUE;
        allowUnsignedApplications = INITIAL_VALUE;
        allowUnsignedInstallationPackages = INITIAL_VALUE;
        minDevicePasswordComplexCharacters = INITIAL_VALUE;
        allowWiFi = INITIAL_VALUE;
        allowTextMessaging = INITIAL_VALUE;
        allowPopImapEmail = INITIAL_VALUE;
        allowBluetooth = INITIAL_VALUE;
        allowIrDA = INITIAL_VALUE;
        requireManualSyncWhenRoaming = INITIAL_VALUE;
        allowDesktopSync = INITIAL_VALUE;
        maxCalendarAgeFilter = INITIAL_VALUE;
        allowHtmlEmail = INITIAL_VALUE;
        maxEmailAgeFilter = INITIAL_VALUE;
        maxEmailBodyTruncationSize = INITIAL_VALUE;
        maxEmailHtmlBodyTruncationSize = INITIAL_VALUE;
        requireSignedSmimeMessages = INITIAL_VALUE;
        requireEncryptedSmimeMessages = INITIAL_VALUE;
        requireSignedSmimeAlgorithm = INITIAL_VALUE;
        requireEncryptionSmimeAlgorithm = INITIAL_VALUE;
        allowSmimeEncryptionAlgorithmNegotiation = INITIAL_VALUE;
        allowSmimeSoftCerts = INITIAL_VALUE;
        allowBrowser = INITIAL_VALUE;
        allowConsumerEmail = INITIAL_VALUE;
        allowRemoteDesktop = INITIAL_VALUE;
        allowInternetSharing = INITIAL_VALUE;
        unapprovedInRomApplicationList = INITIAL_VALUE;
        approvedApplicationList = INITIAL_VALUE;
        irmEnabled = INITIAL_VALUE;
        mdmAccount = INITIAL_VALUE;
        status = INITIAL_VALUE;
        permanentPolicyKey = null;
    }

    /**
     * Turns the object into provider values. When setDefaults is true it first fills unset fields,
     * which changes this object's fields in place and not only the returned map. The result is
     * null when accountId is unset, and the caller must handle that.
     */
    @Override
    public ContentValues toContentValues(boolean setDefaults) {
        Log.d(TAG, "toContentValues() is strated!");
        // With setDefaults true every unset field except accountId and version gets its default
        // before the map is built, so the map carries a complete policy. With false, only fields
        // assigned since construction or restore are sent.
        if (setDefaults) {
            setDefaultValue();
        }
        // Can be null when accountId is unset; dump still runs and the null goes back to the
        // caller unchanged.
        ContentValues rv = getContentValues();
        dump();
        Log.d(TAG, "toContentValues() is ended!");
        return rv;
    }

    /**
     * Replaces each field still at INITIAL_VALUE with its default and keeps every value that was
     * set. Running it twice gives the same result as running it once. Restrictions and limits
     * default to 0, allow flags to 1, size limits to -1, allowBluetooth and
     * allowSmimeEncryptionAlgorithmNegotiation to 2, and the key stays null. accountId, version
     * and mId are not touched.
     */
    public void setDefaultValue() {
        aeFrequencyType = getDefaultValue(aeFrequencyType, 0);
        devicePasswordEnabled = getDefaultValue(devicePasswordEnabled, 0);
        alphanumericDevicePasswordRequired = getDefaultValue(alphanumericDevicePasswordRequired, 0);
        passwordRecoveryEnabled = getDefaultValue(passwordRecoveryEnabled, 0);
        requireStorageCardEncryption = getDefaultValue(requireStorageCardEncryption, 0);
        // Unlike the other enable-or-require flags above it, attachmentsEnabled defaults to 1.
        attachmentsEnabled = getDefaultValue(attachmentsEnabled, 1);
        minDevicePasswordLength = getDefaultValue(minDevicePasswordLength, 0);
        maxInactivityTimeDeviceLock = getDefaultValue(maxInactivityTimeDeviceLock, 0);
        maxDevicePasswordFailedAttempts = getDefaultValue(maxDevicePasswordFailedAttempts, 0);
        // -1 here plays the same no-limit role that it has for the truncation fields below.
        maxAttachmentSize = getDefaultValue(maxAttachmentSize, -1);
        allowSimpleDevicePassword = getDefaultValue(allowSimpleDevicePassword, 1);
        devicePasswordExpiration = getDefaultValue(devicePasswordExpiration, 0);
        devicePasswordHistory = getDefaultValue(devicePasswordHistory, 0);
        allowStorageCard = getDefaultValue(allowStorageCard, 1);
        allowCamera = getDefaultValue(allowCamera, 1);
        requireDeviceEncryption = getDefaultValue(requireDeviceEncryption, 0);
        allowUnsignedApplications = getDefaultValue(allowUnsignedApplications, 1);
        allowUnsignedInstallationPackages = getDefaultValue(allowUnsignedInstallationPackages, 1);
        minDevicePasswordComplexCharacters = getDefaultValue(minDevicePasswordComplexCharacters, 0);
        allowWiFi = getDefaultValue(allowWiFi, 1);
        allowTextMessaging = getDefaultValue(allowTextMessaging, 1);
        allowPopImapEmail = getDefaultValue(allowPopImapEmail, 1);
        // 2 is BLUETOOTH_ALLOWED, so an unset Bluetooth policy permits full use.
        allowBluetooth = getDefaultValue(allowBluetooth, 2);
        allowIrDA = getDefaultValue(allowIrDA, 1);
        requireManualSyncWhenRoaming = getDefaultValue(requireManualSyncWhenRoaming, 0);
        allowDesktopSync = getDefaultValue(allowDesktopSync, 1);
        // 0 is CALENDAR_AGE_FILTER_ALL_DAYS; two lines below, 0 for maxEmailAgeFilter is
        // EMAIL_AGE_FILTER_SYNC_ALL.
        maxCalendarAgeFilter = getDefaultValue(maxCalendarAgeFilter, 0);
        allowHtmlEmail = getDefaultValue(allowHtmlEmail, 1);
        maxEmailAgeFilter = getDefaultValue(maxEmailAgeFilter, 0);
        // -1 is EMAIL_TRUNCATION_SIZE_NO_TRUNCATION for both the plain-text and HTML body limits.
        maxEmailBodyTruncationSize = getDefaultValue(maxEmailBodyTruncationSize, -1);
        maxEmailHtmlBodyTruncationSize = getDefaultValue(maxEmailHtmlBodyTruncationSize, -1);
        requireSignedSmimeMessages = getDefaultValue(requireSignedSmimeMessages, 0);
        requireEncryptedSmimeMessages = getDefaultValue(requireEncryptedSmimeMessages, 0);
        requireSignedSmimeAlgorithm = getDefaultValue(requireSignedSmimeAlgorithm, 0);
        requireEncryptionSmimeAlgorithm = getDefaultValue(requireEncryptionSmimeAlgorithm, 0);
        // 2 is SMIME_ENCRYPTION_ALGORITHM_NEGOTIATION_ANY.
        allowSmimeEncryptionAlgorithmNegotiation = getDefaultValue(allowSmimeEncryptionAlgorithmNegotiation, 2);
        allowSmimeSoftCerts = getDefaultValue(allowSmimeSoftCerts, 1);
        allowBrowser = getDefaultValue(allowBrowser, 1);
        allowConsumerEmail = getDefaultValue(allowConsumerEmail, 1);
        allowRemoteDesktop = getDefaultValue(allowRemoteDesktop, 1);
        allowInternetSharing = getDefaultValue(allowInternetSharing, 1);
        unapprovedInRomApplicationList = getDefaultValue(unapprovedInRomApplicationList, 0);
        approvedApplicationList = getDefaultValue(approvedApplicationList, 0);
        irmEnabled = getDefaultValue(irmEnabled, 0);
        mdmAccount = getDefaultValue(mdmAccount, 0);
        // 0 is the same number as POLICY_STATUS_NONE.
        status = getDefaultValue(status, 0);
        // The default is null, so an unset key stays unset and getContentValues still leaves it
        // out.
        permanentPolicyKey = getDefaultValue(permanentPolicyKey, null);
    }

    /**
     * Returns defaultValue only when inputValue is exactly the sentinel. For example
     * getDefaultValue(-2, 1) gives 1, while getDefaultValue(0, 1) gives 0 and getDefaultValue(-1,
     * 0) gives -1.
     */
    private int getDefaultValue(int inputValue, int defaultValue) {
        if (inputValue == INITIAL_VALUE) {
            return defaultValue;
        } else {
            return inputValue;
        }
    }

    /**
     * The String counterpart: null counts as unset. An empty string is not null and is kept as it
     * is.
     */
    private String getDefaultValue(String inputValue, String defaultValue) {
        if (inputValue == null) {
            return defaultValue;
        } else {
            return inputValue;
        }
    }

    /**
     * Builds the map of columns to write. accountId must be set or the result is null. Each other
     * field is added only when it is not INITIAL_VALUE, and the key only when non-null, so the map
     * names exactly the fields that carry a value and leaves the rest out.
     */
    private ContentValues getContentValues() {
        ContentValues rv = null;
        // A missing account id aborts the whole map rather than writing a row that belongs to no
        // account; the caller receives null.
        if (accountId == INITIAL_VALUE) {
            Log.e(TAG, "mAccountId is not assinged!!");
        } else {
            rv = new ContentValues();
            // accountId is always present in a non-null result, even when no other field is set.
            rv.put("accountId", accountId);
            // Every later check follows the same pattern: a sentinel field is skipped rather than
            // written as -2. After setDefaultValue runs, only version can still be skipped among
            // the int fields.
            if (version != INITIAL_VALUE) {
                rv.put("version", version);
            }
            if (aeFrequencyType != INITIAL_VALUE) {
                rv.put("aeFrequencyType", aeFrequencyType);
            }
            if (devicePasswordEnabled != INITIAL_VALUE) {
                rv.put("devicePasswordEnabled", devicePasswordEnabled);
            }
            if (alphanumericDevicePasswordRequired != INITIAL_VALUE) {
                rv.put("alphanumericDevicePasswordRequired", alphanumericDevicePasswordRequired);
            }
            if (passwordRecoveryEnabled != INITIAL_VALUE) {
                rv.put("passwordRecoveryEnabled", passwordRecoveryEnabled);
            }
            if (requireStorageCardEncryption != INITIAL_VALUE) {
                rv.put("requireStorageCardEncryption", requireStorageCardEncryption);
            }
            if (attachmentsEnabled != INITIAL_VALUE) {
                rv.put("attachmentsEnabled", attachmentsEnabled);
            }
            if (minDevicePasswordLength != INITIAL_VALUE) {
                rv.put("minDevicePasswordLength", minDevicePasswordLength);
            }
            if (maxInactivityTimeDeviceLock != INITIAL_VALUE) {
                rv.put("maxInactivityTimeDeviceLock", maxInactivityTimeDeviceLock);
            }
            if (maxDevicePasswordFailedAttempts != INITIAL_VALUE) {
                rv.put("maxDevicePasswordFailedAttempts", maxDevicePasswordFailedAttempts);
            }
            if (maxAttachmentSize != INITIAL_VALUE) {
                rv.put("maxAttachmentSize", maxAttachmentSize);
            }
            if (allowSimpleDevicePassword != INITIAL_VALUE) {
                rv.put("allowSimpleDevicePassword", allowSimpleDevicePassword);
            }
            if (devicePasswordExpiration != INITIAL_VALUE) {
                rv.put("devicePasswordExpiration", devicePasswordExpiration);
            }
            if (devicePasswordHistory != INITIAL_VALUE) {
                rv.put("devicePasswordHistory", devicePasswordHistory);
            }
            if (allowStorageCard != INITIAL_VALUE) {
                rv.put("allowStorageCard", allowStorageCard);
            }
            if (allowCamera != INITIAL_VALUE) {
                rv.put("allowCamera", allowCamera);
            }
            if (requireDeviceEncryption != INITIAL_VALUE) {
                rv.put("requireDeviceEncryption", requireDeviceEncryption);
            }
            if (allowUnsignedApplications != INITIAL_VALUE) {
                rv.put("allowUnsignedApplications", allowUnsignedApplications);
            }
            if (allowUnsignedInstallationPackages != INITIAL_VALUE) {
                rv.put("allowUnsignedInstallationPackages", allowUnsignedInstallationPackages);
            }
            if (minDevicePasswordComplexCharacters != INITIAL_VALUE) {
                rv.put("minDevicePasswordComplexCharacters", minDevicePasswordComplexCharacters);
            }
            if (allowWiFi != INITIAL_VALUE) {
                rv.put("allowWiFi", allowWiFi);
            }
            if (allowTextMessaging != INITIAL_VALUE) {
                rv.put("allowTextMessaging", allowTextMessaging);
            }
            if (allowPopImapEmail != INITIAL_VALUE) {
                rv.put("allowPopImapEmail", allowPopImapEmail);
            }
            if (allowBluetooth != INITIAL_VALUE) {
                rv.put("allowBluetooth", allowBluetooth);
            }
            // The key is allowIrda, matching CONTENT_PROJECTION, even though the field is spelled
            // allowIrDA; a new column must use the same spelling in both places.
            if (allowIrDA != INITIAL_VALUE) {
                rv.put("allowIrda", allowIrDA);
            }
            if (requireManualSyncWhenRoaming != INITIAL_VALUE) {
                rv.put("requireManualSyncWhenRoaming", requireManualSyncWhenRoaming);
            }
            if (allowDesktopSync != INITIAL_VALUE) {
                rv.put("allowDesktopSync", allowDesktopSync);
            }
            if (maxCalendarAgeFilter != INITIAL_VALUE) {
                rv.put("maxCalendarAgeFilter", maxCalendarAgeFilter);
            }
            if (allowHtmlEmail != INITIAL_VALUE) {
                rv.put("allowHtmlEmail", allowHtmlEmail);
            }
            if (maxEmailAgeFilter != INITIAL_VALUE) {
                rv.put("maxEmailAgeFilter", maxEmailAgeFilter);
            }
            if (maxEmailBodyTruncationSize != INITIAL_VALUE) {
                rv.put("maxEmailBodyTruncationSize", maxEmailBodyTruncationSize);
            }
            if (maxEmailHtmlBodyTruncationSize != INITIAL_VALUE) {
                rv.put("maxEmailHtmlBodyTruncationSize", maxEmailHtmlBodyTruncationSize);
            }
            if (requireSignedSmimeMessages != INITIAL_VALUE) {
                rv.put("requireSignedSmimeMessages", requireSignedSmimeMessages);
            }
            if (requireEncryptedSmimeMessages != INITIAL_VALUE) {
                rv.put("requireEncryptedSmimeMessages", requireEncryptedSmimeMessages);
            }
            if (requireSignedSmimeAlgorithm != INITIAL_VALUE) {
                rv.put("requireSignedSmimeAlgorithm", requireSignedSmimeAlgorithm);
            }
            if (requireEncryptionSmimeAlgorithm != INITIAL_VALUE) {
                rv.put("requireEncryptionSmimeAlgorithm", requireEncryptionSmimeAlgorithm);
            }
            if (allowSmimeEncryptionAlgorithmNegotiation != INITIAL_VALUE) {
                rv.put("allowSmimeEncryptionAlgorithmNegotiation",
                        allowSmimeEncryptionAlgorithmNegotiation);
            }
            if (allowSmimeSoftCerts != INITIAL_VALUE) {
                rv.put("allowSmimeSoftCerts", allowSmimeSoftCerts);
            }
            if (allowBrowser != INITIAL_VALUE) {
                rv.put("allowBrowser", allowBrowser);
            }
            if (allowConsumerEmail != INITIAL_VALUE) {
                rv.put("allowConsumerEmail", allowConsumerEmail);
            }
            if (allowRemoteDesktop != INITIAL_VALUE) {
                rv.put("allowRemoteDesktop", allowRemoteDesktop);
            }
            if (allowInternetSharing != INITIAL_VALUE) {
                rv.put("allowInternetSharing", allowInternetSharing);
            }
            if (unapprovedInRomApplicationList != INITIAL_VALUE) {
                rv.put("unapprovedInRomApplicationList", unapprovedInRomApplicationList);
            }
            if (approvedApplicationList != INITIAL_VALUE) {
                rv.put("approvedApplicationList", approvedApplicationList);
            }
            if (irmEnabled != INITIAL_VALUE) {
                rv.put("irmEnabled", irmEnabled);
            }
            if (mdmAccount != INITIAL_VALUE) {
                rv.put("mdmAccount", mdmAccount);
            }
            if (status != INITIAL_VALUE) {
                rv.put("status", status);
            }
            // null means unset for the key, mirroring the INITIAL_VALUE checks above.
            if (permanentPolicyKey != null) {
                rv.put("permanentPolicyKey", permanentPolicyKey);
            }
        }
        // Either null, when accountId was unset, or a map that always contains accountId.
        return rv;
    }

    @Override
    public void restore(Cursor cursor) {
        // A null cursor is only logged; the object keeps its previous values and mId, and no
        // exception reaches the caller.
        if (cursor == null) {
            Log.e(TAG, "cursor is null!");
        } else {
            // Resetting first means no value from an earlier restore or assignment survives into
            // the new state.
            initData();
            // The row id goes to the inherited mId, which identifies the row; the policy fields
            // follow in projection order.
            mId = cursor.getInt(CONTENT_ID_COLUMN);
            accountId = cursor.getInt(CONTENT_ACCOUNT_ID_COLUMN);
            version = cursor.getInt(CONTENT_VERSION_COLUMN);
            aeFrequencyType = cursor.getInt(CONTENT_AE_FREQUENCY_TYPE_COLUMN);
            devicePasswordEnabled = cursor.getInt(CONTENT_DEVICE_PASSWORD_ENABLED_COLUMN);
            alphanumericDevicePasswordRequired = cursor.getInt(CONTENT_ALPHANUMERIC_DEVICE_PASSWORD_REQUIRED_COLUMN);
            passwordRecoveryEnabled = cursor.getInt(CONTENT_PASSWORD_RECOVERY_ENABLED_COLUMN);
            requireStorageCardEncryption = cursor.getInt(CONTENT_REQUIRE_STORAGE_CARD_ENCRYPTION_COLUMN);
            attachmentsEnabled = cursor.getInt(CONTENT_ATTACHMENTS_ENABLED_COLUMN);
            minDevicePasswordLength = cursor.getInt(CONTENT_MIN_DEVICE_PASSWORD_LENGTH_COLUMN);
            maxInactivityTimeDeviceLock = cursor.getInt(CONTENT_MAX_INACTIVITY_TIME_DEVICE_LOCK_COLUMN);
            maxDevicePasswordFailedAttempts = cursor.getInt(CONTENT_MAX_DEVICE_PASSWORD_FAILED_ATTEMPTS_COLUMN);
            maxAttachmentSize = cursor.getInt(CONTENT_MAX_ATTACHMENT_SIZE_COLUMN);
            allowSimpleDevicePassword = cursor.getInt(CONTENT_ALLOW_SIMPLE_DEVICE_PASSWORD_COLUMN);
            devicePasswordExpiration = cursor.getInt(CONTENT_DEVICE_PASSWORD_EXPIRATION_COLUMN);
            devicePasswordHistory = cursor.getInt(CONTENT_DEVICE_PASSWORD_HISTORY_COLUMN);
            allowStorageCard = cursor.getInt(CONTENT_ALLOW_STORAGE_CARD_COLUMN);
            allowCamera = cursor.getInt(CONTENT_ALLOW_CAMERA_COLUMN);
            requireDeviceEncryption = cursor.getInt(CONTENT_REQUIRE_DEVICE_ENCRYPTION_COLUMN);
            allowUnsignedApplications = cursor.getInt(CONTENT_ALLOW_UNSIGNED_APPLICATIONS_COLUMN);
            allowUnsignedInstallationPackages = cursor.getInt(CONTENT_ALLOW_UNSIGNED_INSTALLATION_PACKAGES_COLUMN);
            minDevicePasswordComplexCharacters = cursor.getInt(CONTENT_MIN_DEVICE_PASSWORD_COMPLEX_CHARACTERS_COLUMN);
            allowWiFi = cursor.getInt(CONTENT_ALLOW_WIFI_COLUMN);
            allowTextMessaging = cursor.getInt(CONTENT_ALLOW_TEXT_MESSAGING_COLUMN);
            allowPopImapEmail = cursor.getInt(CONTENT_ALLOW_POP_IMAP_EMAIL_COLUMN);
            allowBluetooth = cursor.getInt(CONTENT_ALLOW_BLUETOOTH_COLUMN);
            allowIrDA = cursor.getInt(CONTENT_ALLOW_IRDA_COLUMN);
            requireManualSyncWhenRoaming = cursor.getInt(CONTENT_REQUIRE_MANUAL_SYNC_WHEN_ROAMING_COLUMN);
            allowDesktopSync = cursor.getInt(CONTENT_ALLOW_DESKTOP_SYNC_COLUMN);
            maxCalendarAgeFilter = cursor.getInt(CONTENT_MAX_CALENDAR_AGE_FILTER_COLUMN);
            allowHtmlEmail = cursor.getInt(CONTENT_ALLOW_HTML_EMAIL_COLUMN);
            maxEmailAgeFilter = cursor.getInt(CONTENT_MAX_EMAIL_AGE_FILTER_COLUMN);
            maxEmailBodyTruncationSize = cursor.getInt(CONTENT_MAX_EMAIL_BODY_TRUNCATION_SIZE_COLUMN);
            maxEmailHtmlBodyTruncationSize = cursor.getInt(CONTENT_MAX_EMAIL_HTML_BODY_TRUNCATION_SIZE_COLUMN);
            requireSignedSmimeMessages = cursor.getInt(CONTENT_REQUIRE_SIGNED_SMIME_MESSAGES_COLUMN);
            requireEncryptedSmimeMessages = cursor.getInt(CONTENT_REQUIRE_ENCRYPTED_SMIME_MESSAGES_COLUMN);
            requireSignedSmimeAlgorithm = cursor.getInt(CONTENT_REQUIRE_SIGNED_SMIME_ALGORITHM_COLUMN);
            requireEncryptionSmimeAlgorithm = cursor.getInt(CONTENT_REQUIRE_ENCRYPTION_SMIME_ALGORITHM_COLUMN);
            allowSmimeEncryptionAlgorithmNegotiation = cursor.getInt(CONTENT_ALLOW_SMIME_ENCRYPTION_ALGORITHM_NEGOTIATION_COLUMN);
            allowSmimeSoftCerts = cursor.getInt(CONTENT_ALLOW_SMIME_SOFTCERTS_COLUMN);
            allowBrowser = cursor.getInt(CONTENT_ALLOW_BROWSER_COLUMN);
            allowConsumerEmail = cursor.getInt(CONTENT_ALLOW_CONSUMER_EMAIL_COLUMN);
            allowRemoteDesktop = cursor.getInt(CONTENT_ALLOW_REMOTE_DESKTOP_COLUMN);
            allowInternetSharing = cursor.getInt(CONTENT_ALLOW_INTERNET_SHARING_COLUMN);
            unapprovedInRomApplicationList = cursor.getInt(CONTENT_UNAPPROVED_IN_ROM_APPLICATION_LIST_COLUMN);
            approvedApplicationList = cursor.getInt(CONTENT_APPROVED_APPLICATION_LIST_COLUMN);
            irmEnabled = cursor.getInt(CONTENT_IRM_ENABLED_COLUMN);
            mdmAccount = cursor.getInt(CONTENT_MDM_ACCOUNT_COLUMN);
            status = cursor.getInt(CONTENT_STATUS_COLUMN);
            // The only String column, read with getString. It is the last index, 49, in
            // CONTENT_PROJECTION.
            permanentPolicyKey = cursor.getString(CONTENT_PERMANANT_POLICY_KEY_COLUMN);
        }
    }

    /**
     * Compares field by field in declaration order, from accountId down to mdmAccount, and returns
     * the first non-zero result, logging which field differed. A 0 result means every compared
     * field matches; mId, status and permanentPolicyKey are not compared.
     */
    @Override
    public int compareTo(EasPolicy easPolicyCompared) {
        int compareRetVal = 0;
        // A null argument gives 1, so any policy sorts after null, and compareTo(null) never
        // throws.
        if (easPolicyCompared == null) {
            compareRetVal = 1;
        } else {
            // accountId decides first. For example, accountId 3 against 5 gives -1 whatever the
            // other fields hold.
            compareRetVal = compareInt(accountId,
                    easPolicyCompared.accountId);
            if (compareRetVal != 0) {
                Log.d(TAG, "accountId is different!");
                return compareRetVal;
            }
            // Only reached when the account ids match; each later block is a tie-breaker for all
            // the blocks before it.
            compareRetVal = compareInt(version,
                    easPolicyCompared.version);
            if (compareRetVal != 0) {
                Log.d(TAG, "version is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(aeFrequencyType,
                    easPolicyCompared.aeFrequencyType);
            if (compareRetVal != 0) {
                Log.d(TAG, "aeFrequencyType is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(devicePasswordEnabled,
                    easPolicyCompared.devicePasswordEnabled);
            if (compareRetVal != 0) {
                Log.d(TAG, "devicePasswordEnabled is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(alphanumericDevicePasswordRequired,
                    easPolicyCompared.alphanumericDevicePasswordRequired);
            if (compareRetVal != 0) {
                Log.d(TAG, "alphanumericDevicePasswordRequired is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(passwordRecoveryEnabled,
                    easPolicyCompared.passwordRecoveryEnabled);
            if (compareRetVal != 0) {
                Log.d(TAG, "passwordRecoveryEnabled is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(requireStorageCardEncryption,
                    easPolicyCompared.requireStorageCardEncryption);
            if (compareRetVal != 0) {
                Log.d(TAG, "requireStorageCardEncryption is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(attachmentsEnabled,
                    easPolicyCompared.attachmentsEnabled);
            if (compareRetVal != 0) {
                Log.d(TAG, "attachmentsEnabled is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(minDevicePasswordLength,
                    easPolicyCompared.minDevicePasswordLength);
            if (compareRetVal != 0) {
                Log.d(TAG, "minDevicePasswordLength is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(maxInactivityTimeDeviceLock,
                    easPolicyCompared.maxInactivityTimeDeviceLock);
            if (compareRetVal != 0) {
                Log.d(TAG, "maxInactivityTimeDeviceLock is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(maxDevicePasswordFailedAttempts,
                    easPolicyCompared.maxDevicePasswordFailedAttempts);
            if (compareRetVal != 0) {
                Log.d(TAG, "maxDevicePasswordFailedAttempts is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(maxAttachmentSize,
                    easPolicyCompared.maxAttachmentSize);
            if (compareRetVal != 0) {
                Log.d(TAG, "maxAttachmentSize is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(allowSimpleDevicePassword,
                    easPolicyCompared.allowSimpleDevicePassword);
            if (compareRetVal != 0) {
                Log.d(TAG, "allowSimpleDevicePassword is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(devicePasswordExpiration,
                    easPolicyCompared.devicePasswordExpiration);
            if (compareRetVal != 0) {
                Log.d(TAG, "devicePasswordExpiration is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(devicePasswordHistory,
                    easPolicyCompared.devicePasswordHistory);
            if (compareRetVal != 0) {
                Log.d(TAG, "devicePasswordHistory is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(allowStorageCard,
                    easPolicyCompared.allowStorageCard);
            if (compareRetVal != 0) {
                Log.d(TAG, "allowStorageCard is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(allowCamera,
                    easPolicyCompared.allowCamera);
            if (compareRetVal != 0) {
                Log.d(TAG, "allowCamera is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(requireDeviceEncryption,
                    easPolicyCompared.requireDeviceEncryption);
            if (compareRetVal != 0) {
                Log.d(TAG, "requireDeviceEncryption is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(allowUnsignedApplications,
                    easPolicyCompared.allowUnsignedApplications);
            if (compareRetVal != 0) {
                Log.d(TAG, "allowUnsignedApplications is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(allowUnsignedInstallationPackages,
                    easPolicyCompared.allowUnsignedInstallationPackages);
            if (compareRetVal != 0) {
                Log.d(TAG, "allowUnsignedInstallationPackages is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(minDevicePasswordComplexCharacters,
                    easPolicyCompared.minDevicePasswordComplexCharacters);
            if (compareRetVal != 0) {
                Log.d(TAG, "minDevicePasswordComplexCharacters is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(allowWiFi,
                    easPolicyCompared.allowWiFi);
            if (compareRetVal != 0) {
                Log.d(TAG, "allowWiFi is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(allowTextMessaging,
                    easPolicyCompared.allowTextMessaging);
            if (compareRetVal != 0) {
                Log.d(TAG, "allowTextMessaging is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(allowPopImapEmail,
                    easPolicyCompared.allowPopImapEmail);
            if (compareRetVal != 0) {
                Log.d(TAG, "allowPopImapEmail is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(allowBluetooth,
                    easPolicyCompared.allowBluetooth);
            if (compareRetVal != 0) {
                Log.d(TAG, "allowBluetooth is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(allowIrDA,
                    easPolicyCompared.allowIrDA);
            if (compareRetVal != 0) {
                Log.d(TAG, "allowIrDA is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(requireManualSyncWhenRoaming,
                    easPolicyCompared.requireManualSyncWhenRoaming);
            if (compareRetVal != 0) {
                Log.d(TAG, "requireManualSyncWhenRoaming is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(allowDesktopSync,
                    easPolicyCompared.allowDesktopSync);
            if (compareRetVal != 0) {
                Log.d(TAG, "allowDesktopSync is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(maxCalendarAgeFilter,
                    easPolicyCompared.maxCalendarAgeFilter);
            if (compareRetVal != 0) {
                Log.d(TAG, "maxCalendarAgeFilter is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(allowHtmlEmail,
                    easPolicyCompared.allowHtmlEmail);
            if (compareRetVal != 0) {
                Log.d(TAG, "allowHtmlEmail is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(maxEmailAgeFilter,
                    easPolicyCompared.maxEmailAgeFilter);
            if (compareRetVal != 0) {
                Log.d(TAG, "maxEmailAgeFilter is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(maxEmailBodyTruncationSize,
                    easPolicyCompared.maxEmailBodyTruncationSize);
            if (compareRetVal != 0) {
                Log.d(TAG, "maxEmailBodyTruncationSize is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(maxEmailHtmlBodyTruncationSize,
                    easPolicyCompared.maxEmailHtmlBodyTruncationSize);
            if (compareRetVal != 0) {
                Log.d(TAG, "maxEmailHtmlBodyTruncationSize is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(requireSignedSmimeMessages,
                    easPolicyCompared.requireSignedSmimeMessages);
            if (compareRetVal != 0) {
                Log.d(TAG, "requireSignedSmimeMessages is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(requireEncryptedSmimeMessages,
                    easPolicyCompared.requireEncryptedSmimeMessages);
            if (compareRetVal != 0) {
                Log.d(TAG, "requireEncryptedSmimeMessages is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(requireSignedSmimeAlgorithm,
                    easPolicyCompared.requireSignedSmimeAlgorithm);
            if (compareRetVal != 0) {
                Log.d(TAG, "requireSignedSmimeAlgorithm is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(requireEncryptionSmimeAlgorithm,
                    easPolicyCompared.requireEncryptionSmimeAlgorithm);
            if (compareRetVal != 0) {
                Log.d(TAG, "requireEncryptionSmimeAlgorithm is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(allowSmimeEncryptionAlgorithmNegotiation,
                    easPolicyCompared.allowSmimeEncryptionAlgorithmNegotiation);
            if (compareRetVal != 0) {
                Log.d(TAG, "allowSmimeEncryptionAlgorithmNegotiation is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(allowSmimeSoftCerts,
                    easPolicyCompared.allowSmimeSoftCerts);
            if (compareRetVal != 0) {
                Log.d(TAG, "allowSmimeSoftCerts is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(allowBrowser,
                    easPolicyCompared.allowBrowser);
            if (compareRetVal != 0) {
                Log.d(TAG, "allowBrowser is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(allowConsumerEmail,
                    easPolicyCompared.allowConsumerEmail);
            if (compareRetVal != 0) {
                Log.d(TAG, "allowConsumerEmail is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(allowRemoteDesktop,
                    easPolicyCompared.allowRemoteDesktop);
            if (compareRetVal != 0) {
                Log.d(TAG, "allowRemoteDesktop is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(allowInternetSharing,
                    easPolicyCompared.allowInternetSharing);
            if (compareRetVal != 0) {
                Log.d(TAG, "allowInternetSharing is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(unapprovedInRomApplicationList,
                    easPolicyCompared.unapprovedInRomApplicationList);
            if (compareRetVal != 0) {
                Log.d(TAG, "unapprovedInRomApplicationList is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(approvedApplicationList,
                    easPolicyCompared.approvedApplicationList);
            if (compareRetVal != 0) {
                Log.d(TAG, "approvedApplicationList is different!");
                return compareRetVal;
            }
            compareRetVal = compareInt(irmEnabled,
                    easPolicyCompared.irmEnabled);
            if (compareRetVal != 0) {
                Log.d(TAG, "irmEnabled is different!");
                return compareRetVal;
            }
            // mdmAccount is the last field compared; a difference only in status or
            // permanentPolicyKey leaves the result at 0.
            compareRetVal = compareInt(mdmAccount,
                    easPolicyCompared.mdmAccount);
            if (compareRetVal != 0) {
                Log.d(TAG, "mdmAccount is different!");
                return compareRetVal;
            }
        }
        // 0 when every compared field was equal, or 1 when the argument was null.
        return compareRetVal;
    }

    /**
     * Returns -1, 0 or 1 and logs both values when they differ. It compares instead of
     * subtracting, so extreme values such as Integer.MIN_VALUE against 1 still give -1 and cannot
     * overflow. An unset field, at -2, sorts below every flag or size value.
     */
    private int compareInt(int a, int b) {
        int rv = 0;
        if (a > b) {
            Log.d(TAG, "" + a + " > " + b);
            rv = 1;
        } else if (a < b) {
            Log.d(TAG, "" + a + " < " + b);
            rv = -1;
        }
        return rv;
    }

    /**
     * True unless either flag is exactly 0. An unset field, at -2, counts as allowed. For example,
     * allowConsumerEmail 1 and allowPopImapEmail -2 gives true, while either flag at 0 gives
     * false.
     */
    public boolean isOtherEmailAllowed() {
        return (allowConsumerEmail != POLICY_FALSE)
                && (allowPopImapEmail != POLICY_FALSE);
    }

    /**
     * True when either device or storage-card encryption is exactly 1. Unset values and any number
     * other than 1 count as not required.
     */
    public boolean isEncryptionRequired() {
        if ((requireDeviceEncryption == POLICY_TRUE)
                || (requireStorageCardEncryption == POLICY_TRUE)) {
            return true;
        }

        return false;
    }

    // IRM is available from protocol version 4 on
    public void setIrmEnabled(int protocolVersion) {
        // Overwrites irmEnabled whatever it held before: 3 gives POLICY_FALSE, while 4 or any
        // higher version gives POLICY_TRUE.
        if (protocolVersion >= 4) {
            irmEnabled = POLICY_TRUE;
        } else {
            irmEnabled = POLICY_FALSE;
        }
    }

    /**
     * Only exactly 1 is true. INITIAL_VALUE, 0, and the 2 used by the three-state fields all give
     * false.
     */
    public static boolean isPolicyTrue(int flag) {
        return (flag == POLICY_TRUE);
    }

    /**
     * Reads one account's two body truncation limits and merges them into a single size through
     * the int overload. It returns INITIAL_VALUE, -2, when the context is null, the id is
     * negative, no row exists, or a SQL exception is caught, so callers must handle -2 separately
     * from a real limit.
     */
    public static int getMaxEmailTruncationSize(Context context, int accountId) {
        int maxTruncationSize = INITIAL_VALUE;

        // A negative account id is rejected before any query is made, and the sentinel comes back
        // as the result.
        if (context == null || accountId < 0) {
            Log.e(TAG, "Invalid parameter! accountId = " + accountId);
            return maxTruncationSize;
        }

        ContentResolver resolver = context.getContentResolver();
        // Only the two limits are fetched, so the cursor indices are 0 for the text limit and 1
        // for the HTML limit, not the CONTENT_*_COLUMN indices.
        final String[] TRUNCATION_PROJECTION = {
            "maxEmailBodyTruncationSize",
            "maxEmailHtmlBodyTruncationSize",
        };
        Cursor c = resolver.query(EasPolicy.CONTENT_URI,
                TRUNCATION_PROJECTION,
                "accountId=?",
                new String[] {
                    String.valueOf(accountId)
                }, null);
        try {
            // Only the first row is used; any further rows for the same account are ignored.
            if (c != null && c.moveToFirst()) {
                int maxTruncationSizeForText = c.getInt(0);
                int maxTruncationSizeForHtml = c.getInt(1);
                // Stored limits still at -2 are raised to -1 inside the overload, so a row with
                // unset limits is read as no truncation and gives -1, not -2.
                maxTruncationSize = getMaxEmailTruncationSize(maxTruncationSizeForText, maxTruncationSizeForHtml);
            } else {
                Log.e(TAG, "Account #" + accountId + " is not exist in DB");
            }
        } catch (SQLiteException e) {
            // Both exception paths only log, leaving maxTruncationSize at INITIAL_VALUE.
            Log.e(TAG, "SQLiteException e=" + e.getMessage());
        } catch (SQLException e) {
            Log.e(TAG, " SQLException e = " + e);
        } finally {
            // The cursor is closed on every path, including after a caught exception.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return maxTruncationSize;
    }

    /**
     * Merges the plain-text and HTML limits into the stricter one, where -1 means no limit. Values
     * below -1 are first raised to -1. For example, text 1000 with HTML 500 gives 500, text 1000
     * with HTML -1 gives 1000, text -1 with HTML 500 gives 500, and both -1 gives -1.
     */
    public static int getMaxEmailTruncationSize(int maxTruncationSizeForText, int maxTruncationSizeForHtml) {
        // Raising anything below -1 makes INITIAL_VALUE and other stray negatives mean no
        // truncation instead of winning the comparison as the smallest number.
        if (maxTruncationSizeForText < -1) {
            maxTruncationSizeForText = -1;
        }
        if (maxTruncationSizeForHtml < -1) {
            maxTruncationSizeForHtml = -1;
        }

        // The text limit is the starting result and is replaced only when the HTML limit is
        // tighter.
        int maxTruncationSize = maxTruncationSizeForText;
        // With no text limit the HTML value is taken as it is, whether -1, 0 or a size.
        if (maxTruncationSizeForText == -1) { // no truncation for text.
            maxTruncationSize = maxTruncationSizeForHtml;
        } else {
            // With no HTML limit the text limit already in maxTruncationSize stands.
            if (maxTruncationSizeForHtml == -1) { // no truncation for html.
            } else {
                // Both limits are real, so the smaller one wins. 0, header only, beats any
                // positive size: text 0 with HTML 500 gives 0.
                if (maxTruncationSizeForHtml < maxTruncationSizeForText) {
                    maxTruncationSize = maxTruncationSizeForHtml;
                }
            }
        }

        // Always -1 or greater, because of the raising done at the top of the method.
        return maxTruncationSize;
    }

    /**
     * Loads the full stored policy for one account. It returns null for a null context or when no
     * row matches. When a SQL exception is caught, it returns the freshly built object with every
     * field at INITIAL_VALUE, so a non-null result does not always mean a row was read.
     */
    public static EasPolicy restoreEasPolicyWithId(Context context, long accountId) {
        EasPolicy policy = null;

        // Returns before any object is built, so the caller gets null.
        if (context == null) {
            Log.e(TAG, "context is null");
            return policy;
        }

        // Built before the query, so it carries mBaseUri from CONTENT_URI and all-sentinel fields
        // until restore fills them.
        policy = new EasPolicy();
        ContentResolver resolver = context.getContentResolver();

        Cursor c = null;

        try {
            // The query runs inside the try here, so a SQL exception thrown by the query itself is
            // caught and logged as well.
            c = resolver.query(EasPolicy.CONTENT_URI,
                    EasPolicy.CONTENT_PROJECTION,
                    "accountId=?",
                    new String[] {
                        String.valueOf(accountId)
                    }, null);
            // Only the first matching row is restored; restore reads by the fixed
            // CONTENT_PROJECTION indices used in this query.
            if (c != null && c.moveToFirst()) {
                policy.restore(c);
            } else {
                Log.e(TAG, "Account #" + accountId + " is not exist in DB");
                // No matching row gives null rather than an empty policy.
                policy = null;
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "SQLiteException e=" + e.getMessage());
        } catch (SQLException e) {
            Log.e(TAG, "SQLException e = " + e);
        } finally {
            // The cursor is closed whether the row was read, missing, or an exception was caught.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        // Null, a restored policy, or, after a caught exception, the all-sentinel object described
        // above.
        return policy;
    }
}
