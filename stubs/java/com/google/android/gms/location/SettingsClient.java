/*
 * Stand-in for Google Play services' location settings client (com.google.android.gms.location
 * .SettingsClient), which needs the Play services app. The check asks the platform
 * LocationManager: with a GPS or network provider enabled it answers with a successful Task,
 * otherwise with a failed one whose ResolvableApiException (RESOLUTION_REQUIRED) resolves by
 * opening the platform's location settings.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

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
            return Tasks.forResult(new LocationSettingsResponse(gps, network));
        }
        PendingIntent settings = PendingIntent.getActivity(mContext, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forException(new ResolvableApiException(new Status(CommonStatusCodes.RESOLUTION_REQUIRED,
                "RESOLUTION_REQUIRED", settings)));
    }
}
