/*
 * Checks the creator's side of events. The My events tab lists active and past events with their
 * requester counts, the event detail lists requesters, and the requester's profile screen accepts
 * or rejects them. Each action is checked against the stub server's requests, matches and
 * conversations. Other tests change server state while a screen is open, switch the network off
 * and on around reloads, and build activities from intents with Robolectric controllers so they
 * can be paused and resumed.
 */
package com.belneza.datingapp.fragments;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.HomeActivity;
import com.belneza.datingapp.activities.MyEventDetailAcitivty;
import com.belneza.datingapp.activities.OtherUserProfileActivity;
import com.belneza.datingapp.activities.UserChatActivity;
import com.belneza.datingapp.network.RetrofitClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import stubserver.EventEndpoints;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MyEventFragmentTest extends EventTestCase {

    @Test
    public void listsActiveAndPastEventsAndAcceptingARequesterMatchesTheEventAndOpensTheChat() throws Exception {
        Store.User hana = newUser("Hana", "Hopeful");
        EventEndpoints.Event party = event(creator, "Party", 50, 30.27, -97.74);
        EventEndpoints.Event brunch = event(creator, "Brunch", 20, 30.27, -97.74);
        // Moving both times two days back makes Brunch a past event, so it appears under the
        // second spinner entry.
        brunch.startTime -= TimeUnit.DAYS.toMillis(2);
        brunch.endTime -= TimeUnit.DAYS.toMillis(2);
        // Two likes make two requests, so Party's row shows a count of 2.
        like(gina, party);
        like(hana, party);
        signInAs(creator);
        HomeActivity host = openTab(1);
        RecyclerView list = list(host, R.id.rvReecycler, 1);
        assertEquals("2", text(row(list, 0, "Party"), R.id.tvCount));
        ((Spinner) host.findViewById(R.id.spinnerEventType)).setSelection(1);
        // Spinner entry 1 lists past events, where Brunch shows; entry 0 returns to the active
        // ones.
        row(list, 0, "Brunch");
        ((Spinner) host.findViewById(R.id.spinnerEventType)).setSelection(0);
        row(list, 0, "Party").findViewById(R.id.rlRelative).performClick();

        MyEventDetailAcitivty detail = next(host, MyEventDetailAcitivty.class);
        assertEquals("Matches (2)", text(screen(detail), R.id.tvMatched));
        // Gina is expected at row 1 of the requesters; her View button opens her profile.
        row(detail.binding.rvRecycler, 1, "Gina Guest").findViewById(R.id.tvView).performClick();
        Intent intent = started(detail, OtherUserProfileActivity.class);
        assertTrue(intent.getBooleanExtra("MY_MATCH_EVENT", false));
        assertEquals(party.id, intent.getStringExtra("eventId"));
        assertEquals(gina.id, intent.getStringExtra("EXTRA_USER_ID"));
        // MY_MATCH_USER_ID carries the id of Gina's request, the first one made.
        assertEquals(server.events.requests.get(0).id, intent.getStringExtra("MY_MATCH_USER_ID"));

        // The captured intent is replayed into a real profile activity.
        OtherUserProfileActivity profile = start(Robolectric.buildActivity(OtherUserProfileActivity.class, intent));
        waitUntil(() -> text(screen(profile), R.id.tvName).equals("Gina Guest, " + gina.age()));
        // Accepting Gina matches the event and opens the chat with her, while Hana's request, the
        // second record, is set to REJECTED.
        click(screen(profile), R.id.tvAccept);
        Intent chat = started(profile, UserChatActivity.class);
        assertEquals(gina.id, chat.getStringExtra("senderId"));
        assertEquals("Gina", chat.getStringExtra("senderName"));
        assertEquals(party.id, chat.getStringExtra("eventId"));
        assertTrue(party.dateMatched);
        assertEquals("REJECTED", server.events.requests.get(1).status);
        EventEndpoints.Match match = server.events.matches.get(0);
        assertEquals(gina.id, match.guestId);
        // The match's QR image must exist as a file on the stub server.
        assertNotNull(server.fileAt(match.qrImageUrl));
        assertEquals(gina.id, server.store.conversations.get(0).userB);
        assertEquals(party.id, server.store.conversations.get(0).key);
    }

    @Test
    public void returningToAnEventWhoseRequestWasAnsweredMeanwhileShowsNoRequester() throws Exception {
        EventEndpoints.Event party = event(creator, "Party", 50, 30.27, -97.74);
        like(gina, party);
        // signInAs returns the token that is used below to call the API directly.
        String token = signInAs(creator);
        HomeActivity host = openTab(1);
        row(list(host, R.id.rvReecycler, 1), 0, "Party").findViewById(R.id.rlRelative).performClick();
        // Building the detail activity from the captured intent with a controller lets the test
        // pause and resume it.
        ActivityController<MyEventDetailAcitivty> controller = Robolectric.buildActivity(MyEventDetailAcitivty.class,
                started(host, MyEventDetailAcitivty.class));
        MyEventDetailAcitivty detail = start(controller);
        row(detail.binding.rvRecycler, 0, "Gina Guest");

        // Rejecting the request straight through the API changes the server while the detail
        // screen still shows Gina.
        RetrofitClient.get().acceptRejectApi("bearer " + token, server.events.requests.get(0).id, "REJECTED").execute();
        // Pausing and resuming reloads the requesters; the wait needs both the progress view gone
        // and no rows, so an old row left in place fails it.
        controller.pause().resume();
        waitUntil(() -> detail.binding.ivProgress.getVisibility() == View.GONE && detail.binding.rvRecycler.getChildCount() == 0);
    }

    @Test
    public void aMatchedEventWhoseServerNamesNoMatchedGuestOpensWithoutTheGuest() {
        EventEndpoints.Event party = event(creator, "Party", 50, 30.27, -97.74);
        // The event is flagged as matched with no match record, so the server has no guest to
        // name.
        party.dateMatched = true;
        signInAs(creator);
        HomeActivity host = openTab(1);
        row(list(host, R.id.rvReecycler, 1), 0, "Party").findViewById(R.id.rlRelative).performClick();

        MyEventDetailAcitivty detail = next(host, MyEventDetailAcitivty.class);
        waitUntil(() -> detail.binding.ivProgress.getVisibility() == View.GONE);
        // The matched-user block stays hidden rather than showing an empty guest.
        assertEquals(View.GONE, detail.binding.rlMatchedUserDetail.getVisibility());
    }

    @Test
    public void withoutANetworkNoRowIsLeftShownAndAPullCanStillReload() throws Exception {
        event(creator, "Party", 50, 30.27, -97.74);
        signInAs(creator);
        // The location is given before the activity starts.
        giveLocation(30.27, -97.74);
        // The home activity is built by hand so its controller can pause and resume it later.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class);
        HomeActivity host = start(screen);
        chooseDrawerItem(host, R.id.navEvents);
        ((ViewPager) page(host).findViewById(R.id.viewPager)).setCurrentItem(1, false);
        RecyclerView list = list(host, R.id.rvReecycler, 1);
        // With the network off, switching to past events fails with a toast, and the list must not
        // keep the active events' row.
        network(false);
        ((Spinner) host.findViewById(R.id.spinnerEventType)).setSelection(1);
        awaitToast("No internet connection. Please check your network.");
        waitUntil(() -> !list.isLayoutRequested());
        assertEquals(0, list.getChildCount());

        network(true);
        ((Spinner) host.findViewById(R.id.spinnerEventType)).setSelection(0);
        row(list(host, R.id.rvReecycler, 1), 0, "Party");
        // A pause and resume made offline reloads again, and that failed reload must also clear
        // the shown row.
        network(false);
        screen.pause().resume();
        waitUntil(() -> !list.isLayoutRequested());
        assertEquals(0, list.getChildCount());

        // The first pull fails offline; the second, with the network back, must still reload
        // Party.
        pull(list);
        network(true);
        pull(list);
        row(list(host, R.id.rvReecycler, 1), 0, "Party");
    }

    @Test
    public void rejectingSendsTheCreatorHomeAndARequestIsAnsweredOnlyOnce() throws Exception {
        Store.User hana = newUser("Hana", "Hopeful");
        EventEndpoints.Event party = event(creator, "Party", 50, 30.27, -97.74);
        like(hana, party);
        signInAs(creator);
        // Hana's like made the only request, which is the one the profile answers.
        EventEndpoints.EventRequest request = server.events.requests.get(0);
        // The profile is opened directly with the extras the event detail would pass.
        OtherUserProfileActivity profile = start(Robolectric.buildActivity(OtherUserProfileActivity.class,
                new Intent(context, OtherUserProfileActivity.class).putExtra("MY_MATCH_EVENT", true)
                        .putExtra("eventId", party.id).putExtra("EXTRA_USER_ID", hana.id)
                        .putExtra("MY_MATCH_USER_ID", request.id)));
        // Rejecting marks the request REJECTED and sends the creator back to the home activity.
        click(screen(profile), R.id.tvReject);
        started(profile, HomeActivity.class);
        assertEquals("REJECTED", request.status);

        // A later accept on the same request is refused with a toast and leaves the event
        // unmatched.
        click(screen(profile), R.id.tvAccept);
        awaitToast("This request has already been answered");
        assertFalse(party.dateMatched);
    }
}
