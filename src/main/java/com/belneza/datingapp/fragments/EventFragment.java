/*
 * Builds the events screen once its view exists. onViewCreated finds the tab strip and the pager,
 * and setAdapter gives the pager a TabViewPaggerAdapter over three child fragments and their
 * titles, then links the tabs to the pager. The options menu reuses home_activity_menu, with its
 * right item turned into a create-event action that starts CreateEventActivity.
 */
package com.belneza.datingapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.CreateEventActivity;
import com.belneza.datingapp.adapters.TabViewPaggerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page of the events: three tabs, events to explore, the user's own events and the events
 * the user was matched to. The toolbar's right item opens CreateEventActivity.
 */
public class EventFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        // Runs on every view creation, so a fresh adapter with new fragment instances is made each
        // time the view is rebuilt.
        setAdapter();
    }

    private void setAdapter() {
        // The order of the fragments must match the order of the titles.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new ExploreFragment());
        fragmentList.add(new MyEventFragment());
        fragmentList.add(new MyMatchFragment());
        List<String> listTitles = new ArrayList<>();
        listTitles.add(getString(R.string.label_explore));
        listTitles.add(getString(R.string.label_my_events));
        listTitles.add(getString(R.string.label_my_matches));
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new TabViewPaggerAdapter(getChildFragmentManager(), fragmentList, listTitles));
        // Builds one tab per page from the adapter's titles and keeps the selected tab and page in
        // step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_activity_menu, menu);
        // Assumes home_activity_menu defines menuRightItem; without it, item is null and the next
        // line throws.
        MenuItem item = menu.findItem(R.id.menuRightItem);
        // The shared menu is reused, with its right-hand item changed to the create-event action.
        item.setIcon(R.drawable.ic_edit);
        item.setTitle(R.string.toolbar_menu_create_event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item falls through to the default handling.
        if (item.getItemId() == R.id.menuRightItem) {
            startActivity(new Intent(getActivity(), CreateEventActivity.class));
            // Must follow startActivity to replace the default transition: the new screen enters
            // from the right while this one leaves to the left.
            getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
