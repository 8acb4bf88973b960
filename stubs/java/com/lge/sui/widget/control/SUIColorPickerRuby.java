/*
 * Stand-in for the phone maker's color picker (com.lge.sui.widget.control.SUIColorPickerRuby),
 * which this host does not have: a row of swatches, the default palette plus one custom color;
 * tapping one checks it and reports its color.
 */
package com.lge.sui.widget.control;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lge.sui.widget.util.SUIColorUtil;

import java.util.ArrayList;

public class SUIColorPickerRuby extends LinearLayout {
    public interface OnColorChangedListener {
        void onColorChanged(int newColor);
    }

    private final ArrayList<Integer> mColors = SUIColorUtil.getDefaultColorList();
    private final OnColorChangedListener mListener;

    public SUIColorPickerRuby(Context context, OnColorChangedListener listener) {
        super(context);
        mListener = listener;
        mColors.add(0xff000000);
        for (int i = 0; i < mColors.size(); i++) {
            final int index = i;
            View swatch = new View(context);
            swatch.setBackgroundColor(mColors.get(i));
            swatch.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    setInitialCheckedColor(index);
                    if (mListener != null) {
                        mListener.onColorChanged(mColors.get(index));
                    }
                }
            });
            addView(swatch, new LayoutParams(0, 48, 1f));
        }
    }

    /** Checks the swatch at index; the last index is the custom color. */
    public void setInitialCheckedColor(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    /** Sets the custom color. */
    public void setColorToHSBColorSpace(int color, boolean notify) {
        int custom = mColors.size() - 1;
        mColors.set(custom, color);
        getChildAt(custom).setBackgroundColor(color);
        if (notify && mListener != null) {
            mListener.onColorChanged(color);
        }
    }
}
