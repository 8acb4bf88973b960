/*
 * Stand-in for the phone maker's drum date picker dialog (com.lge.sui.widget.dialog
 * .SUIDualDatePickerDialog), which this host does not have: an AlertDialog holding a
 * SUIDualDatePicker; OK reports the picked date to the builder's listener.
 */
package com.lge.sui.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lge.sui.widget.calendar.SUIDualCalendar;
import com.lge.sui.widget.control.SUIDualDatePicker;

import java.util.Calendar;

public class SUIDualDatePickerDialog extends AlertDialog {
    public interface OnDateSetListener {
        void onDateSet(SUIDualDatePicker view, int type, Calendar date);
    }

    public static class Builder {
        private final Activity mActivity;
        private final OnDateSetListener mListener;
        private SUIDualCalendar mCalendar;

        public Builder(Activity activity, OnDateSetListener listener) {
            mActivity = activity;
            mListener = listener;
        }

        public Builder setDualCalendar(SUIDualCalendar calendar) {
            mCalendar = calendar;
            return this;
        }

        public SUIDualDatePickerDialog build() {
            return new SUIDualDatePickerDialog(mActivity, mListener, mCalendar);
        }
    }

    private final SUIDualDatePicker mPicker;

    SUIDualDatePickerDialog(Activity activity, final OnDateSetListener listener, SUIDualCalendar calendar) {
        super(activity);
        mPicker = new SUIDualDatePicker(activity);
        if (calendar != null) {
            mPicker.setDate(calendar.getType(), calendar.getDate());
        }
        setView(mPicker);
        setButton(BUTTON_POSITIVE, activity.getText(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onDateSet(mPicker, 0, mPicker.getDate());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    public SUIDualDatePicker getDualDatePicker() {
        return mPicker;
    }
}
