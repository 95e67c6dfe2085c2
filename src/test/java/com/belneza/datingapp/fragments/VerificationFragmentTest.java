/*
 * Robolectric tests of the verification page in HomeActivity's drawer. There the user sends an
 * account number, routing number, social security number and a cropped driving-licence photo to
 * the stub payment endpoints, and server.payments.of(ann) gives the record the assertions read. A
 * completed request makes the server record it as PENDING and the page lock its fields and save
 * button. The second test sends while closing the app and expects a reopened page to show the same
 * locked state. The third covers the page's own input checks and the terms link.
 */
package com.belneza.datingapp.fragments;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belneza.datingapp.AppTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.HomeActivity;
import com.belneza.datingapp.utils.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.PaymentEndpoints;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class VerificationFragmentTest extends AppTestCase {

    /**
     * Fills the three fields with values the page accepts. The account number has 12 digits,
     * unlike the 5-digit one the third test uses to get a refusal.
     */
    private static void fillInBankAndSsn(View screen) {
        type(screen, R.id.etAccountNumber, "000123456789");
        type(screen, R.id.etRoutingNumber, "110000000");
        type(screen, R.id.etSocialSecurityNumber, "123456789");
    }

    @Test
    public void sendsBankSsnAndLicencePhotoForVerificationAndThePendingStatusLocksTheForm() throws Exception {
        Store.User ann = newUser("Ann", "Lee");
        signInAs(ann);
        HomeActivity host = openPage(R.id.navVerification);
        View screen = page(host);
        PaymentEndpoints.Verification verification = server.payments.of(ann);

        fillInBankAndSsn(screen);
        // The licence is taken with the camera and then cropped. The page requires this photo
        // before it sends, as the third test's toast shows.
        takePhoto(host, screen.findViewById(R.id.ivDrivingLicense), true);
        crop(host);
        click(screen, R.id.abCheckBox);
        click(screen, R.id.tvSaveProfile);

        // The account field losing focusability is the sign that the page has locked the form
        // after the server's answer. The toast, button and record checks run only after it.
        waitUntil(() -> !screen.findViewById(R.id.etAccountNumber).isFocusable());
        assertEquals("Request for verification sent successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Request is being processed", text(screen, R.id.tvSaveProfile));
        assertFalse(screen.findViewById(R.id.tvSaveProfile).isClickable());
        assertEquals("PENDING", verification.status);
        assertEquals("123456789", verification.ssn);
        assertEquals("110000000", verification.routingNo);
        // The licence photo reaches the server as an uploaded file, whose URL the verification
        // record keeps.
        assertNotNull(server.fileAt(verification.licenseUrl));
    }

    @Test
    public void closingTheAppWhileTheVerificationIsSentKeepsItRunningAndTheReopenedPageShowsTheRequest() throws Exception {
        Store.User ann = newUser("Ann", "Lee");
        signInAs(ann);
        giveLocation(30.27, -97.74);
        // Built through an ActivityController rather than openPage, so the test can pause, stop
        // and destroy the host while the request is in flight.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        chooseDrawerItem(home.get(), R.id.navVerification);
        View screen = page(home.get());
        PaymentEndpoints.Verification verification = server.payments.of(ann);
        fillInBankAndSsn(screen);
        takePhoto(home.get(), screen.findViewById(R.id.ivDrivingLicense), true);
        crop(home.get());
        click(screen, R.id.abCheckBox);

        // The server answers only after the app is closed (it waits for the records held here).
        synchronized (server.payments) {
            // The click and the destroy run inside one synchronized block. The host is therefore
            // gone before the monitor is released and the server can reply.
            screen.findViewById(R.id.tvSaveProfile).performClick();
            home.pause().stop().destroy();
        }
        // The request still completes without the page. The test waits on the server record, since
        // the old screen no longer exists.
        waitUntil(() -> "PENDING".equals(verification.status));

        // A fresh host opens the page again, so the locked fields and button text must come from
        // the PENDING request loaded from the server.
        View reopened = page(openPage(R.id.navVerification));
        waitUntil(() -> !reopened.findViewById(R.id.etAccountNumber).isFocusable());
        assertEquals("Request is being processed", text(reopened, R.id.tvSaveProfile));
    }

    @Test
    public void refusesAShortAccountNumberOrNoLicenceAndTheTermsLinkOpensTheTermsPage() {
        signInAs(newUser("Ann", "Lee"));
        HomeActivity host = openPage(R.id.navVerification);
        View screen = page(host);

        // With the other fields still empty, the toast names the account number. The 5-digit value
        // fails that check before any check of the other fields and before anything is sent.
        type(screen, R.id.etAccountNumber, "12345");
        click(screen, R.id.tvSaveProfile);
        assertEquals("Please enter a valid account number.", ShadowToast.getTextOfLatestToast());
        fillInBankAndSsn(screen);
        // Every field is now valid but no photo was taken, so the licence check is the one that
        // fails.
        click(screen, R.id.tvSaveProfile);
        assertEquals("Please upload a photo of your driving licence.", ShadowToast.getTextOfLatestToast());

        TextView terms = screen.findViewById(R.id.tvTermAndCondition);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        // The next started activity must be WebViewActivity, and its web view's last loaded URL
        // must be Stripe's Connect terms-of-service page.
        WebViewActivity page = next(host, WebViewActivity.class);
        assertEquals("https://stripe.com/docs/connect/updating-accounts#tos-acceptance",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
