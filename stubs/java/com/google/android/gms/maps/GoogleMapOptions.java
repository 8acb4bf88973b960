/*
 * Stand-in for Google Maps' map options (com.google.android.gms.maps.GoogleMapOptions).
 */
package com.google.android.gms.maps;

public final class GoogleMapOptions {
    boolean compassEnabled = true;
    boolean zoomControlsEnabled = true;
    boolean mapToolbarEnabled = true;

    public GoogleMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }

    public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public GoogleMapOptions mapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
        return this;
    }
}
