package com.belneza.datingapp.fragments;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belneza.datingapp.PaymentsTestCase;
import com.belneza.datingapp.R;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

public class PaymentHistoryFragmentTest extends PaymentsTestCase {

    private void payment(String event, Store.User payer, Store.User payee, double paid, double received) {
        Store.Payment payment = new Store.Payment();
        payment.eventId = event.replace(" ", "");
        payment.eventName = event;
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
        payment("Jazz night", ann, bob, 100, 76);
        payment("Wine tasting", bob, ann, 40, 30.4);
        signInAs(ann);

        PaymentHistoryFragment history = new PaymentHistoryFragment();
        View root = host(history).getWindow().getDecorView();
        layout(root);
        View made = history.getChildFragmentManager().getFragments().get(0).getView();
        View paid = history.getChildFragmentManager().getFragments().get(1).getView();
        TabLayout tabs = root.findViewById(R.id.tabLayout);
        waitUntil(() -> text(made, R.id.tvTotalAmount).equals("Total earned: $ 30.4"));
        layout(root);
        View row = ((RecyclerView) made.findViewById(R.id.rvRecycler)).getChildAt(0);
        assertEquals("Wine tasting", text(row, R.id.tvTitle));
        assertEquals("$ 30.4", text(row, R.id.tvPrice));

        tabs.getTabAt(1).select();
        waitUntil(() -> text(paid, R.id.tvTotalAmount).equals("Total spent: $ 100.0"));
        layout(root);
        row = ((RecyclerView) paid.findViewById(R.id.rvRecycler)).getChildAt(0);
        assertEquals("Jazz night", text(row, R.id.tvTitle));
        assertEquals("$ 100", text(row, R.id.tvPrice));
        assertEquals("Success", text(row, R.id.tvStatus));

        // Leaving the page and coming back (as HomeActivity's pager does) keeps the two tabs.
        history.getFragmentManager().beginTransaction().detach(history).commitNow();
        history.getFragmentManager().beginTransaction().attach(history).commitNow();
        assertEquals(2, ((TabLayout) history.getView().findViewById(R.id.tabLayout)).getTabCount());
    }
}
