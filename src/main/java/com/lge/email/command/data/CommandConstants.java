/*
 * Groups the string keys and integer codes shared by engine commands, mostly Bundle extra names,
 * into nested interfaces whose fields are implicitly public static final.
 */
package com.lge.email.command.data;

public class CommandConstants {

    /**
     * Log prefix placed at the start of engine log lines, e.g. CommandConstants.TAG + "
     * Autodiscover Begin".
     */
    public static final String TAG = "[ENGINE]";
    
    public enum SendType {
        NORMAL_SEND, 
        
        SMART_SEND, 
    };
    
    public interface VerifyAccountConstants {

        String VERIFY_ERROR_DETAIL = "verify_error_detail";
        String VERIFY_TYPE = "verify_type";

        // for both incoming and outgoing
        int DEFAULT = VerifyAccountConstants.IMAP_POP_VERIFY_MODE_INCOMING
                | VerifyAccountConstants.IMAP_POP_VERIFY_MODE_OUTGOING
                | VerifyAccountConstants.TRY_CHANGE_USERNAME;

        /**
         * The three mode values are distinct bits, so they combine with OR; DEFAULT above
         * evaluates to 1 | 2 | 4 = 7, and a mask can be tested with a bitwise AND such as (mode &
         * TRY_CHANGE_USERNAME) != 0.
         */
        int IMAP_POP_VERIFY_MODE_INCOMING = 1;
        int IMAP_POP_VERIFY_MODE_OUTGOING = 2;
        int TRY_CHANGE_USERNAME = 4;
    }
    
    public interface SendMailConstants {
        
        String EXTRAS_MSGTYPE = "msg_type";
    }
    
    public interface DownloadInlineImageConstants {
        
        String ACCOUNT_ID = "accountId";
        String MESSAGE_ID = "msgId";
    }
    
    public interface RemoveMailConstants {
        
        String EXTRAS_MESSAGE_REMOVE_LIST = "MsgRemoveList";
    }
    
    public interface ChangeStatusMailConstants {
        
        /**
         * Keys that ChangeStatusMail uses for the status mask int and for the long array of
         * message ids it passes to the content provider call.
         */
        String EXTRAS_MESSAGE_STATUS = "MsgStatus";
        String EXTRAS_MESSAGE_STATUS_LIST = "MsgStatusList";

    }
    
    public interface MeetingResponseConstants {
        
        String UPDATE_UIMESSAGE = "uimessage";
    }
    
    public interface DownloadBodyConstants {
        
        int TOTAL = 1;
        int NOT_TOTAL = 2;
    }
    
    public interface SerachOnlineConstants {
        
        String OFF_SET = "offset";
        String START_DATE = "startdate";
        String END_DATE = "enddate";
    }

    public interface AutoDiscoveryConstants {
        
        String SERVER_ADDRESS = "server_address";
    }
    
    public interface MoveMailConstants {
        
        String EXTRAS_SRCBOXID = "SrcBoxId";
        String EXTRAS_MESSAGE_MOVE_LIST = "MsgMoveList";
        String EXTRAS_DESTBOXID = "DestBoxId";

    }
    
    public interface ResponseConstants {
        
        String EXTRA_BUNDLE_DATA = "extra_bundle_data";
    }
}
