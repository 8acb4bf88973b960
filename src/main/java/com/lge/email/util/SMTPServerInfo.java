/*
 * Holds per-server sending limits: a size limit, the size of the last failed send and a
 * message-too-large warning flag. Sizes of zero or below count as unset, which hasLimitSize and
 * hasFailSize report as false.
 */
package com.lge.email.util;

public class SMTPServerInfo {
    
    private long mLimitSize = 0;
    private long mFailSize = 0;
    private boolean mMessageTooLargeWarning = false;

    public long getLimitSize() {
        return mLimitSize;
    }

    public void setLimitSize(long limitSize) {
        this.mLimitSize = limitSize;
    }

    public long getLastFailSize() {
        return mFailSize;
    }

    public void setLastFailSize(long lastFailSize) {
        this.mFailSize = lastFailSize;
    }
    
    public boolean hasLimitSize() {
        return mLimitSize > 0 ? true : false;
    }
    
    public boolean hasFailSize() {
        return mFailSize > 0 ? true : false;
    }

    public boolean isMessageTooLargeWarning() {
        return mMessageTooLargeWarning;
    }

    public void setMessageTooLargeWarning(boolean messageTooLargeWarning) {
        this.mMessageTooLargeWarning = messageTooLargeWarning;
    }
    
}
