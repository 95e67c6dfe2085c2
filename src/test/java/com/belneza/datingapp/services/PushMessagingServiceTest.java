package com.belneza.datingapp.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belneza.datingapp.ChatTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.HomeActivity;
import com.belneza.datingapp.activities.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushMessagingServiceTest extends ChatTestCase {

    @Test
    public void aPushShowsANotificationThatOpensSignInAndReloadsTheConversations() {
        Store.User ann = newUser("Ann", "Lee"), bob = newUser("Bob", "Ray");
        signInAs(ann);
        HomeActivity host = showConversations();
        assertEquals(0, list(host).getChildCount());
        // Bob accepts Ann's request for his event: the server opens their conversation and pushes type 4.
        server.store.openConversation("event1", "Picnic", null, ann.id, bob.id);
        Intent push = new Intent(context, PushMessagingService.class).putExtra("type", "4")
                .putExtra("message", "Bob accepted your request").putExtra("senderId", bob.id)
                .putExtra("eventId", "event1").putExtra("senderName", "Bob Ray");
        Robolectric.buildService(PushMessagingService.class, push).create().startCommand(0, 1);

        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Bob Ray", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SignInActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("4", tap.getStringExtra("type"));
        assertEquals(bob.id, tap.getStringExtra("senderId"));
        assertEquals("event1", tap.getStringExtra("eventId"));
        assertEquals("Bob Ray", tap.getStringExtra("senderName"));
        waitUntil(() -> list(host).getChildCount() == 1);
        assertEquals("Picnic", text(list(host).getChildAt(0), R.id.tvName));
    }
}
