package com.belneza.datingapp.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.view.View;

import com.bumptech.glide.Glide;
import com.belneza.datingapp.R;
import com.belneza.datingapp.adapters.DateHistoryAdapter;
import com.belneza.datingapp.fragments.FillDateDetailsFragment;
import com.belneza.datingapp.models.pojo.FillDateDetails;
import com.belneza.datingapp.models.pojo.LookingForPlusOneData;
import com.belneza.datingapp.models.pojo.date_history.DateData;
import com.belneza.datingapp.models.pojo.date_history.DateDetail;
import com.belneza.datingapp.models.pojo.date_history.DateHistory;
import com.belneza.datingapp.models.pojo.get_date_data.DateDetails;
import com.belneza.datingapp.models.pojo.get_date_data.GetDateDataPojo;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.ThemeUtil;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One of the user's dates (a row of MyDatesFragment): the person, the date set up with them now
 * (users/matchData) and the earlier ones (users/historyDates). A date is scheduled or edited in
 * FillDateDetailsFragment, and started, ended or cancelled here.
 */
public class DateDetailsActivity extends AppCompatActivity implements View.OnClickListener,
        FillDateDetailsFragment.OnDateDetailsUpdatedListener {

    private static final String TAG = "DateDetailsActivity";

    /**
     * The other person of the match (LookingForPlusOneData), with its matchId.
     */
    private static final String EXTRA_USER_DATA = "EXTRA_USER_DATA";

    private static final String STATUS_SCHEDULED = "SCHEDULED";
    private static final String STATUS_STARTED = "STARTED";

    private LookingForPlusOneData mUserData;
    private String mAccessToken;

    /**
     * The latest date of the match, null before the first one is scheduled.
     */
    private DateDetails mDateDetails;

    /**
     * Shared with the history adapter, refilled on every history response.
     */
    private List<DateDetail> mHistoryList = new ArrayList<>();
    private DateHistoryAdapter mHistoryAdapter;

    private TextView tvStatus, tvEvent, tvDate, tvLocation, tvPrice, tvSchedule, tvStart, tvEnd, tvCancel, tvNoHistory;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.setTheme(this);
        setContentView(R.layout.activity_date_details);

        mUserData = getIntent().getParcelableExtra(EXTRA_USER_DATA);
        mAccessToken = SharedPrefs.getInstance(this).getAccessToken();

        initialize();
        getDateDataApi();
        dateHistoryApi();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initialize() {
        View toolbar = findViewById(R.id.toolbar);
        toolbar.setBackground(GeneralMethods.getDrawableFromAttribute(this, R.attr.shape_gradient_main));
        ((TextView) toolbar.findViewById(R.id.tvTitle)).setText(mUserData.name);
        toolbar.findViewById(R.id.ivToolbarLeftIcon).setOnClickListener(this);

        Glide.with(this).load(mUserData.profilePicURL.original).centerCrop()
                .into((ImageView) findViewById(R.id.ivProfileImage));

        tvStatus = findViewById(R.id.tvStatus);
        tvEvent = findViewById(R.id.tvEvent);
        tvDate = findViewById(R.id.tvDate);
        tvLocation = findViewById(R.id.tvLocation);
        tvPrice = findViewById(R.id.tvPrice);
        tvSchedule = findViewById(R.id.tvSchedule);
        tvStart = findViewById(R.id.tvStart);
        tvEnd = findViewById(R.id.tvEnd);
        tvCancel = findViewById(R.id.tvCancel);
        tvNoHistory = findViewById(R.id.tvNoHistory);
        tvSchedule.setOnClickListener(this);
        tvStart.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        mProgressDialog = new ProgressDialog(this);

        RecyclerView rvHistory = findViewById(R.id.rvHistory);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        mHistoryAdapter = new DateHistoryAdapter(this, mHistoryList);
        rvHistory.setAdapter(mHistoryAdapter);

        showDateDetails(null);
    }

    /**
     * Shows the date and the actions its status allows: a scheduled date can be edited, started or
     * cancelled, a started one ended; with none (or one that is over) a new one can be scheduled.
     */
    private void showDateDetails(DateDetails details) {
        mDateDetails = details;
        boolean isScheduled = details != null && STATUS_SCHEDULED.equals(details.dateStatus);
        boolean isStarted = details != null && STATUS_STARTED.equals(details.dateStatus);

        tvStatus.setText(details == null ? getString(R.string.label_no_date_scheduled) : details.dateStatus);
        tvEvent.setText(details == null ? null : details.event);
        tvDate.setText(details == null ? null : details.scheduleDate);
        tvLocation.setText(details == null ? null : details.location);
        tvPrice.setText(details == null ? null : getString(R.string.label_date_price,
                details.negotiatedPrice, details.hours, details.totalAmount));

        tvSchedule.setText(isScheduled ? R.string.label_edit_date : R.string.label_schedule_date);
        tvSchedule.setVisibility(isStarted ? View.GONE : View.VISIBLE);
        tvStart.setVisibility(isScheduled ? View.VISIBLE : View.GONE);
        tvCancel.setVisibility(isScheduled ? View.VISIBLE : View.GONE);
        tvEnd.setVisibility(isStarted ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivToolbarLeftIcon:
                onBackPressed();
                break;

            case R.id.tvSchedule:
                openFillDateDetails();
                break;

            case R.id.tvStart:
                dateActionApi(RetrofitClient.get().startDateApi(dateFields()));
                break;

            case R.id.tvEnd:
                dateActionApi(RetrofitClient.get().endDateApi(mAccessToken, mDateDetails._id, mUserData.matchId));
                break;

            case R.id.tvCancel:
                dateActionApi(RetrofitClient.get().cancelDateApi(dateFields()));
                break;
        }
    }

    /**
     * Opens the form over this screen: filled in with the scheduled date to edit it, else empty
     * for a new date.
     */
    private void openFillDateDetails() {
        boolean isScheduled = mDateDetails != null && STATUS_SCHEDULED.equals(mDateDetails.dateStatus);
        FillDateDetails details = isScheduled
                ? new FillDateDetails(mDateDetails.event, mDateDetails.location, mDateDetails.scheduleDate,
                mUserData.profilePicURL.original, mUserData.name, String.valueOf(mDateDetails.negotiatedPrice),
                mUserData.matchId, mDateDetails._id)
                : new FillDateDetails("", "", "", mUserData.profilePicURL.original, mUserData.name, "",
                mUserData.matchId, null);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.flContainer, FillDateDetailsFragment.newInstance(details), FillDateDetailsFragment.TAG)
                .addToBackStack(FillDateDetailsFragment.TAG)
                .commit();
    }

    @Override
    public void onDateDetailsUpdated(FillDateDetails details) {
        // the server now holds the scheduled date: show it as it is there
        getDateDataApi();
    }

    /** The fields that name this match for the server. */
    private HashMap<String, String> matchFields() {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("accessToken", mAccessToken);
        fields.put("matchId", mUserData.matchId);
        return fields;
    }

    private HashMap<String, String> dateFields() {
        HashMap<String, String> fields = matchFields();
        fields.put("dateId", mDateDetails._id);
        return fields;
    }

    /**
     * Starts, ends or cancels the date; on success both the date and the history are loaded again.
     */
    private <T> void dateActionApi(Call<T> call) {
        if (!GeneralMethods.isNetworkActive(this)) {
            Toast.makeText(this, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressDialog.show();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                mProgressDialog.dismiss();
                if (response.isSuccessful()) {
                    getDateDataApi();
                    dateHistoryApi();
                } else
                    RetrofitUtils.displayErrorMessage(DateDetailsActivity.this, response.errorBody(), response.code());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(DateDetailsActivity.this, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                Log.e(TAG, t.getMessage());
            }
        });
    }

    private void getDateDataApi() {
        if (GeneralMethods.isNetworkActive(this)) {
            RetrofitClient.get().getDateDataApi(matchFields()).enqueue(new Callback<GetDateDataPojo>() {
                @Override
                public void onResponse(Call<GetDateDataPojo> call, Response<GetDateDataPojo> response) {
                    if (response.isSuccessful()) showDateDetails(response.body().data.dateDetails);
                    else
                        RetrofitUtils.displayErrorMessage(DateDetailsActivity.this, response.errorBody(), response.code());
                }

                @Override
                public void onFailure(Call<GetDateDataPojo> call, Throwable t) {
                    Log.e(TAG, t.getMessage());
                }
            });
        } else Toast.makeText(this, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
    }

    private void dateHistoryApi() {
        if (GeneralMethods.isNetworkActive(this)) {
            RetrofitClient.get().dateHistoryApi(matchFields()).enqueue(new Callback<DateHistory>() {
                @Override
                public void onResponse(Call<DateHistory> call, Response<DateHistory> response) {
                    if (response.isSuccessful()) {
                        // the dates come grouped by match: all of them go into one list
                        mHistoryList.clear();
                        for (DateData dateData : response.body().data)
                            mHistoryList.addAll(dateData.dateDetails);
                        mHistoryAdapter.notifyDataSetChanged();
                        tvNoHistory.setVisibility(mHistoryList.isEmpty() ? View.VISIBLE : View.GONE);
                    } else
                        RetrofitUtils.displayErrorMessage(DateDetailsActivity.this, response.errorBody(), response.code());
                }

                @Override
                public void onFailure(Call<DateHistory> call, Throwable t) {
                    Log.e(TAG, t.getMessage());
                }
            });
        }
    }
}
