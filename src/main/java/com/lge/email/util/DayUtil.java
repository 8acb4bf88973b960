/*
 * Formats message dates and times for list headers and detail views, and caches two midnight
 * cutoffs (today and January 1 of this year) used to decide whether a date is in the current year
 * or day. The cutoffs are computed once when the singleton is created and change only when
 * refreshTime is called again. For Arabic and Farsi UI locales, dates are built from the locale's
 * own short numeric pattern in getDateString instead of from DateUtils text formats.
 */
package com.lge.email.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.lge.email.log.LGEmailLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DayUtil {
	
	/**
	 * Lazily created and shared; its cached cutoffs persist until refreshTime is called.
	 */
	private static DayUtil instance;
	
	// Time till today
	long mToday; 
	// Time till the 1st day in this year.
	long mThisYear; 
	
	private DayUtil() {
		refreshTime();
	}
	
	/**
	 * Uses the default time zone and locale, because GregorianCalendar is created with no
	 * arguments.
	 */
	public void refreshTime() {
		GregorianCalendar calendar = new GregorianCalendar();
		// reset time till today
		calendar.set(GregorianCalendar.HOUR_OF_DAY, 0);
		calendar.set(GregorianCalendar.MINUTE, 0);
		calendar.set(GregorianCalendar.SECOND, 0);
		calendar.set(GregorianCalendar.MILLISECOND, 0);
		mToday = calendar.getTimeInMillis();

		// reset time till the first day of this year
		// set month to January (MONTH is 0-based)
		calendar.set(GregorianCalendar.MONTH, 0);
		// set day to first day(original is today)
		calendar.set(GregorianCalendar.DAY_OF_MONTH, 1);
		// Hour, minute, second and millisecond were already zeroed above, so this is exactly
		// 00:00:00.000 on January 1.
		mThisYear = calendar.getTimeInMillis();
	}
	
	public static DayUtil getInstance() {
		if (instance == null) {
			instance = new DayUtil();
		}
		return instance;
	}
	
	public long getToday() {
		return mToday;
	}

	public long getThisYear() {
		return mThisYear;
	}
	
	/**
	 * Produces the long form with weekday, date and year; a null context or date returns "" and
	 * logs, rather than throwing.
	 */
	public static String getDateFormatStringForUI(Context context, Date requestDate) {
		String returnDateString = "";
		if (context != null && requestDate != null) {
			int dateFormatFlag = DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
			/* For Farsi,arabic [Default font support only short date form]*/
			if(SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_ARABIC 
					|| SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_FARSI){
				// Arabic and Farsi get the numeric date form (for example digits instead of month
				// names); all other locales get abbreviated weekday and month names.
				dateFormatFlag|=DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_ABBREV_ALL;
			}else{
				dateFormatFlag|= DateUtils.FORMAT_ABBREV_ALL;
		 }
			returnDateString = DateUtils.formatDateTime(context, requestDate.getTime(), dateFormatFlag);
		} else {
			LGEmailLog.d("context, requestDate shouldn't be null!!. please check caller");
		}
		return returnDateString;
	}
	
	
	/**
	 * Dates before January 1 of the cached year show the year and current-year dates omit it; a
	 * null context or date returns "".
	 */
	public static String getDateFormatStringForSortableUI(Context context, Date requestDate) {
		String returnDateString = "";
		if (context != null && requestDate != null) {

			if (isThisYear(requestDate)) {
				/* For Farsi,Arabic [ Default font supports only short date form]*/
				if (SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_ARABIC
						|| SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_FARSI){
					// Passing true asks getDateString for a day/month-only pattern, since the year
					// is implied.
					returnDateString = getDateString(context, requestDate.getTime(), true);
				}else{
				int dateFormatFlag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH;
				returnDateString = DateUtils.formatDateTime(context, requestDate.getTime(), dateFormatFlag);}
			} else {
				/* For Farsi,Arabic [ Default font supports only short date form]*/
					if (SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_ARABIC
							|| SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_FARSI){
						returnDateString = getDateString(context, requestDate.getTime(), false);
						}else{
					int dateFormatFlag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH;
					returnDateString = DateUtils.formatDateTime(context, requestDate.getTime(), dateFormatFlag);
				}
			}
		} else {
			LGEmailLog.d("context, requestDate shouldn't be null!!. please check caller");
		}
		return returnDateString;
	}

	/**
	 * Uses the device's 12/24-hour preference through the Android time format, with no date part.
	 */
	public static String getTimeFormatStringForSortableUI(Context context, Date requestDate) {
		String returnTimeString = "";
		if (context != null && requestDate != null) {
			java.text.DateFormat curTimeFormat = DateFormat.getTimeFormat(context);
			returnTimeString = curTimeFormat.format(requestDate);
		} else {
			LGEmailLog.d("context, requestDate shouldn't be null!!. please check caller");
		}
		return returnTimeString;
	}
	
	/* Farsi,Arabic default fonts supports only short date form day-month.*/
	public static String getDateString(Context context, long dateToFormat, boolean checkMonthInYear) {
		 String dateString = null;
		 // Get dateFormat to find the format used
		java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
		// Reads the locale's short date pattern so the rebuilt pattern keeps the same field order;
		// for example, "dd/MM/yyyy" gives monthIndex 3, dateIndex 0 and yearIndex 6.
		String str = ((SimpleDateFormat) dateFormat).toPattern();
		// The separator is the first of '.', '-' or '/' found in the pattern; if none appears, the
		// fields are joined with nothing.
		String Symbol = "";
		if (str.contains(".")) {
			Symbol = ".";
		} else if (str.contains("-")) {
			Symbol = "-";
		} else if (str.contains("/")) {
			Symbol = "/";
		}
		int monthIndex = str.indexOf('M');
		int dateIndex = str.indexOf('d');
		int yearIndex = str.indexOf('y');
		// If the pattern lacks any of M, d or y, no pattern is built and the method returns null.
		if ((monthIndex >= 0) && (dateIndex >= 0) && (yearIndex >= 0)) {
			String pattern = null;
			if (checkMonthInYear) {
				// build a day/month pattern following the locale's order
				pattern = "%s" + Symbol + "%s";
				// check month is first in format or not
				if (Locale.getDefault().getLanguage().equals("ar")) {
					// For the Arabic language the day/month order is reversed from the locale
					// pattern; for other languages it is kept, so "dd/MM/yyyy" gives "dd/MM".
					if (monthIndex < dateIndex) {
						pattern = String.format(pattern, "dd", "MM");// May show like 10/01
					} else {
						pattern = String.format(pattern, "MM", "dd");// May show like 01/10
					}
				} else {
					if (monthIndex < dateIndex) {
						pattern = String.format(pattern, "MM", "dd");
					} else {
						pattern = String.format(pattern, "dd", "MM");
					}
				}
			}else{
				
				if (Locale.getDefault().getLanguage().equals("ar")) {          
					// Arabic with the year shown returns the system short format directly, without
					// the trailing mark added below.
					return android.text.format.DateFormat.getDateFormat(context).format(dateToFormat);
				}
				// The three fields are ordered by their positions in the locale pattern;
				// "dd/MM/yyyy" reaches the final branch and yields "dd/MM/yyyy" again.
				pattern = "%s" + Symbol + "%s" + Symbol + "%s";
				if ((yearIndex < monthIndex) && (yearIndex < dateIndex)) { // Check
																			// where
																			// year
																			// is
																			// in
																			// format
					if (monthIndex < dateIndex) { // check where month is in
													// format
						pattern = String.format(pattern, "yyyy", "MM", "dd");
					} else {
						pattern = String.format(pattern, "yyyy", "dd", "MM");
					}
				} else if (monthIndex < dateIndex) { // Check where date is in
														// format
					if (dateIndex < yearIndex) {
						pattern = String.format(pattern, "MM", "dd", "yyyy");
					} else {
						pattern = String.format(pattern, "MM", "yyyy", "dd");
					}
				} else {
					if (monthIndex < yearIndex) {
						pattern = String.format(pattern, "dd", "MM", "yyyy");
					} else {
						pattern = String.format(pattern, "dd", "yyyy", "MM");
					}
				}
			}
			 SimpleDateFormat mFormat;
			 if(SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_ARABIC || SystemUtil.getCurrentRTLLocale() == SystemUtil.RTL_LOCALES.LANG_FARSI){
				 // Arabic and Farsi format with the default locale, while other locales format
				 // with Locale.US symbols.
				 mFormat = new SimpleDateFormat(pattern);
			 }
			 else{
				 mFormat = new SimpleDateFormat(pattern, Locale.US);
			 }
			 // U+200F is the Unicode right-to-left mark, appended so the numeric string keeps its
			 // direction next to RTL text.
			 dateString = mFormat.format(new Date(dateToFormat))+"\u200F";
		}		
		return dateString;
	}
	 
	/**
	 * True for any time at or after midnight on January 1 of the cached year, later years
	 * included.
	 */
	public static boolean isThisYear(Date requestDate) {
		return requestDate.getTime() >= getInstance().getThisYear() ? true : false;
	}

	/**
	 * True for any time at or after the cached midnight, later days included.
	 */
	public static boolean isDateToday(Date requestDate) {
		return requestDate.getTime() >= getInstance().getToday() ? true : false;
	}
}
