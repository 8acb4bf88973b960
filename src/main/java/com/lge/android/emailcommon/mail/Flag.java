/*
 * Message flags as the mail servers know them.
 */
package com.lge.android.emailcommon.mail;

public enum Flag {
    DELETED, SEEN, ANSWERED, FLAGGED, DRAFT, RECENT
}
