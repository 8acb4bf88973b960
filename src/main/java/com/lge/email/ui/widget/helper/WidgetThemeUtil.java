/*
 * Chooses the drawable and color resource IDs a widget uses, picking dark or light text from the
 * background choice, the transparency and the brightness of the current wallpaper. Both
 * constructors go through initTheme, and setTheme repeats the same steps: set the background,
 * decide isTextColorDark in setTextMode, then fill the public resource fields in setValues.
 * Callers read those fields afterward. Wallpaper brightness is computed at construction and
 * refreshed only by updateWallpaperInfo. On the default display it comes from WallpaperManagerEx,
 * and on other displays from the cover wallpaper provider.
 */
package com.lge.email.ui.widget.helper;

import android.app.WallpaperManagerEx;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.lge.email.R;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.ScreenUtil;

/**
 * Theme management of widgets.
 */

public class WidgetThemeUtil {
    /**
     * Resource IDs for header elements. Like the other public resource fields, setValues
     * overwrites them all together, so callers must re-read them after setTheme.
     */
    public int txtColorTitle;
    public int txtColorSubtitle;
    public int iconCompose;
    public int iconSetting;
    public int bgColorTitleDivider;

    public int txtColorUpdateUpdating;
    public int iconRefresh;

    public int txtColorNoAccount;
    public int txtColorEmpty;

    public int bgListItemRead;
    public int bgColorListDivider;
    public int iconAttach;
    public int iconPriorityHigh;
    public int iconPriorityLow;
    public int txtColorSender;
    public int txtColorSenderRead;
    public int txtColorTimeStamp;
    public int txtColorTimeStampRead;
    public int txtColorSubject;
    public int txtColorSubjectRead;
    public int txtColorBody;
    public int txtColorBodyRead;

    /**
     * Drawable ID of the widget background, chosen only from the white/black setting and
     * independent of text mode.
     */
    public int background;
    /**
     * Cached wallpaper brightness; it stays stale until updateWallpaperInfo runs.
     */
    private boolean isBrightWallpaper;
    private boolean isWhiteBackground;
    private boolean isTextColorDark;
    /**
     * Transparency setting compared against ADAPTIVE_THRESHOLD; at that value or above, the text
     * follows the wallpaper instead of the background.
     */
    private int mTransparency;

    /* values to determine a background color */
    private final int ADAPTIVE_THRESHOLD = 50;
    /**
     * Largest perceived brightness, on the 0 to 255 scale computed in isTextColorDark, that still
     * counts as a dark color.
     */
    private final int ADAPTIVE_TEXTCOLOR_THRESHOLD = 190; // 0 ~ 255

    /**
     * Reads per-widget preferences whose keys end with the widget ID. The defaults are a white
     * background and transparency 0, so a widget with no saved settings gets dark text on white.
     */
    public WidgetThemeUtil(int widgetId) {
        /*
         * There is a background white in the widget in the initial installation
         */
        boolean isWhiteBg = EmailCommonPreferences.getPreferences().getBooleanValue(
                "widget_background_white" + widgetId, true);
        int transparency = EmailCommonPreferences.getPreferences().getIntValue(
                "widget_transparency" + widgetId, 0);
        initTheme(isWhiteBg, transparency);
    }

    public WidgetThemeUtil(boolean isWhiteBackground, int transparency) {
        initTheme(isWhiteBackground, transparency);
    }

    /**
     * Order matters: isBrightWallpaper must be set before setTextMode reads it, and setTextMode
     * must run before setValues, which reads isTextColorDark.
     */
    private void initTheme(boolean isWhiteBackground, int transparency) {
        this.isWhiteBackground = isWhiteBackground;
        this.mTransparency = transparency;
        this.isBrightWallpaper = isBrightWallPaper();
        setBackground();
        setTextMode();
        setValues();
    }

    /**
     * Updates the background and the text colors of the widget theme.
     *
     * @param isWhiteBackground
     * @param mTransparency
     */
    public void setTheme(boolean isWhiteBackground, int mTransparency) {
        // The background drawable is reassigned only when the white/black choice changes. Text
        // mode and resources are always recomputed, since the new transparency may cross the
        // threshold. Wallpaper brightness is not re-read here.
        if (this.isWhiteBackground != isWhiteBackground) {
            this.isWhiteBackground = isWhiteBackground;
            setBackground();
        }
        this.mTransparency = mTransparency;
        setTextMode();
        setValues();
    }

    /**
     * Updates only the cached brightness; the text mode and resource fields change only on the
     * next setTheme call.
     */
    public void updateWallpaperInfo() {
        isBrightWallpaper = isBrightWallPaper();
    }

    /**
     * Mostly transparent widgets follow the wallpaper, others the background.
     */
    private void setTextMode() {
        // Example: transparency 80 with a bright wallpaper gives dark text even on a black
        // background. Transparency 20 on a white background gives dark text whatever the wallpaper
        // is.
        if (mTransparency >= ADAPTIVE_THRESHOLD) {
            isTextColorDark = isBrightWallpaper;
        } else {
            isTextColorDark = isWhiteBackground;
        }
    }

    /**
     * A stroke is requested exactly when the text is light.
     */
    public boolean needStroke() {
        return !isTextColorDark;
    }

    /**
     * background
     */
    private void setBackground() {
        if (isWhiteBackground) {
            background = R.drawable.lg_email_bg;
        } else {
            background = R.drawable.lg_email_bg_black;
        }

    }

    private void setValues() {
        // Dark text takes the resource set built by setWhiteAdaptiveColor, and light text the set
        // from setBlackAdaptiveColor.
        if (isTextColorDark) {
            setWhiteAdaptiveColor();
        } else {
            setBlackAdaptiveColor();
        }
    }

    /**
     * Resources for dark text on a bright background.
     */
    private void setWhiteAdaptiveColor() {
        // Header
        txtColorTitle = R.color.widget_email_title1_color;
        txtColorSubtitle = R.color.widget_email_title2_color;
        iconCompose = R.drawable.img_small_add;
        iconSetting = R.drawable.img_small_setting;
        bgColorTitleDivider = R.color.widget_divider_color;

        // Status
        txtColorUpdateUpdating = R.color.widget_email_update_color;
        iconRefresh = R.drawable.img_small_refresh;

        // ListView - Empty and No Account
        txtColorNoAccount = R.color.widget_email_inbox_noaccount_and_noemails_color;
        txtColorEmpty = R.color.widget_email_inbox_noaccount_and_noemails_color;

        // ListView - Item
        bgListItemRead = R.drawable.widget_read_mail_bg;
        bgColorListDivider = R.color.widget_divider_color;
        iconAttach = R.drawable.img_small_attachment_widget;
        iconPriorityHigh = R.drawable.img_small_priority_high;
        iconPriorityLow = R.drawable.img_small_priority_low;
        txtColorSender = R.color.widget_email_inbox_from_new_color;
        txtColorSenderRead = R.color.widget_email_inbox_from_read_color;
        txtColorTimeStamp = R.color.widget_email_inbox_date_new_color;
        txtColorTimeStampRead = R.color.widget_email_inbox_date_read_color;
        txtColorSubject = R.color.widget_email_inbox_title_new_color;
        txtColorSubjectRead = R.color.widget_email_inbox_title_read_color;
        txtColorBody = R.color.widget_email_inbox_contents_new_color;
        txtColorBodyRead = R.color.widget_email_inbox_contents_read_color;
    }

    /**
     * Resources for light text on a dark background.
     */
    private void setBlackAdaptiveColor() {
        // Header
        txtColorTitle = R.color.widget_email_title1_color_black;
        txtColorSubtitle = R.color.widget_email_title2_color_black;
        iconCompose = R.drawable.img_small_add_black;
        iconSetting = R.drawable.img_small_setting_black;
        bgColorTitleDivider = R.color.widget_divider_color_black;

        // Status
        txtColorUpdateUpdating = R.color.widget_email_update_color_black;
        iconRefresh = R.drawable.img_small_refresh_black;

        // ListView - Empty and No Account
        txtColorNoAccount = R.color.widget_email_inbox_noaccount_and_noemails_color_black;
        txtColorEmpty = R.color.widget_email_inbox_noaccount_and_noemails_color_black;

        // ListView - Item
        bgListItemRead = R.drawable.widget_read_mail_bg_black;
        bgColorListDivider = R.color.widget_divider_color_black;
        iconAttach = R.drawable.img_small_attachment_black;
        iconPriorityHigh = R.drawable.img_small_priority_high_black;
        iconPriorityLow = R.drawable.img_small_priority_low_black;
        txtColorSender = R.color.widget_email_inbox_from_new_color_black;
        txtColorSenderRead = R.color.widget_email_inbox_from_read_color_black;
        txtColorTimeStamp = R.color.widget_email_inbox_date_new_color_black;
        txtColorTimeStampRead = R.color.widget_email_inbox_date_read_color_black;
        txtColorSubject = R.color.widget_email_inbox_title_new_color_black;
        txtColorSubjectRead = R.color.widget_email_inbox_title_read_color_black;
        txtColorBody = R.color.widget_email_inbox_contents_new_color_black;
        txtColorBodyRead = R.color.widget_email_inbox_contents_read_color_black;
    }

    /**
     * Check whether the current wallpaper is bright or not.
     *
     * @return brightWallpaper
     */
    private boolean isBrightWallPaper() {
        // Starts as false, so a live wallpaper, a null manager or a missing resource all report a
        // non-bright wallpaper.
        boolean brightWallpaper = false;
        Context context = GlobalEnvironment.getApplicationContext();
        boolean isDefaultDisplay = ScreenUtil.isDefaultDisplay(context);
        // Displays other than the default one take their brightness from the cover wallpaper
        // provider.
        if (!isDefaultDisplay) {
            brightWallpaper = isBrightWallPaperForCover(context);
        } else {
            WallpaperManagerEx wallpaperManagerEx = WallpaperManagerEx.getInstance(context);

            if (wallpaperManagerEx == null) {
                LGEmailLog.d("[WidgetTheme] wallpaperManager is null");
            } else {
                /*
                 * In case of Livewallpaper Mode, getWallpaperinfo returns not
                 * null value
                 */
                if (wallpaperManagerEx.getWallpaperInfo() != null) {
                    // A live wallpaper leaves brightWallpaper false, so text following the
                    // wallpaper is light.
                    LGEmailLog.d("[WidgetTheme] LiveWallpapaerMode");
                } else {
                    /*
                     * Text color suggested for the current wallpaper, 0 if none.
                     */
                    int textColorForWallpaper = wallpaperManagerEx
                            .getTextColorForCurrentWallpaper();
                    // With no suggested color, brightness is derived from the platform's basic
                    // text color through isTextColorDark. A missing resource is logged and leaves
                    // the result false.
                    if (textColorForWallpaper == 0) {
                        try {
                            LGEmailLog.d("[WidgetTheme] textColorForWallpaper is 0");
                            /*
                             * Fall back to the basic widget text color of the platform
                             */
                            int transparentColor = context.getColor(context
                                    .getResources()
                                    .getIdentifier("transparent_bg_widget_text_basic_color",
                                            "color", "com.lge"));
                            if (isTextColorDark(transparentColor)) {
                                brightWallpaper = true;
                            }
                        } catch (Resources.NotFoundException notFoundException) {
                            LGEmailLog.w("[WidgetTheme] Resources.NotFoundException"
                                    + notFoundException.getMessage());
                        }
                    } else {
                        try {
                            // The wallpaper counts as bright only when its suggested color equals
                            // the platform's dark widget text color exactly. Any other value,
                            // including another dark shade, counts as not bright.
                            int textColorDrak = context.getColor(context
                                    .getResources()
                                    .getIdentifier("widget_text_color_dark", "color", "com.lge"));
                            if (textColorForWallpaper == textColorDrak) {
                                brightWallpaper = true;
                            }
                        } catch (Resources.NotFoundException notFoundException) {
                            LGEmailLog.w("[WidgetTheme] Resources.NotFoundException"
                                    + notFoundException.getMessage());
                        }
                    }
                }
            }
        }
        return brightWallpaper;
    }

    private boolean isBrightWallPaperForCover(Context context) {
        int textColor = 0;
        Bundle result;
        try {
            // Any exception from the provider call, including a null Bundle, is logged and leaves
            // textColor at 0.
            result = context.getContentResolver().call(
                    Uri.parse(Strings.COVER_WALLPAPER_URI), Strings.GET_COVER_TEXTCOLOR, null,
                    null);
            textColor = result.getInt(Strings.GET_COVER_TEXTCOLOR);
        } catch (Exception e) {
            LGEmailLog.w("[WidgetTheme] Exception : " + e.getMessage());
            e.printStackTrace();
        }

        // A color of 0 has zero brightness and counts as dark, so a failed query reports a bright
        // cover wallpaper.
        return isTextColorDark(textColor);
    }

    /**
     * Determines if the font color is dark from its perceived brightness.
     *
     * @param textColor
     * @return true if the brightness is at most the threshold
     */
    private boolean isTextColorDark(final int textColor) {
        boolean result = false;
        // Weights of 299, 587 and 114 per thousand give a perceived brightness from 0 to 255. For
        // example, white (255,255,255) gives 255 and is not dark, while gray (128,128,128) gives
        // 128 and is dark.
        final int redValue = Color.red(textColor) * 299;
        final int greenValue = Color.green(textColor) * 587;
        final int blueValue = Color.blue(textColor) * 114;
        // The largest sum is 255000, which fits in an int, and the integer division truncates
        // toward zero.
        final int adaptiveColorValue = (redValue + greenValue + blueValue) / 1000;
        /*
         * Brightness 0 ~ 190 counts as dark.
         */
        if (adaptiveColorValue <= ADAPTIVE_TEXTCOLOR_THRESHOLD) {
            result = true;
        }
        return result;
    }
}
