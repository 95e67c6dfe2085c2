/*
 * Builds the drawer, toolbar and pager once in onCreate, selects the profile page, then lets a
 * notification type override that choice. Two selection paths share the screen: the int overload
 * shows a pager page and removes any date screen, while the MenuItem overload either swaps the
 * pager for a date fragment in flHomeContainer or maps the item to its page index. Only one of
 * vpHome and flHomeContainer is visible at a time, and the hidden pager page's options menu is
 * switched off. Fragments refresh the drawer header through onNavigationHeaderUpdated.
 */
package com.belneza.datingapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belneza.datingapp.R;
import com.belneza.datingapp.adapters.HomePagerAdapter;
import com.belneza.datingapp.fragments.HomeFragment;
import com.belneza.datingapp.fragments.MyDatesFragment;
import com.belneza.datingapp.interfaces.OnNavigationHeaderUpdateListener;
import com.belneza.datingapp.interfaces.OnNavigationItemSelectedListener;
import com.belneza.datingapp.models.pojo.Notification;
import com.belneza.datingapp.models.pojo.ProfilePicPojo;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.NotificationConstants;

/**
 * The screen every sign-in ends on. The navigation drawer opens HomePagerAdapter's pages (its
 * item order is the pager's) and the date screens, which replace the pager while shown. A
 * notification handed on by SignInActivity opens the screen it is about.
 */
public class HomeActivity extends LocationActivity implements OnNavigationItemSelectedListener,
        OnNavigationHeaderUpdateListener, NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ViewPager vpHome;
    private View flHomeContainer;
    private HomePagerAdapter homePagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // initialize must run first: openNotification uses the drawer, pager and adapter it sets
        // up.
        initialize();
        openNotification(getIntent().getIntExtra(NotificationConstants.EXTRA_NOTIFICATION_TYPE, NotificationConstants.TYPE_DEFAULT));
    }

    private void initialize() {
        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigationView);
        vpHome = findViewById(R.id.vpHome);
        flHomeContainer = findViewById(R.id.flHomeContainer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        vpHome.setAdapter(homePagerAdapter);
        // Keeping as many offscreen pages as there are pages holds every page's fragment alive, so
        // drawer jumps between pages don't recreate them.
        vpHome.setOffscreenPageLimit(homePagerAdapter.getCount());
        navigationView.setNavigationItemSelectedListener(this);
        // The profile page is the default; openNotification below may then select another page or
        // a date screen.
        onNavigationItemSelected(HomePagerAdapter.MY_PROFILE);
    }

    /**
     * Chats open their conversation over the messages page; the others open the page or date
     * screen they concern.
     */
    private void openNotification(int type) {
        switch (type) {
            case NotificationConstants.TYPE_TEXT_MESSAGE:
            case NotificationConstants.TYPE_IMAGE_MESSAGE:
                onNavigationItemSelected(HomePagerAdapter.MESSAGE);
                // The messages page is selected first so that leaving the chat returns to it; the
                // parcelled notification is handed on unchanged to the chat screen.
                Notification notification = getIntent().getParcelableExtra(NotificationConstants.EXTRA_NOTIFICATION);
                startActivity(new Intent(this, UserChatActivity.class).putExtra(NotificationConstants.EXTRA_NOTIFICATION, notification));
                break;
            case NotificationConstants.TYPE_EVENT_LIKED:
            case NotificationConstants.TYPE_EVENT_ACCEPTED:
            case NotificationConstants.TYPE_EVENT_REMINDER:
                onNavigationItemSelected(HomePagerAdapter.EVENT);
                break;
            case NotificationConstants.TYPE_PAYMENT_DONE:
                onNavigationItemSelected(HomePagerAdapter.PAYMENT_HISTORY);
                break;
            case NotificationConstants.TYPE_DATE_REJECTED:
            case NotificationConstants.TYPE_DATE_CANCELED:
            case NotificationConstants.TYPE_DATE_SCHEDULED:
                // Goes through the MenuItem overload, because the date screens are not pager pages
                // and must replace the pager.
                onNavigationItemSelected(navigationView.getMenu().findItem(R.id.navMyDates));
                break;
        }
    }

    /**
     * Shows the pager page at index (a HomePagerAdapter position).
     */
    @Override
    public void onNavigationItemSelected(int index) {
        // A date screen left in the container is removed so it does not stay attached while the
        // pager is shown.
        Fragment dateScreen = getSupportFragmentManager().findFragmentById(R.id.flHomeContainer);
        if (dateScreen != null) {
            getSupportFragmentManager().beginTransaction().remove(dateScreen).commit();
        }
        flHomeContainer.setVisibility(View.GONE);
        vpHome.setVisibility(View.VISIBLE);
        vpHome.setCurrentItem(index, false);
        // Undoes the setMenuVisibility(false) done when a date screen hid the pager.
        homePagerAdapter.getItem(index).setMenuVisibility(true);
        // Takes the drawer item at the same index, so the drawer's first items must match the
        // pager's page order.
        MenuItem item = navigationView.getMenu().getItem(index);
        item.setChecked(true);
        setTitle(item.getTitle());
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        if (item.getItemId() == R.id.navDates || item.getItemId() == R.id.navMyDates) {
            // The current page stays attached behind the date screen, so its options menu is
            // switched off to keep it out of the toolbar.
            homePagerAdapter.getItem(vpHome.getCurrentItem()).setMenuVisibility(false);
            vpHome.setVisibility(View.GONE);
            flHomeContainer.setVisibility(View.VISIBLE);
            GeneralMethods.replaceFragmentNoBackNoAnim(getSupportFragmentManager(),
                    item.getItemId() == R.id.navDates ? new HomeFragment() : new MyDatesFragment(), R.id.flHomeContainer, null);
            item.setChecked(true);
            setTitle(item.getTitle());
        } else {
            onNavigationItemSelected(indexOf(item));
        }
        // Returning true keeps the tapped item shown as selected.
        return true;
    }

    /**
     * The position of a drawer item, which is its page's position for the pager's items.
     */
    private int indexOf(MenuItem item) {
        // Matches by identity, so item must belong to this drawer menu; an item not found would
        // walk past the last index and getItem would throw.
        int index = 0;
        while (navigationView.getMenu().getItem(index) != item) {
            index++;
        }
        return index;
    }

    @Override
    public void onNavigationHeaderUpdated(String userName, ProfilePicPojo userImage) {
        // The drawer has one header, at index 0.
        View header = navigationView.getHeaderView(0);
        ((TextView) header.findViewById(R.id.tvHeaderName)).setText(userName);
        // Only the thumbnail is loaded; userImage must not be null.
        GeneralMethods.setImage(this, userImage.thumbnail, (ImageView) header.findViewById(R.id.ivHeaderImage), R.drawable.img_placeholder, 2);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
