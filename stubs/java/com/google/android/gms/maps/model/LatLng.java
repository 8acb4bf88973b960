/*
 * Stand-in for Google Maps' coordinates (com.google.android.gms.maps.model.LatLng); the served
 * Maps client needs the Play services app, which this host does not have.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
