/*
 * Lists explore events in a RecyclerView using data binding. Each DataExploreEvent fills an
 * ItemExploreBinding card with a title, picture, address, reward and time range, and tapping a
 * card opens EventDetailActivity with that event. The Activity given to the constructor is used
 * for assets, date formatting, starting the detail screen and its slide transition.
 */
package com.belneza.datingapp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belneza.datingapp.activities.EventDetailActivity;
import com.belneza.datingapp.databinding.ItemExploreBinding;
import com.belneza.datingapp.models.pojo.explore_event.DataExploreEvent;
import com.belneza.datingapp.utils.GeneralMethods;

import java.util.ArrayList;
import java.util.List;

public class ExploreAdapter extends RecyclerView.Adapter<ExploreAdapter.ViewHolder> {

    private final RequestManager glide;
    /**
     * This empty ArrayList is replaced in the constructor by the caller's list, which the adapter
     * then reads directly.
     */
    private List<DataExploreEvent> mList = new ArrayList<>();
    private Activity context;

    public ExploreAdapter(Activity context, List<DataExploreEvent> mExploreList, RequestManager requestManager) {
        this.context = context;
        mList = mExploreList;
        glide = requestManager;
    }

    @Override
    public ExploreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExploreAdapter.ViewHolder(
                ItemExploreBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(final ExploreAdapter.ViewHolder holder, int position) {
        // Loads the bold font from assets on every bind, before the empty-list check.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "ProximaNova-Bold.otf");
        if (!mList.isEmpty()) {

            holder.exploreBinding.tvTitle.setText(mList.get(position).name);

            String imageLink = null;
            // With no imageURL no load starts: the image is cleared to the placeholder, so a
            // recycled holder does not show an earlier event's picture.
            if (null != mList.get(position).imageURL) {
                imageLink = mList.get(position).imageURL.thumbnail;
                // The listener hides the progress bar whether the load succeeds or fails;
                // returning false leaves Glide to set the image or error drawable itself.
                glide.load(imageLink).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        holder.exploreBinding.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.exploreBinding.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).centerCrop().crossFade().into(holder.exploreBinding.ivImage) ;
            } else {
                Glide.clear(holder.exploreBinding.ivImage);
                holder.exploreBinding.ivImage.setImageResource(com.belneza.datingapp.R.drawable.img_placeholder);
            }
            holder.exploreBinding.tvLocation.setText(mList.get(position).address);

            holder.exploreBinding.tvEarn.setTypeface(font);
            // Prefixes the reward with "Earn $", so a reward of 50 reads "Earn $50".
            holder.exploreBinding.tvEarn.setText("Earn $" + mList.get(position).reward);

            // Builds "<day and month>• <start> - <end>". startTime and endTime must hold
            // millisecond counts as decimal digits, because Long.parseLong throws
            // NumberFormatException otherwise. The day part comes from DateUtils with the year
            // left out, and both times go through GeneralMethods.getDate with the pattern "h:mm
            // a".
            holder.exploreBinding.tvTime.setText(DateUtils.formatDateTime(context, Long.parseLong(mList.get(position).startTime.toString()),
                    DateUtils.FORMAT_NO_YEAR)
                    + "\u2022 "
                    + GeneralMethods.getDate(Long.parseLong(mList.get(position).startTime), "h:mm a")
                    + " - "
                    + GeneralMethods.getDate(Long.parseLong(mList.get(position).endTime), "h:mm a"));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemExploreBinding exploreBinding;

        public ViewHolder(ItemExploreBinding binding) {
            super(binding.getRoot());
            exploreBinding = binding;

            exploreBinding.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int adapterPosition = getAdapterPosition();
                    // Skips taps while a layout is pending (NO_POSITION), and skips positions past
                    // the end of a list that has shrunk.
                    if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition < mList.size() ) {
                        // Sends a fixed "exploreEvent" string extra alongside the event object
                        // itself, which travels under "eventDetails".
                        context.startActivity(new Intent(context, EventDetailActivity.class)
                                .putExtra("exploreEvent", "exploreEvent")
                                .putExtra("eventDetails", mList.get(adapterPosition)));
                        // Slides the new screen in from the right while this one exits to the
                        // left.
                        context.overridePendingTransition(com.belneza.datingapp.R.anim.enter_from_right,
                                com.belneza.datingapp.R.anim.exit_to_left);
                    }
                }
            });
        }
    }
}
