/*
 * Caches five list colors read from the resources of the given context. Each getter loads all five
 * on first use and returns the stored value afterwards, so resources are read at most once per
 * instance. The overlay and default text colors both come from overlay_white_color, so they are
 * always equal.
 */
package com.lge.email.ui;

import android.content.Context;

import com.lge.email.R;

public class ListTheme {
    private int overlayColor;
    private int defaultTextColor;
    private int blackColor;
    private int dateColor;
    private int readBackgroundColor;
    /**
     * Kept for the object's whole life, because reading the colors waits until the first getter
     * call.
     */
    private Context context;
    /**
     * False until loadColors runs. Nothing resets it, so later changes to the resources are not
     * seen by this instance.
     */
    private boolean loaded = false;

    public ListTheme(Context context) {
        this.context = context;
    }

    public int getOverlayColor() {
        if (!loaded) {
            loadColors();
        }

        return this.overlayColor;
    }

    public int getBlackColor() {
        if (!loaded) {
            loadColors();
        }

        return this.blackColor;
    }

    public int getReadBackgroundColor() {
        if (!loaded) {
            loadColors();
        }

        return this.readBackgroundColor;
    }

    public int getDateColor() {
        if (!loaded) {
            loadColors();
        }

        return this.dateColor;
    }

    public int getDefaultTextColor() {
        if (!loaded) {
            loadColors();
        }

        return this.defaultTextColor;
    }

    private void loadColors() {
        this.loaded = true;
        this.overlayColor = this.context.getResources().getColor(R.color.overlay_white_color);
        this.defaultTextColor = this.context.getResources().getColor(R.color.overlay_white_color);
        this.blackColor = this.context.getResources().getColor(R.color.overlay_black_color);
        this.dateColor = this.context.getResources().getColor(R.color.listitem_color_date);
        this.readBackgroundColor = this.context.getResources().getColor(
                R.color.overlay_list_listitem_background_read_color);
    }
}
