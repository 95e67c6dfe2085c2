/* Stand-in for Google Play services' SettingsApi: checks that LocationManager has an enabled
 * provider for each request; if not, the fix is the system's location settings screen. */
package com.google.android.gms.location;

import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {

    SettingsApi() {
    }

    /** The answer is worked out now and handed to the result callback on the main thread. */
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager manager = FusedLocationProviderApi.locationManager(client);
        Status status;
        if (manager == null) {
            status = new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, null);
        } else if (allSatisfied(manager, request)) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS, null);
        } else {
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        return new PendingResult<>(new LocationSettingsResult(status));
    }

    private static boolean allSatisfied(LocationManager manager, LocationSettingsRequest request) {
        for (LocationRequest locationRequest : request.getLocationRequests()) {
            if (FusedLocationProviderApi.providersFor(manager, locationRequest).isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
