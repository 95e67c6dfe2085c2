/*
 * Shows one event's match requests as rows, each with the requesting user's full name and profile
 * picture, and opens that user's profile when the row's tvView is tapped. The list, Glide request
 * manager and event id come from the caller, and the list reference is kept rather than copied, so
 * caller and adapter share it. A separate path asks for confirmation, then sends an accept or
 * reject call with the stored access token. Acceptance hands the result to the hosting
 * MyEventDetailAcitivty, while rejection removes the row.
 */
package com.belneza.datingapp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.MyEventDetailAcitivty;
import com.belneza.datingapp.activities.OtherUserProfileActivity;
import com.belneza.datingapp.databinding.ItemMyEventMatchBinding;
import com.belneza.datingapp.models.pojo.PojoSuccess;
import com.belneza.datingapp.models.pojo.my_event_list.DataMyMatchRequest;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyeventMatchAdapter extends RecyclerView.Adapter<MyeventMatchAdapter.ViewHolder> {

    private final RequestManager glide;
    private List<DataMyMatchRequest> mList = new ArrayList<>();
    /**
     * Used as a Context, and on the accept path it is cast to MyEventDetailAcitivty, so that path
     * needs the adapter to live inside that activity.
     */
    private Activity context;
    private ProgressDialog progressDialog;
    private String eventId;
    private String userId;

    /**
     * parameterized constructor
     *
     * @param context context obj.
     * @param mList   list of match requests
     */
    public MyeventMatchAdapter(Activity context, List<DataMyMatchRequest> mList, RequestManager glide, String eventId) {
        this.context = context;
        this.mList = mList;
        this.glide = glide;
        // Created once here and reused; requestMatchApi shows and dismisses it for every request.
        progressDialog = new ProgressDialog(context);
        this.eventId = eventId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemMyEventMatchBinding matchBinding = ItemMyEventMatchBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(matchBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (!mList.isEmpty()) {

            holder.matchBinding.tvTitle.setText(mList.get(position).userId.firstName + " " + mList.get(position).userId.lastName);

            // The picture is loaded only when one is set; otherwise the row is cleared to the
            // placeholder, so a recycled row does not keep another user's picture.
            if (mList.get(position).userId.profilePicURL != null) {
                GeneralMethods.setImage(context, mList.get(position).userId.profilePicURL.original,
                        holder.matchBinding.ivImage, R.drawable.img_placeholder, 2);
            } else {
                Glide.clear(holder.matchBinding.ivImage);
                holder.matchBinding.ivImage.setImageResource(R.drawable.img_placeholder);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ItemMyEventMatchBinding matchBinding;

        public ViewHolder(ItemMyEventMatchBinding binding) {
            super(binding.getRoot());
            this.matchBinding = binding;
            matchBinding.tvView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the profile of the user behind this match request
                    final int adapterPosition = getAdapterPosition();

                    // Stays null when the row has no adapter position, for example while it is
                    // being removed.
                    String match_id = null;


                    // Without a position the lookups are skipped, but the profile still opens with
                    // a null match id and whatever userId an earlier tap left in the field.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        userId = mList.get(adapterPosition).userId._id;

                        match_id = mList.get(adapterPosition)._id;
                    }


                    // The extras tell OtherUserProfileActivity it came from an event's match list:
                    // MY_MATCH_EVENT true, the adapter's eventId, the requester's user id, the
                    // match request id and EXTRA_IS_HOME_CARD false.
                    context.startActivity(new Intent(context, OtherUserProfileActivity.class)
                            .putExtra("MY_MATCH_EVENT", true)
                            .putExtra("eventId", eventId)
                            .putExtra("EXTRA_USER_ID", userId)
                            .putExtra("MY_MATCH_USER_ID", match_id)
                            .putExtra("EXTRA_IS_HOME_CARD", false));



                }
            });

        }
    }

    /**
     * accepts or rejects a match request
     */
    private void requestMatchApi(final String type/*accepted*/, final String match_id, final int pos, String imagUrl, String name) {

        // Without a network no call is made; the dialog is dismissed and a toast reports the
        // problem.
        if (GeneralMethods.isNetworkActive(context)) {

            progressDialog.show();

            // The header value is the word bearer, a space, and the token saved in SharedPrefs.
            final String Authorization = "bearer " + SharedPrefs.getInstance(context).getAccessToken();
            Call<PojoSuccess> pojoSuccessCall = RetrofitClient.get()
                    .acceptRejectApi(Authorization, match_id, type);

            // Runs asynchronously, and the dialog stays up until onResponse or onFailure dismisses
            // it.
            pojoSuccessCall.enqueue(new Callback<PojoSuccess>() {
                @Override
                public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {

                    // Dismissed before the checks, so the success path and the HTTP error path
                    // both close it.
                    progressDialog.dismiss();


                    if (response.isSuccessful()) {

                        // This is an exact, case-sensitive match, so any other type string takes
                        // the rejection branch.
                        if (type.equals("ACCEPTED")) {
                            Toast.makeText(context, context.getString(R.string.match_successfullly_accepted), Toast.LENGTH_SHORT).show();
                            showMatchedDetail(imagUrl, name, match_id);
                        } else {
                            Toast.makeText(context, context.getString(R.string.match_successfullly_rejected), Toast.LENGTH_SHORT).show();
                            removeAt(pos);

                        }
                    } else {
                        // For non-2xx responses, the error body and status code go to
                        // RetrofitUtils for display.
                        RetrofitUtils.displayErrorMessage(context, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<PojoSuccess> call, Throwable t) {

                    // On a network or conversion failure the dialog closes and no message is
                    // shown.
                    progressDialog.dismiss();

                }
            });

        } else {
            progressDialog.dismiss();
            Toast.makeText(context, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Throws ClassCastException if the adapter's activity is not a MyEventDetailAcitivty.
     */
    private void showMatchedDetail(String imageUrl, String name, String match_id) {

        ((MyEventDetailAcitivty) context).showMatchedUserDetail(imageUrl, name, match_id);
    }

    /**
     * notifyItemRemoved animates the removal, then notifyItemRangeChanged rebinds from position
     * onward so rows that moved up get their new index. For example, removing index 1 of 3 rebinds
     * from the row now at index 1.
     */
    private void removeAt(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mList.size());
    }

    /**
     * show confirmation dialog
     */
    private void showConfirmationDialog(final String accepted, final String match_id, final int pos, String thumbnail, final String mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // mode only picks the message; both branches wire Yes to the same requestMatchApi call,
        // and accepted is the type sent to the server.
        if (mode.equals("ACCEPTED")) {
            builder.setMessage(context.getString(R.string.are_you_sure_you_want_to_accept_the_match));
            // The dialog is not cancelable, so back or an outside tap does not close it; only Yes
            // or No does, and No just cancels.
            builder.setCancelable(false)
                    .setPositiveButton(context.getString(R.string.yes),
                            (dialog, id) -> requestMatchApi(accepted, match_id, pos, thumbnail, mode))
                    .setNegativeButton(context.getString(R.string.no), (dialog, id) -> dialog.cancel());
        } else {
            builder.setMessage(context.getString(R.string.are_you_sure_you_want_to_reject_the_match));
            builder.setCancelable(false)
                    .setPositiveButton(context.getString(R.string.yes),
                            (dialog, id) -> requestMatchApi(accepted, match_id, pos, thumbnail, mode))
                    .setNegativeButton(context.getString(R.string.no), (dialog, id) -> dialog.cancel());

        }



        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("Matches");
        // The window exists once create() has run, so the MyAlertDialogStyle animations are set
        // before show().
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.MyAlertDialogStyle;
        alertDialog.show();

    }
}
