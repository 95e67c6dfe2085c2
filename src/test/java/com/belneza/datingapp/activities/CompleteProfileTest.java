/*
 * Drives the profile-completion step against the stub server and reads what was saved back from
 * the server's store. In the main case a new account signs in and fills in the photo, names, birth
 * date, gender, place and about text. Other cases reach the same form through a Facebook sign-in,
 * to see what is taken from the Facebook account, or by starting the screen directly, to see the
 * order in which missing fields are reported. Each case creates its account on the server before
 * any screen opens, because sign-in needs a user the server knows.
 */
package com.belneza.datingapp.activities;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.belneza.datingapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.FacebookEndpoints;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The second sign-up step: photo, names, birth date, gender, address and about. */
@Config(shadows = OnboardingTestCase.GeocodingService.class)
public class CompleteProfileTest extends OnboardingTestCase {

    /** A signed-up account whose profile is still to fill. */
    private Store.User newAccount() {
        // Only email and password are set, so the profile fields stay empty and sign-in leads to
        // this step rather than home. The user returned by the store is the one the assertions
        // read later.
        Store.User user = new Store.User();
        user.email = "ann@example.com";
        user.password = "secret1";
        return server.store.add(user);
    }

    private static void waitForPhoto(View form) {
        // The photo reaches the image view only after the crop result is handled, so each test
        // waits for a drawable before going on.
        waitUntil(() -> ((ImageView) form.findViewById(R.id.ivUserImage)).getDrawable() != null);
    }

    @Test
    public void aCompletedProfileIsSavedOnTheServerAndTheNextStartGoesHome() throws Exception {
        Store.User ann = newAccount();
        SignInActivity activity = startApp();
        submitForm(activity, "ann@example.com", "secret1", R.id.tvSignIn);
        CompleteProfileFragment profile = next(activity, CompleteProfileFragment.class);
        View form = screen(profile);

        takePhoto(profile, form.findViewById(R.id.ivUserImage), true);
        crop(profile);
        waitForPhoto(form);

        type(form, R.id.etName, "Ann");
        type(form, R.id.etLastName, "Lee");
        click(form, R.id.etBirthDate);
        // Month 4 shows as 05 on the form but is stored as 4 on the server, as the checks below
        // show.
        pickDate(1995, 4, 12);
        assertEquals("05/12/1995", text(form, R.id.etBirthDate));
        click(form, R.id.etSex);
        // Item 1 of the gender dialog is Female, and the server stores it as FEMALE.
        chooseDialogItem(1);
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
        // The cropped photo is square: its decoded width equals its height.
        assertEquals(photo.getWidth(), photo.getHeight());
        assertTrue(ann.profileUpdated);

        // A fresh launch of the sign-in screen goes straight to home, because the profile is now
        // marked as updated.
        next(start(Robolectric.buildActivity(SignInActivity.class)), HomeActivity.class);
    }

    @Test
    public void aFacebookAccountWithoutAGenderLeavesTheGenderForTheUserToChoose() {
        FacebookEndpoints.Account account = new FacebookEndpoints.Account();
        account.firstName = "Cara";
        account.lastName = "Diaz";
        account.birthday = "03/25/1990";
        account.pictureUrl = picture();

        View form = screen(signInWithFacebook(account));
        assertEquals("03/25/1990", text(form, R.id.etBirthDate));
        // The account gives no gender, so the field stays enabled for the user to choose; the
        // birthday is copied as given.
        assertTrue(form.findViewById(R.id.etSex).isEnabled());
    }

    @Test
    public void aFacebookPictureTheServerNoLongerHasSaysItCouldNotBeLoaded() {
        FacebookEndpoints.Account account = new FacebookEndpoints.Account();
        account.firstName = "Cara";
        account.lastName = "Diaz";
        account.pictureUrl = context.getString(R.string.base_url) + "uploads/gone.jpg";
        // Storage writing is granted beforehand, so the missing file is the only thing this case
        // changes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        signInWithFacebook(account);
        awaitToast("Could not load your Facebook profile picture.");
    }

    @Test
    public void aGalleryPhotoIsCroppedAndTheFormAsksForWhatIsMissing() throws Exception {
        Store.User ann = newAccount();
        signInAs(ann);
        CompleteProfileFragment profile = start(Robolectric.buildActivity(CompleteProfileFragment.class));
        View form = screen(profile);
        // With nothing filled in, the photo is asked for first, then the first name, then the last
        // name, one message per save.
        click(form, R.id.tvSaveProfile);
        assertEquals(context.getString(R.string.message_please_add_image), ShadowToast.getTextOfLatestToast());

        takePhoto(profile, form.findViewById(R.id.ivUserImage), false);
        crop(profile);
        waitForPhoto(form);

        click(form, R.id.tvSaveProfile);
        assertEquals(context.getString(R.string.error_enter_first_name), ShadowToast.getTextOfLatestToast());
        type(form, R.id.etName, "Ann");
        click(form, R.id.tvSaveProfile);
        assertEquals(context.getString(R.string.error_enter_last_name), ShadowToast.getTextOfLatestToast());
    }
}
