/*
 * Stand-in for the phone maker's color helper (com.lge.sui.widget.util.SUIColorUtil), which this
 * host does not have: the picker's default palette of 13 colors.
 */
package com.lge.sui.widget.util;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;

public final class SUIColorUtil {
    public static ArrayList<Integer> getDefaultColorList() {
        return new ArrayList<Integer>(Arrays.asList(Color.BLACK, Color.DKGRAY, Color.GRAY,
                Color.LTGRAY, Color.WHITE, Color.RED, Color.rgb(255, 128, 0), Color.YELLOW,
                Color.GREEN, Color.CYAN, Color.BLUE, Color.rgb(128, 0, 255), Color.MAGENTA));
    }
}
