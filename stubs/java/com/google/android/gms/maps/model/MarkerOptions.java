/*
 * Stand-in for Google Maps' marker options (com.google.android.gms.maps.model.MarkerOptions).
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    BitmapDescriptor icon;
    LatLng position;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
