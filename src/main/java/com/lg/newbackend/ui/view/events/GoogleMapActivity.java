/*
 * Shows a map fragment and turns on the map's my-location layer once location permission is held.
 * getMapAsync calls onMapReady, which stores the map, registers the button and camera-idle
 * listeners and runs enableMyLocation. That method either requests permission or enables the
 * layer. onRequestPermissionsResult runs it again after a full grant. onConnected, when both
 * location permissions are held, reads the last known location and moves the camera there through
 * removeLocation.
 */
package com.lg.newbackend.ui.view.events;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.lg.newbackend.R;
import com.lg.newbackend.framework.ui.activity.base.BaseActivity;
import com.lg.newbackend.framework.widger.CommonTitleBar;

public class GoogleMapActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, GoogleMap.OnCameraIdleListener {

    /**
     * Matched in onRequestPermissionsResult to tell this screen's location request apart from
     * others.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private static final int PLACE_PICKER_REQUEST = 100;
    private GoogleMap mGoogleMap;
    private GoogleApiClient mGoogleApiClient;
    private SupportMapFragment supportMapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fm_google_map);
        // The map arrives later through onMapReady, and mGoogleMap stays null until then.
        supportMapFragment.getMapAsync(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_google_map_layout;
    }

    @Override
    protected void initTitle(CommonTitleBar titleBar) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            boolean checkPermissionsResult = true;
            for (int i = 0; i < grantResults.length; i++) {
                // Every result must be granted. An empty array leaves the flag true, but
                // enableMyLocation checks the permissions again before enabling anything.
                checkPermissionsResult = checkPermissionsResult && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (checkPermissionsResult) {
                enableMyLocation();
            }
        }
    }

    private void enableMyLocation() {
        // The request is made only when both fine and coarse are missing. Holding either one, for
        // example coarse granted with fine denied, takes the else branch.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            android.Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            // The map is null until onMapReady, so a permission result arriving before the map is
            // ready enables nothing.
            if (mGoogleMap != null) {
                mGoogleMap.setMyLocationEnabled(true);
                buildGoogleApiClient();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mGoogleMap = map;
        // Both listeners are this activity, so its own callbacks below receive the map's events.
        mGoogleMap.setOnMyLocationButtonClickListener(this);
        mGoogleMap.setOnCameraIdleListener(this);
        enableMyLocation();
    }

    @Override
    public boolean onMyLocationButtonClick() {
        showToast("哈哈哈！！！");
        // Returning false lets the map run its default action of moving the camera to the user's
        // location after the toast.
        return false;
    }

    protected synchronized void buildGoogleApiClient() {
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Unlike enableMyLocation, this requires both fine and coarse permission before the last
        // location is read.
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location mLocaiton = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLocaiton != null) {
                removeLocation(mLocaiton.getLatitude(), mLocaiton.getLongitude(), "");
            }
        }
    }

    public void removeLocation(double lat, double lon, String name) {
        LatLng latLng = new LatLng(lat, lon);
        // moveCamera jumps straight to the point at zoom 15 without animation.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onCameraIdle() {
        Double lat = Double.valueOf(mGoogleMap.getCameraPosition().target.latitude);
        Double lon = Double.valueOf(mGoogleMap.getCameraPosition().target.longitude);
    }
}
