/*
 * Static theming helpers: set the app or setup-wizard theme, read one color attribute from the
 * current theme, and tint a checkbox's button drawable. After applying its theme, the wizard
 * variant also clears the light status-bar flag and sets the status-bar color.
 */
package com.lge.email.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.CheckBox;

import com.lge.email.R;

public class ThemeUtil {

    public static void applyTheme(Context context) {
        context.setTheme(34210242);
    }

    /**
     * Resolves one attribute id against the current theme and returns 0 when it holds no color.
     * The TypedArray is recycled before returning, as its contract requires.
     */
    public static int getThemeColor(Context context, int id) {
        int color = 0;
        int[] attrs = new int[] { id };
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
        color = ta.getColor(0, 0);
        ta.recycle();
        return color;
    }

    /**
     * Tinting happens unless a boolean resource in the com.lge package says false. When that
     * resource is absent (identifier 0), tinting still happens. mutate() keeps the tint from
     * reaching other views that share the same drawable state.
     */
    public static void tintCheckBox(Context context, CheckBox checkBox) {
        boolean useSettingsColor;
        int identifier = context.getResources()
                .getIdentifier("enable_checkbox_fill_with_tint_color",
                        "bool", "com.lge");
        if (identifier > 0) {
            useSettingsColor = context.getResources()
                    .getBoolean(identifier);
        } else {
            useSettingsColor = true;
        }
        if (!useSettingsColor) {
            return;
        }

        checkBox.getButtonDrawable()
            .mutate()
            .setTintList(context.getColorStateList(R.color.mail_list_checkbox_selector));
    }

    public static void applyWizardTheme(Activity activity) {
        activity.setTheme(R.style.DeviceSetupWizardTheme);

        // clear status bar light mode
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        activity.getWindow().setStatusBarColor(
                activity.getResources().getColor(R.color.startup_email_color));
    }

}
