package com.belneza.datingapp.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belneza.datingapp.AppTestCase;
import com.belneza.datingapp.R;

import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import stubserver.EventEndpoints;
import stubserver.Store;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Event screens run in EventFragment, hosted by a plain activity until HomeActivity hosts it. */
public abstract class EventTestCase extends AppTestCase {

    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EventFragment()).commitNow();
        }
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
        event.imageUrl = server.saveFile(new byte[] {1}, ".jpg");
        server.events.events.add(event);
        return event;
    }

    /** EventFragment's host, on the given tab (0 explore, 1 my events, 2 my matches). */
    protected Host openTab(int tab) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ((ViewPager) host.findViewById(R.id.viewPager)).setCurrentItem(tab, false);
        shadowOf(getMainLooper()).idle();
        return host;
    }

    /** The list of the tab on show, once it holds count rows. */
    protected static RecyclerView list(Host host, int id, int count) {
        View page = host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()
                .get(((ViewPager) host.findViewById(R.id.viewPager)).getCurrentItem()).getView();
        RecyclerView list = page.findViewById(id);
        waitUntil(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0 && !list.isLayoutRequested());
        return list;
    }

    /** The row of a list at a position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
