/*
 * Lists the user's own events, each row showing the name, image, a badge with the pending request
 * count, and the date and time range. Rows are inflated through ItemMyEventBinding, and each
 * ViewHolder sets one click listener on the row container when it is created. A tap opens
 * MyEventDetailAcitivty with the event, its dateMatched flag and a "myEvent" marker, and plays a
 * slide-in transition. The context is an Activity because overridePendingTransition needs one.
 */
package com.belneza.datingapp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.MyEventDetailAcitivty;
import com.belneza.datingapp.databinding.ItemMyEventBinding;
import com.belneza.datingapp.models.pojo.my_event_list.DataMyEvent;
import com.belneza.datingapp.utils.GeneralMethods;

import java.util.ArrayList;
import java.util.List;

public class MyEventAdapter extends RecyclerView.Adapter<MyEventAdapter.ViewHolder> {
    private Activity context;
    /**
     * The empty list it starts with is always replaced by the constructor's argument.
     */
    private List<DataMyEvent> mList = new ArrayList<>();
    private final RequestManager glide;

    public MyEventAdapter(Activity context, List<DataMyEvent> mList, RequestManager glide) {
        this.context = context;
        this.mList = mList;
        this.glide = glide;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemMyEventBinding itemMyEventBinding = ItemMyEventBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        return new ViewHolder(itemMyEventBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (!mList.isEmpty()) {
            holder.myEventBinding.tvTitle.setText(mList.get(position).name);
            // With no imageURL nothing is loaded.
            if (mList.get(position).imageURL != null)
                glide.load(mList.get(position).imageURL.original).centerCrop().crossFade().into(holder.myEventBinding.ivImage);

            // The badge appears only when the count is above zero and the date is not matched. For
            // example, 3 requests with dateMatched false shows "3", while any count with
            // dateMatched true hides the badge.
            if ((Integer.valueOf(mList.get(position).requestCount)) > 0 && !mList.get(position).dateMatched) {
                holder.myEventBinding.tvCount.setVisibility(View.VISIBLE);
                holder.myEventBinding.tvCount.setText(String.valueOf(mList.get(position).requestCount));
            } else
                holder.myEventBinding.tvCount.setVisibility(View.GONE);

            // Same layout as the other event rows: month and day without the year, "• ", then the
            // start and end times formatted with "h:mm a" and joined by " - "; both times are
            // epoch-millisecond strings parsed with Long.parseLong.
            holder.myEventBinding.tvTime.setText(DateUtils.formatDateTime(context, (Long.parseLong((mList.get(position).startTime).toString())), DateUtils.FORMAT_NO_YEAR) +
                    "• " + GeneralMethods.getDate(Long.parseLong(mList.get(position).startTime), "h:mm a") + " - " + GeneralMethods.getDate(Long.parseLong(mList.get(position).endTime), "h:mm a"));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemMyEventBinding myEventBinding;

        public ViewHolder(ItemMyEventBinding myEventBinding) {
            super(myEventBinding.getRoot());
            this.myEventBinding = myEventBinding;
            // Set once per holder, the listener reads the adapter position when tapped, so it
            // stays correct when the holder is rebound to another row.
            myEventBinding.rlRelative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // NO_POSITION means the row is no longer bound to a position, for example during
                    // removal, so the tap is ignored.
                    if (pos != RecyclerView.NO_POSITION) {
                        context.startActivity(new Intent(context, MyEventDetailAcitivty.class).putExtra("myEvent", "exploreEvent").putExtra("dateMatched", mList.get(pos).dateMatched).putExtra("eventDetails", mList.get(pos)));
                        // Called right after startActivity so the slide animation applies to this
                        // transition.
                        context.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                    }
                }
            });
        }
    }
}
