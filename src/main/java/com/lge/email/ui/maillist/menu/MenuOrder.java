/*
 * Picks which option menu resource the mail list inflates, based on three flags fixed at
 * construction. getMenuLayout checks orientation first. In landscape it picks the with-email
 * variant only when mail view is installed and split mode is on. Subclasses supply the resource
 * for each case.
 */
package com.lge.email.ui.maillist.menu;

import com.lge.email.log.LGEmailLog;

public abstract class MenuOrder {
    private boolean isPortrait = false;
    private boolean isSplitViewModeOnListView = false;
    private boolean isMailViewInstalled = false;

    /**
     * Used to determine which layout will be inflated when call {@link #getMenuLayout()}
     */
    MenuOrder(boolean isPortrait, boolean isSlipViewMode, boolean isMailViewInstalled) {
        this.isPortrait = isPortrait;
        this.isSplitViewModeOnListView = isSlipViewMode;
        this.isMailViewInstalled = isMailViewInstalled;
    }

    /**
     * Get the layout which must be inflated on the current screen.
     * 
     * @return The layout that must be inflated in this window
     */
    public int getMenuLayout() {
        int result = 0;
        if (isPortrait) {
            LGEmailLog.i("[ListOption] mail_list_option layout when portrait ");
            result = whenPortPrait();
        } else {
            // Both flags are needed. Landscape with only one of them, e.g. split mode on but mail
            // view not installed, falls to whenLandscapeWithoutEmail. Portrait ignores both flags.
            if (isMailViewInstalled && isSplitViewModeOnListView) {
                LGEmailLog.i("[ListOption] mail_list_option layout when land with email");
                result = whenLandscapeWithEmail();
            } else {
                LGEmailLog.i("[ListOption] (no email OR no split mode)] mail_list_option layout");
                result = whenLandscapeWithoutEmail();
            }
        }
        return result;
    }

    abstract int whenPortPrait();

    abstract int whenLandscapeWithEmail();

    abstract int whenLandscapeWithoutEmail();
}
