/*
 * Shared constants for the widget: a log tag, the refresh broadcast action, and the content URI
 * plus call method names used to query cover wallpaper data.
 */
package com.lge.email.ui.widget.helper;

/**
 * Common strings for Widgets
 */

public class Strings {
    public static final String WIDGET_TAG = "EMAIL_WIDGET";

    //Actions
    public static final String ACTION_WIDGET_REFRESH_CLICK = "com.lge.sizechangable.email.intent.action.WIDGET_REFRESH_START";

    //COVER WALLPAPER provider
    public static final String COVER_WALLPAPER_URI = "content://com.lge.secondlauncher.coverwallpaper";
    public static final String GET_COVER_WALLPAPER = "getCoverWallpaperPath";
    public static final String GET_COVER_TEXTCOLOR = "getAdaptiveTextColor";

}
