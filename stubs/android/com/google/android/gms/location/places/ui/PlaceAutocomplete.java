/* Stand-in for Google Places' PlaceAutocomplete: like the PlacePicker stand-in, a plain intent
 * answered with PlacePicker's EXTRA_PLACE_* extras. */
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

    private PlaceAutocomplete() {
    }

    public static Place getPlace(Context context, Intent data) {
        return PlacePicker.getPlace(context, data);
    }

    public static class IntentBuilder {

        /**
         * The mode here, and the bounds bias below, are ignored, unlike Places, where they choose
         * overlay or full screen and bias suggestions.
         */
        public IntentBuilder(int mode) {
        }

        public IntentBuilder setBoundsBias(LatLngBounds bounds) {
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_AUTOCOMPLETE);
        }
    }
}
