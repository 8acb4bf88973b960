/*
 * Callbacks the watchers use to redraw the email widgets and to mark them as updating or updated.
 */
package com.lge.email.ui.widget.controller;

import android.content.Context;

public interface IWidgetCtrl {
    public void updateWidgetView(Context context, int[] appWidgetIds);

    public boolean setWidgetUpdating(Context context, int[] appWidgetIds);

    public void setWidgetUpdated(Context context, int[] appWidgetIds);
}
