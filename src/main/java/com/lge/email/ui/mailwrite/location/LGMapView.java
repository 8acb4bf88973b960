/*
 * Abstracts the map widget used when picking a location, so screens work with LGLatLngData and
 * LGCameraPosition instead of map-library types; GoogleMapView implements it with Google Maps. The
 * nested interfaces are the callbacks an implementation calls back into: readiness, map taps,
 * camera changes, a custom info window view and snapshots. setupMap comes first, and in
 * GoogleMapView the other operations do nothing or return 0 or null until OnLGMapViewReadyCallback
 * has fired. Forward and reverse geocoding are part of the same interface; in GoogleMapView they
 * block the calling thread.
 */
package com.lge.email.ui.mailwrite.location;

import android.app.Activity;
import android.graphics.Bitmap;
import android.location.Address;
import android.os.Bundle;
import android.view.View;

import java.util.List;

public interface LGMapView {
    /**
     * In GoogleMapView this fires once per delivered map, after the marker icon and the click,
     * camera and info-window hooks are installed, and only if a callback was passed.
     */
    interface OnLGMapViewReadyCallback {
        /**
         * Called when the map is ready to use.
         */
        void onMapViewReady();
    }

    /**
     * In GoogleMapView this fires only while a listener is set, and the point carries coordinates
     * only, with no Address.
     */
    interface OnLGMapViewClickListener {
        /**
         * Called when the user clicks on the map.
         */
        void onMapClick(LGLatLngData point);
    }

    /**
     * In GoogleMapView this fires when the camera becomes idle, not for every step of a move.
     */
    interface OnLGMapViewCameraChangeListener {
        /**
         * Called when the camera view has changed.
         */
        void onCameraChange(LGCameraPosition position);
    }

    /**
     * GoogleMapView calls only getInfoWindow and uses its view as the whole info window; returning
     * null there falls back to the map library's default window.
     */
    interface OnLGMapViewInfoWindowDrawListener{
        View getInfoWindow();
        Activity getActivity();
    }

    /**
     * The snapshot may be null; GoogleMapView passes null at once when the map is not ready.
     */
    interface OnLGMapViewSnapshotCallback {
        /**
         * Callback invoked with the bitmap snapshot when the map is ready.
         */
        void onMapSnapshotReady(Bitmap snapshot);
    }

    /**
     * Initiates asynchronous creation of {@code GoogleMap}.
     * @param activity The activity which can be used by the webView.
     * @param savedInstanceState If non-null, this argument indicates that this
     *                           fragment is being re-constructed from a previous saved state.
     * @param callback Callback to be executed when GoogleMap has been successfully instantiated.
     */
    void setupMap(Activity activity, Bundle savedInstanceState,
                  OnLGMapViewReadyCallback callback, int markerResId);

    /**
     * Clear the MapView's graphic elements only.
     * This will not reset the camera view to default values.
     */
    void clearMap();

    /**
     * Destroy MapView objects.
     */
    void destroyMap();

    /**
     * MapView.isReadyToUse().
     * @return boolean value indicating whether MapView is ready to use.
     */
    boolean isReadyToUse();

    /**
     * Sets a callback for click events.
     * @param listener the callback that will be notified when the map is clicked
     */
    void setOnLGMapViewClickListener(OnLGMapViewClickListener listener);

    /**
     * Sets a callback for camera change events.
     * @param listener the callback that will be notified when the camera stops moving
     */
    void setOnLGMapViewCameraChangeListener(OnLGMapViewCameraChangeListener listener);

    /**
     * Sets an adapter between the info window data and the info window view.
     * @param listener the callback that will be notified when draw the InfoWindow
     */
    void setOnLGMapViewInfoWindowDrawListener(OnLGMapViewInfoWindowDrawListener listener);

    /**
     * Increases the communication with MapView zoom
     */
    void zoomIn();

    /**
     * Decreases the communication with MapView zoom.
     */
    void zoomOut();

    /**
     * Returns the maximum zoom level.
     */
    float getMaxZoomLevel();

    /**
     * Returns the minimum zoom level.
     */
    float getMinZoomLevel();

    /**
     * getCurrentZoomLevel
     * @return zoom level
     */
    float getCurrentZoomLevel();

    /**
     * If location shower return data, updated to the location of the map and place the maker.
     * @param location The LGLatLngData
     */
    void moveToWithDefaultZoom(LGLatLngData location);

    /**
     * If location shower return data, updated to the location of the map and place the maker.
     * @param location The LGLatLngData
     */
    void animateCamera(LGLatLngData location);

    /**
     * This method will update the map location maker, the theme is located.
     * the location that the user has selected a location from the map
     * @param location The LGLatLngData
     */
    void addMarkerAndShowInfoWindow(LGLatLngData location);

    /**
     * This method will hide an info window that is currently showing.
     */
    void hideInfoWindow();

    /**
     * This method will get'IS' an info window that is currently showing.
     * @return true if shown
     */
    boolean isInfoWindowShown();

    /**
     * Request a capture from the map
     * @param callback Listener for the snapshot.
     */
    void snapshot(OnLGMapViewSnapshotCallback callback);

    /**
     * getLocationFromAddress
     * @param address
     * @return result
     */
    List<Address> getFromLocationName(String address, int maxResults);

    /**
     * getAddressFromLocation
     * @param results
     * @param location
     * @return true on error(Service not available), otherwise false.
     */
    boolean getFromLocation(List<Address> results, LGLatLngData location, int maxResults);
}
