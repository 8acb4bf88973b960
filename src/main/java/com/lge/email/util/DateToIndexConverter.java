/*
 * Buckets an email timestamp into a relative-date group (today, yesterday, this week, earlier
 * weeks, this month, last month, older) and returns that group's string resource id.
 * refreshCompareTime fills a table of inclusive millisecond ranges, one row per ECompareDate
 * index, from the calendar at the moment it runs. convert then tests the input against those rows
 * in a fixed order, using withinTheRangeOf. The single shared instance keeps that table, so
 * groupings only follow the clock again after refreshCompareTime is called.
 */
package com.lge.email.util;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateToIndexConverter {

	/**
	 * Created lazily by getInstance and then shared by all callers.
	 */
	private static DateToIndexConverter sInstance;

	private Date mToday;
	private Date mFirstDayOfMonth;
	/**
	 * Row index is ECompareDate.getIndex() and column 0/1 is the inclusive start/end in epoch
	 * millis; any row refreshCompareTime leaves unset stays at 0..0, so it can only match an input
	 * of exactly 0.
	 */
	private long[][] mCompareDate;
	/**
	 * Picks the week start used by gapToLastWeek: true makes weeks run Sunday to Saturday, false
	 * makes them run Monday to Sunday.
	 */
	private boolean isDateSortBySunDayFirst = true;

	private final static int COMPARE_DATE_START_TIME = 0;
	private final static int COMPARE_DATE_END_TIME = 1;

	/**
	 * The range table is built at construction, so convert works on the first call without an
	 * explicit refresh.
	 */
	private DateToIndexConverter() {

		refreshCompareTime();
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two instances with separate range
	 * tables.
	 */
	public static synchronized DateToIndexConverter getInstance() {
		if (sInstance == null) {
			sInstance = new DateToIndexConverter();
		}
		return sInstance;
	}

	/**
	 * Each mIndex equals the constant's declaration position (0..10), so getTotalCount() is also
	 * the number of rows mCompareDate needs.
	 */
	public enum ECompareDate {

		COMPARE_DATE_TYPE_TODAY(0, R.string.txt_today),

		COMPARE_DATE_TYPE_YESTERDAY(1, R.string.txt_yesterday),

		COMPARE_DATE_TYPE_THIS_WEEK(2, R.string.sp_this_week_NORMAL),

		COMPARE_DATE_TYPE_LAST_WEEK(3, R.string.sp_lastweek_NORMAL),

		COMPARE_DATE_TYPE_2WEEKSAGO(4, R.string.txt_2_week_ago),
		
		COMPARE_DATE_TYPE_3WEEKSAGO(5, R.string.txt_3_week_ago),
		
		COMPARE_DATE_TYPE_4WEEKSAGO(6, R.string.txt_4_week_ago),
		
		COMPARE_DATE_TYPE_LAST_MONTH(7, R.string.txt_last_month),

		COMPARE_DATE_TYPE_OLDER(8, R.string.sp_older_NORMAL),

		COMPARE_DATE_TYPE_NONE(9, R.string.sp_auto_forward_none_NORMAL),

		COMPARE_DATE_TYPE_THIS_MONTH(10, R.string.ThisMonth);

		private int mIndex = 0;
		private int mResId = 0;

		ECompareDate(int index, int resId) {
			this.mIndex = index;
			this.mResId = resId;
		}

		public static int getTotalCount() {
			return ECompareDate.values().length;
		}

		/**
		 * Maps a stored group index back to its label; an index outside 0..10 falls through to
		 * NONE's resource id.
		 */
		public static int getResIdByIndex(int index) {
			int nRetResId = 0;
			if (index == COMPARE_DATE_TYPE_TODAY.getIndex()) {
				nRetResId = COMPARE_DATE_TYPE_TODAY.getResId();
			} else if (index == COMPARE_DATE_TYPE_YESTERDAY.getIndex()) {
				nRetResId = COMPARE_DATE_TYPE_YESTERDAY.getResId();
			} else if (index == COMPARE_DATE_TYPE_THIS_WEEK.getIndex()) {
				nRetResId = COMPARE_DATE_TYPE_THIS_WEEK.getResId();
			} else if (index == COMPARE_DATE_TYPE_LAST_WEEK.getIndex()) {
				nRetResId = COMPARE_DATE_TYPE_LAST_WEEK.getResId();
			} else if (index == COMPARE_DATE_TYPE_2WEEKSAGO.getIndex()) {
				nRetResId = COMPARE_DATE_TYPE_2WEEKSAGO.getResId();
			} else if (index == COMPARE_DATE_TYPE_3WEEKSAGO.getIndex()) {
				nRetResId = COMPARE_DATE_TYPE_3WEEKSAGO.getResId();
			} else if (index == COMPARE_DATE_TYPE_4WEEKSAGO.getIndex()) {
				nRetResId = COMPARE_DATE_TYPE_4WEEKSAGO.getResId();
			} else if (index == COMPARE_DATE_TYPE_LAST_MONTH.getIndex()) {
				nRetResId = COMPARE_DATE_TYPE_LAST_MONTH.getResId();
			} else if (index == COMPARE_DATE_TYPE_OLDER.getIndex()) {
				nRetResId = COMPARE_DATE_TYPE_OLDER.getResId();
			} else if (index == COMPARE_DATE_TYPE_THIS_MONTH.getIndex()) {
				nRetResId = COMPARE_DATE_TYPE_THIS_MONTH.getResId();
			} else {
				nRetResId = COMPARE_DATE_TYPE_NONE.getResId();
			}

			return nRetResId;
		}

		public int getIndex() {
			return mIndex;
		}

		public int getResId() {
			return mResId;
		}
	};

	/**
	 * Both bounds are inclusive, which is why each upper bound is 23:59:59 and OLDER ends at one
	 * millisecond before the next range.
	 */
	private boolean withinTheRangeOf(ECompareDate eCmpDate, long input) {
		if (input >= mCompareDate[eCmpDate.getIndex()][COMPARE_DATE_START_TIME]
				&& input <= mCompareDate[eCmpDate.getIndex()][COMPARE_DATE_END_TIME]) {
			return true;
		}

		return false;
	}

	/**
	 * Tests ranges in this order and returns the resource id of the first match, not its index; a
	 * time later than today's 23:59:59, such as a future-dated message, matches nothing and gets
	 * NONE.
	 */
	public int convert(long input) {
		int nRetResId = 0;

		if (withinTheRangeOf(ECompareDate.COMPARE_DATE_TYPE_TODAY, input)) {
			nRetResId = ECompareDate.COMPARE_DATE_TYPE_TODAY.getResId();
		} else if (withinTheRangeOf(ECompareDate.COMPARE_DATE_TYPE_YESTERDAY, input)) {
			nRetResId = ECompareDate.COMPARE_DATE_TYPE_YESTERDAY.getResId();
		} else if (withinTheRangeOf(ECompareDate.COMPARE_DATE_TYPE_THIS_WEEK, input)) {
			nRetResId = ECompareDate.COMPARE_DATE_TYPE_THIS_WEEK.getResId();
		} else if (withinTheRangeOf(ECompareDate.COMPARE_DATE_TYPE_THIS_MONTH, input)) {
			nRetResId = ECompareDate.COMPARE_DATE_TYPE_THIS_MONTH.getResId();
		} else if (withinTheRangeOf(ECompareDate.COMPARE_DATE_TYPE_LAST_MONTH, input)) {
			nRetResId = ECompareDate.COMPARE_DATE_TYPE_LAST_MONTH.getResId();
		} else if (withinTheRangeOf(ECompareDate.COMPARE_DATE_TYPE_OLDER, input)) {
			nRetResId = ECompareDate.COMPARE_DATE_TYPE_OLDER.getResId();
		} else if (withinTheRangeOf(ECompareDate.COMPARE_DATE_TYPE_LAST_WEEK, input)) {
			nRetResId = ECompareDate.COMPARE_DATE_TYPE_LAST_WEEK.getResId();
		} else if (withinTheRangeOf(ECompareDate.COMPARE_DATE_TYPE_2WEEKSAGO, input)) {
			nRetResId = ECompareDate.COMPARE_DATE_TYPE_2WEEKSAGO.getResId();
		} else if (withinTheRangeOf(ECompareDate.COMPARE_DATE_TYPE_3WEEKSAGO, input)) {
			nRetResId = ECompareDate.COMPARE_DATE_TYPE_3WEEKSAGO.getResId();
		} else if (withinTheRangeOf(ECompareDate.COMPARE_DATE_TYPE_4WEEKSAGO, input)) {
			nRetResId = ECompareDate.COMPARE_DATE_TYPE_4WEEKSAGO.getResId();
		} else {
			// Unmatched times are logged in local format before returning NONE's label.
			nRetResId = ECompareDate.COMPARE_DATE_TYPE_NONE.getResId();
			Date localDate = new Date(input);
			LGEmailLog.e(localDate.toLocaleString());
		}

		return nRetResId;
	}

	/**
	 * Recomputes every range from the current time, with each block laid directly before the one
	 * after it: today, yesterday, this week up to today's end, then four full seven-day weeks
	 * back, then month remainders, then everything earlier.
	 */
	public void refreshCompareTime() {
		// Today
		// yesterday
		// This Week
		// Last Week
		// More than two weeks ago
		// This Month
		// Last Month
		// Older

		mCompareDate = new long[ECompareDate.getTotalCount()][2];
		// One calendar is moved around for all later steps, so each block's start point depends on
		// where the previous step left it.
		GregorianCalendar localCalendar = new GregorianCalendar();
		Date currDate;
		currDate = localCalendar.getTime();
		mToday = squeezDate(currDate);

		mFirstDayOfMonth = new Date(mToday.getTime());
		mFirstDayOfMonth.setDate(1);
		mFirstDayOfMonth.setMonth(1);

		// Today spans 00:00:00 to 23:59:59 of the current date.
		long dUpperToday = squeezeDate2UpperLimit(currDate).getTime();
		long dLowerToday = squeezDate(currDate).getTime();

		mCompareDate[ECompareDate.COMPARE_DATE_TYPE_TODAY.getIndex()][COMPARE_DATE_START_TIME] = dLowerToday;
		mCompareDate[ECompareDate.COMPARE_DATE_TYPE_TODAY.getIndex()][COMPARE_DATE_END_TIME] = dUpperToday;

		long dUpperYesterday = 0;
		long dLowerYesterday = 0;

		Date yesterday;
		// The calendar still holds the current time here, so currDate stays "now", and add(DATE,
		// -1) handles month and year rollover for yesterday.
		currDate = localCalendar.getTime();
		localCalendar.setTime(currDate);
		localCalendar.add(Calendar.DATE, -1);
		yesterday = localCalendar.getTime();
		dLowerYesterday = squeezDate(yesterday).getTime();
		dUpperYesterday = squeezeDate2UpperLimit(yesterday).getTime();

		mCompareDate[ECompareDate.COMPARE_DATE_TYPE_YESTERDAY.getIndex()][COMPARE_DATE_START_TIME] = dLowerYesterday;
		mCompareDate[ECompareDate.COMPARE_DATE_TYPE_YESTERDAY.getIndex()][COMPARE_DATE_END_TIME] = dUpperYesterday;

		long dUpperThisWeek = 0;
		long dLowerThisWeek = 0;
		localCalendar.setTime(currDate);

		// The gap is a negative day offset back to the last day of the previous week; for example,
		// on a Wednesday (DAY_OF_WEEK 4) with Sunday-first weeks it is -4, which lands on
		// Saturday.
		int gap = gapToLastWeek(localCalendar);

		// One day after that Saturday is Sunday, the first day of this week; on a Sunday the gap
		// is -1, so this week starts today.
		localCalendar.add(Calendar.DATE, gap + 1);
		dLowerThisWeek = squeezDate(localCalendar.getTime()).getTime();
		// This week ends at today's end rather than on Saturday, since later days have not
		// happened yet.
		dUpperThisWeek = mCompareDate[ECompareDate.COMPARE_DATE_TYPE_TODAY.getIndex()][COMPARE_DATE_END_TIME];

		mCompareDate[ECompareDate.COMPARE_DATE_TYPE_THIS_WEEK.getIndex()][COMPARE_DATE_START_TIME] = dLowerThisWeek;
		mCompareDate[ECompareDate.COMPARE_DATE_TYPE_THIS_WEEK.getIndex()][COMPARE_DATE_END_TIME] = dUpperThisWeek;

		long dUpperLastWeek = 0;
		long dLowerLastWeek = 0;

		localCalendar.setTime(currDate);
		// The calendar is reset to now and moved back to the previous week's last day, which
		// becomes last week's upper bound; six more days back gives its first day.
		gap = gapToLastWeek(localCalendar);
		localCalendar.add(Calendar.DATE, gap);
		dUpperLastWeek = squeezeDate2UpperLimit(localCalendar.getTime()).getTime();
		localCalendar.add(Calendar.DATE, -6);
		dLowerLastWeek = squeezDate(localCalendar.getTime()).getTime();

		mCompareDate[ECompareDate.COMPARE_DATE_TYPE_LAST_WEEK.getIndex()][COMPARE_DATE_START_TIME] = dLowerLastWeek;
		mCompareDate[ECompareDate.COMPARE_DATE_TYPE_LAST_WEEK.getIndex()][COMPARE_DATE_END_TIME] = dUpperLastWeek;

		long dUpper2WeeksAgo = 0;
		long dLower2WeeksAgo = 0;

		// Each older week repeats the same step: one day back to the prior week's last day, then
		// six days back to its first day.
		localCalendar.add(Calendar.DATE, -1);
		dUpper2WeeksAgo = squeezeDate2UpperLimit(localCalendar.getTime()).getTime();
		localCalendar.add(Calendar.DATE, -6);
		dLower2WeeksAgo = squeezDate(localCalendar.getTime()).getTime();

		mCompareDate[ECompareDate.COMPARE_DATE_TYPE_2WEEKSAGO.getIndex()][COMPARE_DATE_START_TIME] = dLower2WeeksAgo;
		mCompareDate[ECompareDate.COMPARE_DATE_TYPE_2WEEKSAGO.getIndex()][COMPARE_DATE_END_TIME] = dUpper2WeeksAgo;

		long dUpper3WeeksAgo = 0;
		long dLower3WeeksAgo = 0;

		localCalendar.add(Calendar.DATE, -1);
		dUpper3WeeksAgo = squeezeDate2UpperLimit(localCalendar.getTime()).getTime();
		localCalendar.add(Calendar.DATE, -6);
		dLower3WeeksAgo = squeezDate(localCalendar.getTime()).getTime();

		mCompareDate[ECompareDate.COMPARE_DATE_TYPE_3WEEKSAGO.getIndex()][COMPARE_DATE_START_TIME] = dLower3WeeksAgo;
		mCompareDate[ECompareDate.COMPARE_DATE_TYPE_3WEEKSAGO.getIndex()][COMPARE_DATE_END_TIME] = dUpper3WeeksAgo;

		long dUpper4WeeksAgo = 0;
		long dLower4WeeksAgo = 0;

		localCalendar.add(Calendar.DATE, -1);
		dUpper4WeeksAgo = squeezeDate2UpperLimit(localCalendar.getTime()).getTime();
		localCalendar.add(Calendar.DATE, -6);
		dLower4WeeksAgo = squeezDate(localCalendar.getTime()).getTime();

		mCompareDate[ECompareDate.COMPARE_DATE_TYPE_4WEEKSAGO.getIndex()][COMPARE_DATE_START_TIME] = dLower4WeeksAgo;
		mCompareDate[ECompareDate.COMPARE_DATE_TYPE_4WEEKSAGO.getIndex()][COMPARE_DATE_END_TIME] = dUpper4WeeksAgo;
		
        long dUpperLastMonth = 0;
        long dLowerLastMonth = dLower4WeeksAgo;
        // The calendar now sits on the first day of the four-weeks-ago block, and the month ranges
        // are placed before that day.
        Date checkLastMonth = localCalendar.getTime();

		// If that day is still in the current month, this month covers from the 1st of the month
		// up to the start of the four-weeks-ago block.
		if (checkLastMonth.getMonth() + 1 == currDate.getMonth() + 1) {
			localCalendar.set(Calendar.DATE, 1);
			dUpperLastMonth = dLowerLastMonth;
			dLowerLastMonth = squeezDate(localCalendar.getTime()).getTime();

			mCompareDate[ECompareDate.COMPARE_DATE_TYPE_THIS_MONTH.getIndex()][COMPARE_DATE_START_TIME] = dLowerLastMonth;
			mCompareDate[ECompareDate.COMPARE_DATE_TYPE_THIS_MONTH.getIndex()][COMPARE_DATE_END_TIME] = dUpperLastMonth;

		}

        // After the block above, the calendar stays in the current month, so the last-month check
        // below can only pass when the block above did not run.
        checkLastMonth = localCalendar.getTime();

        // Passes when the calendar's month is the month just before today's, December before
        // January included; last month then runs from that month's 1st to the start of the
        // four-weeks-ago block.
        if ((checkLastMonth.getMonth() + 1) % 12 == currDate.getMonth()) {
            localCalendar.set(Calendar.DATE, 1);
            dUpperLastMonth = dLowerLastMonth;
            dLowerLastMonth = squeezDate(localCalendar.getTime()).getTime();

            mCompareDate[ECompareDate.COMPARE_DATE_TYPE_LAST_MONTH.getIndex()][COMPARE_DATE_START_TIME] = dLowerLastMonth;
            mCompareDate[ECompareDate.COMPARE_DATE_TYPE_LAST_MONTH.getIndex()][COMPARE_DATE_END_TIME] = dUpperLastMonth;
        }
		
		long upperOlder = 0;
		
		// The array is reallocated with zeros at the top of this method, so a non-zero start marks
		// a month range that was set; older ends just before the earliest range that exists.
		if (mCompareDate[ECompareDate.COMPARE_DATE_TYPE_LAST_MONTH.getIndex()][COMPARE_DATE_START_TIME] != 0) {
			upperOlder = mCompareDate[ECompareDate.COMPARE_DATE_TYPE_LAST_MONTH.getIndex()][COMPARE_DATE_START_TIME];
		} else if (mCompareDate[ECompareDate.COMPARE_DATE_TYPE_THIS_MONTH.getIndex()][COMPARE_DATE_START_TIME] != 0) {
			upperOlder = mCompareDate[ECompareDate.COMPARE_DATE_TYPE_THIS_MONTH.getIndex()][COMPARE_DATE_START_TIME];
		} else {
			upperOlder = mCompareDate[ECompareDate.COMPARE_DATE_TYPE_4WEEKSAGO.getIndex()][COMPARE_DATE_START_TIME];
		}

		mCompareDate[ECompareDate.COMPARE_DATE_TYPE_OLDER.getIndex()][COMPARE_DATE_START_TIME] = 0;
		mCompareDate[ECompareDate.COMPARE_DATE_TYPE_OLDER.getIndex()][COMPARE_DATE_END_TIME] = upperOlder - 1;

	}

	/**
	 * Returns a copy at 00:00:00.000 of the same day, leaving the input untouched.
	 */
	private static Date squeezDate(Date input) {
		Date localDate = (Date) input.clone();
		localDate.setHours(0);
		localDate.setMinutes(0);
		localDate.setSeconds(0);
		localDate.setTime(localDate.getTime() - localDate.getTime() % 1000);

		return localDate;
	}

	/**
	 * Returns a copy at 23:59:59 of the same day, leaving the input untouched.
	 */
	private static Date squeezeDate2UpperLimit(Date input) {
		Date localDate = (Date) input.clone();
		localDate.setHours(23);
		localDate.setMinutes(59);
		localDate.setSeconds(59);
		localDate.setTime(localDate.getTime() - localDate.getTime() % 1000 + 999);

		return localDate;
	}

	/**
	 * Returns the non-positive day offset from the calendar's date back to the last day of the
	 * previous week, based on Calendar.DAY_OF_WEEK (1 = Sunday to 7 = Saturday).
	 */
	private int gapToLastWeek(GregorianCalendar calendar) {
		final int SUNDAY = 1;
		final int MONDAY = 2;
		final int TUESDAY = 3;
		final int WEDNESDAY = 4;
		final int THURSDAY = 5;
		final int FRIDAY = 6;
		final int SATURDAY = 7;
		int todayOfWeek = 0;
		todayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

		int gap;
		switch (todayOfWeek) {
		case SUNDAY:
			gap = 1;
			break;
		case MONDAY:
			gap = 2;
			break;
		case TUESDAY:
			gap = 3;
			break;
		case WEDNESDAY:
			gap = 4;
			break;
		case THURSDAY:
			gap = 5;
			break;
		case FRIDAY:
			gap = 6;
			break;
		case SATURDAY:
			gap = 7;
			break;
		default:
			gap = 0;
			break;
		}

		// Sunday-first uses -dayOfWeek, landing on the previous Saturday; otherwise it uses
		// -(dayOfWeek - 1), so a Wednesday gives -3 and lands on Sunday.
		if (isDateSortBySunDayFirst) {
			gap *= -1;
		} else {
			gap -= 1;
			gap *= -1;
		}

		return gap;
	}
}
