/*
 * Builds readable meeting-time text from start and end strings in the yyyyMMdd'T'HHmmss'Z' form
 * that CalendarUtilities parses in the named time zone. Both methods take the weekday, medium date
 * and time text from CalendarUtilities, which follow the device's locale settings. They choose a
 * one-line time range when both ends fall on the same formatted date and a two-line range
 * otherwise, then append the zone's display name. makeProposeNewTimeDescription also prefixes a
 * localized heading and ends with a dashed separator. The class keeps no fields, so the shared
 * instance carries no state between calls.
 */
package com.lge.email.adapter.eas;

import android.content.Context;

import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.util.SystemUtil;

import java.util.TimeZone;

public class CalendarSync {
	private static CalendarSync instance = null;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static final CalendarSync getInstance(){
        if(instance == null){
            synchronized (CalendarSync.class) {
                instance = new CalendarSync();
            }
        }
        return instance;
    }

    /**
     * Same-day example: a start of 090000 and an end of 100000 on one day give "<weekday>,
     * <date>\r\n9:00 AM - 10:00 AM <zone name>".
     */
    public String makeMeetingdiscription(String startdatestr, String enddatestr, String tzname) {
        StringBuilder description = new StringBuilder();
        // TimeZone.getTimeZone returns GMT for a name it does not recognize, and CalendarUtilities
        // parses with the same fallback.
        TimeZone timezone = TimeZone.getTimeZone(tzname);
        String startDate = "";
        String startDateText = "";
        String startTimeText  = "";
        String endDate = "";
        String endDateText = "";
        String endTimeText  = "";

        startDate = CalendarUtilities.getDayStringFromStrDateWithLocale(startdatestr, tzname);
        startDateText = CalendarUtilities.getDateStringFromStrDateWithLocale(startdatestr, tzname);
        startTimeText = CalendarUtilities.getTimeStringFromStrDateWithLocale(startdatestr, tzname);

        endDate = CalendarUtilities.getDayStringFromStrDateWithLocale(enddatestr, tzname);
        endDateText = CalendarUtilities.getDateStringFromStrDateWithLocale(enddatestr, tzname);
        endTimeText = CalendarUtilities.getTimeStringFromStrDateWithLocale(enddatestr, tzname);

        // The formatted date strings, not the raw inputs, decide the layout: equal dates give a
        // single time range, and different dates give each end its own weekday, date and time.
        if (startDateText.equals(endDateText)) {
            // Only the Hebrew locale takes this branch; other right-to-left locales use the plain
            // text below.
            if(SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_HEBREW) {
                // right-to-left marks keep the time range ordered for Hebrew
                description.append(startDate + ", " + startDateText + "\r\n" + "\u200f" + startTimeText);
                description.append("\u200f" + " - " + endTimeText);
            }
            else {
                description.append(startDate + ", " + startDateText + "\r\n" + startTimeText);
                description.append(" - " + endTimeText);
            }
        } else {
	            // Multi-day form: "<weekday>, <date>, <time>\r\n - <weekday>, <date>, <time>",
	            // with the start line ending in CRLF and the end line starting with " - ".
	            description.append(startDate + ", " + startDateText + ", "
	                    + startTimeText + "\r\n");
	            description.append(" - " + endDate + ", " + endDateText + ", "
	                    + endTimeText);
        }
        // The no-argument getDisplayName gives the long standard-time name in the default locale,
        // even for dates that fall in daylight time.
        description.append(" " + timezone.getDisplayName());

        return description.toString();
    }

    public String makeProposeNewTimeDescription(String startdatestr, String enddatestr, String tzname) {
        StringBuilder description = new StringBuilder();
        TimeZone timezone = TimeZone.getTimeZone(tzname);
        String startDate = "";
        String startDateText = "";
        String startTimeText  = "";
        String endDate = "";
        String endDateText = "";
        String endTimeText  = "";

        startDate = CalendarUtilities.getDayStringFromStrDateWithLocale(startdatestr, tzname);
        startDateText = CalendarUtilities.getDateStringFromStrDateWithLocale(startdatestr, tzname);
        startTimeText = CalendarUtilities.getTimeStringFromStrDateWithLocale(startdatestr, tzname);

        endDate = CalendarUtilities.getDayStringFromStrDateWithLocale(enddatestr, tzname);
        endDateText = CalendarUtilities.getDateStringFromStrDateWithLocale(enddatestr, tzname);
        endTimeText = CalendarUtilities.getTimeStringFromStrDateWithLocale(enddatestr, tzname);

        // Reads the heading from the application's resources, so GlobalEnvironment must already
        // hold the application context when this is called.
        final Context context = GlobalEnvironment.getApplicationContext();
        String newTimeProposedString = context.getResources().getString(R.string.sp_new_time_proposed_NORMAL);
        description.append(newTimeProposedString + " : ");
        description.append("\r\n");
        // Unlike makeMeetingdiscription, no Hebrew right-to-left marks are added here.
        if (startDateText.equals(endDateText)) {
	            description.append(startDate + ", " + startDateText + "\r\n" + startTimeText);
	            description.append(" - " + endTimeText);
        } else {
            description.append(startDate + ", " + startDateText + ", "
                    + startTimeText + "\r\n");
            description.append(" - " + endDate + ", " + endDateText + ", "
                    + endTimeText);
        }
        description.append(" " + timezone.getDisplayName());

        // The dashes follow the zone name on the same line, because no CRLF comes before them; the
        // CRLF is added only after the separator.
        description.append("---------------------------");
        description.append("\r\n");

        return description.toString();
    }
}
