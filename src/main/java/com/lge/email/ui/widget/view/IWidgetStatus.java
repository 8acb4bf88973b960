/*
 * Lets the widget footer ask whether a mail sync is currently running.
 */
package com.lge.email.ui.widget.view;

public interface IWidgetStatus {
    boolean isSyncing();
}
