/*
 * Decodes message state packed into integers. Most flag checks go through getStatus, a bitwise AND
 * against a single-bit mask. getFlagstatus chooses between two bits by priority, the S/MIME
 * message checks compare exact values, and isSending and canResendingStatus convert a network
 * status code to an EMSG_NETWORK_STATUS constant and test it against a fixed set. Every method
 * depends only on its arguments.
 */
package com.lge.email.util;

import com.lge.email.data.EMSG_NETWORK_STATUS;
import com.lge.email.log.LGEmailLog;

/**
 * Utility methods to test Mail status of given message flags.
 *
 */
public class MailStatusUtil {

    /**
     * Each of these methods tests one bit, and bits are independent: msgFlags 17 (1 | 16) is both
     * read and has an attachment.
     */
    public static boolean isReadMail(int msgFlags) {
        return getStatus(msgFlags, 1);
    }

    public static boolean isStarredMail(int msgFlags) {
        return getStatus(msgFlags, 16777216);
    }

    public static boolean hasAttachmentMail(int msgFlags) {
        return getStatus(msgFlags, 16);
    }

    public static boolean isRepliedMail(int msgFlags) {
        return getStatus(msgFlags, 4096);
    }

    public static boolean isForwardedMail(int msgFlags) {
        return getStatus(msgFlags, 8192);
    }

    public static boolean isRetrievedMail(int msgFlags) {
        return getStatus(msgFlags, 32768);
    }

    /**
     * Tests the same bit as isValidSmimeStatus.
     */
    public static boolean isSignVerified(int msgFlags) {
        return getStatus(msgFlags, 524288);
    }

    /**
     * Bit 0x800000 takes priority over 0x400000: 0xC00000 returns 0x800000, and 0x400000 alone
     * returns 0x400000. With neither bit set, -1 with both bits cleared gives 0xFF3FFFFF, which is
     * -12582913.
     */
    public static int getFlagstatus(int msgFlags) {
        int value = -1;

        // The final else pairs with this outer if, because the inner if already has its own braced
        // else.
        if ((msgFlags & 0x800000) == 0)
            if ((msgFlags & 0x400000) != 0) {
                value = 0x400000;
            } else {
                // clear both flag bits
                value &= ~0xC00000;
            }
        else {
            value = 0x800000;
        }

        return value;
    }

    /**
     * True when any bit of status is also set in msgFlags.
     */
    private static boolean getStatus(int msgFlags, int status) {
        return ((msgFlags & status) == 0) ? false : true;
    }

    // For S/MIME
    public static boolean isSignedMessage(int smimeStatus) {
        // Compares exact values instead of testing bits, so smimeStatus is treated as a single
        // code here.
        return smimeStatus == 1 || smimeStatus == 2 ? true
                : false;
    }

    public static boolean isEncryptedMessage(int smimeStatus) {
        return smimeStatus == 3
                || smimeStatus == 4
                || smimeStatus == 5 ? true
                : false;
    }

    public static boolean isAlreadyOpendSmimeMessage(int smimeStatus) {
        // True when either the 524288 bit or the 1048576 bit is set.
        return (isValidSmimeStatus(smimeStatus) || isInvalidSmimeStatus(smimeStatus));
    }

    public static boolean isValidSmimeStatus(int status) {
        return getStatus(status, 524288);
    }

    public static boolean isInvalidSmimeStatus(int status) {
        return getStatus(status, 1048576);
    }

    public static boolean isIrmStatus(int status) {
        return getStatus(status, 32);
    }

    public static boolean isExpired(int status) {
        return getStatus(status, 64);
    }

    public static boolean isSmsStatus(int status) {
        return getStatus(status, 256);
    }

    public static boolean isNoteStatus(int status) {
        return getStatus(status, 8);
    }

    public static boolean isSending(int netStatus) {
        // Negative codes return false before any conversion to the enum.
        if (netStatus < 0) {
            return false;
        }

        // The three preparing states and SENDING count as sending. Every other converted state
        // returns false.
        switch (EnumUtil.swigToEnum(EMSG_NETWORK_STATUS.class, netStatus)) {
            case eMSG_NETWORK_STATUS_SEND_PREPARING:
            case eMSG_NETWORK_STATUS_FORWARD_PREPARING:
            case eMSG_NETWORK_STATUS_RETRIEVE_PREPARING:
            case eMSG_NETWORK_STATUS_SENDING:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * If message has a delivery report, return true.
     *
     * @param rawValue
     * @return
     */
    public static boolean hasDeliveryReport(int rawValue) {
        return getStatus(rawValue, 2048);
    }

    /**
     * If message has a read receipt, return true.
     *
     * @param rawValue
     * @return
     */
    public static boolean hasReadReceipt(int rawValue) {
        return getStatus(rawValue, 1024);
    }

    /**
     * If message status is NOT one of SEND_PREPARING, SENDING, SEND_FAIL_MSG_SIZEOVER, RESEND_STOP,
     * USER_CANCEL, SMIME_FAIL or SENT, return true.
     *
     * @param netStatus
     * @return
     */
    public static boolean canResendingStatus(int netStatus) {
        boolean possible = false;
        // This is a blocklist: the listed states (preparing, sending, sent, size failure, resend
        // stop, user cancel, S/MIME failure) block resending, and any other code allows it.
        switch (EnumUtil.swigToEnum(EMSG_NETWORK_STATUS.class, netStatus)) {
            case eMSG_NETWORK_STATUS_SEND_PREPARING:
            case eMSG_NETWORK_STATUS_SENDING:
            case eMSG_NETWORK_STATUS_SEND_FAIL_MSG_SIZEOVER:
            case eMSG_NETWORK_STATUS_RESEND_STOP:
            case eMSG_NETWORK_STATUS_USER_CANCEL:
            case eMSG_NETWORK_STATUS_SMIME_FAIL:
            case eMSG_NETWORK_STATUS_SENT:
                break;

            default:
                possible = true;
                break;
        }

        // Logs every decision, with the raw code, at info level.
        LGEmailLog.i("[canResendingStatus]" + "---canResending() netStatus=" + netStatus
                + ", possible=" + possible);
        return possible;
    }

}
