/*
 * An indeterminate spinner dialog shown while the text message sync setting changes. Touches
 * outside do not cancel it. The back key reports onHide(true) to the callback, which defaults to a
 * no-op object. Key events are never consumed, so the back key still reaches the dialog's default
 * handling.
 */
package com.lge.email.ui.settings.customDialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lge.email.R;
import com.lge.smime.SmimeLog;

public class SettingSyncSmsProgressDialog extends DialogFragment {

    public static final String TAG = SettingSyncSmsProgressDialog.class.getSimpleName();

    /**
     * Never null, because setCallback falls back to EmptyCallback.INSTANCE. It is kept outside the
     * arguments, so a recreated fragment starts with the empty callback again.
     */
    private DialogCallback mCallback = EmptyCallback.INSTANCE;

    public static interface DialogCallback {
        public void onHide(boolean result);
    }

    private static final class EmptyCallback implements DialogCallback {
        public static final DialogCallback INSTANCE = new EmptyCallback();

        private EmptyCallback() {
        };

        @Override
        public void onHide(boolean result) {
        }
    }

    public void setCallback(DialogCallback cb) {
        mCallback = (cb == null ? EmptyCallback.INSTANCE : cb);
    }

    /**
     * Returns a new fragment on every call; nothing is cached.
     */
    public synchronized static SettingSyncSmsProgressDialog getInstance() {
        return new SettingSyncSmsProgressDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressWarnning = new ProgressDialog(getActivity());
        progressWarnning.setMessage(getResources().getString(R.string.sp_changing_text_message_sync_setting_NORMAL));
        progressWarnning.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressWarnning.setCanceledOnTouchOutside(false);
        progressWarnning.setIndeterminate(true);
        progressWarnning.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    SmimeLog.log("SettingSyncSmsProgressDialog.onCancel() - back key pressed");
                    // Only the key-up of a press calls onHide, so one press calls it once.
                    mCallback.onHide(true);
                }
                // Returning false leaves the key unhandled, so the dialog's default back handling
                // also runs.
                return false;
            }
        });
        return progressWarnning;
    }

}
