/*
 * A ListPreference whose dialog edits a set of boolean flags as checkboxes. Each time the dialog
 * opens, a working copy is made from the committed values. Checkbox clicks change only that copy.
 * OK copies entries 0 and 1 back and passes the committed array to the change listener, while
 * Cancel passes null. Because OK always reads indexes 0 and 1, both arrays need at least two
 * entries.
 */
package com.lge.email;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class EmailPreferenceMultiList extends ListPreference {
    /**
     * Working copy that is bound to the dialog's checkboxes.
     */
    private boolean[] mTempValues;
    private CharSequence[] mEntries;
    /**
     * Committed checkbox states; OK updates them.
     */
    private boolean[] mEntryValues;

    public EmailPreferenceMultiList(Context context) {
        super(context);
    }

    /**
     * Defaults to two-entry arrays. mTempValues is filled from mEntryValues each time the
     * dialog opens.
     */
    public EmailPreferenceMultiList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mEntries = new CharSequence[2];
        this.mEntryValues = new boolean[2];
    }

    public void setEntries(CharSequence[] entries) {
        this.mEntries = entries;
    }

    public void setEntryValues(boolean[] entryValues) {
        // Both arrays are cloned, so later changes to the caller's array do not reach this
        // preference.
        this.mEntryValues = ((boolean[]) entryValues.clone());

        this.mTempValues = ((boolean[]) entryValues.clone());
    }

    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

        // A fresh copy on each opening discards any edits from a cancelled dialog.
        this.mTempValues = ((boolean[]) this.mEntryValues.clone());
        builder.setMultiChoiceItems(this.mEntries, this.mTempValues,
                new DialogInterface.OnMultiChoiceClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int whichButton, boolean isChecked) {
                        // whichButton is the index of the clicked item.
                        mTempValues[whichButton] = isChecked;

                    }
                });
        builder.setPositiveButton(R.string.sp_btn_ok_SHORT,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // Only the first two entries are committed; with more entries, changes to
                        // the others are dropped.
                        mEntryValues[0] = mTempValues[0];
                        mEntryValues[1] = mTempValues[1];

                        EmailPreferenceMultiList.this.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                        // The listener gets the live committed array, not a copy. Its return value
                        // is ignored, so the values stay committed even if it returns false.
                        EmailPreferenceMultiList.this
                                .callChangeListener(EmailPreferenceMultiList.this.mEntryValues);
                        try {
                            finalize();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });

        builder.setNegativeButton(R.string.btn_cancel,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        EmailPreferenceMultiList.this.onClick(dialog,
                                DialogInterface.BUTTON_NEGATIVE);
                        // A null value tells the listener the dialog was cancelled.
                        EmailPreferenceMultiList.this.callChangeListener(null);
                        try {
                            finalize();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

}
