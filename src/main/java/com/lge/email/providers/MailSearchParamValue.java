/*
 * Holds the parameters of a mail search: a keyword, a category and a flag for server search.
 * Instances are built through Builder, which supplies defaults, and travel across processes as a
 * Parcelable. writeToParcel and the Parcel constructor must read and write the keyword, the
 * serialized category and the flag as an int, in that order. equals and hashCode compare all three
 * fields, so two searches with the same values are treated as the same.
 */
package com.lge.email.providers;

import android.os.Parcel;
import android.os.Parcelable;

import com.lge.email.data.SEARCH_CATEGORY;
import com.lge.email.log.LGEmailLog;

import java.util.Objects;

public class MailSearchParamValue implements Parcelable {
    private String mSearchKeyword;
    private SEARCH_CATEGORY mSearchCategory;
    private boolean mIsServerSearchState = false;

    /**
     * Every built instance logs its fields at verbose level through dump.
     */
    private MailSearchParamValue(Builder builder) {
        mSearchKeyword = builder.searchKeyword;
        mSearchCategory = builder.searchCategory;
        mIsServerSearchState = builder.isServerSearchState;
        dump();
    }

    /**
     * The read order mirrors writeToParcel; any int other than 1 reads back as false.
     */
    private MailSearchParamValue(Parcel in) {
        mSearchKeyword = in.readString();
        mSearchCategory = (SEARCH_CATEGORY) in.readSerializable();
        if (in.readInt() == 1) {
            mIsServerSearchState = true;
        } else {
            mIsServerSearchState = false;
        }
    }

    public String getSearchKeyword() {
        return mSearchKeyword;
    }

    public SEARCH_CATEGORY getSearchCategory() {
        return mSearchCategory;
    }

    public boolean getIsServerSearchState() {
        return mIsServerSearchState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSearchKeyword);
        dest.writeSerializable(mSearchCategory);
        // The boolean is stored as the int 1 or 0 and is decoded by the Parcel constructor.
        if (mIsServerSearchState) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<MailSearchParamValue> CREATOR = new Creator<MailSearchParamValue>() {
        public MailSearchParamValue createFromParcel(Parcel in) {
            return new MailSearchParamValue(in);
        }

        public MailSearchParamValue[] newArray(int size) {
            return new MailSearchParamValue[size];
        }
    };

    @Override
    public boolean equals(Object object) {
        boolean isEqual = true;
        if (object != this) {
            if (object != null && object instanceof MailSearchParamValue) {
                MailSearchParamValue params = (MailSearchParamValue)object;
                // The category is compared by reference with ==, and the keyword with
                // String.equals.
                isEqual = mSearchKeyword.equals(params.mSearchKeyword)
                        && mSearchCategory == params.mSearchCategory
                        && mIsServerSearchState == params.mIsServerSearchState;
            } else {
                isEqual = false;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Objects.hash combines the same three fields that equals compares and accepts null
        // values, such as a category that was never set.
        return Objects.hash(mSearchKeyword, mSearchCategory, mIsServerSearchState);
    }

    /**
     * For keyword "abc" with the flag false, the result reads "[MailSearchParamValue] keyword
     * abc:" followed by the category's string form and ":false]".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("[MailSearchParamValue]");
        sb.append(" keyword" + " " + mSearchKeyword);
        sb.append(":" + mSearchCategory);
        sb.append(":" + mIsServerSearchState + "]");
        return sb.toString();
    }

    public static class Builder {
        private String searchKeyword;
        private SEARCH_CATEGORY searchCategory;
        private boolean isServerSearchState;

        /**
         * The keyword defaults to empty and the flag to false; the category stays null unless
         * setSearchCategory is called.
         */
        public Builder() {
            searchKeyword = "";
            isServerSearchState = false;
        }

        public Builder setSearchKeyword(String searchKeyword) {
            this.searchKeyword = searchKeyword;
            return this;
        }

        public Builder setSearchCategory(SEARCH_CATEGORY searchCategory) {
            this.searchCategory = searchCategory;
            return this;
        }

        public Builder setIsServerSearchState(boolean isServerSearchState) {
            this.isServerSearchState = isServerSearchState;
            return this;
        }

        public MailSearchParamValue build() {
            return new MailSearchParamValue(this);
        }
    }

    public void dump() {
        LGEmailLog.v("--MailSearchParamValue-dump:: mSearchKeyword=" + mSearchKeyword);
        LGEmailLog.v("--MailSearchParamValue-dump:: mSearchCategory=" + mSearchCategory);
        LGEmailLog.v("--MailSearchParamValue-dump:: mIsServerSearchState=" + mIsServerSearchState);
    }
}
