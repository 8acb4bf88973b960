/*
 * Shows a progress dialog inside a DialogFragment, taking its title, message, progress style and
 * cancel flag from the argument Bundle given to newInstance. Like MailWriteCommonDialog, show
 * recovers from an IllegalStateException by handing the fragment to
 * MailWriteUtil.commitStateLossForAbnormal.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.lge.email.log.LGEmailLog;

public class MailWriteCommonProgressDialog extends DialogFragment {

    public static final String EXTRA_DLG_TITLE_RES_ID = "dialog_icon_res_id";
    public static final String EXTRA_DLG_MESSAGE_RES_ID = "dialog_message_res_id";
    public static final String EXTRA_DLG_PROGRESS_STYLE = "dialog_progress_style";
    public static final String EXTRA_DLG_CANCELABLE = "dialog_cancelable";

    public static MailWriteCommonProgressDialog newInstance(Bundle args) {
        MailWriteCommonProgressDialog dialog = new MailWriteCommonProgressDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // getInt returns 0 for a missing key, so 0 means no title or message and the dialog gets
        // null text.
        int titleResId = getArguments().getInt(EXTRA_DLG_TITLE_RES_ID);
        int messageResId = getArguments().getInt(EXTRA_DLG_MESSAGE_RES_ID);

        String titleStiring = null;
        String messageString = null;

        if (titleResId != 0) {
            titleStiring = getResources().getString(titleResId);
        }

        if (messageResId != 0) {
            messageString = getResources().getString(messageResId);
        }

        // Defaults to ProgressDialog.STYLE_SPINNER; a caller that wants a bar passes
        // STYLE_HORIZONTAL.
        int progressStyle = getArguments().getInt(EXTRA_DLG_PROGRESS_STYLE,
                ProgressDialog.STYLE_SPINNER);
        // Cancelable defaults to true and is set on both the fragment and the dialog.
        boolean cancelable = getArguments().getBoolean(EXTRA_DLG_CANCELABLE, true);
        setCancelable(cancelable);

        final Activity activity = getActivity();

        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(titleStiring);
        progressDialog.setMessage(messageString);
        progressDialog.setProgressStyle(progressStyle);
        progressDialog.setCancelable(cancelable);

        return progressDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Uses the same recovery as MailWriteCommonDialog.show when the host's state has already
        // been saved.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            LGEmailLog.e("[MailwriteCommonProgressDialog][show]", e);
            MailWriteUtil.commitStateLossForAbnormal(manager, this, tag);
        }
    }
}
