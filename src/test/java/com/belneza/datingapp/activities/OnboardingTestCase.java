package com.belneza.datingapp.activities;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;

import com.belneza.datingapp.AppTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.utils.SharedPrefs;
import com.google.android.gms.location.places.ui.PlacePicker;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.FacebookEndpoints;

import static org.junit.Assert.assertEquals;

/** Onboarding runs: the launcher on a device that knows where it is, and the screens it opens. */
abstract class OnboardingTestCase extends AppTestCase {

    /** The user opens the app; the device's location reaches the prefs first. */
    protected SignInActivity startApp() {
        giveLocation(30.27, -97.74);
        SignInActivity activity = start(Robolectric.buildActivity(SignInActivity.class));
        waitUntil(() -> SharedPrefs.getInstance(context).getLatitude() != null);
        return activity;
    }

    /** The user opens the app and signs in with this Facebook account; the profile form it opens. */
    protected CompleteProfileFragment signInWithFacebook(FacebookEndpoints.Account account) {
        server.facebook.register(account);
        SignInActivity activity = startApp();
        click(activity.findViewById(R.id.flLogin), R.id.tvFacebook);
        return next(activity, CompleteProfileFragment.class);
    }

    /** Types the e-mail and password into the form on show and taps the button. */
    protected static View submitForm(SignInActivity activity, String email, String password, int button) {
        View form = activity.findViewById(R.id.flLogin);
        type(form, R.id.etEmail, email);
        type(form, R.id.etPassword, password);
        click(form, button);
        return form;
    }

    /** The device's geocoding service: it knows one address, wherever it is asked. */
    @Implements(Geocoder.class)
    public static class GeocodingService {
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return address == null ? Collections.emptyList() : Collections.singletonList(address);
        }
    }

    /** The user taps the address field and picks a place in the picker; the geocoder knows it. */
    protected static void pickPlace(CompleteProfileFragment profile, double latitude, double longitude, String city) {
        GeocodingService.address = new Address(Locale.US);
        GeocodingService.address.setLocality(city);
        GeocodingService.address.setAdminArea("Texas");
        GeocodingService.address.setPostalCode("78701");
        GeocodingService.address.setAddressLine(0, "100 Congress Ave, " + city);
        assertEquals(PlacePicker.ACTION_PICK_PLACE, pickPlace(profile, R.id.etAddressLine, null, null, latitude, longitude).getAction());
    }
}
