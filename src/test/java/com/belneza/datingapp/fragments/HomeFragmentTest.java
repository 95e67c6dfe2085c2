package com.belneza.datingapp.fragments;

import android.content.Intent;
import android.view.View;

import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.HomeActivity;
import com.belneza.datingapp.activities.OtherUserProfileActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeFragmentTest extends DatesTestCase {

    @Test
    public void hireUserSkipsRewindsAndRequestsThenTheOtherOpensAndAccepts() {
        signInAs(anna);
        HomeActivity host = openPage(R.id.navDates);
        View screen = page(host);
        assertTrue(topCardName(screen).startsWith("Ben Dates, "));
        swipe(screen.findViewById(R.id.swipeCardView), -400);
        waitUntil(() -> text(screen, R.id.tvNoMatch).equals("No matches found."));
        chooseMenuItem(host, R.id.menuRewind);
        assertEquals(View.GONE, screen.findViewById(R.id.swipeRefreshLayout).getVisibility());
        assertTrue(topCardName(screen).startsWith("Ben Dates, "));
        swipe(screen.findViewById(R.id.swipeCardView), 400);
        awaitToast("Date request sent to Ben Dates");

        signInAs(ben);
        HomeActivity benHost = openPage(R.id.navDates);
        View benScreen = page(benHost);
        assertTrue(topCardName(benScreen).startsWith("Anna Hires, "));
        swipe(benScreen.findViewById(R.id.swipeCardView), 0);
        Intent profile = started(benHost, OtherUserProfileActivity.class);
        assertEquals(anna.id, profile.getStringExtra(OtherUserProfileActivity.EXTRA_USER_ID));
        swipe(benScreen.findViewById(R.id.swipeCardView), 400);
        awaitToast("Anna Hires is now one of your dates.");
        assertEquals(anna.id, server.store.conversations.get(0).userA);
    }

    @Test
    public void theAskedUserRejectsARequestAndItIsGone() throws Exception {
        request(signInAs(anna), ben);

        signInAs(ben);
        View screen = page(openPage(R.id.navDates));
        assertTrue(topCardName(screen).startsWith("Anna Hires, "));
        swipe(screen.findViewById(R.id.swipeCardView), -400);
        awaitToast("Anna Hires has been removed from your date requests.");
        waitUntil(() -> text(screen, R.id.tvNoMatch).equals("No date requests found."));
    }
}
