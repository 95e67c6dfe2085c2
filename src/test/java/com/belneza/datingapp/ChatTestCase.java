package com.belneza.datingapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belneza.datingapp.activities.UserChatActivity;
import com.belneza.datingapp.fragments.MessageFragment;
import com.belneza.datingapp.network.socket.MessageCountSocket;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat screens with two users: the screens of the signed-in user, and the other user's app reduced
 * to its chat socket. Screens are closed after each test so their sockets stop.
 */
public abstract class ChatTestCase extends AppTestCase {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final List<MessageCountSocket> sockets = new ArrayList<>();

    /** Stands in for HomeActivity (its pager hosts MessageFragment): a toolbar as action bar and a container. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            Toolbar toolbar = new Toolbar(this);
            toolbar.setId(R.id.toolbar);
            root.addView(toolbar);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.flContainer);
            root.addView(container, new LinearLayout.LayoutParams(-1, -1));
            setContentView(root);
            setSupportActionBar(toolbar);
        }
    }

    @Before
    public void resetEventBus() throws Exception {
        resetStatic(EventBus.class, "defaultInstance");
    }

    @After
    public void closeScreens() {
        for (MessageCountSocket socket : sockets) {
            socket.clear();
        }
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T start(ActivityController<T> controller) {
        screens.add(controller);
        return controller.setup().get();
    }

    /** The conversations page of the signed-in user, once its first load has answered. */
    protected Host showConversations() {
        Host host = start(Robolectric.buildActivity(Host.class));
        Fragment fragment = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commitNow();
        waitUntil(() -> list(host).getAdapter().getItemCount() > 0 || fragment.getView().findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        return host;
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

    /** The screen's list, laid out so that its rows exist. */
    protected static RecyclerView list(Activity activity) {
        View root = screen(activity);
        RecyclerView list = root.findViewById(R.id.recyclerView);
        list = list != null ? list : root.findViewById(R.id.rvChat);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }
}
