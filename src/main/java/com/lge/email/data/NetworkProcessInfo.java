/*
 * Holds a snapshot of one network transaction's progress: the account, mailbox, message and
 * attachment it concerns, its status, and counters for the whole transfer and for the current
 * item. It is filled either field by field through the setters or in one pass from a native
 * MSEMAIL_PROGRESS_INFO. That struct is passed in directly or reached through a raw native handle.
 * The download module builds one from each run callback's handle and forwards the total progressed
 * size to the UI.
 */
package com.lge.email.data;

import com.lge.email.debug.GpmLog;
import com.lge.email.data.EEMAIL_PROGRESS_STATUS;
import com.lge.email.jni.polaris.EEMAIL_PROGRESS_SYNC_TYPE;
import com.lge.email.jni.polaris.EEMAIL_TRANSACTION_TYPE;
import com.lge.email.jni.polaris.MSEMAIL_PROGRESS_INFO;

public class NetworkProcessInfo {
	/**
	 * Kind of transaction, copied unchanged from the native struct; Dump does not print it.
	 */
	private EEMAIL_TRANSACTION_TYPE nTransactioinType;
	private long  nMsgBoxID;                ///< Mail BoxID
	private long  nMsgID;
	private long nAccountIndex;                ///< Account Id ( Common & mail service all )
	private long nAttachmentIndex;               ///< Attachment Index ( Only mail send or receive,  download , in case of attached file)
	private EEMAIL_PROGRESS_STATUS eStatus;              //< MSEMAIL_TO_SET_STATUS (Status)
	/**
	 * Counters for the whole transfer, copied unchanged; this class does no arithmetic or range
	 * checking on them.
	 */
	private long nTotalItemCount;
	private long nTotalItemSize;
	private long nTotalItemProgressedSize;
	/**
	 * The same counters for the item currently in progress, together with its position in the
	 * transfer.
	 */
	private long nCurrentItemIndex;
	private long nCurrentItemSize;
	private long nCurrentItemProgressedSize;
	/**
	 * Type and id of the item being synchronized, taken from m_eCurrentSyncItemType and
	 * m_nCurrentSyncItemID.
	 */
	private EEMAIL_PROGRESS_SYNC_TYPE nSyncItemType;
	private long nSyncItemId;
	
	/** Empty progress, filled through the setters (from a status callback bundle). */
	public NetworkProcessInfo() {
	}

	/** The account of the transaction (nAccountIndex, the account id). */
	public long getAccountId() {
		return nAccountIndex;
	}

	/** The attachment of a download (nAttachmentIndex, the attachment id). */
	public long getAttachmentId() {
		return nAttachmentIndex;
	}

	/**
	 * Writes the same field as setAttachmentIndex, so either setter can be used.
	 */
	public void setAttachmentId(long attachmentId) {
		nAttachmentIndex = attachmentId;
	}

	/**
	 * Copies every value from an already wrapped native struct at construction.
	 */
	public NetworkProcessInfo(MSEMAIL_PROGRESS_INFO info) {
		getProcessInfo(info);
	}

	/**
	 * Wraps the raw pointer handed to a callback. In SWIG-generated wrappers the false flag means
	 * this wrapper does not own or free the native memory, so the struct must still be valid while
	 * getProcessInfo copies from it.
	 */
	public NetworkProcessInfo(long handle) {
		MSEMAIL_PROGRESS_INFO info = new MSEMAIL_PROGRESS_INFO(handle, false);
		getProcessInfo(info);
	}

	/**
	 * Copies all fourteen fields from the native struct in one pass, storing them into this object
	 * and returning nothing.
	 */
	private void getProcessInfo(MSEMAIL_PROGRESS_INFO info) {
		nTransactioinType = info.getM_eTransactionType();
		nMsgBoxID = info.getM_nMsgBoxID();
		nMsgID = info.getM_nMsgID();
		nAccountIndex = info.getM_nAccountIndex();
		nAttachmentIndex = info.getM_nAttachmentIndex();
		eStatus = info.getM_eStatus();
		nTotalItemCount = info.getM_nTotalItemCount();
		nTotalItemSize = info.getM_nTotalItemSize();
		nTotalItemProgressedSize = info.getM_nTotalItemProgressedSize();
		nCurrentItemIndex = info.getM_nCurrentItemIndex();
		nCurrentItemSize = info.getM_nCurrentItemSize();
		nCurrentItemProgressedSize = info.getM_nCurrentItemProgressedSize();
		nSyncItemType = info.getM_eCurrentSyncItemType();
		nSyncItemId = info.getM_nCurrentSyncItemID();
	}
	
	public void Dump(){
		GpmLog.i("@PROCESS_INFO@", "--nMsgBoxID = " + nMsgBoxID);
		GpmLog.i("@PROCESS_INFO@", "--nMsgID = " + nMsgID);
		GpmLog.i("@PROCESS_INFO@", "--nAccountIndex = " + nAccountIndex);
		GpmLog.i("@PROCESS_INFO@", "--nAttachmentIndex = " + nAttachmentIndex);
		GpmLog.i("@PROCESS_INFO@", "--eStatus = " + eStatus);
		GpmLog.i("@PROCESS_INFO@", "--nTotalItemCount = " + nTotalItemCount);
		GpmLog.i("@PROCESS_INFO@", "--nTotalItemSize = " + nTotalItemSize);
		GpmLog.i("@PROCESS_INFO@", "--nTotalItemProgressedSize = " + nTotalItemProgressedSize);
		GpmLog.i("@PROCESS_INFO@", "--nCurrentItemIndex = " + nCurrentItemIndex);
		GpmLog.i("@PROCESS_INFO@", "--nCurrentItemSize = " + nCurrentItemSize);
		GpmLog.i("@PROCESS_INFO@", "--nCurrentItemProgressedSize = " + nCurrentItemProgressedSize);
		GpmLog.i("@PROCESS_INFO@", "--nSyncItemType = " + nSyncItemType);
		GpmLog.i("@PROCESS_INFO@", "--nSyncItemId = " + nSyncItemId);	
	}

	public EEMAIL_TRANSACTION_TYPE getTransactioinType() {
		return nTransactioinType;
	}

	public void setTransactioinType(EEMAIL_TRANSACTION_TYPE a_mNTransactioinType) {
		nTransactioinType = a_mNTransactioinType;
	}

	public long getMsgBoxID() {
		return nMsgBoxID;
	}

	public void setMsgBoxID(long a_mNMsgBoxID) {
		nMsgBoxID = a_mNMsgBoxID;
	}

	public long getMsgID() {
		return nMsgID;
	}

	public void setMsgID(long a_mNMsgID) {
		nMsgID = a_mNMsgID;
	}

	/**
	 * Returns the same field as getAccountId.
	 */
	public long getAccountIndex() {
		return nAccountIndex;
	}

	public void setAccountIndex(long a_mNAccountIndex) {
		nAccountIndex = a_mNAccountIndex;
	}

	/**
	 * Returns the same field as getAttachmentId.
	 */
	public long getAttachmentIndex() {
		return nAttachmentIndex;
	}

	public void setAttachmentIndex(long a_mNAttachmentIndex) {
		nAttachmentIndex = a_mNAttachmentIndex;
	}

	public EEMAIL_PROGRESS_STATUS getEStatus() {
		return eStatus;
	}

	public void setEStatus(EEMAIL_PROGRESS_STATUS a_eMStatus) {
		eStatus = a_eMStatus;
	}

	public long getTotalItemCount() {
		return nTotalItemCount;
	}

	public void setTotalItemCount(long a_mNTotalItemCount) {
		nTotalItemCount = a_mNTotalItemCount;
	}

	public long getTotalItemSize() {
		return nTotalItemSize;
	}

	public void setTotalItemSize(long a_mNTotalItemSize) {
		nTotalItemSize = a_mNTotalItemSize;
	}

	public long getTotalItemProgressedSize() {
		return nTotalItemProgressedSize;
	}

	public void setTotalItemProgressedSize(long a_mNTotalItemProgressedSize) {
		nTotalItemProgressedSize = a_mNTotalItemProgressedSize;
	}

	public long getCurrentItemIndex() {
		return nCurrentItemIndex;
	}

	public void setCurrentItemIndex(long a_mNCurrentItemIndex) {
		nCurrentItemIndex = a_mNCurrentItemIndex;
	}

	public long getCurrentItemSize() {
		return nCurrentItemSize;
	}

	public void setCurrentItemSize(long a_mNCurrentItemSize) {
		nCurrentItemSize = a_mNCurrentItemSize;
	}

	public long getCurrentItemProgressedSize() {
		return nCurrentItemProgressedSize;
	}

	public void setCurrentItemProgressedSize(long a_mNCurrentItemProgressedSize) {
		nCurrentItemProgressedSize = a_mNCurrentItemProgressedSize;
	}

	public EEMAIL_PROGRESS_SYNC_TYPE getCurSyncItemType() {
		return nSyncItemType;
	}

	public void setCurSyncItemType(EEMAIL_PROGRESS_SYNC_TYPE a_mNCurSyncItemType) {
		nSyncItemType = a_mNCurSyncItemType;
	}

	public long getCurSyncItemId() {
		return nSyncItemId;
	}

	public void setCurSyncItemId(long a_mNCurSyncItemId) {
		nSyncItemId = a_mNCurSyncItemId;
	}
}
