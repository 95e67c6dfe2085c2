/*
 * Shows one event's details in one of two modes chosen by intent extras. In the first, an explore
 * event can be liked or disliked. In the second, a matched event shows its creator, a chat button
 * and a QR-code reward entry. initialize reads the parcelable from the "eventDetails" extra and
 * fills the bound layout through setData or setMyMatchData. Those methods also store eventID,
 * reduceAmount, address and the sender fields that the click handler uses later. Like and dislike
 * go through a confirmation dialog to likeDislikeEvent, which posts the choice with the saved
 * access token and closes the screen on success.
 */
package com.belneza.datingapp.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belneza.datingapp.R;
import com.belneza.datingapp.databinding.ActivityEventDetailBinding;
import com.belneza.datingapp.models.pojo.PojoSuccess;
import com.belneza.datingapp.models.pojo.explore_event.DataExploreEvent;
import com.belneza.datingapp.models.pojo.my_matched_event.EventId;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EventDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Generated binding for activity_event_detail; every view access goes through it, so it must
     * be set in onCreate before initialize runs.
     */
    private ActivityEventDetailBinding binding;
    private ProgressDialog progressDialog;
    private String TAG = EventDetailActivity.class.getSimpleName();
    /**
     * The event's address, filled in both modes; the direction link uses it.
     */
    private String address;
    /**
     * Set from the event's _id when present and sent with both the like/dislike call and the chat
     * screen; stays null if the event has no id.
     */
    private String eventID;
    private String eventName;
    /**
     * Text form of the event's reducedAmount, shown in the reward info dialog; stays null if the
     * event had none.
     */
    private String reduceAmount;
    private AlertDialog alertDialogStartDate;
    private AlertDialog endDateDialog;
    private String qrImageUrl;
    /**
     * Boxed; set from the matched event and checked in onClick so the QR screen opens only while
     * the reward is still unpaid.
     */
    private Boolean paymentDone = false;
    private String SenderName;
    private String SenderId;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_event_detail);
        initialize();
    }


    private void initialize() {
        // The mode is picked by which extra key is present, not by its value; with neither key, no
        // data is bound and only the progress dialog and listeners are set up.
        if (getIntent().hasExtra("exploreEvent")) {
            binding.tbChat.setVisibility(View.GONE);
            // Both modes read the event from the same "eventDetails" key, but as different
            // parcelable types.
            DataExploreEvent dataExploreEvent = getIntent().getExtras().getParcelable("eventDetails");
            setData(dataExploreEvent);
            binding.tvQrCode.setVisibility(View.GONE);

        } else if (getIntent().hasExtra("matchEvent")) {
            binding.tbTitle.setText("Matched");
            binding.tbChat.setVisibility(View.VISIBLE);
            EventId eventId = getIntent().getExtras().getParcelable("eventDetails");

            // Used later only by the QR-code screen; it is null if the caller did not pass it.
            qrImageUrl = getIntent().getStringExtra("qr_code_url");
            binding.tvQrCode.setVisibility(View.VISIBLE);
            setMyMatchData(eventId);
        }

        // Created before any click can reach likeDislikeEvent, which shows and dismisses it.
        progressDialog = new ProgressDialog(this);
        setListeners();
    }

    private void setListeners() {
        binding.tvGetDirection.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.tvLikeEvent.setOnClickListener(this);
        binding.tvDislikeEvent.setOnClickListener(this);
        binding.tbChat.setOnClickListener(this);
        binding.tvQrCode.setOnClickListener(this);
        binding.tvEarn.setOnClickListener(this);
    }

    private void setData(DataExploreEvent dataExploreEvent) {
        // Explore mode shows the like/dislike row and hides the creator block; setMyMatchData does
        // the opposite.
        binding.llLinearLike.setVisibility(View.VISIBLE);
        binding.rlRelativeUser.setVisibility(View.GONE);
        if (dataExploreEvent._id != null) {
            eventID = dataExploreEvent._id;
        }
        // Loaded from the app's assets on each call; createFromAsset throws if the file is missing
        // there.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "ProximaNova-Bold.otf");
        if (dataExploreEvent.reducedAmount != null) {
            reduceAmount = dataExploreEvent.reducedAmount.toString();
        }
        // The progress bar is hidden whether the image loads or fails; returning false from both
        // listener methods lets Glide carry on with its normal handling of the result.
        if (dataExploreEvent.imageURL != null) {
            Glide.with(this)
                    .load(dataExploreEvent.imageURL.original)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            binding.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            binding.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .centerCrop()
                    .crossFade()
                    .into(binding.ivImage);
        }


        binding.tvTitle.setText(dataExploreEvent.name);
        eventName = dataExploreEvent.name;
        // The full reward is shown here; the reduced amount appears only in the info dialog.
        binding.tvEarn.setText("Earn $" + dataExploreEvent.reward);
        binding.tvEarn.setTypeface(myTypeface);

        // Distance text is built only when a city is present, and distance must then be non-null
        // because floatValue is called on it.
        if (dataExploreEvent.city != null) {
            // distance is in meters, shown in miles
            DecimalFormat decimalFormat = new DecimalFormat("#0.000");
            // Example: 2000 meters times 0.000621371192 is about 1.2427 miles, which the "#0.000"
            // pattern turns into "1.243"; 1000 meters gives about 0.621, which takes the
            // under-one-mile branch instead.
            String distanceStr = decimalFormat.format(dataExploreEvent.distance.floatValue() * 0.000621371192);

            if (dataExploreEvent.distance.floatValue() * 0.000621371192 < 1.0) {
                binding.tvLocation.setText(dataExploreEvent.city + " ( less then 1 miles)");
            } else {
                binding.tvLocation.setText(dataExploreEvent.city + " ( " + distanceStr + "  miles)");
            }
        }

        address = dataExploreEvent.address;
        // startTime and endTime are strings holding epoch milliseconds; Long.parseLong throws
        // NumberFormatException if they hold anything else.
        binding.tvDate.setText(DateUtils.formatDateTime(this, Long.parseLong(dataExploreEvent.startTime.toString()), DateUtils.FORMAT_NO_YEAR));
        binding.tvTime.setText(GeneralMethods.getDate(Long.parseLong(dataExploreEvent.startTime), "h:mm a") + " - " + GeneralMethods.getDate(Long.parseLong(dataExploreEvent.endTime), "h:mm a"));
        binding.tvNote.setText(dataExploreEvent.description);
    }

    @SuppressLint("SetTextI18n")
    private void setMyMatchData(EventId eventId) {
        // The flag picks the QR label: paid shows the earned text and marks the label unclickable,
        // while unpaid invites the scan.
        paymentDone = eventId.paymentDone;
        if (eventId.paymentDone) {
            binding.tvQrCode.setText(R.string.rewad_eraned);
            binding.tvQrCode.setClickable(false);
        } else {
            binding.tvQrCode.setText(R.string.scan_to_earn_reward);
            binding.tvQrCode.setClickable(true);
        }
        binding.llLinearLike.setVisibility(View.GONE);
        binding.rlRelativeUser.setVisibility(View.VISIBLE);
        if (eventId._id != null) {
            eventID = eventId._id;
        }
        if (eventId.reducedAmount != null) {
            reduceAmount = eventId.reducedAmount.toString();
        }
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "ProximaNova-Bold.otf");
        if (eventId.imageURL != null) {
            Glide.with(this)
                    .load(eventId.imageURL.original)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            binding.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            binding.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .centerCrop()
                    .crossFade()
                    .into(binding.ivImage);
        }

        binding.tvTitle.setText(eventId.name);
        // A paid event gets the "Earned" wording; the bold typeface is applied only in the other
        // branch.
        if (eventId.paymentDone) {

            binding.tvEarn.setText("Earned $" + eventId.reward);

        } else {
            binding.tvEarn.setText("Earn $" + eventId.reward);
            binding.tvEarn.setTypeface(myTypeface);
        }

        if (eventId.city != null) {
            // distance is in meters, shown in miles
            DecimalFormat decimalFormat = new DecimalFormat("#0.000");
            String distanceStr = decimalFormat.format(eventId.distance.floatValue() * 0.000621371192);

            if (eventId.distance.floatValue() * 0.000621371192 < 1.0) {
                binding.tvLocation.setText(eventId.city + " ( less then 1 miles)");
            } else {
                binding.tvLocation.setText(eventId.city + " ( " + distanceStr + "  miles)");
            }
        }

        // The get-direction click puts the address into the navigation link.
        address = eventId.address;
        binding.tvDate.setText(DateUtils.formatDateTime(this, Long.parseLong(eventId.startTime.toString()), DateUtils.FORMAT_NO_YEAR));
        binding.tvTime.setText(GeneralMethods.getDate(Long.parseLong(eventId.startTime), "h:mm a") + " - " + GeneralMethods.getDate(Long.parseLong(eventId.endTime), "h:mm a"));
        binding.tvNote.setText(eventId.description);

        SenderName = eventId.createdBy.firstName + " " + eventId.createdBy.lastName;

        // SenderId and eventID are passed to UserChatActivity as the "senderId" and "eventId"
        // extras. A creator without a profile picture URL keeps the placeholder.
        SenderId = eventId.createdBy._id;
        if (eventId.createdBy.profilePicURL != null) {
            GeneralMethods.setImage(this, eventId.createdBy.profilePicURL.original, binding.ivUserImage, R.drawable.img_placeholder, 2);
        }
        binding.tvUserName.setText(eventId.createdBy.firstName + " " + eventId.createdBy.lastName);
    }

    @Override
    public void onClick(View v) {
        // All clickable views share this handler and are told apart by view id; ids not listed do
        // nothing.
        switch (v.getId()) {
            case R.id.tvGetDirection:
                // Builds a google.navigation link from the stored address, encoded as a query;
                // startActivity throws ActivityNotFoundException if no app handles that scheme.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("google.navigation:q=" + Uri.encode(address)));
                startActivity(intent);
                break;

            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.tvLikeEvent:
                // Liking and disliking never call the server directly; both ask for confirmation
                // first.
                showConfirmationDialog("LIKE");
                break;

            case R.id.tvDislikeEvent:
                showConfirmationDialog("DISLIKE");
                break;

            case R.id.tbChat:
                Intent chatIntent = new Intent(EventDetailActivity.this, UserChatActivity.class);
                chatIntent.putExtra("myEvent", "myEvent");
                chatIntent.putExtra("senderId", SenderId);
                chatIntent.putExtra("senderName", SenderName);
                chatIntent.putExtra("eventId", eventID);
                startActivity(chatIntent);
                break;

            case R.id.tvQrCode:
                // This guard is what blocks a paid reward, because setOnClickListener in
                // setListeners runs after setMyMatchData and makes the view clickable again.
                if (!paymentDone) {
                    startActivity(new Intent(this, QrCodeActivity.class).putExtra("qr_code_url", qrImageUrl));
                }
                break;

            case R.id.tvEarn:
                // Tapping the reward text opens the explanation of the reduced payout.
                infoDialog();
                break;
        }

    }

    private void infoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message shows reduceAmount as the actual reward; string concatenation prints "null"
        // when the event had no reduced amount.
        builder.setMessage("Platform handling charges ( 24% of reward ) will be deducted form reward." +
                "Actual reward amount $ " + reduceAmount)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        final AlertDialog alert = builder.create();
        alert.setTitle("Reward");
        alert.show();
    }


    private void showConfirmationDialog(String actionItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Any value other than "LIKE" is treated as a dislike; in both cases yes sends the action
        // and no just cancels the dialog.
        if (actionItem.equals("LIKE")) {
            builder.setMessage(getString(R.string.are_you_sure_you_are_interested_in_this_event))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            likeDislikeEvent("LIKE");
                        }
                    })
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
        } else {
            builder.setMessage(getString(R.string.are_you_sure_you_are_not_interested_in_this_event))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            likeDislikeEvent("DISLIKE");
                        }
                    })
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
        }

        final AlertDialog alert = builder.create();
        alert.setTitle(eventName);
        // The animation style is written into the window attributes before show, so it applies
        // when the dialog appears.
        alert.getWindow().getAttributes().windowAnimations = R.style.MyAlertDialogStyle;
        alert.show();
    }

    /**
     * status is passed unchanged to eventLikeDislikeApi; the only values sent from here are "LIKE"
     * and "DISLIKE".
     */
    private void likeDislikeEvent(final String status) {
        if (GeneralMethods.isNetworkActive(EventDetailActivity.this)) {
            progressDialog.show();
            // The token saved in SharedPrefs is sent with a "bearer " prefix as the authorization
            // value.
            String accessToken = "bearer " + SharedPrefs.getInstance(EventDetailActivity.this).getAccessToken();
            Call<PojoSuccess> call = RetrofitClient.get().eventLikeDislikeApi(accessToken, eventID, status);

            // Retrofit runs the call in the background and, on Android, delivers both callbacks on
            // the main thread, so the dialog and views can be touched there.
            call.enqueue(new Callback<PojoSuccess>() {
                @Override
                public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // On success the screen closes; onBackPressed already sets this slide-out
                        // transition, so this line repeats it.
                        onBackPressed();
                        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                    } else {
                        // Non-2xx responses pass their error body and status code to
                        // RetrofitUtils.displayErrorMessage.
                        RetrofitUtils.displayErrorMessage(EventDetailActivity.this, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<PojoSuccess> call, Throwable t) {
                    // Network failures only dismiss the dialog and log; the user sees no message
                    // and the screen stays open.
                    progressDialog.dismiss();
                    Log.e(TAG, t.getMessage());
                }
            });

        } else {
            // No request is made without a network, and a toast tells the user why.
            progressDialog.dismiss();
            Toast.makeText(EventDetailActivity.this, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Every way back out of this screen uses the left-to-right slide.
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
}
