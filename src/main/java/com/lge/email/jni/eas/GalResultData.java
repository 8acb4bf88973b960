/*
 * Carries one directory contact's eleven string fields across binder calls. writeToParcel and
 * readFromParcel use the same field order; if they stop matching, values shift into the wrong
 * fields. CREATOR rebuilds instances on the receiving side through the private Parcel constructor.
 */
package com.lge.email.jni.eas;

import android.os.Parcel;
import android.os.Parcelable;

public final class GalResultData implements Parcelable {
	public String DisplayName;
	public String FirstName;
	public String LastName;
	public String MobilePhoneNumber;
	public String HomePhoneNumber;
	public String BusinessPhoneNumber;
	public String EmailAddress;
	public String CompanyName;
	public String OfficeLocation;
	public String JobTitle;
	public String Alias;
	
	public GalResultData() {
	}
	
	private GalResultData(Parcel src) {
		readFromParcel(src);
	}

	@Override
	public int describeContents() {
		// The contents hold no file descriptors, so no flag bits are reported.
		return 0;
	}

	/**
	 * Reads in exactly the order writeToParcel writes; any field may come back null if null was
	 * written.
	 */
	public void readFromParcel(Parcel src) {
		DisplayName = src.readString();
		FirstName = src.readString();
		LastName = src.readString();
		MobilePhoneNumber = src.readString();
		HomePhoneNumber = src.readString();
		BusinessPhoneNumber = src.readString();
		EmailAddress = src.readString();
		CompanyName = src.readString();
		OfficeLocation = src.readString();
		JobTitle = src.readString();
		Alias = src.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(DisplayName);
		dest.writeString(FirstName);
		dest.writeString(LastName);
		dest.writeString(MobilePhoneNumber);
		dest.writeString(HomePhoneNumber);
		dest.writeString(BusinessPhoneNumber);
		dest.writeString(EmailAddress);
		dest.writeString(CompanyName);
		dest.writeString(OfficeLocation);
		dest.writeString(JobTitle);
		dest.writeString(Alias);
	}
	
	public static final Parcelable.Creator<GalResultData> CREATOR = new  Parcelable.Creator<GalResultData>() {

		@Override
		public GalResultData createFromParcel(Parcel source) {
			return new GalResultData(source);
		}

		@Override
		public GalResultData[] newArray(int size) {
			return new GalResultData[size];
		}
		
	};

}
