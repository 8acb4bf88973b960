/*
 * Copies one GME response record into plain Java fields so the result can outlive the native
 * struct and travel as a Message object. Both constructors read the same fields, one from a
 * wrapper object and one from a raw handle. Each constructor also writes the downloaded size into
 * the static MailView.easDownloadedSize, so the last response built sets that shared value.
 * Accessors expose the copied values, and Dump logs them.
 */
package com.lge.email.data;

import com.lge.email.activity.MailView;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.gme.GMEError;
import com.lge.email.jni.gme.GMEResponse;
import com.lge.email.jni.gme.stGMEResponseData_t;

public class GmeResponseInfo {
	/**
	 * Callers such as the download handler check this status to tell success, cancel and failure
	 * apart.
	 */
	private GMEResponse mStatus;
	private GMEError mErrorCode;
	/**
	 * Stored as the long read from the struct, but getMsgID narrows it to int.
	 */
	private long mMsgID;
	/**
	 * The source and destination folders are filled from the struct's out-folder and sent-folder
	 * ids respectively.
	 */
	private int mSrcFolderID;
	private int mDstFolderID;
	private int mAccountIndex;
	private int mIspAccountError;
	private long mTotalAttachsize;
	private long mDownAttachSize;
	private int mAttachIndex;
	private int mConnectionStatus;

	public GmeResponseInfo(stGMEResponseData_t responseInfo) {
		this.mStatus = responseInfo.getNStatus();
		this.mErrorCode = responseInfo.getNErrorCode();
		this.mMsgID = responseInfo.getMsgID();
		this.mSrcFolderID = responseInfo.getNOutFolderID();
		this.mDstFolderID = responseInfo.getNSentFolderID();
		this.mAccountIndex = responseInfo.getNAccountIndex();
		this.mIspAccountError = responseInfo.getNISPAccountError();
		this.mTotalAttachsize = responseInfo.getNTotalAttachsize();
		this.mDownAttachSize = responseInfo.getNDownAttachSize();
		// Every construction overwrites this shared static, whatever the response status.
		MailView.easDownloadedSize = responseInfo.getNDownAttachSize();
		this.mAttachIndex = responseInfo.getNAttachIndex();
		this.mConnectionStatus = responseInfo.getNConnectionStatus();
	}

	public GmeResponseInfo(long hResponseInfo) {
		// The raw handle is wrapped in the generated struct class, with false as the second
		// argument, so its fields can be read through the same getters as in the other
		// constructor.
		stGMEResponseData_t responseInfo = new stGMEResponseData_t(hResponseInfo, false);
		this.mStatus = responseInfo.getNStatus();
		this.mErrorCode = responseInfo.getNErrorCode();
		this.mMsgID = responseInfo.getMsgID();
		this.mSrcFolderID = responseInfo.getNOutFolderID();
		this.mDstFolderID = responseInfo.getNSentFolderID();
		this.mAccountIndex = responseInfo.getNAccountIndex();
		this.mIspAccountError = responseInfo.getNISPAccountError();
		this.mTotalAttachsize = responseInfo.getNTotalAttachsize();
		this.mDownAttachSize = responseInfo.getNDownAttachSize();
		MailView.easDownloadedSize = responseInfo.getNDownAttachSize();
		this.mAttachIndex = responseInfo.getNAttachIndex();
		this.mConnectionStatus = responseInfo.getNConnectionStatus();
	}

	public GMEResponse getResStatus() {
		return mStatus;
	}

	public void setResStatus(GMEResponse status) {
		this.mStatus = status;
	}

	public void setErrorCode(GMEError a_nErrorCode) {
		this.mErrorCode = a_nErrorCode;
	}

	public GMEError getErrorCode() {
		return this.mErrorCode;
	}

	/**
	 * The cast keeps only the low 32 bits, so an id above Integer.MAX_VALUE comes back changed.
	 */
	public int getMsgID() {
		return (int) mMsgID;
	}

	public void setMsgID(int msgID) {
		this.mMsgID = msgID;
	}

	public int getSrcFolderID() {
		return mSrcFolderID;
	}

	public void setSrcFolderID(int srcFolderID) {
		this.mSrcFolderID = srcFolderID;
	}

	public int getDstFolderID() {
		return mDstFolderID;
	}

	public void setDstFolderID(int dstFolderID) {
		this.mDstFolderID = dstFolderID;
	}

	public int getAccountIndex() {
		return mAccountIndex;
	}

	public void setAccountIndex(int accIndex) {
		this.mAccountIndex = accIndex;
	}

	public int getIspAccountError() {
		return mIspAccountError;
	}

	public void setIspAccountError(int ispAccError) {
		this.mIspAccountError = ispAccError;
	}

	public long getTotalAttachsize() {
		return mTotalAttachsize;
	}

	public void setTotalAttachsize(long totalAttachsize) {
		this.mTotalAttachsize = totalAttachsize;
	}

	public long getDownAttachSize() {
		return mDownAttachSize;
	}

	public void setDownAttachSize(long downAttachSize) {
		this.mDownAttachSize = downAttachSize;
	}

	public int getAttachIndex() {
		return mAttachIndex;
	}

	public void setAttachIndex(int attachIndex) {
		this.mAttachIndex = attachIndex;
	}

	public int getConnectionStatus() {
		return mConnectionStatus;
	}

	/**
	 * Writes the copied fields to the log under one tag, one line per field, as handleEnd does for
	 * each final download response.
	 */
	public void Dump() {
		GpmLog.i("@GmeResponseInfo@", "--mStatus = " + this.mStatus);
		GpmLog.i("@GmeResponseInfo@", "--mErrorCode = " + this.mErrorCode);
		GpmLog.i("@GmeResponseInfo@", "--mMsgID = " + this.mMsgID);
		GpmLog.i("@GmeResponseInfo@", "--mSrcFolderID = " + this.mSrcFolderID);
		GpmLog.i("@GmeResponseInfo@", "--mDstFolderID = " + this.mDstFolderID);
		GpmLog.i("@GmeResponseInfo@", "--mAccountIndex = " + this.mAccountIndex);
		GpmLog.i("@GmeResponseInfo@", "--mTotalAttachsize = " + this.mTotalAttachsize);
		GpmLog.i("@GmeResponseInfo@", "--mDownAttachSize = " + this.mDownAttachSize);
		GpmLog.i("@GmeResponseInfo@", "--mAttachIndex = " + this.mAttachIndex);
		GpmLog.i("@GmeResponseInfo@", "--mConnectionStatus = " + this.mConnectionStatus);
	}
}
