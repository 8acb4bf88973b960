/*
 * Collects the intent action names and intent extra keys that the mail app's components share, so
 * senders and receivers use identical text. Every field is a static final String or int constant.
 */
package com.lge.email.data;

/**
 * All fields are constant expressions, including the PCKG_NAME concatenations, so their values are
 * copied into referencing classes when those classes are built; after editing a value, rebuild
 * every user.
 */
public class ActionConstants {


    /**
     * Prefix for the package-scoped action names below. Changing it renames every action built
     * from it; ACTION_ADD_ACCOUNT, for example, is this value followed by ".action.NEW_ACCOUNT".
     */
    public static final String PCKG_NAME = "com.lge.email";

    /**
     * These backup and restore actions are written out in full with their own prefix rather than
     * built from PCKG_NAME; that prefix is the same text as BACKUP_PACKAGE_NAME in
     * BackupConstants.
     */
    public static final String ACTION_CMCC_LGBACKUP = "com.lge.bnr.intent.action.REQUEST_EMAIL_BACKUP";
    public static final String ACTION_CMCC_BACKUP_COMPLETE = "com.lge.bnr.intent.action.COMPLETE_EMAIL_BACKUP";
    public static final String ACTION_CMCC_BACKUP_RECEIVE = "com.lge.bnr.intent.action.RECEIVE_EMAIL_PROGRESS";
    public static final String ACTION_CMCC_RESTORE_REQUEST = "com.lge.bnr.intent.action.REQUEST_EMAIL_RESTORE";
    public static final String ACTION_CMCC_RESTORE_COMPLETE = "com.lge.bnr.intent.action.COMPLETE_EMAIL_RESTORE";
    public static final String ACTION_CMCC_CANCEL_REQUEST = "com.lge.bnr.intent.action.CANCEL_EMAIL_PROGRESS";

    /**
     * Built by concatenating onto PCKG_NAME, so it follows any change to that prefix.
     */
    public static final String ACTION_EAS_IMAP_UPDATE_SCHEDULE = PCKG_NAME
            + ".intent.action.MAIL_SERVICE_EAS_UPDATE_SCHEDULE";

    public static final String ACTION_UNREAD_EMAILS = "lge.intent.action.UNREAD_EMAILS";
    public static final String EXTRA_VALUE_ACCOUNT_ID = "accountId";
    public static final String EXTRA_VALUE_MESSAGE_ID = "messageId";
    public static final String EXTRA_VALUE_MESSAGE_COUNT = "messageCount";
    public static final String EXTRA_VALUE_PENDING_INTENT_ID = "pendingIntentId";

    public static final String EXTRA_SHOWTOAST = "index_showtoast";
    public static final String EXTRA_RETRY_COUNT = "index_retrycount";
    public static final String ACTION_BACKOFF_ALGORITHM = PCKG_NAME + ".intent.action.backoffAlgorithm";
    public static final String ACTION_BACKOFF_TIMEOUT = PCKG_NAME + ".intent.action.backoffTimeout";

    public static final String EXTRA_ENABLE_DEBUG = "AccountSettings.enable_debug";
    public static final String EXTRA_IS_SETUPWIZARD = "isSetupwizard";
    public static final String EXTRA_AUTHORIZE_REQUEST_URL = "authorizeRequestUrl";
    public static final String EXTRA_OAUTH_ACCESS_TOKEN = "accessToken";
    public static final String EXTRA_OAUTH_REFRESH_TOKEN = "refreshToken";
    public static final String EXTRA_OAUTH_EXPIRES_IN = "expiresIn";
    public static final String EXTRA_FOLDER_TO_SYNC = "folderToSync";
    public static final String EXTRA_EMAIL_ADDRESS = "emailAddress";
    public static final String EXTRA_DEFAULT_NOTI_CLEAR = "noti_clear";
    public static final String EXTRA_DEFAULT_NOTI_SHOW_DIALOG = "noti_show_dialog";

    public static final String EXTRA_FROM_APP_SHORTCUT = "extra_app_shortcut";
    public static final String EXTRA_RECEIVER_MODE = "extra_receiver_mode";
    /**
     * Distinct ints 0, 1 and 2 under the app-shortcut extra names; a new mode needs an unused
     * value.
     */
    public static final int EXTRA_VALUE_APP_SHORTCUT_NONE = 0;
    public static final int EXTRA_VALUE_APP_SHORTCUT_NORMAL = 1;
    public static final int EXTRA_VALUE_APP_SHORTCUT_SEARCH = 2;

    public static final String ACTION_ADD_ACCOUNT = PCKG_NAME + ".action.NEW_ACCOUNT";
    public static final String ACTION_START_MAIL_SETTINGS_ACTIVITY = PCKG_NAME + ".action.MAIL_SETTINGS_ACTIVITY";
    public static final String ACTION_START_HELP_ACTIVITY = PCKG_NAME + ".action.HELP_ACTIVITY";

    /**
     * Although its text begins with the same characters as PCKG_NAME, it is a full literal and
     * does not follow a change to PCKG_NAME; the same holds for the two notification actions
     * below.
     */
    public static final String ACTION_NOTIFY_NEW_MAIL_CANCEL = "com.lge.email.intent.action.MAIL_SERVICE_NOTI_CANCEL";
    /**
     * Android matches intent actions by exact string, so this literal and the other fixed names
     * with outside prefixes must stay character-for-character identical to what the other side
     * sends or registers.
     */
    public static final String ACTION_AUTH_FAIL_NOTI = "com.lge.intent.action.AUTH_FAIL_NOTI";
    public static final String EMAIL_NOTI_ACTION_DELETE = "com.lge.email.intent.action.ACTION_DELETE_MAIL";
    public static final String EMAIL_NOTI_ACTION_REPLY = "com.lge.email.intent.action.ACTION_REPLY_MAIL";

    public static final String ACTION_START_REMOVE_ACCOUNT_SETTINGS_ACTIVITY = PCKG_NAME
            + ".action.REMOVE_ACCOUNT_SETTINGS_ACTIVITY";

    public static final String ACTION_START_MAILBOX_ACTIVITY = PCKG_NAME + ".action.MAILBOX_ACTIVITY";
    public static final String ACTION_START_MAILBOX_ACTIVITY_NO_PREV = PCKG_NAME + ".action.noprev.MAILBOX_ACTIVITY";
    public static final String ACTION_START_HIDDEN_ACTIVITY = PCKG_NAME + ".action.HIDDEN_ACTIVITY";
    public static final String ACTION_REPLY_START_MAILWRITE_ACTIVITY = PCKG_NAME + ".action.REPLY_MAIL_WRITE_ACTIVITY";
    public static final String ACTION_START_OAUTH_ACTIVITY = PCKG_NAME + ".action.START_OAUTH_ACTIVITY";
    public static final String ACTION_ACCOUNT_CHANGED = PCKG_NAME + ".action.ACCOUNT_CHANGED";
    public static final String ACTION_ENCRYPTION_POLICY_CHANGE = PCKG_NAME + ".action.ENCRYPTION_POLICY_CHANGE";
    public static final String EMAIL_ACCOUNT_CONFIG_CHANGED = "com.lge.mdm.intent.action.EMAIL_ACCOUNT_CONFIG_CHANGED";
    public static final String PASSWORD_VISIBLE_POLICY_CHANGE = "com.lge.mdm.intent.action.PASSWORD_VISIBLE_POLICY_CHANGE";
    public static final String ACTION_ACCOUNT_DELETED_BY_EXTERNAL_APP = PCKG_NAME
            + ".intent.action.ACCOUNT_DELETEED_BY_EXTERNAL_APP";

    public static final String ACTION_MDM_ACCOUNT_PRESERVE = "com.lge.mdm.intent.action.EAS_ACCOUNT_PRESERVATION";

    public static final String ACTION_MDM_ADMIN_ACTIVE = "com.lge.mdm.intent.action.DEVICE_ADMIN_ACTIVATE";

    public static final String ACTION_MDM_ADMIN_DEACTIVATE = "com.lge.mdm.intent.action.DEVICE_ADMIN_DEACTIVATE";

    public static final String ACTION_MDM_ADMIN_DISABLED = "com.lge.mdm.intent.ACTION_DEVICE_ADMIN_DISABLED";
    public static final String ACTION_SETUPWIZARD_ADD_ACCOUNT = "com.lge.intent.action.EMAIL_SETUP_WIZARD_ACCOUNT";

    /**
     * Bundle keys are case-sensitive, so "AccountId" here and "accountId" in
     * EXTRA_VALUE_ACCOUNT_ID are different keys; the same is true of "messageID" and "messageId".
     * A value put under one constant can be read back only with that same constant.
     */
    public static final String EXTRA_ACCOUNT_ID = "AccountId";
    public static final String EXTRA_MAIL_ID = "MailId";
    public static final String EXTRA_MESSAGE_ID = "messageID";
    public static final String EXTRA_FOLDER_TYPE = "FolderType";
    public static final String EXTRA_FOLDER_ID = "FolderId";

    public static final String EXTRA_VIP_FROM_FLOATING = "ADDINGVIPFROMFLOATING";

    public static final String EXTRA_TARGET_FRAGMENT = "Target";
    public static final String EXTRA_MAILWRITE_TYPE = "Type";
    public static final String EXTRA_SORT_MODE = "SortMode";
    public static final String EXTRA_ENTRY_VMODE = "VIEW_ENTRY_MODE";
    public static final String EXTRA_REQ_ATTR = "EXTRA_REQ_ATTR";
    public static final String EXTRA_MAILLIST_TYPE = "MaillistType";

    public static final String EXTRA_FLOATING_BACK_OPERATION = "EXTRA_FLOATING_BACK_OPERATION";
    public static final String EXTRA_FLOATING_MODE_CHANGED = "EXTRA_FLOATING_MODE_CHANGED";

    public static final String EXTRA_START_CLEARD_FLOATING = "EXTRA_START_CLEARD_FLOATING";
    public static final String EXTRA_START_MODE_CHANGE = "EXTRA_START_MODE_CHANGE";

    public static final String EXTRA_MAILBOX_CONTEXT = "MAILBOX_CONTEXT";
    public static final String EXTRA_MAILBOX_CONTEXT_BUNDLE = "MAILBOX_CONTEXT_BUNDLE";
    /**
     * The key texts differ from the constant names, for example "EXTRA_STARTING_LIST_POSITION"
     * here and "EXTRA_REFRESH_BOXID_LIST" below, so always refer to the constant instead of
     * rebuilding the string from its name.
     */
    public static final String EXTRA_START_LIST_POSITION = "EXTRA_STARTING_LIST_POSITION";
    public static final String EXTRA_START_LIST_INDEX = "EXTRA_STARTING_LIST_INDEX";
    public static final String EXTRA_RESTORE_LIST_POSITION = "EXTRA_RESTORE_LIST_POSITION";
    public static final String EXTRA_FIRST_EXECUTE = "FIRST_EXECUTE";

    public static final String EXTRA_IS_RETURN_VIEW = "returnToView";
    public static final String EXTRA_DEFAULT_FROM_CONTROLLER = "from_contoller";
    public static final String EXTRA_REFRESH_PRIMARYKEY_LIST = "EXTRA_REFRESH_BOXID_LIST";
    public static final String EXTRA_MAILLIST_REFRESH = "EXTRA_MAILLIST_REFRESH";
    public static final String EXTRA_IS_FLOATING_MODE = "floatingMode";
    public static final String EXTRA_VOICE_REPLY = "EXTRA_VOICE_REPLY";

    public static final String EXTRA_EMAIL_LIST_FOR_ATTACHING = "EMAIL_LIST_FOR_ATTACHING";

}
