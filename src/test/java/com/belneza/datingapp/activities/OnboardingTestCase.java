package com.belneza.datingapp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.belneza.datingapp.AppTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.utils.SharedPrefs;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Onboarding runs: the launcher on a device that knows where it is, and the screens it opens. */
abstract class OnboardingTestCase extends AppTestCase {

    /**
     * A phone's shared storage is there, with its public folders inside it (Robolectric starts
     * without it and keeps them apart); each test's storage is new, so FileProvider forgets roots.
     */
    @Before
    public void mountStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The user opens the app; the device's location reaches the prefs first. */
    protected SignInActivity startApp() {
        giveLocation(30.27, -97.74);
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        waitUntil(() -> SharedPrefs.getInstance(context).getLatitude() != null);
        return activity;
    }

    /** The screen the app started next (waiting for it), brought up as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps an entry of the list in the dialog on screen. */
    protected static void pickItem(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getListView().performItemClick(null, position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** A small photo as a camera writes it. */
    protected static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    protected static byte[] jpeg() {
        return jpeg(Color.RED);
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
        click(screen(profile), R.id.etAddressLine);
        Intent picker = shadowOf(profile).getNextStartedActivity();
        assertEquals(PlacePicker.ACTION_PICK_PLACE, picker.getAction());
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(PlacePicker.EXTRA_PLACE_LATITUDE, latitude).putExtra(PlacePicker.EXTRA_PLACE_LONGITUDE, longitude));
    }

    /** The crop screen the activity opened: the user taps "Crop" and the result goes back. */
    protected static void crop(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent request = shadowOf(from).getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        crop.getWindow().getDecorView().findViewWithTag(CropImageActivity.CROP_BUTTON_TAG).performClick();
        shadowOf(from).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }
}
