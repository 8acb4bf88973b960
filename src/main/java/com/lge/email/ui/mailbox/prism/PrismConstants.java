/*
 * Fixed pixel bounds for splitting width between the middle and right panes.
 */
package com.lge.email.ui.mailbox.prism;

public class PrismConstants {
    public final static int RIGHT_PANE_MIN = 300; // 300px
    public final static int MIDDLE_PANE_MAX = 500; // 500px
}
