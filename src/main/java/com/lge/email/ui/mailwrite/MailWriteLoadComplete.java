/*
 * Tracks whether each part of a message being written has finished loading: the To, Cc and Bcc
 * recipients, the attachments, the body and the body block data. Each part has its own flag set
 * through a setter, and isAllDataLoadComplete reports true only once all six are true.
 */
package com.lge.email.ui.mailwrite;

public class MailWriteLoadComplete {

	private boolean mIsToLoadComplete;
	private boolean mIsCcLoadComplete;
	private boolean mIsBccLoadComplete;
	private boolean mIsAttachmentLoadComplete;
	private boolean mIsBodyLoadComplete;
	private boolean mIsBodyBlockDataLoadComplete;

	/**
	 * All flags start false, so a fresh instance reports incomplete until every setter has been
	 * called with true.
	 */
	public MailWriteLoadComplete() {
		mIsToLoadComplete = false;
		mIsCcLoadComplete = false;
		mIsBccLoadComplete = false;
		mIsAttachmentLoadComplete = false;
		mIsBodyLoadComplete = false;
		mIsBodyBlockDataLoadComplete = false;

	}

	/**
	 * @param isToLoadComplete
	 *            the isToLoadComplete to set
	 */
	public void setToLoadComplete(boolean isToLoadComplete) {
		mIsToLoadComplete = isToLoadComplete;
	}

	/**
	 * @param isCcLoadComplete
	 *            the isCcLoadComplete to set
	 */
	public void setCcLoadComplete(boolean isCcLoadComplete) {
		mIsCcLoadComplete = isCcLoadComplete;
	}

	/**
	 * @param isBccLoadComplete
	 *            the isBccLoadComplete to set
	 */
	public void setBccLoadComplete(boolean isBccLoadComplete) {
		mIsBccLoadComplete = isBccLoadComplete;
	}

	/**
	 * @param isAttachmentLoadComplete
	 *            the isAttachmentLoadComplete to set
	 */
	public void setAttachmentLoadComplete(boolean isAttachmentLoadComplete) {
		mIsAttachmentLoadComplete = isAttachmentLoadComplete;
	}

	/**
	 * @param isBodyLoadComplete
	 *            the isBodyLoadComplete to set
	 */
	public void setBodyLoadComplete(boolean isBodyLoadComplete) {
		mIsBodyLoadComplete = isBodyLoadComplete;
	}

	/**
	 * @param isBlockData
	 *            the body block data load state to set
	 */
	public void setBodyBlockDataLoadComplete(boolean isBlockData) {
		mIsBodyBlockDataLoadComplete = isBlockData;
	}

	public boolean isAllDataLoadComplete()
	{
		// A single false flag, including one set back to false after being true, makes the whole
		// result false.
		if (mIsToLoadComplete == true && mIsCcLoadComplete == true
				&& mIsBccLoadComplete == true
				&& mIsAttachmentLoadComplete == true
				&& mIsBodyLoadComplete == true
				&& mIsBodyBlockDataLoadComplete == true) {
			return true;
		} else {
			return false;
		}
	}
}
