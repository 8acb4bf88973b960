/*
 * Shows a date picker in a dialog fragment in one of three styles (native Android, SUI calendar or
 * SUI drum) and reports results through a Callback. The start date comes from the arguments built
 * by newInstance, is replaced by saved state after recreation, and falls back to today for any
 * missing field. Live changes in the SUI pickers go to onDateSelected and are mirrored into mDate
 * and mDualCalendar, while a confirmed date goes to onDateSet. A multi-window change asks the
 * callback to switch dialogs, and this is postponed to onResume while the fragment is paused.
 */
package com.lge.email.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.DatePicker;

import com.lge.email.log.LGEmailLog;
import com.lge.sui.widget.calendar.SUIDualCalendar;
import com.lge.sui.widget.control.SUICalendarPickerRuby;
import com.lge.sui.widget.control.SUIDualDatePicker;
import com.lge.sui.widget.dialog.SUICalendarPickerDialogRuby;
import com.lge.sui.widget.dialog.SUIDualDatePickerDialog;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener,
        SUICalendarPickerRuby.OnDateChangedListener, SUIDualDatePickerDialog.OnDateSetListener {
    private static final int DATEPICKERDIALOG_MIN_YEAR = 1900;
    private static final int DATEPICKERDIALOG_MAX_YEAR = 2100;
    public static final int DIALOG_TYPE_NATIVE = 0;
    public static final int DIALOG_TYPE_SUI_CALENDAR = 1;
    public static final int DIALOG_TYPE_SUI_DRUM = 2;
    public static final String EXTRA_DLG_SELECTED_YEAR = "dialog_selected_year";
    public static final String EXTRA_DLG_SELECTED_MONTH = "dialog_selected_month";
    public static final String EXTRA_DLG_SELECTED_DAY_OF_MONTH = "dialog_selected_day_of_month";
    /**
     * Marks a value missing from the arguments or saved state. As a long it is also the default
     * for the saved date.
     */
    public final int EXTRA_NOT_DEFINE = -1;
    public static final String KEY_SAVED_DATE = "saved_date";
    public static final String KEY_SAVED_DIALOG_TYPE = "saved_dialog_type";

    /**
     * A no-op callback used instead of null, so no callback call needs a check. onResume treats it
     * as a sign that no real callback was given and closes the dialog.
     */
    private Callback mEmptyCallback = new Callback() {
        @Override
        public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
        }

        @Override
        public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        }

        @Override
        public void onSwitchDialog() {
        }
    };

    private Callback mCallback = mEmptyCallback;

    public interface Callback {
        void onDateSelected(int year, int monthOfYear, int dayOfMonth);

        void onDateSet(int year, int monthOfYear, int dayOfMonth);

        void onSwitchDialog();
    }

    private int mDialogType = DIALOG_TYPE_NATIVE;
    private SUIDualCalendar mDualCalendar;
    private Calendar mDate;
    /**
     * True only between onResume and onPause, the span in which onSwitchDialog may be called
     * directly.
     */
    private boolean mIsCommitable;
    /**
     * Set when a multi-window change arrives while paused. onResume delivers that switch once and
     * then clears the flag.
     */
    private boolean mSwitchingPostponed = false;

    /**
     * Stores the date as year, zero-based month and day in the default time zone, so the time of
     * day is dropped. Dialog type and callback go into fields, not the arguments, so after
     * recreation they come only from saved state or defaults.
     */
    public static DatePickerDialog newInstance(Date date, Callback callback,
            int defaultDialogType) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        final Bundle args = new Bundle();

        args.putInt(EXTRA_DLG_SELECTED_YEAR, calendar.get(Calendar.YEAR));
        args.putInt(EXTRA_DLG_SELECTED_MONTH, calendar.get(Calendar.MONTH));
        args.putInt(EXTRA_DLG_SELECTED_DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));

        DatePickerDialog dialog = new DatePickerDialog();
        dialog.setDialogType(defaultDialogType);
        dialog.setCallback(callback);
        dialog.setArguments(args);
        return dialog;
    }

    public DatePickerDialog() {
        mCallback = mEmptyCallback;
        mDialogType = DIALOG_TYPE_NATIVE;
        mSwitchingPostponed = false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Values are resolved in this order: arguments, then saved state, then today for anything
        // still missing.
        int year = getArguments().getInt(EXTRA_DLG_SELECTED_YEAR, EXTRA_NOT_DEFINE);
        int month = getArguments().getInt(EXTRA_DLG_SELECTED_MONTH, EXTRA_NOT_DEFINE);
        int dayOfMonth = getArguments().getInt(EXTRA_DLG_SELECTED_DAY_OF_MONTH,EXTRA_NOT_DEFINE);

        if(savedInstanceState != null) {
            long dateMillis = savedInstanceState.getLong(KEY_SAVED_DATE, EXTRA_NOT_DEFINE);
            if(dateMillis != EXTRA_NOT_DEFINE) {
                Calendar savedTime = Calendar.getInstance();
                savedTime.setTimeInMillis(dateMillis);
                year = savedTime.get(Calendar.YEAR);
                month = savedTime.get(Calendar.MONTH);
                dayOfMonth = savedTime.get(Calendar.DAY_OF_MONTH);
            }
            // Restores the type actually shown, which may be native after a fallback, so a
            // recreated dialog does not retry the SUI style.
            mDialogType = savedInstanceState.getInt(KEY_SAVED_DIALOG_TYPE, DIALOG_TYPE_NATIVE);
        }

        Calendar nowTime = Calendar.getInstance();
        if (year == EXTRA_NOT_DEFINE) {
            year = nowTime.get(Calendar.YEAR);
        } else {
            // Only a supplied year is clamped, so 1850 becomes 1900 and 2150 becomes 2100. Month
            // and day are not range-checked here.
            year = getValidYear(year);
        }

        if (month == EXTRA_NOT_DEFINE) {
            month = nowTime.get(Calendar.MONTH);
        }

        if (dayOfMonth == EXTRA_NOT_DEFINE) {
            dayOfMonth = nowTime.get(Calendar.DAY_OF_MONTH);
        }

        Calendar date =  Calendar.getInstance();
        // set changes only the date fields, so the time of day stays that of this moment.
        date.set(year, month, dayOfMonth);
        mDate = date;

        Dialog dialog;

        try {
            // The SUI classes are first touched here, so a missing library shows up as
            // NoClassDefFoundError inside the try and the native picker is used instead.
            mDualCalendar = SUIDualCalendar.Factory.getInstance(getActivity(),
                    SUIDualCalendar.Factory.CalendarType.DEFAULT);
            mDualCalendar.setDate(date);

            switch(mDialogType) {
                case DIALOG_TYPE_SUI_CALENDAR:
                    dialog = getSUICalendarPickerDialog();
                    break;
                case DIALOG_TYPE_SUI_DRUM:
                    dialog = getSUIDualDatePickerDialog();
                    break;
                case DIALOG_TYPE_NATIVE:
                default:
                    dialog = getNativeDatePickerDialog(date);
            }
        } catch (NoClassDefFoundError e) {
            LGEmailLog.e("[DatePicker] NoClassDefFoundError - Cannot find SUI5.0 library. Using Native picker");

            dialog = getNativeDatePickerDialog(date);
        } catch (RuntimeException e) {
            LGEmailLog.e("[DatePicker] Exception - Using Native picker");

            dialog = getNativeDatePickerDialog(date);
        }

        return dialog;
    }

    private Dialog getSUICalendarPickerDialog() {
        // The fragment is passed to the builder as its listener. The picker listener added below
        // reports each change the user makes in the picker.
        SUICalendarPickerDialogRuby calendarDialog =
                new SUICalendarPickerDialogRuby.Builder(getActivity(), this)
                .setDualCalendar(mDualCalendar)
                .build();
        final SUICalendarPickerRuby picker = calendarDialog.getPicker();
        picker.setOnDateChangedListener(new SUICalendarPickerRuby.OnDateChangedListener() {
            public void onDateChanged(SUICalendarPickerRuby view, int type, Calendar date) {
                mCallback.onDateSelected(date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH),
                        date.get(Calendar.DAY_OF_MONTH));

                // Keeping mDualCalendar and mDate current means a rotation or a dialog switch
                // keeps the date the user last moved to, because onSaveInstanceState saves mDate.
                mDualCalendar.setDate(date);

                mDate = date;
            }
        });
        return calendarDialog;
    }

    private Dialog getSUIDualDatePickerDialog() {
        SUIDualDatePickerDialog dualDialog = new SUIDualDatePickerDialog.Builder(
                getActivity(), this)
                .setDualCalendar(mDualCalendar)
                .build();
        final SUIDualDatePicker picker = dualDialog.getDualDatePicker();
        picker.setOnDateChangedListener(new SUIDualDatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(SUIDualDatePicker view, int type, Calendar date) {
                mCallback.onDateSelected(date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH),
                        date.get(Calendar.DAY_OF_MONTH));

                mDualCalendar.setDate(date);

                mDate = date;
            }
        });

        // Positions the drum at mDate in the dual calendar's own type.
        picker.setDate(mDualCalendar.getType(), mDate);
        return dualDialog;
    }

    private Dialog getNativeDatePickerDialog(Calendar date) {
        // Resetting the type keeps it matched to the dialog actually shown after a fallback.
        // onSaveInstanceState stores this value, and onConfigurationChanged relies on it when
        // casting to an SUI dialog class.
        mDialogType = DIALOG_TYPE_NATIVE;
        return new android.app.DatePickerDialog(getActivity(), this,
                date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Clamps to the inclusive range 1900 to 2100. The bounds 1900 and 2100 are returned unchanged.
     */
    public int getValidYear(int year) {
        if(year <= DATEPICKERDIALOG_MIN_YEAR) {
            return DATEPICKERDIALOG_MIN_YEAR;
        } else if (year >= DATEPICKERDIALOG_MAX_YEAR) {
            return DATEPICKERDIALOG_MAX_YEAR;
        }

        return year;
    }

    @Override
    public void onResume() {
        super.onResume();

        mIsCommitable = true;

        // A recreated fragment goes through the no-argument constructor and so holds the empty
        // callback. Nothing could then receive a date, so the dialog closes itself.
        if (mCallback == null || mCallback == mEmptyCallback) {
            dismiss();
        } else {
            if (mSwitchingPostponed) {
                mCallback.onSwitchDialog();
                mSwitchingPostponed = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mIsCommitable = false;
    }

    /**
     * The SUI calendar listener method: a non-null date is passed on as a set date, and a null
     * date is ignored.
     */
    @Override
    public void onDateChanged(SUICalendarPickerRuby sender, int id, Calendar date) {
        if(date != null) {
            mCallback.onDateSet(date.get(Calendar.YEAR),
                    date.get(Calendar.MONTH),
                    date.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    public void onDateSet(SUIDualDatePicker view, int id, Calendar date) {
        if(date != null) {
            mCallback.onDateSet(date.get(Calendar.YEAR),
                    date.get(Calendar.MONTH),
                    date.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The month is zero-based, matching the Calendar.MONTH values used everywhere else in this
        // class.
        mCallback.onDateSet(year, month, dayOfMonth);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only SUI dialogs are refreshed, and the casts depend on mDialogType naming the dialog
        // actually shown.
        final Dialog dialog = getDialog();

        if(dialog != null) {
            if(mDialogType == DIALOG_TYPE_SUI_CALENDAR) {
                ((SUICalendarPickerDialogRuby)dialog).refresh();
            } else if (mDialogType == DIALOG_TYPE_SUI_DRUM) {
                ((SUIDualDatePickerDialog)dialog).getDualDatePicker().refresh();
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);

        // The switch dismisses and shows fragments, so it runs at once only while resumed.
        // Otherwise it is flagged for onResume.
        if(mIsCommitable) {
            mCallback.onSwitchDialog();
        } else {
            mSwitchingPostponed = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle oustate) {
        super.onSaveInstanceState(oustate);
        // mDate is set in onCreateDialog, so this relies on the dialog having been created first.
        oustate.putLong(KEY_SAVED_DATE, mDate.getTimeInMillis());
        oustate.putInt(KEY_SAVED_DIALOG_TYPE, mDialogType);
    }

    public void setCallback(Callback callback) {
        // Null maps to the empty callback, which makes onResume dismiss the dialog.
        mCallback = callback == null ? mEmptyCallback : callback;
    }

    public void setDialogType(int type) {
        mDialogType = type;
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();

        // Returns false before the dialog exists or after it is gone.
        return dialog != null ? dialog.isShowing() : false;
    }
}
