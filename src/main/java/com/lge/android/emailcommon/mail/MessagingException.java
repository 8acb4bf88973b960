/*
 * The mail library's failure, carrying an error type code that the services report to the screens
 * (0 when none is given). Unchecked: the callers catch it where they expect it and pass it on elsewhere.
 */
package com.lge.android.emailcommon.mail;

public class MessagingException extends RuntimeException {
    public static final long serialVersionUID = -1;

    protected int mExceptionType;
    protected Object mExceptionData;

    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public MessagingException(int exceptionType) {
        this(exceptionType, null, null);
    }

    public MessagingException(int exceptionType, String message) {
        this(exceptionType, message, null);
    }

    public MessagingException(int exceptionType, String message, Throwable throwable) {
        super(message, throwable);
        mExceptionType = exceptionType;
    }

    /** With a detail (e.g. the server's answer). */
    public MessagingException(int exceptionType, String message, Object data) {
        super(message);
        mExceptionType = exceptionType;
        mExceptionData = data;
    }

    public int getExceptionType() {
        return mExceptionType;
    }
}
