/*
 * Stand-in for the phone maker's dual (solar/lunar) calendar (com.lge.sui.widget.calendar
 * .SUIDualCalendar), which this host does not have: it holds one Gregorian date.
 */
package com.lge.sui.widget.calendar;

import android.app.Activity;

import java.util.Calendar;

public class SUIDualCalendar {
    public static class Factory {
        public enum CalendarType {
            DEFAULT
        }

        public static SUIDualCalendar getInstance(Activity activity, CalendarType type) {
            return new SUIDualCalendar(type.ordinal());
        }
    }

    private final int mType;
    private final Calendar mDate = Calendar.getInstance();

    SUIDualCalendar(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setDate(Calendar date) {
        mDate.setTimeInMillis(date.getTimeInMillis());
    }

    public Calendar getDate() {
        return (Calendar) mDate.clone();
    }
}
