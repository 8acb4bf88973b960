/*
 * Location helpers for the mail compose screen: static checks of the system location settings, a
 * text formatter for Address objects, and a lookup of the current location. searchCurrentLocation
 * and cancelSearchCurrentLocation share the mLocationListener field of one instance, so a search
 * must be cancelled on the same instance that started it. The lookup answers at once from the last
 * known location when there is one. Otherwise it registers for updates and reports the first fix,
 * or a failure, through SearchCurrentLocationListener.
 */
package com.lge.email.ui.mailwrite.location;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lge.email.log.LGEmailLog;

public class LocationUtils {

    private static final String TAG = LocationUtils.class.getName();

    /**
     * Reports the system-wide location switch whichever providers are on;
     * isLocationAccuracyEnabled checks the providers instead.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);


        return locationManager.isLocationEnabled();
    }

    public static String getFormattedAddress(Address addr, String currentCountryName) {
        final String ret;

        if (addr == null) {
            ret = null;
        } else {
            final int maxAddrLineIndex = addr.getMaxAddressLineIndex();
            final StringBuilder builder;
            String addrLine;

            builder = new StringBuilder();
            // Indexes run up to and including getMaxAddressLineIndex(). An address with no lines
            // reports -1, so the loop is skipped and the text stays empty.
            for (int addrLineIndex = 0; addrLineIndex <= maxAddrLineIndex; addrLineIndex++) {
                addrLine = addr.getAddressLine(addrLineIndex);

                if (!TextUtils.isEmpty(addrLine)) {
                    if (builder.length() > 0) {
                        builder.append(" ");
                    }

                    builder.append(addrLine);
                }
            }

            // The order matters. The country is cut first, so a separator left next to it becomes
            // the new start or end for the comma pass. Once any pass yields an empty string, the
            // next pass returns null.
            final String filtered = filterOnStartOrEnd(
                    filterOnStartOrEnd(
                            filterOnStartOrEnd(
                                    builder.toString().trim()
                                    , currentCountryName)
                            , ",")
                    , "\u060C");

            // Reached when the address held only the country name or had no usable lines, for
            // example the single line "South Korea" filtered by that same name. The country name
            // is then returned exactly as it was passed in.
            if (TextUtils.isEmpty(filtered)) {
                Log.d(TAG, "getFormattedAddress: The address consist of only '" + currentCountryName + "'");
                // Nothing left after filtering, so fall back to the country name
                ret = currentCountryName;
            } else {
                ret = filtered;
            }
        }

        return ret;
    }

    /**
     * Removes filter at most once, checking the start before the end, and trims what is left. For
     * example, ", Seoul," loses only its leading comma and becomes "Seoul,". An empty or null
     * input gives null; an empty or null filter returns the input unchanged.
     */
    private static String filterOnStartOrEnd(String addr, String filter) {
        final String ret;

        if (TextUtils.isEmpty(addr)) {
            ret = null;
        } else if (TextUtils.isEmpty(filter)) {
            ret = addr;
        } else {
            if (addr.startsWith(filter)) {
                ret = addr.substring(filter.length(), addr.length()).trim();
            } else if (addr.endsWith(filter)) {
                ret = addr.substring(0, addr.length() - filter.length()).trim();
            } else {
                ret = addr;
            }
        }

        return ret;
    }
	/**
	 * Non-null only while an update request is registered. cancelSearchCurrentLocation clears it,
	 * and the null value also marks later callbacks as stale.
	 */
	private LocationListener mLocationListener;
    public void searchCurrentLocation(final Context context, final SearchCurrentLocationListener listener) {


        if (context == null || listener == null) {
            Log.w(TAG, "searchCurrentLocation: The context or listener is null.");
        } else {
            final LocationManager locationManager;
            final String provider;
            final Location lastKnownLocation;

            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            cancelSearchCurrentLocation(context);

            final Criteria criteria = new Criteria();
            criteria.setPowerRequirement(Criteria.POWER_LOW);

            // Chooses only among providers that are currently enabled, favouring low power. An
            // empty result is reported as a failure at once.
            provider = locationManager.getBestProvider(criteria, true);
                    if (TextUtils.isEmpty(provider)) {
                        Log.w(TAG, "searchCurrentLocation: the provier is null.");

                        listener.onFailure();
                    } else {



                        Log.d(TAG, "searchCurrentLocation: bestProvider? " + provider);

                        // A cached fix from this provider is reported immediately; no update
                        // request is made and no listener is stored.
                        lastKnownLocation = locationManager.getLastKnownLocation(provider);

                        if (lastKnownLocation == null) {
                            mLocationListener = new LocationListener() {

                                @Override
                                public void onStatusChanged(String provider, int status, Bundle extras) {
                                    Log.d(TAG, "LocationListener.onStatusChanged");
                                }

                                @Override
                                public void onProviderEnabled(String provider) {
                                    Log.d(TAG, "LocationListener.onProviderEnabled");
                                }

                                @Override
                                public void onProviderDisabled(String provider) {
                                    Log.d(TAG, "LocationListener.onProviderDisabled");

                                    // When the provider is disabled during a search, updates are
                                    // stopped and the field is cleared before the failure is
                                    // reported.
                                    cancelSearchCurrentLocation(context);
                                    listener.onFailure();
                                }

                                @Override
                                public void onLocationChanged(Location location) {
                                    Log.d(TAG, "LocationListener.onLocationChanged: " + (location == null ? "null" : location.toString()));

                                    // A null field means the search was already cancelled or
                                    // answered, so updates still queued are dropped instead of
                                    // reporting a second time.
                                    if (mLocationListener == null) {
                                        Log.w(TAG, "LocationListener.onLocationChanged: Already it received an onLocationChanged callback.");
                                    } else {
                                        // Cancelling first also sets the field to null, so any
                                        // further callback on this listener takes the ignore
                                        // branch above.
                                        cancelSearchCurrentLocation(context);

                                        if (location == null) {
                                            listener.onFailure();
                                        } else {
                                            listener.onSuccess(location);
                                        }
                                    }
                                }
                            };

                            // A minimum time and distance of zero ask for updates as fast as the
                            // provider delivers them; only the first one is used.
                            locationManager.requestLocationUpdates(provider, 0, 0, mLocationListener);
                        } else {
                            listener.onSuccess(lastKnownLocation);
                        }
                    }

        }
    }

    /**
     * Unregisters the pending listener, if there is one, and clears the field. With no search
     * running it does nothing.
     */
    public void cancelSearchCurrentLocation(Context context) {
        if (context == null) {
            Log.w(TAG, "cancelSearchCurrentLocation: The context is null.");
        } else {


            final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            if (mLocationListener != null) {
                locationManager.removeUpdates(mLocationListener);

                mLocationListener = null;
            }
        }
    }
	
	/**
	 * True only when both the GPS and the network providers are enabled; if either is off the
	 * result is false.
	 */
	public static boolean isLocationAccuracyEnabled(Context context) {

		final LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		final boolean isGpsProviderEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		final boolean isNetworkProviderEnabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		boolean result = isGpsProviderEnabled && isNetworkProviderEnabled;

		LGEmailLog.d(TAG, "isLocationAccuracyEnabled : " + result + ", isGpsProviderEnabled : "
				+ isGpsProviderEnabled + ", isNetworkProviderEnabled : " + isNetworkProviderEnabled);

		return result;
	}

    /**
     * Receives the outcome of searchCurrentLocation. onSuccess gets a cached or fresh fix.
     * onFailure fires when no provider fits, when the provider is disabled, or when a null fix
     * arrives.
     */
    public interface SearchCurrentLocationListener {

        public void onSuccess(Location location);

        public void onFailure();
    }
}
