/*
 * Lets the user pick a place on a map while writing an email, then returns a PNG snapshot of the
 * map with the chosen address and coordinates to the caller. Map taps, typed searches, picks from
 * the result list and the current-position button all lead into background tasks. SearchTask
 * geocodes a query, MoveTask turns a position into display text and moves the marker, and
 * SnapshotSaverTask writes the final image. The selected position, its address text and the
 * current country code are shared state: these tasks update it, while saved state, the info window
 * and the attach result read it. One progress dialog guards each operation, and cancelling it
 * stops the work it was shown for.
 */
package com.lge.email.ui.mailwrite.location;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.email.permission.PermissionHelper;
import com.lge.email.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Receives its own view clicks, search submissions, and the map's click, camera and info-window
 * callbacks. The map callbacks are registered only after the map reports ready in initMap.
 */
public class LocationActivity extends FragmentActivity
        implements
            View.OnClickListener,
            SearchView.OnQueryTextListener,
            LGMapView.OnLGMapViewCameraChangeListener,
            LGMapView.OnLGMapViewClickListener,
            LGMapView.OnLGMapViewInfoWindowDrawListener,
            LocationSearchResultDialog.OnLocationListItemClickListener {
    private static final String TAG = LocationActivity.class.getName();

    /**
     * Result extras, filled by setAttachResult only for RESULT_OK. Latitude and longitude are
     * doubles that fall back to 0 when nothing was selected.
     */
    public static final String EXTRA_ADDRESS = "extra_address";
    public static final String EXTRA_LOC_LATITUDE = "extra_loc_latitude";
    public static final String EXTRA_LOC_LONGITUDE = "extra_loc_longitude";

    private static final String PNG_EXTENSION = ".png";
    /**
     * Bundle keys written in onSaveInstanceState and read back in the map-ready callback set up by
     * initMap.
     */
    private static final String KEY_SELECTED_LATLNG = "selected_latlng";
    private static final String KEY_CURRENT_COUNTRY_CODE = "current_country_code";

    /**
     * Upper bound on reverse-geocoding attempts for one position in getFirstAddress.
     */
    private static final int MAX_RETRY_ATTEMPTS_TO_GET_ADDRESS = 10;
    /**
     * Maximum number of geocoder results requested for one query. More than one result from a
     * typed search opens the result list dialog.
     */
    private static final int SEARCH_RESULT_MAX = 10;
    /**
     * PNG is lossless, so this quality value does not change the saved image.
     */
    private static final int BITMAP_QUALITY = 100;
    /**
     * Update intervals in milliseconds for the LocationRequest built by createLocationRequest.
     */
    private static final long LOCATION_TIME_INTERVAL_DEFAULT = 1000L;
    private static final long LOCATION_TIME_FASTEST_INTERVAL_DEFAULT = 1000L;
    private static final String TAG_LOCATION_SEARCH_RESULT_DIALOG = "location_search_result_dialog";
    /**
     * Request codes handled in onActivityResult. REQ_LOCATION_PERMISSION is also passed to
     * requestPermissions.
     */
    private static final int REQUEST_CHECK_SETTINGS = 0x10;
    private static final int REQ_LOCATION_PERMISSION = 2;

    private FrameLayout mMapLayout;

    /**
     * Created in initMap, which runs at the end of checkPermissions. That is why onClick and
     * onDestroy test it for null.
     */
    private LGMapView mMapView;

    /**
     * Their enabled state follows the zoom limits and is updated by onCameraChange and the zoom
     * handlers.
     */
    private ImageButton mBtnZoomIn;
    private ImageButton mBtnZoomOut;

    /**
     * Starts as the device locale's country and is replaced by the country of the current position
     * whenever a task reverse-geocodes it. MoveTask compares it with each result's country.
     */
    private String mCurrentCountryCode;
    /**
     * Marker position and its display text. MoveTask sets both together, the info window shows the
     * text, and setAttachResult returns both.
     */
    private LGLatLngData mSelectedLatLng;
    private String mSelectedAddress;

    /**
     * Inflated once and reused for every info window; getInfoWindow only rewrites its address
     * text.
     */
    private View mMapInfoView;

    private Button mBtnAttach;

    /**
     * Replaced on every showProgressDialog call; closeProgressDialog acts on whichever instance is
     * current.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Refreshed by checkPermissions, onRequestPermissionsResult and onActivityResult. When false,
     * current-position lookups are skipped and only explicit positions are processed.
     */
    private boolean mIsGrantedLocationPermissions;

    /**
     * Geocodes a query off the main thread. If a current position was supplied, it first
     * reverse-geocodes that position to refresh mCurrentCountryCode, which is then passed to the
     * result list dialog.
     */
    private class SearchTask extends AsyncTask<String, Void, List<Address>> {
        private LGLatLngData mCurrentPosition;

        /**
         * True for a default search. The first result is then used without the list dialog, and
         * the camera jumps instead of animating.
         */
        private final boolean mIsDefaultKeyword;
        private String mQueryText;

        SearchTask(boolean isDefaultKeyword) {
            mIsDefaultKeyword = isDefaultKeyword;
        }

        private void setCurrentLocationInfo(LGLatLngData currentPosition) {
            mCurrentPosition = currentPosition;
        }

        @Override
        protected List<Address> doInBackground(String... params) {
            // A missing parameter becomes an empty query.
            String queryText = (params != null && params.length > 0) ? params[0] : "";
            mQueryText = queryText;

            // Set only when handleOnSearchAddress looked up the current location first. Its
            // country replaces mCurrentCountryCode before the query runs.
            if (mCurrentPosition != null) {
                Address address = getFirstAddress(mCurrentPosition);
                if (address != null) {
                    mCurrentCountryCode = address.getCountryCode();
                }
            }
            return mMapView.getFromLocationName(queryText, SEARCH_RESULT_MAX);
        }

        @Override
        protected void onPostExecute(List<Address> addressList) {
            super.onPostExecute(addressList);

            LocationActivity.this.closeProgressDialog();

            // Three outcomes. No result shows a toast. A typed query with several results, for
            // example 3, opens the list dialog and waits for onLocationListItemSelected. Anything
            // else moves to the first result.
            if (addressList == null || addressList.isEmpty()) {
                Toast.makeText(LocationActivity.this, R.string.sp_no_search_result_NORMAL, Toast.LENGTH_SHORT).show();

            } else if (!mIsDefaultKeyword && addressList.size() > 1) {
                LocationSearchResultDialog dialog = LocationSearchResultDialog.newInstance(
                        mQueryText, addressList, mCurrentCountryCode);
                dialog.show(getFragmentManager(), TAG_LOCATION_SEARCH_RESULT_DIALOG);

            } else {
                // Animation is the inverse of the default-keyword flag, so typed searches animate
                // and default searches jump.
                new MoveTask(!mIsDefaultKeyword)
                        .execute(new LGLatLngData(addressList.get(0)));

                // Focus moves from the search field to the attach button, which takes it away from
                // the query field.
                mSearchView.clearFocus();
                mBtnAttach.requestFocus();
            }
        }
    }

    /**
     * Reverse-geocodes a position into formatted address text in the background, then places the
     * marker and moves the camera on the main thread.
     */
    private class MoveTask extends AsyncTask<LGLatLngData, Void, String> {
        private LGLatLngData mNewPosition;
        private LGLatLngData mCurrentPosition;

        private final boolean mEnableMovingAni;
        private ProgressDialog mDialog;

        MoveTask(boolean enableMovingAni) {
            mEnableMovingAni = enableMovingAni;
        }

        @Override
        protected void onPreExecute() {
            mDialog = mProgressDialog;
        }

        private void setCurrentLocationInfo(LGLatLngData currentPosition) {
            mCurrentPosition = currentPosition;
        }

        @Override
        protected String doInBackground(LGLatLngData... params) {
            // With no parameter, info is null, getFirstAddress returns null, and onPostExecute
            // stops at its null check.
            LGLatLngData info = (params != null && params.length >= 1) ? params[0] : null;
            Address address = getFirstAddress(info);
            // When reverse geocoding yields nothing, the address carried by the position itself is
            // used, such as one built from a search result.
            if (address == null && info != null) {
                address = info.getAddress();
            }
            // Kept for onPostExecute, which compares it with the current selection.
            mNewPosition = info;

            return LocationUtils.getFormattedAddress(address, getFilter(info, address));
        }

        @Override
        protected void onPostExecute(String formattedAddress) {
            super.onPostExecute(formattedAddress);

            if (mDialog == mProgressDialog) {
                LocationActivity.this.closeProgressDialog();
            }

            if (mNewPosition == null) {
                LGEmailLog.w(TAG, "The mNewPosition is null.");
                return;
            }

            // Marker and text are replaced only when the position changed. Selecting the same
            // point again keeps the old text, but the code below still announces it and re-centres
            // the camera.
            if (mSelectedLatLng == null || !mSelectedLatLng.equals(mNewPosition)) {
                // An empty result falls back to a fixed warning string, so the info window shows
                // that warning instead of blank text.
                if (TextUtils.isEmpty(formattedAddress)) {
                    mSelectedAddress = getString(R.string.warn_no_address);
                    LGEmailLog.w(TAG, "MoveTask.onPostExecute: address is null (" + mNewPosition.toString() + ")");

                } else {
                    mSelectedAddress = formattedAddress;
                }
                mSelectedLatLng = mNewPosition;
                // The map is cleared first so only one marker is on it.
                mMapView.clearMap();
                mMapView.addMarkerAndShowInfoWindow(mNewPosition);
            }

            // For TalkBack.
            mSearchView.announceForAccessibility(mSelectedAddress);

            if (mEnableMovingAni) {
                mMapView.animateCamera(mSelectedLatLng);

            } else {
                mMapView.moveToWithDefaultZoom(mSelectedLatLng);
            }
        }

        /**
         * Returns the address's country name when that country matches mCurrentCountryCode,
         * otherwise null. For example, code KR and an address in KR gives its country name, while
         * an address in JP gives null. The result is the filter passed to
         * LocationUtils.getFormattedAddress. When a current position is known, the code is
         * refreshed from it first, reusing the given address when both positions are equal instead
         * of geocoding again.
         */
        private String getFilter(LGLatLngData featuredLatLng, Address address) {
            if (address == null || featuredLatLng == null) {
                return null;
            }

            if (mCurrentPosition != null) {
                if (mCurrentPosition.equals(featuredLatLng)) {
                    mCurrentCountryCode = address.getCountryCode();

                } else {
                    Address addressTmp = getFirstAddress(mCurrentPosition);
                    if (addressTmp != null) {
                        mCurrentCountryCode = addressTmp.getCountryCode();
                    }
                }
            }

            return (mCurrentCountryCode != null && mCurrentCountryCode.equals(address.getCountryCode()))
                    ? address.getCountryName() : null;
        }
    }

    /**
     * Writes the map snapshot as a PNG under the app's private files folder in composerFiles, then
     * ends the activity through setAttachResult.
     */
    private class SnapshotSaverTask extends AsyncTask<Bitmap, Void, File> {
        private final String TAG = SnapshotSaverTask.class.getName();

        private final Context mContext;

        SnapshotSaverTask(Context context) {
            mContext = context.getApplicationContext();
        }

        @Override
        protected File doInBackground(Bitmap... params) {
            // Exactly one bitmap is expected. Any other count counts as no snapshot and yields
            // null, which onPostExecute turns into RESULT_CANCELED.
            Bitmap bitmap = (params != null && params.length == 1) ? params[0] : null;
            if (bitmap == null) {
                LGEmailLog.e(TAG, "doInBackground: The snapshot is null.");
                return null;
            }

            File saveDir = new File(mContext.getApplicationContext().getFilesDir(),
                                    "composerFiles");
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }

            // Named by the current time in milliseconds, for example 1234567890123.png, so each
            // attach normally writes a new file.
            String filename = String.valueOf(System.currentTimeMillis()) + PNG_EXTENSION;
            File outFile = new File(saveDir, filename);

            FileOutputStream fos = null;
            boolean saved = false;
            try {
                fos = new FileOutputStream(outFile);
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, BITMAP_QUALITY, fos);

            } catch (IOException e) {
                LGEmailLog.e("OutOfMemoryError", e);

            } finally {
                if (fos != null) {
                    try {
                        fos.close();

                    } catch (IOException e) {
                        saved = false;
                        LGEmailLog.e("OutOfMemoryError", e);
                    }
                }
            }

            // The bitmap is recycled after writing and must not be used afterwards.
            bitmap.recycle();

            // A file that was not written completely is removed and null is returned;
            // onPostExecute decides by checking isFile.
            if (!saved) {
                outFile.delete();
                return null;
            }
            return outFile;
        }

        @Override
        protected void onPostExecute(File file) {
            LGEmailLog.e(TAG, "onPostExecute: " + file);

            LocationActivity.this.closeProgressDialog();
            // OK only when a regular file exists at the path. Otherwise the caller gets
            // RESULT_CANCELED with no extras.
            int resultCode = (file != null && file.isFile()) ? RESULT_OK : RESULT_CANCELED;
            LocationActivity.this.setAttachResult(resultCode, file);
        }
    }

    /**
     * Registered by onConfigurationChanged and removed only in onPause. On every layout pass while
     * registered, it redraws the marker and info window for mSelectedLatLng so they fit the new
     * layout.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            LGEmailLog.d(TAG, "onGlobalLayout");

            // Removes the info window and shows it again after the layout has changed.
            mMapView.clearMap();
            if (mSelectedLatLng != null) {
                mMapView.addMarkerAndShowInfoWindow(mSelectedLatLng);
            }
        }
    };

    private SearchView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. initActionBar creates mSearchView and initContents finds the views before
        // the map callbacks use them, and initDialog creates the first progress dialog.
        super.onCreate(savedInstanceState);

        LGEmailLog.d(TAG, "onCreate: IsNullSavedInstanceState? " + (savedInstanceState != null));

        setTheme(R.style.BaseTheme);
        setContentView(R.layout.activity_location_window);
        setTitle("");

        initActionBar();
        initContents();
        initDialog();
        //  Note: checkPermissions also initializes the map.
        checkPermissions(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LGEmailLog.d(TAG, "onResume");
    }

    private void createLocationRequest() {
        LocationRequest locRequest = new LocationRequest();
        // Set the desired interval for active location updates, in milliseconds.
        locRequest.setInterval(LOCATION_TIME_INTERVAL_DEFAULT);
        // Set the fastest rate for active location updates, in milliseconds.
        locRequest.setFastestInterval(LOCATION_TIME_FASTEST_INTERVAL_DEFAULT);
        // High accuracy priority.
        locRequest.setPriority(100);
        LocationSettingsRequest.Builder locSettingsBuilder = new LocationSettingsRequest.Builder();
        locSettingsBuilder.addLocationRequest(locRequest);

        // The settings check runs against this activity, and its outcome arrives in onComplete. A
        // successful check needs no action here.
        LocationServices.getSettingsClient(LocationActivity.this).checkLocationSettings(locSettingsBuilder.build())
                .addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                    @Override
                    public void onComplete(@NonNull com.google.android.gms.tasks.Task<LocationSettingsResponse> task) {
                        try {
                            LocationSettingsResponse response = task.getResult(ApiException.class);
                        } catch (ApiException exception) {
                            // RESOLUTION_REQUIRED hands this activity and REQUEST_CHECK_SETTINGS
                            // to the exception, and onActivityResult moves to the current position
                            // when that code returns RESULT_OK. Other codes are only logged or
                            // ignored.
                            switch (exception.getStatusCode()) {
                                case 6: // RESOLUTION_REQUIRED
                                    try {
                                        ((ResolvableApiException) exception)
                                                .startResolutionForResult(LocationActivity.this, REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException ex) {
                                        LGEmailLog.e("---[LocationActivity][createLocationRequest]", ex);
                                    } catch (ClassCastException cce) {
                                        LGEmailLog.e("---[LocationActivity][createLocationRequest]", cce);
                                    }
                                    break;
                                case 8502: // SETTINGS_CHANGE_UNAVAILABLE
                                    LGEmailLog.d("---[LocationActivity][createLocationRequest] SETTINGS_CHANGE_UNAVAILABLE");
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the selection and country code are saved. The address text is rebuilt by MoveTask
        // when the map-ready callback re-selects the saved position.
        outState.putParcelable(KEY_SELECTED_LATLNG, mSelectedLatLng);
        outState.putString(KEY_CURRENT_COUNTRY_CODE, mCurrentCountryCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LGEmailLog.d(TAG, "onConfigurationChanged");

        // The layout listener is needed only while an info window is shown for a selection.
        // Removing it before adding keeps a single registration across repeated configuration
        // changes.
        if (mMapView != null && mMapView.isInfoWindowShown() && mSelectedLatLng != null) {
            mMapLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            mMapLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        } else {
            LGEmailLog.d(TAG, "Dose not exist a view for updating.");
        }
    }

    @Override
    protected void onPause() {
        LGEmailLog.d(TAG, "onPause");
        // Closing cancels the dialog, so its cancel listener also stops any running search or move
        // before the activity pauses.
        closeProgressDialog();

        super.onPause();

        if (mMapLayout != null) {
            mMapLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    @Override
    protected void onDestroy() {
        LGEmailLog.d(TAG, "onDestroy");
        super.onDestroy();

        if (mMapView != null) {
            mMapView.destroyMap();
        }
    }

    /**
     * Gets whether or not the user has granted permissions (location).
     */
    private void checkPermissions(Bundle savedInstanceState) {
        // Requests permissions when they are missing. When granted but device location or its
        // accuracy mode is off, it asks for the settings change instead.
        mIsGrantedLocationPermissions = RuntimePermissionUtils.isAllGranted(
                this, RuntimePermissionUtils.LOCATION_PERMISSIONS);

        LGEmailLog.d(TAG, "checkPermissions: mIsGrantedLocationPermissions? " + mIsGrantedLocationPermissions);
        if (!mIsGrantedLocationPermissions) {
            LGEmailLog.d(TAG, "checkPermissions: requestPermissions? LOCATION_PERMISSIONS");
            requestPermissions(RuntimePermissionUtils.LOCATION_PERMISSIONS, REQ_LOCATION_PERMISSION);
        } else {
            if (!LocationUtils.isLocationEnabled(this) ||
                    !LocationUtils.isLocationAccuracyEnabled(this)) {
                createLocationRequest();
            }
        }
        // The map is set up whatever the permission outcome. Without permission, the map-ready
        // lookup of the current position does not search and only closes its progress dialog.
        initMap(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The flag is reset first. A false answer from the permission helper means nothing is left
        // to ask and is treated as granted. requestCode is not examined.
        mIsGrantedLocationPermissions = false;
        boolean isShowDialogAfterChecking = true;

        boolean shouldShowDialog = PermissionHelper.handlePermissionRequestResult(
                this, RuntimePermissionUtils.LOCATION_PERMISSIONS, isShowDialogAfterChecking);

        if (!shouldShowDialog) {
            mIsGrantedLocationPermissions = true;
            LGEmailLog.d(TAG, "onRequestPermissionsResult: requestCode? " + requestCode +
            ", isAllGranted? " + mIsGrantedLocationPermissions + " mIsGrantedLocationPermissions? " + mIsGrantedLocationPermissions);
            // With location on and accurate, the current position is looked up without animation.
            // Otherwise the settings change is requested.
            if (LocationUtils.isLocationEnabled(this) &&
                    LocationUtils.isLocationAccuracyEnabled(this)) {
                handleOnMoveToPosition(null, true, false);
            } else {
                createLocationRequest();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LGEmailLog.d(TAG, "onActivityResult: requestCode? " + requestCode + ", resultCode? " + resultCode);
        switch (requestCode) {
            case REQ_LOCATION_PERMISSION:
                // Re-reads the permission state, since it may have changed while another screen
                // was in front.
                mIsGrantedLocationPermissions = RuntimePermissionUtils.isAllGranted(
                        this, RuntimePermissionUtils.LOCATION_PERMISSIONS);
                break;
            case REQUEST_CHECK_SETTINGS:
                // After the user accepts the settings change, the current position is looked up
                // again.
                if (resultCode == Activity.RESULT_OK) {
                    handleOnMoveToPosition(null, true, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the search view from initActionBar as an always-shown, collapsible action view,
        // using the theme's web-search drawable as its icon. Without an action bar or themed
        // context, no item is added.
        ActionBar bar = getActionBar();
        if (bar != null) {
            Context themedContext = bar.getThemedContext();
            if (themedContext != null) {
                final TypedArray a = themedContext.obtainStyledAttributes(
                        new int[]{android.R.attr.actionModeWebSearchDrawable});
                Drawable drawable = a.getDrawable(0);
                // The TypedArray is recycled once its drawable has been read and is not used
                // again.
                a.recycle();
                MenuItem searchItem = menu.add("").setTitle(R.string.search_location_button)
                        .setIcon(drawable).setActionView(mSearchView);
                searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                        | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void initActionBar() {
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }

        String hintString = getResources().getString(R.string.sp_SearchLocation_NORMAL);
        // Built on the action bar's themed context. It stays null if there is no action bar,
        // because of the early return above.
        mSearchView = new SearchView(actionBar.getThemedContext());
        mSearchView.setQuery(null, false);
        mSearchView.setQueryHint(hintString);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setIconifiedByDefault(true);
        // A very large maximum width lets the expanded search field take the full width available.
        mSearchView.setMaxWidth(1000000);
        mSearchView.clearFocus();

        actionBar.setTitle(hintString);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    private void initContents() {
        mMapLayout = (FrameLayout) findViewById(R.id.map_container);

        // Inflated without attaching to the container; getInfoWindow hands it to the map.
        mMapInfoView = getLayoutInflater().inflate(R.layout.dialog_map_info_window, mMapLayout, false);
        mBtnAttach = (Button) findViewById(R.id.btn_right);
        ImageButton btnCurrentPosition = (ImageButton) findViewById(R.id.btn_current_position);
        mBtnZoomIn = (ImageButton) findViewById(R.id.btn_zoom_in);
        mBtnZoomOut = (ImageButton) findViewById(R.id.btn_zoom_out);

        findViewById(R.id.btn_left).setOnClickListener(this);

        mBtnAttach.setText(R.string.sp_btn_insert_SHORT);
        mBtnAttach.setOnClickListener(this);

        mBtnZoomIn.setOnClickListener(this);
        mBtnZoomIn.setBackgroundResource(com.lge.R.drawable.zoom_in_selector);

        mBtnZoomOut.setOnClickListener(this);
        mBtnZoomOut.setBackgroundResource(com.lge.R.drawable.zoom_out_selector);

        btnCurrentPosition.setOnClickListener(this);
        btnCurrentPosition.setBackgroundResource(com.lge.R.drawable.btn_position_selector);
    }

    private void initDialog() {
        mProgressDialog = new ProgressDialog(this);

        // Any search result dialog the fragment manager restored after recreation is dismissed, so
        // the list is never shown with a stale query.
        DialogFragment locationDialog = (LocationSearchResultDialog) getFragmentManager()
                .findFragmentByTag(TAG_LOCATION_SEARCH_RESULT_DIALOG);
        if (locationDialog != null && locationDialog.isAdded()) {
            locationDialog.dismiss();
        }
    }

    private void initMap(final Bundle savedInstanceState) {
        mMapView = new GoogleMapView(this);
        // Starts from the device locale's country until a position is reverse-geocoded.
        mCurrentCountryCode = Locale.getDefault().getCountry();

        if (mMapView == null) {
            LGEmailLog.e(TAG, "Failed to initialize the MapView.");
            setResult(RESULT_CANCELED);
            finish();
        }

        // Listeners are registered, and the first move is made, only once the map reports ready. A
        // fresh start looks up the current position without animation. A restored one re-selects
        // the saved position with animation and no current-position search. Nothing moves while
        // device location is off.
        mMapView.setupMap(this, savedInstanceState,
            new LGMapView.OnLGMapViewReadyCallback() {
                @Override
                public void onMapViewReady() {
                    mMapView.setOnLGMapViewClickListener(LocationActivity.this);
                    mMapView.setOnLGMapViewCameraChangeListener(LocationActivity.this);
                    mMapView.setOnLGMapViewInfoWindowDrawListener(LocationActivity.this);
                    if (LocationUtils.isLocationEnabled(LocationActivity.this)) {
                        if (savedInstanceState == null) {
                            LocationActivity.this.handleOnMoveToPosition(null, true, false);

                        } else {
                            LGLatLngData lastLatLng = savedInstanceState.getParcelable(KEY_SELECTED_LATLNG);
                            mCurrentCountryCode = savedInstanceState.getString(KEY_CURRENT_COUNTRY_CODE);
                            LocationActivity.this.handleOnMoveToPosition(lastLatLng, false, true);
                        }
                    }
                }
            }, R.drawable.map_spot);
    }

    /**
     * SearchView.OnQueryTextListener
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        mSearchView.clearFocus();

        // Trimmed before searching; a null query becomes empty.
        String newQuery = (query != null) ? query.trim() : "";
        handleOnSearchAddress(newQuery, false);

        // Returning false lets SearchView carry on with its default submit handling.
        return false;
    }

    /**
     * SearchView.OnQueryTextListener
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * LGMapView.OnLGMapViewInfoWindowDrawListener
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * LGMapView.OnLGMapViewInfoWindowDrawListener
     */
    @Override
    public View getInfoWindow() {
        // Called by the map each time it draws the info window, so the text always reflects the
        // latest mSelectedAddress.
        LGEmailLog.d(TAG, "getInfoWindow");
        TextView addressTextView = (TextView) mMapInfoView.findViewById(R.id.address_textview);
        addressTextView.setText(mSelectedAddress);
        // The map container's content description follows the address, so accessibility services
        // read the selected place.
        mMapLayout.setContentDescription(mSelectedAddress);

        return mMapInfoView;
    }

    /**
     * LGMapView.OnLGMapViewClickListener
     */
    @Override
    public void onMapClick(LGLatLngData latLng) {
        LGEmailLog.d(TAG, "onMapClick: " + latLng.toString());
        // A tap selects the tapped point without a current-position search and animates the camera
        // to it.
        handleOnMoveToPosition(latLng, false, true);
    }

    /**
     * LocationSearchResultDialog.OnLocationListItemClickListener
     */
    @Override
    public void onLocationListItemSelected(Address address) {
        // A pick before the map is ready is dropped.
        if (!mMapView.isReadyToUse()) {
            LGEmailLog.w(TAG, "onClick: The map is not ready to use.");
            return;
        }

        if (address != null) {
            // A null address skips the move and only moves focus.
            new MoveTask(true).execute(new LGLatLngData(address));
        }

        mSearchView.clearFocus();
        mBtnAttach.requestFocus();
    }

    @Override
    public void onCameraChange(LGCameraPosition position) {
        // For example, zoom 21 with a maximum of 21 disables zoom-in while zoom-out stays enabled.
        float zoom = position.getZoom();
        float maxZoomLevel = mMapView.getMaxZoomLevel();
        float minZoomLevel = mMapView.getMinZoomLevel();
        mBtnZoomIn.setEnabled(!(zoom >= maxZoomLevel));
        mBtnZoomOut.setEnabled(!(zoom <= minZoomLevel));
    }

    /**
     * View.OnClickListener
     */
    @Override
    public void onClick(View v) {
        // Every button is ignored until the map exists and is ready, so none of the handlers below
        // need that check.
        if (mMapView == null || !mMapView.isReadyToUse()) {
            LGEmailLog.w(TAG, "onClick: The map is not ready to use.");
            return;
        }

        switch (v.getId()) {
            case R.id.btn_current_position:
                // Missing permission triggers a new request. Location that is off or inaccurate
                // triggers a settings request. Otherwise the current position is looked up and
                // animated to.
                if (mIsGrantedLocationPermissions) {
                    if (LocationUtils.isLocationEnabled(this) &&
                            LocationUtils.isLocationAccuracyEnabled(this)) {
                        handleOnMoveToPosition(null, true, true);
                    } else {
                        createLocationRequest();
                    }
                } else {
                    requestPermissions(RuntimePermissionUtils.LOCATION_PERMISSIONS,
                            REQ_LOCATION_PERMISSION);
                }
                break;
            case R.id.btn_left:
                // Cancel returns RESULT_CANCELED with an empty intent and finishes.
                setAttachResult(RESULT_CANCELED, null);
                break;
            case R.id.btn_right:
                handleOnAttach();
                break;
            case R.id.btn_zoom_in:
                handleOnZoomIn();
                break;
            case R.id.btn_zoom_out:
                handleOnZoomOut();
                break;
            default:
                LGEmailLog.w(TAG, "onClick: Unknown id (" + v.getId() + ")");
                break;
        }
    }

    private void handleOnSearchAddress(final String address, final boolean isDefaultKeyword) {
        // In this class it is called only from onQueryTextSubmit with isDefaultKeyword false, so
        // the direct network branch below is the one taken.
        if (!isValidToHandleMap()) {
            return;
        }

        LGEmailLog.d(TAG, "handleOnSearchAddress: isDefaultKeyword? " + isDefaultKeyword +
                ", mIsGrantedLocationPermissions? " + mIsGrantedLocationPermissions);

        final SearchTask searchTask = new SearchTask(isDefaultKeyword);

        final LocationUtils locUtils = new LocationUtils();
        // Cancelling the dialog stops both the location lookup and the geocoding task.
        showProgressDialog(getString(R.string.searching_location), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                locUtils.cancelSearchCurrentLocation(LocationActivity.this);
                searchTask.cancel(true);
            }
        });

        if (isDefaultKeyword && mIsGrantedLocationPermissions) {
            locUtils.searchCurrentLocation(getApplicationContext(), new LocationUtils.SearchCurrentLocationListener() {
                @Override
                public void onSuccess(Location location) {
                    if (!NetworkUtil.isActiveNetworkConnected(LocationActivity.this)) {
                        LocationActivity.this.closeProgressDialog();
                        Toast.makeText(LocationActivity.this, R.string.sp_Network_unavailable_NORMAL, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    searchTask.setCurrentLocationInfo(new LGLatLngData(location));
                    searchTask.execute(address);
                }
                @Override
                public void onFailure() {
                    // A failed lookup is passed on as a success with no location.
                    onSuccess(null);
                }
            });
        } else {
            // Searching needs a connection; without one, the dialog closes and a toast is shown.
            if (NetworkUtil.isActiveNetworkConnected(this)) {
                searchTask.execute(address);
            } else {
                closeProgressDialog();
                Toast.makeText(this, getText(R.string.sp_Network_unavailable_NORMAL), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void handleOnMoveToPosition(final LGLatLngData newPos, final boolean needSearchCurrentPos, final boolean enableMovingAni) {
        // Three cases. With needSearchCurrentPos and permission, the current location is found
        // first and becomes the target when newPos is null; it is also given to MoveTask for the
        // country check. With only newPos, the move runs directly if the network is up. With
        // neither, the progress dialog is just closed.
        if (!isValidToHandleMap()) {
            return;
        }

        LGEmailLog.d(TAG, "handleOnMoveToPosition: isNeedSearchCurrentPos? " + needSearchCurrentPos +
                ", mIsGrantedLocationPermissions? " + mIsGrantedLocationPermissions);

        final MoveTask moveTask = new MoveTask(enableMovingAni);

        final LocationUtils locUtils = new LocationUtils();
        showProgressDialog(getString(R.string.searching_location), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                locUtils.cancelSearchCurrentLocation(LocationActivity.this);
                moveTask.cancel(true);
            }
        });

        if (needSearchCurrentPos && mIsGrantedLocationPermissions) {
            locUtils.searchCurrentLocation(this, new LocationUtils.SearchCurrentLocationListener() {
                @Override
                public void onSuccess(Location location) {
                    if (location == null) {
                        // The isShowing check skips the toast when the user already cancelled the
                        // dialog.
                        if (LocationActivity.this.mProgressDialog.isShowing()) {
                            LocationActivity.this.closeProgressDialog();
                            Toast.makeText(LocationActivity.this, R.string.warn_cannot_obtain_current_location, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    if (!NetworkUtil.isActiveNetworkConnected(LocationActivity.this)) {
                        LocationActivity.this.closeProgressDialog();
                        Toast.makeText(LocationActivity.this, R.string.sp_Network_unavailable_NORMAL, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An explicit target wins over the current location, which still feeds the
                    // country comparison.
                    LGLatLngData newPosition = (newPos == null) ? new LGLatLngData(location) : newPos;
                    moveTask.setCurrentLocationInfo(new LGLatLngData(location));
                    moveTask.execute(newPosition);
                }
                @Override
                public void onFailure() {
                    onSuccess(null);
                }
            });
        } else if (newPos != null) {
            if (NetworkUtil.isActiveNetworkConnected(this)) {
                moveTask.execute(newPos);
            } else {
                closeProgressDialog();
                Toast.makeText(this, R.string.sp_Network_unavailable_NORMAL, Toast.LENGTH_SHORT).show();
            }
        } else {
            closeProgressDialog();
        }
    }

    /**
     * onClick (btn_right)
     */
    private void handleOnAttach() {
        if (!isValidToHandleMap()) {
            return;
        }

        // Both bottom buttons are disabled so no second attach or cancel can start while the
        // snapshot is saved. The dialog gets no listener, so it cannot be cancelled.
        findViewById(R.id.btn_left).setEnabled(false);
        findViewById(R.id.btn_right).setEnabled(false);
        showProgressDialog(getString(R.string.sp_inserting_NORMAL), null);
        takeSnapshotAndFinish();
    }

    /**
     * onClick (btn_zoom_in)
     */
    private void handleOnZoomIn() {
        // Example: current 20, maximum 21. The map zooms in and, since 20 + 1 >= 21, zoom-in is
        // disabled. At 21 nothing zooms and the button is disabled.
        float level = mMapView.getCurrentZoomLevel();
        float maxZoomLevel = mMapView.getMaxZoomLevel();
        float expectedLevel = mMapView.getCurrentZoomLevel() + 1;
        if (level < maxZoomLevel) {
            mMapView.zoomIn();
            if (!mBtnZoomOut.isEnabled()) {
                mBtnZoomOut.setEnabled(true);
            }
        }
        if (expectedLevel >= maxZoomLevel) {
            mBtnZoomIn.setEnabled(false);
        }
    }

    /**
     * onClick (btn_zoom_out)
     */
    private void handleOnZoomOut() {
        // Example: current 3, minimum 2. The map zooms out and, since 3 - 1 <= 2, zoom-out is
        // disabled. At 2 nothing zooms and the button is disabled.
        float level = mMapView.getCurrentZoomLevel();
        float minZoomLevel = mMapView.getMinZoomLevel();
        float expectedLevel = mMapView.getCurrentZoomLevel() - 1;
        if (level > minZoomLevel) {
            mMapView.zoomOut();
            if (!mBtnZoomIn.isEnabled()) {
                mBtnZoomIn.setEnabled(true);
            }
        }
        if (expectedLevel <= minZoomLevel) {
            mBtnZoomOut.setEnabled(false);
        }
    }

    private void takeSnapshotAndFinish() {
        // The info window is hidden before the capture so it is not part of the bitmap.
        mMapView.hideInfoWindow();

        LGMapView.OnLGMapViewSnapshotCallback callback = new LGMapView.OnLGMapViewSnapshotCallback() {
            @Override
            public void onMapSnapshotReady(Bitmap bitmap) {
                // Saving runs in the background and finishes the activity when done.
                new SnapshotSaverTask(LocationActivity.this).execute(bitmap);
            }
        };
        mMapView.snapshot(callback);
    }

    private void setAttachResult(int resultCode, File attachFile) {
        Intent intent = new Intent();
        if (resultCode == RESULT_OK) {
            if (attachFile != null) {
                intent.setData(FileProvider.getUriForFile(this,
                        "com.lge.email.fileprovider", attachFile));
                // Read permission is granted on the data URI so the receiving activity can open
                // the private file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // Without a selection, the coordinates are 0 and the address extra may be null.
            double locLatitude = (mSelectedLatLng == null) ? 0 : mSelectedLatLng.getLatitude();
            double locLongitude = (mSelectedLatLng == null) ? 0 : mSelectedLatLng.getLongitude();
            intent.putExtra(EXTRA_ADDRESS, mSelectedAddress);
            intent.putExtra(EXTRA_LOC_LATITUDE, locLatitude);
            intent.putExtra(EXTRA_LOC_LONGITUDE, locLongitude);
        }

        // Both paths finish the activity; RESULT_CANCELED carries an empty intent.
        setResult(resultCode, intent);
        finish();
    }

    private void showProgressDialog(String message, final DialogInterface.OnCancelListener listener) {
        // A dialog already showing is cancelled first, which runs its own cancel listener, so a
        // new operation stops the one it replaces.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }

        mProgressDialog = new ProgressDialog(LocationActivity.this) ;
        mProgressDialog.setMessage(message);
        // Without a listener, the user cannot cancel the dialog; this is the attach case.
        mProgressDialog.setCancelable(listener != null);
        if (listener != null) {
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    listener.onCancel(dialog);
                }
            });
            // The Cancel button cancels the dialog, reaching the same listener as the back key.
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_action), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }
        mProgressDialog.show();
    }

    private void closeProgressDialog() {
        // Uses cancel rather than dismiss, so the dialog's cancel listener runs as well.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    private Address getFirstAddress(LGLatLngData latLngData) {
        // Runs inside the background tasks, since each attempt is a blocking geocoder call.
        if (latLngData == null) {
            return null;
        }

        List<Address> addressList = new ArrayList<>();
        // At most ten attempts for a single result. A true return is logged as a failure and
        // retried, and false ends the loop. For example, true, true, false stops after the third
        // attempt.
        for (int count = 1; count <= MAX_RETRY_ATTEMPTS_TO_GET_ADDRESS; ++count) {
            if (mMapView.getFromLocation(addressList, latLngData, 1)) {
                LGEmailLog.w(TAG,"Failed to load address, it will be retry (" + count + "/" + MAX_RETRY_ATTEMPTS_TO_GET_ADDRESS + ")");
            } else {
                break;
            }
        }

        // Empty after all attempts means no address; the caller then falls back or shows a
        // warning.
        if (addressList.isEmpty()) {
            LGEmailLog.v(TAG, "getFirstAddress: The address list is null or empty.");
            return null;
        }

        return addressList.get(0);
    }

    private boolean isValidToHandleMap() {
        // Every handler that starts map work checks this, so nothing new begins once the activity
        // is finishing or destroyed.
        return (!isFinishing()) && (!isDestroyed());
    }
}
