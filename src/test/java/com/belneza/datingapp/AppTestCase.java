package com.belneza.datingapp;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.belneza.datingapp.models.pojo.SignInPojo;
import com.belneza.datingapp.utils.SharedPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric against the stub server on the app's base_url, as a
 * user would: type, click, wait for the answer, read the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Context context;
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        resetStatic(SharedPrefs.class, "singleton");
        // Runs of other checkouts on this machine may hold the port for a while: wait for it.
        long end = System.currentTimeMillis() + 300000;
        while (server == null) {
            try {
                server = StubServer.start(context.getString(R.string.base_url));
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Static state of the app outlives one test's application; each test starts clean. */
    protected static void resetStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** A user with a complete profile, registered on the server (not signed in on the device). */
    protected Store.User newUser(String firstName, String lastName) {
        Store.User user = new Store.User();
        user.email = firstName.toLowerCase() + "@example.com";
        user.password = "secret1";
        user.firstName = firstName;
        user.lastName = lastName;
        user.gender = "FEMALE";
        user.year = 1995;
        user.month = 4;
        user.day = 12;
        user.city = "Austin";
        user.state = "Texas";
        user.latitude = 30.27;
        user.longitude = -97.74;
        user.profileUpdated = true;
        return server.store.add(user);
    }

    /** Signs the user in on this device, as the sign-in screen leaves it; returns the token. */
    protected String signInAs(Store.User user) {
        String token = server.store.signIn(user);
        JsonObject pojo = new JsonObject();
        pojo.add("data", user.signInData(token));
        SharedPrefs prefs = SharedPrefs.getInstance(context);
        prefs.setAccessToken(token);
        prefs.setSignInData(new Gson().fromJson(pojo, SignInPojo.class));
        prefs.setProfileUpdated(true);
        prefs.setLatitude(String.valueOf(user.latitude));
        prefs.setLongitude(String.valueOf(user.longitude));
        return token;
    }

    /** The device knows where it is and the app may ask for it. */
    protected void giveLocation(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** Runs the main thread until the condition holds (server answers arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a toast and returns its text. */
    protected static String awaitToast() {
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The whole window of an activity, to look views up in. */
    protected static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
