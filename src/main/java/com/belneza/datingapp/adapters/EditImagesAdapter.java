/*
 * Drives a grid for editing profile photos, where the list's last entry is an "add photo" slot and
 * every earlier entry is a removable image. Users reorder by drag (onItemMove) and remove by swipe
 * (onItemDismiss) or by tapping the remove icon, which asks for confirmation first. All three edit
 * mImageList in place, and that is the caller's own list object. Tapping the add slot calls back
 * through AdapterCallback so the host can supply a new image. The row count comes from mItemCount
 * rather than from the list, so setCountChange or a removal must keep it in step.
 */
package com.belneza.datingapp.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belneza.datingapp.R;
import com.belneza.datingapp.models.pojo.ProfilePicPojo;
import com.belneza.datingapp.utils.item_touch_helper.ItemTouchHelperAdapter;
import com.belneza.datingapp.utils.item_touch_helper.ItemTouchHelperViewHolder;

import java.util.Collections;
import java.util.List;

public class EditImagesAdapter extends RecyclerView.Adapter<EditImagesAdapter.ViewHolder> implements ItemTouchHelperAdapter {

    private final AdapterCallback adapterCallback;
    private final Context mContext;
    private final RequestManager glide;
    private final int imageHeight;
    private final LayoutInflater layoutInflater;
    private List<ProfilePicPojo> mImageList;
    /**
     * Kept apart from mImageList.size(); it changes in setCountChange and after each removal.
     */
    private int mItemCount;

    public EditImagesAdapter(AdapterCallback adapterCallback, Context context, List<ProfilePicPojo> images, RequestManager requestManager) {
        this.adapterCallback = adapterCallback;
        mContext = context;
        mImageList = images;
        glide = requestManager;
        mItemCount = mImageList.size();
        layoutInflater = LayoutInflater.from(context);

        // Set the image height (On the basis of screen width)
        imageHeight = (int) ((mContext.getResources().getDisplayMetrics().widthPixels / 3) * 1.2);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_edit_profile_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Only the final list index is the add slot; for a five-entry list, positions 0 to 3 show
        // photos with a remove icon and position 4 shows the add icon.
        if (position != mImageList.size() - 1) {
            glide.load(mImageList.get(position).thumbnail)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .crossFade()
                    .into(holder.ivUserImage);

            holder.ivRemoveImage.setVisibility(View.VISIBLE);
            holder.ivAddImageIcon.setVisibility(View.INVISIBLE);

        } else {
            // Cancels any load left on a recycled view, so the add slot does not keep an old
            // photo.
            Glide.clear(holder.ivUserImage);
            holder.ivRemoveImage.setVisibility(View.GONE);
            holder.ivAddImageIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mItemCount;
    }

    /**
     * Lets the host set the row count directly and redraw all rows; it does not touch mImageList.
     */
    public void setCountChange(int itemCount) {
        mItemCount = itemCount;
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // A drag that starts at or lands on the add slot is swallowed: nothing moves, but true is
        // still returned.
        if (fromPosition == mImageList.size() - 1 || toPosition == mImageList.size() - 1) {
            return true;
        }

        // Moves one item by a run of adjacent swaps so the others shift by one. Dragging from 1 to
        // 3 swaps 1 with 2, then 2 with 3, leaving the dragged item at 3 and the former items 2
        // and 3 at 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mImageList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mImageList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // The add slot is not removed; rebinding brings the swiped slot back.
        if (position == mImageList.size() - 1) {
            notifyItemChanged(position);
            return;
        }
        // Removes the photo, syncs mItemCount to the new size and animates the row away.
        mImageList.remove(position);
        mItemCount = mImageList.size();
        notifyItemRemoved(position);
    }

    /**
     * Confirmation dialog
     */
    private void confirmRemoveImage(final int adapterPosition,
                                    final ImageView ivUserImage,
                                    final ImageView ivRemoveImage,
                                    final ImageView ivAddImageIcon) {

        // Removal happens only on the positive button; cancelling or dismissing the dialog leaves
        // the list untouched.
        new AlertDialog.Builder(mContext, R.style.AlertDialogWhiteBGTheme)
                .setPositiveButton(R.string.dialog_remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        // adapterPosition was captured when the remove icon was tapped, so the
                        // list entry at that index is the one removed.
                        mImageList.remove(adapterPosition);
                        mItemCount = mImageList.size();

                        try {
                            notifyItemRemoved(adapterPosition);
                            // For removals at position 1 or 2, the views of the tapped holder are
                            // also reset to the add-slot look straight away.
                            if (adapterPosition == 1 || adapterPosition == 2) {
                                Glide.clear(ivUserImage);
                                ivRemoveImage.setVisibility(View.GONE);
                                ivAddImageIcon.setVisibility(View.VISIBLE);
                            }

                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .setCancelable(true)
                .setMessage(R.string.dialog_confirm_remove)
                .show();
    }

    /**
     * Implemented by the host; it is called when the add slot's row is tapped.
     */
    public interface AdapterCallback {
        void onAddImageClicked();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchHelperViewHolder {

        private ImageView ivUserImage;
        private ImageView ivRemoveImage;
        private ImageView ivAddImageIcon;

        ViewHolder(View itemView) {
            super(itemView);

            ivUserImage = (ImageView) itemView.findViewById(R.id.ivUserImage);
            ivRemoveImage = (ImageView) itemView.findViewById(R.id.ivRemoveImage);
            ivAddImageIcon = (ImageView) itemView.findViewById(R.id.ivAddImageIcon);

            // LayoutParams for the ImageView
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
            // Gives every photo the same computed height, so grid rows line up whatever the image
            // size.
            ivUserImage.setLayoutParams(params);

            // OnClickListeners
            ivRemoveImage.setOnClickListener(this);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on photo rows do nothing here; only a tap on the add slot's row reaches
                    // the callback.
                    if (getAdapterPosition() == mImageList.size() - 1) {
                        adapterCallback.onAddImageClicked();
                    }
                }
            });
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivRemoveImage:
                    // getAdapterPosition() is NO_POSITION (-1) while a layout is pending; such a tap
                    // is ignored.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        confirmRemoveImage(getAdapterPosition(), ivUserImage, ivRemoveImage, ivAddImageIcon);
                    }
                    break;
            }
        }
    }
}
