/*
 * Stand-in for the phone maker's toggle button row (com.lge.sui.widget.control
 * .SUIToggleButtonGroup), which this host does not have: a horizontal layout of ToggleButtons.
 */
package com.lge.sui.widget.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SUIToggleButtonGroup extends LinearLayout {
    public SUIToggleButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
