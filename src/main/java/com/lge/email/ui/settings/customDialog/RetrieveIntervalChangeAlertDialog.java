/*
 * A mobile-data charge warning shown before a sync interval or roaming change is applied.
 * newInstance stores the popup type and the new value as arguments. When Turn on is pressed,
 * onClick reads them back and passes the same type and value to the static callback, so the caller
 * knows which setting to apply. The dialog text is the same for every type; only the callback
 * arguments differ.
 */
package com.lge.email.ui.settings.customDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.global.ToastEx;

public class RetrieveIntervalChangeAlertDialog extends DialogFragment implements
        DialogInterface.OnClickListener {

    /**
     * Argument bundle keys that newInstance writes and onClick reads.
     */
    public static final String POPUP_TYPE = "popup_type";

    public static final String NEW_VALUE = "new_value";

    /**
     * The three types onClick recognises. Any other type string, null included, gives a failure
     * toast when Turn on is pressed.
     */
    public static final String IN_PEAK_TYPE = "in_peak_time_change_warning";

    public static final String IN_OFF_TYPE = "in_off_peak_time_change_warning";

    public static final String ROAMING_TYPE = "roaming_change_warning";

    /**
     * Static, so calling setCallback on any instance replaces the callback for all instances, and
     * it outlives the fragment.
     */
    private static IUpdateScheduleInPeakTimesCallback sUpdateScheduleInpeakTimesCallback;

    public static interface IUpdateScheduleInPeakTimesCallback {
        public void onChangeValue(String popupType, int newVslue);
    }

    public static RetrieveIntervalChangeAlertDialog newInstance(String popupType, int newValue) {
        RetrieveIntervalChangeAlertDialog self = new RetrieveIntervalChangeAlertDialog();
        Bundle arg = new Bundle();
        arg.putString(POPUP_TYPE, popupType);
        arg.putInt(NEW_VALUE, newValue);
        self.setArguments(arg);

        return self;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getString(R.string.popup_title_mobile_data));
        builder.setMessage(getString(R.string.popup_desc_additional_charge_roaming));
        builder.setPositiveButton(getString(R.string.button_turn_on), this);
        builder.setNegativeButton(getString(R.string.cancel_action), this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String popupType = getArguments().getString(POPUP_TYPE);
        // Both values are read from the arguments at click time, so they survive fragment
        // recreation.
        int newValue = getArguments().getInt(NEW_VALUE);
        switch (which) {
        case Dialog.BUTTON_POSITIVE:
            // Example: type IN_OFF_TYPE with value 30 calls onChangeValue(IN_OFF_TYPE, 30). With
            // no callback set, the press only closes the dialog.
            if (IN_PEAK_TYPE.equals(popupType)) {
                if (sUpdateScheduleInpeakTimesCallback != null) {

                    sUpdateScheduleInpeakTimesCallback.onChangeValue(IN_PEAK_TYPE, newValue);
                }
            } else if (IN_OFF_TYPE.equals(popupType)) {
                if (sUpdateScheduleInpeakTimesCallback != null) {

                    sUpdateScheduleInpeakTimesCallback.onChangeValue(IN_OFF_TYPE, newValue);
                }
            } else if (ROAMING_TYPE.equals(popupType)) {
                if (sUpdateScheduleInpeakTimesCallback != null) {

                    sUpdateScheduleInpeakTimesCallback.onChangeValue(ROAMING_TYPE, newValue);
                }
            }

            else {
                // A null popup type also reaches this branch, because equals is called on the
                // constants.
                ToastEx.showToast(getActivity(), getActivity().getString(R.string.sp_failed_NORMAL),
                        Toast.LENGTH_SHORT);
            }
            break;
        default:
            break;
        }
    }

    public void setCallback(IUpdateScheduleInPeakTimesCallback cb) {
        RetrieveIntervalChangeAlertDialog.sUpdateScheduleInpeakTimesCallback = cb;
    }
}
