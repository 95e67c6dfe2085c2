/*
 * Lists LookingForPlusOneData entries as rows showing a profile picture, a name and the last date
 * status. The list and the Glide RequestManager come from the caller, and the inflater is built
 * once from the context and reused for every row. Tapping a row opens DateDetailsActivity with
 * that entry under the "EXTRA_USER_DATA" extra.
 */
package com.belneza.datingapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.DateDetailsActivity;
import com.belneza.datingapp.models.pojo.LookingForPlusOneData;
import com.joooonho.SelectableRoundedImageView;

import java.util.List;

public class MyDatesAdapter extends RecyclerView.Adapter<MyDatesAdapter.ViewHolder> {

    private final Context mContext;
    private List<LookingForPlusOneData> mDateList;
    private final LayoutInflater layoutInflater;
    private final RequestManager glide;

    public MyDatesAdapter(Context mContext, List<LookingForPlusOneData> mDateList,
                          RequestManager glide) {
        this.mContext = mContext;
        this.mDateList = mDateList;
        this.glide = glide;
        // Built once so onCreateViewHolder does not look up an inflater for each new row.
        layoutInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_date, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Whether an image is loaded depends on the thumbnail URL being present; otherwise
        // Glide.clear empties the view so a recycled row does not show an earlier picture.
        if (mDateList.get(position).profilePicURL.thumbnail != null) {
            glide.load(mDateList.get(position).profilePicURL.original).
                    centerCrop().crossFade().
                    into(holder.ivUserImage);
        } else {
            Glide.clear(holder.ivUserImage);

        }
        // A null name clears whatever text the recycled row already had.
        if (mDateList.get(position).name != null) {
            holder.tvName.setText(mDateList.get(position).name);
        } else {
            holder.tvName.setText(null);
        }
        // A null status leaves the text empty, because setText(null) shows nothing.
        holder.tvMessage.setText(mDateList.get(position).lastDateStatus);
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName, tvMessage;
        private SelectableRoundedImageView ivUserImage;

        public ViewHolder(View v) {
            super(v);
            ivUserImage = (SelectableRoundedImageView) v.findViewById(R.id.ivUserImage);
            tvName = (TextView) v.findViewById(R.id.tvName);
            tvMessage = (TextView) v.findViewById(R.id.tvMessage);
            // The whole row view is the click target, and the holder itself handles the tap.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap while the row is removed or the list refreshes has no position (-1).
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The position is read again at tap time, so the entry matches the row even after
            // recycling or reordering.
            Intent intent = new Intent(mContext, DateDetailsActivity.class);
            intent.putExtra("EXTRA_USER_DATA", mDateList.get(getAdapterPosition()));
            mContext.startActivity(intent);
        }
    }
}
