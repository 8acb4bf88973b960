/*
 * The mail library's checked failure, carrying an error type code that the services report to
 * the screens (0 when none is given).
 */
package com.lge.android.emailcommon.mail;

public class MessagingException extends Exception {
    public static final long serialVersionUID = -1;

    protected int mExceptionType;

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

    public int getExceptionType() {
        return mExceptionType;
    }
}
