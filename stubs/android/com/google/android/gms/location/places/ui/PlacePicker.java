/* Stand-in for Google Places' PlacePicker: there is no place service here, so the picker is a
 * plain intent whose result (the user's pick) carries the place in the EXTRA_* extras below. */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public final class PlacePicker {

    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";

    /** Result extras: name and address are strings, latitude and longitude are doubles. */
    public static final String EXTRA_PLACE_NAME = "com.google.android.gms.location.places.EXTRA_PLACE_NAME";
    public static final String EXTRA_PLACE_ADDRESS = "com.google.android.gms.location.places.EXTRA_PLACE_ADDRESS";
    public static final String EXTRA_PLACE_LATITUDE = "com.google.android.gms.location.places.EXTRA_PLACE_LATITUDE";
    public static final String EXTRA_PLACE_LONGITUDE = "com.google.android.gms.location.places.EXTRA_PLACE_LONGITUDE";

    private PlacePicker() {
    }

    /** Reads the picked place from a result intent; null when it holds no position. */
    public static Place getPlace(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        double latitude = data.getDoubleExtra(EXTRA_PLACE_LATITUDE, Double.NaN);
        double longitude = data.getDoubleExtra(EXTRA_PLACE_LONGITUDE, Double.NaN);
        if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
            return null;
        }
        return new Place(data.getCharSequenceExtra(EXTRA_PLACE_NAME),
                data.getCharSequenceExtra(EXTRA_PLACE_ADDRESS),
                new LatLng(latitude, longitude));
    }

    public static class IntentBuilder {

        public IntentBuilder() {
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE);
        }
    }
}
