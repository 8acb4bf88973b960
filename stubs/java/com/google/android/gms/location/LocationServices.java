/*
 * Stand-in for Google Play services' location entry point (com.google.android.gms.location
 * .LocationServices).
 */
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {
    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
