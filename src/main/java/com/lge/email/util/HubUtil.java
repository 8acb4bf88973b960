/*
 * Turns mail and folder timestamps into localized labels, picks icons for accounts and
 * attachments, and wraps DRM queries on attachment files. When asked to, getUpdateDateMessage
 * recomputes three midnight boundaries into shared static fields: today, the Sunday that begins
 * the previous week, and the first of last month. getMailGroupTitle and getMailDate then sort
 * dates against those fields without refreshing them, so a refreshing call must come first.
 * getSettingLanguageCode decides whether the Korean or the default word order is used. Each DRM
 * helper opens its own content session per call, only when HUB_DEFINE.useDRM is set, and returns a
 * fixed fallback when the session or content is missing or a caught exception occurs.
 */
package com.lge.email.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.lge.email.global.GlobalEnvironment;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.R;
import com.lge.email.data.Attachment;
import com.lge.email.data.MailAccount;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.EmailSyncAPIs;
import com.lge.email.data.MSRETURN;
import com.lge.lgdrm.DrmContent;
import com.lge.lgdrm.DrmContentSession;
import com.lge.lgdrm.DrmException;
import com.lge.lgdrm.DrmManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class HubUtil {
    /**
     * Shared boundary timestamps in epoch milliseconds, written only by getUpdateDateMessage when
     * updateBaseTimeInfo is true. They stay 0 until then, and with 0 every post-1970 date compares
     * as later than today.
     */
    public static long gTimeToday = 0L;
    public static long gTimeOneWeekAgo = 0L;
    public static long gTimeOneMonthAgo = 0L;
    /**
     * Holds milliseconds, not seconds: 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int.
     */
    public static final int ONEDAY_SEC = (24 * 60) * 60 * 1000;
    /**
     * Offsets for the boundary calculation: ONEWEEK is a count of days and ONEMONTH is a count of
     * months.
     */
    public static final int ONEWEEK = 7;
    public static final int ONEMONTH = 1;

    private static SimpleDateFormat mTimeCmpFormat1 = null;
    private static SimpleDateFormat mDateCmpFormat = null;
    private static SimpleDateFormat mDateCmpFormat1 = null;

    /*
     * If you add new language, you should add define in this area. In
     * "getSettingLanguageCode()", this value is used.
     */
    public static final int LANGUAGE_KOR = 1;
    /**
     * Callers in this class branch only on LANGUAGE_KOR, so Chinese and German currently take the
     * default formatting path.
     */
    public static final int LANGUAGE_CHN = 2;
    public static final int LANGUAGE_GER = 3;

    /**
     * Clears only mDateCmpFormat1 and leaves the other cached formatters in place; the context
     * argument is not read.
     */
    public static void resetInitDataFormat(Context c) {
        mDateCmpFormat1 = null;
    }

    /**
     * Builds each formatter only while it is null, so repeated calls keep the first instances and
     * their default-locale settings.
     */
    public static void InitDateFormat(Context c) {
        if (mTimeCmpFormat1 == null)
            mTimeCmpFormat1 = new SimpleDateFormat("hh:mm a");

        if (mDateCmpFormat == null)
            mDateCmpFormat = new SimpleDateFormat("MM/dd");
    }

    /**
     * For Test
     */
    public static void NotyetToast(Context c) {
        Toast.makeText(c, "Wait! Not yet implementation", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the "updated" label for a date, with the day part as today, yesterday or a locale
     * date, and the time part in the locale time format. Pass updateBaseTimeInfo true at least
     * once before the shared boundaries are relied on here or in the grouping methods.
     */
    public static String getUpdateDateMessage(Context context, Date compareDate,
            boolean updateBaseTimeInfo) {
        String OutDateString = null;
        String rtMessage = null;

        if (updateBaseTimeInfo) {
            // Calculate time stamp
            GregorianCalendar calendar = new GregorianCalendar();
            // Midnight is set on a copy returned by getTime(), so the later add() on the calendar
            // does not disturb today.
            Date today = calendar.getTime();
            today.setHours(0);
            today.setMinutes(0);
            today.setSeconds(0);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Date yesterday = calendar.getTime();
            yesterday.setHours(0);
            yesterday.setMinutes(0);
            yesterday.setSeconds(0);

            GregorianCalendar calendarWeekAgo = new GregorianCalendar();
            calendarWeekAgo.add(Calendar.DAY_OF_MONTH, -(ONEWEEK));
            // Steps back a full week, then back to Sunday. For example, on a Wednesday (getDay 3)
            // it goes back 7 days to the previous Wednesday and then 3 more to the Sunday before
            // it.
            calendarWeekAgo.add(Calendar.DAY_OF_MONTH, -today.getDay());
            Date oneWeekAgo = calendarWeekAgo.getTime();
            oneWeekAgo.setHours(0);
            oneWeekAgo.setMinutes(0);
            oneWeekAgo.setSeconds(0);

            GregorianCalendar calendarMonthAgo = new GregorianCalendar();
            calendarMonthAgo.add(Calendar.MONTH, -(ONEMONTH));
            Date oneMonthAgo = calendarMonthAgo.getTime();
            // Setting the date to 1 after the month step gives the first of the previous month,
            // whatever day-of-month clamping add() applied.
            oneMonthAgo.setDate(1);
            oneMonthAgo.setHours(0);
            oneMonthAgo.setMinutes(0);
            oneMonthAgo.setSeconds(0);

            gTimeToday = today.getTime();
            gTimeOneWeekAgo = oneWeekAgo.getTime();
            gTimeOneMonthAgo = oneMonthAgo.getTime();
        }

        // Anything after today's midnight is today, and anything within the 86,400,000 ms before
        // it is yesterday. Older dates use the locale short date format.
        if (compareDate.getTime() > gTimeToday) {
            OutDateString = context.getResources().getString(R.string.txt_today);
        } else if (compareDate.getTime() > (gTimeToday - ONEDAY_SEC)) { // Yesterday

            OutDateString = context.getResources().getString(R.string.txt_yesterday);

        } else {
            OutDateString = DateFormat.getDateFormat(context).format(compareDate);
        }

        String timeMessage = DateFormat.getTimeFormat(context).format(compareDate);

        // The shared str_update_index resource receives its arguments in a different order per
        // language: Korean passes date then time, and every other code, including -1, passes time
        // then date. The third argument is always empty.
        switch (getSettingLanguageCode()) {
            case LANGUAGE_KOR:
                rtMessage = String.format(context.getResources().getString(
                        R.string.str_update_index), OutDateString, timeMessage, "");
                break;
            default:
                rtMessage = String.format(
                        context.getResources().getString(R.string.str_update_index), timeMessage,
                        OutDateString, "");
                break;
        }

        return rtMessage;
    }

    /**
     * Buckets a mail date into a group heading using the boundaries stored by the last refreshing
     * getUpdateDateMessage call, without recomputing them.
     */
    public static String getMailGroupTitle(Context context, Date compareDate) {
        long ONEDAY_SEC = (24 * 60) * 60 * 1000;
        long ONEWEEK_SEC = ONEDAY_SEC * 7;

        long CompareTime = compareDate.getTime();
        long Today = gTimeToday;
        long Yesterday = Today - ONEDAY_SEC;
        // Yesterday minus six days equals today's midnight minus seven days.
        long SixDayAgo = Yesterday - ONEDAY_SEC * 6;
        // gTimeOneWeekAgo, the Sunday that begins last week, lies at or before SixDayAgo, so the
        // week buckets below cover what remains between them.
        long OneWeekAgo = gTimeOneWeekAgo;
        long TwoWeeksAgo = OneWeekAgo - ONEWEEK_SEC;
        long ThreeWeeksAgo = TwoWeeksAgo - ONEWEEK_SEC;
        long FourWeeksAgo = ThreeWeeksAgo - ONEWEEK_SEC;

        String rtMessage = null;

        if (CompareTime > Today) {
            rtMessage = context.getResources().getString(R.string.txt_today);
        } else if (CompareTime > Yesterday) {

            rtMessage = context.getResources().getString(R.string.txt_yesterday);
        } else if (CompareTime > SixDayAgo) {

            String mParseStringB2 = null;
            // Date.getDay gives 0 for Sunday through 6 for Saturday, matching getString_Week.
            String strWeek = getString_Week(context, compareDate.getDay());

            switch (getSettingLanguageCode()) {
                case LANGUAGE_KOR:
                    // Created lazily here as well, so this branch works even if InitDateFormat was
                    // never called.
                    if (mDateCmpFormat == null)
                        mDateCmpFormat = new SimpleDateFormat("MM/dd");
                    mParseStringB2 = mDateCmpFormat.format(compareDate);
                    rtMessage = mParseStringB2 + " " + strWeek;

                    break;
                default:

                    // Date.getMonth is zero-based, so 1 is added to match getString_Month's 1 to
                    // 12 range.
                    int inputMonth = compareDate.getMonth() + 1;
                    int inputDate = compareDate.getDate();
                    String dateMonth = getString_Month(context,inputMonth) + " " + inputDate;
                    rtMessage = strWeek + ", " + dateMonth;

                    break;
            }
        } else {
            // Reached only for dates at or before today's midnight minus seven days. On a
            // Wednesday, a date 8 days back is after OneWeekAgo (10 days back), so it gets the
            // 1-week label. A date 12 days back is after TwoWeeksAgo (17 days back), so it gets
            // the 2-week label.
            if (CompareTime > OneWeekAgo) {
                rtMessage = context.getResources().getString(R.string.txt_1_week_ago);
            } else if (CompareTime > TwoWeeksAgo) {
                rtMessage = context.getResources().getString(R.string.txt_2_week_ago);
            } else if (CompareTime > ThreeWeeksAgo) {
                rtMessage = context.getResources().getString(R.string.txt_3_week_ago);
            } else if (CompareTime > FourWeeksAgo) {
                rtMessage = context.getResources().getString(R.string.txt_4_week_ago);
            } else if (CompareTime > gTimeOneMonthAgo) {
                rtMessage = context.getResources().getString(R.string.txt_last_month);
            } else {
                rtMessage = context.getResources().getString(R.string.txt_old_item);
            }
        }
        return rtMessage;
    }

    /**
     * Compares the default locale's language code with the toString() of two locale constants per
     * language and returns the first group that matches.
     */
    public static int getSettingLanguageCode() {
        /*
         * Language Setting Dependent(Korea / China....) code is inside this
         * function.
         */
        if (Locale.getDefault().getLanguage().compareTo(Locale.KOREA.toString()) == 0
                || Locale.getDefault().getLanguage().compareTo(Locale.KOREAN.toString()) == 0) {
            return LANGUAGE_KOR;
        }
        if (Locale.getDefault().getLanguage().compareTo(Locale.CHINA.toString()) == 0
                || Locale.getDefault().getLanguage().compareTo(Locale.CHINESE.toString()) == 0) {
            return LANGUAGE_CHN;
        }
        if (Locale.getDefault().getLanguage().compareTo(Locale.GERMAN.toString()) == 0
                || Locale.getDefault().getLanguage().compareTo(Locale.GERMANY.toString()) == 0) {
            return LANGUAGE_GER;
        }

        // -1 means no listed language matched, and callers treat it through their default branch.
        return -1;

    }

    /**
     * Maps Date.getDay values 0 (Sunday) to 6 (Saturday) to resource names; any other value yields
     * an empty string.
     */
    private static String getString_Week(Context context, int day) {
        String strWeek = "";
        int nDay = day;
        switch (nDay) {
            case 0:
                strWeek = context.getResources().getString(R.string.strSunday);
                break;
            case 1:
                strWeek = context.getResources().getString(R.string.strMonday);
                break;
            case 2:
                strWeek = context.getResources().getString(R.string.strTuesday);
                break;
            case 3:
                strWeek = context.getResources().getString(R.string.strWednesday);
                break;
            case 4:
                strWeek = context.getResources().getString(R.string.strThursday);
                break;
            case 5:
                strWeek = context.getResources().getString(R.string.strFriday);
                break;
            case 6:
                strWeek = context.getResources().getString(R.string.strSaturday);
                break;
            default:
                break;
        }
        return strWeek;
    }

    /**
     * Expects a 1-based month from 1 to 12; any other value yields an empty string.
     */
    private static String getString_Month(Context context, int month) {
        int nMonth = month;

        String strMonth = "";
        switch (nMonth) {
            case 1:
                strMonth = context.getResources().getString(R.string.txt_January);
                break;
            case 2:
                strMonth = context.getResources().getString(R.string.txt_February);
                break;
            case 3:
                strMonth = context.getResources().getString(R.string.txt_March);
                break;
            case 4:
                strMonth = context.getResources().getString(R.string.txt_April);
                break;
            case 5:
                strMonth = context.getResources().getString(R.string.txt_May);
                break;
            case 6:
                strMonth = context.getResources().getString(R.string.txt_June);
                break;
            case 7:
                strMonth = context.getResources().getString(R.string.txt_July);
                break;
            case 8:
                strMonth = context.getResources().getString(R.string.txt_August);
                break;
            case 9:
                strMonth = context.getResources().getString(R.string.txt_September);
                break;
            case 10:
                strMonth = context.getResources().getString(R.string.txt_October);
                break;
            case 11:
                strMonth = context.getResources().getString(R.string.txt_November);
                break;
            case 12:
                strMonth = context.getResources().getString(R.string.txt_December);
                break;
        }
        return strMonth;
    }

    // 0. if time 0, return 00
    // 1. if time 15, return 15
    private static String getTwoSpace(int time) {
        if (time >= 10) {
            return String.valueOf(time);
        } else {
            return "0" + time;
        }
    }

    public static String getCurrentFontFace(Context c) {

        // Reads a system setting holding a font file path; a null value when the setting is absent
        // makes the method return null.
        String currentFont = Settings.System.getString(c.getContentResolver(),
                "com.android.current.font");
        GpmLog.d("-- getCurrentFont:" + currentFont + "=============\n");

        if (currentFont == null)
            return null;

        // Keeps the text between the last '/' and the last '.'. For example,
        // "/system/fonts/Sample.ttf" gives "Sample". With no '/', the start index becomes 0.
        int iStartIndex = currentFont.lastIndexOf("/") + 1;
        int iEndIndex = currentFont.lastIndexOf(".");

        String strFontFace = currentFont.substring(iStartIndex, iEndIndex);
        GpmLog.d("-- ftFontManager:" + strFontFace + "=============\n");

        // Both an empty name and any casing of DroidSansFallback return that exact spelling.
        if (strFontFace.length() == 0 || strFontFace.equalsIgnoreCase("DroidSansFallback")) {
            return "DroidSansFallback";
        }

        return strFontFace;
    }

    public static String getCurrentOperatorCode() {
        // A plain substring test on the device model; every other model gets an empty string.
        if (Build.MODEL.contains("P999"))
            return "TMO";
        return "";
    }

    /**
     * Produces a full date-and-time line, or an empty string for a null date.
     */
    public static String get_time_info(Context context, Date compareDate) {
        String OutDateString = null;
        String rtMessage = null;
        if (compareDate == null) {
            rtMessage = "";
        } else {
            String timeMessage = DateFormat.getTimeFormat(context).format(compareDate);

            SimpleDateFormat dateCmpformat;
            String strWeek;

            // The initial pattern is never used, because the Korean branch replaces it before
            // formatting and the default branch does not format with it.
            dateCmpformat = new SimpleDateFormat("hh:mm");
            strWeek = getString_Week(context, compareDate.getDay());

            switch (getSettingLanguageCode()) {
                case LANGUAGE_KOR:
                    // Date.getYear counts from 1900, so 1900 is added to get the calendar year.
                    int inputYear = compareDate.getYear() + 1900;

                    String mParseStringB1 = context.getResources().getString(R.string.txt_year);
                    dateCmpformat.applyPattern("MM/dd");
                    String mParseStringB2 = dateCmpformat.format(compareDate);

                    // Korean layout is "<year><txt_year resource> MM/dd <weekday>", then two
                    // spaces and the locale time.
                    OutDateString = inputYear + mParseStringB1 + " " + mParseStringB2;
                    rtMessage = OutDateString + " " + strWeek + "  " + timeMessage;
                    break;
                default:
                    int inputMonth1 = compareDate.getMonth() + 1;
                    int inputDate1 = compareDate.getDate();
                    int inputYear1 = compareDate.getYear() + 1900;
                    String dateMonth = getString_Month(context,inputMonth1) + " " + inputDate1;
                    OutDateString = getString_Month(context,inputMonth1) + " " + inputDate1 + ", " + inputYear1;
                    // Default layout is "<Weekday>, <Month> <day>, <year> at <time>"; the word "
                    // at " is a literal and does not come from resources.
                    rtMessage = strWeek + ", " + OutDateString + " at " + timeMessage;

                    break;
            }
        }
        return rtMessage;
    }

    /**
     * Shows only the time for mail newer than today's midnight minus seven days, and the locale
     * date otherwise. It depends on gTimeToday having been refreshed; a null date gives an empty
     * string.
     */
    public static String getMailDate(Context context, Date compareDate) {
        String OutDateString = null;
        String rtMessage = null;
        if (compareDate == null) {
            rtMessage = "";
        } else {

            long ONEDAY_SEC = (24 * 60) * 60 * 1000;

            long Today = gTimeToday;
            long Yesterday = Today - ONEDAY_SEC;
            long SixDayAgo = Yesterday - ONEDAY_SEC * 6;

            if (compareDate.getTime() > SixDayAgo) {
                OutDateString = DateFormat.getTimeFormat(context).format(compareDate);
            } else {
                OutDateString = DateFormat.getDateFormat(context).format(compareDate);
            }
            if (compareDate.getTime() > SixDayAgo) {
                rtMessage = OutDateString;

            } else {
                rtMessage = OutDateString;
            }

        }
        return rtMessage;
    }

    /**
     * Tells the observers of the unread counts that they changed; preChange is not used.
     */
    public static void requestActionUnreadChange(Context c,int preChange) {
        c.getContentResolver().notifyChange(EmailContent.sCONTENT_URI_UNREAD_TOTAL_COUNT_CHANGED, null);
    }

    /**
     * Get image resource from mail server type
     *
     * @param c mail account
     * @return drawable resource id
     */
    public static int getImageRes(MailAccount c) {
        if (c == null) {
            return R.drawable.email_icon_edit; // invalid sync account id ==> new item
        }

        int resID;

        // use MailAddress
        String match = c.getMailAddress();

        if (match == null || match.length() == 0) {
            return R.drawable.email_icon_edit; // invalid sync account id ==> edit item
        }

        // Order matters: the Exchange flag is checked before any address text, so an Exchange
        // account always gets the Exchange icon. The domain tests are plain substring matches
        // anywhere in the address. Yahoo matching applies only when HUB_DEFINE.useYahooBranding is
        // set, and both "hotmail." and "live." map to the Hotmail icon.
        if (c.isExchangeAccount()) {
            resID = R.drawable.accounnts_list_ms;
        } else if ((match.contains("gmail.com") || match.contains("googlemail.com") || match
                .contains("google.com"))) {
            resID = R.drawable.accounnts_list_gmail;
        } else if (HUB_DEFINE.useYahooBranding
                && (match.contains("yahoo.com") || match.contains("yahoo."))) {
            resID = R.drawable.accounnts_list_yahoo;
        } else if (match.contains("hotmail.")) {
            resID = R.drawable.accounnts_list_hotmail;
        } else if (match.contains("live.")) {
            resID = R.drawable.accounnts_list_hotmail;
        } else if (match.contains("aol.")) {
            resID = R.drawable.accounnts_list_aol;
        } else if (match.contains("clix.") || match.contains("oninet.") || match.contains("oniduo.")
                || match.contains("oninetspeed.") || match.contains("tele2.")) {
            resID = R.drawable.accounnts_list_clix;
        } else {
            resID = R.drawable.email_icon_edit;
        }

        return resID;
    }

    /**
     * Finds the icon of the first activity able to view the attachment by its stored URI and MIME
     * type, and returns null when none is found. att must be non-null.
     */
    public static Drawable getIconFromAttachmnet(Context c, Attachment att) {
        PackageManager pm = null;
        Drawable rtDrawable = null;
        String mContentType = null;

        Uri mContentUri = null;
        // if contentUri is available
        if (att.getM_szUri() != null && !att.getM_szUri().equals("")) {
            mContentUri = Uri.parse(att.getM_szUri());
        } else {
            // if att uri is not available, get uri from current data.
            ApplicationInfo AppInfo = ((Activity) c).getApplication().getApplicationInfo();
            // This fallback casts the context to Activity, so a non-Activity context throws
            // ClassCastException when the attachment has no URI. The stored file path is joined
            // onto the app's data directory.
            String path = AppInfo.dataDir + "/" + att.getM_szFileFullPath();
            mContentUri = Uri.parse("file:/" + path);
        }

        mContentType = att.getM_szMimeType();

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(mContentUri, mContentType);

        pm = c.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the same set an
        // implicit startActivity can launch.
        List<ResolveInfo> li = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);

        if (li.size() > 0) {
            GpmLog.i(null, "--DRM_CHECK:: getIconFromAttachmnet()::MimeType="
                    + att.getM_szMimeType() + ", size=" + li.size());
            // Only the first resolved activity is used; the list order comes from the package
            // manager.
            rtDrawable = (li.get(0)).activityInfo.loadIcon(pm);
        } else {
            GpmLog.i(null, "--DRM_CHECK:: getIconFromAttachmnet()::MimeType="
                    + att.getM_szMimeType());
        }
        return rtDrawable;
    }

    /**
     * Formats a folder's last-update label. updateBaseTimeInfo is passed through, so this call can
     * also refresh the shared day boundaries.
     */
    public static String getFolderUpdateTime(int folderID, boolean updateBaseTimeInfo) {
        String echTimeString = "";
        // A one-element array acts as an out-parameter that folderGetDate fills.
        long[] ftime = new long[1];
        Context c = GlobalEnvironment.getApplicationContext();
        // The stored folder time is used only on success with a positive value; failure, zero or a
        // negative value falls back to the current time.
        if (EmailSyncAPIs.getObj(c).folderGetDate(folderID, ftime) == MSRETURN.eMSR_SUCCESS) {
            if (ftime[0] <= 0) {
                echTimeString = HubUtil.getUpdateDateMessage(c, new Date(),updateBaseTimeInfo);
            } else {
                echTimeString = HubUtil.getUpdateDateMessage(c, new Date(ftime[0]),updateBaseTimeInfo);
            }
        } else {
            echTimeString = HubUtil.getUpdateDateMessage(c, new Date(),updateBaseTimeInfo);
        }

        return echTimeString;
    }

    /**
     * Get Maximum width in pixel. folder count display string width will be change accordingly to
     * watch against overlapping folder name and count.
     *
     * @param count folder item count.
     * @return pixel value.
     */
    public static int getMaxTitleWidth(int count) {
        // Wider counts leave less room for the title. For example, a count of 250 gives 360 px,
        // 10000 or more gives 320, and zero or negative counts give 375.
        return count < 10 ? 375 : (
                count < 100 ? 370 : (
                        count < 1000 ? 360 : (
                                count < 10000 ? 350 : 320
                        )
                )
        );
    }

    public static String getDrmFilePath(String drmFileName) {
        String DrmCheckPath = "/data/data/com.lge.email/";

        // A relative name is checked against the process working directory. If nothing exists
        // there, the name is prefixed with the fixed app data directory without checking that this
        // path exists either.
        File f = new File(drmFileName);

        if (f.exists()) {
            return drmFileName;
        } else {
            return DrmCheckPath + drmFileName;
        }
    }

    public static int IsDrmFile(String path) {
        int isDrm = 0;
        // Returns 0 whenever DRM support is disabled; otherwise the DrmManager result is passed
        // through unchanged.
        if (HUB_DEFINE.useDRM) {
            isDrm = DrmManager.isDRM(path);

            GpmLog.f(null, "--DRM_CHECK:: IsDrmFile():: isDrm="+isDrm+", path="+path);
        }

        return isDrm;
    }

    public static int CheckDrmExpired(Context context, String path) {
        // -1 is returned when DRM is disabled, when there is no session or content, when the
        // content type is unhandled, and when an exception is caught.
        int result = -1;

        if (HUB_DEFINE.useDRM) {
            try {
                DrmContentSession drmContentSession = DrmManager.createContentSession(path, context);

                if (drmContentSession == null) {
                    GpmLog.i(null, "--DRM_CHECK::CheckDrmExpired():: drmContentSession == null");
                    result = -1;
                } else {
                    DrmContent drmContent = drmContentSession.getSelectedContent(true);

                    if (drmContent == null) {
                        GpmLog.i(null, "--DRM_CHECK::CheckDrmExpired():: drmContent == null");
                        result = -1;
                    } else {
                        // @: Get content type
                        int drmContentType = drmContent.getContentType();
                        GpmLog.i(null, "--DRM_CHECK::CheckDrmExpired():: drmContentType"+drmContentType+", filePath"+path);

                        // The content type chooses which argument is passed to judgeRight; types
                        // other than 1, 2 and 3 return -1 at once and skip the result log.
                        if (drmContentType == 1) {
                            result = drmContentSession.judgeRight(2, false);
                        } else if (drmContentType == 2
                                || drmContentType == 3) {
                            result = drmContentSession.judgeRight(1, false);
                        } else {
                            GpmLog.i(null, "--DRM_CHECK::CheckDrmExpired():: Fail....drmJudge"+result);
                            return -1;
                        }

                        GpmLog.i(null, "--DRM_CHECK::CheckDrmExpired():: expired="
                                        + result + ", Drm.RIGHT_STATE_VALID=0");

                    }
                }
            } catch (SecurityException e) {
                // Only SecurityException and DrmException are caught here; any other runtime
                // exception reaches the caller.
                e.printStackTrace();
                GpmLog.i(null, "--DRM_CHECK::CheckDrmExpired():: SecurityException e="+e);
                result = -1;
            } catch (DrmException e) {
                e.printStackTrace();
                GpmLog.i(null, "--DRM_CHECK::CheckDrmExpired():: DrmException e="+e);
                result = -1;
            }
        }

        return result;
    }

    /**
     * Returns the inner MIME type from getContentInfo(1), or an empty string when DRM is disabled
     * or the session, content or call fails.
     */
    public static String getOriginalMimeType(Context context, String path, int[] fileDataType) {
        String result = "";

        if (HUB_DEFINE.useDRM) {
            try {
                DrmContentSession drmContentSession = DrmManager.createContentSession(path, context);

                if (drmContentSession == null) {
                    GpmLog.i(null, "--DRM_CHECK::getOriginalMimeType():: drmContentSession == null");
                    result = "";
                } else {
                    DrmContent drmContent = drmContentSession.getSelectedContent(true);

                    if (drmContent == null) {
                        GpmLog.i(null, "--DRM_CHECK::getOriginalMimeType():: drmContent == null");
                        result = "";
                    } else {
                        // @: Get content type
                        int drmContentType = drmContent.getContentType();

                        // The out-parameter is written only on the success path, so on any failure
                        // the caller's initial value stays in fileDataType[0].
                        if (fileDataType != null && fileDataType.length > 0)
                            fileDataType[0] = drmContentType;

                        result = drmContent
                                .getContentInfo(1);

                        GpmLog.i(null, "--DRM_CHECK::originalMimeType="+result+",drmContentType="+drmContentType+", filePath="+path);
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                GpmLog.i(null, "--DRM_CHECK::getOriginalMimeType():: SecurityException E="+e);
                result = "";
            } catch (DrmException e) {
                e.printStackTrace();
                GpmLog.i(null, "--DRM_CHECK::getOriginalMimeType():: DrmException E="+e);
                result = "";
            }
        }

        return result;

    }

    /**
     * Returns false when DRM is disabled, the session is missing or a caught exception occurs;
     * otherwise it returns the session's answer for action 1.
     */
    public static boolean getForwardAvailable(Context context, String path) {
        boolean result = false;

        if (HUB_DEFINE.useDRM) {
            try {
                DrmContentSession drmContentSession = DrmManager.createContentSession(path, context);

                if (drmContentSession == null) {
                    GpmLog.i(null, "--DRM_CHECK:: getForwardAvailable():: drmContentSession == null");
                    result = false;
                } else {

                    result = drmContentSession.isActionSupported(1);

                    GpmLog.i(null, "--DRM_CHECK::getForwardAvailable():: forwardAvailable="+result+", filePath="+path);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                GpmLog.i(null, "--DRM_CHECK::getForwardAvailable():: SecurityException e="+e);
                result = false;
            } catch (DrmException e) {
                e.printStackTrace();
                GpmLog.i(null, "--DRM_CHECK::getForwardAvailable():: DrmException e="+e);
                result = false;
            }
        }

        return result;
    }

}
