package com.belneza.datingapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.belneza.datingapp.R;
import com.belneza.datingapp.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.file.Files;

import stubserver.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The second sign-up step: photo, names, birth date, gender, address and about. */
@Config(shadows = OnboardingTestCase.GeocodingService.class)
public class CompleteProfileTest extends OnboardingTestCase {

    /** A signed-up account whose profile is still to fill; the user allows camera and storage. */
    private Store.User newAccount() {
        Store.User user = new Store.User();
        user.email = "ann@example.com";
        user.password = "secret1";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return server.store.add(user);
    }

    private static void waitForPhoto(View form) {
        waitUntil(() -> ((ImageView) form.findViewById(R.id.ivUserImage)).getDrawable() != null);
    }

    @Test
    public void aCompletedProfileIsSavedOnTheServerAndTheNextStartGoesHome() throws Exception {
        Store.User ann = newAccount();
        SignInActivity activity = startApp();
        type(activity.findViewById(R.id.flLogin), R.id.etEmail, "ann@example.com");
        type(activity.findViewById(R.id.flLogin), R.id.etPassword, "secret1");
        click(activity.findViewById(R.id.flLogin), R.id.tvSignIn);
        CompleteProfileFragment profile = next(activity, CompleteProfileFragment.class);
        View form = screen(profile);

        click(form, R.id.ivUserImage);
        pickItem(0);
        Intent camera = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Files.write(AppConstants.IMAGE_FILE.toPath(), jpeg());
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        crop(profile);
        waitForPhoto(form);

        type(form, R.id.etName, "Ann");
        type(form, R.id.etLastName, "Lee");
        click(form, R.id.etBirthDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1995, 4, 12);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("05/12/1995", text(form, R.id.etBirthDate));
        click(form, R.id.etSex);
        pickItem(1);
        assertEquals("Female", text(form, R.id.etSex));
        pickPlace(profile, 30.27, -97.74, "Austin");
        assertEquals("Austin", text(form, R.id.etAddressLine));
        type(form, R.id.etAboutMe, "Likes jazz");
        click(form, R.id.tvSaveProfile);

        next(profile, HomeActivity.class);
        assertEquals("Ann Lee", ann.name());
        assertEquals("FEMALE", ann.gender);
        assertEquals("Likes jazz", ann.aboutMe);
        assertEquals(1995, (int) ann.year);
        assertEquals(4, (int) ann.month);
        assertEquals(12, (int) ann.day);
        assertEquals("Austin, Texas", ann.place());
        assertEquals("78701", ann.postalCode);
        assertEquals(30.27, ann.latitude, 0);
        assertEquals(-97.74, ann.longitude, 0);
        Bitmap photo = BitmapFactory.decodeByteArray(server.fileAt(ann.profilePic), 0, server.fileAt(ann.profilePic).length);
        assertEquals(photo.getWidth(), photo.getHeight());
        assertTrue(ann.profileUpdated);

        next(Robolectric.buildActivity(SignInActivity.class).setup().get(), HomeActivity.class);
    }

    @Test
    public void aGalleryPhotoIsCroppedAndTheFormAsksForWhatIsMissing() throws Exception {
        Store.User ann = newAccount();
        signInAs(ann);
        CompleteProfileFragment profile = Robolectric.buildActivity(CompleteProfileFragment.class).setup().get();
        View form = screen(profile);
        click(form, R.id.tvSaveProfile);
        assertEquals(context.getString(R.string.message_please_add_image), ShadowToast.getTextOfLatestToast());

        click(form, R.id.ivUserImage);
        pickItem(1);
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A photo the phone's gallery holds.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "beach.jpg");
        Uri picked = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = context.getContentResolver().openOutputStream(picked)) {
            out.write(jpeg(Color.BLUE));
        }
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        crop(profile);
        waitForPhoto(form);

        click(form, R.id.tvSaveProfile);
        assertEquals(context.getString(R.string.error_enter_first_name), ShadowToast.getTextOfLatestToast());
        type(form, R.id.etName, "Ann");
        click(form, R.id.tvSaveProfile);
        assertEquals(context.getString(R.string.error_enter_last_name), ShadowToast.getTextOfLatestToast());
    }
}
