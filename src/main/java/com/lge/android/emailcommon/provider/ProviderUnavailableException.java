/*
 * Thrown when the email provider answers no cursor where one is required.
 */
package com.lge.android.emailcommon.provider;

public class ProviderUnavailableException extends RuntimeException {
    public ProviderUnavailableException() {
        super();
    }
}
