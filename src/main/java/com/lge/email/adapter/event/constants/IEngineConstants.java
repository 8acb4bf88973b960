/*
 * Collects the vocabulary shared by client and engine. It holds result and worker-outcome enums
 * with printable codes; protocol, refresh, sync, search, delete and attachment-state enums; a few
 * tuning numbers; and two nested sets of int keys, one naming request entries and one naming
 * response entries. Interface members are implicitly public and static, so callers read them as
 * IEngineConstants.X or by implementing the interface. The two key sets reuse names with different
 * numbers, and a class implementing both gets a compile error on any simple-name use of a shared
 * name such as KEY_ACCOUNT_ID.
 */
package com.lge.email.adapter.event.constants;

/**
 * Declares no methods. Every int field here is a compile-time constant, so its value is copied
 * into each class that reads it, and changing a number means recompiling those readers too.
 */
public interface IEngineConstants {

    /**
     * Enumuartion value for defining return type.<br>
     * Using to return value of AdEmailEngine APIs<br>
     */
    public enum EEngineResult {

        /** for checking last result type */
        ENGINE_RESULT_SUCCESS("EngineResult_SUCCESS"),

        /**
         * For Active Sync Engine developer. <br>
         * this is for Engine Causion, not an error case. Now, implemented for
         * EAS only
         */
        ENGINE_RESULT_SUCCESS_WITH_INFO("EngineResult_SUCCESS_With_Info"),

        /** return when engine call was success, but need to update relay */
        ENGINE_RESULT_SUCCESS_AND_REALY("EngineResult_SUCCESS_And_Relay"),

        /** Return when engine was failed cause by unknown error */
        ENGINE_RESULT_FAIL_UNKNOWN("EngineResult_FailUnknown"),

        /** When you used the method not defiend in received protocol */
        ENGINE_RESULT_FAIL_INVALID_PROCOTOL("EngineResult_FailInvalidProtocol"),

        /** This is for IMAP protocol which allowed to search in server */
        ENGINE_RESULT_FAIL_NOT_SUPPORTED_OPERATION("EngineResult_FailNotSupportedOperation"),

        /** Tried operation but activity was not exist */
        ENGINE_RESULT_FAIL_ACTIVITY_NOT_EXISTS("EngineResult_FailActivityNotExists"),

        /** The account which want to operation was not exists */
        ENGINE_RESULT_FAIL_ACCOUNT_NOT_EXISTS("EngineResult_FailAccountNotExists"),

        /** Failed to communicate server cause of Network issue */
        ENGINE_RESULT_FAIL_NETWORK_NOT_AVAILABLE("EngineResult_FailNetworkNotAvailable"),

        /** All parameter type was defiedn but some paramter values are wrong. */
        ENGINE_RESULT_FAIL_INVALID_PARAMETERS("EngineResult_FailInvalidParameters"),

        /** When device storage space is fulled. */
        ENGINE_RESULT_FAIL_STORAGE_FULL("EngineResult_FailStorageFull"),

        /** When current SDK does not support current Storage. */
        ENGINE_RESULT_FAIL_NOT_SUPPORTED_STORAGE("EngineResult_FailNotSupportedStorage"),

        /** Protocol Error */
        ENGINE_RESULT_FAIL_PROTOCOL_ERROR("EngineResult_FailProtocolError")

        ;

        /* Result code string for EEngineResult Values */
        private String mResCode = null;

        /**
         * Enum constructors are implicitly private, so this runs exactly once per constant while
         * the enum class initializes, and the label cannot be set from outside.
         */
        EEngineResult(String mResCode) {
            // The "this." prefix is required because the parameter has the same name as the field
            // and would otherwise assign to itself, leaving the label null.
            this.mResCode = mResCode;
        }

        /**
         * Printing or concatenating a result gives its label, e.g. ENGINE_RESULT_FAIL_UNKNOWN
         * prints as "EngineResult_FailUnknown". valueOf still expects the constant name, so
         * valueOf(r.toString()) throws IllegalArgumentException.
         */
        @Override
        public String toString() {
            // Never null in practice, because each declared constant passes a literal string to
            // the constructor.
            return mResCode;
        }
    }

    /**
     * Enumuartion value for defining result information<br>
     * Using to return value of AdEmailEngine APIs<br>
     */
    public enum EEngineResultInfo {

        /** SMTP Protocol Result -> not used this enum value */
        ENGINE_RESULT_INFO_PROTOCOL_NO_INFO("EngineResult_SUCCESS_no_info"),

        /** Protocol Not Busy state */
        ENGINE_RESULT_INFO_PROTOCOL_NOT_BUSY("EngineResult_SUCCESS_info_not_busy"),

        /** Protocol Busy Info */
        ENGINE_RESULT_INFO_PROTOCOL_BUSY("EngineResult_SUCCESS_info_busy"),

        /**
         * This is for EAS only, <br>
         * if result code is this, command does not take on the server, <br>
         * you have to use other options
         */
        ENGINE_RESULT_INFO_PROTOCOL_NOT_SUPPORTED("EngineResult_SUCCESS_info_not_supported")

        ;

        /**
         * EEngineResultInfo does not override toString, so printing
         * ENGINE_RESULT_INFO_PROTOCOL_BUSY yields that constant name, not
         * "EngineResult_SUCCESS_info_busy".
         */
        private String mResInfo = null;

        /**
         * Runs once per constant at class initialization, the same way as the EEngineResult
         * constructor.
         */
        EEngineResultInfo(String mResInfo) {
            this.mResInfo = mResInfo;
        }
    }

    /**
     * Supported Protocol From Engine
     */
    public enum EEngineProtocol {
        /**
         * Being first, this has ordinal 0. Any code that stores or compares ordinals depends on
         * the declaration order of the whole list.
         */
        eEMAIL_PROTOCOL_UNKNOWN,
        eEMAIL_PROTOCOL_SMTP,
        eEMAIL_PROTOCOL_POP,
        /**
         * This is a separate constant from eEMAIL_PROTOCOL_POP, so a switch or equality check on
         * POP does not match it.
         */
        eEMAIL_PROTOCOL_POP_NOTORDERED,
        eEMAIL_PROTOCOL_IMAP,
        /**
         * This is distinct from eEMAIL_PROTOCOL_IMAP, so checks written for IMAP must name both
         * constants to cover both.
         */
        eEMAIL_PROTOCOL_IMAP_NOSYNC,
        eEMAIL_PROTOCOL_EAS,
        eEMAIL_PROTOCOL_GME,
        eEMAIL_PROTOCOL_IMAP_TELSTRA_MYEMAIL,
        /**
         * It is last, with ordinal 9. Adding a constant after it leaves earlier ordinals
         * unchanged, while inserting one above shifts every later ordinal by one.
         */
        eEMAIL_PROTOCOL_VZW_SNC
    }

    /**
     * Carries no unit in the shown code. A reader must know how its consumer scales the value 4
     * before changing it.
     */
    public static final int EC_CONNECTIVITY_DETECTION_INTERVAL = 4;

    /**
     * When AdEmailClient is receving or sending the mail. event data is
     * validated by this depth. the depth can be set from min depth to max
     * depth.
     */
    public static final int EC_DATA_VALIDATION_CHECK_MIN_TRACE_DEPTH = 3;

    /**
     * Together with the minimum of 3, this bounds the allowed depth to the inclusive range 3 to
     * 10, which is eight possible values.
     */
    public static final int EC_DATA_VALIDATION_CHECK_MAX_TRACE_DEPTH = 10;

    /** Enumeration vaules for representing refresh operation types */
    public enum ERefreshType {
        /**
         * The first refresh mode, with ordinal 0.
         */
        REFRESH_TYPE_NEW_MAIL_ONLY,
        REFRESH_TYPE_OLD_MAIL_ONLY,
        /**
         * A third refresh mode alongside the new-only and old-only modes; its name is used as it
         * stands.
         */
        REFRESH_TYPE_QRESYNC_NEW_MAILS
    }

    /**
     * The request key KEY_SYNC_TYPE is documented as carrying values of this enum.
     */
    public enum ESyncType {
        /**
         * Ordinal 0, the no-sync-operation case among the five types.
         */
        ENGINE_SYNCTYPE_NONE,
        ENGINE_SYNCTYPE_ADD,
        ENGINE_SYNCTYPE_UPDATE,
        ENGINE_SYNCTYPE_DELETE,
        /**
         * Unlike ADD, UPDATE and DELETE, this names a completion point rather than a change to a
         * single item.
         */
        ENGINE_SYNCTYPE_BOXSYNC_COMPLETE
    }

    /**
     * Enumeration Value for representing online search types<br>
     * using to informing engine with event request
     */
    public enum EOnlineSearchType {
        /**
         * Each constant names one search target; ALL, declared last, is the only one that does not
         * name a single field.
         */
        ONLINE_SEARCH_TYPE_FROM,
        ONLINE_SEARCH_TYPE_TO,
        ONLINE_SEARCH_TYPE_SUBJECT,
        /**
         * Ordinal 3, the last value, covering all fields rather than one.
         */
        ONLINE_SEARCH_TYPE_ALL
    }

    /**
     * Enumuration Value for representing delete operation types<br>
     * using it for returning result of event request
     */
    public enum EDeleteType {

        /**
         * Ordinal 0 and undocumented in the shown code, so treat it as the no-delete-type choice
         * next to the two documented modes.
         */
        DELETE_TYPE_NONE,

        /** Delete message and Send DELETE Command to Sync Query<br> */
        DELETE_TYPE_DIRECT_SYNC,

        /** When message is deleted but not updated Sync Query */
        DELETE_TYPE_NO_LOGGING
    }

    /**
     * Enumuration Values for representing the status of attachments.
     */
    public enum EAttachStatus {
        /**
         * The constants are declared in the order a download advances, so ordinals rise from 0
         * here to 4 at DOWNLOADED, and compareTo follows that progress.
         */
        ATTACH_STATUS_NONE,
        /**
         * Ordinal 1: an attachment that exists but has not been fetched yet.
         */
        ATTACH_STATUS_NOT_DOWNLOADED,
        /**
         * Ordinal 2. This status sits between the request and the first progress report, per its
         * own comment.
         */
        ATTACH_STATUS_DOWNLOAD_START, // requested download, before engine
                                      // started download.
        ATTACH_STATUS_DOWNLOADING, // more than one progress status is
                                   // reported..
        ATTACH_STATUS_DOWNLOADED
    }

    /**
     * Each worker implements this enumeration to notify result status to
     * EventDispatch
     *
     */
    public enum EEventWorkerResult {
        /** when you want to notify EngineEvent as done when event are successful */
        WORKER_RESULT_SUCCESS_NOTIFY("WorkerResult_SUCCESS_Notify"),

        /**
         * Its code string "WorkerResult_SUCCESS_NotifyToDone" differs from that of
         * WORKER_RESULT_SUCCESS_NOTIFY, so a comparison on toString tells the two success outcomes
         * apart.
         */
        WORKER_RESULT_SUCCESS_NOTIFY_TO_DONE("WorkerResult_SUCCESS_NotifyToDone"),

        /** use when event success, but no need to notify (most case:DoOperation) */
        WORKER_RESULT_SUCCESS_NOT_NOTIFY("WorkerResult_SUCCESS_NotNotify"),

        /** when event was processed success but you need to relay with other event */
        WORKER_RESULT_SUCCESS_AND_RELAY("WorkerResult_SUCCESS_AndRealy"),

        /** this result is for SMTP protocol, add message to running task queue */
        WORKER_RESULT_PENDING_TRANSACTION("WorkerResult_PENDING_Transaction"),

        /** when event was failed process but need to relay related another event */
        WORKER_RESULT_FAILED_AND_RELAY("WorkerResult_FAILED_AndRealy"),

        /** When unknown Error is occurred in worker */
        WORKER_RESULT_FAIL_UNKNOWN("WorkerResult_FAIL_UNKNOWN")

        ;

        /**
         * Holds the label returned by toString below. It is private and is assigned only in the
         * constructor of this enum.
         */
        private String mResultCode = null;

        /**
         * Called once per constant at class initialization. Misspellings inside the labels, such
         * as "AndRealy", are part of the printed value.
         */
        EEventWorkerResult(String mResultCode) {
            this.mResultCode = mResultCode;
        }

        /**
         * This override makes logs show "WorkerResult_FAIL_UNKNOWN" rather than the constant name,
         * so string parsing must match these labels.
         */
        @Override
        public String toString() {
            // Returns the literal given at declaration, so it is non-null for every constant
            // listed.
            return mResultCode;
        }
    }

    /**
     * Constants And Event Requet From AdEmailClient to AdEmailEngine <br>
     * All Client Request to Engine have the 2 paramaters <br>
     * 1. Request Keys indicated in these constants below<br>
     * 2. Request Values represented by specific type(String, integer, etc..)
     */
    public static interface IEngineRequestConstants {

        /** initialize default capacity */
        public static final int REQUEST_DATA_DEFAULT_CAPACITY = 5;

        /** Undefied constants value */
        public static final int NOT_DEFIEND = -1;

        /** hidden parameter for receive verification */
        public static final int HIDDEN_PARAM_RECV_VERIFY = 1000;

        /** hidden parameter for send verification */
        public static final int HIDDEN_PARAM_SEND_VERIFY = 1001;

        /** hidden parameter for syncing the mailbox list only */
        public static final int HIDDEN_PARAM_ONLY_BOXLIST_SYNC = 1002;

        /** hidden parameter for connected status */
        public static final int HIDDEN_PARAM_STATUS_CONNECTED = 1003;

        /** hidden parameter for disconnected status */
        public static final int HIDDEN_PARAM_STATUS_DISCONNECTED = 1004;

        /** for giving transaction finished status of each type of events */
        public static final int KEY_TRANSACTION_FINISHED_STATUS = 100;

        /** for giving transaction finisehd latch of each type of events */
        public static final int KEY_TRANSACTION_FINISHED_LATCH = 101;

        /**
         * Together with the keys from 100 to 105 around it, this belongs to a block numbered apart
         * from the ordinary request keys 1 to 63.
         */
        public static final int KEY_BATCH_REQUEST_TYPE = 102;

        /**
         * Value 103 in the 100-based block. Keep any new key in this block below 106, which
         * KEY_EAS_GAL_PHOTO_REQ already uses.
         */
        public static final int KEY_BATCH_END_POSTION = 103;

        /**
         * Value 104. KEY_ORIGINATED_IN_ENGINE at 105 is the last slot before the GAL keys begin at
         * 106.
         */
        public static final int KEY_FIRST_CALLBACK_REACHED = 104;

        /** for giving originated event condition */
        public static final int KEY_ORIGINATED_IN_ENGINE = 105;

        /** for giving other request information */
        public static final int KEY_REQUEST_CODE = 1;

        /** Account ID information */
        public static final int KEY_ACCOUNT_ID = 2;

        /** Mailbox ID information */
        public static final int KEY_MSGBOX_ID = 3;

        /** Single Message ID(row ID) */
        public static final int KEY_MSG_ID = 4;

        /** for giving other request information */
        public static final int KEY_USER_DATA = 5;

        /** for giving other request information */
        public static final int KEY_PARAM1 = 6;

        /** for giving other request information */
        public static final int KEY_NEWPASSWORD = 7;

        /** for giving other request information */
        public static final int KEY_ATTACHMENT_ID = 8;

        /** for giving other request information */
        public static final int KEY_SYNCITEM = 9;

        /** for giving other request information */
        public static final int KEY_USERMEETING_RESPONSE = 10;

        /** Destination Mailbox ID */
        public static final int KEY_DEST_MSGBOX_ID = 13;

        /** Destination Mailbox Type(also known as boxType) */
        public static final int KEY_DEST_MSGBOX_TYPE = 14;

        /** Message status */
        public static final int KEY_MSG_STATUS = 15;

        /** Type of delete operation, using to select delete flag */
        public static final int KEY_DELETE_TYPE = 16;

        /** extra request code, we can define each request specific cases */
        public static final int KEY_EXTRA_REQUEST_CODE = 17;

        /** When request was sending message with multipule messages */
        public static final int KEY_MSG_ARRAYLIST = 21;

        /** Message operation type bit-masking be easy to get */
        public static final int KEY_MSG_STATUS_MASK = 20;

        /**
         * Message sync type( is multiple use for server side operation)
         * ESyncType enumuation values
         */
        public static final int KEY_SYNC_TYPE = 12;

        /** Key for identifying refresh type */
        public static final int KEY_REFRESH_TYPE = 11;

        /** Key for giving search keyword */
        public static final int KEY_SEARCHKEYWORD = 22;

        /** Key for getting total count of messages */
        public static final int KEY_MSG_TOTAL_COUNT = 23;

        /** Key for Message ID to be set as Current for Next Download or Sync */
        public static final int KEY_MSG_CURRENT_IDX = 24;

        /** Key for Helping sending Message queue */
        public static final int KEY_SUCCEED_TASK = 18;

        /** Key for Helping sending Message queue */
        public static final int KEY_FAILED_TASK = 19;

        /** Extra Request key value for Live Lookup Server operation */
        public static final int KEY_MSG_STATUSLIST = 33;

        /** Using for getting Blocked Message ID List */
        public static final int KEY_BLOCKED_MSG_COMPOSIT_INFO = 34;

        /** Using Synchronous function typed callback */
        public static final int KEY_INSTANCE = 47;

        /**
         * Value 35 fills the slot between KEY_BLOCKED_MSG_COMPOSIT_INFO (34) and the hex-written
         * keys; any new key must avoid every number already listed.
         */
        public static final int KEY_SYNC_MAIL_COUNT = 35;

        /** Using Synchronous function typed callback */
        public static final int KEY_SYNC_TASK_ON_WORKER = 46;

        /** key for sending link id information */
        public static final int KEY_LINK_ID = 0x2D; // 45

        /**
         * The request key is 0x2C, i.e. 44. The response key of the same name,
         * IEngineResponseConstants.KEY_REMAINDER_COUNT, is 28, so the constant must come from the
         * matching interface.
         */
        public static final int KEY_REMAINDER_COUNT = 0x2C; // 44

        /** key for sending message header value list */
        public static final int KEY_MSG_HEADER_ARRAYLIST = 0x2B; // 43

        /** key for sending serverID info(Typically Line ID) */
        public static final int KEY_EAS_SERVER_ID = 0x2A; // 42

        /** key for sending UI request identifier */
        public static final int KEY_EAS_UI_REQ_ID = 0x29; // 41

        /** key for sending EAS request code */
        public static final int KEY_EAS_REQ_CODE = 0x27; // 39

        /** key for sending EAS request data */
        public static final int KEY_EAS_REQ_DATA = 0x28; // 40

        /** key for sending EAS Event Type */
        public static final int KEY_EAS_EVENT_TYPE = 0x26; // 38

        /**
         * 0x24 is 36 in decimal, and KEY_ATTACHMENT_IDS just below is 0x25, i.e. 37.
         */
        public static final int KEY_SEARCH_TYPE = 0x24; // key for search type
                                                        // to engine

        /**
         * For Attachment Download, send multiple attachmentIds at one time
         */
        public static final int KEY_ATTACHMENT_IDS = 0x25;

        /** POP Protocol Operation delete type, using Message unique ID */
        public static final int KEY_POP_DELETE_TYPE = 0x1F; // 31

        /**
         * 0x1E is 30 in decimal; it lies in the 25 to 32 range together with the out-of-office
         * keys.
         */
        public static final int KEY_ORIGINAL_MSG_ID = 0x1E; // 30

        /** It's for only EAS Operation, Send Flag Status Data */
        public static final int KEY_EAS_FLAG_STATUS = 0x1D; // 29

        /** OUT OF OFFICE Operation Reply Message */
        public static final int KEY_OUTOFOFFICE_REPLY_MESSAGE = 0x1C; // 28

        /** OUT OF OFFICE Operation End Date */
        public static final int KEY_OUTOFOFFICE_ENDDATE = 0x1B; // 27

        /** OUT OF OFFICE Operation Start Date */
        public static final int KEY_OUTOFOFFICE_STARTDATE = 0x1A; // 26

        /** OUT OF OFFICE Operation On/Off */
        public static final int KEY_OUTOFOFFICE_ONOFF = 0x19; // 25

        /** Process should be done at one go */
        public static final int KEY_PROCESS_AT_ONE_GO = 0x20; // 32

        /** OUT OF OFFICE Operation Reply to Recipients Type */
        public static final int KEY_OUTOFOFFICE_RECIPIENTS_TYPE = 0x31; // 49

        /** OUT OF OFFICE Operation External Out of Office Reply Message */
        public static final int KEY_OUTOFOFFICE_EXTERNAL_REPLY_MESSAGE = 0x32; // 50

        /** Target And Subfolder for normal way */
        public static final int KEY_TARGETS = 0x33; // 51

        /**
         * Written before 52 and 54, but only the value 0x35 (53) matters. Declaration order has no
         * effect on int constants.
         */
        public static final int KEY_ATTACH_FILE_NAME = 0x35; // 53

        /** Complete callback for Asynchronus way */
        public static final int KEY_ASYNC_RESULT_HANDLER = 0x34; // 52

        /** Complete callback for Asynchronus way */
        public static final int KEY_COPY_COMPLETE_CALL_BACK = 0x36; // 54

        /** For saving message */
        public static final int KEY_MAIL_MESSAGE = 0x37; // 55

        /**
         * 0x38 is 56 in decimal, and it opens a run of consecutive keys 56, 57 and 58.
         */
        public static final int KEY_TEMPLATE_ID = 0x38; // 56

        /**
         * 0x39 is 57 in decimal.
         */
        public static final int KEY_EAS_PARENT_ID = 0x39; // 57

        /**
         * 0x3A is 58 in decimal.
         */
        public static final int KEY_EAS_FOLDER_NAME = 0x3A; // 58

        /** User_data for boolean */
        public static final int KEY_BOOLEAN_PARAM1 = 0x3B; // 59

        /**
         * 0x3C is 60 in decimal. This key is separate from KEY_USER_DATA, which is 5, so each
         * needs its own entry in a request.
         */
        public static final int KEY_USER_DATA2 = 0x3C; // 60

        /** User_data for int */
        public static final int KEY_INT_PARAM1 = 0x3D; // 61

        /** boolean value whether to toast or not. */
        public static final int KEY_BOOL_SHOW_TOAST = 0x3E; // 62

        /** activity find and callback */
        public static final int KEY_DESTINATION = 0x3F; // 63

        /** OOF(OUT OF OFFICE) Operation message body type */
        public static final int KEY_OOF_MSGBODY_TYPE = 0x3EE; // 1006

        /** boolean value */
        public static final int KEY_BOOLEAN_PARAM2 = 0x3EE; // 1006

        /**
         * 0x6A is 106, continuing after the 100 to 105 block rather than after 63, the highest key
         * in the ordinary range.
         */
        public static final int KEY_EAS_GAL_PHOTO_REQ = 0x6A; // 106

        /**
         * 0x6B is 107 in decimal, the highest key in the 100-based block.
         */
        public static final int KEY_EAS_GAL_SEARCH_RANGE = 0x6B; // 107
    }

    /**
     * Constants And Event Response Result From AdEmailEngine to AdEmailClient<br>
     */
    public static interface IEngineResponseConstants {

        /** initialize default capacity */
        public static final int RESPONSE_DATA_DEFAULT_CAPACITY = 5;

        /** Undefied constants value */
        public static final int NOT_DEFIEND = -1;

        /** for giving other request information */
        public static final int KEY_RESPONSE_CODE = 1;

        /** Account ID information */
        public static final int KEY_ACCOUNT_ID = 2;

        /** Mailbox ID information */
        public static final int KEY_MSGBOX_ID = 3;

        /** Message ID On Current Mailbox!!(unless, is not archived message) */
        public static final int KEY_MSG_ID = 4;

        /** result code */
        public static final int KEY_RESULT_CODE = 5;

        /** current attachment download size */
        public static final int KEY_CURRENT_DOWNLOAD_ATTACHMENT_SIZE = 6;

        /** total attachment download size */
        public static final int KEY_TOTAL_ATTACHMENT_SIZE = 7;

        /** key for set message header to WorkerExtraInfo */
        public static final int KEY_MSG_HEADER = 8;

        /** key for set message header to WorkerExtraInfo */
        public static final int KEY_MSG_HEADER_SYNC_TYPE = 9;

        /** key for set message header to WorkerExtraInfo */
        public static final int KEY_MSG_HEADER_EXISTS_OPERATION = 10;

        /** Message Destination Mailbox ID */
        public static final int KEY_DEST_MSGBOX_ID = 11;

        /** Message Operation type to check Error */
        public static final int KEY_MSG_STATUS = 12;

        /** Message Body value(String type) */
        public static final int KEY_MSG_BODY = 13;

        /** Message AttachmentIds */
        public static final int KEY_ATTACHMENT_IDX = 14;

        /**
         * Value 15 is also used by the request key KEY_MSG_STATUS. Numbers overlap freely between
         * the two interfaces, so a key number only has meaning together with the interface it came
         * from.
         */
        public static final int KEY_ATTACHMENT_DOWNLOAD_STATUS = 15;

        /** FOR GETTING GAL search result data */
        public static final int KEY_MSG_ARRAYLIST = 16;

        /** For getting GAL display name of entry */
        public static final int KEY_GALDISPLAYNAME = 17;

        /** For getting GAL emailaddress of entry */
        public static final int KEY_GALEMAILADDRESS = 18;

        /** FOR GETTING GAL search total count */
        public static final int KEY_MSG_TOTAL_COUNT = 19;

        /** For getting current Index of each result value */
        public static final int KEY_MSG_CURRENT_IDX = 20;

        /** Message Destination Mailbox Type */
        public static final int KEY_DEST_MSGBOX_TYPE = 21;

        /** When you request OUT_OF_OFFICE send result data */
        public static final int KEY_OUT_OF_OFFICE_DATA = 22;

        /** for EAS multi-operation command, (if true, return result) */
        public static final int KEY_USER_MEETING_RESPONSE = 23;

        /** key for response current operation result */
        public static final int KEY_EAS_FLAG_STATUS = 24;

        /**
         * Response value 25, whereas the request key of the same name is 0x20, i.e. 32. Reading a
         * response with the request constant looks up a different entry.
         */
        public static final int KEY_PROCESS_AT_ONE_GO = 25;

        /**
         * Value 26, one of the consecutive response keys 1 to 32 that are written in decimal.
         */
        public static final int KEY_MSG_FAILED_ARRAYLIST = 26;

        /** Next Sync Operation Current Message ID */
        public static final int KEY_MSG_CURRENT_SYNC_ITEM_IDX = 27;

        /** Next Sync Operation residual item count */
        public static final int KEY_REMAINDER_COUNT = 28;

        /**
         * Value 29, between KEY_REMAINDER_COUNT (28) and KEY_MSG_CURRENT_SYNC_ITEM_TYPE (30).
         */
        public static final int KEY_PROGRESS_STATUS = 29;

        /**
         * Value 30, next to KEY_MSG_CURRENT_SYNC_ITEM_IDX, which is 27.
         */
        public static final int KEY_MSG_CURRENT_SYNC_ITEM_TYPE = 30;

        /**
         * Value 31, the last key before KEY_REQUEST_FINISH at 32.
         */
        public static final int KEY_RESULT_DATA = 31;

        /** When protocol processing was finished */
        public static final int KEY_REQUEST_FINISH = 32;

        /** Receiving Mask info to represent Current Message Info */
        public static final int KEY_MASK_INFO = 0x21; // 33

        /**
         * 0x22 is 34 in decimal, directly after KEY_MASK_INFO at 33 and distinct from
         * KEY_RESULT_CODE at 5.
         */
        public static final int KEY_DETAIL_RESULT_CODE = 0x22; // 34

        /** Indicate NEED_SENDMAIL flag to send MDN */
        public static final int KEY_NEED_SENDMAIL = 0x23; // 35

        /** key for sending boolen type parameter value */
        public static final int KEY_BOOLEAN_PARAM1 = 0x24; // 36

        /** For Exchange Automatic action - show Toast notification. */
        public static final int KEY_BOOL_SHOW_TOAST = 0x25;

        /** key for response current Operation CID */
        public static final int KEY_CID = 0x26; // 38

        /** key for response current Operation Content URI(String) */
        public static final int KEY_CONTENT_URI = 0x27; // 39

        /** key for telling background data off request */
        public static final int KEY_BACKGROUND_DATA_OFF = 0x28; // 40

        /** for returning server address when login failed. */
        public static final int KEY_SERVER_ADDRESS = 0x29; // 41

        /** It's for only EAS Operation */
        public static final int KEY_PERFORM_USERTASK_MANUALLY = 0x64; // 100
    }
}
