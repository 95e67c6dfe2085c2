/* Stand-in for Google Play services' LocationServices: the location API, backed by Android's own
 * LocationManager. */
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api(Context.LOCATION_SERVICE);

    public static final SettingsApi SettingsApi = new SettingsApi();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
