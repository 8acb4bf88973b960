/*
 * Fallback UI provider for permission notices: it names NoticeUIActivity as the activity to launch
 * and builds a widget view that shows a guide message and fires a caller-supplied PendingIntent
 * when tapped. It takes the app name and icon from the running application's own metadata. The
 * guide text depends on whether NoticeUIHelper reports any requested permission as force-denied,
 * and most other hooks return null or false.
 */
package com.lge.support.noticeui;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.lge.internal.R;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DefaultUiProvider implements AppWidgetUiProvider, GuideUiProvider {
    private static final long serialVersionUID = 1L;

    @Override
    public Class<? extends NoticeUIActivity> getNoticeUIActivity() {
        return NoticeUIActivity.class;
    }

    @Override
    public RemoteViews getRemoteViews(Context context, String[] permissions, PendingIntent pendingIntent, CharSequence guideMessage) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_no_permission);
        remoteViews.setOnClickPendingIntent(R.id.widget_no_permission, pendingIntent);
        remoteViews.setTextViewText(R.id.widget_no_permission_message, guideMessage);
        
        return remoteViews;
    }

    @Override
    public CharSequence getGuideMessageForAppWidget(Context context, String[] permissions) {
        boolean isAnyPermissionForceDenied = NoticeUIHelper.isAnyPermissionForceDenied(context, permissions);
        CharSequence guideMessage = null;
        
        // When no permission is force-denied the plain message is used; otherwise the variant that
        // points the user to Settings is shown.
        if (isAnyPermissionForceDenied == false) {
            guideMessage = context.getText(R.string.widget_no_permission_message);
        } else {
            guideMessage = context.getText(R.string.widget_no_permission_message_go_to_settings);
        }
        
        return guideMessage;
    }

    @Override
    public CharSequence getAppName(Context context, String[] permissions) {
        // Label and icon come from the ApplicationInfo of the context's package, so they describe
        // the app hosting this provider; the permissions argument is not used.
        return context.getApplicationInfo().loadLabel(context.getPackageManager());
    }

    @Override
    public Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    @Override
    public CharSequence getReasonForRequestingPermissions(Context context, String[] permissions) {
        return "<reason here>";
    }

    @Override
    public CharSequence getFullMessageForRequestingPermissions(Context context, String[] permissions) {
        return null;
    }

    @Override
    public CharSequence getDisabledFeatures(Context context, String[] permissions) {
        return null;
    }

    @Override
    public boolean isMandatoryPermission(String permission) {
        return false;
    }

    @Override
    public CharSequence getNoticeMessageForRequestingPermission(Context context, String permission) {
        return null;
    }
    
    private void writeObject(ObjectOutputStream out) {
        
    }
    
    private void readObject(ObjectInputStream in) {
        
    }
}
