/*
 * Chooses between the drum and calendar styles of DatePickerDialog by multi-window mode, and
 * rebuilds the dialog when that mode changes. It listens to the dialog as its Callback. Live
 * selections update mCurrentSetDate so that a replacement dialog opens at the date last browsed,
 * and a confirmed date goes to the caller's Callback. The activity and date must be set, as
 * newInstance does, before show runs.
 */
package com.lge.email.util;

import android.app.Activity;
import android.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogWrapper implements DatePickerDialog.Callback {
    public interface Callback {
        public void onDateSet(int year, int month, int day);
    }

    private DatePickerDialog mDialog;
    private Activity mActivity;

    /**
     * Never null, because setCallback maps null to the no-op instance.
     */
    private Callback mCallback = EmptyCallback.INSTANCE;

    /**
     * A private Calendar copy of the start date that onDateSelected keeps moving. Each new dialog
     * receives it through getTime.
     */
    private Calendar mCurrentSetDate;

    public static DatePickerDialogWrapper newInstance(Activity activity,
            Date currentSetDate, Callback callback) {

        DatePickerDialogWrapper dialogWrapper = new DatePickerDialogWrapper();

        dialogWrapper.setActivity(activity);
        dialogWrapper.setCurrentSetDate(currentSetDate);
        dialogWrapper.setCallback(callback);

        return dialogWrapper;
    }

    public void show(FragmentManager manager, String tag) {
        mDialog = getProperPickerDialog(mActivity.isInMultiWindowMode());

        if (mDialog != null) {
            mDialog.show(manager, tag);
        }
    }

    // Drum picker in multi-window mode, calendar picker otherwise
    private DatePickerDialog getProperPickerDialog(boolean multiWindowMode) {
        return multiWindowMode
                ? DatePickerDialog.newInstance(mCurrentSetDate.getTime(), this, DatePickerDialog.DIALOG_TYPE_SUI_DRUM)
                : DatePickerDialog.newInstance(mCurrentSetDate.getTime(), this, DatePickerDialog.DIALOG_TYPE_SUI_CALENDAR);
    }

    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        mCallback.onDateSet(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
        // Only updates the stored date. The caller hears nothing until onDateSet.
        mCurrentSetDate.set(Calendar.YEAR, year);
        mCurrentSetDate.set(Calendar.MONTH, monthOfYear);
        mCurrentSetDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }

    @Override
    public void onSwitchDialog() {
        // Acts only on a dialog that is showing. The replacement is shown under the class-name
        // tag, not the tag passed to show.
        if(mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();

            if(mActivity != null) {
                mDialog = getProperPickerDialog(mActivity.isInMultiWindowMode());
                mDialog.show(mActivity.getFragmentManager(),
                        DatePickerDialog.class.getCanonicalName());
            }
        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setCallback(Callback callback) {
        mCallback = callback == null ? EmptyCallback.INSTANCE : callback;
    }

    public void setCurrentSetDate(Date currentSetDate) {
        // A fresh Calendar on each call, so later changes through onDateSelected never touch the
        // caller's Date.
        mCurrentSetDate = Calendar.getInstance();
        mCurrentSetDate.setTime(currentSetDate);
    }

    private static final class EmptyCallback implements Callback {
        public static final Callback INSTANCE = new EmptyCallback();

        @Override
        public void onDateSet(int year, int month, int day) {
            //NO-OP
        }

    }
}
