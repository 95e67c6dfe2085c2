/*
 * Shows one of the user's events and, depending on its match state, either the matched user or a
 * paged list of match requests. onCreate reads the event from the intent and fills the views, then
 * builds the list adapter and its endless-scroll listener. A matched event fetches the matched
 * user, whose id and name are kept for the chat and profile buttons. An unmatched event that has
 * requests fetches page pageNo of requests and appends them to mList, which the adapter shares.
 * onResume reloads the list from page zero whenever it already holds items.
 */
package com.belneza.datingapp.activities;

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
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belneza.datingapp.R;
import com.belneza.datingapp.adapters.MyeventMatchAdapter;
import com.belneza.datingapp.databinding.ActivityMyEventDetailBinding;
import com.belneza.datingapp.models.pojo.my_event_list.DataMyEvent;
import com.belneza.datingapp.models.pojo.my_event_list.DataMyMatchRequest;
import com.belneza.datingapp.models.pojo.my_event_list.PojoMyEventRequest;
import com.belneza.datingapp.models.pojo.pojo_match_user.PojoMatchUser;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.EndlessRecyclerViewScrollListener;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MyEventDetailAcitivty extends AppCompatActivity implements View.OnClickListener {

    public ActivityMyEventDetailBinding binding;
    private String address;
    private DataMyEvent dataMyEvent;
    private MyeventMatchAdapter myeventMatchAdapter;
    /**
     * Shared with myeventMatchAdapter, so it is changed in place with addAll and clear rather than
     * replaced.
     */
    private List<DataMyMatchRequest> mList = new ArrayList<>();
    private Typeface custom_font;
    private String eventID;
    private String reduceAmount;
    private String TAG = MyEventDetailAcitivty.class.getSimpleName();
    /**
     * Page index sent to the request API; it starts at 0, is incremented by the scroll listener
     * and is reset to 0 by onResume.
     */
    private int pageNo = 0;
    /**
     * One more than the item count of the last non-empty page; the scroll listener uses it to
     * decide whether another page may exist.
     */
    private int size = 0;
    /**
     * Kept so that a new request can cancel the previous one before replacing it.
     */
    private Call<PojoMyEventRequest> mMyEventCall = null;
    private Call<PojoMatchUser> mMatchUserCall = null;
    /**
     * userID and matchName stay null until the matched-user response arrives, so chat or profile
     * opened before then carries null extras.
     */
    private String userID;
    private String matchName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_event_detail);
        initialise();
        // setData runs before the adapter exists, but any request it starts is answered later on
        // the main thread, after setMatchListAdapter has created myeventMatchAdapter; eventID is
        // already set, so the adapter receives it.
        setMatchListAdapter();
    }

    /*Initialise the variable*/
    private void initialise() {
        if (getIntent().hasExtra("myEvent")) {
            dataMyEvent = getIntent().getExtras().getParcelable("eventDetails");
        }
        setData(dataMyEvent);
        setListeners();

    }

    /*Set the data on required views*/
    private void setData(DataMyEvent dataMyEvent) {

        // custom_font is loaded only when the event has an id, and it is then applied to the
        // reward text below.
        if (dataMyEvent._id != null) {
            custom_font = Typeface.createFromAsset(getAssets(), "ProximaNova-Bold.otf");
        }
        eventID = dataMyEvent._id;
        if (dataMyEvent.reducedAmount != null) {
            // infoDialog shows reduceAmount; it stays null when the event has no reducedAmount.
            reduceAmount = dataMyEvent.reducedAmount.toString();
        }
        if (dataMyEvent.imageURL != null) {
            // Both listener callbacks hide the spinner whether the image loads or fails, and they
            // return false so Glide still handles the result itself.
            Glide.with(this).load(dataMyEvent.imageURL.original).listener(new RequestListener<String, GlideDrawable>() {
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
            }).centerCrop()

                    .crossFade()
                    .into(binding.ivImage);
        }

        binding.tvTitle.setText(dataMyEvent.name);
        binding.tvEarn.setText("Earn $" + dataMyEvent.reward);
        binding.tvEarn.setTypeface(custom_font);

        if (dataMyEvent.city != null) {
            DecimalFormat precision = new DecimalFormat("#0.000");
            // distance is multiplied by 0.000621371192, the meters-to-miles factor, and formatted
            // to three decimals. For example, 2500 gives about 1.553 and is shown in miles, while
            // 1000 gives 0.621 and falls into the under-one-mile text.
            String currentMiles = precision.format(dataMyEvent.distance.floatValue() * 0.000621371192);
            if (dataMyEvent.distance.floatValue() * 0.000621371192 < 1) {
                binding.tvLocation.setText(dataMyEvent.city + " ( less then 1 miles)");
            } else {
                binding.tvLocation.setText(dataMyEvent.city + " ( " + currentMiles + "  miles)");
            }
        }

        address = dataMyEvent.address;
        // startTime is parsed as a millisecond timestamp for the date (shown without the year) and
        // for the start time; endTime gives the end time.
        binding.tvDate.setText(DateUtils.formatDateTime(this, Long.parseLong(dataMyEvent.startTime.toString()), DateUtils.FORMAT_NO_YEAR));
        binding.tvTime.setText(GeneralMethods.getDate(Long.parseLong(dataMyEvent.startTime), "h:mm a") + " - " +
                GeneralMethods.getDate(Long.parseLong(dataMyEvent.endTime), "h:mm a"));
        binding.tvNote.setText(dataMyEvent.description);
        // requestCount is a string parsed as an integer, so the request list loads only for an
        // unmatched event with a count above 0; otherwise both sections are hidden.
        if (dataMyEvent.dateMatched) {
            // The matched-user lookup is keyed by eventID, which is passed as the userID
            // parameter.
            getUserDetail(eventID);
            binding.tbChat.setVisibility(View.VISIBLE);
        } else if (!dataMyEvent.dateMatched && Integer.valueOf(dataMyEvent.requestCount) > 0) {
            binding.rlMatchView.setVisibility(View.VISIBLE);
            binding.tvMatched.setText("Matches (" + dataMyEvent.requestCount + ")");
            getMatchListApi();
            binding.tbChat.setVisibility(View.GONE);
        } else {
            binding.rlMatchView.setVisibility(View.GONE);
            binding.tbChat.setVisibility(View.GONE);
        }

    }

    /*Get user detail*/
    private void getUserDetail(String userID) {
        // With no network the lookup is skipped silently, unlike getMatchListApi, which shows a
        // toast.
        if (GeneralMethods.isNetworkActive(this)) {
            binding.ivProgress.setVisibility(View.VISIBLE);
            // Cancels any earlier lookup so only the latest response updates the view.
            if (mMatchUserCall != null) {
                mMatchUserCall.cancel();
            }
            mMatchUserCall = RetrofitClient.get().getMatchUser("bearer " + SharedPrefs.getInstance(this).getAccessToken(), userID);
            mMatchUserCall.enqueue(new Callback<PojoMatchUser>() {
                @Override
                public void onResponse(Call<PojoMatchUser> call, Response<PojoMatchUser> response) {
                    binding.ivProgress.setVisibility(View.GONE);

                    if (response.isSuccessful()) {
                        if (response.body().data != null && !response.body().data.isEmpty()) {
                            // Only the first entry of data is used; its userId object supplies the
                            // picture URL (null when the user has none), the full name and the id
                            // for the matched-user card.
                            if (response.body().data.get(0).userId != null) {
                                showMatchedUserDetail(response.body().data.get(0).userId.profilePicURL != null ? response.body().data.get(0).userId.profilePicURL.original : null,
                                        response.body().data.get(0).userId.firstName + " " + response.body().data.get(0).userId.lastName, response.body().data.get(0).userId._id);
                            }
                        }
                    } else {
                        RetrofitUtils.displayErrorMessage(MyEventDetailAcitivty.this, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<PojoMatchUser> call, Throwable t) {
                    binding.ivProgress.setVisibility(View.GONE);
                    Log.e(TAG, t.getMessage());
                }
            });
        }
    }

    /*Set click listeners*/
    private void setListeners() {
        binding.tvGetDirection.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.rlMatchedUserDetail.setOnClickListener(this);
        binding.tvEarn.setOnClickListener(this);
        binding.tbChat.setOnClickListener(this);
        binding.matched.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvGetDirection:
                // Hands the stored event address to a navigation intent that uses the
                // google.navigation:q= scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode(address)));
                startActivity(intent);
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tbChat:
                // Chat uses the matched user's id and name, stored by showMatchedUserDetail,
                // together with this event's id.
                Intent chatIntent = new Intent(this, UserChatActivity.class);
                chatIntent.putExtra("myEvent", "myEvent");
                chatIntent.putExtra("senderId", userID);
                chatIntent.putExtra("senderName", matchName);
                chatIntent.putExtra("eventId", eventID);
                startActivity(chatIntent);
                break;
            case R.id.rlMatchedUserDetail:
                Intent profileIntent = new Intent(this, OtherUserProfileActivity.class).putExtra("EXTRA_USER_ID", userID)
                        .putExtra("EXTRA_IS_HOME_CARD", false);
                startActivity(profileIntent);
                break;
            case R.id.tvEarn:
                infoDialog();
                break;
            case R.id.matched:
                // Where the creator meets the matched guest: scanning the guest's QR code pays them.
                startActivity(new Intent(this, QrCodeScanActivity.class));
                break;
            default:
                break;
        }
    }

    /*Info regarding platform handling charges*/
    private void infoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message combines the fixed percentage with reduceAmount from setData; the OK button
        // does nothing beyond closing the dialog.
        builder.setMessage("Platform handling charges ( " + 24 + "% of reward ) will be deducted form reward." + "Actual reward amount " + "$ " + reduceAmount).setCancelable(
                false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        //Setting the title manually
        alert.setTitle("Reward");
        alert.show();
    }

    /*Show the matched user view*/
    public void showMatchedUserDetail(String imageUrl, String userName, String userID) {
        // Stores the id and name used later by the chat and profile buttons, then swaps the
        // request list for the matched user's card.
        this.userID = userID;
        binding.rlMatchView.setVisibility(View.GONE);
        binding.rlMatchedUserDetail.setVisibility(View.VISIBLE);
        binding.tvUserName.setText(userName);
        matchName = userName;

        GeneralMethods.setImage(this, imageUrl, binding.ivUserImage, R.drawable.img_placeholder, 2);

    }

    /*Set adapter of match list*/
    private void setMatchListAdapter() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        binding.rvRecycler.setLayoutManager(mLayoutManager);

        // The adapter holds mList itself, so later addAll or clear calls followed by
        // notifyDataSetChanged refresh it.
        myeventMatchAdapter = new MyeventMatchAdapter(this, mList, Glide.with(this), eventID);
        binding.rvRecycler.setAdapter(myeventMatchAdapter);
        binding.rvRecycler.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount) {
                // size is the last page's count plus 1. A page of 10 items gives size 11 and
                // allows the next page; a page of 9 gives 10 and stops further loads.
                if (size >= 11) {
                    binding.ivProgress.setVisibility(View.GONE);
                    pageNo++;
                    getMatchListApi();
                }
            }

        });
    }

    /*Get match list data from api */
    private void getMatchListApi() {
        if (GeneralMethods.isNetworkActive(this)) {
            binding.ivProgress.setVisibility(View.VISIBLE);
            // Cancels an in-flight page request before issuing the next, so two responses cannot
            // both append.
            if (mMyEventCall != null) {
                mMyEventCall.cancel();
            }
            mMyEventCall = RetrofitClient.get().myEventRequestApi("bearer " + SharedPrefs.getInstance(this).getAccessToken(), eventID, String.valueOf(pageNo));
            mMyEventCall.enqueue(new Callback<PojoMyEventRequest>() {
                @Override
                public void onResponse(Call<PojoMyEventRequest> call, Response<PojoMyEventRequest> response) {
                    binding.ivProgress.setVisibility(View.GONE);

                    if (response.isSuccessful()) {
                        // An empty page leaves both size and the list unchanged.
                        if (response.body().data.size() > 0) {
                            size = response.body().data.size() + 1;
                            mList.addAll(response.body().data);
                            myeventMatchAdapter.notifyDataSetChanged();
                        }
                        if (pageNo == 0 && mList.size() <= 0) {
                        }
                    } else {
                        RetrofitUtils.displayErrorMessage(MyEventDetailAcitivty.this, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<PojoMyEventRequest> call, Throwable t) {
                    binding.ivProgress.setVisibility(View.GONE);
                    Log.e(TAG, t.getMessage());
                }
            });
        } else {
            Toast.makeText(this, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads only when items were already loaded, so the first visit relies on the load
        // started by setData; a reload starts again at page 0 with an emptied list.
        if (mList.size() > 0) {
            mList.clear();
            myeventMatchAdapter.notifyDataSetChanged();
            pageNo = 0;
            getMatchListApi();
        }
    }

    // wrap the context so Calligraphy fonts are applied
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out animation after finishing, both for the system back button and for
        // the ivBack click.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
}
