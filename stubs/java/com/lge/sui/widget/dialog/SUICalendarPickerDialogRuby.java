/*
 * Stand-in for the phone maker's calendar picker dialog (com.lge.sui.widget.dialog
 * .SUICalendarPickerDialogRuby), which this host does not have: an AlertDialog holding a
 * SUICalendarPickerRuby; OK reports the picked date to the builder's listener.
 */
package com.lge.sui.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lge.sui.widget.calendar.SUIDualCalendar;
import com.lge.sui.widget.control.SUICalendarPickerRuby;

import java.util.Calendar;

public class SUICalendarPickerDialogRuby extends AlertDialog {
    public static class Builder {
        private final Activity mActivity;
        private final SUICalendarPickerRuby.OnDateChangedListener mListener;
        private SUIDualCalendar mCalendar;

        public Builder(Activity activity, SUICalendarPickerRuby.OnDateChangedListener listener) {
            mActivity = activity;
            mListener = listener;
        }

        public Builder setDualCalendar(SUIDualCalendar calendar) {
            mCalendar = calendar;
            return this;
        }

        public SUICalendarPickerDialogRuby build() {
            return new SUICalendarPickerDialogRuby(mActivity, mListener, mCalendar);
        }
    }

    private final SUICalendarPickerRuby mPicker;

    SUICalendarPickerDialogRuby(Activity activity, final SUICalendarPickerRuby.OnDateChangedListener listener,
            SUIDualCalendar calendar) {
        super(activity);
        mPicker = new SUICalendarPickerRuby(activity);
        if (calendar != null) {
            Calendar date = calendar.getDate();
            mPicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        }
        setView(mPicker);
        setButton(BUTTON_POSITIVE, activity.getText(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onDateChanged(mPicker, 0, mPicker.getDate());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    public SUICalendarPickerRuby getPicker() {
        return mPicker;
    }

    public void refresh() {
        mPicker.requestLayout();
    }
}
