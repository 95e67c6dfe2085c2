/*
 * Shows a list of PojoMade payment records, one row per record, with the event's name and image,
 * the amount received after the currency label, and the event's date and time range. The list
 * given to the constructor is kept by reference, so rows follow whatever the caller puts in it.
 * Rows are inflated through ItemMadeBinding, and each ViewHolder only keeps that binding for
 * onBindViewHolder to fill.
 */
package com.belneza.datingapp.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.belneza.datingapp.R;
import com.belneza.datingapp.databinding.ItemMadeBinding;
import com.belneza.datingapp.models.pojo.payment_history.PojoMade;
import com.belneza.datingapp.utils.GeneralMethods;

import java.util.ArrayList;
import java.util.List;

public class MadeAdapter extends RecyclerView.Adapter<MadeAdapter.ViewHolder> {
    private Activity context;
    /**
     * The empty list it starts with is always replaced by the constructor's argument.
     */
    private List<PojoMade> mList = new ArrayList<>();


    public MadeAdapter(Activity context, List<PojoMade> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemMadeBinding itemMadeBinding = ItemMadeBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        return new MadeAdapter.ViewHolder(itemMadeBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (!mList.isEmpty()) {
            holder.madeBinding.tvTitle.setText(mList.get(position).eventId.name);
            // Image loading is skipped when there is no original URL; the view is cleared instead,
            // so a recycled row does not keep the previous row's image.
            if (mList.get(position).eventId.imageURL.original != null)
                Glide.with(context).load(mList.get(position).eventId.imageURL.original).centerCrop().crossFade().into(holder.madeBinding.ivImage);
            else
                Glide.clear(holder.madeBinding.ivImage);

            // The amount is the currency string, a space and the raw received value, so a received
            // value of 25 shows the currency label followed by " 25".
            holder.madeBinding.tvPrice.setText(context.getString(R.string.curreny) + " " + mList.get(position).received);

            // startTime and endTime are strings of epoch milliseconds parsed with Long.parseLong,
            // so a non-numeric value throws here. The text is the month and day (FORMAT_NO_YEAR,
            // no year), then "• " with no space before it, then the start and end times from
            // GeneralMethods.getDate with the "h:mm a" pattern, joined by " - ".
            holder.madeBinding.tvTime.setText(DateUtils.formatDateTime(context, (Long.parseLong((mList.get(position).eventId.startTime).toString())), DateUtils.FORMAT_NO_YEAR) +
                    "• " + GeneralMethods.getDate(Long.parseLong(mList.get(position).eventId.startTime),
                    "h:mm a") + " - " + GeneralMethods.getDate(Long.parseLong(mList.get(position).eventId.
                    endTime), "h:mm a"));
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ItemMadeBinding madeBinding;

        public ViewHolder(ItemMadeBinding madeBinding) {
            super(madeBinding.getRoot());
            this.madeBinding = madeBinding;

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
