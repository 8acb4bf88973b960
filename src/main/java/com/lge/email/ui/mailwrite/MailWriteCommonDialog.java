/*
 * A reusable alert dialog fragment whose icon, title, message, buttons and cancel behaviour are
 * all read from its argument Bundle in onCreateDialog. Callers fill the Bundle with the EXTRA_
 * keys, create the fragment with newInstance, register button or cancel listeners through the
 * setters, then call show. Each button click, and a cancel when enabled, is reported with the
 * dialog tag and user data, so one listener can tell several dialogs apart. A button without a
 * listener just dismisses the dialog, and the positive button takes focus when the dialog appears.
 */
package com.lge.email.ui.mailwrite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import com.lge.email.log.LGEmailLog;

import java.lang.ref.WeakReference;

public class MailWriteCommonDialog extends DialogFragment {
    /**
     * Marks an integer argument as absent: a resource or attribute id of -1 means the matching
     * part of the dialog is left out.
     */
    public static final int NO_VALUE_INT = -1;

    public static final String DLG_TAG = "mail_write_common_dialog";

    public static final String EXTRA_DLG_TAG = "dialog_tag";
    public static final String EXTRA_DLG_TITLE_RES_ID = "dialog_title_res_id";
    public static final String EXTRA_DLG_POSITIVE_RES_ID = "dialog_positive_res_id";
    public static final String EXTRA_DLG_NEUTRAL_RES_ID = "dialog_neutal_res_id";
    public static final String EXTRA_DLG_NEGATIVE_RES_ID = "dialog_negative_res_id";
    public static final String EXTRA_DLG_ICON_ATTRIBUTE_ID = "dialog_icon_attribute_id";
    public static final String EXTRA_DLG_BODY_MESSAGE = "dialog_body_message";
    public static final String EXTRA_DLG_CANCELABLE = "dialog_cancelable";
    public static final String EXTRA_DLG_USER_DATA = "dialog_user_data";
    /**
     * When the argument is true, onCancel forwards the cancel to the OnCanceledListener; the
     * default is false.
     */
    public static final String EXTRA_DLG_CANCEL_CALLBACK = "dialog_cancel_callback";

    private String mDlgTag;
    private boolean mCancelCallback = false;
    private AlertDialog mAlertDialog;
    /**
     * Read from EXTRA_DLG_USER_DATA with getParcelable, so it must be stored in the Bundle as a
     * Parcelable. It is passed back unchanged to every listener.
     */
    private Object mUserData;

    /**
     * Listeners live in plain fields, not in the arguments, so an instance recreated by the
     * framework has none until the caller sets them again; until then its buttons fall back to
     * dismissing.
     */
    private OnPositiveButtonListener mPositiveButtonListener;
    private OnNeutralButtonListener mNeutralButtonListener;
    private OnNegativeButtonListener mNegativeButtonListener;
    private OnCanceledListener mCanceledListener;

    /**
     * Moves focus to the positive button when the dialog appears, so the default action can be
     * triggered by key without navigating to it first.
     */
    private final DialogInterface.OnShowListener mShowListener =
            new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button defButton = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    // The positive button is optional
                    if (defButton == null) {
                        return;
                    }
                    defButton.setFocusable(true);
                    defButton.requestFocus();
                }
            };

    private WeakReference<DialogInterface.OnShowListener> mDialogShowListener =
            new WeakReference<DialogInterface.OnShowListener>(mShowListener);

    public interface OnPositiveButtonListener {
        public void onPositiveButtonClick(String dlgTag, Object userData);
    }

    public interface OnNeutralButtonListener {
        public void onNeutralButtonClick(String dlgTag, Object userData);
    }

    public interface OnNegativeButtonListener {
        public void onNegativeButtonClick(String dlgTag, Object userData);
    }

    public interface OnCanceledListener {
        public void onCanceled(String dlgTag, Object userData);
    }

    /**
     * The Bundle is kept as the fragment's arguments, which the framework restores on recreation,
     * so onCreateDialog can rebuild the same dialog.
     */
    public static MailWriteCommonDialog newInstance(Bundle args) {
        MailWriteCommonDialog dialog = new MailWriteCommonDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing tag becomes the empty string, so listeners always receive a non-null tag.
        mDlgTag = getArguments().getString(EXTRA_DLG_TAG, "");
        int iconAttrId = getArguments().getInt(EXTRA_DLG_ICON_ATTRIBUTE_ID, NO_VALUE_INT);
        int titleResId = getArguments().getInt(EXTRA_DLG_TITLE_RES_ID, NO_VALUE_INT);
        String messageBody = getArguments().getString(EXTRA_DLG_BODY_MESSAGE, null);
        int resIdPos = getArguments().getInt(EXTRA_DLG_POSITIVE_RES_ID, NO_VALUE_INT);
        int resIdNeutral = getArguments().getInt(EXTRA_DLG_NEUTRAL_RES_ID, NO_VALUE_INT);
        int resIdNeg = getArguments().getInt(EXTRA_DLG_NEGATIVE_RES_ID, NO_VALUE_INT);
        // Cancelable defaults to true and is applied both to the fragment and, later, to the
        // builder.
        boolean cancelable = getArguments().getBoolean(EXTRA_DLG_CANCELABLE, true);
        setCancelable(cancelable);
        mCancelCallback = getArguments().getBoolean(EXTRA_DLG_CANCEL_CALLBACK, false);
        mUserData = getArguments().getParcelable(EXTRA_DLG_USER_DATA);

        final Activity activity = getActivity();
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        if (iconAttrId != NO_VALUE_INT) {
            alertBuilder.setIconAttribute(iconAttrId);
        }

        if (titleResId != NO_VALUE_INT) {
            // The title and button labels are resource ids resolved here, while the message
            // arrives as a ready string.
            alertBuilder.setTitle(getResources().getString(titleResId));
        }

        if (messageBody != null) {
            alertBuilder.setMessage(messageBody);
        }

        if (resIdPos != NO_VALUE_INT) {
            alertBuilder.setPositiveButton(getResources().getString(resIdPos),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // With a listener set, closing the dialog is left to that listener;
                            // without one, the click simply dismisses it.
                            if (mPositiveButtonListener != null) {
                                mPositiveButtonListener.onPositiveButtonClick(mDlgTag, mUserData);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
        }

        if (resIdNeutral != NO_VALUE_INT) {
            alertBuilder.setNeutralButton(getResources().getString(resIdNeutral),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (mNeutralButtonListener != null) {
                                mNeutralButtonListener.onNeutralButtonClick(mDlgTag, mUserData);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
        }

        if (resIdNeg != NO_VALUE_INT) {
            alertBuilder.setNegativeButton(getResources().getString(resIdNeg),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (mNegativeButtonListener != null) {
                                mNegativeButtonListener.onNegativeButtonClick(mDlgTag, mUserData);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
        }
        alertBuilder.setCancelable(cancelable);
        mAlertDialog = alertBuilder.create();

        mAlertDialog.setOnShowListener(mDialogShowListener.get());

        return mAlertDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel is reported only when EXTRA_DLG_CANCEL_CALLBACK was true, and super.onCancel
        // runs in every case.
        if (mCancelCallback) {
            if (mCanceledListener != null) {
                mCanceledListener.onCanceled(mDlgTag, mUserData);
            } else {
                dialog.dismiss();
            }
        }
        super.onCancel(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        LGEmailLog.d("[MailwriteCommonDialog]" + " show dialog :: tag = " + tag);
        // show throws IllegalStateException when the transaction is committed after the host has
        // saved its state. In that case the fragment is handed to
        // MailWriteUtil.commitStateLossForAbnormal with the same manager and tag instead of the
        // exception escaping.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            LGEmailLog.e("[MailwriteCommonDialog][show]", e);
            MailWriteUtil.commitStateLossForAbnormal(manager, this, tag);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Releases the show listener when the fragment leaves its activity; the null check lets a
        // repeated detach pass.
        if (mDialogShowListener != null) {
            mDialogShowListener.clear();
            mDialogShowListener = null;
        }
    }

    public void setOnPositiveButtonClickListener(OnPositiveButtonListener listener) {
        mPositiveButtonListener = listener;
    }

    public void setOnNeutralButtonClickListener(OnNeutralButtonListener listener) {
        mNeutralButtonListener = listener;
    }

    public void setOnNegativeButtonClickListener(OnNegativeButtonListener listener) {
        mNegativeButtonListener = listener;
    }

    public void setOnCanceledClickListener(OnCanceledListener listener) {
        mCanceledListener = listener;
    }
}
