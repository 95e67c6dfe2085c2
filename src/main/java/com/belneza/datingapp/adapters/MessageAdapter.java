/*
 * Lists conversations, one row per MessagesData, with the sender's thumbnail and name, the last
 * message or an image label, and an unread badge. mMessageList is the caller's list and is what
 * the rows show; mMessageListCopy is a snapshot taken by updateMessageListCopy and is the only
 * source filterMessage rebuilds from, so the snapshot must be taken after the list is loaded and
 * before any filtering. handleNewMessage updates one existing row in place when a message arrives.
 * Tapping a row posts a sticky UserChatFragmentEvent and then opens UserChatActivity.
 */
package com.belneza.datingapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.UserChatActivity;
import com.belneza.datingapp.models.events.UserChatFragmentEvent;
import com.belneza.datingapp.models.pojo.MessagesData;
import com.joooonho.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * filterMessage clears and refills mMessageList in place, so the caller's list changes too;
     * the copy holds the full set between filters.
     */
    private List<MessagesData> mMessageList, mMessageListCopy;
    private final LayoutInflater layoutInflater;
    private final RequestManager glide;

    public MessageAdapter(Context context, List<MessagesData> messageList, RequestManager glide) {
        this.mContext = context;
        this.mMessageList = messageList;
        this.mMessageListCopy = new ArrayList<>();
        this.glide = glide;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessagesData data = mMessageList.get(position);
        // The thumbnail URL is used for rows; a missing sender or imageURL throws here.
        glide.load(data.getSender().imageURL.thumbnail).centerCrop().crossFade().into(holder.ivUserImage);
        holder.tvName.setText(data.getSender().name);
        // Type "1" marks an image message, which shows a label and an image icon instead of text.
        // Both branches set the compound drawable, so a recycled row never keeps the icon from an
        // earlier image row.
        if (data.type.equals(String.valueOf(1))) {
            holder.tvMessage.setText(R.string.label_image);
            holder.tvMessage.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_image_gray_16dp, 0, 0, 0);
        } else {
            holder.tvMessage.setText(data.message);
            holder.tvMessage.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The badge shows only for counts above zero and is hidden otherwise.
        if (data.getUnreadCount() > 0) {
            holder.tvMessageCount.setText(String.valueOf(data.getUnreadCount()));
            holder.tvMessageCount.setVisibility(View.VISIBLE);
        } else {
            holder.tvMessageCount.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    public void filterMessage(String charText) {
        // The shown list is emptied first and rebuilt from the snapshot: an empty query restores
        // every row, and any other query keeps rows whose sender name contains it, ignoring case.
        // For example, "an" keeps senders named "Anna" and "Dan". Rows in mMessageList that were
        // never copied into the snapshot are lost here.
        mMessageList.clear();
        if (charText.isEmpty()) {
            mMessageList.addAll(mMessageListCopy);
        } else {
            charText = charText.toLowerCase();
            for (MessagesData data : mMessageListCopy) {
                if (data.getSender().name.toLowerCase().contains(charText)) {
                    mMessageList.add(data);
                }
            }
        }
        // The whole list may change, so every row is rebound.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName, tvMessage, tvMessageCount;
        private SelectableRoundedImageView ivUserImage;

        public ViewHolder(View v) {
            super(v);
            ivUserImage = (SelectableRoundedImageView) v.findViewById(R.id.ivUserImage);
            tvName = (TextView) v.findViewById(R.id.tvName);
            tvMessage = (TextView) v.findViewById(R.id.tvMessage);
            tvMessageCount = (TextView) v.findViewById(R.id.tvMessageCount);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap while the list is filtered or changed has no position (-1) and is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The event is sticky so that UserChatActivity, started just after, can still receive
            // it once it subscribes. It carries the sender's name, the sender's id, the row's
            // userId and the sender's blocked flag.
            EventBus.getDefault().postSticky(new UserChatFragmentEvent(mMessageList.get(getAdapterPosition()).
                    getSender().name,
                    mMessageList.get(getAdapterPosition()).getSender()._id,
                    mMessageList.get(getAdapterPosition()).userId,
                    mMessageList.get(getAdapterPosition()).getSender().isBlocked));
            mContext.startActivity(new Intent(mContext, UserChatActivity.class));
        }
    }

    /**
     * Replaces the snapshot with the current rows; called while a filter is active, the snapshot
     * would hold only the filtered rows.
     */
    public void updateMessageListCopy() {
        mMessageListCopy.clear();
        mMessageListCopy.addAll(mMessageList);
    }

    /**
     * Finds the first row whose sender id equals userFromId and whose userId equals userToId, sets
     * its message and type (an int type of 1 becomes "1", the image case), adds one to its unread
     * count and rebinds just that row. With no match nothing changes and no row is added. Because
     * the snapshot holds the same objects, the update also survives a later filter.
     */
    public void handleNewMessage(String userFromId, String userToId, String message, int type) {
        for (int i = 0, size = mMessageList.size(); i < size; i++) {
            if (mMessageList.get(i).getSender()._id.equals(userFromId) && mMessageList.get(i).userId.equals(userToId)) {
                mMessageList.get(i).message = message;
                mMessageList.get(i).type = String.valueOf(type);
                mMessageList.get(i).setUnreadCount(mMessageList.get(i).getUnreadCount() + 1);
                notifyItemChanged(i);
                break;
            }
        }
    }
}
