/*
 * Formats a message timestamp for a widget row by how close it is to now. A time from today shows
 * only the clock time. An earlier date in the current year shows day and month, and anything older
 * uses the device's full date format. getTimeStamp picks the case using isDateToday and
 * isEqualYear, and getDateFormat builds the day/month pattern from the device's date order and
 * separator.
 */
package com.lge.email.ui.widget.helper;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormattedDate {
    public static String getTimeStamp(Context context, long timeStamp) {
        Date date = null;
        // A zero or negative timestamp is treated as the current moment, so it always prints as
        // today's time.
        if (timeStamp <= 0) {
            date = new Date();
        } else {
            date = new Date(timeStamp);
        }

        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        String strTime = "";

        if (isDateToday(date)) {
            strTime = timeFormat.format(date);
        } else if (isEqualYear(date)) {
            strTime = getDateFormat(context, date).format(date);
        } else {
            strTime = dateFormat.format(date);
        }
        return strTime;
    }

    /**
     * Compares year, month and day of month in the default time zone through the deprecated Date
     * getters; the time of day is ignored.
     */
    public static boolean isDateToday(Date compareDate) {
        boolean isEqual = false;
        Date todayDate = new Date();
        if (compareDate.getYear() == todayDate.getYear() && compareDate.getMonth() == todayDate.getMonth()
                && compareDate.getDate() == todayDate.getDate()) {
            isEqual = true;
        }
        return isEqual;
    }

    public static boolean isEqualYear(Date compareDate) {
        boolean isEqual = false;
        Date todayDate = new Date();
        if (compareDate.getYear() == todayDate.getYear()) {
            isEqual = true;
        }
        return isEqual;
    }

    public static DateFormat getDateFormat(Context mContext, Date compareDate) {
        String dateTime = android.text.format.DateFormat.getDateFormat(mContext).format(compareDate);
        String separator = "";

        // The first run of non-digit characters in the formatted date becomes the separator, so a
        // device format printing with slashes yields MM/dd or dd/MM. If the formatted date has no
        // non-digits, the separator stays empty.
        Matcher m = Pattern.compile("[\\D]+").matcher(dateTime);
        if (m.find()) {
            separator = m.group(0);
        }

        char[] dateOrder = android.text.format.DateFormat.getDateFormatOrder(mContext);
        SimpleDateFormat formatter;

        // The first day or month entry in the device order decides which field leads, and a
        // leading year entry is skipped. If neither appears, month-first is the fallback.
        for (char c : dateOrder) {
            if (c == 'd') {
                formatter = new SimpleDateFormat("dd" + separator + "MM");
                return formatter;
            } else if (c == 'M') {
                formatter = new SimpleDateFormat("MM" + separator + "dd");
                return formatter;
            }
        }

        formatter = new SimpleDateFormat("MM" + separator + "dd");
        return formatter;
    }

}
