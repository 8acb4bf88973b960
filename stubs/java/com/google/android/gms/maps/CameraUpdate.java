/*
 * Stand-in for Google Maps' camera change (com.google.android.gms.maps.CameraUpdate): a new target
 * (null keeps the current one) and a zoom, absolute or by steps.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final Float zoom;
    final float zoomBy;

    CameraUpdate(LatLng target, Float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }
}
