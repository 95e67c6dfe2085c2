/*
 * Lists the user's matched events, each row showing the event's title and image, a bold "Earn $"
 * reward line, and the creator's name with the start date. Rows are inflated through
 * ItemMatchedBinding, and the click listener is set once per holder on the row container. A tap
 * opens EventDetailActivity with a "matchEvent" marker, the match's QR image URL and the event
 * object, then plays a slide-in transition.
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

import com.bumptech.glide.RequestManager;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.EventDetailActivity;
import com.belneza.datingapp.databinding.ItemMatchedBinding;
import com.belneza.datingapp.models.pojo.my_matched_event.DataMyMatch;

import java.util.ArrayList;
import java.util.List;

public class MyMatchAdapter extends RecyclerView.Adapter<MyMatchAdapter.ViewHolder> {
    private Activity context;
    /**
     * The empty list it starts with is always replaced by the constructor's argument.
     */
    private List<DataMyMatch> mList = new ArrayList<>();
    private final RequestManager glide;

    public MyMatchAdapter(Activity context, List<DataMyMatch> mList,
                          RequestManager glide) {
        this.context = context;
        this.mList = mList;
        this.glide = glide;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemMatchedBinding itemMatchedBinding = ItemMatchedBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        return new ViewHolder(itemMatchedBinding);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bold face is read from the bundled asset file on each bind and is applied only to
        // the reward line.
        Typeface boldFont = Typeface.createFromAsset(context.getAssets(), "ProximaNova-Bold.otf");

        if (!mList.isEmpty()) {
            holder.matchedBinding.tvTitle.setText(mList.get(position).eventId.name);
            if (mList.get(position).eventId.imageURL != null)
                glide.load(mList.get(position).eventId.imageURL.original).centerCrop().crossFade().into(holder.matchedBinding.ivImage);
            holder.matchedBinding.tvEarn.setTypeface(boldFont);
            // A reward of 20 shows as "Earn $20".
            holder.matchedBinding.tvEarn.setText("Earn $" + mList.get(position).eventId.reward);
            // The text is the creator's first and last names, " • ", then the start date as month
            // and day without the year; startTime holds epoch milliseconds parsed with
            // Long.parseLong.
            holder.matchedBinding.tvTime.setText(mList.get(position).eventId.createdBy.firstName + " " + mList.get(position).eventId.createdBy.lastName + " • " + DateUtils.formatDateTime(context, (Long.parseLong((mList.get(position).eventId.startTime).toString())), DateUtils.FORMAT_NO_YEAR));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemMatchedBinding matchedBinding;

        public ViewHolder(ItemMatchedBinding matchedBinding) {
            super(matchedBinding.getRoot());
            this.matchedBinding = matchedBinding;
            matchedBinding.rlRelative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // Besides NO_POSITION, a position past the end is ignored, which covers a list
                    // that shrank before the tap.
                    if (pos == RecyclerView.NO_POSITION || pos >= mList.size())
                        return;
                    // The extras carry the event object (eventId), not the match wrapper, plus the
                    // match's QR image URL under "qr_code_url".
                    context.startActivity(new Intent(context, EventDetailActivity.class).putExtra("matchEvent", "matchEvent").putExtra("qr_code_url", mList.get(pos).qrImageUrl).putExtra("eventDetails", mList.get(pos).eventId));
                    context.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                }
            });
        }
    }
}
