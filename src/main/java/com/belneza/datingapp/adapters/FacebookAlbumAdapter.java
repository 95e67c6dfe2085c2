/*
 * Shows Facebook albums as rows of a cover image plus a name. The list starts empty and grows as
 * addAlbums appends FacebookAlbumItem entries, and a tap hands the chosen album to
 * OnAlbumClickListener. The adapter owns its list and builds its own Glide RequestManager from the
 * Context it is given.
 */
package com.belneza.datingapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.belneza.datingapp.R;
import com.belneza.datingapp.models.pojo.facebook.FacebookAlbumItem;

import java.util.ArrayList;
import java.util.List;

public class FacebookAlbumAdapter extends RecyclerView.Adapter<FacebookAlbumAdapter.ViewHolder> {

    /**
     * Owned by the adapter; only addAlbums adds to it, and nothing removes from it.
     */
    private final List<FacebookAlbumItem> albumList;
    private final LayoutInflater inflater;
    private final RequestManager glide;
    private final OnAlbumClickListener listener;

    public FacebookAlbumAdapter(Context context, OnAlbumClickListener listener) {
        inflater = LayoutInflater.from(context);
        albumList = new ArrayList<>();
        glide = Glide.with(context);
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_facebook_album, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FacebookAlbumItem albumItem = albumList.get(position);
        // The cover is center-cropped into the row's image view, and the album name is set beside
        // it from the same item.
        glide.load(albumItem.getImageUrl()).centerCrop().into(holder.ivAlbumImage);
        holder.tvAlbumName.setText(albumItem.getName());
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    /**
     * Appends after the existing albums and redraws every row, so repeated calls accumulate and
     * duplicates in the input are kept.
     */
    public void addAlbums(List<FacebookAlbumItem> albums) {
        albumList.addAll(albums);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivAlbumImage;
        private TextView tvAlbumName;

        public ViewHolder(View itemView) {
            super(itemView);

            ivAlbumImage = (ImageView) itemView.findViewById(R.id.ivAlbumPhoto);
            tvAlbumName = (TextView) itemView.findViewById(R.id.tvAlbumName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap while a layout is pending gives NO_POSITION (-1) and is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The album is read from the list at click time, so the listener receives the item
            // currently shown in that row.
            listener.onAlbumClicked(albumList.get(getAdapterPosition()));
        }
    }

    /**
     * Implemented by the host to receive the tapped album.
     */
    public interface OnAlbumClickListener {
        void onAlbumClicked(FacebookAlbumItem albumItem);
    }
}
