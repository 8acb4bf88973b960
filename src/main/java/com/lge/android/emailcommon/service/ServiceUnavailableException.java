/*
 * Unchecked exception carrying only a message, used when a service cannot be reached.
 */
package com.lge.android.emailcommon.service;

public class ServiceUnavailableException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ServiceUnavailableException(final String msg) {
        super(msg);
    }
}
