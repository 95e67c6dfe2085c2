/*
 * Checks the home screen's drawer: which page or fragment each item shows, the title, and the
 * user's name in the header. Pager pages and fragment screens in the container take turns. A
 * fragment screen hides the pager, and going to messages brings it back.
 */
package com.belneza.datingapp.activities;

import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belneza.datingapp.AppTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.adapters.HomePagerAdapter;
import com.belneza.datingapp.fragments.HomeFragment;
import com.belneza.datingapp.fragments.MyDatesFragment;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeActivityTest extends AppTestCase {

    @Test
    public void theDrawerOpensEachPageAndTheDateScreensAndTheHeaderShowsTheUser() {
        Store.User user = newUser("Ann", "Lee");
        user.profilePic = picture();
        signInAs(user);
        HomeActivity activity = openPage(R.id.navMyProfile);
        ViewPager pager = activity.findViewById(R.id.vpHome);
        NavigationView navigation = activity.findViewById(R.id.navigationView);
        // The header name comes from the loaded profile, so the test waits for it.
        waitUntil(() -> text(navigation.getHeaderView(0), R.id.tvHeaderName).equals("Ann Lee"));
        assertEquals(HomePagerAdapter.MY_PROFILE, pager.getCurrentItem());

        chooseDrawerItem(activity, R.id.navSettings);
        assertEquals(HomePagerAdapter.SETTINGS, pager.getCurrentItem());
        assertEquals("Settings", activity.getTitle().toString());

        chooseDrawerItem(activity, R.id.navMyDates);
        // My dates is not a pager page: the pager is hidden and the fragment is placed in the
        // container.
        assertEquals(View.GONE, pager.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flHomeContainer) instanceof MyDatesFragment);

        chooseDrawerItem(activity, R.id.navDates);
        HomeFragment dates = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flHomeContainer);
        // The date screens' message item asks the host for the messages page.
        chooseMenuItem(activity, R.id.menuRightItem);
        // Going to messages removes the dates fragment and shows the pager again on the messages
        // page.
        waitUntil(() -> !dates.isAdded());
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(HomePagerAdapter.MESSAGE, pager.getCurrentItem());
    }
}
