/*
 * Base screen that keeps the device's latest coordinates in SharedPrefs while a subclass screen is
 * visible. onCreate builds a Play services client, a high-accuracy request and a settings request.
 * onStart connects only when Play services is usable. onConnected then checks the location
 * settings, and onResult either starts updates through the permission dispatcher or shows a
 * resolution dialog whose answer arrives in onActivityResult. onStop removes updates and
 * disconnects, and permission outcomes come back through the dispatcher into the annotated
 * callbacks. When the user refuses permission or location settings, the screen closes only if no
 * latitude has been saved yet.
 */
package com.belneza.datingapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.belneza.datingapp.R;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.SharedPrefs;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * A place holder activity
 *
 * Helps in checking Location Settings enabled or not.
 * Also asks user for runtime permissions for marshmallow and above.
 */
@RuntimePermissions
public abstract class LocationActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback<LocationSettingsResult> {

    private static final String TAG = LocationActivity.class.getSimpleName();

    /**
     * Requested update interval, 15 * 60 * 1000 = 900000 ms, shared by the settings check and the
     * update request.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 15 * 60 * 1000; //15 minutes
    //constants for request code
    private static final int REQUEST_CHECK_SETTINGS = 0x67;
    /**
     * Must differ from REQUEST_CHECK_SETTINGS because onActivityResult switches on both to tell
     * the Play services error dialog apart from the settings resolution dialog.
     */
    private static final int REQUEST_PLAY_SERVICE_APPLICABLE = 0x68;

    /**
     * Created once in onCreate and reused for every connect and disconnect cycle of onStart and
     * onStop; every Play services call in this class goes through it.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * One request object feeds both the settings check and requestLocationUpdates, so both use the
     * same interval and priority.
     */
    private LocationRequest mLocationRequest;

    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Holds the last stored latitude and longitude; a null latitude is how this class decides that
     * no location has been saved yet.
     */
    private SharedPrefs mSharedPrefs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPrefs=SharedPrefs.getInstance(this);
        buildGoogleApiClient();
        // createLocationRequest must run before buildLocationSettingsRequest, which reads
        // mLocationRequest; the client is only built here and is connected later in onStart.
        createLocationRequest();
        buildLocationSettingsRequest();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its fonts apply to views inflated by
        // subclasses.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Building google api client object
     */
    private synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        // Registers this activity for connection callbacks and failures, so onConnected is what
        // drives the settings check.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Sets the location request parameters.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
     * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Check if the device's location settings are adequate for the app's needs using the
     * {@link com.google.android.gms.location.SettingsApi#checkLocationSettings(GoogleApiClient,
     * LocationSettingsRequest)} method, with the results provided through a {@code PendingResult}.
     */
    private void checkLocationSettings() {
        // Called only from onConnected, so the client is connected when the check is issued; the
        // outcome is delivered asynchronously to onResult in this class.
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        mGoogleApiClient,
                        mLocationSettingsRequest
                );
        result.setResultCallback(this);
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    protected void startLocationUpdates() {
        // The final argument to {@code requestLocationUpdates()} is a LocationListener
        if (mGoogleApiClient.isConnected()) {
        // Runs only when the client is connected; otherwise the call is skipped with no retry
        // until the next onConnected starts the flow again. Fixes are delivered to
        // onLocationChanged on this activity.
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient,
                mLocationRequest,
                this
        );
        }
    }


    /**
     * Removes location updates from the FusedLocationApi.
     */
    private void stopLocationUpdates() {
        // Only called from onStop after isConnected has been checked, so the client is still
        // connected when the listener is removed.
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient,
                this
        );
    }

    /**
     * Returns true only when Play services reports SUCCESS. A user-resolvable problem shows an
     * error dialog whose result returns through onActivityResult with
     * REQUEST_PLAY_SERVICE_APPLICABLE. An unresolvable problem closes the screen. Either failure
     * returns false, so onStart skips connect.
     */
    private boolean isPlayServicesAvailable(){
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if(result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                Dialog dialog=googleAPI.getErrorDialog(this, result,REQUEST_PLAY_SERVICE_APPLICABLE);
                // Not cancelable, so the user has to answer the dialog instead of dismissing it.
                dialog.setCancelable(false);
                dialog.show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    void showRationalForLocation(final PermissionRequest request) {

        // The PermissionRequest passed in re-asks the permission on proceed and reports a denial
        // on cancel.
        GeneralMethods.showRationaleDialog(this,R.string.message_permission_rational_for_location,request);
    }

    //open settings app for never ask again
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void onLocationNeverAskAgain() {
        // Reached from the dispatcher when a denial comes with no rationale to show, which it
        // treats as never-ask-again.
        GeneralMethods.showAppSettingsDialog(this,R.string.message_permission_never_ask_again_location);
    }

    //if location permission is denied and no location is saved yet, close the screen
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void onLocationPermissionDenied() {
            Toast.makeText(this, R.string.message_permission_denied_location,
                                    Toast.LENGTH_LONG).show();
            if(mSharedPrefs.getLatitude() == null) {
                finish();
            }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // connect runs only when Play services is usable; otherwise the error dialog or finish
        // from isPlayServicesAvailable takes over.
        if(isPlayServicesAvailable()) {//calling connect on google api client object (only if Play Services available on device);
            mGoogleApiClient.connect();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "GoogleApiClient disconnected.");
        // Both steps need a connected client; when onStart skipped connect, nothing is torn down
        // here.
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Every connection, including the one made on each onStart, re-runs the settings check,
        // which in turn restarts updates.
        checkLocationSettings();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "Connection suspended");
    }

    @Override
    public void onLocationChanged(Location currentLocation) {
        // Coordinates are stored as strings, and each fix overwrites the previous one; a null
        // location leaves the stored values unchanged.
        if(currentLocation!=null){
            mSharedPrefs.setLatitude(String.valueOf(currentLocation.getLatitude()));
            mSharedPrefs.setLongitude(String.valueOf(currentLocation.getLongitude()));
            Log.d(TAG,String.valueOf(currentLocation.getLatitude())+" "+String.valueOf(currentLocation.getLongitude()));
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only logged; no resolution is attempted, so the screen stays without location updates.
        Log.i(TAG, connectionResult.getErrorMessage());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which ignores request codes it did not issue.
        LocationActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        Status status = locationSettingsResult.getStatus();
        // Status codes other than the three handled cases fall through without any action.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i(TAG, "All location settings are satisfied.");
                // Settings are adequate, so updates start once the fine-location permission is
                // confirmed or granted.
                LocationActivityPermissionsDispatcher.startLocationUpdatesWithPermissionCheck(this);
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i(TAG, "Location settings are not satisfied. Show the user a dialog to " +
                        "upgrade location settings ");

                    // The resolution dialog's answer comes back in onActivityResult with
                    // REQUEST_CHECK_SETTINGS; if the intent cannot be sent, only a log line is
                    // written and no updates start.
                    try {
                        // Show the dialog by calling startResolutionForResult(), and check the result
                        // in onActivityResult().
                        status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        Log.i(TAG, "PendingIntent unable to execute request.");
                    }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // No updates are started, and the screen stays open.
                Log.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check for the integer request code originally supplied to startResolutionForResult().
        switch (requestCode){
            case REQUEST_PLAY_SERVICE_APPLICABLE:
                // Declining the Play services dialog closes the screen; other result codes are not
                // handled here.
                if(resultCode == RESULT_CANCELED){
                    finish();
                }
                break;
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The user turned location on, so updates start behind the permission
                        // check.
                        LocationActivityPermissionsDispatcher.startLocationUpdatesWithPermissionCheck(this);
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(this, R.string.message_device_location_required, Toast.LENGTH_LONG).show();
                        // With a stored latitude the screen keeps working from the saved position
                        // instead of closing.
                        if(mSharedPrefs.getLatitude() == null) {
                            finish();
                        }
                        break;
                }
                break;
        }
    }



}
