/*
 * Covers the identity-verification screen: loading its status, submitting a cropped gallery photo,
 * choosing the camera when shared storage is missing, and a session the server has ended. Uploads
 * and statuses are read back from the stub server's payment record for the user. An expired
 * session shows up as the dialog it opens. awaitSessionDialog tells a new dialog from one already
 * seen, which proves that turning the screen raises the dialog again.
 */
package com.belneza.datingapp.activities;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;

import com.belneza.datingapp.AppTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.PaymentEndpoints;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GetVerifiedActivityTest extends AppTestCase {

    @Test
    public void opensWithTheStatusThenUploadsALicencePhotoFromTheGalleryCropped() throws Exception {
        Store.User ann = newUser("Ann", "Lee");
        signInAs(ann);
        GetVerifiedActivity activity = start(Robolectric.buildActivity(GetVerifiedActivity.class));
        // The status answer closes the progress dialog; a refused token would open the
        // session-expired dialog instead.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        PaymentEndpoints.Verification verification = server.payments.of(ann);

        chooseMenuItem(activity, R.id.menuDone);
        // Done with no image is refused, and nothing is stored.
        assertEquals("Please select an image for verification.", ShadowToast.getTextOfLatestToast());
        assertNull(verification.licenseUrl);

        // false chooses the gallery rather than the camera, as the case's name says.
        takePhoto(activity, activity.findViewById(R.id.ivIdentityProof), false);
        crop(activity);
        chooseMenuItem(activity, R.id.menuDone);
        awaitToast("Verification image submitted successfully.");
        // A submitted licence leaves the verification PENDING, with its photo stored on the
        // server.
        assertEquals("PENDING", verification.status);
        assertNotNull(server.fileAt(verification.licenseUrl));
    }

    @Test
    public void choosingTheCameraWhenSharedStorageIsNotThereSaysTheImageCannotBeLoaded() {
        signInAs(newUser("Ann", "Lee"));
        GetVerifiedActivity activity = start(Robolectric.buildActivity(GetVerifiedActivity.class));
        // Storage is unmounted and both permissions are granted before the camera is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        click(screen(activity), R.id.ivIdentityProof);
        chooseDialogItem(0);
        assertEquals("Could not load the image.", ShadowToast.getTextOfLatestToast());
        // No camera screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSessionEndedOnTheServerStillAsksToSignInAgainAfterTheScreenIsTurned() {
        // signInAs returns the token, and signing it out on the server leaves the device holding a
        // token the server refuses.
        server.store.signOut(signInAs(newUser("Ann", "Lee")));
        ActivityController<GetVerifiedActivity> controller = Robolectric.buildActivity(GetVerifiedActivity.class);
        start(controller);
        // null accepts any session dialog; the first one is kept so it can be told apart from the
        // dialog after the turn.
        Dialog first = awaitSessionDialog(null);

        controller.recreate();
        awaitSessionDialog(first);
        confirmDialog();
        started(controller.get(), SignInActivity.class);
        // Confirming clears the stored access token and sends the user to sign-in.
        assertNull(SharedPrefs.getInstance(context).getAccessToken());
    }

    /** Waits for a session-expired dialog other than the one given; returns it. */
    private Dialog awaitSessionDialog(Dialog other) {
        String message = context.getString(R.string.dialog_session_expired_message);
        // Checks in order that the dialog is a different one, that it is showing, that it has a
        // message view, and that the text is the session-expired message. The null check avoids a
        // cast failure on dialogs without a standard message view.
        waitUntil(() -> ShadowDialog.getLatestDialog() != other && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }
}
