/*
 * Dialog fragment that shows the SUI color picker preloaded with the current font color and
 * reports the chosen color back. The caller passes the current color as an "rgb(r, g, b)" string
 * through setCurrentFontColor. onCreateDialog parses that string and matches it against the SUI
 * default palette, then pre-checks the matching swatch or falls back to the custom slot. The
 * picker's change listener keeps the latest color, and the Set button sends it with the dialog's
 * tag to OnColorSelectedListener. Dismissal is reported through OnColorPickerDismissListener.
 */
package com.lge.email.richtextengine.colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.sui.widget.control.SUIColorPickerRuby;
import com.lge.sui.widget.dialog.SUIColorPickerDialogRuby;
import com.lge.sui.widget.util.SUIColorUtil;

import java.util.ArrayList;

public class ColorPickerDialog extends DialogFragment {

    /**
     * Returned by getSelectedIndex when the current color is not in the default palette or the
     * palette can't be loaded; the picker then gets the exact color in HSB space.
     */
    public static final int CUSTOM_COLOR_INDEX = 13;

    private static final String EXTRA_COLOR_PICKER_TAG = "extraColorPickerTag";

    private OnColorPickerDismissListener mDismissListener;

    private int mUpdatedColorValue;

    public static final String DLG_TEXT_COLOR_PICKER = "toolbar_text_color_picker";

    private SUIColorPickerDialogRuby mDialog;

    /**
     * Factory used instead of the constructor; the tag is kept in a field, not in fragment
     * arguments, so onSaveInstanceState and onCreateDialog carry it across recreation.
     */
    public static ColorPickerDialog getDialog(String colorPickerTag) {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
        colorPickerDialog.mColorPickerTag = colorPickerTag;
        return colorPickerDialog;
    }

    public String getColorPickerTag() {
        return mColorPickerTag;
    }

    private String mColorPickerTag;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that implements OnColorSelectedListener replaces any listener set earlier
        // through setOnColorSelectedListener, since this runs when the fragment attaches.
        if (activity instanceof OnColorSelectedListener) {
            mListener = (OnColorSelectedListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null
                && savedInstanceState.containsKey(EXTRA_COLOR_PICKER_TAG)) {
            mColorPickerTag = savedInstanceState
                    .getString(EXTRA_COLOR_PICKER_TAG);
        }

        // Must run before the builder and getSelectedIndex, which both read mCurrentColorValue;
        // with no color set this yields opaque black.
        mCurrentColorValue = invalidateColor(mCurrentColor);
        mUpdatedColorValue = mCurrentColorValue;

        mDialog = new SUIColorPickerDialogRuby.Builder(getActivity(),
                mOnColorChangedListener).setTitleId(R.string.sp_text_color_title)
                .setPreviewColor(mCurrentColorValue).build();
        SUIColorPickerRuby picker = mDialog.getColorPicker();
        int selectedIndex = getSelectedIndex();
        if (selectedIndex != CUSTOM_COLOR_INDEX) {
            picker.setInitialCheckedColor(selectedIndex);
        } else {
            // For a custom color the picker is first moved to the exact value in HSB space, then
            // given the custom index.
            picker.setColorToHSBColorSpace(mCurrentColorValue, false);
            picker.setInitialCheckedColor(selectedIndex);
        }
        mDialog.setOnButtonHandler(new SUIColorPickerDialogRuby.OnButtonHandler() {

            @Override
            public void onSet(SUIColorPickerRuby picker) {
                // Sends the last color seen by onColorChanged, else the preloaded color, with its hex form; 0xFFFF0000 gives
                // "ffff0000", alpha included.
                mListener.onColorSelected(mColorPickerTag, mUpdatedColorValue,
                        Integer.toHexString(mUpdatedColorValue));
                mDialog.dismiss();
            }

            @Override
            public void onCancel(SUIColorPickerRuby picker) {
                mDialog.dismiss();
            }
        });
        return mDialog;
    }

    private SUIColorPickerRuby.OnColorChangedListener mOnColorChangedListener = new SUIColorPickerRuby.OnColorChangedListener() {

        @Override
        public void onColorChanged(int newColor) {
                // Changes are recorded only while a selection listener exists.
                if (mListener != null) {
                    LGEmailLog.d("[OnColorChangedListener]" + " [onColorChanged()] " + newColor);
                    mUpdatedColorValue = newColor;
                }
        }
    };

    private OnColorSelectedListener mListener;

    private int mCurrentColorValue;

    private String mCurrentColor;

    public ColorPickerDialog() {
    }

    public interface OnColorSelectedListener {
        public void onColorSelected(String colorPickerTag, int color,
                String hexColor);
    }

    /**
     * Returns the first palette index equal to mCurrentColorValue, so a color listed twice
     * resolves to the lower index.
     */
    public int getSelectedIndex() {
        ArrayList<Integer> list = getDefaultColorList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                int value = list.get(i);
                if (mCurrentColorValue == value)
                    return i;
            }
            return CUSTOM_COLOR_INDEX;
        }
        return CUSTOM_COLOR_INDEX;
    }

    public ArrayList<Integer> getDefaultColorList() {
        ArrayList<Integer> defaultColorList = null;
        try {
            // Probes for SUIColorUtil by name; if it is absent the method returns null, which
            // getSelectedIndex treats as a custom color.
            Class.forName("com.lge.sui.widget.util.SUIColorUtil");
            defaultColorList = SUIColorUtil.getDefaultColorList();
        } catch (ClassNotFoundException e) {
            LGEmailLog.e("[HandleSelectionAction][getDefaultColorList] ", e);
        }
        return defaultColorList;
    }

    /**
     * Trace: in "rgb(255, 0, 0)" the '(' is at 3, so the substring from 4 up to the last character
     * is "255, 0, 0"; stripping whitespace and splitting on commas gives Color.rgb(255, 0, 0),
     * opaque red. Null input gives black.
     */
    public int invalidateColor(String hexColor) {
        // Parses a color of the form "rgb(r, g, b)"
        int redColor = 0;
        int greenColor = 0;
        int blueColor = 0;
        if (hexColor != null) {
            String openBrace = Character.toString('(');
            String closeBrace = ")";
            try {
                int openPos = hexColor.indexOf(openBrace);
                int closePos = closeBrace.length();
                String actualColorSetting = hexColor.substring((openPos + 1), (hexColor.length() - closePos));
                actualColorSetting = actualColorSetting.replaceAll("\\s+","");
                String[] subStr = actualColorSetting.split(",");
                redColor = Integer.parseInt(subStr[0]);
                greenColor = Integer.parseInt(subStr[1]);
                blueColor = Integer.parseInt(subStr[2]);
            } catch (NumberFormatException e) {
                LGEmailLog.e("[HandleSelectionAction][invalidateColor] ", e);
            }
        }
        return Color.rgb(redColor, greenColor, blueColor);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null tag is not written, so onCreateDialog finds no key and leaves the field
        // unchanged.
        if (getColorPickerTag() != null)
            outState.putString(EXTRA_COLOR_PICKER_TAG, getColorPickerTag());
        super.onSaveInstanceState(outState);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        mListener = listener;
    }

    public void setOnColorPickerDismissListener(OnColorPickerDismissListener listener) {
        mDismissListener = listener;
    }

    public interface OnColorPickerDismissListener {
        public void onColorPickerDismiss(String colorPickerTag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The tag is reported before the framework's own dismiss handling runs.
        if (mDismissListener != null) {
            mDismissListener.onColorPickerDismiss(getColorPickerTag());
        }
        super.onDismiss(dialog);
    }

    public void setCurrentFontColor(String color) {
        mCurrentColor = color;
    }
}
