/*
 * A mail message as a store hands it out: its server uid, flags, dates and addresses on top of
 * the MIME part. Subclasses keep the headers and body.
 */
package com.lge.android.emailcommon.mail;

import java.util.Date;
import java.util.HashSet;

public abstract class Message implements Part, Body {
    public static final Message[] EMPTY_ARRAY = new Message[0];

    public enum RecipientType {
        TO, CC, BCC,
    }

    protected String mUid;

    private HashSet<Flag> mFlags = null;

    protected Date mInternalDate;

    protected Folder mFolder;

    public String getUid() {
        return mUid;
    }

    public abstract String getSubject() throws MessagingException;

    public abstract void setSubject(String subject) throws MessagingException;

    public Date getInternalDate() {
        return mInternalDate;
    }

    public void setInternalDate(Date internalDate) {
        this.mInternalDate = internalDate;
    }

    public abstract Date getReceivedDate() throws MessagingException;

    public abstract Date getSentDate() throws MessagingException;

    public abstract Address[] getRecipients(RecipientType type) throws MessagingException;

    public abstract Address[] getFrom() throws MessagingException;

    public abstract Address[] getReplyTo() throws MessagingException;

    public abstract String getMessageId();

    public abstract void setMessageId(String messageId) throws MessagingException;

    private HashSet<Flag> getFlagSet() {
        if (mFlags == null) {
            mFlags = new HashSet<Flag>();
        }
        return mFlags;
    }

    public Flag[] getFlags() {
        return getFlagSet().toArray(new Flag[0]);
    }

    /** Sets or clears a flag locally; folders use it to record what the server holds. */
    public void setFlagLocally(Flag flag, boolean set) {
        if (set) {
            getFlagSet().add(flag);
        } else {
            getFlagSet().remove(flag);
        }
    }

    public void setFlag(Flag flag, boolean set) throws MessagingException {
        setFlagLocally(flag, set);
    }

    public boolean isSet(Flag flag) {
        return getFlagSet().contains(flag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ':' + mUid;
    }
}
