/*
 * Supplies MenuOrder with the mail list option menu resources: the landscape variant only in the
 * with-email landscape case, and the standard menu in portrait and otherwise.
 */
package com.lge.email.ui.maillist.menu;

import com.lge.email.R;

public class MenuLayout extends MenuOrder {

    public MenuLayout(boolean isPortrait, boolean isSlipViewMode, boolean isMailViewInstalled) {
        super(isPortrait, isSlipViewMode, isMailViewInstalled);
    }

    @Override
    public int whenPortPrait() {
        return R.menu.mail_list_option;
    }

    @Override
    public int whenLandscapeWithEmail() {
        return R.menu.mail_list_option_land;
    }

    @Override
    public int whenLandscapeWithoutEmail() {
        return R.menu.mail_list_option;
    }
}
