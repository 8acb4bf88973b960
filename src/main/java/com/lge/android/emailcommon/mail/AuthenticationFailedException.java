/*
 * Signals that a remote server rejected a login. It passes an error code up to MessagingException:
 * 5 by default, or a code the caller chooses through the two-argument constructor.
 */
package com.lge.android.emailcommon.mail;

/**
 * Thrown when authentication fails when trying to connect to a remote server.
 */
public class AuthenticationFailedException extends MessagingException {
	public static final long serialVersionUID = -1;

	public AuthenticationFailedException(String message) {
        // 5: authentication failed error code
        super(5, message);
	}

	/**
	 * Lets callers report a code other than the default 5 while the exception is still caught as
	 * this type.
	 */
	public AuthenticationFailedException(int providedErrorCode, String message) {
        super(providedErrorCode, message);
    }

	/**
	 * Creates an authentication exception with nested cause.
	 */
	public AuthenticationFailedException(String message, Throwable throwable) {
	    // Uses the same code as the message-only constructor, so both forms report the same
	    // failure.
	    super(5, message, throwable);
	}
}
