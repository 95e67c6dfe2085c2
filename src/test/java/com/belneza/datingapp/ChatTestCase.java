package com.belneza.datingapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belneza.datingapp.activities.HomeActivity;
import com.belneza.datingapp.activities.UserChatActivity;
import com.belneza.datingapp.network.socket.MessageCountSocket;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/**
 * Chat screens with two users: the screens of the signed-in user, and the other user's app reduced
 * to its chat socket, closed after each test.
 */
public abstract class ChatTestCase extends AppTestCase {
    private final List<MessageCountSocket> sockets = new ArrayList<>();
    protected Store.User ann, bob;

    @Before
    public void twoUsers() {
        ann = newUser("Ann", "Lee");
        bob = newUser("Bob", "Ray");
    }

    /** Ann and Bob's conversation about the picnic (event1), as a match opens it on the server. */
    protected Store.Conversation openPicnic() {
        return server.store.openConversation("event1", "Picnic", null, ann.id, bob.id);
    }

    /** The picnic conversation, once Bob's app has sent "Hello Ann" in it. */
    protected Store.Conversation openPicnicWithHello() {
        Store.Conversation picnic = openPicnic();
        sendAs(bob.id, "event1", ann.id, "Hello Ann");
        waitUntil(() -> picnic.messages.size() == 1);
        return picnic;
    }

    @After
    public void closeSockets() {
        for (MessageCountSocket socket : sockets) {
            socket.clear();
        }
    }

    /** The conversations page of the signed-in user, once its first load has answered. */
    protected HomeActivity showConversations() {
        HomeActivity home = openPage(R.id.navMessages);
        waitUntil(() -> list(home).getAdapter().getItemCount() > 0 || page(home).findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        return home;
    }

    /** The chat with another user, opened as the event screens open it, once its history is shown. */
    protected UserChatActivity openChat(String name, String eventId, String otherUserId) {
        Intent intent = new Intent(context, UserChatActivity.class).putExtra("myEvent", "myEvent")
                .putExtra("senderName", name).putExtra("eventId", eventId).putExtra("senderId", otherUserId);
        UserChatActivity chat = start(Robolectric.buildActivity(UserChatActivity.class, intent));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return chat;
    }

    /** The other user's app sending a chat message over its own socket. */
    protected void sendAs(String userId, String eventId, String receiverId, String message) {
        MessageCountSocket socket = new MessageCountSocket(start(Robolectric.buildActivity(Activity.class)), null, userId);
        sockets.add(socket);
        socket.socketOn();
        socket.sendMessage(eventId, receiverId, message, 0, String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** The list of the screen (of the page the home screen shows), laid out so that its rows exist. */
    protected static RecyclerView list(Activity activity) {
        View root = activity instanceof HomeActivity ? page((HomeActivity) activity) : screen(activity);
        RecyclerView list = root.findViewById(R.id.recyclerView);
        list = list != null ? list : root.findViewById(R.id.rvChat);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }
}
