/*
 * Chooses icons and the default notification sound for the mail UI. Account icons come from
 * matching substrings of the account domain, and sometimes its description, against known mail
 * hosts, and the result is a drawable or mipmap resource id. Attachment icons go from
 * getIconFromAttachment to getAppIcon, which finds a viewer activity, then to getActivityIcon, and
 * getEtcIcon is the fallback at each level. Every drawable is framed through PackageManagerEx. The
 * default ringtone is tried in order: a customised file named by a system property, operator
 * rules, a bundled file found by name, and finally the system default. Most helpers read the
 * application context from GlobalEnvironment, so it must be set before they are called.
 */
package com.lge.email.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.LauncherIcons;

import com.lge.android.emailcommon.internet.MimeUtility;
import com.lge.content.pm.PackageManagerEx;
import com.lge.email.R;
import com.lge.email.data.Attachment;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResourceUtil {
    /**
     * getEmailDefaultRingtone compares these file names case-insensitively with each notification
     * sound's file name. The second name replaces the first only on CRK devices.
     */
    static private final String EMAIL_DEFAULT_RINGTONE_FILENAME = "Email.ogg";
    static private final String EMAIL_DEFAULT_RINGTONE_FILENAME_CRICKET = "Cricket_Keyboard.ogg";
    /**
     * Used with PKG_NAME_CALENDAR to build the explicit component whose icon getTaskIcon returns
     * for text/calendar attachments.
     */
    public static final String CLASS_NAME_PORTACTIVITY = "com.android.calendar.tasks.activity.PortActivity";
    public static final String PKG_NAME_CALENDAR = "com.android.calendar";

    /**
     * Returns a drawable id for an account's list icon. The lowercased domain is tested first, in
     * branch order, so a domain that fits two groups gets the earlier one. Only when no domain
     * rule matches is the description compared, as a whole and ignoring case. Example:
     * "Mail.Outlook.com" becomes "mail.outlook.com", fails the exchange, gmail and yahoo tests,
     * then contains "outlook.", so the hotmail icon is returned. A null or empty input skips its
     * block, and if both are skipped the "others" icon is returned.
     */
    public static int getImageRes(String domain, String description) {
        LGEmailLog.v("Domain : " + domain + " Description : " + description);

        if (domain != null && domain.length() != 0) {
            domain = domain.toLowerCase();

            // The three exchange names must equal the whole domain, while "exchg" may appear
            // anywhere in it.
            if (domain.equals("ms exchange") || domain.equals("exchange")
                    || domain.equals("microsoft exchange")
                    || domain.contains("exchg")
                    || domain.contains("Microsoft Exchange")) {
                return R.drawable.accounts_list_msexchange;
            } else if (domain.contains("gmail.com") || domain.contains("googlemail.com")
                    || domain.contains("google.com")) {
                return R.drawable.accounts_list_gmail;
            } else if (domain.contains("yahoo.") || domain.contains("yahoo.com")
                    || domain.contains("rocketmail.") || domain.contains("ymail.")) {
                return R.drawable.accounts_list_yahoo;
            } else if (domain.contains("hotmail.") || domain.contains("live.")
                    || domain.contains("msn.") || domain.contains("outlook.")) {
                return R.drawable.accounts_list_hotmail;
            } else if (domain.contains("aol.") || domain.contains("aim.")) {
                return R.drawable.accounts_list_aol;
            } else if (domain.contains("verizon.")) {
                return R.drawable.accounts_list_verizon;
            }
        }

        // Reached only when the domain is empty or matched no rule, so a description match can
        // never override a domain match.
        if (description != null && description.length() != 0) {
            if (description.equalsIgnoreCase("Microsoft Exchange")) {
                return R.drawable.accounts_list_msexchange;
            } else if (description.equalsIgnoreCase("Verizon.net")
                    || description.equalsIgnoreCase("Verizon")) {
                return R.drawable.accounts_list_verizon;
            }
        }

        return R.drawable.accounts_list_others;
    }

    /**
     * Returns a mipmap foreground id for a home-screen shortcut. Only when
     * DeviceInfo.matchOperator("VZW") holds can the result differ from the "others" foreground.
     * EAS accounts then get the exchange icon whatever the domain, and other types go through the
     * domain substring tests. The domain is tested as given, without lowercasing, so the matching
     * is case-sensitive. mailaccount is read only on the VZW path.
     */
    public static int getShortcutImageRes(MailAccount mailaccount, String domain) {
        int icon_resource = R.mipmap.accounts_list_others_fg;
        LGEmailLog.d("Domain : " + domain);

        if (DeviceInfo.matchOperator("VZW")) {

            if (mailaccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                icon_resource = R.mipmap.accounts_list_msexchange_fg;

            } else {
                if (!TextUtils.isEmpty(domain)) {
                    if (domain.contains("gmail.com")
                            || domain.contains("googlemail.com")
                            || domain.contains("google.com")) {
                        icon_resource = R.mipmap.accounts_list_gmail_fg;

                    } else if (domain.contains("yahoo.com") || domain.contains("yahoo.")
                            || domain.contains("ymail.")
                            || domain.contains("rocketmail.com")) {
                        icon_resource = R.mipmap.accounts_list_yahoo_fg;

                    } else if (domain.contains("hotmail.") || domain.contains("live.")
                            || domain.contains("msn.") || domain.contains("outlook.")) {
                        icon_resource = R.mipmap.accounts_list_hotmail_fg;

                    } else if (domain.contains("aol.") || domain.contains("aim.")) {
                        icon_resource = R.mipmap.accounts_list_aol_fg;

                    } else if (domain.contains("verizon.")) {
                        icon_resource = R.mipmap.accounts_list_verizon_fg;
                    }
                }
            }

        }

        return icon_resource;
    }

    /**
     * Uses the same host rules as getShortcutImageRes but returns drawable ids and applies on
     * every operator. mailaccount must be non-null because its type is read first. An EAS account
     * never looks at the domain. An empty domain is logged and keeps the "others" icon.
     */
    public static int getShortcutListImageRes(MailAccount mailaccount, String domain) {
        int icon_resource = R.drawable.accounts_list_others;
        LGEmailLog.d(" getShortcutListImageRes >> Domain : " + domain);
        if (mailaccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
            icon_resource = R.drawable.accounts_list_msexchange;
        } else {
            if (TextUtils.isEmpty(domain)) {
                LGEmailLog.d("Empty.......What.....  Icon ?? ");
            } else {
                if (domain.contains("gmail.com")
                        || domain.contains("googlemail.com")
                        || domain.contains("google.com")) {
                    icon_resource = R.drawable.accounts_list_gmail;
                } else if (domain.contains("yahoo.com") || domain.contains("yahoo.")
                        || domain.contains("ymail.")
                        || domain.contains("rocketmail.com")) {
                    icon_resource = R.drawable.accounts_list_yahoo;
                } else if (domain.contains("hotmail.") || domain.contains("live.")
                        || domain.contains("msn.") || domain.contains("outlook.")) {
                    icon_resource = R.drawable.accounts_list_hotmail;
                } else if (domain.contains("aol.") || domain.contains("aim.")) {
                    icon_resource = R.drawable.accounts_list_aol;
                } else if (domain.contains("verizon.")) {
                    icon_resource = R.drawable.accounts_list_verizon;
                }
            }
        }
        return icon_resource;
    }

    /**
     * Returns the package's application icon. Any exception from the lookup, such as an
     * uninstalled package, is printed and gives null.
     */
    public static Drawable getPackageIcon(Context context, String packagename) {
        Drawable icon = null;
        PackageManager pm = context.getPackageManager();
        try {
            icon = pm.getApplicationIcon(packagename);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Uses a customised ringtone only when the property is non-empty and
     * getRingtoneNotificationUri finds both the file and its media row. Otherwise operator rules
     * apply. Uri.EMPTY, which the log calls silent, is a non-null result and differs from
     * returning null.
     */
    public static Uri getEmailDefaultRingtone() {
        Uri ringtoneUri = null;
        // Read custom ringtone from CUPSS
        String custEmailRingtone = SystemProperties.get("persist.product.lge.cust.emailringtone", "");
        LGEmailLog.d("[Email_Ringtone] :: custEmailRingtone = " + custEmailRingtone);
        if (custEmailRingtone != null && !"".equals(custEmailRingtone)) {
            Uri custRingtoneUri = getRingtoneNotificationUri(custEmailRingtone);
            if (custRingtoneUri != null) {
                return custRingtoneUri;
            }
        }
        if (DeviceInfo.matchOperator("SPR") || DeviceInfo.matchOperator("VZW")) {
            LGEmailLog.d("[Email_Ringtone] :: getEmailDefaultRingtone : silent");
            return Uri.EMPTY;
        } else if (DeviceInfo.matchOperator("TMO") && DeviceInfo.matchCountry("COM")) {
            ringtoneUri = getSystemDefaultRingtone();
            LGEmailLog.d("[Email_Ringtone] :: getSystemDefaultRingtone : DTAG(TMO/COM) ringtone Uri = " + ringtoneUri);
        } else {
            // Scans the notification sounds list for the bundled file. Each row's uri is built as
            // the URI column plus "/" plus the row id; for example a base uri B with id 12 gives
            // "B/12". The file name that FileUtil.getFileNameFromURI takes from that uri is then
            // compared.
            RingtoneManager manager = new RingtoneManager(GlobalEnvironment.getApplicationContext());
            manager.setType(RingtoneManager.TYPE_NOTIFICATION);
            Cursor cursor = null;
            try {
                cursor = manager.getCursor();
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            Uri uri = Uri.parse(cursor.getString(cursor
                                    .getColumnIndex(cursor.getColumnName(RingtoneManager.URI_COLUMN_INDEX)))
                                    + "/"
                                    + cursor.getString(cursor.getColumnIndex(cursor.getColumnName(RingtoneManager.ID_COLUMN_INDEX))));
                            String filename = FileUtil.getFileNameFromURI(uri);

                            // The comparison name is chosen again on every row, but it stays the
                            // same for the whole scan because it depends only on the operator.
                            String compareString = EMAIL_DEFAULT_RINGTONE_FILENAME;
                            if (DeviceInfo.matchOperator("CRK")) {
                                compareString = EMAIL_DEFAULT_RINGTONE_FILENAME_CRICKET;
                            }
                            if (compareString.equalsIgnoreCase(filename)) {
                                ringtoneUri = uri;
                                // The first matching row wins, so later sounds with the same name
                                // are ignored.
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LGEmailLog.e("Ringtone uri exception = " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Also covers an empty cursor or a scan with no matching file name.
            if (ringtoneUri == null) {
                ringtoneUri = getSystemDefaultRingtone();
                LGEmailLog.d("[Email_Ringtone] :: getSystemDefaultRingtone / Uri = " + ringtoneUri);
            } else {
                LGEmailLog.d("[Email_Ringtone] :: getEmailDefaultRingtone / Uri = " + ringtoneUri.toString());
            }
        }
        return ringtoneUri;
    }

    /**
     * Finds the named file first under the customisation root plus the notifications path, then
     * under /system. For example, name "a.ogg" with the default root checks
     * "/cust/media/audio/notifications/a.ogg" and then "/system/media/audio/notifications/a.ogg".
     * It then asks MediaStore for the row whose DATA column matches that absolute path and appends
     * the row's _ID to the content uri. Returns null when neither file exists or when no row can
     * be read.
     */
    public static Uri getRingtoneNotificationUri(String ringtoneName) {
        String PARTITION_CUST_ROOTDIR = "ro.vendor.lge.capp_cupss.rootdir";
        String PATH_NOTIFICATIONS = "/media/audio/notifications/";
        // "/cust" is used when the root-directory property is unset.
        String custRootDir = SystemProperties.get(PARTITION_CUST_ROOTDIR, "/cust");
        String custRingtonePath = custRootDir + PATH_NOTIFICATIONS;

        File file = new File(custRingtonePath + ringtoneName);
        if (!file.exists()) {
            LGEmailLog.d("[Email_Ringtone] :: getRingtoneNotificationUri : search ringtone " + ringtoneName + " in /SYSTEM partition");
            file = new File(File.separator + "system" + PATH_NOTIFICATIONS + ringtoneName);
            if (!file.exists()) {
                LGEmailLog.d("[Email_Ringtone] :: getRingtoneNotificationUri : ringtone not found");
                return null;
            }
        }

        String absPath = file.getAbsolutePath();
        Uri ringtoneUri = MediaStore.Audio.Media.getContentUriForPath(absPath);
        String[] idProjection = {MediaStore.Audio.AudioColumns._ID};
        Cursor cursor = null;
        Uri ringtoneNotificationUri = null;
        try {
            cursor = GlobalEnvironment.getApplicationContext().getContentResolver().query(
                    ringtoneUri, idProjection,
                    MediaStore.Audio.AudioColumns.DATA + " LIKE ?",
                    new String[]{absPath}, null);
            // The return value of moveToFirst is not checked. If the query finds no row, reading
            // the id throws, and the catch below turns that into null. A null cursor fails the
            // same way.
            cursor.moveToFirst();
            long soundId = cursor.getLong(cursor.getColumnIndex(idProjection[0]));
            ringtoneNotificationUri = Uri.withAppendedPath(ringtoneUri, Long.valueOf(soundId).toString());
        } catch (Exception e) {
            LGEmailLog.d("[Email_Ringtone] :: getRingtoneNotificationUri : exception:" + e.getMessage());
            ringtoneNotificationUri = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ringtoneNotificationUri;
    }

    /**
     * Maps Settings.System.DEFAULT_NOTIFICATION_URI to its ringtone type and returns the default
     * uri for that type.
     */
    public static Uri getSystemDefaultRingtone() {
        Uri retUri = null;
        retUri = RingtoneManager.getDefaultUri(
                RingtoneManager.getDefaultType(Settings.System.DEFAULT_NOTIFICATION_URI));
        LGEmailLog.d("getSystemDefaultRingtone Uri : " + retUri.toString());
        return retUri;
    }

    public static Drawable getIconFromAttachment(Activity activity, Attachment attachment, Uri uri) {
        Drawable drawable = null;

        if (activity == null || attachment == null) {
            return null;
        }

        String mimetype = attachment.getM_szMimeType();
        LGEmailLog.d("[attach_icon] getAttachmentAppIcon() mimeType" + mimetype);
        if (mimetype == null || attachment.getM_szFileFullPath() == null) {
            return null;
        }
        if (attachment.getM_szFileFullPath().endsWith(".eml")
                || attachment.getM_szDisplayName().endsWith(".eml")
                || MimeUtility.isEmlMimeType(attachment.getExtension(), mimetype)) {

            // return the Email app icon directly for eml.
            drawable = getPackageIconWithTheme(activity.getApplicationContext(),
                    "com.lge.email", null, -1, -1, -1);
            if (drawable == null) {
                drawable = getEtcIcon();
            }
        } else if ("text/calendar".equalsIgnoreCase(mimetype)) {
            try {
                drawable = getTaskIcon();
                if (drawable == null) {
                    drawable = getEtcIcon();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A null from getTaskIcon falls back to the etc icon, but an exception from it
                // instead asks for a viewer of text/calendar.
                drawable = getAppIcon(activity, mimetype, uri);
            }
        } else {
            if (mimetype.equals("*/*")
                    || mimetype.equalsIgnoreCase("application/vnd.oma.drm.content")) {
                // except for eml, if mime type is "*/*" or "application/vnd.oma.drm.content", show
                // etc icon
                drawable = getEtcIcon();
            } else {
                drawable = getAppIcon(activity, mimetype, uri);
            }
        }
        return drawable;
    }

    /**
     * Sends a VIEW intent with the uri and type to queryIntentActivities, limited to
     * default-category matches. It prefers the first match whose package has a default app set,
     * and otherwise takes the first match. If nothing matches or no icon loads, the etc icon is
     * returned. Returns null only when activity or mimetype is null.
     */
    public static Drawable getAppIcon(Activity activity, String mimetype, Uri uri) {
        Drawable drawable = null;

        if (activity == null || mimetype == null)
            return null;

        final PackageManager mPackageManager = activity.getPackageManager();

        Intent intent = null;
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimetype);

        List<ResolveInfo> matchActivities = mPackageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        ResolveInfo preferredInfo = null;
        // Stops at the first preferred match, so the order of the query results decides ties.
        for (ResolveInfo resolveInfo : matchActivities) {
            if (resolveInfo.activityInfo != null &&
                    isPreferredActivity(activity, resolveInfo.activityInfo.packageName)) {
                preferredInfo = resolveInfo;
                break;
            }
        }
        LGEmailLog.d("[attach_icon] getAppIcon() preferredInfo=" + preferredInfo);
        if (matchActivities.size() > 0) {
            ResolveInfo resolveInfo = preferredInfo;
            if (resolveInfo == null) {
                resolveInfo = matchActivities.get(0);
            }
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                drawable = getActivityIcon(resolveInfo);
            }
        }

        if (drawable == null) {
            drawable = getEtcIcon();
        }
        return drawable;
    }

    /**
     * Returns true when the package has at least one preferred activity of any kind. The filters
     * that getPreferredActivities fills are never examined, so a default set for an unrelated data
     * type also counts.
     */
    private static boolean isPreferredActivity(Activity activity, String pkgName) {
        final PackageManager mPackageManager = activity.getPackageManager();

        ArrayList<IntentFilter> filters = new ArrayList<IntentFilter>();
        filters.clear();
        List<ComponentName> activities = new ArrayList<ComponentName>();
        mPackageManager.getPreferredActivities(filters, activities, pkgName);
        LGEmailLog.d("[attach_icon] isPreferredActivity() size=" + activities.size());
        boolean isPreferredActivity = (activities.size() > 0)
                ? true
                : false;
        return isPreferredActivity;
    }

    /**
     * The generic attachment icon: ic_attach_file framed under this app's package name and that
     * same resource id.
     */
    public static Drawable getEtcIcon() {
        Context context = GlobalEnvironment.getApplicationContext();
        return getAppIconWithFrameTheme(context.getDrawable(R.drawable.ic_attach_file), "com.lge.email",
                R.drawable.ic_attach_file);
    }

    /**
     * Loads the icon id that the ResolveInfo reports from the owning application's resources and
     * frames it under the activity's package. An id of 0 means no icon resource, so the framed,
     * unbadged application icon is used instead. A missing package is logged, and any null result
     * becomes the etc icon.
     */
    private static Drawable getActivityIcon(ResolveInfo activityResInfo) {
        Drawable icon = null;
        try {
            Context context = GlobalEnvironment.getApplicationContext();
            final PackageManager packageManager = context.getPackageManager();
            final ActivityInfo activityInfo = activityResInfo.activityInfo;
            Resources res = packageManager.getResourcesForApplication(activityInfo.applicationInfo);
            final int iconId = activityResInfo.getIconResource();
            if (iconId != 0) {
                Drawable res_icon = res.getDrawable(iconId, null);
                icon = getAppIconWithFrameTheme(res_icon, activityInfo.packageName,
                        iconId);
            } else {
                icon = PackageManagerEx.getDefault()
                        .loadUnbadgedFramedIcon(context, activityInfo.applicationInfo,
                                activityInfo.applicationInfo);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LGEmailLog.e("PackageManager.NameNotFoundException", e);
        }
        if (icon == null) {
            icon = getEtcIcon();
        }
        return icon;
    }

    /**
     * Resolves the explicit calendar component. When it is not installed, the query is empty and
     * null is returned, so the caller must supply its own fallback.
     */
    public static Drawable getTaskIcon() {
        Context context = GlobalEnvironment.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setPackage(PKG_NAME_CALENDAR);
        intent.setComponent(new ComponentName(PKG_NAME_CALENDAR, CLASS_NAME_PORTACTIVITY));
        PackageManager pm = context.getPackageManager();

        List<ResolveInfo> matchActivities = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        Drawable drawable = null;
        if (matchActivities.size() > 0) {
            ResolveInfo resolveInfo = matchActivities.get(0);
            drawable = getActivityIcon(resolveInfo);
        }
        return drawable;
    }

    /**
     * Frames the drawable with the icon-frame theme from PackageManagerEx, using the application
     * context. pkgName and iconResId are passed along with the drawable.
     */
    public static Drawable getAppIconWithFrameTheme(Drawable icon, String pkgName,
            int iconResId) {
        Context context = GlobalEnvironment.getApplicationContext();
        return PackageManagerEx.getDefault()
                .getIconDrawableAsIconFrameTheme(context, icon, pkgName, iconResId);
    }

    /**
     * Picks the icon in this order. When pkgName is set and icon is null, it loads pkgName's
     * framed application icon. Otherwise it uses icon as given, even if that is null. If the
     * result is still null and all three ids differ from -1, it builds an adaptive icon from the
     * defaultIcon background and defaultIconForeground and frames it under this app's package.
     * Every path ends in the shadow wrapper.
     */
    public static Drawable getPackageIconWithTheme(Context context, String pkgName,
            Drawable icon, int defaultIcon, int defaultIconForeground, int iconResId) {
        Drawable drawable = null;
        if (pkgName != null && icon == null) {
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = context.getPackageManager()
                        .getApplicationInfo(pkgName, 0);
                drawable = PackageManagerEx.getDefault()
                        .loadUnbadgedFramedIcon(context, applicationInfo, applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                LGEmailLog.e("PackageManager.NameNotFoundException", e);
            }
        } else {
            drawable = icon;
        }
        // -1 in any of the three ids means no fallback resource, so the drawable may stay null.
        if (drawable == null && defaultIcon != -1 && defaultIconForeground != -1
                && iconResId != -1) {
            AdaptiveIconDrawable adaptiveIcon = new AdaptiveIconDrawable(
                    context.getResources().getDrawable(defaultIcon),
                    context.getResources().getDrawable(defaultIconForeground));
            drawable = PackageManagerEx.getDefault().getIconDrawableAsIconFrameTheme(
                    context, adaptiveIcon, context.getPackageName(), iconResId);
        }
        return getPackageIconWithShadow(drawable);
    }

    /**
     * Creates a new LauncherIcons on every call and returns the drawable wrapped with its launcher
     * shadow.
     */
    public static Drawable getPackageIconWithShadow(Drawable drawable) {
        Context context = GlobalEnvironment.getApplicationContext();
        return new LauncherIcons(context).wrapIconDrawableWithShadow(drawable);
    }
}
