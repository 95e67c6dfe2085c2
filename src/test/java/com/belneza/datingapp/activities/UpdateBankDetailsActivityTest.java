/*
 * Saves bank details from the payment page and checks the stub server's verification record for
 * the user. The first test goes through the local field checks and then a successful save; the
 * second uses a server that answers the save with an HTML error page.
 */
package com.belneza.datingapp.activities;

import android.view.View;

import com.belneza.datingapp.AppTestCase;
import com.belneza.datingapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

import stubserver.PaymentEndpoints;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class UpdateBankDetailsActivityTest extends AppTestCase {

    @Test
    public void fromThePaymentMenuRefusesEmptyFieldsThenSavesTheBankDetailsAndCloses() {
        Store.User ann = newUser("Ann", "Lee");
        signInAs(ann);
        HomeActivity cards = openPage(R.id.navPayment);
        chooseMenuItem(cards, R.id.menuRightItem);
        // The second item of the dialog opened from the menu leads to the bank details screen.
        chooseDialogItem(1);
        UpdateBankDetailsActivity activity = next(cards, UpdateBankDetailsActivity.class);
        View screen = screen(activity);
        PaymentEndpoints.Verification bank = server.payments.of(ann);

        click(screen, R.id.btnSaveBankDetails);
        // The account number is checked first, so an empty form names only that field.
        assertEquals("Please enter a valid account number.", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.etAccountNumber, "000123456789");
        // A routing number made only of spaces counts as invalid.
        type(screen, R.id.etRoutingNumber, "   ");
        click(screen, R.id.btnSaveBankDetails);
        assertEquals("Please enter a valid routing number.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Nothing reached the server while the form was refused.
        assertNull(bank.accountNo);

        type(screen, R.id.etRoutingNumber, "110000000");
        click(screen, R.id.btnSaveBankDetails);
        // The save is asynchronous; the screen finishes only after the server answers.
        waitUntil(activity::isFinishing);
        assertEquals("Bank details updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("000123456789", bank.accountNo);
        assertEquals("110000000", bank.routingNo);
    }

    @Test
    public void anErrorPageInsteadOfTheServersAnswerLeavesTheFormOpen() {
        signInAs(newUser("Ann", "Lee"));
        // The bank details call answers 502 with an HTML body.
        server.on("POST", "users/bankDetails", request -> new MockResponse().setResponseCode(502)
                .setHeader("Content-Type", "text/html").setBody("<html><body>Bad Gateway</body></html>"));
        UpdateBankDetailsActivity activity = start(Robolectric.buildActivity(UpdateBankDetailsActivity.class));
        View screen = screen(activity);
        type(screen, R.id.etAccountNumber, "000123456789");
        type(screen, R.id.etRoutingNumber, "110000000");
        click(screen, R.id.btnSaveBankDetails);
        // Waits for the progress dialog to close, which marks that the call has ended.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The failed call leaves the form open.
        assertFalse(activity.isFinishing());
    }
}
