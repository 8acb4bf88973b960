/*
 * Holds an out-of-office setting and moves it between two forms. One is a Bundle with fixed keys,
 * read by the Bundle constructor and written by getBundle. The other is an EmailEngineReqData that
 * parseEngineRequestData turns into fields. The recipients type travels as one int (0, 1 or 2) but
 * is stored here as two flags, for known and unknown external senders. parseEngineRequestData
 * works only on an object built with the EmailEngineReqData constructor, because the other
 * constructors leave that source null.
 */
package com.lge.email.data;

import android.os.Bundle;

import com.lge.android.emailcommon.mail.MessagingException;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.log.LGEmailLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class EASOOFData {
    /**
     * Stays 0 until set; parseEngineRequestData writes 1 for an untimed reply and 2 for a
     * time-bounded one.
     */
    private int mOOFStatus = 0;
    private String mStartTime = "";
    private String mEndTime = "";
    private String mReplyMessage = "";
    private String mExternalReplyMessage = "";
    /**
     * mKnownStatus alone maps to recipients type 1 and both flags map to 2; mUnknownStatus alone
     * has no code and is sent as 0 by getBundle.
     */
    private boolean mKnownStatus = false;
    private boolean mUnknownStatus = false;
    private int mMsgBodyType = 0;

    /**
     * Source for parseEngineRequestData, set only by the EmailEngineReqData constructor.
     */
    private EmailEngineReqData mEmailEngineReqData = null;

    /**
     * mExternalReplyMessage keeps its "" initializer, and the other fields reset to their initial
     * values.
     */
    public EASOOFData() {
        mOOFStatus = 0;
        mStartTime = "";
        mEndTime = "";
        mReplyMessage = "";
    }

    /**
     * Each key is read only if present, so a missing key keeps its field default; getString with a
     * default also turns a stored null into "".
     */
    public EASOOFData(Bundle mData) {
        if (mData.containsKey("nOofStatus")) {
            mOOFStatus = mData.getInt("nOofStatus", 0);
        }

        if (mData.containsKey("start")) {
            mStartTime = mData.getString("start", "");
        }

        if (mData.containsKey("end")) {
            mEndTime = mData.getString("end", "");
        }

        if (mData.containsKey("ReplyMessage")) {
            mReplyMessage = mData.getString("ReplyMessage", "");
        }

        if (mData.containsKey("ReplyMessageExternal")) {
            mExternalReplyMessage = mData.getString("ReplyMessageExternal", "");
        }

        if (mData.containsKey("MsgBodyType")) {
            this.setMsgBodyType(mData.getInt("MsgBodyType", 0));
            LGEmailLog.i("[getOOF] " + "MsgBodyType : " + mData.getInt("MsgBodyType", 0));
        }

        if (mData.containsKey("recipientsType")) {
            int recipientsType = mData.getInt("recipientsType", 0);
            LGEmailLog.i("[getOOF] " + "RecipientType : " + recipientsType);
            // Type 0 or any unlisted value leaves both flags false.
            switch (recipientsType) {
                case 1:
                    this.setExternalKnownEnable(true);
                    break;
                case 2:
                    this.setExternalKnownEnable(true);
                    this.setExternalUnknownEnable(true);
                    break;
            }
        }

        LGEmailLog.i("[getOOF] engineRequestCode :  mOOFStatus : " + mOOFStatus
                + " mStartTime : " + mStartTime + " mEndTime : "
                + mEndTime + " mReplyMessage : " + mReplyMessage
                + " mExternalReplyMessage : " + mExternalReplyMessage);

        // Leaves no engine data, so parseEngineRequestData on this object throws.
        mEmailEngineReqData = null;
    }

    public EASOOFData(EmailEngineReqData data) {
        mEmailEngineReqData = data;
    }

    public int getOofStatus() {
        return mOOFStatus;
    }

    /**
     * The parameter shadows the field, which is why the assignment needs this.
     */
    public void setOofStatus(int mOOFStatus) {
        this.mOOFStatus = mOOFStatus;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public String getEndtime() {
        return mEndTime;
    }

    public void setEndtime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getReplyMessage() {
        return mReplyMessage;
    }

    public void setReplyMessage(String mReplyMessage) {
        this.mReplyMessage = mReplyMessage;
    }

    public String getExternalReplyMessage() {
        return mExternalReplyMessage;
    }

    public void setExternalReplyMessage(String mExternalReplyMessage) {
        this.mExternalReplyMessage = mExternalReplyMessage;
    }

    public boolean getExternalKnownEnable() {
        return mKnownStatus;
    }

    public void setExternalKnownEnable(boolean m) {
        mKnownStatus = m;
    }

    public boolean getExternalUnknownEnable() {
        return mUnknownStatus;
    }

    public void setExternalUnknownEnable(boolean m) {
        mUnknownStatus = m;
    }

    public int getMsgBodyType() {
        return this.mMsgBodyType;
    }

    public void setMsgBodyType(int mValue) {
        this.mMsgBodyType = mValue;
    }

    /**
     * Fills the fields from the held engine data and throws MessagingException(0) when none is
     * held. mOOFStatus is set before the date check, so a failing check throws after the status
     * has changed but before any other field is touched.
     */
    public void parseEngineRequestData() throws MessagingException {
        if (mEmailEngineReqData == null) {
            throw new MessagingException(0);
        }

        long accountId = mEmailEngineReqData.getAccountId();
        boolean outOfOfficeOnOff = mEmailEngineReqData.getOutOfOfficeOnOff();
        boolean outOfOfficeTimeBased = mEmailEngineReqData.getOutOfOfficeTimeBased();
        int outOfOfficeRecipientsType = mEmailEngineReqData.getOutOfOfficeRecipientsType();
        Date outOfOfficeStartDate = mEmailEngineReqData.getOutOfOfficeStartDate();
        Date outOfOfficeEndDate = mEmailEngineReqData.getOutOfOfficeEndDate();
        String outOfOfficeInternalReplyMessage = mEmailEngineReqData
                .getOutOfOfficeInternalReplyMessage();
        String outOfOfficeExternalReplyMessage = mEmailEngineReqData
                .getOutOfOfficeExternalReplyMessage();

        // Null reply texts become "", so both message fields are non-null after this method.
        if (outOfOfficeInternalReplyMessage == null) {
            outOfOfficeInternalReplyMessage = "";
        }

        if (outOfOfficeExternalReplyMessage == null) {
            outOfOfficeExternalReplyMessage = "";
        }

        LGEmailLog.i("[OOF] engineRequestCode : " + mEmailEngineReqData.getRequestCode()
                + " AccountId : " + accountId + " outOfOfficeOnOff : " + outOfOfficeOnOff
                + " StartDate : " + outOfOfficeStartDate + " EndDate : " + outOfOfficeEndDate
                + " InternalReplyMessage : " + outOfOfficeInternalReplyMessage
                + " ExternalReplyMessage : " + outOfOfficeExternalReplyMessage);

        // When the request is off, mOOFStatus is left unchanged rather than reset.
        if (outOfOfficeOnOff) {
            if (!outOfOfficeTimeBased) {
                this.mOOFStatus = 1;
            } else {
                this.mOOFStatus = 2;
            }
        }

        // Only time-bounded requests with both dates are checked: the end must be after the start
        // and not yet past. For example, a start of 10:00 with an end of 09:00 the same day
        // throws, as does any end before now.
        if ((this.mOOFStatus > 1) && (outOfOfficeStartDate != null)
                && (outOfOfficeEndDate != null)) {
            if ((outOfOfficeStartDate.getTime() >= outOfOfficeEndDate.getTime())
                    || (outOfOfficeEndDate.getTime() < System.currentTimeMillis())) {
                LGEmailLog
                        .e("[out_of_office]emailEngine_SetOutOfOfficeData::---> date exception check Fail ~~!!!!");

                throw new MessagingException(0);
            }
        }
        // A null date yields a null string here, replacing the "" default.
        this.setStartTime(convertUTCFormat(outOfOfficeStartDate));
        this.setEndtime(convertUTCFormat(outOfOfficeEndDate));
        this.setExternalReplyMessage(outOfOfficeExternalReplyMessage);
        this.setReplyMessage(outOfOfficeInternalReplyMessage);
        // The body type is always set to 1 on this path, whatever it held.
        this.setMsgBodyType(1);

        switch (outOfOfficeRecipientsType) {
            case 1:
                this.setExternalKnownEnable(true);
                break;
            case 2:
                this.setExternalKnownEnable(true);
                this.setExternalUnknownEnable(true);
                break;
        }
    }

    /**
     * Writes the same keys the Bundle constructor reads, so passing the result to that constructor
     * restores status, times, messages, body type and recipient flags. The one exception is an
     * unknown-only flag, which becomes 0.
     */
    public Bundle getBundle() {
        Bundle oofData = new Bundle();

        oofData.putInt("nOofStatus", mOOFStatus);
        oofData.putString("start", getStartTime());
        oofData.putString("end", getEndtime());
        oofData.putString("ReplyMessage", getReplyMessage());
        oofData.putString("ReplyMessageExternal", getExternalReplyMessage());
        oofData.putInt("MsgBodyType", getMsgBodyType());

        int recipientsType = 0;

        if (getExternalKnownEnable()) {
            if (getExternalUnknownEnable()) {
                recipientsType = 2;
            } else {
                recipientsType = 1;
            }
        }

        oofData.putInt("recipientsType", recipientsType);

        return oofData;
    }

    /**
     * Formats in UTC with milliseconds and a literal Z, using a fresh formatter per call; returns
     * null for a null date.
     */
    private static String convertUTCFormat(Date date) {
        String stringDate = null;

        if (date != null) {
            SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    Locale.US);
            iso8601Format.setTimeZone(TimeZone.getTimeZone("UTC"));
            stringDate = iso8601Format.format(date);
        }

        return stringDate;
    }

}
