/*
 * Checks the launcher screen on its own: the switch between the sign-in and sign-up forms, the
 * location that startApp feeds into the prefs, and what a denied location permission does. Two
 * tests start the activity directly, without startApp, so no device location is given.
 */
package com.belneza.datingapp.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import com.belneza.datingapp.R;
import com.belneza.datingapp.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInActivityTest extends OnboardingTestCase {

    @Test
    public void opensWithTheSignInFormAndTheSignUpTabShowsTheSignUpForm() {
        SignInActivity activity = start(Robolectric.buildActivity(SignInActivity.class));
        View form = activity.findViewById(R.id.flLogin);
        assertNotNull(form.findViewById(R.id.etPassword));
        assertEquals("Sign in", text(form, R.id.tvSignIn));

        click(activity.findViewById(R.id.tabLayout), R.id.tvSignUp);
        // The sign-up form replaces the sign-in one inside flLogin, so the test waits for its
        // button.
        waitUntil(() -> form.findViewById(R.id.tvSignUp) != null);
        // The sign-up form has no forgot-password link but keeps the password field.
        assertNull(form.findViewById(R.id.tvForgotPassword));
        assertNotNull(form.findViewById(R.id.etPassword));
    }

    @Test
    public void keepsTheDeviceLocation() {
        startApp();
        // The prefs hold coordinates as strings, so 30.27 from startApp reads back as "30.27".
        assertEquals("30.27", SharedPrefs.getInstance(context).getLatitude());
        assertEquals("-97.74", SharedPrefs.getInstance(context).getLongitude());
    }

    @Test
    public void aRefusedLocationPermissionClosesTheAppWhileNoLocationIsKnown() {
        SignInActivity activity = start(Robolectric.buildActivity(SignInActivity.class));
        // The permission request is made asynchronously after start, so it is awaited.
        waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        // The user taps "Deny" (not "never ask again").
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        awaitToast(context.getString(R.string.message_permission_denied_location));
        assertTrue(activity.isFinishing());
        // No location was given, so the prefs still hold no latitude.
        assertNull(SharedPrefs.getInstance(context).getLatitude());
    }
}
