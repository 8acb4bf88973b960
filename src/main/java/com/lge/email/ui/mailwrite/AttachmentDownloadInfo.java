/*
 * Parcelable holder of the four int ids (account, box, message, attachment holder) that locate one
 * attachment download.
 */
package com.lge.email.ui.mailwrite;

import android.os.Parcel;
import android.os.Parcelable;

public class AttachmentDownloadInfo implements Parcelable {

	public int mAccountId;
	public int mBoxId;
	public int mMsgId;
	public int mAttachmentHolderId;

	public AttachmentDownloadInfo() {
	}

	public AttachmentDownloadInfo(int accountId, int boxId, int msgId, int AttachmentHolderId) {
		this.mAccountId = accountId;
		this.mBoxId = boxId;
		this.mMsgId = msgId;
		this.mAttachmentHolderId = AttachmentHolderId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The ints are written in this fixed order, so any code reading the Parcel must read them
		// back in the same order.
		dest.writeInt(mAccountId);
		dest.writeInt(mBoxId);
		dest.writeInt(mMsgId);
		dest.writeInt(mAttachmentHolderId);
	}

	public static final Parcelable.Creator<AttachmentDownloadInfo> CREATOR = new Parcelable.Creator<AttachmentDownloadInfo>() {
		@Override
		public AttachmentDownloadInfo createFromParcel(Parcel in) {
			return new AttachmentDownloadInfo(in.readInt(), in.readInt(), in.readInt(), in.readInt());
		}

		@Override
		public AttachmentDownloadInfo[] newArray(int size) {
			return new AttachmentDownloadInfo[size];
		}
	};

}
