/*
 * Shows the EAS fatal-error alert for one account and runs the recovery when the user confirms.
 * createUI builds and shows a dialog that cannot be cancelled and has a single OK button. Pressing
 * OK starts processFatalError for the stored account id, then calls the listener if one is set,
 * then dismisses the dialog. The listener is read only at click time, so it may be set after
 * createUI.
 */
package com.lge.email.ui.easfatal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Window;

import com.lge.email.R;
import com.lge.email.controller.EasAccountRecovery;

public class EASRecoveryUI implements IFatalRecoveryUI {

    private Activity mActivity;
    private int mAccountId = -1;
    private AlertDialog.Builder mAlertDialog;
    private IFatalOnClickListener mListener;

    public EASRecoveryUI(Activity act, int accountId) {
        mActivity = act;
        mAccountId = accountId;
    }

    @Override
    public void createUI() {
        // Android requires window features to be requested before any content is added, so
        // createUI must run before the activity sets its content.
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mAlertDialog = new AlertDialog.Builder(mActivity);
        mAlertDialog.setTitle( mActivity.getResources().getString(R.string.sp_title_note_vzw_NORMAL));
        // With cancelling off, the back key and outside touches cannot close the dialog, so OK is
        // the only way out.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setIconAttribute(android.R.attr.alertDialogIcon);
        mAlertDialog.setMessage(mActivity.getString(R.string.sp_eas_fatal_error_description_auto));
        mAlertDialog.create();
        mAlertDialog.setPositiveButton(mActivity.getResources().getString(R.string.okay_action),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Recovery is started before the listener runs, so it is already requested
                        // when the listener finishes the host activity.
                        EasAccountRecovery.getInstance().processFatalError(mAccountId);

                        if (mListener != null) {
                            mListener.onClick();
                        }

                        dialog.dismiss();
                    }
                });

        mAlertDialog.show();

    }

    @Override
    public void setOnclickListener(IFatalOnClickListener l) {
        mListener = l;
    }
}
