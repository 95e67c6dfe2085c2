package com.belneza.datingapp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;

import com.belneza.datingapp.AppTestCase;
import com.belneza.datingapp.utils.SharedPrefs;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Onboarding runs: the launcher on a device that knows where it is, and the screens it opens. */
abstract class OnboardingTestCase extends AppTestCase {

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
}
