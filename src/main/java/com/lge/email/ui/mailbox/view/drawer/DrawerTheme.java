/*
 * Supplies the drawer's colors lazily. Each color getter reads its theme attribute on first use
 * and caches it, with -1 meaning "not read yet". Box and selected text colors come from
 * textColorPrimary and colorAccent, and the count color also comes from colorAccent. Both
 * background colors are fixed at 0, and the group height is read from resources on every call.
 */
package com.lge.email.ui.mailbox.view.drawer;

import android.content.Context;

import com.lge.email.R;
import com.lge.email.ui.ThemeUtil;

public class DrawerTheme {

    private Context mContext;

    /**
     * Because -1 is the sentinel, a theme color whose int value is -1 is read again on every call,
     * though the result is the same.
     */
    private static final int NOT_INITIALIZED = -1;
    private int mBoxTextColor = NOT_INITIALIZED;

    private int mBoxTextColorSelected = NOT_INITIALIZED;

    private int mBoxCurrentSelectedBGColor = NOT_INITIALIZED;

    private int mBoxBGColor = NOT_INITIALIZED;
    private int mBoxCountTextColor = NOT_INITIALIZED;

    public DrawerTheme(Context context) {
        mContext = context;
    }

    public int getBoxTextColor() {
        if (mBoxTextColor == NOT_INITIALIZED) {
            mBoxTextColor = ThemeUtil.getThemeColor(mContext, android.R.attr.textColorPrimary);
        }
        return mBoxTextColor;
    }

    public int getBoxSelectedTextColor() {
        if (mBoxTextColorSelected == NOT_INITIALIZED) {
            mBoxTextColorSelected = ThemeUtil.getThemeColor(mContext, android.R.attr.colorAccent);
        }
        return mBoxTextColorSelected;
    }

    public int getCurrentSelectedBoxBackgroundColor() {
        if (mBoxCurrentSelectedBGColor == NOT_INITIALIZED) {
            mBoxCurrentSelectedBGColor = 0;
        }
        return mBoxCurrentSelectedBGColor;
    }

    public int getBoxBackgroundColor() {
        if (mBoxBGColor == NOT_INITIALIZED) {
            mBoxBGColor = 0;
        }
        return mBoxBGColor;
    }

    public int getDrawerGroupHeight() {
        // This value is not cached and is read from resources each time.
        return mContext.getResources().getDimensionPixelSize(R.dimen.drawer_group_height);
    }

    public int getBoxCountTextColor() {
        if (mBoxCountTextColor == NOT_INITIALIZED) {
            mBoxCountTextColor = ThemeUtil.getThemeColor(mContext, android.R.attr.colorAccent);
        }
        return mBoxCountTextColor;
    }
}
