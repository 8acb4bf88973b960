/*
 * A voice or video attachment waiting for the trim tool: its URI and the size limit passed to the
 * tool. Parcelable, as it travels in the trim dialog's arguments.
 */
package com.lge.email.ui.mailwrite;

import android.os.Parcel;
import android.os.Parcelable;

public class AttachmentTrimInfo implements Parcelable {
    public String mUriString;
    public long mSize;

    public AttachmentTrimInfo() {
    }

    private AttachmentTrimInfo(Parcel in) {
        mUriString = in.readString();
        mSize = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUriString);
        dest.writeLong(mSize);
    }

    public static final Parcelable.Creator<AttachmentTrimInfo> CREATOR = new Parcelable.Creator<AttachmentTrimInfo>() {
        @Override
        public AttachmentTrimInfo createFromParcel(Parcel in) {
            return new AttachmentTrimInfo(in);
        }

        @Override
        public AttachmentTrimInfo[] newArray(int size) {
            return new AttachmentTrimInfo[size];
        }
    };
}
