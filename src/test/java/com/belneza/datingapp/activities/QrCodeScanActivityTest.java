/*
 * Drives the QR scanner screen end to end against the stub server. An event and a match are seeded
 * through EventTestCase, and the match's code is fed straight into handleResult instead of coming
 * from a camera decode. The outcome is read from toasts, started activities and the server's
 * store. The helper camera reaches into the scanner view by reflection to see whether a camera is
 * open, and scanner waits on the activity's isCardAdded field, so each scan is made only after the
 * screen knows whether the creator has a card.
 */
package com.belneza.datingapp.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.belneza.datingapp.R;
import com.belneza.datingapp.fragments.EventTestCase;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraWrapper;

import stubserver.EventEndpoints;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QrCodeScanActivityTest extends EventTestCase {

    @Test
    public void theCreatorScansTheMatchedGuestsCodeAndPaysTheReward() throws Exception {
        EventEndpoints.Event party = event(creator, "Party", 50, 30.27, -97.74);
        EventEndpoints.Match match = match(creator, gina, party);
        addCard(creator, "Visa", "4242", true);
        signInAs(creator);
        HomeActivity host = openTab(1);
        // Tab 1 is the creator's own events; the list is waited on until it holds exactly the one
        // seeded event.
        row(list(host, R.id.rvReecycler, 1), 0, "Party").findViewById(R.id.rlRelative).performClick();
        MyEventDetailAcitivty detail = next(host, MyEventDetailAcitivty.class);
        // The detail screen loads its match asynchronously; the guest's name showing means it has
        // arrived before the matched button is tapped.
        waitUntil(() -> text(screen(detail), R.id.tvUserName).equals("Gina Guest"));
        click(screen(detail), R.id.matched);

        // The intent the detail screen started builds the scanner; a card exists, so the wait is
        // for isCardAdded to turn true.
        QrCodeScanActivity scan = scanner(started(detail, QrCodeScanActivity.class), true);
        scan.handleResult(new Result(match.code, null, null, BarcodeFormat.QR_CODE));
        awaitToast("Payment Successfully Completed");
        started(scan, HomeActivity.class);
        assertTrue(match.paymentDone);
        assertTrue(party.paymentDone);
        Store.Payment payment = server.store.payments.get(0);
        assertEquals(creator.id, payment.payerId);
        assertEquals(gina.id, payment.payeeId);
        assertEquals(50, payment.paid, 0);
        // The payee receives the event's reducedAmount, which event() sets to reward × 0.76: 50 ×
        // 0.76 = 38.
        assertEquals(38, payment.received, 0);
    }

    @Test
    public void withoutACardTheCreatorAddsOneFirstAndAnotherCodeShowsTheServersMessage() throws Exception {
        EventEndpoints.Match match = match(creator, gina, event(creator, "Party", 50, 30.27, -97.74));
        signInAs(creator);
        // No card is on the server yet, so the scanner is awaited until isCardAdded reads false.
        QrCodeScanActivity scan = scanner(new Intent(context, QrCodeScanActivity.class), false);
        scan.handleResult(new Result(match.code, null, null, BarcodeFormat.QR_CODE));
        ShadowActivity.IntentForResult addCard = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(AddPaymentCardActivity.class.getName(), addCard.intent.getComponent().getClassName());
        // With no card the scan does not pay; it opens the card form for a result with request
        // code 47 and asks for the new card to be the default.
        assertEquals(47, addCard.requestCode);
        assertEquals("qr_code_url", addCard.intent.getStringExtra("qr_code_url"));
        assertTrue(addCard.intent.getBooleanExtra("EXTRA_IS_DEFAULT", false));

        addCard(creator, "Visa", "4242", true);
        // A fresh scanner now finds the card, so the foreign code reaches the server and its
        // refusal is shown.
        scanner(new Intent(context, QrCodeScanActivity.class), true)
                .handleResult(new Result("someone else's code", null, null, BarcodeFormat.QR_CODE));
        awaitToast("This QR code does not belong to a match of your events");
        assertFalse(match.paymentDone);
        assertTrue(server.store.payments.isEmpty());
    }

    @Test
    public void aCardAddedFromTheScannerLetsTheSameScreenScanAgainAndPay() throws Exception {
        EventEndpoints.Match match = match(creator, gina, event(creator, "Party", 50, 30.27, -97.74));
        signInAs(creator);
        // The camera permission lets the scanner view open a camera, which is polled for before
        // scanning.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QrCodeScanActivity scan = scanner(new Intent(context, QrCodeScanActivity.class), false);
        waitUntil(() -> camera(scan) != null);
        scan.handleResult(new Result(match.code, null, null, BarcodeFormat.QR_CODE));
        ShadowActivity.IntentForResult addCard = shadowOf(scan).getNextStartedActivityForResult();

        addCard(creator, "Visa", "4242", true);
        // Delivers RESULT_OK for the card form to the same activity; the test then waits on that
        // instance for isCardAdded to turn true and for the camera to reopen.
        shadowOf(scan).receiveResult(addCard.intent, Activity.RESULT_OK, null);
        scanner(scan, true);
        waitUntil(() -> camera(scan) != null);
        scan.handleResult(new Result(match.code, null, null, BarcodeFormat.QR_CODE));
        awaitToast("Payment Successfully Completed");
        assertTrue(match.paymentDone);
    }

    @Test
    public void aCodeScannedWithoutANetworkLeavesTheCameraOnAndClosingTheScreenReleasesIt() throws Exception {
        EventEndpoints.Match match = match(creator, gina, event(creator, "Party", 50, 30.27, -97.74));
        addCard(creator, "Visa", "4242", true);
        signInAs(creator);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The controller is kept so the test can later take the activity through pause, stop and
        // destroy.
        ActivityController<QrCodeScanActivity> controller = Robolectric.buildActivity(QrCodeScanActivity.class).setup();
        QrCodeScanActivity scan = scanner(controller.get(), true);
        waitUntil(() -> camera(scan) != null);

        // Clears the active network info, so the app sees no connection.
        network(false);
        scan.handleResult(new Result(match.code, null, null, BarcodeFormat.QR_CODE));
        awaitToast("No internet connection. Please check your network.");
        // The failed payment must leave a camera held by the scanner, which is captured before
        // closing the screen.
        waitUntil(() -> camera(scan) != null);
        Camera camera = camera(scan);
        controller.pause().stop().destroy();
        // Destroying the screen must release the camera that was held after the failed scan.
        assertTrue(shadowOf(camera).isReleased());
    }

    /** The camera that the scanner holds open, or null. */
    private static Camera camera(QrCodeScanActivity scan) {
        try {
            // mCameraWrapper is private in BarcodeScannerView; it is null until a camera has been
            // opened, and the helper then returns null.
            Field wrapper = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
            wrapper.setAccessible(true);
            CameraWrapper camera = (CameraWrapper) wrapper.get(scan.findViewById(R.id.scannerView));
            return camera == null ? null : camera.mCamera;
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors, so callers inside waitUntil lambdas
            // need not handle checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** The scanner screen, once the server has told it whether the user has a card. */
    private QrCodeScanActivity scanner(Intent intent, boolean hasCard) throws Exception {
        // Builds and starts the activity from the intent, then waits as the overload below does.
        return scanner(start(Robolectric.buildActivity(QrCodeScanActivity.class, intent)), hasCard);
    }

    private static QrCodeScanActivity scanner(QrCodeScanActivity scan, boolean hasCard) throws Exception {
        // isCardAdded is private; it holds the scanner's view of whether the user has a card, and
        // the wait ends once it equals the expected value.
        Field isCardAdded = QrCodeScanActivity.class.getDeclaredField("isCardAdded");
        isCardAdded.setAccessible(true);
        waitUntil(() -> {
            try {
                // Compares the boxed field value with the expected flag; waitUntil keeps polling
                // until they match.
                return isCardAdded.get(scan).equals(hasCard);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return scan;
    }
}
