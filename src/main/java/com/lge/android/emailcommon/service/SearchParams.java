/*
 * What a server search looks for: the mailbox, the text, the category (sender, subject, ...),
 * and the page of results (offset, limit).
 */
package com.lge.android.emailcommon.service;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchParams implements Parcelable {
    /**
     * Page size used until a caller sets mLimit; with mOffset 0 the first request covers results 0
     * to 9, and the next page sets mOffset to 10.
     */
    public static final int DEFAULT_LIMIT = 10;

    public final long mMailboxId;
    public final String mFilter;
    public final long mAccountId;
    public String mSearchCategory;
    public final String mStartDate;
    public final String mEndDate;
    /**
     * mLimit and mOffset are set after construction, since the constructor takes neither;
     * createFromParcel does the same.
     */
    public int mLimit = DEFAULT_LIMIT;
    public int mOffset;

    public SearchParams(long mailboxId, String filter, long accountId, String startDate,
            String endDate, String searchCategory) {
        mMailboxId = mailboxId;
        mFilter = filter;
        mAccountId = accountId;
        mSearchCategory = searchCategory;
        mStartDate = startDate;
        mEndDate = endDate;
    }

    @Override
    public String toString() {
        return "[SearchParams " + mMailboxId + ":" + mFilter + ":" + mSearchCategory + " (" + mOffset
                + ", " + mLimit + ")]";
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match createFromParcel: the six constructor arguments in constructor
     * order (so mSearchCategory comes after the two dates), then mLimit and mOffset; changing one
     * side alone shifts every later field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mMailboxId);
        dest.writeString(mFilter);
        dest.writeLong(mAccountId);
        dest.writeString(mStartDate);
        dest.writeString(mEndDate);
        dest.writeString(mSearchCategory);
        dest.writeInt(mLimit);
        dest.writeInt(mOffset);
    }

    public static final Parcelable.Creator<SearchParams> CREATOR = new Parcelable.Creator<SearchParams>() {
        public SearchParams createFromParcel(Parcel in) {
            SearchParams p = new SearchParams(in.readLong(), in.readString(), in.readLong(),
                    in.readString(), in.readString(), in.readString());
            p.mLimit = in.readInt();
            p.mOffset = in.readInt();
            return p;
        }

        public SearchParams[] newArray(int size) {
            return new SearchParams[size];
        }
    };
}
