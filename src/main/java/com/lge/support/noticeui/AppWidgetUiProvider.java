/*
 * View an app widget shows in place of its content while permissions are missing.
 */
package com.lge.support.noticeui;

import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public interface AppWidgetUiProvider {
    RemoteViews getRemoteViews(Context context, String[] permissions, PendingIntent pendingIntent,
            CharSequence guideMessage);

    CharSequence getGuideMessageForAppWidget(Context context, String[] permissions);
}
