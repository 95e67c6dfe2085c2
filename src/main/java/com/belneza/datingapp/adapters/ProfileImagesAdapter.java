/*
 * Backs a ViewPager of profile photos built from ProfilePicPojo entries that addProfileImages
 * appends. Each page is loaded with the caller's Glide RequestManager, and a tap passes the page's
 * original URL to the listener. Each page view serves as its own key for isViewFromObject and
 * destroyItem.
 */
package com.belneza.datingapp.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belneza.datingapp.R;
import com.belneza.datingapp.models.pojo.ProfilePicPojo;

import java.util.ArrayList;
import java.util.List;

public class ProfileImagesAdapter extends PagerAdapter {

    private final RequestManager glide;
    private final ProfileImagesAdapterListener adapterListener;
    private final LayoutInflater layoutInflater;
    private List<ProfilePicPojo> mImages;

    public ProfileImagesAdapter(Context context, ProfileImagesAdapterListener listener, RequestManager glide) {
        this.adapterListener = listener;
        this.glide = glide;
        layoutInflater = LayoutInflater.from(context);
        mImages = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = layoutInflater.inflate(R.layout.item_my_profile_image, container, false);

        final ImageView imageView = itemView.findViewById(R.id.ivUserImage);
        Glide.clear(imageView);

        // The thumbnail request loads the same original URL with the same disk cache and crop, and
        // is handed to the main request below through thumbnail().
        DrawableRequestBuilder<String> thumbnailBuilder = glide.load(mImages.get(position).original).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop();

        // DiskCacheStrategy.SOURCE keeps the downloaded source data on disk, so the image can be
        // decoded again later without a new download.
        glide.load(mImages.get(position).original)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .thumbnail(thumbnailBuilder)
                .into(imageView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the list at tap time, using the position fixed when the page was created.
                adapterListener.onImageClicked(mImages.get(position).original);
            }
        });

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Appends instead of replacing, so passing the same images twice shows them twice. Because
     * getItemPosition is not overridden, notifyDataSetChanged keeps the pages already built and
     * only changes the count.
     */
    public void addProfileImages(List<ProfilePicPojo> images) {
        mImages.addAll(images);
        notifyDataSetChanged();
    }

    public interface ProfileImagesAdapterListener {
        void onImageClicked(String imageUrl);
    }
}
