/*
 * Builds SQL CASE fragments that sort each message into a display group, one by the age of its
 * timeStamp column and one by its msgSize column, each returning the group's enum index as a
 * quoted string in a column named MemberGroupingColumn. Both fragments are plain text meant to sit
 * inside a select list, so the query they join must expose those column names.
 */
package com.lge.email.ui.maillist;

import com.lge.email.util.DateToIndexConverter;
import com.lge.email.util.ECompareSize;

public class MailQueryUtil {

    /**
     * Appended right after timeStamp so the stored millisecond value becomes seconds, which is
     * what the 'unixepoch' modifier expects.
     */
    public static final String DIVIDE_BY_THOUSAND = "/1000";

    public static final String mDividingChar = "<>[:] ";

    /**
     * Byte counts used as bucket borders by the size query, e.g. FIFTY_KB is 51200 and ONE_MB is
     * 1048576.
     */
    public static final long FIFTY_KB = 50 * 1024;

    public static final long HUNDRED_KB = 100 * 1024;

    public static final long FIVE_HUNDRED_KB = 500 * 1024;

    public static final long ONE_MB = 1024 * 1024;

    /**
     * 5 * 1024 * 1024 = 5242880 bytes, which still fits in int arithmetic before widening to long.
     */
    public static final long FIVE_MB = 5 * 1024 * 1024;

    public static final long TEN_KB = 10 * 1024;

    public static final String mSpecialString = "1234567890qwertyuiopasdfghjklzxcvbnm"
            + "QWERTYUIOPASDFGHJKLZXCVBNM!#$%^&@*()_+-=`~[]{}|;:,.<>?";

    /**
     * Returns a CASE whose WHEN arms SQLite tests in order, so the first matching range wins and
     * later ranges only need to handle what earlier ones left. Each arm turns timeStamp into a
     * local 'YYYY-MM-DD' text date and compares it with dates counted back from today. Those text
     * dates order correctly as strings, and BETWEEN includes both ends.
     */
    public static String getDateGroupingCaseQuery() {
        int i = 0;
        String convertArgument = " case";
        // TODAY
        i = DateToIndexConverter.ECompareDate.COMPARE_DATE_TYPE_TODAY.getIndex();
        convertArgument += " when date(timeStamp" + DIVIDE_BY_THOUSAND
                + ",'unixepoch','localtime') >= date('now','localtime') then '"
                + i + "' ";

        // YESTERDAY
        i = DateToIndexConverter.ECompareDate.COMPARE_DATE_TYPE_YESTERDAY.getIndex();
        convertArgument += "       when date(timeStamp" + DIVIDE_BY_THOUSAND
                + ",'unixepoch','localtime') = date('now','localtime','-1 day') then '"
                + i + "' ";

        // THIS WEEK
        i = DateToIndexConverter.ECompareDate.COMPARE_DATE_TYPE_THIS_WEEK.getIndex();
        // 'weekday 0' moves forward to the next Sunday, or stays put if the day is already Sunday,
        // so -6 day then weekday 0 gives this week's Sunday. If today is a Wednesday, the range
        // runs from Sunday three days back to Monday two days back, because today and yesterday
        // were already matched above.
        convertArgument += "       when date(timeStamp" + DIVIDE_BY_THOUSAND
                + ",'unixepoch','localtime') "
                + "            between date('now','localtime','-6 day','weekday 0') "
                + "and date('now','localtime','-2 day') then '" + i + "' ";

        // LAST WEEK
        i = DateToIndexConverter.ECompareDate.COMPARE_DATE_TYPE_LAST_WEEK.getIndex();
        // Runs from the Sunday one week before this week's Sunday to the Saturday just before it.
        // For a Wednesday that is ten days back to four days back.
        convertArgument += "       when date(timeStamp" + DIVIDE_BY_THOUSAND
                + ",'unixepoch','localtime') "
                + "            between date('now','localtime','-13 day','weekday 0') "
                + "and date('now','localtime','-6 day','weekday 6') then '"
                + i + "' ";

        // 2 WEEKS AGO
        i = DateToIndexConverter.ECompareDate.COMPARE_DATE_TYPE_2WEEKSAGO.getIndex();
        convertArgument += "       when date(timeStamp" + DIVIDE_BY_THOUSAND
                + ",'unixepoch','localtime') "
                + "            between date('now','localtime','-20 day','weekday 0') "
                + "and date('now','localtime','-13 day','weekday 6') then '"
                + i + "' ";

        // 3 WEEKS AGO
        i = DateToIndexConverter.ECompareDate.COMPARE_DATE_TYPE_3WEEKSAGO.getIndex();
        convertArgument += "       when date(timeStamp" + DIVIDE_BY_THOUSAND
                + ",'unixepoch','localtime') "
                + "            between date('now','localtime','-27 day','weekday 0') "
                + "and date('now','localtime','-20 day','weekday 6') then '"
                + i + "' ";

        // 4 WEEKS AGO
        i = DateToIndexConverter.ECompareDate.COMPARE_DATE_TYPE_4WEEKSAGO.getIndex();
        convertArgument += "       when date(timeStamp" + DIVIDE_BY_THOUSAND
                + ",'unixepoch','localtime') "
                + "            between date('now','localtime','-34 day','weekday 0') "
                + "and date('now','localtime','-27 day','weekday 6') then '"
                + i + "' ";

        // THIS MONTH
        i = DateToIndexConverter.ECompareDate.COMPARE_DATE_TYPE_THIS_MONTH.getIndex();
        // Catches messages from the first of this month that are older than the four-week windows
        // above. Once this month's first day is later than that Saturday, the range is empty and
        // nothing lands here.
        convertArgument += "       when date(timeStamp" + DIVIDE_BY_THOUSAND
                + ",'unixepoch','localtime') "
                + "            between date('now','localtime','start of month','0 months','0 day') "
                + "and date('now','localtime','-34 day','weekday 6') then '"
                + i + "' ";

        // LAST MONTH
        i = DateToIndexConverter.ECompareDate.COMPARE_DATE_TYPE_LAST_MONTH.getIndex();
        // Covers the first through the last day of the previous month; the upper bound is the
        // first of this month minus one day.
        convertArgument += "       when date(timeStamp" + DIVIDE_BY_THOUSAND
                + ",'unixepoch','localtime') "
                + "            between "
                + "date('now','localtime','start of month','-1 months','0 day') and "
                + "date('now','localtime','start of month','0 months','-1 day') then '"
                + i + "' ";

        // OLDER
        i = DateToIndexConverter.ECompareDate.COMPARE_DATE_TYPE_OLDER.getIndex();
        // Everything not matched falls here, including future-dated messages only if they fail the
        // first arm, and a NULL timeStamp, since comparisons with NULL are never true.
        convertArgument += "       else '" + i + "' ";

        convertArgument += "  end as MemberGroupingColumn";
        return convertArgument;
    }

    /**
     * Returns nested CASE expressions, each of which tests one size band and otherwise opens the
     * next CASE, hence the six closing END keywords. Because each outer band is tested first, a
     * message of exactly 51200 bytes is placed in 50K-100K and not in 10K-50K. A 2000000-byte
     * message is not above 5242880 but is above 1048576, so it gets the 1M-5M index.
     */
    public static String getSizeGroupingCaseQuery() {
        int index = 0;
        String convertArgument = "case ";
        // > 5M
        index = ECompareSize.SIZE_MORETHAN_FIVE_MB.getIndex();
        convertArgument += "when msgSize>" + FIVE_MB + " then '" + index
                + "' ";
        convertArgument += "else ";

        // 1M - 5M
        index = ECompareSize.SIZE_ONE_MB_TO_FIVE_MB.getIndex();
        convertArgument += "case when msgSize<=" + FIVE_MB + " AND msgSize>"
                + ONE_MB + " then '" + index + "' ";
        convertArgument += "else ";

        // 500K - 1M
        index = ECompareSize.SIZE_FIVE_HUNDRED_KB_TO_ONE_MB.getIndex();
        convertArgument += "case when msgSize<=" + ONE_MB + " AND msgSize>"
                + FIVE_HUNDRED_KB + " then '" + index + "' ";
        convertArgument += "else ";

        // 100K - 500K
        index = ECompareSize.SIZE_HUNDRED_KB_TO_FIVE_HUNDRED_KB.getIndex();
        convertArgument += "case when msgSize<=" + FIVE_HUNDRED_KB
                + " AND msgSize>" + HUNDRED_KB + " then '" + index + "' ";
        convertArgument += "else ";

        // 50K - 100K
        index = ECompareSize.SIZE_FIFTY_KB_TO_HUNDRED_KB.getIndex();
        convertArgument += "case when msgSize<=" + HUNDRED_KB
                + " AND msgSize>=" + FIFTY_KB + " then '" + index + "' ";
        convertArgument += "else ";

        // 10K - 50K
        index = ECompareSize.SIZE_TEN_KB_TO_FIFTY_KB.getIndex();
        convertArgument += "case when msgSize<=" + FIFTY_KB + " AND msgSize>="
                + TEN_KB + " then '" + index + "' ";
        convertArgument += "else ";

        // < 10k
        index = ECompareSize.SIZE_LESSTHAN_TEN_KB.getIndex();
        // Innermost fallback: anything below 10240 bytes, and also a NULL msgSize, because every
        // comparison above fails for NULL.
        convertArgument += " '" + index + "' ";

        convertArgument += "end end end end end end AS MemberGroupingColumn";
        return convertArgument;
    }

}
