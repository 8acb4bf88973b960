/*
 * Groups the int and String constants of the Email Polaris bindings. These are negative network
 * cause codes, length limits with their derived buffer sizes, single-bit flag sets, and a numbered
 * list of message box types. There is no state or behaviour here. Each value is a compile-time
 * constant that is inlined into the classes using it, so changing one means rebuilding them.
 */
package com.lge.email.jni.polaris;

/**
 * Common constants for Email Polaris.
 */
public interface EmailPolarisConstants {

  // constant for return value.
  public static final int MSMSG_NETWORK_CAUSE_CODE_NOERROR = -1;
  /**
   * Cause codes count down from the -1 no-error value, so all three are negative.
   */
  public static final int MSMSG_NETWORK_CAUSE_CODE_NOTSENDING = -2;
  public static final int MSMSG_NETWORK_CAUSE_CODE_TIMEOUT = -3;

  // Email max length string constants
  public static final int USER_NAME_MAX_LEN = 256;

  public static final int PASSWORD_MAX_LEN = 64;

  public static final int ACCOUNT_NAME_MAX_LEN = 64;

  public static final int MAIL_ADDRESS_MAX_LEN = 512;

  public static final String MAIL_ADDR_DELIMETER = ";";


  public static final int MS_DEFAULT_FILEPATH_LENGTH = 1024;

  public static final int MS_MAX_FILEPATH_LENGTH = 255;

  public static final int MESSAGEBOX_MAX_NAME = 256;

  /**
   * Adds one to the name limit: 256 + 1 = 257. The path buffer below holds five of these: 5 * 257
   * = 1285.
   */
  public static final int MESSAGEBOX_MAX_NAME_BUFFER_LEN = MESSAGEBOX_MAX_NAME + 1;

  public static final int MESSAGEBOX_MAX_PATH_BUFFER_LEN = 5 * MESSAGEBOX_MAX_NAME_BUFFER_LEN;


  public static final int MS_SUBJECT_MAX_SIZE = 90;

  /**
   * Built from the subject limit: 90 + 1 = 91. The preview buffer below is 90 + 9 = 99.
   */
  public static final int MS_SUBJECT_MAX_BUFFER_LEN = MS_SUBJECT_MAX_SIZE + 1;

  public static final int MS_PREVIEW_MAX_BUFFER_LEN = MS_SUBJECT_MAX_SIZE + 9;


  public static final int MS_PHONE_NUMBER_MAX_LEN = 20;

  /**
   * 21, one past the 20-character phone number limit. The address total buffer below follows the
   * same rule: 128 + 1 = 129.
   */
  public static final int MS_PHONE_NUMBER_MAX_BUFFER_SIZE = MS_PHONE_NUMBER_MAX_LEN + 1;

  public static final int MS_ADDRESS_TOTAL_MAX_LEN = 128;

  public static final int MS_ADDRESS_TOTAL_MAX_BUFFER_SIZE = MS_ADDRESS_TOTAL_MAX_LEN + 1;
      

  public static final int EAS_LOCATION_MAX_LEN = 1024;

  public static final int MS_EAS_SERVERID_LEN = 64;

  /**
   * Each size here adds one to its length: 64 + 1 = 65 for the server id, parent id and sync key.
   */
  public static final int MS_EAS_SERVERID_BUFFER_SIZE = MS_EAS_SERVERID_LEN + 1;

  /**
   * Tied to the server id length, so changing MS_EAS_SERVERID_LEN also resizes the parent id
   * length and its buffer.
   */
  public static final int MS_EAS_PARENTID_LEN = MS_EAS_SERVERID_LEN;

  public static final int MS_EAS_PARENTID_BUFFER_SIZE = MS_EAS_PARENTID_LEN + 1;

  public static final int MS_EAS_SYNC_KEY_LEN = 64;

  public static final int MS_EAS_SYNC_KEY_SIZE = MS_EAS_SYNC_KEY_LEN + 1;

  public static final int MS_CONTENT_ID_MAX_LEN = 100;

  public static final int MS_CONTENT_LOCATION_MAX_LEN = 100;

  public static final int MS_CONTENT_ID_GENERATOR_MAX_LEN = 40;

  public static final int EAS_UTC_MAX_LEN = 32;

  public static final int MS_MIME_TYPE_LEN = 32;

  /**
   * 33. The chunk id and chunk length sizes below follow the same plus-one rule: 513 and 33.
   */
  public static final int MS_MIME_TYPE_SIZE = MS_MIME_TYPE_LEN + 1;

  public static final int MS_GME_CHUCK_ID_LEN = 512;

  public static final int MS_GME_CHUCK_ID_SIZE = MS_GME_CHUCK_ID_LEN + 1;

  public static final int MS_GME_CHUCK_LENGTH_LEN = 32;

  public static final int MS_GME_CHUCK_LENGTH_SIZE = MS_GME_CHUCK_LENGTH_LEN + 1;

  // START POLARIS SC
  public static final int MMS_FIT_MAX_SIZE = 20;

  public static final int MS_COMMON_LENGTH = 256;

  public static final int MS_UNIQUE_NUMBER_SIZE = 10; // id+platform
                                                      // id+model id

  public static final int MS_MSGID_MAX_SIZE = 41;

  // @brief : SpamData 기준 무시하는 Spam 데이터 금칙어 기준 최대 길이
  public static final int MS_SPAMKEYWORD_MAX_LEN = 255;

  // END POLARIS SC

  public static final int MSEMAIL_TEMPLATE_DISPLAYNAME_LEN = 128;

  public static final int MSEMAIL_TEMPLATE_FILEPATH_LEN = 256;


  /**
   * ALL_TRANSACTION and ADD_TAIL share the value -1, so an int alone cannot tell them apart.
   */
  public static final int ALL_TRANSACTION = -1;
  
  public static final int ADD_TAIL = -1;

  /* message type for Email */
  public static final int EMAIL_MESSAGE_TYPE_NONE = 0x00000000;

  /**
   * Message type values are distinct single bits, so they combine with OR and are tested with AND.
   * For example, HEADER | BODY_COMPLETED gives 0x3.
   */
  public static final int EMAIL_MESSAGE_TYPE_HEADER = 0x00000001;

  public static final int EMAIL_MESSAGE_TYPE_BODY_COMPLETED = 0x00000002;

  public static final int EMAIL_MESSAGE_TYPE_BODY_NONE = 0x00000004;

  public static final int EMAIL_MESSAGE_TYPE_ATTACHMENT_COMPLETED = 0x00000008;

  public static final int EMAIL_MESSAGE_TYPE_ATTACHMENT_NONE = 0x00000010;

  // types of message change reported by message service.
  public static final int EMAIL_MESSAGE_TYPE_DELIVERY_STATUS_NOTIFICATION_REPORT = 0x00000020;

  public static final int EMAIL_MESSAGE_TYPE_DISPOSITION_NOTIFICATION_REPORT = 0x00000040;

  // Retrieve operation
  public static final int EMAIL_MESSAGE_TYPE_RETRIEVE = 0x00000080;

  public static final int EMAIL_MESSAGE_TYPE_INLINECONTENT_COMPLETED = 0x00000100;

  public static final int EMAIL_MESSAGE_TYPE_INLINECONTENT_NONE = 0x00000200;

  // EMAIL constants for background retrieve
  public static final int DOMAIN_NAME_MAX_LEN = 255;

  public static final int ID_MAX_LEN = 64;

  // END constants for background retrieve

  /* constants for SendReport */

  public static final int LOCAL_FIELD_MAX_LEN = 64;

  public static final int USE_DEFAULT_ACCOUNT = 0xffff;

  /**
   * 0xffffffff is out of positive int range, so this constant and INVALID_MSG_ID both equal -1,
   * the same as ALL_TRANSACTION.
   */
  public static final int EMAIL_INVALID_MSGBOX_ID = 0xffffffff;

  public static final int INVALID_MSG_ID = 0xffffffff;

  /**
   * The two file types are separate bits; OR-ing both gives 0x3.
   */
  public static final int EMAIL_FILE_TYPE_ATTACHMENT = 0x00000001;

  public static final int EMAIL_FILE_TYPE_INLINE = 0x00000002;

  // CONSTANTS FOR MESSAGE

  public static final int MESSAGE_STATUS_READ = 0x00000001;

  /**
   * Status flags are single bits. 0x08 is skipped between DRM and ATTACH, and REPLY at 0x10000
   * sits below FORWARD at 0x20000.
   */
  public static final int MESSAGE_STATUS_PROTECT = 0x00000002;

  public static final int MESSAGE_STATUS_DRM = 0x00000004;

  public static final int MESSAGE_STATUS_ATTACH = 0x00000010;

  public static final int MESSAGE_STATUS_DEFERED_MMS = 0x00000020;

  public static final int MESSAGE_STATUS_SMSBROKEN = 0x00000040;

  public static final int MESSAGE_STATUS_REMOVED_FROM_SERVER = 0x00000080;

  public static final int MESSAGE_STATUS_TEXT_CONTENT = 0x00000100;

  public static final int MESSAGE_STATUS_IMAGE_CONTENT = 0x00000200;

  public static final int MESSAGE_STATUS_AUDIO_CONTENT = 0x00000400;

  public static final int MESSAGE_STATUS_VIDEO_CONTENT = 0x00000800;

  public static final int MESSAGE_STATUS_FORWARD = 0x00020000;

  public static final int MESSAGE_STATUS_REPLY = 0x00010000;

  /**
   * The NOT_ values are the low byte with bits cleared: 0xfe lacks READ, 0xfd PROTECT, 0xfb DRM,
   * 0xef ATTACH, and 0xe7 lacks both 0x08 and 0x10. AND-ing with one also clears every bit above
   * 0xff, so 0x10101 & 0xfe gives 0.
   */
  public static final int MESSAGE_STATUS_NOT_SAVEDSIM = 0x000000e7;

  public static final int MESSAGE_STATUS_NOT_READ = 0x000000fe;

  public static final int MESSAGE_STATUS_NOT_PROTECT = 0x000000fd;

  public static final int MESSAGE_STATUS_NOT_DRM = 0x000000fb;

  public static final int MESSAGE_STATUS_NOT_ATTACH = 0x000000ef;


  // REMOVEALL_FORCE
  public static final int REMOVEALL_UNREAD_FORCE = 0x00000001;

  /**
   * Force flags are single bits from 0x01 to 0x10 and combine with OR. For example, UNREAD |
   * ATTACH = 0x09.
   */
  public static final int REMOVEALL_PROTECT_FORCE = 0x00000002;

  public static final int REMOVEALL_DRM_FORCE = 0x00000004;

  public static final int REMOVEALL_ATTACH_FORCE = 0x00000008;

  public static final int REMOVEALL_SMSBROKEN_FORCE = 0x00000010;

  public static final int eMBT_ALLBOXES = 0x0000ffff;

  /**
   * Fixed boxes are numbered 0 to 3, the six user folders 4 to 9, and the template folder 10.
   * ALL_BOXES above is 65535, well outside that range.
   */
  public static final int eMBT_INBOX = 0x00000000;

  public static final int eMBT_OUTBOX = 0x00000001;

  public static final int eMBT_SENTBOX = 0x00000002;

  public static final int eMBT_DRAFTBOX = 0x00000003;

  public static final int eMBT_MYFOLDER1 = 0x00000004;

  public static final int eMBT_MYFOLDER2 = 0x00000005;

  public static final int eMBT_MYFOLDER3 = 0x00000006;

  public static final int eMBT_MYFOLDER4 = 0x00000007;

  public static final int eMBT_MYFOLDER5 = 0x00000008;

  public static final int eMBT_MYFOLDER6 = 0x00000009;

  public static final int eMBT_TEMPLATE_FOLDER = 0x0000000a;

  /**
   * 0x0b = 11, the first number after the template folder. The max below is 0x1f4 = 500.
   */
  public static final int eMBT_MYFOLDER_OFFSET = 0x0000000b;

  public static final int eMBT_MAX = 0x000001f4;

}
