/*
 * Reports a failed certificate check against a remote host as a MessagingException carrying code
 * 10, with or without a nested cause.
 */
package com.lge.android.emailcommon.mail;

/**
 * Thrown when certificate validation fails when connecting to a remote host.
 */
public class CertificateValidationException extends MessagingException {
    public static final long serialVersionUID = -1;

    public CertificateValidationException(String message) {
        // 10: certificate validation error code
        super(10, message);
    }

    /**
     * Creates a certificate validation exception with nested cause.
     */
    public CertificateValidationException(String message, Throwable throwable) {
        // Keeps the same code as the message-only constructor, so handlers that match on code 10
        // see both forms.
        super(10, message, throwable);
    }
}
