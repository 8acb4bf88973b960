/*
 * Marks what can stand in a FetchProfile: an item, a part or a part id.
 */
package com.lge.android.emailcommon.mail;

public interface Fetchable {
}
