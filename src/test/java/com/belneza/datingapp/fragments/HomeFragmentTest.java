/*
 * Checks the date card stack in the home activity. One user swipes cards: left to skip, right to
 * request, and a zero distance to open the profile. The other user then signs in on the same stub
 * server and answers, and the tests check toasts, empty-state messages and stored conversations.
 * Further tests cover a reload while cards show, a rewind after new users arrive, a request sent
 * while the server is down, and a rejected request.
 */
package com.belneza.datingapp.fragments;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.HomeActivity;
import com.belneza.datingapp.activities.OtherUserProfileActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class HomeFragmentTest extends DatesTestCase {

    @Test
    public void hireUserSkipsRewindsAndRequestsThenTheOtherOpensAndAccepts() {
        signInAs(anna);
        HomeActivity host = openPage(R.id.navDates);
        View screen = page(host);
        assertTrue(topCardName(screen).startsWith("Ben Dates, "));
        // A left swipe of 400 skips Ben, the only candidate, so the stack empties.
        swipe(screen.findViewById(R.id.swipeCardView), -400);
        waitUntil(() -> text(screen, R.id.tvNoMatch).equals("No matches found."));
        // Rewinding puts Ben back on top and hides the swipe-refresh layout again.
        chooseMenuItem(host, R.id.menuRewind);
        assertEquals(View.GONE, screen.findViewById(R.id.swipeRefreshLayout).getVisibility());
        assertTrue(topCardName(screen).startsWith("Ben Dates, "));
        swipe(screen.findViewById(R.id.swipeCardView), 400);
        awaitToast("Date request sent to Ben Dates");

        // Signing in as Ben on the same server shows Anna's request as his top card.
        signInAs(ben);
        HomeActivity benHost = openPage(R.id.navDates);
        View benScreen = page(benHost);
        assertTrue(topCardName(benScreen).startsWith("Anna Hires, "));
        // A swipe of zero distance acts as a tap and opens Anna's profile.
        swipe(benScreen.findViewById(R.id.swipeCardView), 0);
        Intent profile = started(benHost, OtherUserProfileActivity.class);
        assertEquals(anna.id, profile.getStringExtra(OtherUserProfileActivity.EXTRA_USER_ID));
        swipe(benScreen.findViewById(R.id.swipeCardView), 400);
        awaitToast("Anna Hires is now one of your dates.");
        // Accepting stores a conversation with the requester, Anna, as its first user.
        assertEquals(anna.id, server.store.conversations.get(0).userA);
    }

    @Test
    public void aReloadWhileDateRequestsAreShownListsEachOnce() throws Exception {
        // Anna's token, returned by signInAs, is passed to request so she asks Ben for a date
        // before he signs in.
        request(signInAs(anna), ben);

        signInAs(ben);
        HomeActivity host = openPage(R.id.navDates);
        View screen = page(host);
        assertTrue(topCardName(screen).startsWith("Anna Hires, "));
        // The reload runs while Anna's card is shown; if it added her a second time, one left
        // swipe would not empty the stack.
        reload(host);
        swipe(screen.findViewById(R.id.swipeCardView), -400);
        waitUntil(() -> text(screen, R.id.tvNoMatch).equals("No date requests found."));
    }

    @Test
    public void aPageAddedAfterASwipeDoesNotBringTheSwipedCardBackOnRewind() {
        // Ten more users give the reload below more candidates to bring in after the first swipe.
        for (int i = 0; i < 10; i++) {
            newUser("Dater" + i, "Dates");
        }
        signInAs(anna);
        HomeActivity host = openPage(R.id.navDates);
        View screen = page(host);
        ViewGroup cards = screen.findViewById(R.id.swipeCardView);
        String skipped = topCardName(screen);
        swipe(cards, -400);
        reload(host);
        chooseMenuItem(host, R.id.menuRewind);
        assertEquals(skipped, topCardName(screen));
        // The child one below the top card must be a different user, so the reload did not also
        // put the skipped card back into the stack.
        assertNotEquals(skipped, text(cards.getChildAt(cards.getChildCount() - 2), R.id.tvName));
    }

    @Test
    public void aRequestThatCannotReachTheServerStillLetsTheStackReload() throws Exception {
        signInAs(anna);
        View screen = page(openPage(R.id.navDates));
        assertTrue(topCardName(screen).startsWith("Ben Dates, "));
        // With the server stopped the date request fails, and the swipe-refresh layout must then
        // show so the stack can be pulled again.
        server.stop();
        swipe(screen.findViewById(R.id.swipeCardView), 400);
        waitUntil(() -> screen.findViewById(R.id.swipeRefreshLayout).getVisibility() == View.VISIBLE);
    }

    /** The card screen reloads (as a pull on it does) and the answer has arrived. */
    private static void reload(HomeActivity host) {
        ((HomeFragment) fragment(host)).onRefresh();
        // The spinner's refreshing flag turning false is the signal the helper takes as the answer
        // having arrived.
        SwipeRefreshLayout refresh = page(host).findViewById(R.id.swipeRefreshLayout);
        waitUntil(() -> !refresh.isRefreshing());
    }

    @Test
    public void theAskedUserRejectsARequestAndItIsGone() throws Exception {
        request(signInAs(anna), ben);

        signInAs(ben);
        View screen = page(openPage(R.id.navDates));
        assertTrue(topCardName(screen).startsWith("Anna Hires, "));
        // For the asked user a left swipe rejects the request, which then no longer appears.
        swipe(screen.findViewById(R.id.swipeCardView), -400);
        awaitToast("Anna Hires has been removed from your date requests.");
        waitUntil(() -> text(screen, R.id.tvNoMatch).equals("No date requests found."));
    }
}
