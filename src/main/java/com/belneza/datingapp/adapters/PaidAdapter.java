/*
 * Turns a list of payment records into rows showing the event's name and thumbnail, the paid
 * amount with a currency label, a success or pending status badge, and the event's date with start
 * and end times. The list reference comes from the caller and is kept rather than copied. The
 * adapter holds no other state, so each bind rebuilds the whole row from its record.
 */
package com.belneza.datingapp.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.belneza.datingapp.R;
import com.belneza.datingapp.databinding.ItemPaidBinding;
import com.belneza.datingapp.models.pojo.payment_history.PojoMade;
import com.belneza.datingapp.utils.GeneralMethods;

import java.util.ArrayList;
import java.util.List;

public class PaidAdapter extends RecyclerView.Adapter<PaidAdapter.ViewHolder> {

    private List<PojoMade> mList = new ArrayList<>();
    private Activity context;

    /**
     *
     * @param context context obj.
     * @param mList list of payments
     */
    public PaidAdapter(Activity context, List<PojoMade> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemPaidBinding paidBinding = ItemPaidBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(paidBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (!mList.isEmpty()) {
            holder.paidBinding.tvTitle.setText(mList.get(position).eventId.name);
            // The check is on original, but the image loaded is thumbnail; imageURL itself must
            // not be null. Without an image the view is cleared, so a recycled row shows no other
            // event's picture.
            if (mList.get(position).eventId.imageURL.original != null) {
                Glide.with(context)
                        .load(mList.get(position).eventId.imageURL.thumbnail)
                        .centerCrop()
                        .crossFade()
                        .into(holder.paidBinding.ivImage);
            } else {
                Glide.clear(holder.paidBinding.ivImage);
            }

            // Shows the currency label, a space, then the paid value as Java concatenation turns
            // it into text.
            holder.paidBinding.tvPrice.setText(context.getString(R.string.curreny)+ " " +mList.get(position).paid);

            // True shows the success text and badge, and false shows pending. Both branches set
            // text and background, so a recycled row keeps neither from its previous record.
            if (mList.get(position).amountPaid) {
                holder.paidBinding.tvStatus.setText(context.getString(R.string.success));
                holder.paidBinding.tvStatus.setBackground(context.getDrawable(R.drawable.drawable_text_success));
            } else {
                holder.paidBinding.tvStatus.setText(context.getString(R.string.pending));
                holder.paidBinding.tvStatus.setBackground(context.getDrawable(R.drawable.drawable_text_pending));
            }

            // startTime and endTime must be strings of epoch milliseconds, since Long.parseLong
            // throws NumberFormatException for anything else. FORMAT_NO_YEAR leaves the year out
            // of the day part.
            String date = DateUtils.formatDateTime(context, Long.parseLong(mList.get(position).eventId.startTime.toString()), DateUtils.FORMAT_NO_YEAR);
            // Appends a bullet and a space, then the start and end times, each formatted by
            // GeneralMethods.getDate with pattern h:mm a and joined by " - ".
            date = date + "\u2022 " + GeneralMethods.getDate(Long.parseLong(mList.get(position).eventId.startTime), "h:mm a") + " - " + GeneralMethods.getDate(Long.parseLong(mList.get(position).eventId.endTime), "h:mm a");
            holder.paidBinding.tvTime.setText(date);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ItemPaidBinding paidBinding;

        public ViewHolder(ItemPaidBinding binding) {
            super(binding.getRoot());
            this.paidBinding = binding;
        }
    }
}
