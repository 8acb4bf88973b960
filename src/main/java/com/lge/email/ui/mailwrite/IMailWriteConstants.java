/*
 * Collects the shared constants of the mail compose screen: string keys that name its dialogs,
 * request codes for activities started for a result, intent actions and extra keys exchanged with
 * other apps, package names of those apps, size and count limits, and a nested group of keys for
 * sending values. The interface holds no behaviour; classes either implement it or refer to its
 * fields by name. Every field is a compile-time constant, so Java copies the value into each class
 * that reads it, and a changed value only takes effect in classes that are compiled again.
 */
package com.lge.email.ui.mailwrite;

public interface IMailWriteConstants {

    /**
     * Each DLG_ value is a string key for one compose-screen dialog, and keys are compared as
     * strings, so every value must stay unique across the whole list; this first key lacks the
     * mail_write_ prefix the others share.
     */
    public static final String DLG_INSERT_LIST = "toolbar_insert_list";
    public static final String DLG_ATTACHMENT_ENABLE = "mail_write_attachment_enable";
    public static final String DLG_ATTACHMENT_COUNT_LIMIT = "mail_write_attachment_count_limit";
    public static final String DLG_ATTACHMENT_SIZE_LIMIT = "mail_write_attachment_size_limit";
    public static final String DLG_ATTACHMENT_ADDING_PROGRESS = "mail_write_attachment_adding_progress";
    public static final String DLG_MAIL_WRITE_LOADING_PROGRESS = "mail_write_loading_progress";
    public static final String DLG_IMAGE_MULTI_RESIZE_OPTION = "mail_write_image_multi_resize_option";
    public static final String DLG_IMAGE_RESIZING_PROGRESS = "mail_write_image_resizing_progress";
    public static final String DLG_PRIORITY_OPTIONS = "mail_write_priority_options";
    public static final String DLG_SAVE_TO_DRAFT = "mail_write_save_to_draft";
    public static final String DLG_DISCARD = "mail_write_discard";
    public static final String DLG_ATTACH_PREVIEW_NEED_DOWNLOAD = "mail_write_attach_preview_need_download";
    public static final String DLG_EMAIL_SIZE_OVER_LIMIT = "mail_write_email_size_over_limit";
    public static final String DLG_STORAGE_FULL = "mail_write_storage_full";
    public static final String DLG_ATTACHMENT_VOICE_TRIM = "mail_write_voice_trim";
    public static final String DLG_ATTACHMENT_VIDEO_TRIM = "mail_write_video_trim";
    public static final String DLG_EML_ATTACH_NEED_DOWNLOAD = "mail_write_eml_attach_need_download";
    public static final String DLG_TRACKING_OPTIONS = "mail_write_tracking_options";
    public static final String DLG_POLICY_ATTACH_DISABLED = "mail_write_policy_attach_disabled";
    public static final String DLG_POLICY_MAX_ATTACHMENT_SIZE_DOWNLOAD = "mail_write_policy_max_attachment_size_download";
    public static final String DLG_POLICY_MAX_ATTACHMENT_SIZE_SMARTFORWARD_OFF = "mail_write_policy_max_attachment_size_smartforward_off";
    public static final String DLG_PROVIDER_MAY_NOT_SUPPORT = "mail_write_message_may_not_be_supported";
    public static final String DLG_EML_ATTACHMENT_DOWNLOAD_FAIL = "mail_write_eml_attachment_download_fail";
    public static final String DLG_ATTACHMENT_LIST = "mail_write_attachment_list";
    public static final String DLG_ATTACHMENT_LOADING_PROGRESS = "mail_write_attachment_loading_progress";
    public static final String DLG_OVER_MAX_MESSAGE_SEND_SIZE = "mail_write_over_max_message_send_size";
    public static final String DLG_SERVER_DRAFT_NO_SYNC = "mail_write_server_draft_no_sync";
    public static final String DLG_START_DATE_PICKER = "mail_write_start_date_picker";
    public static final String DLG_START_TIME_PICKER = "mail_write_start_time_picker";
    public static final String DLG_END_DATE_PICKER = "mail_write_end_date_picker";
    public static final String DLG_END_TIME_PICKER = "mail_write_end_time_picker";

    /**
     * S/MIME dialog keys are split by cause: a certificate missing or expired for one recipient
     * versus all, an invalid or missing certificate found at send time, and limits set by policy;
     * each string must still differ from every other dialog key.
     */
    public static final String DLG_SMIME_NOT_EXIST_ALL_CERT = "mail_write_smime_certificates_do_not_exist";
    public static final String DLG_SMIME_NOT_EXIST_ONE_CERT = "mail_write_smime_certificate_does_not_exist";
    public static final String DLG_SMIME_ALL_CERT_EXPIRED = "mail_write_smime_all_certificates_expired";
    public static final String DLG_SMIME_ONE_CERT_EXPIRED = "mail_write_smime_one_certificates_expired";
    public static final String DLG_SMIME_RECOMMAND_SET_CERT = "mail_write_smime_recommand_set_certificate";
    public static final String DLG_SMIME_EXPIRED_CERT = "mail_write_smime_expired_certificate";
    public static final String DLG_SMIME_INVALID_CERT = "mail_write_smime_invalid_certificate";
    public static final String DLG_SMIME_INVALID_CERT_SEND_MAIL = "mail_write_smime_invalid_certificate_send_mail";
    public static final String DLG_SMIME_NOT_EXIST_CERT_SEND_MAIL = "mail_write_smime_certificate_does_not_exist_send_mail";
    public static final String DLG_SMIME_POLICY_CANNOT_WIRTE_EMAIL = "mail_write_smime_policy_cannot_write_email";
    public static final String DLG_SMIME_POLICY_RECOMMAND_SET_CERT = "mail_write_smime_policy_recommand_set_certificate";
    public static final String DLG_SMIME_POLICY_SOFTCERT_CANNOT_SET_SECURITY = "mail_write_smime_policy_softcert_cannot_set_security";
    public static final String DLG_SMIME_EXPIRED_CERT_FOR_EAS_POLICY = "mail_write_smime_expired_certificate_for_eas_policy";

    /**
     * Intent action strings are matched exactly by the app that receives them, so their text
     * cannot be changed on this side alone.
     */
    public static final String ACTION_RECORD_SOUND = "com.lge.action.VR_RECORD_SOUND";
    public static final String ACTION_RECORD_TRIM = "com.lge.action.VR_RECORD_TRIM";
    public static final String DIR_IMAGES = "images";
    public static final String PKG_NAME_NATIVE_CAMERA = "com.google.android.GoogleCamera";
    public static final String PKG_CLASS_NAME_IMAGE_CAPTURE = "com.lge.camera.CameraApp";

    /**
     * A mode value, not a request code, even though it shares the value 5 with
     * REQ_ACTION_IMAGE_CAPTURE, so the two must not be compared with each other.
     */
    public static final int ATTACH_EMAIL_MODE = 5;

    /**
     * Request codes tell apart the results that come back from activities started for a result, so
     * each must stay distinct and non-negative, because Android returns no result for a negative
     * code; values run from 1 to 22 with 14 and 15 free, and this one stands apart at 10000.
     */
    public static final int REQ_START_EMAIL_ADMIN = 10000;
    public static final int REQ_CONTACT_TO = 1;
    public static final int REQ_CONTACT_CC = 2;
    public static final int REQ_CONTACT_BCC = 3;
    public static final int REQ_GET_CONTENT = 4;
    public static final int REQ_ACTION_IMAGE_CAPTURE = 5;
    public static final int REQ_ACTION_VIDEO_CAPTURE = 6;
    /**
     * Listed out of numeric order: 9 falls between 8 and 10 below, so check the whole list before
     * picking a new value.
     */
    public static final int REQ_ACTION_PICTURE_CAPTURE = 9;
    public static final int REQ_GET_EMAIL_ATTACH = 7;
    public static final int REQ_GET_PICTURE = 8;
    public static final int REQ_GET_CONTACT = 10;
    public static final int REQ_GET_PLACE = 11;
    public static final int REQ_GET_SCHEDULE = 12;
    public static final int REQ_GET_RICHNOTE = 13;
    public static final int REQ_VIEW_CONTENT = 16;
    public static final int REQ_NOACCOUNT = 17;
    public static final int REQ_GET_TASK_ATTACH = 18;
    public static final int REQ_FROM_OUTER_APP = 19;
    public static final int REQ_FROM_SHARE_RICHNOTE = 20;
    public static final int REQ_ADD_TO_DIC_SPELLCHECK = 21;
    public static final int REQ_GET_CONTENT_VIDEO_TRIM = 22;

    public static final String EXTRA_ENTER_MODE = "entermode";
    /**
     * Two tag sets name the To, Cc and Bcc fields with different strings, "to area" versus "to",
     * so a tag from one set never equals a tag from the other.
     */
    public static final String FOCUSED_AREA_TAG_TO = "to area";
    public static final String FOCUSED_AREA_TAG_CC = "cc area";
    public static final String FOCUSED_AREA_TAG_BCC = "bcc area";
    public static final String AVAILABLE_FOCUS_VIEW_TAG_TO = "to";
    public static final String AVAILABLE_FOCUS_VIEW_TAG_CC = "cc";
    public static final String AVAILABLE_FOCUS_VIEW_TAG_BCC = "bcc";
    public static final String IME_NO_EMOJI = "com.lge.android.editmode.noEmoji";
    public static final String IME_NO_CONTENT = "com.lge.android.editmode.noContent";
    public static final String EXTRA_FROM_ADDRESS_FROM_CALENDAR = "fromAccountString";

    public static final String FILE_STRING = "file";
    /**
     * NOT_DEFINE, -1, works as an unset marker; none of the request codes or limits here uses a
     * negative value.
     */
    public static final int NOT_DEFINE = -1;
    /**
     * Attachments and recipients share the same cap of 100, held as separate constants so either
     * can change alone.
     */
    public static final int MAX_ATTACHMENT_COUNT = 100;
    public static final String MIME_TYPE_TEXT_VCF = "text/x-vcard";

    /**
     * Extra keys exchanged with the contacts picker; Intent extras are looked up by exact string,
     * so odd spellings such as RECIPENTS inside the key text must stay as they are.
     */
    public static final String EXTRA_CONTACTS_ID = "com.android.contacts.extra.idList";
    public static final String EXTRA_CONTACTS_NAME_LIST = "com.android.contacts.extra.nameList";
    public static final int MAX_RECIPENTS_COUNT = 100;
    public static final String EXTRA_CONTACTS_MAX_RECEIPENTS = "com.android.contacts.extra.MAX_RECIPENTS";
    public static final String EXTRA_CONTACTS_FUNC_CODE = "com.android.contacts.extra.FUNC_CODE";
    public static final String EXTRA_CONTACTS_ENABLE_SELECTALL = "com.android.contacts.extra.ENABLE_SELECTALL";
    public static final String EXTRA_CONTACTS_ENABLE_TOAST = "com.android.contacts.extra.ENABLE_TOAST";
    public static final String EXTRA_CONTACTS_ADDRESS_LIST = "com.android.contacts.extra.emailList";
    /**
     * Calendar extras carry the sender under two different keys: EXTRA_FROM_ADDRESS_FROM_CALENDAR
     * above and the short key below.
     */
    public static final String EXTRA_EAS_SERVER_ID_FROM_CALENDAR = "com.lge.email.intent.extra.SERVERID";
    public static final String EXTRA_SENDER_EMAIL_ADDRESS_FROM_CALENDAR = "SendEmailAddr";

    public static final String ACTION_GET_CONTACTS = "com.android.contacts.action.GET_CONTENTS";
    public static final String ACTION_MULTI_TAB_GET_CONTACTS = "com.android.contacts.action.MULTI_TAB_CONTENTS";

    /**
     * Package names must equal the installed package exactly for a targeted intent to reach that
     * app; the list mixes this app's own package with other apps.
     */
    public static final String PKG_NAME_EMAIL = "com.lge.email";
    public static final String PKG_NAME_IMAGE = "com.android.gallery3d";
    public static final String PKG_NAME_IMAGE_CAPTURE = "com.lge.camera";
    public static final String PKG_NAME_VIDEO = "com.lge.videoplayer";
    public static final String PKG_NAME_AUDIO = "com.lge.musicpicker";
    public static final String PKG_NAME_RECODE_VOICE = "com.lge.voicerecorder";
    public static final String PKG_NAME_HIFIRECODE_VOICE = "com.lge.hifirecorder";
    public static final String PKG_NAME_FILE_MANAGER = "com.lge.filemanager";
    public static final String PKG_NAME_MAP = "com.google.android.apps.maps";
    public static final String PKG_NAME_CALENDAR = "com.android.calendar";

    public static final String EXTRA_FROM_ADDRESS = "com.lge.email.intent.extra.FROM";
    public static final String EXTRA_MEETING_RESP_TYPE = "com.lge.email.intent.extra.MEETING_RESP_TYPE";
    public static final String EXTRA_MEETING_RESP_RESULT = "com.lge.email.intent.extra.MEETING_RESP_RESULT";

    public static final String PKG_NAME_CONTACTS = "com.android.contacts";
    public static final String PKG_NAME_EXCHANGE = "com.lge.exchange";

    public static final int IRM_TIMER_TIMEOUT = 1;
    public static final int IRM_RESPONSE_DONE = 2;

    /**
     * An absolute path ending in a slash, so a file name can be appended without adding a
     * separator; it names the app's data directory directly instead of asking the platform for it.
     */
    public static final String RESTORE_SIGNATURE_DIR = "/data/data/com.lge.email/Signature/";

    public static final String EXTRA_DECLINE_NPT = "declineProposeNT";
    public static final String EXTRA_EXITS_MEETING_RESPONSE = "MEETING_RESP_PROPOSENEWTIME";

    public static final String EXTRA_SELECT_TASK_LIST = "com.lge.task.selectedUri";
    /**
     * A float limit: comparing an int or long length against it widens that length to float, which
     * holds integers exactly only up to 2^24, well above this value, so comparisons near the limit
     * stay exact.
     */
    public static final float MAX_REPLY_BODY_LENGTH = 1.8874368E6f;
    /**
     * The extension includes its leading dot, so it is appended directly to a base name.
     */
    public static final String JPG_EXTENSION = ".jpg";

    public static final String EMAIL_DIRECTORY = "Email";

    /**
     * Keys for the values of a message being sent, kept in a nested interface so they are reached
     * as SendingValues.BODY and stay apart from the keys above; interface fields are implicitly
     * public, static and final.
     */
    public interface SendingValues {
        public static final String BODY = "body";
        public static final String SUBJECT = "subject";
        public static final String TO_LIST = "to_list";
        public static final String CC_LIST = "cc_list";
        public static final String BCC_LIST = "bcc_list";
        public static final String PRIORITY = "priority";
        public static final String ACCOUNT_ID = "account_id";
        public static final String MAIL_ID = "mail_id";
        public static final String EMAIL_WRITE_TYPE = "email_write_type";
    }
}
