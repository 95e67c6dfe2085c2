package com.belneza.datingapp;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.belneza.datingapp.activities.HomeActivity;
import com.belneza.datingapp.models.pojo.SignInPojo;
import com.belneza.datingapp.utils.AppConstants;
import com.belneza.datingapp.utils.SharedPrefs;
import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric against the stub server on the app's base_url, as a
 * user would: type, click, wait for the answer, read the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Context context;
    protected StubServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Each test starts on a new device: the app's static state (prefs, EventBus, Glide and
     * FileProvider keep the first test's application, Facebook its account) is dropped, and the
     * phone's shared storage is there, with its public folders inside it (Robolectric starts
     * without it).
     */
    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        resetStatic(SharedPrefs.class, "singleton");
        resetStatic(EventBus.class, "defaultInstance");
        resetStatic(Glide.class, "glide");
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        AccessToken.setCurrentAccessToken(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        server = StubServer.start(context.getString(R.string.base_url));
    }

    /** Closes the screens started through start() (their sockets stop), then the server. */
    @After
    public void stopServer() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** A payment card of the user on the server, as the payment screens add one. */
    protected Store.Card addCard(Store.User user, String cardType, String lastDigits, boolean isDefault) {
        Store.Card card = new Store.Card();
        card.userId = user.id;
        card.cardType = cardType;
        card.cardNumber = "XXXX XXXX XXXX " + lastDigits;
        card.name = user.name();
        card.isDefault = isDefault;
        server.store.cards.add(card);
        return card;
    }

    /** A small JPEG photo. */
    protected static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A picture the server serves; its URL. */
    protected String picture() {
        return server.saveFile(jpeg(), ".jpg");
    }

    /** Starts the screen (closed after the test). */
    protected <T extends Activity> T start(ActivityController<T> controller) {
        screens.add(controller);
        return controller.setup().get();
    }

    /** The next screen the activity starts (waiting for it), which must be of the type. */
    protected static Intent started(Activity from, Class<?> type) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen the activity starts next, brought up as the system would. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        return start(Robolectric.buildActivity(type, started(from, type)));
    }

    /**
     * The signed-in user opens the app's home screen (on a device that knows where it is) and
     * picks the item in its drawer.
     */
    protected HomeActivity openPage(int drawerItem) {
        giveLocation(30.27, -97.74);
        HomeActivity home = start(Robolectric.buildActivity(HomeActivity.class));
        chooseDrawerItem(home, drawerItem);
        return home;
    }

    protected static void chooseDrawerItem(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        shadowOf(getMainLooper()).idle();
    }

    /** The pager's page or the date screen that the home screen shows. */
    protected static Fragment fragment(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.vpHome);
        return pager.getVisibility() == View.VISIBLE ? shown(pager)
                : home.getSupportFragmentManager().findFragmentById(R.id.flHomeContainer);
    }

    /** The view of the pager's page or the date screen that the home screen shows. */
    protected static View page(HomeActivity home) {
        return fragment(home).getView();
    }

    /** The page that a pager shows. */
    protected static Fragment shown(ViewPager pager) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** The row of a list at a position, scrolled into view and laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null && !list.isLayoutRequested());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps an item of the screen's options menu (its toolbar is the action bar), once it is there. */
    protected static void chooseMenuItem(Activity activity, int item) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        waitUntil(() -> menu.findItem(item) != null);
        menu.performIdentifierAction(item, 0);
        shadowOf(getMainLooper()).idle();
    }

    /** Presses the positive button (OK, Yes...) of the dialog on top. */
    protected static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps an item of the list dialog on top. */
    protected static void chooseDialogItem(int position) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** Sets the date picker on top to the day (months from 0) and confirms it. */
    protected static void pickDate(int year, int month, int day) {
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
        confirmDialog();
    }

    protected static void pickTime(int hour, int minute) {
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, minute);
        confirmDialog();
    }

    /**
     * The user taps the field and picks a place (name, address and position) in the place screen it
     * opens; returns the request.
     */
    protected static Intent pickPlace(Activity activity, int field, String name, String address, double latitude, double longitude) {
        click(screen(activity), field);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(PlacePicker.EXTRA_PLACE_NAME, name)
                .putExtra(PlacePicker.EXTRA_PLACE_ADDRESS, address)
                .putExtra(PlacePicker.EXTRA_PLACE_LATITUDE, latitude).putExtra(PlacePicker.EXTRA_PLACE_LONGITUDE, longitude));
        return picker;
    }

    /**
     * Takes a photo as a user does: taps the picture view (the app may use camera and storage),
     * Camera or Gallery in the picker; the camera app writes its picture, or the gallery hands one
     * it holds. Returns the photo's bytes.
     */
    protected static byte[] takePhoto(Activity activity, View picture, boolean camera) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        picture.performClick();
        chooseDialogItem(camera ? 0 : 1);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, request.getAction());
        File photo = camera ? AppConstants.IMAGE_FILE : new File(activity.getExternalCacheDir(), "gallery.jpg");
        byte[] bytes = jpeg();
        Files.write(photo.toPath(), bytes);
        Intent picked = null;
        if (!camera) {
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery(photo.getPath()));
            picked = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, picked);
        shadowOf(getMainLooper()).idle();
        return bytes;
    }

    /** The gallery's media store, holding one picture at the path. */
    private static ContentProvider gallery(String path) {
        return new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[] {path});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
    }

    /** The crop screen the activity opened: the user taps "Crop" and the result goes back. */
    protected static void crop(Activity from) {
        Intent request = started(from, CropImageActivity.class);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        crop.getWindow().getDecorView().findViewWithTag(CropImageActivity.CROP_BUTTON_TAG).performClick();
        shadowOf(from).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(getMainLooper()).idle();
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

    /** Waits until the latest toast shows the text. */
    protected static void awaitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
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
