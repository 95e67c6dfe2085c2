package com.belneza.datingapp.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.belneza.datingapp.R;
import com.belneza.datingapp.models.pojo.Notification;
import com.belneza.datingapp.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInActivityTest extends OnboardingTestCase {

    @Test
    public void opensWithTheSignInFormAndTheSignUpTabShowsTheSignUpForm() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        View form = activity.findViewById(R.id.flLogin);
        assertNotNull(form.findViewById(R.id.etPassword));
        assertEquals("Sign in", text(form, R.id.tvSignIn));

        click(activity.findViewById(R.id.tabLayout), R.id.tvSignUp);
        waitUntil(() -> form.findViewById(R.id.tvSignUp) != null);
        assertNull(form.findViewById(R.id.tvForgotPassword));
        assertNotNull(form.findViewById(R.id.etPassword));
    }

    @Test
    public void signedInWithACompleteProfileATappedNotificationOpensHomeWithItsData() {
        giveLocation(30.27, -97.74);
        signInAs(newUser("Ann", "Lee"));
        Intent tap = new Intent().putExtra("type", "2").putExtra("message", "Hi").putExtra("senderId", "u7")
                .putExtra("eventId", "e9").putExtra("senderName", "Bob");
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, tap).setup().get();

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, home.getIntExtra("EXTRA_NOTIFICATION_TYPE", 0));
        Notification notification = home.getParcelableExtra("EXTRA_NOTIFICATION");
        assertEquals(2, notification.getType());
        assertEquals("u7", notification.getSenderId());
        assertEquals("e9", notification.getEventId());
        assertEquals("Bob", notification.getSenderName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keepsTheDeviceLocation() {
        startApp();
        assertEquals("30.27", SharedPrefs.getInstance(context).getLatitude());
        assertEquals("-97.74", SharedPrefs.getInstance(context).getLongitude());
    }

    @Test
    public void aRefusedLocationPermissionClosesTheAppWhileNoLocationIsKnown() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        // The user taps "Deny" (not "never ask again").
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(context.getString(R.string.message_permission_denied_location), awaitToast());
        assertTrue(activity.isFinishing());
        assertNull(SharedPrefs.getInstance(context).getLatitude());
    }
}
