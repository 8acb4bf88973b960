/*
 * Stand-in for the phone maker's calendar picker (com.lge.sui.widget.control
 * .SUICalendarPickerRuby), which this host does not have: the platform DatePicker, reporting
 * changes as a Calendar.
 */
package com.lge.sui.widget.control;

import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

public class SUICalendarPickerRuby extends DatePicker {
    public interface OnDateChangedListener {
        void onDateChanged(SUICalendarPickerRuby view, int type, Calendar date);
    }

    public SUICalendarPickerRuby(Context context) {
        super(context);
    }

    public void setOnDateChangedListener(final OnDateChangedListener listener) {
        super.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                listener.onDateChanged(SUICalendarPickerRuby.this, 0, getDate());
            }
        });
    }

    public Calendar getDate() {
        Calendar date = Calendar.getInstance();
        date.set(getYear(), getMonth(), getDayOfMonth());
        return date;
    }
}
