/*
 * Attaches a stored message, chosen by mMsgId, to the mail being composed as an .eml file.
 * onPreExecute notifies the listener on the UI thread and takes a snapshot of its size limit,
 * current total, count and IRM setting. doInBackground then loads the header and attachment list,
 * refuses signed, encrypted, IRM-restricted or policy-oversized messages, cleans the subject into
 * a file name and builds the attachment. Every path publishes exactly one EMLAttachmentObject,
 * which onProgressUpdate hands to the listener on the UI thread before onPostExecute reports the
 * stop.
 */
package com.lge.email.ui.mailwrite;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lge.android.emailcommon.utility.AttachmentUtilities;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.FileController;
import com.lge.email.controller.MessageController;
import com.lge.email.controller.attach.AttachmentController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.Attachment;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicy;
import com.lge.email.ui.mailwrite.AddAttachmentHelper.EAddAttachResult;
import com.lge.email.ui.mailwrite.AddAttachmentHelper.EAddAttachType;
import com.lge.email.ui.mailwrite.AddAttachmentHelper.OnAddAttachmentListener;

import java.util.ArrayList;

public class AddAttachTaskFromEml extends AsyncTask<Void, AddAttachTaskFromEml.EMLAttachmentObject, Void> {
	private final int mMsgId;
	private final String mNoTitleStr;
	private final OnAddAttachmentListener mListener;

	/**
	 * Replaced by the listener's answer in onPreExecute. When it is true, a message with IRM
	 * status is refused.
	 */
	private boolean mIsNotApplyIrmPolicy = true;
	/**
	 * These three values are copied once on the UI thread before the background work starts. The
	 * background only reads and advances these local copies and never writes them back to the
	 * listener.
	 */
	private long mMaxSendMessageSize;
	private long mCurrAttachTotalSize;
	private int mCurrAttachCount;
	
	public AddAttachTaskFromEml(int msgId, String nullSubject, OnAddAttachmentListener onAddAttachmentListener) {
		mMsgId = msgId;
		mNoTitleStr = nullSubject;
		mListener = onAddAttachmentListener;
	}
	
	@Override
	protected void onPreExecute() {
		if (mListener != null) {
			LGEmailLog.i("[NeedProgressDialog] onAddAttachmentStart eTYPE_ADD_EML_ATTACHMENT :: show Progress = " + false);
			mListener.onAddAttachmentStart(EAddAttachType.eTYPE_ADD_EML_ATTACHMENT, false);
			mMaxSendMessageSize = mListener.onReqMaxSendMessageSize();
			mCurrAttachTotalSize = mListener.onReqCurrAttachSize();
			mCurrAttachCount = mListener.onReqCurrAttachCount();
			mIsNotApplyIrmPolicy = mListener.isNotApplyIrmPolicy();
		} else {
			LGEmailLog.w("-->[onPreExecute] mListener is null ");
		}
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		LGEmailLog.i("---[doInBackground] start add eml attach task");
		if(mListener == null) {
			LGEmailLog.w("-->[doInBackground] mListener is null ");
			// A result is published even without a listener, although onProgressUpdate then only
			// logs a warning.
			publishProgress(new EMLAttachmentObject(EAddAttachResult.eRESULT_INVAILD_ARGUMENT,
					null, null, null));
			return null;
		}
		
		IAccountController accountController = AccountController.get();
		MailHeader mailHeader = MessageController.get().getHeader(mMsgId);
		
		if (mailHeader == null) {
			LGEmailLog.w("-->[doInBackground] mailHeader is null ");
			publishProgress(new EMLAttachmentObject(EAddAttachResult.eRESULT_INVAILD_ARGUMENT,
					null, null, null));
			return null;
		}
		
		// signed message types
		if (mailHeader.getSmimeType() == 2 || 
				mailHeader.getSmimeType() == 1) {
			LGEmailLog.w("-->[doInBackground] not allowed to attach a signed email");
			publishProgress(new EMLAttachmentObject(EAddAttachResult.eRESULT_SIGNED_EML_UNABLE,
					null, null, null));
			return null;
		} 
		
		// encrypted message types
		if (mailHeader.getSmimeType() == 3 || 
				mailHeader.getSmimeType() == 5) {
			LGEmailLog.w("-->[doInBackground] not allowed to attach a ecrypted email");
			publishProgress(new EMLAttachmentObject(EAddAttachResult.eRESULT_ENCRYPTED_EML_UNABLE,
					null, null, null));
			return null;
		}
		
		if (mailHeader.getIrmStatus() && mIsNotApplyIrmPolicy) {
			LGEmailLog.w("-->[doInBackground] unable to attach a irm message");
			publishProgress(new EMLAttachmentObject(EAddAttachResult.eRESULT_IRM_EML_UNABLE,
					null, null, null));
			return null;
		} 

		MailAccount mailAccount = accountController.getAccountByFolderId(mailHeader.getFolderID());
		if (mailAccount != null) {
			LGEmailLog.w("-->[doInBackground] mailAccount is null ");
			mailHeader.setAccountId(mailAccount.getPrimaryKey());
		}

		ArrayList<Attachment> attachList = AttachmentController.get().getAttachmentList(mMsgId);
		// A policy value of -1 means no limit. Any single source attachment larger than the limit
		// rejects the whole message before any file is built.
		long maxAttachmentSize = SecurityPolicy.get().getPolicy(mailHeader.getAccountId(), "maxAttachmentSize");
		for (Attachment attachment : attachList) {
			if (maxAttachmentSize != -1 && 
					(attachment.getM_nFileSize() > maxAttachmentSize)) {
				publishProgress(new EMLAttachmentObject(EAddAttachResult.eRESULT_POLICY_MAX_ATTACHMENT_SIZE, 
						null, null, null));
				return null;
			}
		}
		LGEmailLog.i("---[doInBackground] load attachList is complete ");
		int nMailServiceType = mMsgId;
		String subject = mailHeader.getSubject();
		// An empty subject falls back to the caller's placeholder text, or to an empty name when
		// no placeholder was given.
		if (subject.length() == 0) {
			subject = (mNoTitleStr != null) ? mNoTitleStr:  "";
		}
		
		// Convert invalid OS directory chars and emoji.
		subject = FileController.get().getConvertInvaildChar(subject);
		subject = FileController.get().getConvertEmoji(subject);
		subject = FileController.get().getConvertEmojiEx(subject);			
		
		// max file text length : 80
		if (subject != null && !TextUtils.isEmpty(subject)){
			if(subject.length() > 80) {
				subject = subject.substring(0, 80);
			}
		}
		
		// The count limit is checked before any size check, so at 100 or more attachments the
		// message is refused however small it is. The header and cleaned subject are still
		// published with the refusal.
		if (mCurrAttachCount >= 100) {
			/* because of attach count limit, attachment can not loaded */
			LGEmailLog.d("-->[doInBackground] because of attach count limit, attachment can not be added. ");
			publishProgress(new EMLAttachmentObject(EAddAttachResult.eRESULT_EXCEED_LIMIT_COUNT,
					mailHeader, null, subject));
			return null;
		}
		
		mCurrAttachCount += 1;
		// If any source attachment is not yet downloaded, success is published without an
		// Attachment object; only the header and subject reach the listener.
		if (!AttachmentChecker.isAllAttachmentDownloaded(attachList)) {
			LGEmailLog.i("---[doInBackground] need to download the file exits ");
			publishProgress(new EMLAttachmentObject(EAddAttachResult.eRESULT_SUCCES,
					mailHeader, null, subject));
		} else {
			LGEmailLog.i("---[doInBackground] all attachment is downloaded ");
			int nAccountId = mListener.getCurrentComposerAccountId();
			// The path is the EML directory for the composer's account and this message, followed
			// by the cleaned subject plus .eml, for example <dir>/Meeting notes.eml.
			String attachFilePath = AttachmentUtilities.getApplicationEMLDataDirectory(
					GlobalEnvironment.getApplicationContext(), 
					nAccountId, nMailServiceType).toString() + "/"+subject + ".eml";

			Attachment attachment = null;
			// The flag passed to createEMLAttachment is true for any non-zero S/MIME type. Signed
			// and encrypted types were already rejected above, so only the remaining non-zero
			// types reach the true branch.
			if (mailHeader.getSmimeType() != 0) {
				attachment = AttachmentFactory.createEMLAttachment(
						nMailServiceType, 
						subject + ".eml", 
						attachFilePath , 
						true,
						nAccountId);
			} else {
				attachment = AttachmentFactory.createEMLAttachment(
						nMailServiceType, 
						subject + ".eml", 
						attachFilePath , 
						false,
						nAccountId);
			}

			if (attachment == null) {
				publishProgress(new EMLAttachmentObject(EAddAttachResult.eRESULT_FAIL_UNKOWN,
						mailHeader, attachment, subject));
				return null;
			}
			LGEmailLog.i("---[doInBackground] create attachment is complete");
			// Uses the send limit and current total captured in onPreExecute. On failure, the
			// attachment that was already built is still included in the published result.
			if (!AddAttachmentHelper.isAttachAvailable(mMaxSendMessageSize, mCurrAttachTotalSize, 
					attachment.getM_nFileSize())) {
				LGEmailLog.d("-->[doInBackground] because of attach max size limit, attachment can not be added. ");
				publishProgress(new EMLAttachmentObject(EAddAttachResult.eRESULT_EXCEED_LIMIT_SIZE,
						mailHeader, attachment, subject));
				return null;
			}
			
			// The running total is kept only in this task.
			mCurrAttachTotalSize += attachment.getM_nFileSize();
			publishProgress(new EMLAttachmentObject(EAddAttachResult.eRESULT_SUCCES,
					mailHeader, attachment, subject));
		}
		LGEmailLog.i("---[doInBackground] end add eml attach task");
		return null;
	}

	/**
	 * Carries one outcome from the background thread to the UI thread. The result is always set,
	 * while the header, attachment and subject are null on the early failures.
	 */
	static class EMLAttachmentObject {
		EAddAttachResult mEAddAttachResult;
		public MailHeader mMailHeader;
		public Attachment mAttachment;
		public String mEMLSubject;

		public EMLAttachmentObject(EAddAttachResult eAddAttachResult, MailHeader header, Attachment attachment, String subject) {
			mEAddAttachResult = eAddAttachResult;
			mMailHeader = header;
			mAttachment = attachment;
			mEMLSubject = subject;
		}
	}

	@Override
	protected void onProgressUpdate(EMLAttachmentObject... objects) {
		if(mListener == null) {
			LGEmailLog.w("-->[onProgressUpdate] mListener is null");
		} else {
			// Only the first object is read, because each publishProgress call in doInBackground
			// passes exactly one object.
			EAddAttachResult eAddAttachResult = objects[0].mEAddAttachResult;
			MailHeader header = objects[0].mMailHeader;
			Attachment attachment = objects[0].mAttachment;
			String subject = objects[0].mEMLSubject;
			EAddAttachType onAddAttachmentRun = EAddAttachType.eTYPE_ADD_EML_ATTACHMENT;
			mListener.onAddEMLAttachmentRun(onAddAttachmentRun,
					eAddAttachResult, header, attachment, subject);
		}
		super.onProgressUpdate(objects);
	}

	@Override
	protected void onPostExecute(Void result) {
		if(mListener != null) {
			// Pairs with the onAddAttachmentStart call in onPreExecute and runs after the
			// published result has been delivered.
			mListener.onAddAttachmentStop(EAddAttachType.eTYPE_ADD_EML_ATTACHMENT);
		} else {
			LGEmailLog.w("-->[onPostExecute] mListener is null");
		}
		super.onPostExecute(result);
	}
}
