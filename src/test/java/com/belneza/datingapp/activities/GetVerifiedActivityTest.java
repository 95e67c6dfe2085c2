package com.belneza.datingapp.activities;

import com.belneza.datingapp.AppTestCase;
import com.belneza.datingapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PaymentEndpoints;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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
        assertEquals("Please select an image for verification.", ShadowToast.getTextOfLatestToast());
        assertNull(verification.licenseUrl);

        takePhoto(activity, activity.findViewById(R.id.ivIdentityProof), false);
        crop(activity);
        chooseMenuItem(activity, R.id.menuDone);
        awaitToast("Verification image submitted successfully.");
        assertEquals("PENDING", verification.status);
        assertNotNull(server.fileAt(verification.licenseUrl));
    }
}
