/*
 * Implements LGMapView on top of the Google Maps Android API and the platform Geocoder. The
 * constructor reuses the map fragment already attached at R.id.map, or adds one, and reads the
 * default zoom level from resources. setupMap then waits for the GoogleMap, stores it in mMap and
 * wires the click, camera-idle and info-window hooks. Map operations check isReadyToUse first, so
 * calls made before the map arrives are ignored or return 0 or null. Map events are turned into
 * LGLatLngData and LGCameraPosition before reaching the listeners set through the setters.
 * Geocoding runs synchronously through mGeocoder.
 */
package com.lge.email.ui.mailwrite.location;

import android.app.Activity;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lge.email.R;
import com.lge.email.log.LGEmailLog;

import java.io.IOException;
import java.util.List;

/**
 * LGMapView implementation backed by Google Maps.
 */
class GoogleMapView implements LGMapView {
    private static final String TAG = GoogleMapView.class.getName();

    private SupportMapFragment mSupportMapFragment;

    /**
     * It is located by the name to obtain the latitude and longitude.
     */
    private Geocoder mGeocoder;
    /**
     * Null until onMapReady delivers the map; isReadyToUse tests exactly this field.
     */
    private GoogleMap mMap;

    /**
     * Only the marker added most recently by addMarkerAndShowInfoWindow is kept here;
     * hideInfoWindow and isInfoWindowShown act on it alone.
     */
    private Marker mCurrentMarker;
    private BitmapDescriptor mMarkerDescriptor;
    /**
     * The three LG listeners may be null at any time; each map hook checks before forwarding.
     */
    private OnLGMapViewClickListener mOnLGMapViewClickListener;
    private OnLGMapViewCameraChangeListener mOnLGMapViewCameraChangeListener;
    private OnLGMapViewInfoWindowDrawListener mOnLGMapViewInfoWindowDrawListener;

    /**
     * Read once in the constructor from R.dimen.default_zoom_level and used only by
     * moveToWithDefaultZoom.
     */
    private float mDefaultZoomLevel;

    /**
     * Forwards a map tap to the LG click listener as an LGLatLngData without an Address; when no
     * listener is set the tap is ignored entirely, including the marker step.
     */
    private GoogleMap.OnMapClickListener mOnMapClickListener = new GoogleMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng position) {
            if (mOnLGMapViewClickListener != null) {
                if (mCurrentMarker != null) {
                    if (mCurrentMarker.isVisible()) {
                        mCurrentMarker.showInfoWindow();
                    }
                }
                LGLatLngData latLng = new LGLatLngData(position.latitude, position.longitude);
                mOnLGMapViewClickListener.onMapClick(latLng);
            }
        }
    };

    /**
     * Reports the resting camera once movement stops, passing its target and zoom on as an
     * LGCameraPosition.
     */
    private GoogleMap.OnCameraIdleListener onCameraIdleListener = new GoogleMap.OnCameraIdleListener() {
        public void onCameraIdle() {
            CameraPosition googleCameraPosition = mMap.getCameraPosition();
            if (googleCameraPosition != null) {
                if (mOnLGMapViewCameraChangeListener != null) {
                    mOnLGMapViewCameraChangeListener
                        .onCameraChange(new LGCameraPosition(new LGLatLngData(
                            googleCameraPosition.target.latitude, googleCameraPosition.target.longitude),
                            googleCameraPosition.zoom
                        ));
                }
            }
        }
    };

    /**
     * Lets the LG listener supply the whole info window view; when both methods return null, the
     * map library draws its default window.
     */
    private GoogleMap.InfoWindowAdapter mInfoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            return mOnLGMapViewInfoWindowDrawListener != null ?
                    mOnLGMapViewInfoWindowDrawListener.getInfoWindow() : null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    /**
     * Must be given the activity whose layout contains R.id.map, because the fragment is looked up
     * and added there.
     */
    GoogleMapView(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Reuses a fragment already attached at R.id.map, such as one restored by the
        // FragmentManager, so a second map fragment is not added.
        mSupportMapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map);
        mGeocoder = new Geocoder(activity.getApplicationContext());

        // A new fragment is created with the options below and committed into R.id.map only when
        // none is attached yet.
        if (mSupportMapFragment == null) {
            GoogleMapOptions options = new GoogleMapOptions();
            options.compassEnabled(false);
            options.zoomControlsEnabled(false);
            options.mapToolbarEnabled(false);
            mSupportMapFragment = SupportMapFragment.newInstance(options);
            fragmentManager.beginTransaction().add(R.id.map, mSupportMapFragment).commit();
        }

        // The resource is read as a raw float through TypedValue, with references resolved, rather
        // than as a dimension in pixels.
        TypedValue outValue = new TypedValue();
        activity.getResources().getValue(R.dimen.default_zoom_level , outValue, true);
        mDefaultZoomLevel = outValue.getFloat();
    }

    /**
     * Setup is asynchronous: the map, the marker icon from markerResId and the three hooks are
     * installed only when the fragment delivers the GoogleMap, and callback fires after that.
     */
    @Override
    public void setupMap(Activity activity, Bundle savedInstanceState,
            final OnLGMapViewReadyCallback callback, final int markerResId) {

        mSupportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;

                // mMap was assigned on the line before, so this check fails only if a null map is
                // delivered.
                if (isReadyToUse()) {
                    mMap.clear();
                    mMarkerDescriptor = BitmapDescriptorFactory.fromResource(markerResId);
                    mMap.getUiSettings().setMapToolbarEnabled(false);
                    mMap.setOnMapClickListener(mOnMapClickListener);
                    mMap.setOnCameraIdleListener(onCameraIdleListener);
                    mMap.setInfoWindowAdapter(mInfoWindowAdapter);

                    // callback may be null; setup still completes, just without notification.
                    if (callback != null) {
                        callback.onMapViewReady();
                    }
                }
            }
        });
    }

    /**
     * Does nothing before the map is ready.
     */
    @Override
    public void clearMap() {
        if (isReadyToUse()) {
            mMap.clear();
        }
    }

    /**
     * mCurrentMarker is dropped first, so hideInfoWindow and isInfoWindowShown act on nothing
     * afterwards; the casts on null choose which listener setter overload is called.
     */
    @Override
    public void destroyMap() {
        if (isReadyToUse()) {
            mCurrentMarker = null;
            mMap.stopAnimation();
            mMap.setOnMapClickListener((GoogleMap.OnMapClickListener) null);
            mMap.setOnCameraIdleListener((GoogleMap.OnCameraIdleListener) null);
            mMap.setInfoWindowAdapter((GoogleMap.InfoWindowAdapter) null);
            mMap.clear();
        }
    }

    /**
     * Logs a warning each time it returns false, so every call made before the map arrives leaves
     * a log line.
     */
    @Override
    public boolean isReadyToUse() {
        boolean isOK = true;
        if (mMap == null) {
            LGEmailLog.w(TAG, "isReadyToUse: The map is not yet ready.");
            isOK = false;
        }
        return isOK;
    }

    @Override
    public void setOnLGMapViewClickListener(OnLGMapViewClickListener listener) {
        mOnLGMapViewClickListener = listener;
    }

    @Override
    public void setOnLGMapViewCameraChangeListener(OnLGMapViewCameraChangeListener listener) {
        mOnLGMapViewCameraChangeListener = listener;
    }

    @Override
    public void setOnLGMapViewInfoWindowDrawListener(OnLGMapViewInfoWindowDrawListener listener) {
        mOnLGMapViewInfoWindowDrawListener = listener;
    }

    @Override
    public void zoomIn() {
        if (isReadyToUse()) {
            mMap.animateCamera(CameraUpdateFactory.zoomIn());
        }
    }


    @Override
    public void zoomOut() {
        if (isReadyToUse()) {
            mMap.animateCamera(CameraUpdateFactory.zoomOut());
        }
    }

    /**
     * Returns 0 while the map is not ready; getMinZoomLevel and getCurrentZoomLevel follow the
     * same rule.
     */
    @Override
    public float getMaxZoomLevel() {
        return isReadyToUse() ? mMap.getMaxZoomLevel() : 0;
    }

    @Override
    public float getMinZoomLevel() {
        return isReadyToUse() ? mMap.getMinZoomLevel() : 0;
    }

    @Override
    public float getCurrentZoomLevel() {
        return isReadyToUse() ? mMap.getCameraPosition().zoom : 0;
    }

    /**
     * Skipped when the map is not ready or the location is null; the zoom used is always
     * mDefaultZoomLevel, whatever the current zoom is.
     */
    @Override
    public void moveToWithDefaultZoom(LGLatLngData latLngData) {
        if (isReadyToUse() && latLngData != null) {
            LatLng  currentPos = new LatLng(latLngData.getLatitude(), latLngData.getLongitude());
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPos, mDefaultZoomLevel));
        }
    }

    /**
     * Has the same guards as moveToWithDefaultZoom, but passes only the position and no zoom
     * value.
     */
    @Override
    public void animateCamera(LGLatLngData latLngData) {
        if (isReadyToUse() && latLngData != null) {
            LatLng  currentPos = new LatLng(latLngData.getLatitude(), latLngData.getLongitude());
            mMap.animateCamera(CameraUpdateFactory.newLatLng(currentPos));
        }
    }

    /**
     * Each call adds a new marker with the icon prepared in setupMap and makes it mCurrentMarker;
     * that icon is already set whenever isReadyToUse passes, since both are assigned in the same
     * callback.
     */
    @Override
    public void addMarkerAndShowInfoWindow(LGLatLngData latLngData) {
        if (isReadyToUse() && latLngData != null) {
            LatLng  currentPos = new LatLng(latLngData.getLatitude(), latLngData.getLongitude());
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(mMarkerDescriptor);
            markerOption.position(currentPos);
            mCurrentMarker = mMap.addMarker(markerOption);
            mCurrentMarker.showInfoWindow();
        }
    }

    /**
     * Does nothing when there is no current marker or isInfoWindowShown reports false.
     */
    @Override
    public void hideInfoWindow() {
        if (isInfoWindowShown()) {
            mCurrentMarker.hideInfoWindow();
        }
    }

    @Override
    public boolean isInfoWindowShown() {
        boolean isShown = false;
        if (mCurrentMarker != null) {
            if (mCurrentMarker.isInfoWindowShown()) {
                isShown = true;
            }
        }
        return isShown;
    }

    /**
     * When the map is not ready the callback gets null at once on the calling thread; otherwise
     * the bitmap arrives later from the map library.
     */
    @Override
    public void snapshot(final OnLGMapViewSnapshotCallback callback) {
        if (!isReadyToUse()) {
            callback.onMapSnapshotReady(null);
        } else {
            mMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    if (callback != null) {
                        callback.onMapSnapshotReady(bitmap);
                    }
                }
            });
        }
    }

    /**
     * Returns null for a null or empty query and when the Geocoder throws; otherwise the
     * Geocoder's list, which may be empty. The call is synchronous and blocks the calling thread
     * while the lookup runs.
     */
    @Override
    public List<Address> getFromLocationName(String queryText, int maxResults) {
        List<Address> addresses = null;
        if (TextUtils.isEmpty(queryText)) {
            LGEmailLog.w(TAG, "getFromLocationName: queryText is empty.");
        } else {
            try {
                addresses = mGeocoder.getFromLocationName(queryText, maxResults);
            } catch (IllegalArgumentException | IOException e) {
                e.printStackTrace();
            }
        }
        return addresses;
    }

    /**
     * Fills the caller's list in place and returns true only on IOException, so callers can tell a
     * service failure from an empty result. The list is cleared before the lookup, so it is empty
     * after any exception.
     */
    @Override
    public boolean getFromLocation(List<Address> addresses, LGLatLngData latLngData, int maxResults) {
        boolean isIOException = false;
        // With a null argument the list is left untouched and false is returned.
        if (addresses == null || latLngData == null) {
            LGEmailLog.w(TAG, "getFromLocationName: Invalid arguments.");
        } else {
            try {
                addresses.clear();
                List<Address> fromLocation = mGeocoder.getFromLocation(latLngData.getLatitude(),
                        latLngData.getLongitude(), maxResults);
                if (fromLocation != null) {
                    addresses.addAll(fromLocation);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IOException e) {
                isIOException = true;
                e.printStackTrace();
            }
        }
        return isIOException;
    }
}
