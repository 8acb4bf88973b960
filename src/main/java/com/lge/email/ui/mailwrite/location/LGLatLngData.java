/*
 * Holds a latitude/longitude pair, optionally with the geocoder Address it came from, and can be
 * passed between components as a Parcelable. Only the two coordinates are written to a Parcel, so
 * an instance rebuilt from a Parcel always has a null Address. Equality and hash code depend on
 * the coordinates alone, never on the Address. A null Address or Location passed to a constructor
 * yields (0, 0), which toString reports as not set.
 */
package com.lge.email.ui.mailwrite.location;

import android.location.Address;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class is the latitude and longitude information are included.
 * In this class, are instances of parcelable to pass the Intent.
 */
public class LGLatLngData implements Parcelable {
    private double mLatitude;
    private double mLongitude;
    private Address mAddress;
    /**
     * Cached hash code where 0 means not yet computed; volatile so that a value computed on one
     * thread is seen by the others, and racing threads compute the same value.
     */
    private volatile int mHashCode;

    /**
     * In constructor, LGLatLngData status initialization.
     * @param latitude latitude
     *                  {@link LGLatLngData#getLatitude() getLatitude method},
     * @param longitude longitude
     *                  {@link LGLatLngData#getLongitude() getLongitude method},
     */
    public LGLatLngData(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    /**
     * A null address yields (0, 0) and a null mAddress.
     */
    public LGLatLngData(Address address){
        mLatitude = (address != null) ? address.getLatitude() : 0;
        mLongitude = (address != null) ? address.getLongitude() : 0;
        mAddress = address;
    }

    /**
     * In constructor, LGLatLngData status initialization.
     * @param location location
     *                  {@link LGLatLngData#getLatitude() getLatitude method},
     *                  {@link LGLatLngData#getLongitude() getLongitude method},
     */
    public LGLatLngData(Location location) {
        // mAddress stays null here, as it does for the coordinate and Parcel constructors.
        mLatitude = (location != null) ? location.getLatitude() : 0;
        mLongitude = (location != null) ? location.getLongitude() : 0;
    }

    /**
     * In constructor, LGLatLngData status initialization.
     * @param in Parcel
     *                  {@link LGLatLngData#getLatitude() getLatitude method},
     *                  {@link LGLatLngData#getLongitude() getLongitude method},
     */
    public LGLatLngData(Parcel in){
        // Must read in the order writeToParcel writes: latitude first, then longitude.
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
    }

    /**
     * Initialize
     * @param location location
     *                  {@link LGLatLngData#getLatitude() getLatitude method},
     *                  {@link LGLatLngData#getLongitude() getLongitude method},
     */
    public void init(Location location) {
        // A null location leaves the current coordinates unchanged; mAddress is never touched
        // here.
        if (location != null) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            mHashCode = 0;
        }
    }

    /**
     * Reurn latitude
     * @return latitude
     */
    public double getLatitude() {
        return mLatitude;
    }

    /**
     * Reurn longitude
     * @return longitude
     */
    public double getLongitude() {
        return mLongitude;
    }

    public Address getAddress(){
        return mAddress;
    }

    /**
     * getter
     * @return result, used parcelable
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes latitude and longitude to the parcel.
     * @param out Parcel
     * @param flag int write to Parcel (Parcel)
     */
    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeDouble(mLatitude);
        out.writeDouble(mLongitude);
    }

    /**
     * Describes whether latitude and longitude are set (non-zero),<br>
     * without revealing the actual values.
     * @return description of the latitude and longitude state
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only an exact 0 counts as not set, so a point on the equator reads NOT OK, while -0.0
        // reads OK because Double.compare ranks it below 0.
        if (Double.compare(mLatitude, 0) == 0) {
            builder.append("latitude is NOT OK.");
        } else {
            builder.append("latitude is OK.");
        }
        if (Double.compare(mLongitude, 0) == 0) {
            builder.append(", longitude is NOT OK.");
        } else {
            builder.append(", longitude is OK.");
        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        LGLatLngData latLngData = (o instanceof LGLatLngData) ? (LGLatLngData) o : null;
        if (latLngData != null) {
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches the string form used by hashCode.
            if (Double.compare(mLatitude, latLngData.getLatitude()) == 0 &&
                Double.compare(mLongitude, latLngData.getLongitude()) == 0) {
                equals = true;
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        if (mHashCode == 0) {
            // Example: (37.5, 127.0) hashes the string "37.5, 127.0"; -0.0 prints differently from
            // 0.0, so the two also hash differently.
            mHashCode = (String.valueOf(mLatitude) + ", " + String.valueOf(mLongitude)).hashCode();
        }
        return mHashCode;
    }

    /**
     * The Parcelable framework uses this to rebuild instances; createFromParcel goes through the
     * Parcel constructor, so the result never carries an Address.
     */
    public static final Parcelable.Creator<LGLatLngData> CREATOR = new Parcelable.Creator<LGLatLngData>() {
            @Override
            public LGLatLngData createFromParcel(Parcel in){
                return new LGLatLngData(in);
            }

            @Override
            public LGLatLngData[] newArray(int size){
                return new LGLatLngData[size];  //배열생성
            }
    };
}
