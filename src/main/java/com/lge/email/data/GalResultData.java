/*
 * Carries one global address list contact between components, either read from a contacts-style
 * cursor or rebuilt from a Parcel. The two projection arrays name the cursor columns that the
 * Cursor constructor looks for. writeToParcel and readFromParcel move all twelve public string
 * fields in one fixed order, and CREATOR routes parcel decoding through the private constructor
 * into readFromParcel.
 */
package com.lge.email.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public final class GalResultData implements Parcelable {
    /**
     * Includes the thumbnail column, so a cursor queried with it fills mPhotoPath; GAL_EMAIL omits
     * it, which leaves mPhotoPath null.
     */
    public static final String[] GAL_PROJECTION_EMAIL = new String[] { "display_name", "display_name_alt", "data1", "photo_thumb_uri" };
    public static final String[] GAL_EMAIL = new String[] { "display_name", "display_name_alt", "data1" };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them, because Parcel strings
     * carry no names; reordering either side shifts every later value into the wrong field. A null
     * string that was written is read back as null.
     */
    public void readFromParcel(Parcel in) {
        mDisplayName = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
        mMobilePhoneNumber = in.readString();
        mHomePhoneNumber = in.readString();
        mBusinessPhoneNumber = in.readString();
        mEmailAddress = in.readString();
        mCompanyName = in.readString();
        mOfficeLocation = in.readString();
        mJobTitle = in.readString();
        mAlias = in.readString();
        mPhotoPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDisplayName);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mMobilePhoneNumber);
        dest.writeString(mHomePhoneNumber);
        dest.writeString(mBusinessPhoneNumber);
        dest.writeString(mEmailAddress);
        dest.writeString(mCompanyName);
        dest.writeString(mOfficeLocation);
        dest.writeString(mJobTitle);
        dest.writeString(mAlias);
        dest.writeString(mPhotoPath);
    }

    public static final Parcelable.Creator<GalResultData> CREATOR = new Parcelable.Creator<GalResultData>() {
        @Override
        public GalResultData createFromParcel(Parcel in) {
            return new GalResultData(in);
        }

        @Override
        public GalResultData[] newArray(int size) {
            return new GalResultData[size];
        }
    };

    private GalResultData(Parcel in) {
        readFromParcel(in);
    }

    public String mDisplayName;
    public String mFirstName;
    public String mLastName;
    public String mMobilePhoneNumber;
    public String mHomePhoneNumber;
    public String mBusinessPhoneNumber;
    public String mEmailAddress;
    public String mCompanyName;
    public String mOfficeLocation;
    public String mJobTitle;
    public String mAlias;
    public String mPhotoPath;

    public GalResultData() {

    }

    /**
     * Fills only four fields from the cursor's current row; phone numbers, company, office, title,
     * alias and first name stay null. A column absent from the projection has index -1 and is
     * skipped, which leaves its field null.
     */
    public GalResultData(Cursor cursor) {
        int emailIndex, displayNameIndex, displayNameAltIndex, photoIndex;
        emailIndex = cursor.getColumnIndex("data1");
        displayNameIndex = cursor.getColumnIndex("display_name");
        displayNameAltIndex = cursor.getColumnIndex("display_name_alt");
        photoIndex = cursor.getColumnIndex("photo_thumb_uri");

        if (displayNameIndex != -1)
            this.mDisplayName = cursor.getString(displayNameIndex);
        // The alternate display name is stored as the last name.
        if (displayNameAltIndex != -1)
            this.mLastName = cursor.getString(displayNameAltIndex);
        if (emailIndex != -1)
            this.mEmailAddress = cursor.getString(emailIndex);
        if (photoIndex != -1)
            this.mPhotoPath = cursor.getString(photoIndex);
    }
}
