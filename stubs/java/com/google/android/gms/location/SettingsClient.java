/*
 * Stand-in for Google Play services' location settings client (com.google.android.gms.location
 * .SettingsClient), which needs the Play services app. The check asks the platform
 * LocationManager: with a GPS or network provider enabled it succeeds, otherwise it fails with a
 * RESOLUTION_REQUIRED (6) error whose resolution opens the platform's location settings.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;

public class SettingsClient {
    private final Context mContext;

    SettingsClient(Context context) {
        mContext = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return new Task<LocationSettingsResponse>(new LocationSettingsResponse(gps, network), null);
        }
        return new Task<LocationSettingsResponse>(null, new ResolvableApiException(6, "RESOLUTION_REQUIRED",
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
    }
}
