/*
 * Robolectric tests of PushMessagingService, each sending one push and then tapping the
 * notification it shows. push runs the service once with the payload as extras and returns the
 * first notification posted. tap follows that notification's content intent through
 * SignInActivity, which must finish, into HomeActivity. The type 0 push must lead on to the chat
 * of its conversation with the loaded history. The type 4 push must refresh an open conversations
 * list and open Home on the events page.
 */
package com.belneza.datingapp.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.belneza.datingapp.ChatTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.HomeActivity;
import com.belneza.datingapp.activities.SignInActivity;
import com.belneza.datingapp.activities.UserChatActivity;
import com.belneza.datingapp.adapters.HomePagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushMessagingServiceTest extends ChatTestCase {

    /** The push service gets the payload; the notification it shows. */
    private Notification push(String type, String message, Store.User sender, String eventId) {
        // senderName is what becomes the notification title, as the first test's EXTRA_TITLE check
        // shows.
        Intent push = new Intent(context, PushMessagingService.class).putExtra("type", type).putExtra("message", message)
                .putExtra("senderId", sender.id).putExtra("eventId", eventId).putExtra("senderName", sender.name());
        // create and then startCommand run the service once with the payload intent, passing flags
        // 0 and start id 1.
        Robolectric.buildService(PushMessagingService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification posted. Each test pushes only once, so this is the one just
        // shown.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /** The user taps the notification: the screens it starts, one after the other, as the system starts them. */
    private HomeActivity tap(Notification notification) {
        // The pending intent is unwrapped to the intent it would start, which must target
        // SignInActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SignInActivity.class.getName(), tap.getComponent().getClassName());
        // SignInActivity must finish and start HomeActivity, which is returned as the screen the
        // system would show next.
        SignInActivity signIn = start(Robolectric.buildActivity(SignInActivity.class, tap));
        assertTrue(signIn.isFinishing());
        return next(signIn, HomeActivity.class);
    }

    @Test
    public void aTappedChatNotificationOpensSignInThenHomeThenTheChatOfItsConversation() {
        openPicnicWithHello();
        signInAs(ann);
        giveLocation(30.27, -97.74);

        Notification shown = push("0", "Hello Ann", bob, "event1");
        assertEquals("Bob Ray", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello Ann", shown.extras.getString(Notification.EXTRA_TEXT));
        HomeActivity home = tap(shown);
        // Home must open on the MESSAGE page and then start the chat itself.
        assertEquals(HomePagerAdapter.MESSAGE, ((ViewPager) home.findViewById(R.id.vpHome)).getCurrentItem());
        UserChatActivity chat = next(home, UserChatActivity.class);
        // The chat loads its history after opening, so the two rows appear only after waiting.
        waitUntil(() -> list(chat).getChildCount() == 2);
        assertEquals("Hello Ann", text(list(chat).getChildAt(1), R.id.tvTextMessage));
        assertEquals("Bob Ray", ((Toolbar) chat.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void anAcceptedRequestReloadsTheConversationsAndItsNotificationOpensTheEventsPage() {
        signInAs(ann);
        // The conversations list is shown empty first, so the single row that appears later can
        // only come from a reload the push causes.
        HomeActivity conversations = showConversations();
        assertEquals(0, list(conversations).getChildCount());
        // Bob accepts Ann's request for his event: the server opens their conversation and pushes type 4.
        openPicnic();
        // The conversation exists on the server before the push arrives, so the reload finds one
        // row named for the event, Picnic.
        Notification shown = push("4", "Bob accepted your request", bob, "event1");
        waitUntil(() -> list(conversations).getChildCount() == 1);
        assertEquals("Picnic", text(list(conversations).getChildAt(0), R.id.tvName));

        HomeActivity home = tap(shown);
        // An accepted request opens Home on the EVENT page, and unlike the chat push no chat is
        // checked.
        assertEquals(HomePagerAdapter.EVENT, ((ViewPager) home.findViewById(R.id.vpHome)).getCurrentItem());
    }
}
