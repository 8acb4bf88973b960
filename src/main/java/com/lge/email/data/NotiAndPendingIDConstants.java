/*
 * Defines the int IDs for notifications, pending intents and notification channels. Each ID packs
 * an 8-bit type into the top byte of an int and a 24-bit number into the rest. Every constant is
 * built the same way: the type is shifted left 24 and masked with ID_TYPE_MASK_KEY, the number is
 * masked with ID_NUMBER_MASK_KEY, and the two are added. Most constants leave the number at 0, so
 * they differ only by type byte, while the channel constants set a bit inside the number field.
 * Type bytes repeat across constants, so several names share one int value.
 */
package com.lge.email.data;

public class NotiAndPendingIDConstants {

    /**
     * Selects the top 8 bits, which hold the type byte. As an int literal it is negative
     * (-16777216), so a type byte of 0x80 or more would give a negative ID. Every type used below
     * is at most 0x11, so every ID here is positive.
     */
    public static final int ID_TYPE_MASK_KEY = 0xFF000000;
    /**
     * Selects the low 24 bits. Because this mask does not overlap the type mask, the + in each
     * constant below acts like a bitwise OR. A number above 0xFFFFFF is cut off rather than
     * carried into the type byte.
     */
    public static final int ID_NUMBER_MASK_KEY = 0x00FFFFFF;

    public final static int MAX_NOTI_COUNT = 8;
    /**
     * One less than MAX_NOTI_COUNT: 8 - 1 = 7.
     */
    public final static int MAX_EACH_NOTI_COUNT = MAX_NOTI_COUNT - 1;


    /**
     * This notiID is summury id.
     */
    public final static int NEW_MAIL_SUMMARY_NOTI_ID =
            (ID_TYPE_MASK_KEY & (0x01 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /**
     * This notiID is used for Group summary view action.
     */
    public final static int SUMMARY_NOTI_VIEW_PENDING_ID =
            (ID_TYPE_MASK_KEY & (0x01 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /**
     * This notiID is used for Group summary delete action.
     */
    public final static int SUMMARY_NOTI_CANCEL_PENDING_ID =
            (ID_TYPE_MASK_KEY & (0x02 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /**
     * Channel IDs also set bit 20 inside the number field: 0x01000000 + (0x01 << 20) = 0x01100000.
     * This keeps them apart from the plain type-1 IDs, which leave the number at 0.
     */
    public final static int NOTI_CHANNEL_NEW_MAIL =
            (ID_TYPE_MASK_KEY & (0x01 << 24)) + (ID_NUMBER_MASK_KEY & (0x01 << 20));

    /**
     * Type 3 with bit 20 gives 0x03100000. NOTI_CHANNEL_SERVICE uses the same type with bit 21
     * (0x02 << 20), giving 0x03200000, so the two channels stay distinct.
     */
    public final static int NOTI_CHANNEL_MISC =
            (ID_TYPE_MASK_KEY & (0x03 << 24)) + (ID_NUMBER_MASK_KEY & (0x01 << 20));

    /**
     * Notification ID for each account.
     */
    public final static int NEW_MAIL_NOTI_ID =
            (ID_TYPE_MASK_KEY & (0x02 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /**
     * Notification ID for sending fail.
     */
    public static final int SEND_FAIL_NOTI_ID =
            (ID_TYPE_MASK_KEY & (0x03 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /**
     * Content intent ID for sending fail.
     */
    public static final int SEND_FAIL_NOTI_CONTENT_INTENT =
            (ID_TYPE_MASK_KEY & (0x09 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /**
     * Notification ID for send size over limit.
     */
    public static final int SEND_SIZE_OVER_NOTI_ID =
            (ID_TYPE_MASK_KEY & (0x06 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /**
     * Content intent ID for send size over limit.
     */
    public static final int SEND_SIZE_OVER_CONTENT_INTENT =
            (ID_TYPE_MASK_KEY & (0x0D << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /**
     * Notification ID for device in mail application.
     */
    public static final int EACH_NOTI_VIEW_PENDING_ID =
            (ID_TYPE_MASK_KEY & (0x03 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /**
     * Notification ID for device in mail application by cancel.
     */
    public static final int EACH_NOTI_CANCEL_PENDING_ID =
            (ID_TYPE_MASK_KEY & (0x04 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /**
     * Notification ID for device in mail application by delete.
     */
    public static final int EACH_NOTI_DEVICE_DELETE_PENDING_ID =
            (ID_TYPE_MASK_KEY & (0x05 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /**
     * Notification ID for device in mail application by Reply.
     **/
    public static final int EACH_NOTI_DEVICE_REPLY_PENDING_ID =
            (ID_TYPE_MASK_KEY & (0x06 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /**
     * Notification ID for weardevice by delete.
     */
    public static final int EACH_NOTI_WEAR_DELETE_PENDING_ID =
            (ID_TYPE_MASK_KEY & (0x07 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /**
     * Notification ID for weardevice by reply.
     */
    public static final int EACH_NOTI_WEAR_REPLY_PENDING_ID =
            (ID_TYPE_MASK_KEY & (0x08 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /**
     * Content intent ID for Policy change by Rights management policy.
     */
    public static final int POLICY_CHANGE_ENCRYPTION_CONTENT_INTENT =
            (ID_TYPE_MASK_KEY & (0x0F << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /**
     * With no number part, each ID equals its type shifted up 24 bits; type 4 gives 0x04000000,
     * the same int as EACH_NOTI_CANCEL_PENDING_ID.
     */
    public final static int ADMIN_FAIL_NOTI_ID =
            (ID_TYPE_MASK_KEY & (0x04 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    public final static int ADMIN_FAIL_NOTI_CONTENT_INTENT =
            (ID_TYPE_MASK_KEY & (0x0B << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /**
     * Resolves to 0x0D000000, the same int as BULK_MAIL_NOTI_ID and SEND_SIZE_OVER_CONTENT_INTENT.
     */
    public final static int AUTODOWNLOAD_NOTI_ID =
            (ID_TYPE_MASK_KEY & (0x0D << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    public final static int BULK_MAIL_NOTI_ID =
            (ID_TYPE_MASK_KEY & (0x0D << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    public final static int SMS_SYNC_EMPTY_SMS_NOTI_ID =
            (ID_TYPE_MASK_KEY & (0x09 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    public final static int SERVER_BLOCKED_NOTI_ID =
            (ID_TYPE_MASK_KEY & (0x0B << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    public final static int POLICY_CHANGE_ENCRYPTION_NOTI_ID =
            (ID_TYPE_MASK_KEY & (0x0A << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    public final static int MAILBOX_FULL_NOTI_ID =
            (ID_TYPE_MASK_KEY & (0x07 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /**
     * Content intent ID for mailbox full.
     */
    public static final int MAILBOX_FULL_CONTENT_INTENT =
            (ID_TYPE_MASK_KEY & (0x0E << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    public static final int SEND_MAIL_NOTI_ID =
            (ID_TYPE_MASK_KEY & (0x0C << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    public static final int OMA_NOTI_ID =
            (ID_TYPE_MASK_KEY & (0x0E << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /**
     * Type 0x11 is the highest type byte used here: 0x11000000 = 285212672. It stays positive
     * because the top bit of the type byte is clear.
     */
    public static final int AUTO_RETRIEVE_PENDING_ID =
            (ID_TYPE_MASK_KEY & (0x11 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    public static final int UPDATE_SCHEDULE_PENDING_ID =
            (ID_TYPE_MASK_KEY & (0x10 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    public static final int OAUTH_FAIL_NOTI_CONTENT_INTENT =
            (ID_TYPE_MASK_KEY & (0x0C << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    public static final int REGISTER_ACCOUNT_OUTERAPP_ID =
            (ID_TYPE_MASK_KEY & (0x0F << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    public static final int NOTI_CHANNEL_SERVICE =
            (ID_TYPE_MASK_KEY & (0x03 << 24)) + (ID_NUMBER_MASK_KEY & (0x02 << 20));

    /**
     * Type 5 gives 0x05000000, shared with EACH_NOTI_DEVICE_DELETE_PENDING_ID.
     */
    public static final int CUSTOM_MESSAGE_NOTI_ID =
            (ID_TYPE_MASK_KEY & (0x05 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /*EAS Server busy notification ID */
    public static final int EAS_SERVER_BUSY_NOTI_ID =
            (ID_TYPE_MASK_KEY & (0x08 << 24)) + (ID_NUMBER_MASK_KEY & 0X00);

    /**
     * Type 2 with bit 20 gives 0x02100000, which differs from the VIP group ID below only in the
     * number field.
     */
    public static final int NOTI_CHANNEL_VIP =
            (ID_TYPE_MASK_KEY & (0x02 << 24)) + (ID_NUMBER_MASK_KEY & (0x01 << 20));

    /**
     * Group IDs leave the number field at 0. This one therefore equals NEW_MAIL_NOTI_ID
     * (0x02000000), and the account group equals NEW_MAIL_SUMMARY_NOTI_ID (0x01000000).
     */
    public static final int NOTI_CHANNEL_GROUP_VIP =
            (ID_TYPE_MASK_KEY & (0x02 << 24)) + (ID_NUMBER_MASK_KEY & 0x00);

    public static final int NOTI_CHANNEL_GROUP_ACCOUNT =
            (ID_TYPE_MASK_KEY & (0x01 << 24)) + (ID_NUMBER_MASK_KEY & 0x00);

    public static final int NOTI_CHANNEL_GROUP_MISC =
            (ID_TYPE_MASK_KEY & (0x03 << 24)) + (ID_NUMBER_MASK_KEY & 0x00);

}
