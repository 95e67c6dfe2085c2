/*
 * Backs a ViewPager whose pages each show one card-type icon, taken as a drawable resource id from
 * the list given to the constructor. instantiateItem inflates and attaches a page and returns the
 * page view itself as its key. isViewFromObject matches that key by identity, and destroyItem
 * detaches it.
 */
package com.belneza.datingapp.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belneza.datingapp.R;

import java.util.List;

public class PaymentCardTypeAdapter extends PagerAdapter {

    private final List<Integer> mCardTypeList;
    private final LayoutInflater layoutInflater;

    public PaymentCardTypeAdapter(Context context, List<Integer> cardTypeList) {
        this.mCardTypeList = cardTypeList;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return mCardTypeList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = layoutInflater.inflate(R.layout.item_payment_card_type, container, false);
        ImageView imageView = itemView.findViewById(R.id.ivPaymentTypeIcon);
        imageView.setImageResource(mCardTypeList.get(position));
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the root of item_payment_card_type to be a FrameLayout; any other root
        // throws ClassCastException here.
        container.removeView((FrameLayout) object);
    }
}
