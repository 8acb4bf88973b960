/*
 * Holds one meeting request's fields and converts between them and a PackedString-encoded
 * meetingInfo string. The String constructor decodes that string into fields, and
 * setM_stMeetingRequest encodes the current fields back into mMeetingInfo under the same keys.
 * Plain setters change only their own field, so after editing fields a caller must call
 * setM_stMeetingRequest before reading getM_szMeetingInfo. The organizer name and the request
 * method are never part of the packed string.
 */
package com.lge.email.data;

import android.text.TextUtils;

import com.lge.android.emailcommon.mail.PackedString;
import com.lge.email.log.LGEmailLog;

public class EASMeetingRequest {
    /**
     * mReqMethod and mOrganizerName are never packed or unpacked; only their setters change them.
     */
    private EEMAIL_MEETING_REQUEST_METHOD mReqMethod = null;
    /**
     * Stays 0 when the packed ALLDAY value is absent or empty.
     */
    private short mAllDayEvent = 0;
    private String mStartTime = null;
    private String mEndTime = null;
    private String mDtStamp = null;
    private String mLocation = null;
    private String mOrganizerName = null;
    private String mOrganizerEmail = null;
    private String mCalUId = null;
    private String mTitle = null;
    private String mPntStartTime = null;
    private String mPntEndTime = null;
    /**
     * Encoded form of the other fields, not kept in step with them automatically.
     */
    private String mMeetingInfo = null;
    private String mServerId = null;
    private String mRRule = null;
    private int mSequenceId = 0;

    public EASMeetingRequest() {
    }

    /**
     * The raw string is stored as given, so getM_szMeetingInfo returns exactly the input until
     * setM_stMeetingRequest replaces it.
     */
    public EASMeetingRequest(String meetingInfo) {
        this.mMeetingInfo = meetingInfo;

        LGEmailLog.d("EAS_MEETING_REQUEST : mMeetingInfo - " + this.mMeetingInfo);

        PackedString packedString = new PackedString(meetingInfo);
        if (null != packedString) {
            // ALLDAY and SEQUENCE are parsed only when non-empty; a non-numeric value, or an
            // ALLDAY above 32767, throws NumberFormatException out of the constructor.
            if (!TextUtils.isEmpty(packedString.get("ALLDAY")))
                this.mAllDayEvent = Short.parseShort(packedString.get("ALLDAY"));

            this.mStartTime = packedString.get("DTSTART");
            this.mEndTime = packedString.get("DTEND");
            this.mDtStamp = packedString.get("DTSTAMP");
            this.mLocation = packedString.get("LOC");
            this.mOrganizerEmail = packedString.get("ORGMAIL");
            this.mCalUId = packedString.get("UID");
            this.mTitle = packedString.get("TITLE");
            this.mPntStartTime = packedString.get("PNTSTART");
            this.mPntEndTime = packedString.get("PNTEND");
            this.mServerId = packedString.get("SERVERID");
            this.mRRule = packedString.get("RRULE");
            if (!TextUtils.isEmpty(packedString.get("SEQUENCE")))
                this.mSequenceId = Integer.parseInt((packedString.get("SEQUENCE")));
        }
    }

    /**
     * Rebuilds mMeetingInfo from every packable field, overwriting whatever string was there,
     * including one set through setM_szMeetingInfo.
     */
    public void setM_stMeetingRequest() {
        PackedString.Builder packedStringBuilder = new PackedString.Builder();
        if (null != packedStringBuilder) {
            packedStringBuilder.put("DTSTAMP", this.mDtStamp);

            packedStringBuilder.put("DTSTART", this.mStartTime);
            packedStringBuilder.put("DTEND", this.mEndTime);
            packedStringBuilder.put("ORGMAIL", this.mOrganizerEmail);
            packedStringBuilder.put("LOC", this.mLocation);
            packedStringBuilder.put("UID", this.mCalUId);
            // Numeric fields are written as decimal text, so defaults appear as "0" rather than
            // being left out, and the String constructor reads them back.
            packedStringBuilder.put("ALLDAY", String.valueOf(this.mAllDayEvent));
            packedStringBuilder.put("TITLE", this.mTitle);
            packedStringBuilder.put("PNTSTART", this.mPntStartTime);
            packedStringBuilder.put("PNTEND", this.mPntEndTime);
            packedStringBuilder.put("SERVERID", this.mServerId);
            packedStringBuilder.put("RRULE", this.mRRule);
            packedStringBuilder.put("SEQUENCE", String.valueOf(this.mSequenceId));

            this.mMeetingInfo = packedStringBuilder.toString();
            LGEmailLog.d("setM_stMeetingRequest : mMeetingInfo - " + this.mMeetingInfo);
        }
    }

    /**
     * Replaces only the encoded string; the individual fields are not re-parsed from it.
     */
    public void setM_szMeetingInfo(String szParam) {
        mMeetingInfo = szParam;
    }

    public String getM_szMeetingInfo() {
        return mMeetingInfo;
    }

    public void setM_eMeetingRequestMethod(EEMAIL_MEETING_REQUEST_METHOD eRequestMethod) {
        mReqMethod = eRequestMethod;
    }

    public EEMAIL_MEETING_REQUEST_METHOD getM_eMeetingRequestMethod() {
        return mReqMethod;
    }

    public void setM_bAllDayEvent(short bAllDayEvent) {
        mAllDayEvent = bAllDayEvent;
    }

    public short getM_bAllDayEvent() {
        return mAllDayEvent;
    }

    public void setM_szStartTime(String szParam) {
        mStartTime = szParam;
    }

    public String getM_szStartTime() {
        return mStartTime;
    }

    public void setM_szEndTime(String szParam) {
        mEndTime = szParam;
    }

    public String getM_szEndTime() {
        return mEndTime;
    }

    public void setM_szDtStamp(String szParam) {
        mDtStamp = szParam;
    }

    public String getM_szDtStamp() {
        return mDtStamp;
    }

    public void setM_szLocation(String szParam) {
        mLocation = szParam;
    }

    public String getM_szLocation() {
        return mLocation;
    }

    public void setM_szOrganizerName(String szParam) {
        mOrganizerName = szParam;
    }

    public String getM_szOrganizerName() {
        return mOrganizerName;
    }

    public void setM_szOrganizerEmlAddr(String szParam) {
        mOrganizerEmail = szParam;
    }

    public String getM_szOrganizerEmlAddr() {
        return mOrganizerEmail;
    }

    public void setM_szCalUId(String szParam) {
        mCalUId = szParam;
    }

    public String getM_szCalUId() {
        return mCalUId;
    }

    public void setM_szTitle(String szParam) {
        mTitle = szParam;
    }

    public String getM_szTitle() {
        return mTitle;
    }

    public void setM_szPntStartTime(String szParam) {
        mPntStartTime = szParam;
    }

    public String getM_szPntStartTime() {
        return mPntStartTime;
    }

    public void setM_szPntEndTime(String szParam) {
        mPntEndTime = szParam;
    }

    public String getM_szPntEndTime() {
        return mPntEndTime;
    }

    /**
     * ServerId and RRule travel under the SERVERID and RRULE keys in both directions.
     */
    public String getServerId() {
        return mServerId;
    }

    public void setServerId(String serverId) {
        mServerId = serverId;
    }

    public String getRRule() {
        return mRRule;
    }

    public void setRRule(String rrule) {
        mRRule = rrule;
    }

    public void setSequenceId(int sequenceId) {
        mSequenceId = sequenceId;
    }

    /**
     * Defaults to 0 when the packed SEQUENCE is absent or empty.
     */
    public int getSequenceId() {
        return mSequenceId;
    }
}
