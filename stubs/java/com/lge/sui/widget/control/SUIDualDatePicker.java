/*
 * Stand-in for the phone maker's drum date picker (com.lge.sui.widget.control.SUIDualDatePicker),
 * which this host does not have: the platform DatePicker, reporting changes as a Calendar.
 */
package com.lge.sui.widget.control;

import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

public class SUIDualDatePicker extends DatePicker {
    public interface OnDateChangedListener {
        void onDateChanged(SUIDualDatePicker view, int type, Calendar date);
    }

    public SUIDualDatePicker(Context context) {
        super(context);
    }

    public void setOnDateChangedListener(final OnDateChangedListener listener) {
        super.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                listener.onDateChanged(SUIDualDatePicker.this, 0, getDate());
            }
        });
    }

    public void setDate(int type, Calendar date) {
        updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    public Calendar getDate() {
        Calendar date = Calendar.getInstance();
        date.set(getYear(), getMonth(), getDayOfMonth());
        return date;
    }

    public void refresh() {
        requestLayout();
    }
}
