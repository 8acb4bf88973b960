package com.lge.exchangecommon.provider;

import android.net.Uri;

/**
 * The calendar events the Exchange app made from meeting invitations, one row per event with the
 * mail it came from (messageKey) and its calendar UID (sync_data2).
 */
public class ExchangeCalendarContent {
    public static final String AUTHORITY = "com.lge.exchange.calendar";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/events");
}
