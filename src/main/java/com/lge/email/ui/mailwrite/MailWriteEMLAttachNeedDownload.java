/*
 * Builds a confirmation dialog that asks whether an EML attachment should be downloaded before it
 * is attached to the message being written. A caller first gets the argument Bundle from
 * getEMLAttachNeedDownloadBundle, then passes it to newInstance together with the callback and the
 * attachment's MailHeader and subject, which are kept in fields. onCreateDialog reads the resource
 * ids from the arguments to build the dialog, and only the positive button hands the stored header
 * and subject to the callback. show catches a late-show IllegalStateException and passes the
 * fragment to MailWriteUtil.commitStateLossForAbnormal instead.
 */
package com.lge.email.ui.mailwrite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lge.email.R;
import com.lge.email.data.MailHeader;
import com.lge.email.log.LGEmailLog;

public class MailWriteEMLAttachNeedDownload extends DialogFragment {

	/**
	 * <p>
	 * Dialog base property keys.
	 * </p>
	 */
	public static final String EXTRA_DLG_TITLE_RES_ID = "dialog_title_res_id";
	public static final String EXTRA_DLG_MESSAGE_RES_ID = "dialog_message_res_id";
	public static final String EXTRA_DLG_POSITIVE_BUTTON_RES_ID = "dialog_positive_res_id";
	public static final String EXTRA_DLG_NEGATIVE_BUTTON_RES_ID = "dialog_negative_res_id";

	/**
	 * <p>
	 * Generate bundle needed for {@link #newInstance}.
	 * </p>
	 * 
	 * @param title
	 *            Not used.
	 * @return Bundle for {@link MailWriteEMLAttachNeedDownload}
	 */
	public static Bundle getEMLAttachNeedDownloadBundle(Context context, String title) {
		// Always stores all four resource ids, so the fallbacks in onCreateDialog are not reached
		// for a Bundle made here; the context and title parameters are never read.
		final Bundle result = new Bundle();

		result.putInt(EXTRA_DLG_TITLE_RES_ID, R.string.eml_attach_download_title);
		result.putInt(EXTRA_DLG_MESSAGE_RES_ID, R.string.eml_attach_download_message);
		result.putInt(EXTRA_DLG_POSITIVE_BUTTON_RES_ID, R.string.btn_attach);
		result.putInt(EXTRA_DLG_NEGATIVE_BUTTON_RES_ID, R.string.cancel_action);

		return result;
	}

	/**
	 * <p>
	 * Constructs and returns new instance. You must guarantee bundle must be
	 * generated from #getEMLAttachNeedDownloadBundle.
	 * </p>
	 * 
	 * @param bundle
	 *            Dialog arguments.
	 * @param callback
	 *            Result callback.
	 * @param emlItem
	 *            Mail header of the EML attachment.
	 * @param emlSubject
	 *            Subject of the EML attachment.
	 * @return A new instance.
	 */
	public static MailWriteEMLAttachNeedDownload newInstance(Bundle bundle, Callback callback, MailHeader emlItem, String emlSubject) {
		MailWriteEMLAttachNeedDownload dialog;

		// The callback, header and subject are kept only in fields, not in the arguments Bundle,
		// so they exist only on an instance built here or filled through the setters.
		dialog = new MailWriteEMLAttachNeedDownload();
		dialog.setCallback(callback);
		dialog.setArguments(bundle);
		dialog.setMailMessage(emlItem);
		dialog.setSubject(emlSubject);

		return dialog;
	}

	/**
	 * <p>
	 * Member variables.
	 * </p>
	 */
	private Callback mCallback; // Listener for positive button click callback.
	private MailHeader mMailHeader;
	private String mSubject;

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public void setMailMessage(MailHeader emlItem) {
		mMailHeader = emlItem;

	}

	public void setSubject(String emlSubject) {
		mSubject = emlSubject;

	}

	/**
	 * Receives the header and subject that were set on the dialog, called only when the user
	 * presses the positive button.
	 */
	public interface Callback {
		void onRequestDownlaod(MailHeader item, String subject);

	}

	@Override
	public Dialog onCreateDialog(Bundle aSavedInstanceState) {
		// Extract dialog display strings.
		final int dialogTitleId = getArguments().getInt(EXTRA_DLG_TITLE_RES_ID);
		// An absent or zero id yields a null title, so the dialog is shown without one; the
		// message follows the same rule.
		final String dialogTitle = dialogTitleId != 0 ? getResources().getString(dialogTitleId) : null;
		final int dialogMessageId = getArguments().getInt(EXTRA_DLG_MESSAGE_RES_ID);
		final String dialogMessage = dialogMessageId != 0 ? getResources().getString(dialogMessageId) : null;
		// -1 marks a button id missing from the arguments, unlike the title and message, which use
		// 0 for that.
		final int dialogPositiveButtonId = getArguments().getInt(EXTRA_DLG_POSITIVE_BUTTON_RES_ID, -1);
		final int dialogNegativeButtonId = getArguments().getInt(EXTRA_DLG_NEGATIVE_BUTTON_RES_ID, -1);

		// Replace dialog default string.
		final int dialogPositiveButtonStringId = dialogPositiveButtonId == -1 ? R.string.sp_yes_NORMAL : dialogPositiveButtonId;
		final int dialogNegativeButtonStringId = dialogNegativeButtonId == -1 ? R.string.sp_no_NORMAL : dialogNegativeButtonId;

		// Create dialog.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setTitle(dialogTitle);
		dialogBuilder.setMessage(dialogMessage);
		// The negative button only logs; the dialog closes through the builder's default button
		// handling and the callback is never told.
		dialogBuilder.setNegativeButton(dialogNegativeButtonStringId, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				LGEmailLog.d("[EMLAttachDownload] onClick() no");
			}
		}).setPositiveButton(dialogPositiveButtonStringId, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface aDialog, int aWhich) {
				LGEmailLog.d("[EMLAttachDownload] onClick() yes");
				// With no callback set, a confirmed click is only logged and no download is
				// requested.
				if(mCallback != null){
					mCallback.onRequestDownlaod(mMailHeader, mSubject);
				}else{
					LGEmailLog.d("[EMLAttachDownload] mCallback is null");
				}
			}
		});

		return dialogBuilder.create();
	}

	@Override
	public void show(FragmentManager aManager, String aTag) {
		LGEmailLog.d("[EMLAttachDownload] show() tag= " + aTag);
		// super.show commits a fragment transaction, which throws IllegalStateException once the
		// host has saved its state; the catch logs it and hands the same manager, fragment and tag
		// to MailWriteUtil.commitStateLossForAbnormal rather than letting it crash.
		try{
			super.show(aManager, aTag);
		}catch(IllegalStateException e){
			LGEmailLog.e("[MailWriteEMLAttachNeedDownload][show]", e);
			MailWriteUtil.commitStateLossForAbnormal(aManager, this, aTag);
		}
	}
}
