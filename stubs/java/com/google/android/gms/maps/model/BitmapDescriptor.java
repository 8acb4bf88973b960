/*
 * Stand-in for Google Maps' marker image (com.google.android.gms.maps.model.BitmapDescriptor):
 * a drawable resource id.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
