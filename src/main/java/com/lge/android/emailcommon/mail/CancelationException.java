/*
 * Thrown when a running sync, download or search sees that its cancel was requested.
 */
package com.lge.android.emailcommon.mail;

public class CancelationException extends MessagingException {
    public static final long serialVersionUID = -1;

    /** 19: the request was canceled. */
    public CancelationException() {
        super(19, "canceled");
    }
}
