/*
 * Each test seeds users on the stub server, signs in through the launcher form opened by startApp,
 * and follows where the app goes next, checking the saved prefs and the server's store. The
 * Facebook test also relies on the GeocodingService shadow, through pickPlace, to give the profile
 * form a known address.
 */
package com.belneza.datingapp.activities;

import android.Manifest;
import android.os.Environment;
import android.view.View;

import com.belneza.datingapp.R;
import com.belneza.datingapp.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.FacebookEndpoints;
import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in with e-mail and password, with Facebook, and the forgotten password. */
@Config(shadows = OnboardingTestCase.GeocodingService.class)
public class SignInTest extends OnboardingTestCase {

    @Test
    public void aUserWithACompleteProfileGoesHome() {
        Store.User ann = newUser("Ann", "Lee");
        SignInActivity activity = startApp();
        submitForm(activity, "ann@example.com", "secret1", R.id.tvSignIn);

        next(activity, HomeActivity.class);
        // The sign-in screen finishes once home opens.
        assertTrue(activity.isFinishing());
        assertTrue(SharedPrefs.getInstance(context).isProfileUpdated());
        // The access token kept in the prefs must resolve to Ann on the server.
        assertEquals(ann, server.store.userByToken(SharedPrefs.getInstance(context).getAccessToken()));
    }

    @Test
    public void anIncompleteProfileOpensTheProfileScreenAndAWrongPasswordShowsTheServersMessage() {
        Store.User ann = newUser("Ann", "Lee");
        SignInActivity activity = startApp();
        submitForm(activity, "ann@example.com", "wrong12", R.id.tvSignIn);
        // A wrong password is checked by the server, so its message is awaited as a toast.
        awaitToast("Invalid email or password");

        // Marking Ann's profile incomplete on the server makes the same sign-in lead to the
        // profile form.
        ann.profileUpdated = false;
        submitForm(activity, "ann@example.com", "secret1", R.id.tvSignIn);
        next(activity, CompleteProfileFragment.class);
        assertFalse(SharedPrefs.getInstance(context).isProfileUpdated());
    }

    @Test
    public void facebookSignInPrefillsTheProfileWhichCanThenBeSaved() throws Exception {
        FacebookEndpoints.Account account = new FacebookEndpoints.Account();
        account.firstName = "Cara";
        account.lastName = "Diaz";
        account.gender = "female";
        account.birthday = "03/25/1990";
        // The picture bytes are stored on the stub server, and the account's picture URL points at
        // them.
        byte[] picture = jpeg();
        account.pictureUrl = server.saveFile(picture, ".jpg");
        // The storage permission lets the app save the Facebook picture under Pictures/PlusOne,
        // which is waited on below until exactly one file is there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        CompleteProfileFragment profile = signInWithFacebook(account);
        View form = screen(profile);
        assertEquals("Cara", text(form, R.id.etName));
        assertEquals("Diaz", text(form, R.id.etLastName));
        assertEquals("Female", text(form, R.id.etSex));
        assertEquals("03/25/1990", text(form, R.id.etBirthDate));
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PlusOne");
        waitUntil(() -> pictures.listFiles() != null && pictures.listFiles().length == 1);

        // Gives the geocoder an Austin address and picks that place for the address field.
        pickPlace(profile, 30.27, -97.74, "Austin");
        type(form, R.id.etAboutMe, "Likes jazz");
        click(form, R.id.tvSaveProfile);
        next(profile, HomeActivity.class);
        Store.User user = server.store.userByFacebookId(account.id);
        assertEquals("Cara Diaz", user.name());
        assertEquals("FEMALE", user.gender);
        assertEquals(1990, (int) user.year);
        // The month is stored zero-based, so the March of 03/25/1990 reads back as 2.
        assertEquals(2, (int) user.month);
        assertEquals(25, (int) user.day);
        // The same picture bytes must reach both the server's profile picture and the file saved
        // on the device.
        assertArrayEquals(picture, server.fileAt(user.profilePic));
        assertArrayEquals(picture, Files.readAllBytes(pictures.listFiles()[0].toPath()));
    }

    @Test
    public void forgotPasswordShowsTheServersMessage() {
        newUser("Ann", "Lee");
        SignInActivity activity = startApp();
        click(activity.findViewById(R.id.flLogin), R.id.tvForgotPassword);
        ForgotPasswordActivity forgot = next(activity, ForgotPasswordActivity.class);
        type(screen(forgot), R.id.etEmail, "ann@example.com");
        click(screen(forgot), R.id.tvResetPassword);

        // The server's message names the e-mail, and the screen closes after it.
        awaitToast("A link to reset your password has been sent to ann@example.com");
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void forgotPasswordRefusesAnEmptyOrMalformedEmailAndReportsAnUnknownOne() {
        // Started directly, with no user on the server.
        ForgotPasswordActivity forgot = start(Robolectric.buildActivity(ForgotPasswordActivity.class));
        View form = screen(forgot);
        click(form, R.id.tvResetPassword);
        // Empty and malformed e-mails are refused at once, so the toast is read without waiting.
        assertEquals(context.getString(R.string.error_email_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        type(form, R.id.etEmail, "ann@example");
        click(form, R.id.tvResetPassword);
        assertEquals(context.getString(R.string.error_email_invalid), ShadowToast.getTextOfLatestToast());

        type(form, R.id.etEmail, "zed@example.com");
        click(form, R.id.tvResetPassword);
        // An unknown e-mail passes the local checks and is refused by the server, which leaves the
        // screen open.
        awaitToast("No account is registered with zed@example.com");
        assertFalse(forgot.isFinishing());
    }
}
