/*
 * A SwitchPreference that, on every bind, makes the Switch widgets in its row non-focusable and
 * non-clickable before the standard binding runs. After that the switch no longer takes focus or
 * clicks of its own.
 */
package com.lge.email.ui;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

public class SettingSwitchPreference extends SwitchPreference {

    public SettingSwitchPreference(Context context) {
        super(context, null);
    }
    public SettingSwitchPreference(Context context, AttributeSet attrs) {
          super(context, attrs);
    }
    public SettingSwitchPreference(Context context, AttributeSet attrs,
            int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    protected void onBindView(View view) {
        // The bound view is assumed to be a ViewGroup; any other view would make this cast throw.
        ViewGroup parent = (ViewGroup) view;
        disableSwitches(parent);

        super.onBindView(view);
    }

    /**
     * Searches the view tree depth-first. The break ends only the loop at the current level once a
     * Switch is found, so a Switch inside a sibling group at a higher level is still reached and
     * changed. A null parent is ignored.
     */
    private void disableSwitches(ViewGroup parent) {
        if (parent == null) return;
        int N = parent.getChildCount();
        for (int i=0;i<N;i++) {
            View v = parent.getChildAt(i);
            if (v instanceof Switch) {
                Switch sw = (Switch) v;
                sw.setFocusable(false);
                sw.setClickable(false);
                break;
            } else if (v instanceof ViewGroup) {
                disableSwitches((ViewGroup) v);
            }
        }
    }
}
