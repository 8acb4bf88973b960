/*
 * Groups the fixed key strings used for backup data: general settings in one nested interface and
 * the VIP address tag in another.
 */
package com.lge.email.data;

public class BackupConstants {
    /**
     * The backup and restore actions in ActionConstants begin with this same text.
     */
    public static final String BACKUP_PACKAGE_NAME = "com.lge.bnr";
    public static final String TAG_VALUE = "value";

    /**
     * Interface fields are implicitly public, static and final, so the modifiers written here
     * change nothing.
     */
    public static interface GeneralSettings {
        public static final String PREFERENCE_SPLIT_VIEW = "splitView";
        public static final String PREFERENCE_DEFAULT_ACCOUNT_ADDRESS = "defaultAccountAddress";
        public static final String PREFERENCE_DEFAULT_ATTACH_STORE = "defaultAttachStore";
        public static final String PREFERENCE_LINENUMBERPREVIEW = "lineNumberPreview";
        /**
         * Key texts mix camelCase and snake_case, and each must be used exactly as written.
         */
        public static final String PREFERENCE_CONVERSATION_VIEW = "conversation_view";
        public static final String PREFERENCE_SCREEN_AFTER_DELETING = "screenAfterDeleting";
        public static final String PREFERENCE_SMART_FILTER_SETTING = "smart_filter_setting";
        public static final String PREFERENCE_SHOW_IMAGE = "show_image";
        public static final String MAILLIST_VIEW_MODE = "mailListViewMode";
        public static final String PREFRENCE_ASK_BEFORE_DELETING = "askBeforeDeleting";
        public static final String PREFERENCE_VIP_NOTIFICATION = "vip_notification";
        public static final String PREFERENCE_VIP_NOTI_SOUND = "vip_noti_sound";
        public static final String PREFERENCE_VIP_NOTI_VIBRATE = "vip_noti_vibrate";
        public static final String PREFERENCE_SUPPORT_SPLIT_VIEW = "support_split_view";
        public static final String VIBRATION_EMAIL_KEY_SPR = "distinctive_vibration_email_SPR";
    }//end of interface

    public static interface VipList {
        public static final String TAG_START_NAME = "VipAddress";
    }//end of interface

}
