/*
 * Static helpers the email app uses to inspect the device and adjust its own windows: build type
 * and log defaults, package and component state, free storage, text direction of the locale,
 * telephony and software-version properties, foreground status, managed-profile status and
 * navigation-bar layout. Most methods read a platform service or system property on each call and
 * keep no state. The exceptions are the log defaults written into SharedPrefDefaultValues at class
 * load and again by initializeLGEmailLog, and the public m_BatteryStatusLow flag. getAppState
 * feeds isInstalledPackage, getAvailableStorageSize feeds hasStorageFreeSpace, and
 * isEmailAddedToHideNavigationApps gates getNavigationBarHeight.
 */
package com.lge.email.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.StatFs;
import android.os.SystemProperties;
import android.os.UserManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lge.R;
import com.lge.email.data.Attachment;
import com.lge.email.data.DEFINE;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.SharedPrefDefaultValues;
import com.lge.email.log.LGEmailLog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class SystemUtil {
    public static final String TAG = "SystemUtil";
    public static final int EMAIL_IMMERSIVE_MODE = 1;
    /**
     * System UI visibility bits that setImmersiveMode always sets or clears together with
     * EMAIL_WINDOW_FLAGS_IMMERSIVE_MODE.
     */
    private static final int EMAIL_FLAGS_IMMERSIVE_MODE = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    /**
     * Free-byte limit for /data used by isLowMemory: 8 * 1024 = 8192 bytes.
     */
    private static final int MEM_THRESHOLD = 8 * 1024;
    public static boolean m_BatteryStatusLow = false;

    /**
     * Results of getAppState are 1 for enabled, 2 for disabled and 3 for not found; getAppState
     * never returns APP_STATE_UNKNOW.
     */
    public static final int APP_STATE_ENABLED = 1;
    public static final int APP_STATE_DISABLED = APP_STATE_ENABLED + 1;
    public static final int APP_NOT_FOUND = APP_STATE_DISABLED + 1;
    public static final int APP_STATE_UNKNOW = 0;

    /**
     * Prefix compared with an application's sourceDir in getAppState to decide whether it counts
     * as a system install.
     */
    public static final String SYSTEM_APP_PATH = "/system/";

    /**
     * Threshold for hasStorageFreeSpace: 12 * 1024 * 1024 = 12,582,912 bytes.
     */
    public static final int MINIMUM_STORAGE_FREE_SPACE = 12 * 1024 * 1024;

    /**
     * Settings.System key whose value is a list of package names separated by APPS_SEPARATOR, read
     * by isEmailAddedToHideNavigationApps.
     */
    public static final String ENABLE_HIDE_NAVIGATION_APPS = "enable_hide_navigation_apps";
    public static final char APPS_SEPARATOR = ':';

    /**
     * Mode values accepted by setImmersiveMode are 0 for auto, 1 for immersive and 2 for
     * non-immersive; any other value makes it return without touching the window.
     */
    public static final int EMAIL_NON_IMMERSIVE_MODE = 2;
    /**
     * Window layout flags applied and removed in step with EMAIL_FLAGS_IMMERSIVE_MODE.
     */
    private static final int EMAIL_WINDOW_FLAGS_IMMERSIVE_MODE = WindowManager.LayoutParams.FLAG_FULLSCREEN
            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
    public static final int EMAIL_IMMERSIVE_MODE_AUTO = 0;

    /**
     * Values returned by getCurrentRTLLocale; every language other than the four listed maps to
     * LANG_NON_RTL.
     */
    public enum RTL_LOCALES {
        LANG_ARABIC, LANG_FARSI, LANG_HEBREW, LANG_KURDISH, LANG_NON_RTL
    }

    /**
     * Default log settings depend on the build type
     */
    static {
        // Runs once when the class loads, so log defaults exist before any caller reaches
        // initializeLGEmailLog; user builds turn both logs off by default.
        if (isUserModeBuildType()) {
            SharedPrefDefaultValues.sDefaultLogEnableEas = false;
            SharedPrefDefaultValues.sDefaultLogEnableEmail = false;
        } else {
            SharedPrefDefaultValues.sDefaultLogEnableEas = true;
            SharedPrefDefaultValues.sDefaultLogEnableEmail = true;
        }
    }

    /**
     * initialize Logs
     */
    public static void initializeLGEmailLog() {

        // Writes the same defaults as the static initializer, so calling it again restores them
        // after other code has changed these fields.
        if (isUserModeBuildType()) {
            SharedPrefDefaultValues.sDefaultLogEnableEas = false;
            SharedPrefDefaultValues.sDefaultLogEnableEmail = false;
        } else {
            SharedPrefDefaultValues.sDefaultLogEnableEas = true;
            SharedPrefDefaultValues.sDefaultLogEnableEmail = true;
        }
    }

    public static boolean isQslideEnabled() {
        // Reads the flag from the system framework resources rather than the app's own, so the
        // result depends on the device configuration.
        return Resources.getSystem().getBoolean(R.bool.config_qslide_enable);
    }

    @SuppressWarnings("deprecation")
    public static void dumpHeapInfo(String tag) {
        // A null tag is replaced so the log lines show an empty bracket instead of the text null.
        if (tag == null) {
            tag = "";
        }
        // Dividing by 1048576 (1024 * 1024) converts bytes to megabytes; for example 52,428,800
        // bytes becomes 50.0.
        Double allocated = new Double(Debug.getNativeHeapAllocatedSize())
                / new Double((1048576));
        Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
        Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;

        Double jTotalMemoryMb = new Double(Runtime.getRuntime().totalMemory()) / new Double(1048576);
        Double jMaxMemoryMb = new Double(Runtime.getRuntime().maxMemory()) / new Double(1048576);
        Double jFreeMemoryMb = new Double(Runtime.getRuntime().freeMemory()) / new Double(1048576);

        // Fixes exactly two fraction digits, so 3.14159 prints as 3.14 and 2 prints as 2.00.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        LGEmailLog.d("********************************** MemoryInfo **********************************");
        LGEmailLog.d("[ " + tag + " ] native heap allocated => "
                + df.format(allocated.doubleValue()) + "MB of "
                + df.format(available.doubleValue()) + "MB (" + df.format(free.doubleValue())
                + "MB free)");
        LGEmailLog.d("[ " + tag + " ] memory allocated => " + df.format(jTotalMemoryMb) + "MB of "
                + df.format(jMaxMemoryMb) + "MB (" + df.format(jFreeMemoryMb) + "MB free)");
        LGEmailLog.d("********************************** MemoryInfo **********************************");
    }

    /**
     * An unknown package returns false. Otherwise true only when the enabled setting is exactly
     * COMPONENT_ENABLED_STATE_DISABLED_USER; other disabled states also return false.
     */
    public static boolean isApplicationDisabledByUser(Context context, String applicationName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(applicationName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        LGEmailLog.i("PackageName: " + applicationName + ", getApplicationEnabledSetting(): "
                + pm.getApplicationEnabledSetting(applicationName));
        boolean appDisabledByUser = applicationName != null
                && pm.getApplicationEnabledSetting(applicationName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
        if (appDisabledByUser) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps an outgoing intent to the package expected to handle it, going by action, then data URI
     * text, then MIME type. Returns null when there is no action and no extras, and also when no
     * branch matches. Because URI checks come before MIME checks, a VIEW intent for an http URI
     * with an audio type maps to the browser, not the music app.
     */
    public static String getBuiltinPackageName(Intent intent) {

        String actionName = intent.getAction();
        String uriString = intent.getDataString();
        String mimetype = intent.getType();
        LGEmailLog.i("action:" + actionName + ", uriString:" + uriString + ", type: " + mimetype);

        String packageName = null;
        // With no action, the only match is the task case; any other extras fall through to the
        // else branch, which logs and returns null.
        if (actionName == null) {
            Bundle extras = intent.getExtras();
            if (extras == null)
                return null;

            // Task requests are a special case
            if (extras.containsKey("openTask") || extras.containsKey("saveTask")) {
                return "com.lge.task";
            }
        }

        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(actionName)
                || MediaStore.ACTION_VIDEO_CAPTURE.equals(actionName)) {

            packageName = "com.lge.camera";
        } else if (Intent.ACTION_VIEW.equals(actionName)) {
            if (uriString != null) {
                if (uriString.contains("http://") || uriString.contains("https://")) {
                    packageName = "com.android.chrome";
                } else if (uriString.contains("geo:") || uriString.contains("maps.google.com")) {
                    packageName = "com.google.android.apps.maps";
                } else if (uriString.contains("com.android.calendar")) {
                    packageName = "com.android.calendar";
                } else if (mimetype != null) {

                    // This check is not chained to the ones below it, so a later match on audio,
                    // x-notebook or x-vcalendar would replace the mms result.
                    if (mimetype.equalsIgnoreCase("vnd.android-dir/mms-sms")) {
                        packageName = "com.android.mms";
                    }

                    if (mimetype.contains("audio")) {
                        packageName = "com.lge.music";
                    } else if (mimetype.contains("x-notebook")) {
                        packageName = "com.lge.Notebook";
                    } else if (mimetype.contains("x-vcalendar")) {
                        packageName = "com.android.calendar";

                    }
                }
            }
        } else if (Intent.ACTION_GET_CONTENT.equals(actionName)
                || "com.android.camera.action.CROP".equals(actionName)) {
            packageName = "com.android.gallery3d";
        } else if (Intent.ACTION_SENDTO.equals(actionName)) {
            if (uriString != null) {
                // Matching is by substring, so both sms: and smsto: URIs select this package, and
                // they are checked before mailto and xmpp.
                if (uriString.contains("sms")) {
                    packageName = "com.btb.ums";
                } else if (uriString.contains("mailto")) {
                    packageName = "com.lge.email";
                } else if (uriString.contains("xmpp")) {
                    packageName = "com.google.android.talk";
                }
            }
        } else {
            LGEmailLog.e("ContactsActivity action = " + actionName);
        }
        return packageName;
    }

    /**
     * Unlike StorageUtil.getAvailableStorageSize, this measures the path itself and accepts only
     * an existing directory; a null path, a plain file or a missing path returns -1. StatFs errors
     * are not caught here.
     */
    public static long getAvailableStorageSize(File path) {
        long availableBlocks = -1;

        if (path == null || (path.isDirectory() == false)) {
            return availableBlocks;
        }

        StatFs stat = new StatFs(path.getPath());

        long blockSize = stat.getBlockSize();
        long availableBlockCount = stat.getAvailableBlocks();
        availableBlocks = blockSize * availableBlockCount;
        return availableBlocks;
    }

    /**
     * A package counts as enabled when its enabled flag is set and either the device is not in
     * safe mode or the package is installed under /system/. In safe mode, therefore, an enabled
     * package installed elsewhere returns APP_STATE_DISABLED.
     */
    public static int getAppState(Context context, String targetPackageID) {
        PackageManager pm = context.getPackageManager();
        int state;
        try {
            ApplicationInfo info = pm.getApplicationInfo(targetPackageID, 0);
            if ((info.sourceDir.startsWith(SYSTEM_APP_PATH) || !pm.isSafeMode()) && info.enabled) {
                state = APP_STATE_ENABLED;
            } else {
                state = APP_STATE_DISABLED;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LGEmailLog.x(TAG + " [getAppState] NameNotFoundException");
            LGEmailLog.x(TAG + " [getAppState] " + e.getLocalizedMessage());
            state = APP_NOT_FOUND;
        }

        return state;
    }

    /**
     * True only for APP_STATE_ENABLED, so an installed but disabled package, or any non-system
     * package in safe mode, returns false.
     */
    public static boolean isInstalledPackage(Context context, String targetPackageID) {
        boolean isEnabled = false;

        int state = getAppState(context, targetPackageID);
        if (state == APP_STATE_ENABLED) {
            isEnabled = true;
        }

        return isEnabled;
    }

    /**
     * A SQLiteFullException counts as low memory straight away. An exception whose message
     * contains no transaction is active counts only if /data has under MEM_THRESHOLD bytes free;
     * every other SQLiteException returns false.
     */
    public static boolean isLowMemory(SQLiteException e) {
        if (e instanceof SQLiteFullException) {
            return true;
        } else if (e.getMessage().contains("no transaction is active")) {
            StatFs stat = new StatFs("/data");
            // The block count is cast to long before multiplying, so a large volume such as
            // 2,000,000 blocks of 4096 bytes does not wrap around int.
            if ((((long) stat.getAvailableBlocks()) * stat.getBlockSize()) < MEM_THRESHOLD) {
                return true;
            }
        }
        return false;
    }

    /**
     * An invalid path makes getAvailableStorageSize return -1, which is below the threshold, so
     * the answer is false.
     */
    public static boolean hasStorageFreeSpace(File path) {
        long availableStorageSize = getAvailableStorageSize(path);
        return availableStorageSize >= MINIMUM_STORAGE_FREE_SPACE;
    }

    public static boolean isRunningNMR1OrLater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return true;
        }
        return false;
    }

    /**
     * Accepts the same four language codes that getCurrentRTLLocale maps to its non-LANG_NON_RTL
     * values.
     */
    public static boolean isRTLLocale() {
        String language = Locale.getDefault().getLanguage();

        return (language != null && (language.equals("iw") || language.equals("ar")
                || language.equals("fa") || language.equals("ku")));
    }

    public static RTL_LOCALES getCurrentRTLLocale() {
        String language = Locale.getDefault().getLanguage();

        // Checks the codes in the order ar, fa, iw, ku; the first match wins, and any other code,
        // or null, gives LANG_NON_RTL.
        return language != null ? (language.equals("ar") ? RTL_LOCALES.LANG_ARABIC : (language
                .equals("fa") ? RTL_LOCALES.LANG_FARSI : (language.equals("iw") ? RTL_LOCALES.LANG_HEBREW
                        : (language.equals("ku") ? RTL_LOCALES.LANG_KURDISH
                                : RTL_LOCALES.LANG_NON_RTL))))
                : RTL_LOCALES.LANG_NON_RTL;
    }

    public static boolean isLTESupportedModel() {
        boolean isLTE = false;

        // An unset property reads as 0, which lies outside the range, so such devices report no
        // LTE.
        int TELEPHONY_DEFAULT_NETWORK = SystemProperties.getInt(
                "ro.telephony.default_network", 0);
        LGEmailLog.d("isLTESupportedModel " + "TELEPHONY_DEFAULT_NETWORK : "
                + TELEPHONY_DEFAULT_NETWORK);

        // Default network modes 8 to 12 are treated as LTE
        if (!(TELEPHONY_DEFAULT_NETWORK < 8 || TELEPHONY_DEFAULT_NETWORK > 12)) {
            isLTE = true;
        }
        return isLTE;
    }

    public static boolean is5GSupportedModel() {
        boolean is5G = true;

        return is5G;
    }

    /**
     * Parses the second and third characters of the short software version as an integer. Below 10
     * gives false, so 09 gives false and 12 gives true. A value too short to hold those
     * characters, or non-digits, throws, and the catch also returns false.
     */
    public static boolean isFFWVersionATT() {
        boolean isATTVersion = true;
        String version = "";

        String swVersion = SystemProperties.get("ro.vendor.lge.swversion_short");
        try {
            version = swVersion.substring(1, 3);
            if (Integer.parseInt(version) < 10) {
                isATTVersion = false;
            }
        } catch (Exception e) {
            LGEmailLog.e("Exception!! device version check = " + e.getMessage());
            isATTVersion = false;
        }

        return isATTVersion;
    }

    public static boolean isUserModeBuildType() {
        // Compared ignoring case, so any spelling of user counts as a user build.
        return SystemProperties.get("ro.build.type").equalsIgnoreCase("user");
    }

    /**
     * Toggles every receiver class listed in DEFINE.CLASSNAME_EMAIL_RECEIVER. Enabling writes only
     * when a receiver is not already explicitly enabled, while disabling always writes.
     * DONT_KILL_APP keeps the app process alive across the change, and a null context only logs.
     */
    public static void setEnableEmailReceiver(Context context, boolean enable) {
        if (context == null) {
            LGEmailLog.e("[setEnableEmailReceiver] context is NULL");
        } else {
            PackageManager packageManager = context.getPackageManager();
            String[] receiverClassNames = DEFINE.CLASSNAME_EMAIL_RECEIVER;
            int receiverCount = receiverClassNames.length;
            for (int i = 0; i < receiverCount; i++) {
                String receiverClassName = receiverClassNames[i];
                ComponentName componentName = new ComponentName(context, receiverClassName);
                if (enable) {
                    int pmValue = packageManager.getComponentEnabledSetting(componentName);
                    if (pmValue != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        packageManager.setComponentEnabledSetting(componentName,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP);
                    }
                    LGEmailLog.d("setEnableEmailReceiver pmValue: " + pmValue + "enable :" + enable);
                } else {
                    packageManager.setComponentEnabledSetting(
                            componentName,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                }
            }
        }
    }

    public static boolean isManagedProfile(Context context) {

        boolean isManagedProfile = false;
        try {
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            if (userManager == null) {
                LGEmailLog.e("[isManagedProfile] userManager is null... return");
                return isManagedProfile;
            }
            // Any failure here, including a missing user record, is caught below and reported as
            // not a managed profile.
            isManagedProfile = userManager.getUserInfo(userManager.getUserHandle())
                    .isManagedProfile();
        } catch (Exception e) {
            LGEmailLog.e("Exception!!! managed profile check : " + e.getMessage());
            e.printStackTrace();
            isManagedProfile = false;
        }

        LGEmailLog.d("[isManagedProfile] isManagedProfile : " + isManagedProfile);
        return isManagedProfile;
    }

    /**
     * Returns true only when a process marked IMPORTANCE_FOREGROUND has a name equal to the app's
     * package name, so a separately named process of the same app would not match. A null or empty
     * process list returns false.
     */
    public static boolean isEmailAppOnTop() {
        ActivityManager am = (ActivityManager) GlobalEnvironment.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();

        String className = GlobalEnvironment.getApplicationContext().getPackageName();

        if (processList == null || processList.isEmpty()) {
            LGEmailLog.d("[isEmailAppOnTop] Running process list null or empty. Result : false");
            return false;
        }

        for (final ActivityManager.RunningAppProcessInfo proces : processList) {
            if (proces.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (className.equals(proces.processName)) {
                    LGEmailLog.d("[isEmailAppOnTop] Email is on foreground. Result : TRUE");
                    return true;
                }
            }
        }
        LGEmailLog.d("[isEmailAppOnTop] Email is on background. Result : false");
        return false;
    }

    public static void setImmersiveMode(final Activity activity, int mode) {

        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View currentView = window.getDecorView();

        if (currentView == null) {
            return;
        }

        boolean isMultiWindowMode = activity.isInMultiWindowMode();

        int orientation = activity.getResources().getConfiguration().orientation;
        int currentSystemUiVisibility = currentView.getSystemUiVisibility();
        WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();

        LGEmailLog.d("immersive mode requested : mode = "
                + mode
                + ", isMultiWindowMode = "
                + isMultiWindowMode
                + ", orientation = "
                + orientation);

        // Multi-window mode strips both immersive flag sets whatever mode was requested.
        if (isMultiWindowMode) {
            // In multi-window mode, window always be occupied full screen.
            // we must removed above system setting.
            currentSystemUiVisibility &= ~(EMAIL_FLAGS_IMMERSIVE_MODE);
            localLayoutParams.flags &= ~(EMAIL_WINDOW_FLAGS_IMMERSIVE_MODE);
        } else {
            switch (mode) {

                case EMAIL_IMMERSIVE_MODE:
                    currentSystemUiVisibility |= EMAIL_FLAGS_IMMERSIVE_MODE;
                    localLayoutParams.flags |= EMAIL_WINDOW_FLAGS_IMMERSIVE_MODE;
                    break;

                case EMAIL_NON_IMMERSIVE_MODE:
                    currentSystemUiVisibility &= ~(EMAIL_FLAGS_IMMERSIVE_MODE);
                    localLayoutParams.flags &= ~(EMAIL_WINDOW_FLAGS_IMMERSIVE_MODE);
                    break;

                // Auto mode turns immersive on in landscape and off in every other orientation.
                case EMAIL_IMMERSIVE_MODE_AUTO:
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        currentSystemUiVisibility |= EMAIL_FLAGS_IMMERSIVE_MODE;
                        localLayoutParams.flags |= EMAIL_WINDOW_FLAGS_IMMERSIVE_MODE;
                    } else {
                        currentSystemUiVisibility &= ~(EMAIL_FLAGS_IMMERSIVE_MODE);
                        localLayoutParams.flags &= ~(EMAIL_WINDOW_FLAGS_IMMERSIVE_MODE);
                    }
                    break;

                default:
                    // Returning here skips both writes below, so an unknown mode leaves the window
                    // exactly as it was.
                    return;
            }
        }

        // The layout flags and the UI visibility bits were both changed above, and both are
        // written back so the window and its decor view stay in the same state.
        window.setAttributes(localLayoutParams);
        currentView.setSystemUiVisibility(currentSystemUiVisibility);
    }

    /**
     * Returns the larger of the real display width and height, i.e. the long side whatever the
     * rotation; for example a 1080 x 2340 display gives 2340.
     */
    public static int getRootViewHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);

        int rootViewWidth = metrics.widthPixels >= metrics.heightPixels ? metrics.widthPixels
                : metrics.heightPixels;

        LGEmailLog.d("[getRootViewHeight]" + rootViewWidth);
        return rootViewWidth;
    }

    /**
     * Reports 0 when this app is in the hide-navigation list. Otherwise it reads the framework
     * navigation_bar_height dimension, and 0 when that resource is absent.
     */
    public static int getNavigationBarHeight() {
        if (isEmailAddedToHideNavigationApps()) {
            return 0;
        }
        int height = 0;

        Resources resources = GlobalEnvironment.getApplicationContext().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = resources.getDimensionPixelOffset(resourceId);
        }

        return height;
    }

    public static boolean isSystemApp(Context context) {
        if (context == null) {
            LGEmailLog.e(" cntext is null ");
            return false;
        }
        boolean isSystemApp = false;
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getApplicationInfo();
            // A null ApplicationInfo is treated as a system app; an exception leaves the result
            // false.
            if (appInfo == null
                    || (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                isSystemApp = true;
            }
        } catch (Exception e) {
            LGEmailLog.e(" Unable to read appInfo " + e);
        }
        LGEmailLog.d("[isSystemApp] result : " + isSystemApp);
        return isSystemApp;
    }

    /**
     * Splits the setting on colons and looks for an entry exactly equal to this app's package
     * name; for a value of a.b:c.d, only a.b and c.d are compared. A missing setting gives false.
     */
    public static boolean isEmailAddedToHideNavigationApps() {
        Context context = GlobalEnvironment.getApplicationContext();
        String name = Settings.System.getString(context.getContentResolver(),
                SystemUtil.ENABLE_HIDE_NAVIGATION_APPS);
        if (name != null) {
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(
                    SystemUtil.APPS_SEPARATOR);
            splitter.setString(name);

            while (splitter.hasNext()) {
                String componentNameString = splitter.next();
                String packageName = context.getApplicationContext().getPackageName();
                if (componentNameString.equals(packageName)) {
                    LGEmailLog.d("[panelayout]---isEmailAddedToHideNavigationApps()= true");
                    return true;
                }
            }
            LGEmailLog.d("[panelayout]---isEmailAddedToHideNavigationApps()= false");
        }
        return false;
    }

    /**
     * All three conditions must hold: the APK MIME type, the apk extension (both ignoring case)
     * and permission to request installs. The last one is queried only when the first two pass.
     */
    public static boolean shouldBeShownInstallUnknownAppDialog(Context context, Attachment att) {
        String fileExtension = att.getExtension();
        return "application/vnd.android.package-archive".equalsIgnoreCase(att.getM_szMimeType())
                && "apk".equalsIgnoreCase(fileExtension)
                && context.getPackageManager().canRequestPackageInstalls();
    }

}
