/*
 * Shared pane position indexes 0 to 2, the default slide length in milliseconds, and an animation
 * switch.
 */
package com.lge.email.ui.mailbox.tablet.util;

public class TabletConstants {
    public static final int POS_FIRST = 0;
    public static final int POS_SECOND = 1;
    public static final int POS_THRID = 2;

    public static final int SLIDE_DURATION_MS_DEF = 300;
    public static final boolean ENABLE_ANIM = false;
}
