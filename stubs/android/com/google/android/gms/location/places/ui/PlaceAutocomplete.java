/* Stand-in for Google Places' PlaceAutocomplete: like the PlacePicker stand-in, a plain intent
 * (with the mode and search bounds as extras) answered with PlacePicker's EXTRA_PLACE_* extras. */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLngBounds;

public final class PlaceAutocomplete {

    public static final int MODE_OVERLAY = 2;

    public static final String ACTION_AUTOCOMPLETE = "com.google.android.gms.location.places.ui.AUTOCOMPLETE";
    /** int extra: the display mode given to the builder. */
    public static final String EXTRA_MODE = "com.google.android.gms.location.places.EXTRA_MODE";
    /** double[] extra {south-west lat, south-west lng, north-east lat, north-east lng}, when set. */
    public static final String EXTRA_BOUNDS = "com.google.android.gms.location.places.EXTRA_BOUNDS";

    private PlaceAutocomplete() {
    }

    public static Place getPlace(Context context, Intent data) {
        return PlacePicker.getPlace(context, data);
    }

    public static class IntentBuilder {

        private final int mode;
        private LatLngBounds bounds;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public IntentBuilder setBoundsBias(LatLngBounds bounds) {
            this.bounds = bounds;
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(ACTION_AUTOCOMPLETE).putExtra(EXTRA_MODE, mode);
            if (bounds != null) {
                intent.putExtra(EXTRA_BOUNDS, new double[] {bounds.southwest.latitude, bounds.southwest.longitude,
                        bounds.northeast.latitude, bounds.northeast.longitude});
            }
            return intent;
        }
    }
}
