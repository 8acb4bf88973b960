/*
 * Shows a list dialog of priority options from the priority_options string array and reports the
 * position of the tapped row to a Callback. newInstance stores the arguments and the callback.
 * onCreateDialog wraps a ListView in an AlertDialog whose cancel button only closes it. When the
 * normal fragment show throws IllegalStateException, show falls back to
 * MailWriteUtil.commitStateLossForAbnormal.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;

public class MailWritePriorityOptionDialog extends DialogFragment {
    /**
     * Argument key under which getPriorityOptionBundle stores the priority string.
     */
    public static final String PRIORITY_VALUE = "priority_value";

    /**
     * Set only through newInstance and kept as a plain field, not in the arguments bundle.
     */
    private Callback mCallback;

    public static Bundle getPriorityOptionBundle(Context context, String priorityValue) {
        Bundle bundle = new Bundle();
        bundle.putString(PRIORITY_VALUE, priorityValue);
        return bundle;
    }

    public static MailWritePriorityOptionDialog newInstance(Bundle args, Callback callback) {
        MailWritePriorityOptionDialog dialog = new MailWritePriorityOptionDialog();
        dialog.setArguments(args);
        dialog.setOnCallback(callback);
        return dialog;
    }

    private void setOnCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.sp_strPriority_NORMAL);

        final ListView mListview = new ListView(activity);
        String[] items = activity.getResources().getStringArray(R.array.priority_options);

        mListview.setAdapter(new ArrayAdapter<String>(activity, R.layout.composer_simple_list_item_1,
                items));
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                dismiss();
                // The value passed on is the list position, so its meaning follows the order of
                // priority_options; for example, a tap on the third row sends 2. The dialog is
                // dismissed before the callback runs.
                mCallback.setPriorityInfo(arg2);
            }
        });

        builder.setView(mListview);
        builder.setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            LGEmailLog.e("[MailwritePriorityOptionDialog][show]", e);
            MailWriteUtil.commitStateLossForAbnormal(manager, this, tag);
        }
    }

    public interface Callback {
        void setPriorityInfo(int priority);
    }
}
