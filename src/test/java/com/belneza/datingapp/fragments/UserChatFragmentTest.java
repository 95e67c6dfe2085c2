/*
 * Robolectric tests of the one-to-one chat screen, opened as UserChatActivity for a conversation
 * tied to an event and another user. They cover the history loaded from the stub server, a text
 * send, two quick texts, a camera photo, blocking and then unmatching from the toolbar menu, and a
 * chat the other user already blocked. Each test sets the conversation's server state before
 * signing in and opening the chat, so the screen loads that state. Success is judged on both the
 * list rows and the stub server's stored conversation.
 */
package com.belneza.datingapp.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.belneza.datingapp.ChatTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.UserChatActivity;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class UserChatFragmentTest extends ChatTestCase {

    @Test
    public void showsTheHistoryAndSendsATextThatGetsMarkedSent() {
        Store.Conversation picnic = openPicnicWithHello();
        signInAs(ann);
        UserChatActivity chat = openChat("Bob Ray", "event1", bob.id);
        // With one stored greeting the list holds two rows, and the greeting is the second. Ann's
        // new text therefore lands at index 2.
        assertEquals(2, list(chat).getChildCount());
        assertEquals("Hello Ann", text(list(chat).getChildAt(1), R.id.tvTextMessage));

        type(screen(chat), R.id.etMessage, "Hi Bob");
        click(screen(chat), R.id.tvSend);
        // Checked straight after the click with no wait, so the input is cleared on send rather
        // than after the server answers.
        assertEquals("", text(screen(chat), R.id.etMessage));
        // The sent mark on the new row is awaited first. The stored conversation is read only
        // after that, where the text must be its second message, from Ann.
        waitUntil(() -> list(chat).getChildAt(2).findViewById(R.id.ivMessageSent).getVisibility() == View.VISIBLE);
        assertEquals("Hi Bob", picnic.messages.get(1).get("message").getAsString());
        assertEquals(ann.id, picnic.messages.get(1).get("from").getAsString());
    }

    @Test
    public void twoTextsSentWithinOneSecondAreBothMarkedSent() throws Exception {
        Store.Conversation picnic = openPicnic();
        signInAs(ann);
        UserChatActivity chat = openChat("Bob Ray", "event1", bob.id);
        // Sleeps in 20 ms steps until the clock is within the first 300 ms of a second. For
        // example, at 12.450 s it waits until 13.000 to 13.300 s, so the two sends about 100 ms
        // apart fall in the same second.
        while (System.currentTimeMillis() % 1000 > 300) {
            Thread.sleep(20);
        }
        // Both are sent before either echo is handled, 0.1 s apart within one second.
        type(screen(chat), R.id.etMessage, "On my way");
        screen(chat).findViewById(R.id.tvSend).performClick();
        Thread.sleep(100);
        type(screen(chat), R.id.etMessage, "5 min");
        click(screen(chat), R.id.tvSend);

        // The conversation starts empty, so the two texts are rows 0 and 1. Each row check waits
        // on its own, so their order does not matter.
        waitUntil(() -> picnic.messages.size() == 2);
        waitUntil(() -> list(chat).getChildAt(1).findViewById(R.id.ivMessageSent).getVisibility() == View.VISIBLE);
        waitUntil(() -> list(chat).getChildAt(0).findViewById(R.id.ivMessageSent).getVisibility() == View.VISIBLE);
    }

    @Test
    public void sendsAPhotoTakenWithTheCamera() throws Exception {
        Store.Conversation picnic = openPicnic();
        signInAs(ann);
        UserChatActivity chat = openChat("Bob Ray", "event1", bob.id);
        // takePhoto returns the bytes of the photo taken. They must equal the file stored on the
        // stub server under the path kept as the message text.
        byte[] photo = takePhoto(chat, chat.findViewById(R.id.ivAttachment), true);

        waitUntil(() -> list(chat).getChildCount() == 1);
        assertNotNull(list(chat).getChildAt(0).findViewById(R.id.ivChatAttachment));
        // The photo is stored as a type 1 message, unlike the texts in the other tests, whose
        // message field holds plain text.
        assertEquals(1, picnic.messages.get(0).get("type").getAsInt());
        assertArrayEquals(photo, server.fileAt(picnic.messages.get(0).get("message").getAsString()));
    }

    @Test
    public void blocksAndThenUnmatches() {
        Store.Conversation picnic = openPicnic();
        signInAs(ann);
        UserChatActivity chat = openChat("Bob Ray", "event1", bob.id);
        Toolbar toolbar = chat.findViewById(R.id.toolbar);

        // Blocking must leave the chat read-only. The input row hides, the blocked notice shows,
        // the same menu item turns into Unblock, and the server records Ann as the blocker.
        chooseMenuItem(chat, R.id.menuBlock);
        confirmDialog();
        waitUntil(() -> screen(chat).findViewById(R.id.llMessageInput).getVisibility() == View.GONE);
        assertEquals("You blocked this match.", text(screen(chat), R.id.tvBlocked));
        assertEquals("Unblock", toolbar.getMenu().findItem(R.id.menuBlock).getTitle().toString());
        assertTrue(picnic.blocked);
        assertEquals(ann.id, picnic.blockedBy);

        chooseMenuItem(chat, R.id.menuUnmatch);
        confirmDialog();
        awaitToast("You have unmatched.");
        // Checked once the toast is seen, with no further wait, so the activity is already
        // finishing when the toast appears.
        assertTrue(chat.isFinishing());
        assertTrue(picnic.unmatched);
    }

    @Test
    public void aChatBlockedByTheOtherUserTakesNoMessagesAndCannotBeBlockedAgain() {
        Store.Conversation picnic = openPicnic();
        // Set before sign-in and before the chat opens, so the screen reads the block when it
        // loads.
        picnic.blocked = true;
        picnic.blockedBy = bob.id;
        signInAs(ann);
        UserChatActivity chat = openChat("Bob Ray", "event1", bob.id);
        assertEquals(View.GONE, screen(chat).findViewById(R.id.llMessageInput).getVisibility());
        assertEquals("You can no longer send messages here.", text(screen(chat), R.id.tvBlocked));

        // Blocking a chat Bob already blocked must be refused with a toast, and blockedBy must
        // stay Bob.
        chooseMenuItem(chat, R.id.menuBlock);
        confirmDialog();
        awaitToast("This match is blocked by the other user.");
        assertEquals(bob.id, picnic.blockedBy);
    }

}
