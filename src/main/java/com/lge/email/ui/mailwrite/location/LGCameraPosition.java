/*
 * Immutable pair of a camera target and zoom level, built by GoogleMapView from the idle camera
 * and passed to OnLGMapViewCameraChangeListener.
 */
package com.lge.email.ui.mailwrite.location;

public class LGCameraPosition {
    /**
     * {@link LGLatLngData} specifying the location of the camera on the surface of the Earth.
     */
    private final LGLatLngData mTarget;

    /**
     * Zoom level near the center of the screen.
     */
    private final float mZoom;

    /**
     * The target is stored as given and may be null.
     */
    public LGCameraPosition(LGLatLngData target, float zoom) {
        this.mTarget = target;
        this.mZoom = zoom;
    }

    public LGLatLngData getTarget() {
        return mTarget;
    }

    public float getZoom() {
        return mZoom;
    }
}
