/*
 * Stand-in for Google Play services' settings answer (com.google.android.gms.location
 * .LocationSettingsResponse): which location providers are usable.
 */
package com.google.android.gms.location;

public class LocationSettingsResponse {
    public final boolean gpsUsable;
    public final boolean networkLocationUsable;

    LocationSettingsResponse(boolean gpsUsable, boolean networkLocationUsable) {
        this.gpsUsable = gpsUsable;
        this.networkLocationUsable = networkLocationUsable;
    }
}
