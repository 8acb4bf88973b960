/*
 * Classifies the device screen by pixel resolution and physical diagonal, and converts dip values
 * to pixels. checkScreenSize stores its resolution class under "check_screen_size" in the shared
 * email preferences. setSplitViewMode later reads that value and combines it with the diagonal to
 * store "support_split_view". If checkScreenSize hasn't run, the default SCREEN_SIZE_NORMAL turns
 * split view off.
 */
package com.lge.email.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.lge.email.R;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

public class ScreenUtil {

    /**
     * Resolution classes returned and stored by checkScreenSize; setSplitViewMode compares them
     * numerically, so their order matters.
     */
    public static int SCREEN_BELOW_QVGA = -1;
    public static int SCREEN_SIZE_NORMAL = 0;
    public static int SCREEN_ABOVE_WVGA = 1;
    public static float TABLET_SIZE = 7.0f;
    public static double SCREEN_FIVE_INCH = 5.0;

    public static int changeDipToPx(Context context, int dpValue) {
        Resources r = context.getResources();
        int px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, r.getDisplayMetrics());
        return px;
    }

    /**
     * Diagonal in inches is sqrt((width/xdpi)^2 + (height/ydpi)^2): 1080 x 1920 pixels at 480 dpi
     * gives sqrt(2.25^2 + 4^2), about 4.59.
     */
    public static double getDeviceScreenSize(DisplayMetrics dm) {
        double devInch = 0.0f;
       
        devInch = Math.pow(dm.widthPixels / dm.xdpi, 2);
        devInch += Math.pow(dm.heightPixels / dm.ydpi, 2);
        devInch = Math.sqrt(devInch);
        LGEmailLog.v("[Check_SplitView] widthPixels : " + dm.widthPixels
                + ", heightPixels :" + dm.heightPixels);
        LGEmailLog.v("[Check_SplitView] xdpi : " + dm.xdpi + ", ydpi :"
                + dm.ydpi);
        LGEmailLog.v("[Check_SplitView] Device inch : " + devInch);
        return devInch;
    }

    /**
     * True when the diagonal exceeds screenSize minus 0.1: for 4.5 the threshold is 4.4, so a 4.45
     * inch screen counts as larger.
     */
    public static boolean isDeviceScreenIsLargerThanArgument(DisplayMetrics dm,
            double screenSize) {
        boolean isLarger = false;
        double deviceInch = getDeviceScreenSize(dm);
        double minThreshold = screenSize - 0.1;
        if (minThreshold < deviceInch) {
            isLarger = true;
        }
        LGEmailLog.v("[Check_SplitView] minThreshold : " + minThreshold
                + " / deviceInch : " + deviceInch);
        LGEmailLog.v("[Check_SplitView] isDeviceScreenIsLargerThanArgument : "
                + isLarger);
        return isLarger;
    }

    /**
     * Adds 1 to the truncated pixel value, so 10 dip at density 1.5 gives 15 + 1 = 16; uses the
     * application context from GlobalEnvironment.
     */
    public static int dipToInt(float dip) {
        return 1 + (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dip,
                GlobalEnvironment.getApplicationContext().getResources()
                        .getDisplayMetrics());
    }

    public static boolean isLandscape(Context context) {
        return Configuration.ORIENTATION_LANDSCAPE == context.getResources()
                .getConfiguration().orientation;
    }

    /**
     * Returns SCREEN_SIZE_NORMAL without storing anything when the activity, window manager or
     * display is missing. Real metrics give the full display size.
     */
    public static int checkScreenSize(Activity activity) {
        DisplayMetrics dm;
        int screeenSizeType = SCREEN_SIZE_NORMAL;
        if (activity != null) {
            dm = new DisplayMetrics();
            WindowManager wm = activity.getWindowManager();
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    display.getRealMetrics(dm);
                } else {
                    return screeenSizeType;
                }
            } else {
                return screeenSizeType;
            }
        } else {
            return screeenSizeType;
        }
        LGEmailLog.i("[Check_SplitView] check resolution / (width, height) = ("
                + dm.widthPixels + ", " + dm.heightPixels + ")");
        // Both orientations are tested, so 320 x 240 is below QVGA and 1920 x 1080 is above WVGA,
        // while 320 x 480 falls through to normal.
        if ((dm.widthPixels <= 240 && dm.heightPixels <= 320)
                || (dm.widthPixels <= 320 && dm.heightPixels <= 240)) {
            EmailCommonPreferences.getPreferences().setIntValue("check_screen_size",
                    SCREEN_BELOW_QVGA);
            screeenSizeType = SCREEN_BELOW_QVGA;
        } else if ((dm.widthPixels >= 480 && dm.heightPixels >= 800)
                || (dm.widthPixels >= 800 && dm.heightPixels >= 480)) {
            EmailCommonPreferences.getPreferences().setIntValue("check_screen_size",
                    SCREEN_ABOVE_WVGA);
            screeenSizeType = SCREEN_ABOVE_WVGA;
        } else {
            EmailCommonPreferences.getPreferences().setIntValue("check_screen_size",
                    SCREEN_SIZE_NORMAL);
            screeenSizeType = SCREEN_SIZE_NORMAL;
        }

        return screeenSizeType;
    }

    /**
     * Split view needs a stored class of at least SCREEN_ABOVE_WVGA and a diagonal over 4.4
     * inches. The activity and its window manager must be non-null, as nothing here checks them.
     */
    public static void setSplitViewMode(Activity activity) {

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        boolean isTabletSize = isDeviceScreenIsLargerThanArgument(dm, 4.5);
        int currentScreenType = EmailCommonPreferences.getPreferences()
                .getIntValue("check_screen_size", SCREEN_SIZE_NORMAL);
        boolean isNormalOrHigherResolution = (SCREEN_ABOVE_WVGA <= currentScreenType) ? true
                : false;
        boolean supportSplit = isNormalOrHigherResolution && isTabletSize;
        if (supportSplit) {
            LGEmailLog.i("[Check_SplitView] Support Split view");
            EmailCommonPreferences.getPreferences().setBooleanValue("support_split_view",
                    true);
        } else {
            LGEmailLog.i("[Check_SplitView] Not support Split view");
            EmailCommonPreferences.getPreferences().setBooleanValue("support_split_view",
                    false);
        }
    }
   
    /**
     * Caps the effect of font scaling at 110%: a 20 px dimension with fontScale 1.3 gives 20 / 1.3
     * * 1.1, about 16.9. Scales of 1.1 or less leave the dimension unchanged.
     */
    public static float getCustomActionbarTitleTextSize(Context mContext) {
        float titleFontSize = 0;
        Resources res = mContext.getResources();
        titleFontSize = res.getDimension(R.dimen.actionbar_title_textsize);

        Configuration config = res.getConfiguration();
        float fontScale = config.fontScale;
        if (fontScale > 1.1f) {
            titleFontSize = titleFontSize / fontScale * 1.1f;
            LGEmailLog.d("font size is limited to 110%");
        }
        return titleFontSize;
    }
    
    
    public static int getCurrentDisplayId(Context mContext) { 
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay(); 
        return display.getDisplayId();
    }

    /**
     * Id 0 is the platform's default display id.
     */
    public static boolean isDefaultDisplay(Context mContext) {
       int displayId = getCurrentDisplayId(mContext);
       if(displayId == 0) {
           return true;
       }else {
           return false;
       }
    }
}
