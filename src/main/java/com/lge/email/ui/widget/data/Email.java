/*
 * Holds one message row for the mail widget. It is copied from a message cursor whose columns
 * follow EmailData's MESSAGE_PROJECTION, along with the owning account's id, name, address and
 * type passed in by the caller. The constructor reads the cursor's current row once, and the
 * getters return those copies. The exception is getMsgPreview, which rewrites the stored preview
 * on each call. compareTo orders messages newest first, so a sorted list shows the latest mail at
 * the top.
 */
package com.lge.email.ui.widget.data;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.ui.widget.helper.FormattedDate;
import com.lge.email.util.DayUtil;
import com.lge.email.util.MailStatusUtil;

import java.util.Date;

/**
 *
 * Fetch Data of each message of the Email Widget.
 *
 */
public class Email implements Comparable<Email> {
    private int mMsgId;
    private int mMsgBox;
    private String mDecodeFrom;
    private boolean mIsRead;
    private int mSmimeType;

    private long mMsgAttach;

    private long mModifyDate;
    private int mPriority;
    private String mSubject;
    private String mMsgPreview;

    private int mMsgStatus;

    private boolean isIrm = false;
    private boolean isExpired = false;

    private final int mAccountId;
    private final String mAccountName;
    private final String mEmailAddress;
    private final int mAccountType;

    private static final int COMPARE_EQUAL = 0;
    private static final int COMPARE_AFTER = 1;
    private static final int COMPARE_BEFORE = -1;

    public Email(Cursor c, int accountId, String accountName, String emailAddress, int accountType) {
        loadWidgetMessage(c);
        mAccountId = accountId;
        mAccountName = accountName;
        mEmailAddress = emailAddress;
        mAccountType = accountType;

    }

    /**
     * Column indexes match MESSAGE_PROJECTION: 0 _id, 1 mailboxKey, 2 messageStatus, 3 timeStamp,
     * 5 decodedFrom, 6 priority, 7 subject, 8 snippet, 10 SMimeType; columns 4 and 9 are not read
     * here.
     */
    private void loadWidgetMessage(final Cursor c) {
        mMsgId = c.getInt(0);
        mMsgBox = c.getInt(1);
        mModifyDate = c.getLong(3);
        mDecodeFrom = c.getString(5);
        mPriority = c.getInt(6);
        mSubject = c.getString(7);
        mMsgPreview = c.getString(8);
        mSmimeType = c.getInt(10);
        mMsgStatus = c.getInt(2);

        mIsRead = MailStatusUtil.isReadMail(mMsgStatus);
        mMsgAttach = hasAttachment(mMsgStatus, mSmimeType);
        isIrm = MailStatusUtil.isIrmStatus(mMsgStatus);
        isExpired = MailStatusUtil.isExpired(mMsgStatus);

        // Null or empty sender, subject and preview become empty strings, so their getters never
        // return null.
        if (TextUtils.isEmpty(mDecodeFrom)) {
            mDecodeFrom = ""; // Sender Name
        }
        if (TextUtils.isEmpty(mSubject)) {
            mSubject = ""; // mail subject
        }
        if (TextUtils.isEmpty(mMsgPreview)) {
            mMsgPreview = ""; // mail preview
        }
    }

    public int getAccountId() {
        return mAccountId;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public int getMsgId() {
        return mMsgId;
    }

    public int getMsgBox() {
        return mMsgBox;
    }

    public int getAccountType() {
        return mAccountType;
    }

    public String getDisplayName() {
        return mDecodeFrom;
    }

    public boolean isRead() {
        return mIsRead;
    }

    public int getPriority() {
        return mPriority;
    }

    public long isAttach() {
        return mMsgAttach;
    }

    public long getDate() {
        return mModifyDate;
    }

    public String getSubject() {
        return mSubject;
    }

    /**
     * Collapses runs of newlines, tabs and other whitespace into single spaces, then may replace
     * the text. An expired IRM message gets the expired label; with S/MIME support on, an unopened
     * signed or encrypted message gets its summary label, which wins over the IRM label. The
     * result is stored back into the field, so a replaced preview stays replaced on later calls.
     */
    public String getMsgPreview(final Context context) {
        if (mMsgPreview != null) {
            mMsgPreview = mMsgPreview.replaceAll("\\n+", " ");
            mMsgPreview = mMsgPreview.replaceAll("\n+", " ");
            mMsgPreview = mMsgPreview.replaceAll("\\r+", " ");
            mMsgPreview = mMsgPreview.replaceAll("\r+", " ");
            mMsgPreview = mMsgPreview.replaceAll("\\t+", " ");
            mMsgPreview = mMsgPreview.replaceAll("\t+", " ");
            mMsgPreview = mMsgPreview.replaceAll("\\s+", " ");
        }

        if (isIrm && isExpired) {
            mMsgPreview = context.getResources().getString(R.string.irm_summary_email_expired_label4);
        }

        if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.support_smime)) {
            mMsgPreview = getSmimePreview(context, mMsgPreview);
        }

        return mMsgPreview;
    }

    private String getSmimePreview (final Context context, String msgPreview) {
        // Only a nonzero S/MIME type on a message not yet opened is replaced; a type that is
        // neither signed nor encrypted keeps the given text.
        if (mSmimeType != 0 && !MailStatusUtil.isAlreadyOpendSmimeMessage(mMsgStatus)) {
            if (MailStatusUtil.isSignedMessage(mSmimeType)) {
                msgPreview = context.getResources().getString(R.string.smime_summary_this_mail_signed);
            } else if (MailStatusUtil.isEncryptedMessage(mSmimeType)) {
                msgPreview = context.getResources().getString(R.string.smime_summary_this_mail_encrypted);
            }
        }
        return msgPreview;
    }

    private boolean isSmimeMail(final int status, final int _SmimeType) {
        final boolean isSMIME = (_SmimeType != 0);
        final boolean isSmimeOpened = MailStatusUtil.isAlreadyOpendSmimeMessage(status);
        return (isSMIME && !isSmimeOpened);
    }

    /**
     * Returns 1 or 0. Example: a status with the attachment bit and SmimeType 0 gives 1; the same
     * status with a nonzero SmimeType on an unopened message gives 0.
     */
    private long hasAttachment(int status, int SmimeType) {
        long isAttachFlag = MailStatusUtil.hasAttachmentMail(status) ? 1 : 0;
        isAttachFlag = !isSmimeMail(status, SmimeType) ? isAttachFlag : 0;

        return isAttachFlag;
    }

    /**
     * mModifyDate is taken as epoch milliseconds; today's messages show a time, older ones a date.
     */
    public String getTimeStamp(final Context context) {
        final Date date = new Date(mModifyDate);
        if (FormattedDate.isDateToday(date)) {
            return DayUtil.getTimeFormatStringForSortableUI(context, date);
        } else {
            return DayUtil.getDateFormatStringForSortableUI(context, date);
        }
    }

    @Override
    public int compareTo(Email em) {
        final long _date = em.getDate();

        if (mModifyDate == _date) {
            return COMPARE_EQUAL;
        } else if (mModifyDate < _date) {
            return COMPARE_AFTER;
        }
        return COMPARE_BEFORE;
    }

    public String getEmailAddress() {
        return (mEmailAddress == null) ? "" : mEmailAddress;
    }

}
