/*
 * Converts compact strings of the form yyyyMMdd'T'HHmmss'Z' between time zones, epoch milliseconds
 * and display pieces such as month, weekday and locale-formatted date and time. Parsing reads the
 * fields in the given zone; the quoted Z is only a literal in the pattern and does not force UTC.
 * Most helpers go through parseStrDate, which substitutes the current time on bad input. The
 * conversion methods instead signal failure with null, 0 or -1.
 */
package com.lge.email.adapter.eas;

import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarUtilities {

    /**
     * Spans in milliseconds. DAYS is declared long, but its product is worked out in int, which
     * still fits because 86,400,000 is below Integer.MAX_VALUE.
     */
    public static final long DAYS = 1000 * 60 * 60 * 24;
    public static final int HOURS = 1000 * 60 * 60;
    public static final int MINUTES = 1000 * 60;
    public static final int SECONDS = 1000;

    /* package */static final String[] sDayTokens = {"SU", "MO", "TU", "WE",
	"TH", "FR", "SA",};
    /* package */static final String[] sDayStrings = {"Sunday", "Monday",
	"Tuesday", "Wednesday", "Thursday", "Friday", "Saturday",};
    /* package */static final String[] sMonthStrings = {"January", "February",
	"March", "April", "May", "June", "July", "August", "September",
	"October", "November", "December",};

    /**
     * Moves a wall-clock string from one zone to another by parsing it in sourceTimeZone and
     * formatting it in targetTimeZone. For example, T120000Z in GMT becomes T210000Z in
     * Asia/Tokyo. Returns null when the input does not match the pattern.
     */
    public static String changeTimeZone(String sourceTimeZone, String targetTimeZone, String srcdatestr) {
	DateFormat df = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
	df.setTimeZone(TimeZone.getTimeZone(sourceTimeZone));

	Date srcDate = null;
	try {
	    srcDate = df.parse(srcdatestr);
	} catch (ParseException e) {
	    return null;
	}

	df = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
	df.setTimeZone(TimeZone.getTimeZone(targetTimeZone));

	return df.format(srcDate);
    }

    /**
     * Parses the converted string with a formatter in the device's default zone, so the result
     * treats the target-zone wall clock as local time. Returns 0 when changeTimeZone gives null.
     */
    public static long changeTimeZoneLong(String sourceTimeZone, String targetTimeZone, String datestr) {
	SimpleDateFormat dformatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");

    long timeMillis = 0;
	String addStr = changeTimeZone(sourceTimeZone, targetTimeZone, datestr);
	if (addStr == null) {
	    return timeMillis;
	}
	try {
	    Date tempTime = dformatter.parse(addStr);
	    timeMillis = tempTime.getTime();
	} catch (ParseException e) {
        LGEmailLog.e("ParseException while [parse changedTime =" + addStr + "] ", e);
	}
	return timeMillis;
    }

    /**
     * Falls back to the current time when parsing fails, so every value derived from the result
     * describes now instead of reporting an error.
     */
    private static Date parseStrDate(final String strDate, final String tzName) {
	DateFormat df = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
	df.setTimeZone(TimeZone.getTimeZone(tzName));

	Date date;
	try {
	    date = df.parse(strDate);
	} catch (final ParseException e) {
	    date = new Date();
	    LGEmailLog.e("ParseException while [parse strDate =" + strDate + "] ", e);
	}
	return date;
    }

    /**
     * Date.getMonth is zero-based, so 1 is added to give 1 to 12, and getMonthStringFromStrDate
     * subtracts it again to index sMonthStrings. Date's getters read the fields in the JVM's
     * default zone, not in tzName.
     */
    public static int getMonthFromStrDate(final String strDate, final String tzName) {
	return parseStrDate(strDate, tzName).getMonth() + 1;
    }

    public static int getDateFromStrDate(final String strDate, final String tzName) {
	return parseStrDate(strDate, tzName).getDate();
    }

    /**
     * Date.getDay gives 0 for Sunday through 6 for Saturday, which matches the order of sDayTokens
     * and sDayStrings.
     */
    public static int getDayFromStrDate(final String strDate, final String tzName) {
	return parseStrDate(strDate, tzName).getDay();
    }

    public static String getDayStringFromStrDate(final String strDate, final String tzName) {
	return sDayStrings[getDayFromStrDate(strDate, tzName)];
    }

    public static String getMonthStringFromStrDate(final String strDate, final String tzName) {
	return sMonthStrings[getMonthFromStrDate(strDate, tzName) - 1];
    }

    /**
     * Adds one to reach the 1-based indices of DateFormatSymbols.getWeekdays(), where slot 0 is
     * empty; e.g. Monday's 1 becomes 2. Values outside 1..7 leave the empty string.
     */
    public static String getDayStringFromStrDateWithLocale(final String strDate, final String tzName) {
	DateFormatSymbols symbols;
	String dayWeek = new String("");
	symbols = new DateFormatSymbols();
	int dow = getDayFromStrDate(strDate ,tzName) + 1;
	int result = 1;// Calendar.SUNDAY;
	if (symbols != null && dow >= result && dow <= 7)
	    dayWeek = symbols.getWeekdays()[dow];
	return dayWeek;
    }

    /**
     * Uses the Android medium date format from the user's settings; the returned formatter works
     * in the default zone, not in tzName.
     */
    public static String getDateStringFromStrDateWithLocale(final String strDate, final String tzName) {
	java.text.DateFormat mediumDateFormat = android.text.format.DateFormat
		.getMediumDateFormat(GlobalEnvironment
			.getApplicationContext());
	return mediumDateFormat.format(parseStrDate(strDate, tzName));
    }

    /**
     * Uses the user's 12- or 24-hour time format in the same way, also in the default zone.
     */
    public static String getTimeStringFromStrDateWithLocale(final String strDate, final String tzName) {
	java.text.DateFormat mediumFormat = android.text.format.DateFormat
		.getTimeFormat(GlobalEnvironment.getApplicationContext());
	return mediumFormat.format(parseStrDate(strDate, tzName));
    }


    /**
     * Parses like parseStrDate but returns epoch milliseconds, or -1 when the string does not
     * match. For example, T000000Z read in GMT+1 is one hour earlier in UTC.
     */
    public static long convertStrDateToTimeZoneLong(String dateString, String timeZone) {
        long startDate = -1;
        Date date = null;
        DateFormat df = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone(timeZone));

        try {
            date = df.parse(dateString);
            startDate = date.getTime();
        } catch (ParseException e) {
            return -1;
        }

        return startDate;
    }

    /**
     * Formats in GMT, then keeps the first 13 characters (yyyyMMdd, T, HHmm) and appends "00Z"; a
     * time of 12:34:56 GMT thus gives ...T123400Z.
     */
    public static String convertLongToStrDate(long time) {
        DateFormat df = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date theDate = new Date();
        theDate.setTime(time);

        String strDate = df.format(theDate);
        // drop the seconds and zero them
        strDate = strDate.substring(0, 13);
        strDate += "00Z";

        return strDate;
    }
}
