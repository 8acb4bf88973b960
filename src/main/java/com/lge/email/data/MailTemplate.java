/*
 * Holds the rights-management template attached to a message: its identity, owner, an expiry in
 * Unix seconds, ten permission flags and a raw status bitmask. setMailTemplateMembers resets
 * everything and then loads one cursor row, decoding the AllowStatus bitmask into the flags
 * through setAllowSeries. setOwnerMode overwrites the expiry and most flags, and setIrmStatus()
 * packs the flags back into the stored mask. The flags and mIrmStatus stay in step only through
 * those paths, since setIrmStatus(long) stores a mask without touching the flags.
 */
package com.lge.email.data;

import android.database.Cursor;

import com.lge.email.irm.IrmLog;

import java.util.Date;

public class MailTemplate {

    private long mMessageId;
    private String mTemplateId;
    private String mTemplateName;
    private String mTemplateDescription;
    private String mContentOwner;
    private long mExpiredDate;

    //Permission
    private boolean mAllowReply;
    private boolean mAllowReplyAll;
    private boolean mAllowForward;
    private boolean mAllowExtract;
    private boolean mAllowExport;
    private boolean mAllowProgrammaticAccess;
    private boolean mAllowEdit;
    private boolean mAllowModifyRecipients;
    private boolean mAllowPrint;
    private boolean mOwner;

    // Extra
    private long mLastReceivedTime;
    // milliseconds
    private final long ONE_YEAR = 1471228928L;

    /**
     * Raw permission mask. clearAll does not reset it, so it keeps its last value until
     * setAllowSeries or a setIrmStatus overload replaces it.
     */
    private long mIrmStatus = 0;

    /**
     * Starts from clearAll's defaults while mIrmStatus is 0 from its initializer, so a new object
     * has every permission flag but owner true while getIrmStatus returns 0.
     */
    public MailTemplate() {
        clearAll();
    }

    /**
     * Restores defaults with every permission allowed except owner, so an object never loaded from
     * a cursor reports full rights.
     */
    private void clearAll() {
        mMessageId = 0;
        mTemplateId = null;
        mTemplateName = null;
        mTemplateDescription = null;
        mContentOwner = null;
        mExpiredDate = 0;

        mAllowReply = true;
        mAllowReplyAll = true;
        mAllowForward = true;
        mAllowExtract = true;
        mAllowExport = true;
        mAllowProgrammaticAccess = true;
        mAllowEdit = true;
        mAllowModifyRecipients = true;
        mAllowPrint = true;

        mOwner = false;

        mLastReceivedTime = 0;
    }

    /**
     * Expects the cursor to be positioned on a row that has every column named below. clearAll
     * runs first so that no value from an earlier row survives.
     */
    public void setMailTemplateMembers(Cursor cursor) {
        this.clearAll();

        int index = 0;

        index = cursor.getColumnIndex("msgID");
        mMessageId = cursor.getLong(index);

        index = cursor.getColumnIndex("TemplateID");
        mTemplateId = cursor.getString(index);

        index = cursor.getColumnIndex("TemplateName");
        mTemplateName = cursor.getString(index);

        index = cursor.getColumnIndex("TemplateDescription");
        mTemplateDescription = cursor.getString(index);

        index = cursor.getColumnIndex("ContentOwner");
        mContentOwner = cursor.getString(index);

        index = cursor.getColumnIndex("ExpiredDate");//Unixtime
        mExpiredDate = cursor.getLong(index);
        if (mExpiredDate == 0) // Permanent
            mExpiredDate = 9223372036854775L;

        index = cursor.getColumnIndex("AllowStatus");
        // Bit layout decoded by setAllowSeries: 0x01 reply, 0x02 reply all, 0x04 forward, 0x08
        // extract, 0x10 export, 0x20 programmatic access, 0x40 edit, 0x80 modify recipients, 0x100
        // print and 0x200 owner.
        long arrbitmark = cursor.getLong(index);
        setAllowSeries(arrbitmark);

        index = cursor.getColumnIndex("LastReceiveTime");
        mLastReceivedTime = cursor.getLong(index);
    }

    /**
     * Each flag is true when its bit is set. Higher bits are ignored by the flags but kept in
     * mIrmStatus. For example, 0x205 sets reply, forward and owner and clears the rest.
     */
    private void setAllowSeries(long irmStatus) {
        IrmLog.d("setAllowSeries , irmStatus : " + Long.toBinaryString(irmStatus));

        mIrmStatus = irmStatus;

        long allow = irmStatus;
        mAllowReply = (allow & 0x01) == 0 ? false : true;
        mAllowReplyAll = (allow & 0x02) == 0 ? false : true;
        mAllowForward = (allow & 0x04) == 0 ? false : true;
        mAllowExtract = (allow & 0x08) == 0 ? false : true;
        mAllowExport = (allow & 0x10) == 0 ? false : true;
        mAllowProgrammaticAccess = (allow & 0x20) == 0 ? false : true;
        mAllowEdit = (allow & 0x40) == 0 ? false : true;
        mAllowModifyRecipients = (allow & 0x80) == 0 ? false : true;
        mAllowPrint = (allow & 0x100) == 0 ? false : true;
        mOwner = (allow & 0x200) == 0 ? false : true;
    }

    public void setOwnerMode() {
        IrmLog.d("MailTemplate.setOwnerMode()");

        // Adds ONE_YEAR / 1000 seconds to the current Unix time in seconds, and integer division
        // truncates that amount to 1471228. Export is the only permission turned off, and mOwner
        // keeps whatever value it had.
        mExpiredDate = System.currentTimeMillis() / 1000 + ONE_YEAR / 1000;
        mAllowReply = true;
        mAllowReplyAll = true;
        mAllowForward = true;
        mAllowExtract = true;
        mAllowExport = false;
        mAllowProgrammaticAccess = true;
        mAllowEdit = true;
        mAllowModifyRecipients = true;
        mAllowPrint = true;
        // Refreshes mIrmStatus so the stored mask matches the flags just set.
        setIrmStatus();
    }

    /**
     * Sums disjoint bits, which equals OR-ing them, using the same layout that setAllowSeries
     * decodes. Reply plus forward plus print gives 0x01 + 0x04 + 0x100 = 0x105.
     */
    public void setIrmStatus() {
        long iBitmask = 0;
        iBitmask += mAllowReply ? 0x01 : 0;
        iBitmask += mAllowReplyAll ? 0x02 : 0;
        iBitmask += mAllowForward ? 0x04 : 0;
        iBitmask += mAllowExtract ? 0x08 : 0;
        iBitmask += mAllowExport ? 0x10 : 0;
        iBitmask += mAllowProgrammaticAccess ? 0x20 : 0;
        iBitmask += mAllowEdit ? 0x40 : 0;
        iBitmask += mAllowModifyRecipients ? 0x80 : 0;

        iBitmask += mAllowPrint ? 0x100 : 0;
        iBitmask += mOwner ? 0x200 : 0;

        setIrmStatus(iBitmask);
    }

    public long getIrmStatus() {
        return mIrmStatus;
    }

    public long getMessageId() {
        return mMessageId;
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public String getTemplateName() {
        return mTemplateName;
    }

    public String getTemplateDescription() {
        return mTemplateDescription;
    }

    /**
     * Stores the mask as given without updating the permission flags, so the is... getters can
     * disagree with getIrmStatus afterwards.
     */
    public void setIrmStatus(long irmStatus) {
        mIrmStatus = irmStatus;
    }

    public void setMessageId(long messageId) {
        mMessageId = messageId;
    }

    public void setTemplateId(String templateId) {
        mTemplateId = templateId;
    }

    public void setTemplateName(String templateName) {
        mTemplateName = templateName;
    }

    public void setTemplateDescription(String templateDescription) {
        mTemplateDescription = templateDescription;
    }

    public String getContentOwner() {
        return mContentOwner;
    }

    public long getExpiredDate() {
        return mExpiredDate;
    }

    public boolean isAllowReply() {
        return mAllowReply;
    }

    public boolean isAllowReplyAll() {
        return mAllowReplyAll;
    }

    public boolean isAllowForward() {
        return mAllowForward;
    }

    public boolean isAllowExtract() {
        return mAllowExtract;
    }

    public boolean isAllowExport() {
        return mAllowExport;
    }

    public boolean isAllowProgrammaticAccess() {
        return mAllowProgrammaticAccess;
    }

    public boolean isAllowEdit() {
        return mAllowEdit;
    }

    public boolean isAllowModifyRecipients() {
        return mAllowModifyRecipients;
    }

    public boolean isAllowPrint() {
        return mAllowPrint;
    }

    public boolean isOwner() {
        return mOwner;
    }

    public long getLastReceivedTime() {
        return mLastReceivedTime;
    }

    /**
     * Expiry and last receive time are stored in seconds, so they are multiplied by 1000 to build
     * the millisecond Date objects logged here.
     */
    public void printAll() {
        IrmLog.d(new StringBuffer("*********** Mail Template LOG START ***********")
                .append("\nmMessageId = " + mMessageId)
                .append("\nmTemplateId = " + mTemplateId)
                .append("\nmTemplateName = " + mTemplateName)
                .append("\nmTemplateDescription = " + mTemplateDescription)
                .append("\nmContentOwner = " + mContentOwner)
                .append("\nmExpiredDate = " + new Date(mExpiredDate * 1000))
                .append("\nmAllowReply = " + mAllowReply)
                .append("\nmAllowReplyAll = " + mAllowReplyAll)
                .append("\nmAllowForward = " + mAllowForward)
                .append("\nmAllowExtract = " + mAllowExtract)
                .append("\nmAllowExport = " + mAllowExport)
                .append("\nmAllowProgrammaticAccess = " + mAllowProgrammaticAccess)
                .append("\nmAllowEdit = " + mAllowEdit)
                .append("\nmAllowModifyRecipients = " + mAllowModifyRecipients)
                .append("\nmAllowPrint = " + mAllowPrint)
                .append("\nmOwner = " + mOwner)
                .append("\nmLastReceivedTime = " + new Date(mLastReceivedTime * 1000))
                .append("\n*********** Mail Template LOG END ***********")
                .toString());
    }

}
