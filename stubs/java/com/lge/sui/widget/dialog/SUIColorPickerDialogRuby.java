/*
 * Stand-in for the phone maker's color picker dialog (com.lge.sui.widget.dialog
 * .SUIColorPickerDialogRuby), which this host does not have: an AlertDialog holding a
 * SUIColorPickerRuby with set and cancel buttons.
 */
package com.lge.sui.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lge.sui.widget.control.SUIColorPickerRuby;

public class SUIColorPickerDialogRuby extends AlertDialog {
    public interface OnButtonHandler {
        void onSet(SUIColorPickerRuby picker);

        void onCancel(SUIColorPickerRuby picker);
    }

    public static class Builder {
        private final Activity mActivity;
        private final SUIColorPickerRuby.OnColorChangedListener mListener;
        private int mTitleId;
        private int mPreviewColor;

        public Builder(Activity activity, SUIColorPickerRuby.OnColorChangedListener listener) {
            mActivity = activity;
            mListener = listener;
        }

        public Builder setTitleId(int titleId) {
            mTitleId = titleId;
            return this;
        }

        public Builder setPreviewColor(int color) {
            mPreviewColor = color;
            return this;
        }

        public SUIColorPickerDialogRuby build() {
            SUIColorPickerDialogRuby dialog = new SUIColorPickerDialogRuby(mActivity, mListener);
            if (mTitleId != 0) {
                dialog.setTitle(mTitleId);
            }
            dialog.mPicker.setColorToHSBColorSpace(mPreviewColor, false);
            return dialog;
        }
    }

    private final SUIColorPickerRuby mPicker;
    private OnButtonHandler mHandler;

    SUIColorPickerDialogRuby(Activity activity, SUIColorPickerRuby.OnColorChangedListener listener) {
        super(activity);
        mPicker = new SUIColorPickerRuby(activity, listener);
        setView(mPicker);
        DialogInterface.OnClickListener buttons = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (mHandler != null && which == BUTTON_POSITIVE) {
                    mHandler.onSet(mPicker);
                } else if (mHandler != null) {
                    mHandler.onCancel(mPicker);
                }
            }
        };
        setButton(BUTTON_POSITIVE, activity.getText(android.R.string.ok), buttons);
        setButton(BUTTON_NEGATIVE, activity.getText(android.R.string.cancel), buttons);
    }

    public SUIColorPickerRuby getColorPicker() {
        return mPicker;
    }

    public void setOnButtonHandler(OnButtonHandler handler) {
        mHandler = handler;
    }
}
