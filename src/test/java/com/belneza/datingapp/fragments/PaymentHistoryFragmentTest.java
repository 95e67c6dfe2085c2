/*
 * Checks the payment history page with its earned and spent tabs. Payments are added straight into
 * the stub store, each tab's child fragment loads them, and each tab's total and first row are
 * checked. The test ends by detaching and reattaching the page's fragment to check the tab count
 * survives.
 */
package com.belneza.datingapp.fragments;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.belneza.datingapp.AppTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.HomeActivity;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

public class PaymentHistoryFragmentTest extends AppTestCase {

    /**
     * Builds a payment for an event that ended an hour before the test ran.
     */
    private void payment(String event, Store.User payer, Store.User payee, double paid, double received) {
        Store.Payment payment = new Store.Payment();
        // The event id is the name with its spaces removed.
        payment.eventId = event.replace(" ", "");
        payment.eventName = event;
        // The start is 24 hours ago (86,400,000 ms) and the end 23 hours ago (82,800,000 ms), both
        // stored as strings of epoch milliseconds.
        payment.startTime = String.valueOf(System.currentTimeMillis() - 86400000L);
        payment.endTime = String.valueOf(System.currentTimeMillis() - 82800000L);
        payment.payerId = payer.id;
        payment.payeeId = payee.id;
        payment.paid = paid;
        payment.received = received;
        server.store.payments.add(payment);
    }

    @Test
    public void showsEarningsAndSpentPaymentsWithTheirTotalsInTheirTabs() {
        Store.User ann = newUser("Ann", "Lee");
        Store.User bob = newUser("Bob", "Ray");
        // Ann pays 100 for Jazz night, of which Bob receives 76; Bob pays 40 for Wine tasting, of
        // which Ann receives 30.4.
        payment("Jazz night", ann, bob, 100, 76);
        payment("Wine tasting", bob, ann, 40, 30.4);
        signInAs(ann);

        HomeActivity home = openPage(R.id.navPaymentHistory);
        PaymentHistoryFragment history = (PaymentHistoryFragment) fragment(home);
        // Child fragment 0 backs the earned tab and child fragment 1 the spent tab.
        View made = history.getChildFragmentManager().getFragments().get(0).getView();
        View paid = history.getChildFragmentManager().getFragments().get(1).getView();
        // Ann's earnings total is the received part of Bob's payment, 30.4.
        waitUntil(() -> text(made, R.id.tvTotalAmount).equals("Total earned: $ 30.4"));
        View row = row(made.findViewById(R.id.rvRecycler), 0);
        assertEquals("Wine tasting", text(row, R.id.tvTitle));
        assertEquals("$ 30.4", text(row, R.id.tvPrice));

        ((TabLayout) page(home).findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Her spending is the full amount she paid, 100, shown as 100.0 in the total but as 100 in
        // the row.
        waitUntil(() -> text(paid, R.id.tvTotalAmount).equals("Total spent: $ 100.0"));
        row = row(paid.findViewById(R.id.rvRecycler), 0);
        assertEquals("Jazz night", text(row, R.id.tvTitle));
        assertEquals("$ 100", text(row, R.id.tvPrice));
        assertEquals("Success", text(row, R.id.tvStatus));

        // Leaving the page and coming back (as a pager does beyond its offscreen limit) keeps the two tabs.
        history.getFragmentManager().beginTransaction().detach(history).commitNow();
        history.getFragmentManager().beginTransaction().attach(history).commitNow();
        assertEquals(2, ((TabLayout) page(home).findViewById(R.id.tabLayout)).getTabCount());
    }
}
