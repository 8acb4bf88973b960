/*
 * Confirmation dialog asking whether to download an attachment before previewing it. newInstance
 * puts the title and message resource ids from getAttachmentPreviewNeedDownloadBundle into the
 * arguments, and keeps the callback and the box, message and attachment ids in plain fields.
 * onCreateDialog builds an AlertDialog whose open button passes those three ids to
 * Callback.onRequestDownlaod; the cancel button only logs. show falls back to
 * MailWriteUtil.commitStateLossForAbnormal when the normal show throws IllegalStateException.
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
import com.lge.email.log.LGEmailLog;

/**
 * DialogFragment for asking attach download Request
 * 
 * 
 */
public class MailWriteAttachPreviewNeedDownload extends DialogFragment {
	
	public final static String EXTRA_DLG_TITLE_RES_ID = "dialog_title_res_id";
	public final static String EXTRA_DLG_MESSAGE_RES_ID = "dialog_message_res_id";
	
	/**
	 * These fields are set only through the setters called by newInstance and are not stored in
	 * the arguments bundle.
	 */
	private Callback mCallback;
	private int mBoxId;
	private int mMsgId;
	private int mAttachmentId;

	public static Bundle getAttachmentPreviewNeedDownloadBundle(Context context, String tag) {
		Bundle b = new Bundle();
        b.putInt(EXTRA_DLG_TITLE_RES_ID, R.string.attach_preview_download_title);
        b.putInt(EXTRA_DLG_MESSAGE_RES_ID, R.string.open_file_popup_desc);
        return b;
	}
	
    public interface Callback {
        public void onRequestDownlaod(int boxId, int msgId, int attachmentId);
    }
    	
	public static MailWriteAttachPreviewNeedDownload newInstance(
			Bundle bundle, Callback callback,
			int boxId, int msgId, int attachmentId) {
		MailWriteAttachPreviewNeedDownload f = new MailWriteAttachPreviewNeedDownload();
		f.setCallback(callback);
		f.setArguments(bundle);
		f.setMsgId(msgId);
		f.setBoxId(boxId);
		f.setAttachmentId(attachmentId);
		return f;
	}
	
	public void setCallback(Callback aCallback) {
		mCallback = aCallback;
	}
	
	public void setMsgId(int aMsgId) {
		mMsgId = aMsgId;
	}
	
	public void setBoxId(int aBoxId) {
		mBoxId = aBoxId;
	}
	
	public void setAttachmentId(int aAttachmentId) {
		mAttachmentId = aAttachmentId;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int titleResId = getArguments().getInt(EXTRA_DLG_TITLE_RES_ID);
		// getInt returns 0 for a missing key, and 0 yields a null title, so the dialog then has no
		// title; the message follows the same rule.
		String title = 0 != titleResId ? getResources().getString(titleResId) : null;
		int messageResId = getArguments().getInt(EXTRA_DLG_MESSAGE_RES_ID);
		String message = 0 != messageResId ? getResources().getString(messageResId) : null;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		// The AlertDialog dismisses itself on either button, so the listeners only log or forward
		// the request.
		builder.setNegativeButton(R.string.cancel_action,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						LGEmailLog.d("[AttView] onClick() no");
					}
				});
		builder.setPositiveButton(R.string.open_action,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						LGEmailLog.d("[AttView] onClick() yes");
						// The callback is present only if setCallback was given a non-null value,
						// so a missing one is logged and the request is dropped.
						if (mCallback != null) {
							mCallback.onRequestDownlaod(mBoxId, mMsgId, mAttachmentId);
						} else {
							LGEmailLog.d("[AttView] mCallback is null");
						}
					}
				});
		return builder.create();
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		LGEmailLog.d("[AttView] show() tag= " + tag);
		// FragmentManager throws IllegalStateException when a commit comes after the activity has
		// saved its state; that case is handed to MailWriteUtil.commitStateLossForAbnormal with
		// the same tag.
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			LGEmailLog.e("[MailWriteAttachPreviewNeedDownload][show] ", e);
			MailWriteUtil.commitStateLossForAbnormal(manager, this, tag);
		}
	}
}
