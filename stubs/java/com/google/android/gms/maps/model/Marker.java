/*
 * Stand-in for Google Maps' marker (com.google.android.gms.maps.model.Marker): a position with an
 * info window that is shown or hidden.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng mPosition;
    private boolean mInfoWindowShown;

    public Marker(MarkerOptions options) {
        mPosition = options.position;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    /** Markers here are always visible. */
    public boolean isVisible() {
        return true;
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }
}
