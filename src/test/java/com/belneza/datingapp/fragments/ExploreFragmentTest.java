/*
 * Drives the event screens of the home activity end to end against the stub server. Each test
 * seeds events through inherited helpers such as event and signInAs, opens the explore tab, acts
 * on its views, and then checks both the rows shown and the records the server kept. Together the
 * tests cover paging, the sort and distance filter dialog, swipe reactions, the detail screen's
 * like, and recovery from a pull made offline. The swipe helper at the end feeds raw touch events
 * to the list.
 */
package com.belneza.datingapp.fragments;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.CreateEventActivity;
import com.belneza.datingapp.activities.HomeActivity;
import com.belneza.datingapp.activities.EventDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.EventEndpoints;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ExploreFragmentTest extends EventTestCase {

    @Test
    public void showsTheThreeTabsAndTheWayToCreateAnEvent() {
        signInAs(gina);
        HomeActivity host = openTab(0);
        TabLayout tabs = page(host).findViewById(R.id.tabLayout);
        assertEquals("Explore", tabs.getTabAt(0).getText());
        assertEquals("My events", tabs.getTabAt(1).getText());
        assertEquals("My matches", tabs.getTabAt(2).getText());
        chooseMenuItem(host, R.id.menuRightItem);
        started(host, CreateEventActivity.class);
    }

    @Test
    public void listsEventsInPagesAndSortsByRewardWithinTheChosenDistance() {
        // Eleven events at the user's spot, with rewards 10 to 20, which is one more than a first
        // page of 10 rows holds.
        for (int i = 0; i < 11; i++) {
            event(creator, "Near " + i, 10 + i, 30.27, -97.74);
        }
        // 30.57 is 0.30 degrees of latitude north, about 20.7 miles, inside the default radius,
        // while 31.14 is 0.87 degrees, about 60 miles, outside it; so 12 rows, not 13, are
        // expected once both pages load.
        event(creator, "Twenty miles off", 99, 30.57, -97.74);
        event(creator, "Sixty miles off", 98, 31.14, -97.74);
        signInAs(gina);
        HomeActivity host = openTab(0);
        // Scrolling to the tenth row asks for the next page.
        list(host, R.id.rvRecycler, 10).scrollToPosition(9);
        // the second page: the last near event and the one within the default 40 miles
        list(host, R.id.rvRecycler, 12);

        click(screen(host), R.id.tvFilter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvHighToLow).performClick();
        ((SeekBar) dialog.findViewById(R.id.distanceRangebar)).setProgress(0);
        // Progress 0 is the smallest radius, shown as 10 miles; the 20-mile event drops out and
        // the 11 near ones remain, of which a first page shows 10.
        assertEquals("10 miles", text(dialog.findViewById(android.R.id.content), R.id.tvDistance));
        dialog.findViewById(R.id.tvDone).performClick();
        RecyclerView list = list(host, R.id.rvRecycler, 10);
        // Sorted high to low, the largest near reward, 20 for Near 10, comes first, ahead of Near
        // 9 with 19.
        assertEquals("Near 10", text(row(list, 0), R.id.tvTitle));
        assertEquals("Earn $20", text(row(list, 0), R.id.tvEarn));
        assertEquals("Near 9", text(row(list, 1), R.id.tvTitle));
    }

    @Test
    public void swipesLikeOrDislikeAndTheDetailLikesOnceConfirmed() {
        // Rewards are 30, 20 and 10; the last event sits 0.30 degrees north, the 20.728 miles the
        // detail screen shows below.
        EventEndpoints.Event liked = event(creator, "Liked", 30, 30.27, -97.74);
        EventEndpoints.Event disliked = event(creator, "Disliked", 20, 30.27, -97.74);
        EventEndpoints.Event detailed = event(creator, "Detailed", 10, 30.57, -97.74);
        signInAs(gina);
        HomeActivity host = openTab(0);
        // A right swipe on the top row likes it and creates the first request record on the
        // server; a left swipe on the next row is stored as a DISLIKE reaction keyed by user id
        // and event id.
        swipe(list(host, R.id.rvRecycler, 3), 1);
        awaitToast("You are interested in this event.");
        swipe(list(host, R.id.rvRecycler, 2), -1);
        awaitToast("You are not interested in this event.");
        assertEquals(liked.id, server.events.requests.get(0).eventId);
        assertEquals("DISLIKE", server.events.reactions.get(gina.id + " " + disliked.id));

        // Only the Detailed event is left after the two swipes, so row 0 opens its detail.
        row(list(host, R.id.rvRecycler, 1), 0).findViewById(R.id.cardView).performClick();
        EventDetailActivity detail = next(host, EventDetailActivity.class);
        assertEquals("Austin ( 20.728  miles)", text(screen(detail), R.id.tvLocation));
        click(screen(detail), R.id.tvGetDirection);
        assertEquals("google.navigation:q=Austin", shadowOf(detail).getNextStartedActivity().getDataString());
        // The like goes through after the confirmation dialog, and the screen then closes, leaving
        // a second request for this user and event.
        click(screen(detail), R.id.tvLikeEvent);
        confirmDialog();
        waitUntil(detail::isFinishing);
        assertEquals(detailed.id, server.events.requests.get(1).eventId);
        assertEquals(gina.id, server.events.requests.get(1).userId);
    }

    @Test
    public void aPullWithoutANetworkLeavesTheListToBePulledAgain() throws Exception {
        event(creator, "Picnic", 10, 30.27, -97.74);
        signInAs(gina);
        HomeActivity host = openTab(0);
        RecyclerView list = list(host, R.id.rvRecycler, 1);
        // With the network off the pull ends in a toast; a second pull, made with the network
        // back, must still reload the row.
        network(false);
        pull(list);
        awaitToast("No internet connection. Please check your network.");
        network(true);
        pull(list);
        assertEquals("Picnic", text(row(list(host, R.id.rvRecycler, 1), 0), R.id.tvTitle));
    }

    @Test
    public void aFilterThatFindsNothingLeavesNoRowOfTheEarlierList() {
        event(creator, "Twenty miles off", 99, 30.57, -97.74);
        signInAs(gina);
        HomeActivity host = openTab(0);
        RecyclerView list = list(host, R.id.rvRecycler, 1);
        click(screen(host), R.id.tvFilter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.distanceRangebar)).setProgress(0);
        dialog.findViewById(R.id.tvDone).performClick();
        // The empty-state label lives two levels above the list.
        View noData = ((View) list.getParent().getParent()).findViewById(R.id.tvNoData);
        // Waiting for the layout to settle as well makes the child count below reflect the
        // filtered, empty list rather than the rows from before.
        waitUntil(() -> noData.getVisibility() == View.VISIBLE && !list.isLayoutRequested());
        assertEquals(0, list.getChildCount());
    }

    /** Drags the first row more than half the list's width to the right (1) or left (-1). */
    private static void swipe(RecyclerView list, int direction) {
        // The press starts at the middle of the list's width and half way down the first row.
        float x = list.getWidth() / 2f, y = list.getChildAt(0).getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of one fifteenth of the width each add up to two thirds of it, so a right
        // swipe ends at 7/6 of the width and a left one at -1/6, both past the half-width mark;
        // the moves are 30 ms apart.
        for (int step = 1; step <= 10; step++) {
            x += direction * list.getWidth() / 15f;
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 30, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The release comes 30 ms after the last move, at 330 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 330, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the main looper by a second lets the swipe's animation and the work it posts
        // run before the caller checks the result.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
