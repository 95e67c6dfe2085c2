package com.belneza.datingapp.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belneza.datingapp.R;
import com.belneza.datingapp.models.pojo.payment_cards.PaymentCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter implementation for the recycler view.
 */
public class PaymentAllCardsAdapter extends RecyclerView.Adapter<PaymentAllCardsAdapter.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater layoutInflater;
    /**
     * Owned by the adapter: addCards replaces its contents, and it is never shared with the
     * caller.
     */
    private List<PaymentCard> mPaymentCardList;
    private final OnPaymentCardClickListener listener;
    /**
     * Index of the current default card; when no card is marked default it is the first card,
     * whose flag is then already clear.
     */
    private int defaultCardPosition;

    public PaymentAllCardsAdapter(Context context, OnPaymentCardClickListener listener) {
        this.mContext = context;
        this.listener = listener;
        this.mPaymentCardList = new ArrayList<>();
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = layoutInflater.inflate(R.layout.item_payment_card, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PaymentCard paymentCard = mPaymentCardList.get(position);
        // Only the default card gets the check icon, placed at the end of the text.
        Drawable doneIcon = paymentCard.isDefaultCard() ? ContextCompat.getDrawable(mContext, R.drawable.ic_check_circle_24dp) : null;
        Drawable paymentIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_payment_active);
        String cardDetails = String.format("%s | %s", paymentCard.getType(), paymentCard.getCardNumber());
        holder.tvPaymentCardDetails.setText(cardDetails);
        holder.tvPaymentCardDetails.setCompoundDrawablesWithIntrinsicBounds(paymentIcon, null, doneIcon, null);
    }

    /**
     * Replace the payment cards with the given list
     *
     * @param cardList
     */
    public void addCards(List<PaymentCard> cardList) {
        mPaymentCardList.clear();
        this.mPaymentCardList.addAll(cardList);
        notifyDataSetChanged();
        // The default position is recomputed after every replacement, because old indices no
        // longer hold.
        updateDefaultCardPosition();
    }

    /**
     * Update Default card position
     */
    private void updateDefaultCardPosition() {
        defaultCardPosition = 0;
        int cardSize = mPaymentCardList.size();
        for (int i = 0; i < cardSize; i++) {
            if (mPaymentCardList.get(i).isDefaultCard()) {
                defaultCardPosition = i;
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mPaymentCardList.size();
    }

    /**
     * Set Default card from position
     *
     * @param position
     */
    public void setDefaultCard(int position) {
        // The old default is cleared through the cached index, which updateDefaultCardPosition
        // keeps valid for the current list.
        mPaymentCardList.get(defaultCardPosition).setDefault(false);
        mPaymentCardList.get(position).setDefault(true);
        notifyItemChanged(defaultCardPosition);
        notifyItemChanged(position);
        // The index is updated after both notify calls, since the first call needs the old value.
        defaultCardPosition = position;
    }

    /**
     * Remove Card from payment cards
     *
     * @param position
     */
    public void deleteCard(int position) {
        // After removal, later rows shift down by one, so updateDefaultCardPosition finds the
        // index again.
        mPaymentCardList.remove(position);
        notifyItemRemoved(position);
        updateDefaultCardPosition();
    }


    public interface OnPaymentCardClickListener {

        void onPaymentCardClicked(PaymentCard paymentCard, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvPaymentCardDetails;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvPaymentCardDetails = itemView.findViewById(R.id.tvPaymentCardDetails);
        }

        @Override
        public void onClick(View view) {
            // This can be NO_POSITION (-1) while a removal is animating; such a tap is ignored.
            final int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }

            PaymentCard paymentCard = mPaymentCardList.get(adapterPosition);

            // The listener is called only for a non-default card when there is more than one card;
            // tapping the default card does nothing.
            if (getItemCount() > 1 && !paymentCard.isDefaultCard()) {
                listener.onPaymentCardClicked(mPaymentCardList.get(adapterPosition), adapterPosition);
            }
        }
    }
}
