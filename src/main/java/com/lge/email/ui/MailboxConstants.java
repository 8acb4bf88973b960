/*
 * Shared mailbox UI constants. These are mutable public statics for view modes, plus enums for
 * action-bar modes and list-item swipe direction.
 */
package com.lge.email.ui;

public class MailboxConstants {
    public static boolean enabled = false;

    public static int viewModeList = 1;
    public static int viewModeGrid = 2;
    public static int viewModeCompact = 3;
    /**
     * Copies viewModeCompact's value, 3, when the class initializes; assigning viewModeCompact
     * later does not change this default.
     */
    public static int viewModeDefault = viewModeCompact;
    public static int viewModeExpanded = 4;

    public enum MyActionMode {
        ACTION_SELECTION_MODE_ON, ACTION_SELECTION_MODE_OFF, ACTION_STRING_MODE,
        ACTION_STRING_MODE_NONCHECK, ACTION_SEARCH_MODE,
        ACTION_STRING_MODE_NONCHECK_FROM_COMPOSER, ACTION_STRING_MODE_SELECTION
    }

    /**
     * {class description} A swipe direction of the list item
     */
    public enum SWIPE_DIRECTION {
        NONE, LEFT_TO_RIGHT, RIGHT_TO_LEFT
    }

    /** Columns of the select-all cursor (MessageListCursorHandler.getMessageListSelectAllCursor). */
    public static final int READ_STATUS = 1;
    public static final int MAIL_STATUS = 2;
    public static final int MEMBER_COUNT = 3;
    public static final int MESSAGE_ACCOUNT_ID = 3;
    public static final int CONVERSATION_ACCOUNT_ID = 4;
}
