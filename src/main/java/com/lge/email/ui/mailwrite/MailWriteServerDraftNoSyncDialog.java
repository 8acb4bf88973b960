/*
 * Shows a note dialog built from the composer_server_draft_no_sync layout, with a don't-show-again
 * checkbox, and reports an OK press to a Callback together with an opaque user object. newInstance
 * sets the arguments, the callback and the user data. onCreateDialog inflates the view and lets
 * the whole checkbox row toggle the box. On OK, a checked box writes false to the
 * server_draft_no_sync_popup_display preference before the callback runs. When the normal show
 * throws IllegalStateException, show falls back to MailWriteUtil.commitStateLossForAbnormal.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lge.email.R;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.log.LGEmailLog;

/**
 *  Dialog for server draft info
 */
public class MailWriteServerDraftNoSyncDialog extends DialogFragment {
    /**
     * Argument key under which getServerDraftNoSyncBundle stores the tag; the same constant also
     * prefixes the log lines.
     */
    public static final String EXTRA_DLG_TAG = "dialog_tag";

    private Callback mCallback;
    private CheckBox mCheckbox;
    /**
     * Passed back unchanged to the callback on OK; this class never inspects it.
     */
    private Object mUserData;

    public static Bundle getServerDraftNoSyncBundle(Context context, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DLG_TAG, tag);
        return bundle;
    }

    public static MailWriteServerDraftNoSyncDialog newInstance(Bundle args, Callback callback,
            Object userData) {
        MailWriteServerDraftNoSyncDialog dialog = new MailWriteServerDraftNoSyncDialog();
        dialog.setArguments(args);
        dialog.setOnCallback(callback);
        dialog.setUserData(userData);
        return dialog;
    }

    public void setOnCallback(Callback callback) {
        mCallback = callback;
    }

    public void setUserData(Object userData) {
        mUserData = userData;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.composer_server_draft_no_sync, null);

        mCheckbox = (CheckBox) dialogView.findViewById(R.id.cb_donot_show_this_again);
        final LinearLayout container = (LinearLayout) dialogView.findViewById(
                R.id.cb_donot_show_this_again_parent);
        // A tap anywhere on the row flips the checkbox, so the whole row works as its touch
        // target.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckbox.setChecked(!mCheckbox.isChecked());
            }
        });
        mCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        builder.setView(dialogView);

        builder.setTitle(R.string.sp_title_note_vzw_NORMAL);
        // Cancelling or pressing back gives no callback; only OK reports to the Callback.
        builder.setCancelable(true);

        builder.setPositiveButton(R.string.okay_action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no callback or checkbox the button only logs: it writes no preference and
                // calls no callback.
                if (mCallback == null) {
                    LGEmailLog.d(EXTRA_DLG_TAG + " mCallback is null");
                } else if (mCheckbox == null) {
                    LGEmailLog.d(EXTRA_DLG_TAG + " mCheckbox is null");
                } else {
                    boolean bChecked = mCheckbox.isChecked();
                    LGEmailLog.d(EXTRA_DLG_TAG + " bChecked= " + bChecked);
                    // Only a checked box changes the preference; an unchecked box leaves any
                    // earlier value unchanged.
                    if (bChecked) {
                        EmailCommonPreferences.getPreferences().setBooleanValue(
                                "server_draft_no_sync_popup_display", false);
                    }
                    // The preference is written before this call, so code that reads it inside the
                    // callback already sees the new value.
                    mCallback.onPositiveButtonClick(mUserData);
                    dialog.dismiss();
                }
            }
        });

        return builder.create();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            LGEmailLog.e("[MailWriteServerDraftNoSyncDialog][show]", e);
            MailWriteUtil.commitStateLossForAbnormal(manager, this, tag);
        }
    }

    public interface Callback {
        void onPositiveButtonClick(Object userData);
    }

}
