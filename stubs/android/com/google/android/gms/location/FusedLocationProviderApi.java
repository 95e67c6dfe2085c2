/* Stand-in for Google Play services' FusedLocationProviderApi: registers the listener with
 * LocationManager's providers and hands it the last known fix at once. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /**
     * Sends fixes from every existing, enabled provider the request calls for to the listener on
     * the main thread, starting with the newest last known fix when there is one. Registering the
     * same listener again replaces its earlier registration.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        LocationManager manager = locationManager(client);
        removeLocationUpdates(client, listener);
        final android.location.LocationListener forwarder = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        Location newest = null;
        for (String provider : providersFor(manager, request)) {
            manager.requestLocationUpdates(provider, request.getInterval(), 0f, forwarder, Looper.getMainLooper());
            Location known = manager.getLastKnownLocation(provider);
            if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                newest = known;
            }
        }
        registered.put(listener, forwarder);
        if (newest != null) {
            final Location first = newest;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (registered.get(listener) == forwarder) {
                    listener.onLocationChanged(first);
                }
            });
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forwarder = registered.remove(listener);
        if (forwarder != null) {
            locationManager(client).removeUpdates(forwarder);
        }
    }

    /** The existing, enabled providers a request uses: GPS only for high accuracy, and network. */
    static List<String> providersFor(LocationManager manager, LocationRequest request) {
        List<String> wanted = new ArrayList<>();
        if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        wanted.add(LocationManager.NETWORK_PROVIDER);
        List<String> existing = manager.getAllProviders();
        List<String> usable = new ArrayList<>();
        for (String provider : wanted) {
            if (existing.contains(provider) && manager.isProviderEnabled(provider)) {
                usable.add(provider);
            }
        }
        return usable;
    }

    static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
