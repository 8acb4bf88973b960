/*
 * Orders messages newest first by sent date, placing messages with no sent date after dated ones.
 */
package com.lge.android.emailcommon.mail;

import com.lge.android.emailcommon.log.LogUtils;

import java.util.Comparator;

/**
 * The MessageDateComparator is to compare the SentDate() value of two
 * messages and decide which message is older.
 * Orders in descending order with the newer first.
 */
public class MessageDateComparator implements Comparator<Message> {
    @Override
    public int compare(Message firstMessage, Message secondMessage) {
        int result = 0;
        try {
            // A missing date on the first message ranks it later. When both dates are missing this
            // returns 0, so two undated messages compare as equal.
            if (firstMessage.getSentDate() == null) {
                result = (secondMessage.getSentDate() == null) ? 0 : 1;
            } else if (secondMessage.getSentDate() == null) {
                result = -1;
            } else {
                // second.compareTo(first) returns a positive value
                // when second > first, which is what we need.
                result = secondMessage.getSentDate().compareTo(firstMessage.getSentDate());
            }
        } catch (Exception e) {
            // Any exception while reading the dates is logged, and the pair is then treated as
            // equal because result keeps its initial 0.
            LogUtils.e(LogUtils.TAG, "Exception while [comparing the SentDate of the given messages]", e);
        }
        return result;
    }
}
