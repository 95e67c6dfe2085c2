package com.belneza.datingapp.activities;

import android.content.Intent;
import android.view.View;

import com.belneza.datingapp.PaymentsTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.fragments.PaymentCardsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.PaymentEndpoints;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UpdateBankDetailsActivityTest extends PaymentsTestCase {

    @Test
    public void fromThePaymentMenuRefusesEmptyFieldsThenSavesTheBankDetailsAndCloses() {
        Store.User ann = newUser("Ann", "Lee");
        signInAs(ann);
        PaymentsTestCase.HostActivity cards = host(new PaymentCardsFragment());
        shadowOf(cards).clickMenuItem(R.id.menuRightItem);
        chooseItem(1);
        Intent started = shadowOf(cards).getNextStartedActivity();
        assertEquals(UpdateBankDetailsActivity.class.getName(), started.getComponent().getClassName());
        UpdateBankDetailsActivity activity = Robolectric.buildActivity(UpdateBankDetailsActivity.class, started).setup().get();
        View screen = screen(activity);
        PaymentEndpoints.Verification bank = server.payments.of(ann);

        click(screen, R.id.btnSaveBankDetails);
        assertEquals("Please enter a valid account number.", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.etAccountNumber, "000123456789");
        type(screen, R.id.etRoutingNumber, "   ");
        click(screen, R.id.btnSaveBankDetails);
        assertEquals("Please enter a valid routing number.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(bank.accountNo);

        type(screen, R.id.etRoutingNumber, "110000000");
        click(screen, R.id.btnSaveBankDetails);
        waitUntil(activity::isFinishing);
        assertEquals("Bank details updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("000123456789", bank.accountNo);
        assertEquals("110000000", bank.routingNo);
    }
}
