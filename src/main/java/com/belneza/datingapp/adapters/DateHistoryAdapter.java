/*
 * Shows a read-only list of past dates in a RecyclerView: each DateDetail in the supplied list
 * fills one inflated item_date_history row, and the ViewHolder caches the row's six TextViews so
 * that binding only sets text. The list is held by reference, so the caller must notify the
 * adapter after changing it.
 */
package com.belneza.datingapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belneza.datingapp.R;
import com.belneza.datingapp.models.pojo.date_history.DateDetail;

import java.util.List;

public class DateHistoryAdapter extends RecyclerView.Adapter<DateHistoryAdapter.ViewHolder> {

    /**
     * This is the same list object the caller passed in, and getItemCount reads its size on every
     * call.
     */
    private List<DateDetail> mDateHistoryList;
    private final LayoutInflater layoutInflater;

    public DateHistoryAdapter(Context context, List<DateDetail> dateHistory) {
        mDateHistoryList = dateHistory;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_date_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            // If the entry at this position is null, the first field access throws. The exception
            // is printed, and the row keeps whatever text a recycled holder last showed.
            holder.tvStatus.setText(mDateHistoryList.get(position).dateStatus);
            // String.valueOf turns the price value into text; if it were an int passed straight to
            // setText, it would be looked up as a string resource id instead.
            holder.tvNegotiatedPrice.setText(String.valueOf(mDateHistoryList.get(position).negotiatedPrice));
            holder.tvDate.setText(mDateHistoryList.get(position).scheduleDate);
            holder.tvEvent.setText(mDateHistoryList.get(position).event);
            holder.tvDuration.setText(String.valueOf(mDateHistoryList.get(position).hours));
            holder.tvLocation.setText(mDateHistoryList.get(position).location);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mDateHistoryList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvStatus;
        private TextView tvNegotiatedPrice;
        private TextView tvDate;
        private TextView tvEvent;
        private TextView tvDuration;
        private TextView tvLocation;

        /**
         * Looks up the six TextViews once per inflated row, so onBindViewHolder avoids calling
         * findViewById on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvNegotiatedPrice = (TextView) itemView.findViewById(R.id.tvNegotiatedPrice);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvEvent = (TextView) itemView.findViewById(R.id.tvEvent);
            tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
            tvLocation = (TextView) itemView.findViewById(R.id.tvLocation);
        }
    }
}
