/*
 * Looks up the app widget IDs placed for the email widget provider and reports whether any exist.
 */
package com.lge.email.ui.widget.helper;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

public class WidgetUtil {
    private static final String WIDGET_PACKAGE_NAME = "com.lge.email";
    private static final ComponentName WIDGET_NAME = new ComponentName(
            WIDGET_PACKAGE_NAME, "com.lge.email.ui.widget.EmailWidgetProvider");

    public static int[] getEmailAppWidgetIds(Context context) {
        return AppWidgetManager.getInstance(context).getAppWidgetIds(WIDGET_NAME);
    }

    public static boolean existWidget(Context context) {
        int[] widgetIds = null;
        try {
            widgetIds = WidgetUtil.getEmailAppWidgetIds(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // An exception during the lookup is printed and treated as having no widgets, and a null
        // or empty array also gives false.
        return (widgetIds != null && widgetIds.length != 0);
    }

}
