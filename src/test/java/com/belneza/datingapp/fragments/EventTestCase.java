package com.belneza.datingapp.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.belneza.datingapp.AppTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.HomeActivity;
import com.belneza.datingapp.network.RetrofitClient;

import org.junit.Before;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import stubserver.EventEndpoints;
import stubserver.Store;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Event screens: EventFragment's tabs in the home screen, events, likes and matches on the server. */
public abstract class EventTestCase extends AppTestCase {
    /** Cara creates events; Gina goes to them. */
    protected Store.User creator, gina;

    @Before
    public void twoUsers() {
        creator = newUser("Cara", "Creator");
        gina = newUser("Gina", "Guest");
    }

    /** An event of the creator on the server, starting in an hour, open to both genders. */
    protected EventEndpoints.Event event(Store.User creator, String name, int reward, double latitude, double longitude) {
        EventEndpoints.Event event = new EventEndpoints.Event();
        event.createdBy = creator.id;
        event.name = name;
        event.description = "Note of " + name;
        event.reward = String.valueOf(reward);
        event.reducedAmount = String.valueOf(reward * 0.76);
        event.city = event.address = "Austin";
        event.latitude = latitude;
        event.longitude = longitude;
        event.startTime = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1);
        event.endTime = event.startTime + TimeUnit.HOURS.toMillis(2);
        event.minAge = 18;
        event.maxAge = 200;
        event.lookingFor = Arrays.asList("MALE", "FEMALE");
        event.imageUrl = picture();
        server.events.events.add(event);
        return event;
    }

    /** The events page of the signed-in user, on the given tab (0 explore, 1 my events, 2 my matches). */
    protected HomeActivity openTab(int tab) {
        HomeActivity home = openPage(R.id.navEvents);
        ((ViewPager) page(home).findViewById(R.id.viewPager)).setCurrentItem(tab, false);
        shadowOf(getMainLooper()).idle();
        return home;
    }

    /** The list of the tab on show, once it holds count rows. */
    protected static RecyclerView list(HomeActivity home, int id, int count) {
        ViewPager pager = page(home).findViewById(R.id.viewPager);
        RecyclerView list = shown(pager).getView().findViewById(id);
        waitUntil(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0 && !list.isLayoutRequested());
        return list;
    }

    /** The row at a position, scrolled into view, once it shows the title. */
    protected static View row(RecyclerView list, int position, String title) {
        waitUntil(() -> title.equals(text(row(list, position), R.id.tvTitle)));
        return row(list, position);
    }

    /** The device loses its network (false) or has it again (true). */
    protected void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Pulls the list down from its top far enough to reload it, and lets go. */
    protected static void pull(RecyclerView list) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getParent();
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, step * 30, MotionEvent.ACTION_MOVE, 100, 10 + step * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 330, MotionEvent.ACTION_UP, 100, 610, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The spinner (the layout's other child) has moved into place; the end of that move, which
        // Robolectric does not tell the view of, is what starts a reload that the layout took.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(layout.getChildAt(layout.getChildAt(0) == list ? 1 : 0));
        shadowOf(getMainLooper()).idle();
    }

    /** The user likes the event, through the app's own API client. */
    protected void like(Store.User user, EventEndpoints.Event event) throws IOException {
        RetrofitClient.get().eventLikeDislikeApi("bearer " + server.store.signIn(user), event.id, "LIKE").execute();
    }

    /** The guest likes the event and its creator accepts: the match the server made. */
    protected EventEndpoints.Match match(Store.User creator, Store.User guest, EventEndpoints.Event event) throws IOException {
        like(guest, event);
        String request = server.events.requests.get(server.events.requests.size() - 1).id;
        RetrofitClient.get().acceptRejectApi("bearer " + server.store.signIn(creator), request, "ACCEPTED").execute();
        return server.events.matches.get(server.events.matches.size() - 1);
    }
}
