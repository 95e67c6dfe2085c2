/*
 * Supplies the seven home-screen pages to a ViewPager. The constructor builds every fragment up
 * front in a fixed order, and getItem returns them by index. The public constants are those
 * indexes, so MY_PROFILE through VERIFICATION must stay in the same order as the add calls.
 */
package com.belneza.datingapp.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belneza.datingapp.fragments.EventFragment;
import com.belneza.datingapp.fragments.MessageFragment;
import com.belneza.datingapp.fragments.MyProfileFragment;
import com.belneza.datingapp.fragments.PaymentCardsFragment;
import com.belneza.datingapp.fragments.PaymentHistoryFragment;
import com.belneza.datingapp.fragments.SettingsFragment;
import com.belneza.datingapp.fragments.VerificationFragment;

import java.util.ArrayList;

public class HomePagerAdapter extends FragmentPagerAdapter {

    public final static int MY_PROFILE = 0;
    public final static int EVENT = 1;
    public final static int MESSAGE = 2;
    public final static int PAYMENT = 3;
    public final static int PAYMENT_HISTORY = 4;
    public final static int SETTINGS = 5;
    public final static int VERIFICATION = 6;

    /**
     * Holds the instances from the constructor. FragmentPagerAdapter asks getItem only for pages
     * not already in the FragmentManager, so a restored pager can show fragments other than these.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public HomePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);

        fragments.add(new MyProfileFragment());
        fragments.add(new EventFragment());
        fragments.add(new MessageFragment());
        fragments.add(new PaymentCardsFragment());
        fragments.add(new PaymentHistoryFragment());
        fragments.add(new SettingsFragment());
        fragments.add(new VerificationFragment());
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
