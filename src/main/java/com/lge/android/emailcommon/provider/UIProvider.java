/*
 * Paths of the provider's UI requests.
 */
package com.lge.android.emailcommon.provider;

public class UIProvider {
    /** Path of a refresh request for a mailbox: uirefresh/<mailbox id>. */
    public static final String sQUERY_UIREFRESH = "uirefresh";
}
