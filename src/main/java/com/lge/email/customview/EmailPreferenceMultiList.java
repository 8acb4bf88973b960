/*
 * A preference that shows three checkable entries in its dialog. While the dialog is open, taps
 * change a scratch copy of the checked states. Only the positive button copies that scratch copy
 * into the kept array and passes the array to the change listener; the negative button passes null
 * instead.
 */
package com.lge.email.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.lge.email.R;

public class EmailPreferenceMultiList extends ListPreference {

    /**
     * Holds three slots by default, but setEntries replaces the array with whatever the caller
     * passes.
     */
    private CharSequence[] mEntries = new CharSequence[3];
    private boolean[] mEntryValues = new boolean[3];
    /**
     * Filled from mEntryValues each time the dialog opens; the multi-choice listener writes into it.
     */
    private boolean[] mTempValues;

    public EmailPreferenceMultiList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEntries(CharSequence[] entries) {
        mEntries = entries;
    }

    public void setEntryValues(boolean[] entryValues) {
        // Two separate clones keep the kept states apart from the scratch states, so toggles made
        // in the dialog do not touch mEntryValues until OK is pressed.
        mEntryValues = entryValues.clone();
        mTempValues = entryValues.clone();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Resetting the scratch states from mEntryValues and passing them as the checked items
        // makes the dialog open showing the last confirmed states.
        mTempValues = mEntryValues.clone();
        builder.setMultiChoiceItems(mEntries, mTempValues,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        mTempValues[which] = isChecked;
                    }
                });
        builder.setPositiveButton(R.string.okay_action,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Copies exactly indexes 0 to 2. With fewer than three values this throws;
                        // with more, only the first three are confirmed.
                        mEntryValues[0] = mTempValues[0];
                        mEntryValues[1] = mTempValues[1];
                        mEntryValues[2] = mTempValues[2];
                        // Forwarding the button code to the preference's own onClick lets
                        // DialogPreference record which button closed the dialog.
                        EmailPreferenceMultiList.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        callChangeListener(mEntryValues);
                    }
                });
        builder.setNegativeButton(R.string.cancel_action,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EmailPreferenceMultiList.this.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        // A null new value tells the change listener the dialog was cancelled.
                        callChangeListener(null);
                    }
                });
    }

}
