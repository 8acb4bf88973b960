/*
 * Tablet action bar of the global builds: the same bar as the AT&T one.
 */
package com.lge.email.ui.mailbox.actionbar.tablet;

import android.app.ActionBar;
import android.app.Activity;

public class ActionbarControllerTabletGlobal extends ActionbarControllerTabletATNT {
    public ActionbarControllerTabletGlobal(Activity activity, ActionBar actionBar, ActionBarControllerCallbackForTablet callback) {
        super(activity, actionBar, callback);
    }
}
