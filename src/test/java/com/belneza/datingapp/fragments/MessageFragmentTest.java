/*
 * Checks the conversation list on the home screen against the stub server's stored conversations.
 * The tests open conversations in the store, sign in, show the list, and then check its rows, its
 * search, and what a tap or an incoming message does. The search helper expands the toolbar's
 * search item and sets the query without submitting it, so the list must filter as text is typed.
 */
package com.belneza.datingapp.fragments;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.belneza.datingapp.ChatTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.HomeActivity;
import com.belneza.datingapp.activities.UserChatActivity;
import com.belneza.datingapp.models.events.UserChatFragmentEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

public class MessageFragmentTest extends ChatTestCase {

    @Test
    public void listsTheConversationsSearchesThemByNameAndOpensTheTappedOne() {
        Store.User cid = newUser("Cid", "Fox");
        // openPicnic supplies the Picnic conversation that the list shows first.
        openPicnic();
        // A date match's conversation shows the other user.
        server.store.openConversation("match2", null, null, cid.id, ann.id);
        // The Opera conversation is between Bob and Cid, so it stays out of Ann's list, which
        // holds 2 rows.
        server.store.openConversation("event3", "Opera", null, bob.id, cid.id);
        signInAs(ann);
        HomeActivity host = showConversations();
        assertEquals(2, list(host).getChildCount());
        assertEquals("Picnic", text(list(host).getChildAt(0), R.id.tvName));

        // The lower-case query still finds Cid Fox, and only his row remains.
        search(host, "cid");
        assertEquals(1, list(host).getChildCount());
        assertEquals("Cid Fox", text(list(host).getChildAt(0), R.id.tvName));

        list(host).getChildAt(0).performClick();
        started(host, UserChatActivity.class);
        // Tapping posts a sticky event that names the match's key and the other user for the chat
        // screen to read.
        UserChatFragmentEvent chat = EventBus.getDefault().getStickyEvent(UserChatFragmentEvent.class);
        assertEquals("match2", chat.eventId);
        assertEquals(cid.id, chat.otherUserId);
    }

    @Test
    public void aSearchAfterTheListWasRefreshedEmptyShowsNoEndedConversation() {
        Store.Conversation picnic = openPicnic();
        Store.Conversation date = server.store.openConversation("match2", null, null, newUser("Cid", "Fox").id, ann.id);
        signInAs(ann);
        HomeActivity host = showConversations();
        // Both conversations end on the server after the list first loaded.
        picnic.unmatched = true;
        date.unmatched = true;

        ((MessageFragment) fragment(host)).onRefresh();
        waitUntil(() -> list(host).getChildCount() == 0);
        // Searching after the empty refresh must filter the new, empty data rather than bring back
        // the ended date conversation.
        search(host, "cid");
        assertEquals(0, list(host).getChildCount());
    }

    @Test
    public void aMessageFromTheOtherUserUpdatesTheListAndTheOpenChat() {
        openPicnic();
        signInAs(ann);
        HomeActivity host = showConversations();
        UserChatActivity chat = openChat("Bob Ray", "event1", bob.id);

        sendAs(bob.id, "event1", ann.id, "Hi Ann");
        // Bob's message must reach both the open chat and the conversation row, which shows it as
        // the last message with a count of 1.
        waitUntil(() -> list(chat).getChildCount() == 1);
        assertEquals("Hi Ann", text(list(chat).getChildAt(0), R.id.tvTextMessage));
        waitUntil(() -> text(list(host).getChildAt(0), R.id.tvMessage).equals("Hi Ann"));
        assertEquals("1", text(list(host).getChildAt(0), R.id.tvMessageCount));
    }

    private static void search(HomeActivity host, String query) {
        MenuItem search = ((Toolbar) host.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuSearchMessage);
        // The query is set with submit false, so what is checked is the filtering on text change.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(query, false);
    }
}
