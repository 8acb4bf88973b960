/*
 * Stand-in for Google Maps' marker (com.google.android.gms.maps.model.Marker): an info window that
 * is shown or hidden.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private boolean mInfoWindowShown;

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
