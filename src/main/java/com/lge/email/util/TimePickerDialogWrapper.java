package com.lge.email.util;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A time picker opened at a given time; the time the user confirms goes to the Callback. The
 * clock follows the device's 12/24-hour setting.
 */
public class TimePickerDialogWrapper {
    public interface Callback {
        public void onTimeSet(int hourOfDay, int minute);
    }

    private Activity mActivity;
    private Calendar mCurrentSetTime;
    private Callback mCallback;

    public static TimePickerDialogWrapper newInstance(Activity activity, Date currentSetTime,
            Callback callback) {
        TimePickerDialogWrapper dialogWrapper = new TimePickerDialogWrapper();
        dialogWrapper.mActivity = activity;
        dialogWrapper.mCurrentSetTime = Calendar.getInstance();
        dialogWrapper.mCurrentSetTime.setTime(currentSetTime);
        dialogWrapper.mCallback = callback;
        return dialogWrapper;
    }

    public void show(FragmentManager manager, String tag) {
        new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mCallback.onTimeSet(hourOfDay, minute);
            }
        }, mCurrentSetTime.get(Calendar.HOUR_OF_DAY), mCurrentSetTime.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(mActivity)).show();
    }
}
