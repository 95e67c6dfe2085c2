/*
 * Hosts two pages in a ViewPager tied to a TabLayout: the earnings list (MadeFragment) at index 0
 * and the spent list (PaidFragment) at index 1. Each time the view is created it builds new page
 * fragments, attaches an adapter with matching titles, links the tabs and opens the first page.
 * After that the horizontal margins of the tab views are narrowed.
 */
package com.belneza.datingapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belneza.datingapp.R;
import com.belneza.datingapp.adapters.TabViewPaggerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PaymentHistoryFragment extends Fragment implements TabLayout.OnTabSelectedListener {

  private TabLayout tabLayout;
  private ViewPager viewPager;
  private List<Fragment> fragmentList = new ArrayList<>();
  /**
   * Stays 0 in this class, so the first page, earnings, is the one opened.
   */
  private int navigateToItemPosition = 0;

  /**
   * Takes child 0 of the TabLayout as the strip that holds the tab views and sets both side
   * margins of each tab to marginOffset pixels. With 36, two neighbouring tabs end up 72 pixels
   * apart. If child 0 is not a ViewGroup, nothing changes.
   */
  public static void reduceMarginsInTabs(TabLayout tabLayout, int marginOffset) {

    View tabStrip = tabLayout.getChildAt(0);
    if (tabStrip instanceof ViewGroup) {
      ViewGroup tabStripGroup = (ViewGroup) tabStrip;
      for (int i = 0; i < tabStripGroup.getChildCount(); i++) {
        View tabView = tabStripGroup.getChildAt(i);
        if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
          ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).leftMargin = marginOffset;
          ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = marginOffset;
        }
      }
      // Margins changed on the layout params only take effect after a new layout pass.
      tabLayout.requestLayout();
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_payment_history, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initialize(view);
    addFragment();
    // Must run after setAdapter, since setupWithViewPager is what creates the tab views whose
    // margins are changed.
    reduceMarginsInTabs(tabLayout, 36);
  }

  private void initialize(View view) {
    viewPager = view.findViewById(R.id.viewPager);
    tabLayout = view.findViewById(R.id.tabLayout);
  }

  private void addFragment() {
    // The order here must match the order of the titles: index 0 is earnings and index 1 is
    // spending. A view made again (the page shown again) starts from an empty list.
    fragmentList.clear();
    fragmentList.add(new MadeFragment());
    fragmentList.add(new PaidFragment());
    setAdapter();
  }

  private void setAdapter() {
    List<String> listTitles = new ArrayList<>();
    listTitles.add("Earings");
    listTitles.add("Spent");
    // The child fragment manager is used because the pages are nested inside this fragment.
    TabViewPaggerAdapter tabViewPaggerAdapter = new TabViewPaggerAdapter(getChildFragmentManager(), fragmentList, listTitles);
    viewPager.setAdapter(tabViewPaggerAdapter);
    tabLayout.setupWithViewPager(viewPager);
    tabLayout.addOnTabSelectedListener(this);
    viewPager.setCurrentItem(navigateToItemPosition);
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    // Moves the pager to the tab the user selected.
    viewPager.setCurrentItem(tab.getPosition());
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {

  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {

  }
}
