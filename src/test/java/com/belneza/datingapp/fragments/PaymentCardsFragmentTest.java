/*
 * Checks the payment cards page. Cards seeded in the stub store are listed with masked numbers and
 * a check icon on the default. A row's dialog sets the default, or deletes the card after a
 * confirmation. From the empty state, the add-card form leads back to a reloaded list, and a view
 * switcher chooses between the list and the no-cards label.
 */
package com.belneza.datingapp.fragments;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belneza.datingapp.AppTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.AddPaymentCardActivity;
import com.belneza.datingapp.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentCardsFragmentTest extends AppTestCase {

    /** Whether the row shows the default card's check icon (at its end). */
    private static boolean checked(View row) {
        // Index 2 of the compound drawables is the right-hand one, where the check icon sits.
        return ((TextView) row).getCompoundDrawables()[2] != null;
    }

    @Test
    public void listsTheCardsSetsTheDefaultAndDeletesACardAfterTheConfirmation() {
        Store.User ann = newUser("Ann", "Lee");
        // Visa starts as the default card; the other two do not.
        Store.Card visa = addCard(ann, "Visa", "4242", true);
        Store.Card master = addCard(ann, "MasterCard", "4444", false);
        Store.Card amex = addCard(ann, "American Express", "0005", false);
        signInAs(ann);

        RecyclerView list = page(openPage(R.id.navPayment)).findViewById(R.id.recyclerView);
        // Waiting for 3 adapter items means the answer has arrived before the switcher is checked.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(list, ((ViewSwitcher) list.getRootView().findViewById(R.id.viewSwitcher)).getCurrentView());
        assertEquals("MasterCard | XXXX XXXX XXXX 4444", ((TextView) row(list, 1)).getText().toString());
        assertTrue(checked(row(list, 0)));

        row(list, 1).performClick();
        // Dialog item 0 makes the card the default; the server flips both flags and the icons
        // follow.
        chooseDialogItem(0);
        waitUntil(() -> master.isDefault && !visa.isDefault);
        waitUntil(() -> checked(row(list, 1)) && !checked(row(list, 0)));

        row(list, 2).performClick();
        // Item 1 asks to delete, but nothing is removed until the confirmation, as the count of 3
        // shows.
        chooseDialogItem(1);
        assertEquals(3, server.store.cards.size());
        confirmDialog();
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(server.store.cards.contains(amex));
    }

    @Test
    public void addsACardFromTheEmptyStateOnceItsNumberPassesTheCheckAndTheListReloads() {
        signInAs(newUser("Bob", "Ray"));
        HomeActivity host = openPage(R.id.navPayment);
        ViewSwitcher switcher = page(host).findViewById(R.id.viewSwitcher);
        assertEquals(R.id.tvNoCards, switcher.getCurrentView().getId());

        chooseMenuItem(host, R.id.menuRightItem);
        // The first dialog item opens the add form, which is told to make the new card the
        // default.
        chooseDialogItem(0);
        AddPaymentCardActivity form = next(host, AddPaymentCardActivity.class);
        assertTrue(form.getIntent().getBooleanExtra("EXTRA_IS_DEFAULT", false));
        View screen = screen(form);
        ((ViewPager) screen.findViewById(R.id.vpCardType)).setCurrentItem(1);
        assertEquals("MasterCard", text(screen, R.id.tvCardType));
        // This number differs from the one used below only in its final digit, which the Luhn
        // check digit of a card number fixes, so this one is refused with a toast and the form
        // stays open.
        type(screen, R.id.etCardNumber, "5555 5555 5555 4445");
        // The expiry is December of the year two ahead, written as two digits padded with a zero,
        // so it is never in the past.
        type(screen, R.id.etExpiryDate, String.format("12/%02d", Calendar.getInstance().get(Calendar.YEAR) % 100 + 2));
        type(screen, R.id.etCvv, "123");
        type(screen, R.id.etCardHolderName, "Bob Ray");
        click(screen, R.id.tvAddCard);
        assertEquals("Please enter a valid card number.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        type(screen, R.id.etCardNumber, "5555 5555 5555 4444");
        click(screen, R.id.tvAddCard);
        waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Store.Card card = server.store.cards.get(0);
        // Only the last four digits are stored; the rest are masked.
        assertEquals("XXXX XXXX XXXX 4444", card.cardNumber);
        assertTrue(card.isDefault);

        // Handing the form's result to the home activity makes the page reload its cards.
        shadowOf(host).receiveResult(form.getIntent(), Activity.RESULT_OK, null);
        RecyclerView list = page(host).findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(list, switcher.getCurrentView());
        assertEquals("MasterCard | XXXX XXXX XXXX 4444", ((TextView) row(list, 0)).getText().toString());
        assertTrue(checked(row(list, 0)));
    }
}
