/*
 * Progress shown while the mail view downloads, verifies or decrypts a secured mail, or checks or
 * removes IRM protection. The type picks the text; cancelling tells the callback.
 */
package com.lge.email.smime.io;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lge.email.R;

/**
 * The type is kept in the fragment arguments, so it survives re-creation and chooses the text
 * again in onCreateDialog.
 */
public class SecurityProgressDialog extends DialogFragment {
    private static final String KEY_TYPE = "type";

    public interface DialogCallback {
        void onHide(boolean isSwitched);
    }

    /**
     * This field is not kept in the arguments, so a re-created instance has no callback until
     * setCallback is called again.
     */
    private DialogCallback mCallback;

    public static SecurityProgressDialog newInstance(int type) {
        SecurityProgressDialog dialog = new SecurityProgressDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(DialogCallback callback) {
        mCallback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        // Type 1 shows the decrypting text, and any other value shows the security menu text.
        dialog.setMessage(getString(getArguments().getInt(KEY_TYPE) == 1 ? R.string.smime_attachment_decrypting
                : R.string.smime_menu_security));
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The callback runs only on cancel, such as back or an outside touch, and always gets
        // false. A plain dismiss does not call it.
        if (mCallback != null) {
            mCallback.onHide(false);
        }
    }
}
