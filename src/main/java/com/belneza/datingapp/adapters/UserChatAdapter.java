/*
 * Feeds a RecyclerView with chat rows built from a shared list of ChatData. getItemViewType turns
 * each row's data type and sender into one of five row kinds, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder hands the holder to a configure method that
 * fills text, image, time or date from the same list position. A row whose sender equals the
 * current user id gets the right-hand layout, and any other sender gets the left-hand one. When
 * the hosting Context implements OnImageClickListener, it also receives image taps. After a send
 * succeeds, messageSentSuccessfully marks the matching row sent and redraws only that row.
 */
package com.belneza.datingapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belneza.datingapp.R;
import com.belneza.datingapp.models.pojo.user_chat.ChatData;
import com.belneza.datingapp.utils.DateTimeUtils;

import java.util.List;

// 5 types: left text message, right text message, left image attachment, right image attachment, chat date time
public class UserChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final RequestManager glide;
    /**
     * Value of ChatData.type that marks a date row. It belongs to a different number space from
     * the view-type constants below, so its equality with TEXT_MESSAGE_RIGHT has no meaning.
     */
    public static final int TYPE_DATE = 2;
    /**
     * View-type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder. They must stay distinct from each other and from -1.
     */
    private static final int TEXT_MESSAGE_LEFT = 1;
    private static final int TEXT_MESSAGE_RIGHT = 2;
    private static final int ATTACHMENT_IMAGE_LEFT = 3;
    private static final int ATTACHMENT_IMAGE_RIGHT = 4;
    private static final int CHAT_DATE = 5;

    private final String mMyUserId;
    private final LayoutInflater mInflater;
    /**
     * Kept by reference, not copied, so rows the caller adds or edits are seen here; the caller
     * must still notify the adapter.
     */
    private List<ChatData> mChatList;
    private OnImageClickListener mFullScreenImageCallback;

    public UserChatAdapter(Context context, List<ChatData> chatList,
                           String myUserId, RequestManager glide)
    {
        mChatList = chatList;
        mInflater = LayoutInflater.from(context);
        mMyUserId = myUserId;
        this.glide = glide;

        // for responding to image click
        try
        {
            // When the Context is not an OnImageClickListener, this cast throws. The exception is
            // only logged and the field stays null, so image taps then do nothing.
            mFullScreenImageCallback = (OnImageClickListener) context;
        }
        catch (ClassCastException exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // An unknown view type, including the -1 from getItemViewType, gets an empty date row.
        switch (viewType)
        {
            case TEXT_MESSAGE_LEFT:
                return new ViewHolderTextMessage(mInflater.inflate(R.layout.item_chat_text_message_left, parent, false));

            case TEXT_MESSAGE_RIGHT:
                return new ViewHolderTextMessage(mInflater.inflate(R.layout.item_chat_text_message_right, parent, false));

            case ATTACHMENT_IMAGE_LEFT:
                return new ViewHolderAttachmentImage(mInflater.inflate(R.layout.item_chat_attachment_image_left, parent, false));

            case ATTACHMENT_IMAGE_RIGHT:
                return new ViewHolderAttachmentImage(mInflater.inflate(R.layout.item_chat_attachment_image_right, parent, false));

            case CHAT_DATE:
            default:
                return new ViewHolderDate(mInflater.inflate(R.layout.item_chat_date, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Switching on the holder's own view type keeps each cast below in line with the holder
        // class made in onCreateViewHolder. A -1 holder matches no case and is left unbound.
        int viewType = holder.getItemViewType();

        switch (viewType)
        {
            case TEXT_MESSAGE_LEFT:
            case TEXT_MESSAGE_RIGHT:
                configureViewHolderTextMessage((ViewHolderTextMessage) holder, position);
                break;

            case ATTACHMENT_IMAGE_LEFT:
            case ATTACHMENT_IMAGE_RIGHT:
                configureViewHolderAttachmentImage((ViewHolderAttachmentImage) holder, position);
                break;

            case CHAT_DATE:
                configureViewHolderDate((ViewHolderDate) holder, position);
                break;
        }
    }

    private void configureViewHolderTextMessage(ViewHolderTextMessage holder, int position)
    {
        try
        {
            // For type 0 rows, the message field holds the text itself.
            holder.tvTextMessage.setText(mChatList.get(position).message);

            // findViewById returns null when a layout has no view with that id, so the sent marker
            // is set only on layouts that contain one.
            if (holder.ivMessageSent != null)
            {
                // INVISIBLE rather than GONE keeps the marker's space, so the row does not shift
                // when the message turns sent.
                holder.ivMessageSent.setVisibility(mChatList.get(position).isSent ? View.VISIBLE : View.INVISIBLE);
            }

            // The timestamp string is formatted to local hour and minute. A null or unparsable
            // value lands in the catch below.
            holder.tvMessageTime.setText(DateTimeUtils.epochToLocalHourMinute(mChatList.get(position).utcTimestamp));

        }
        catch (NullPointerException | NumberFormatException e)
        {
            e.printStackTrace();

            // This retry handles a timestamp written with a fraction. For example, "1500000000.75"
            // is cut to 1500000000 before formatting again. A null timestamp is not retried.
            if (mChatList.get(position).utcTimestamp != null)
            {
                long epochTimestamp = (long) Double.parseDouble(mChatList.get(position).utcTimestamp);
                holder.tvMessageTime.setText(DateTimeUtils.epochToLocalHourMinute(String.valueOf(epochTimestamp)));
            }
        }
    }

    private void configureViewHolderAttachmentImage(ViewHolderAttachmentImage holder, final int position)
    {
        try
        {
            // For image rows the message field holds the image source passed to Glide. SOURCE
            // caches the original data on disk, and centerCrop fills the view by trimming the
            // edges.
            glide.load(mChatList.get(position).message)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.ivChatAttachment);

            if (holder.ivMessageSent != null)
            {
                holder.ivMessageSent.setVisibility(mChatList.get(position).isSent ? View.VISIBLE : View.INVISIBLE);
            }

            holder.tvMessageTime.setText(DateTimeUtils.epochToLocalHourMinute(mChatList.get(position).utcTimestamp));

        }
        catch (NullPointerException | NumberFormatException e)
        {
            e.printStackTrace();

            // Same retry as for text rows: the value is cut toward zero to a whole number and then
            // formatted again.
            if (mChatList.get(position).utcTimestamp != null)
            {
                long epochTimestamp = (long) Double.parseDouble(mChatList.get(position).utcTimestamp);
                holder.tvMessageTime.setText(DateTimeUtils.epochToLocalHourMinute(String.valueOf(epochTimestamp)));
            }
        }
    }

    // date in chat
    private void configureViewHolderDate(ViewHolderDate holder, int position)
    {
        try
        {
            // Date rows show the date field exactly as stored, with no formatting.
            holder.tvDate.setText(mChatList.get(position).date);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // viewType 1 - left text message, viewType 2 right text message
        if (mChatList.get(position).type != null)
        {
            // type is boxed, so the null check above is needed before this switch unboxes it.
            switch (mChatList.get(position).type)
            {
                case 0:
                    // from must not be null for type 0 and 1 rows, because equals is called on it
                    // rather than on mMyUserId.
                    return mChatList.get(position).from.equals(mMyUserId) ? TEXT_MESSAGE_RIGHT : TEXT_MESSAGE_LEFT;

                case 1:
                    return mChatList.get(position).from.equals(mMyUserId) ? ATTACHMENT_IMAGE_RIGHT : ATTACHMENT_IMAGE_LEFT;

                case TYPE_DATE:
                    return CHAT_DATE;
            }
        }

        // A null type, or any type other than 0, 1 and TYPE_DATE, falls through to -1.
        return -1;
    }

    @Override
    public int getItemCount()
    {
        return mChatList.size();
    }

    public void messageSentSuccessfully(String utcTimeStamp)
    {
        // Searches from the last row backward and stops at the first row whose timestamp string
        // equals the given one. With rows stamped "100", "200", "200", a call with "200" marks
        // only index 2. notifyItemChanged then rebinds just that row so its sent marker shows.
        for (int i = mChatList.size() - 1; i >= 0; i--)
        {
            if (mChatList.get(i).utcTimestamp.equals(utcTimeStamp))
            {
                mChatList.get(i).isSent = true;
                notifyItemChanged(i);
                break;
            }
        }
    }

    private class ViewHolderTextMessage extends RecyclerView.ViewHolder
    {
        private TextView tvTextMessage, tvMessageTime;
        private ImageView ivMessageSent;

        ViewHolderTextMessage(View itemView)
        {
            super(itemView);

            tvTextMessage = (TextView) itemView.findViewById(R.id.tvTextMessage);
            tvMessageTime = (TextView) itemView.findViewById(R.id.tvMessageTime);
            ivMessageSent = (ImageView) itemView.findViewById(R.id.ivMessageSent);
        }
    }

    private class ViewHolderAttachmentImage extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private ImageView ivChatAttachment, ivMessageSent;
        private TextView tvMessageTime;

        ViewHolderAttachmentImage(View itemView)
        {
            super(itemView);

            ivChatAttachment = (ImageView) itemView.findViewById(R.id.ivChatAttachment);
            ivMessageSent = (ImageView) itemView.findViewById(R.id.ivMessageSent);
            tvMessageTime = (TextView) itemView.findViewById(R.id.tvMessageTime);

            // Only the attachment image is clickable. The listener is set once per holder and
            // reads the position at tap time, so a recycled holder still reports its current row.
            ivChatAttachment.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            if (view.getId() == R.id.ivChatAttachment)
            {
                if (mFullScreenImageCallback != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                {
                    // getAdapterPosition gives the current position, which may differ from the one
                    // used when binding if items moved. It is -1 while the item is being removed,
                    // and such a tap is ignored.
                    mFullScreenImageCallback.onImageClick(mChatList.get(getAdapterPosition()).message);
                }
            }
        }
    }
    private class ViewHolderDate extends RecyclerView.ViewHolder
    {

        private TextView tvDate;

        ViewHolderDate(View itemView)
        {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
        }
    }

    public interface OnImageClickListener
    {
        /**
         * Receives the message field of the tapped image row, the same value Glide loaded.
         */
        void onImageClick(String url);
    }
}
