package com.belneza.datingapp.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belneza.datingapp.PaymentsTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.AddPaymentCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentCardsFragmentTest extends PaymentsTestCase {

    private Store.Card card(Store.User user, String type, String last4, boolean isDefault) {
        Store.Card card = new Store.Card();
        card.userId = user.id;
        card.cardType = type;
        card.cardNumber = "XXXX XXXX XXXX " + last4;
        card.name = user.name();
        card.isDefault = isDefault;
        server.store.cards.add(card);
        return card;
    }

    private static TextView row(RecyclerView list, int position) {
        layout(list.getRootView());
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the row shows the default card's check icon (at its end). */
    private static boolean checked(TextView row) {
        return row.getCompoundDrawables()[2] != null;
    }

    @Test
    public void listsTheCardsSetsTheDefaultAndDeletesACardAfterTheConfirmation() {
        Store.User ann = newUser("Ann", "Lee");
        Store.Card visa = card(ann, "Visa", "4242", true);
        Store.Card master = card(ann, "MasterCard", "4444", false);
        Store.Card amex = card(ann, "American Express", "0005", false);
        signInAs(ann);

        RecyclerView list = host(new PaymentCardsFragment()).findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(list, ((ViewSwitcher) list.getRootView().findViewById(R.id.viewSwitcher)).getCurrentView());
        assertEquals("MasterCard | XXXX XXXX XXXX 4444", row(list, 1).getText().toString());
        assertTrue(checked(row(list, 0)));

        row(list, 1).performClick();
        chooseItem(0);
        waitUntil(() -> master.isDefault && !visa.isDefault);
        waitUntil(() -> checked(row(list, 1)) && !checked(row(list, 0)));

        row(list, 2).performClick();
        chooseItem(1);
        assertEquals(3, server.store.cards.size());
        pressButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(server.store.cards.contains(amex));
    }

    @Test
    public void addsACardFromTheEmptyStateOnceItsNumberPassesTheCheckAndTheListReloads() {
        signInAs(newUser("Bob", "Ray"));
        PaymentsTestCase.HostActivity host = host(new PaymentCardsFragment());
        ViewSwitcher switcher = host.findViewById(R.id.viewSwitcher);
        assertEquals(R.id.tvNoCards, switcher.getCurrentView().getId());

        shadowOf(host).clickMenuItem(R.id.menuRightItem);
        chooseItem(0);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AddPaymentCardActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("EXTRA_IS_DEFAULT", false));
        AddPaymentCardActivity form = Robolectric.buildActivity(AddPaymentCardActivity.class, started).setup().get();
        View screen = screen(form);
        ((ViewPager) screen.findViewById(R.id.vpCardType)).setCurrentItem(1);
        assertEquals("MasterCard", text(screen, R.id.tvCardType));
        type(screen, R.id.etCardNumber, "5555 5555 5555 4445");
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
        assertEquals("XXXX XXXX XXXX 4444", card.cardNumber);
        assertTrue(card.isDefault);

        shadowOf(host).receiveResult(started, Activity.RESULT_OK, null);
        RecyclerView list = host.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(list, switcher.getCurrentView());
        assertEquals("MasterCard | XXXX XXXX XXXX 4444", row(list, 0).getText().toString());
        assertTrue(checked(row(list, 0)));
    }
}
