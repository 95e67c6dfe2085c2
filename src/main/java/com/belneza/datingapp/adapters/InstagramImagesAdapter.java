/*
 * Shows Instagram image URLs as center-cropped thumbnails. The list starts empty, addImages
 * appends batches, and a tap passes the chosen URL to OnImageClickListener.
 */
package com.belneza.datingapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belneza.datingapp.R;

import java.util.ArrayList;
import java.util.List;

public class InstagramImagesAdapter extends RecyclerView.Adapter<InstagramImagesAdapter.ViewHolder> {

    private List<String> imageList;
    private final OnImageClickListener onImageClickListener;
    private final RequestManager glide;
    private final LayoutInflater layoutInflater;

    public InstagramImagesAdapter(Context context, OnImageClickListener imageClickListener, RequestManager requestManager) {
        onImageClickListener = imageClickListener;
        glide = requestManager;
        layoutInflater = LayoutInflater.from(context);
        imageList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_instagram_image_small, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each URL is loaded as given, and its source data is cached on disk.
        glide.load(imageList.get(position)).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    /**
     * Appends after the current items and animates only the new range.
     */
    public void addImages(List<String> imageUrlList) {
        imageList.addAll(imageUrlList);
        int itemCount = imageUrlList.size();
        // The first new index is the old size: with 10 images and 5 added, the list holds 15 and
        // the range starts at 15 - 5 = 10 for 5 items. An empty batch notifies a zero-length
        // range.
        notifyItemRangeInserted(imageList.size() - itemCount, itemCount);
    }

    public interface OnImageClickListener {
        void onImageClicked(String imageUrl);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivImage;

        public ViewHolder(View itemView) {
            super(itemView);

            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            ivImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivImage:
                    // Looks up the URL at tap time by adapter position, so it matches the row now
                    // shown.
                    onImageClickListener.onImageClicked(imageList.get(getAdapterPosition()));
                    break;
            }
        }
    }
}
