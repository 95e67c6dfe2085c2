/*
 * Feeds home-screen profile cards from an ArrayAdapter: each LookingForPlusOneData becomes an
 * item_home_date_card view showing a photo, "name, age" and "gender, orientation". Views are
 * reused through the convertView and tag holder pattern, so every field bound here must be set or
 * cleared on each call, or a previous card's data would show. getItem and getCount read mDataList,
 * the same list handed to the superclass.
 */
package com.belneza.datingapp.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belneza.datingapp.R;
import com.belneza.datingapp.models.pojo.LookingForPlusOneData;
import com.belneza.datingapp.utils.GeneralMethods;

import java.util.List;

public class HomeDateCardAdapter extends ArrayAdapter<LookingForPlusOneData> {

    private List<LookingForPlusOneData> mDataList;
    private final LayoutInflater mInflater;
    private final RequestManager glide;

    public HomeDateCardAdapter(Context mContext, List<LookingForPlusOneData> dataList, RequestManager requestManager) {
        super(mContext, R.layout.item_home_date_card, dataList);
        mDataList = dataList;
        glide = requestManager;
        mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;

        // A fresh view is inflated only when the framework has none to recycle; the holder is
        // stored as the view's tag and fetched back on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_home_date_card, parent, false);

            holder.ivUserImage = (ImageView) convertView.findViewById(R.id.ivUserImage);
            holder.ivVerified = (ImageView) convertView.findViewById(R.id.ivVerified);
            holder.tvGender = (TextView) convertView.findViewById(R.id.tvGender);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvHourlyCharge = (TextView) convertView.findViewById(R.id.tvHourlyCharge);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // profilePicURL must be non-null here, while its thumbnail and original URLs may each be
        // null.
        String imageLink = mDataList.get(position).profilePicURL.thumbnail;
        String imageUrl = mDataList.get(position).profilePicURL.original;
        // Without both URLs nothing is loaded and a reused view is cleared, so it does not keep the
        // previous card's picture; the same goes for the name below when name or age is null.
        if(imageLink != null && imageUrl != null) {

            // The small thumbnail image shows first and is replaced by the original once it
            // arrives; both are cached in source form on disk.
            DrawableRequestBuilder<String> thumbnailRequest = glide.load(imageLink).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop();
            glide.load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().thumbnail(thumbnailRequest).into(holder.ivUserImage);
        } else {
            Glide.clear(holder.ivUserImage);
        }

        if (mDataList.get(position).name != null && mDataList.get(position).age != null) {
            // A name with an age of 27 gives "<name>, 27".
            holder.tvName.setText(String.format("%s, %s", mDataList.get(position).name, mDataList.get(position).age));
        } else {
            holder.tvName.setText(null);
        }

        // Both gender and orientation pass through GeneralMethods.capitalizeFirstAlphabet and are
        // joined by a comma and a space.
        holder.tvGender.setText(String.format("%s, %s",
                GeneralMethods.capitalizeFirstAlphabet(mDataList.get(position).gender),
                GeneralMethods.capitalizeFirstAlphabet(mDataList.get(position).sexualOrientation)));

        return convertView;
    }

    /**
     * Overridden so card lookups read the adapter's own reference to the list.
     */
    @Override
    public LookingForPlusOneData getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    class ViewHolder {
        private ImageView ivUserImage;
        private ImageView ivVerified;
        private TextView tvGender;
        private TextView tvName;
        private TextView tvHourlyCharge;
    }
}
