/*
 * Pulls the meeting details out of a message's meeting info for display. The constructor parses
 * the info into an EASMeetingRequest only when the message has meeting info and a meeting status
 * other than none. It then keeps the meeting period and location, plus the proposed new period for
 * a counter proposal or the recurrence rule for a request. Each period is held in a PeriodTime,
 * which converts both ends from GMT to the device's current time zone when it is built. Every
 * getter returns null when its part was never filled.
 */
package com.lge.email.ui.mailview.data;

import android.text.format.Time;

import com.lge.email.adapter.eas.CalendarSync;
import com.lge.email.adapter.eas.CalendarUtilities;
import com.lge.email.data.EASMeetingRequest;
import com.lge.email.data.EEMAIL_MEETING_REQUEST_METHOD;
import com.lge.email.log.LGEmailLog;

public class MeetingData {

    private PeriodTime mMeetingTime;
    private String mMeetingLocation;
    private String mProposedNewRrule;
    private PeriodTime mProposedNewTime;
    private String mMeetingRrule;

    public MeetingData(MessageData message) {

        EASMeetingRequest meetingRequest = getMeetingRequest(message);
        // A missing request, start or end leaves every field null, so all getters return null and
        // the meeting is only logged.
        if (meetingRequest == null || meetingRequest.getM_szStartTime() == null
                || meetingRequest.getM_szEndTime() == null) {
            LGEmailLog.e("meetingRequest is null");
        } else {
            mMeetingTime = new PeriodTime(
                    meetingRequest.getM_szStartTime(), meetingRequest.getM_szEndTime());
            mMeetingLocation = meetingRequest.getM_szLocation();
            if (message.getMeetingStatus() == EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_COUNTER) {
                String pntStartTime = meetingRequest.getM_szPntStartTime();
                String pntEndTime = meetingRequest.getM_szPntEndTime();
                mProposedNewTime = new PeriodTime(pntStartTime, pntEndTime);
            }
            // A request keeps its recurrence rule, and a counter proposal keeps the proposed
            // period instead; other statuses, such as cancel, get neither.
            if (message.getMeetingStatus() == EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_REQUEST) {
                mMeetingRrule = meetingRequest.getRRule();
            }
        }

    }

    private EASMeetingRequest getMeetingRequest(MessageData message) {

        String meetingStr = message.getMeetingInfo();
        if (meetingStr == null) {
            return null;
        }

        if (message.getMeetingStatus() == EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_NONE) {
            return null;
        }

        return new EASMeetingRequest(meetingStr);
    }

    public String getMeetingTime() {
        return mMeetingTime == null ? null : mMeetingTime.getPeriodDescription();
    }

    public String getMeetingBeginTime() {
        return mMeetingTime == null ? null : mMeetingTime.getBeginTime();
    }

    public String getMeetingEndTime() {
        return mMeetingTime == null ? null : mMeetingTime.getEndTime();
    }

    public String getMeetingLocation() {
        return mMeetingLocation;
    }

    public String getProposedNewTime() {
        return mProposedNewTime == null ? null : mProposedNewTime.getPeriodDescription();
    }

    public String getProposedNewBeginTime() {
        return mProposedNewTime == null ? null : mProposedNewTime.getBeginTime();
    }

    public String getProposedNewEndTime() {
        return mProposedNewTime == null ? null : mProposedNewTime.getEndTime();
    }

    /**
     * Returns 1 only when both proposed times fall exactly on midnight and the caller's endTime is
     * later than startTime, and 0 otherwise, including when there is no proposal. The strings
     * checked are the local-time strings converted by PeriodTime, and each must be at least 15
     * characters long for the substring calls. For example, proposed ends that both read T000000
     * with endTime - startTime of 86400000 give 1, while equal endTime and startTime give 0.
     */
    public int getAllDayFromProposedNewTime(long startTime, long endTime) {
        final int ALL_DAY_TRUE = 1;
        final int ALL_DAY_FALSE = 0;
        int retAllDay = ALL_DAY_FALSE;

        String sBeginTime = getProposedNewBeginTime();
        String sEndTime = getProposedNewEndTime();

        if (sBeginTime != null && sEndTime != null) {
            // format yyyyMMddTHHmmssZ: characters 9..15 hold the time of day
            String startTimePart = sBeginTime.substring(9, 15);
            // Index 8 holds the T separator, so this slice is exactly HHmmss.
            String endTimePart = sEndTime.substring(9, 15);
            LGEmailLog.i("getAllDayFromProposedNewTime():: startTime: " + startTimePart
                    + ", endTime: " + endTimePart);
            if (startTimePart != null && endTimePart != null) {
                if (startTimePart.equals("000000") &&
                    endTimePart.equals("000000")) {
                    if (endTime > startTime) {
                        retAllDay = ALL_DAY_TRUE;
                    }
                }
            }
        }
        return retAllDay;
    }

    public String getProposedNewRrule() {
        return mProposedNewRrule;
    }

    public String getMeetingRrule() {
        return mMeetingRrule;
    }

    /**
     * Holds one begin/end pair that was converted once, at construction, from GMT to the zone the
     * device had then.
     */
    private static class PeriodTime {
        private String mBeginTime;
        private String mEndTime;

        public PeriodTime(String startTime, String endTime) {
            mBeginTime = CalendarUtilities.changeTimeZone("GMT", Time.getCurrentTimezone(), startTime);
            mEndTime = CalendarUtilities.changeTimeZone("GMT", Time.getCurrentTimezone(), endTime);

        }

        public String getBeginTime() {
            return mBeginTime;
        }

        public String getEndTime() {
            return mEndTime;
        }

        public String getPeriodDescription() {

            LGEmailLog.d("getPeriodDescription mStartTime:" + mBeginTime +
                    " mEndTime:" + mEndTime + " timezone: " + Time.getCurrentTimezone());

            if (mBeginTime == null || mEndTime == null) {
                return null;
            }

            // The current zone is read again here, so the description uses the zone at call time,
            // while the stored strings keep the zone they were converted to.
            return CalendarSync.getInstance().makeMeetingdiscription(
                    mBeginTime, mEndTime, Time.getCurrentTimezone());
        }
    }
}
