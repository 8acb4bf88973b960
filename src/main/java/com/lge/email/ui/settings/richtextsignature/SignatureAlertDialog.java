/*
 * Builds a three-button alert with cancel, discard-without-saving and save choices. Save and
 * discard forward to a Parcelable Callback, which is written into the saved instance state so it
 * survives the fragment being recreated; cancel only dismisses. When a hardware keyboard is
 * exposed, an OnShowListener moves focus to the save button, holding the fragment only weakly and
 * being cleared on detach.
 */
package com.lge.email.ui.settings.richtextsignature;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Button;

import com.lge.email.R;

import java.lang.ref.WeakReference;

public class SignatureAlertDialog extends DialogFragment {
    public static final String sSIGNATURE_SAVE_DIALOG = "signatureSaveDialog";

    private AlertDialog mAlertDialog;
    private Callback mCallback;
    private SignatureOnshowDialogListener mListener = null;
    private static final String KEY_CALLBACK = "callBackKey";

    /**
     * The callback is set on the instance rather than passed as arguments, so after recreation it
     * comes back only through onSaveInstanceState.
     */
    public static SignatureAlertDialog newInstance(Callback callback) {
        SignatureAlertDialog fragment = new SignatureAlertDialog();
        fragment.setOnCallback(callback);
        return fragment;
    }

    public void setOnCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Activity context = getActivity();

        // After recreation the saved callback replaces whatever was set before, and it may be null
        // if none was ever set.
        if (savedInstanceState != null) {
            mCallback = ((Callback) savedInstanceState
                    .getParcelable(KEY_CALLBACK));
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setMessage(R.string.dlg_edit_cancel_message);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setNeutralButton(R.string.dialog_button_discard_no_save,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a callback the button just closes the dialog.
                        if (null == mCallback) {
                            dialog.dismiss();
                        } else {
                            mCallback.onNeutralButtonClick();
                            dialog.dismiss();
                        }
                    }
                });
        builder.setPositiveButton(R.string.save_action,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null == mCallback) {
                            dialog.dismiss();
                        } else {
                            // The callback runs before dismissal, so it still sees the dialog
                            // showing.
                            mCallback.onPositiveButtonClick();
                            dialog.dismiss();
                        }
                    }
                });

        mAlertDialog = builder.create();

        // Focus is forced only when a physical keyboard is usable, so key navigation starts on the
        // save button.
        if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            mListener = new SignatureOnshowDialogListener(this);
            mAlertDialog.setOnShowListener(mListener);
        }

        return mAlertDialog;
    }

    public interface Callback extends Parcelable {
        void onPositiveButtonClick();

        void onNeutralButtonClick();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Pairs with the restore in onCreateDialog; the callback must be Parcelable for this to
        // work.
        outState.putParcelable(KEY_CALLBACK, mCallback);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // super.show throws IllegalStateException once the manager's state is saved; the fallback
        // adds the fragment with commitAllowingStateLoss so it still shows, though that add is not
        // kept if the state is later restored.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Releases the weak reference so a dialog shown after detach no longer reaches this
        // fragment.
        if (mListener != null) {
            mListener.clear();
            mListener = null;
        }
    }

    /**
     * Keeps only a weak reference so the dialog's show listener does not hold the fragment alive.
     */
    private static class SignatureOnshowDialogListener implements DialogInterface.OnShowListener {
        private WeakReference<SignatureAlertDialog> mRef;

        public SignatureOnshowDialogListener(SignatureAlertDialog dialog) {
            mRef = new WeakReference<SignatureAlertDialog>(dialog);
        }

        @Override
        public void onShow(DialogInterface dialog) {
            // The reference may already be cleared or collected, in which case nothing is focused.
            SignatureAlertDialog signatureDialog = mRef == null ? null : mRef.get();
            if (signatureDialog != null && signatureDialog.mAlertDialog != null) {
                Button selectedButton = signatureDialog.mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                selectedButton.setFocusable(true);
                selectedButton.requestFocus();
            }
        }

        public void clear() {
            if (mRef != null) {
                mRef.clear();
                mRef = null;
            }
        }
    }
}
