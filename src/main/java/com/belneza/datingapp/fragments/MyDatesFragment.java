/*
 * Lists the signed-in user's dates by fetching them over REST with the access token and combining
 * the two groups in the response into one adapter list. Each listed person is tagged with the
 * match id, a role string and the last date status copied from its enclosing entry. A fetch runs
 * on view creation, on swipe-to-refresh and when a sticky bus event arrives. The toolbar message
 * icon asks the host activity, through its navigation interface, to switch to the messages page.
 */
package com.belneza.datingapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belneza.datingapp.R;
import com.belneza.datingapp.adapters.HomePagerAdapter;
import com.belneza.datingapp.adapters.MyDatesAdapter;
import com.belneza.datingapp.interfaces.OnNavigationItemSelectedListener;
import com.belneza.datingapp.models.pojo.LookingForPlusOneData;
import com.belneza.datingapp.models.pojo.MyDatesPojo;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyDatesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "MyDatesFragment";

    private Context mContext;

    private TextView tvNoDates;

    /**
     * <p>API Stuff</p>
     * Call object to make the request and to cancel on onDestroyView()
     */
    private Call<MyDatesPojo> mMyDatesCall;

    /**
     * Recycler adapter and list
     */
    private MyDatesAdapter mMyDatesAdapter;
    /**
     * Shared by reference with the adapter, so changes are made in place and followed by
     * notifyDataSetChanged.
     */
    private List<LookingForPlusOneData> mMyDateList;

    /**
     * Swipe refresh layout
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Navigation listener to call certain events from the host activity
     */
    private OnNavigationItemSelectedListener mNavigationItemListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_dates, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize(view);
    }

    private void initialize(View rootView) {
        try {
            // A failed cast is logged and swallowed, leaving the listener null instead of crashing
            // the screen.
            mNavigationItemListener = ((OnNavigationItemSelectedListener) mContext);
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }

        RecyclerView rvMyDates = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        tvNoDates = (TextView) rootView.findViewById(R.id.tvNoData);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        mMyDateList = new ArrayList<>();
        mMyDatesAdapter = new MyDatesAdapter(mContext, mMyDateList, Glide.with(this));
        rvMyDates.setLayoutManager(new LinearLayoutManager(mContext));
        rvMyDates.setAdapter(mMyDatesAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The first load starts here, after the adapter and refresh listener are in place, because
        // the callback uses all of them.
        myDatesApi();
    }

    /**
     * <p>
     * Api to get list of dates
     * The resultant data is an object of type {@link MyDatesPojo}
     * </p>
     */
    private void myDatesApi() {
        // Unlike the chat screen, there is no in-progress flag, so repeated refreshes can run
        // overlapping requests.
        if (GeneralMethods.isNetworkActive(mContext)) {
            mMyDatesCall = RetrofitClient.get().myDatesApi(SharedPrefs.getInstance(mContext).getAccessToken());
            mMyDatesCall.enqueue(new Callback<MyDatesPojo>() {
                @Override
                public void onResponse(Call<MyDatesPojo> call, Response<MyDatesPojo> response) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (response.isSuccessful()) {
                        handleMyDatesData(response.body());
                    } else {
                        RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<MyDatesPojo> call, Throwable throwable) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    // On failure the previous rows are kept; the empty label appears only if
                    // nothing has loaded, and no toast is shown.
                    if (mMyDateList.isEmpty()) {
                        tvNoDates.setVisibility(View.VISIBLE);
                    }
                    Log.e(TAG, throwable.getMessage());
                }
            });
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * <p>
     * Method to handle myDates data
     * </p>
     *
     * @param myDatesResponse response data to be shown
     */
    private void handleMyDatesData(MyDatesPojo myDatesResponse) {
        // The screen is empty only when both groups are empty; the adapter is notified only if
        // rows were showing.
        if (myDatesResponse.data.hire.isEmpty() && myDatesResponse.data.getHired.isEmpty()) {
            tvNoDates.setVisibility(View.VISIBLE);
            if (!mMyDateList.isEmpty()) {
                mMyDateList.clear();
                mMyDatesAdapter.notifyDataSetChanged();
            }
            Log.d(TAG, "No dates found");
        } else {
            // The list is rebuilt from scratch with hire entries first, then getHired entries. For
            // example, 2 hire and 1 getHired entries give 3 rows: the first two tagged "HIRE", the
            // last "GET_HIRED".
            mMyDateList.clear();
            tvNoDates.setVisibility(View.INVISIBLE);
            if (!myDatesResponse.data.hire.isEmpty()) {
                for (int i = 0, len = myDatesResponse.data.hire.size(); i < len; i++) {
                    // The person objects in the response are changed in place: each gets its
                    // enclosing entry's _id as matchId and that entry's lastDateStatus, so the
                    // adapter can read them from the person alone.
                    myDatesResponse.data.hire.get(i).userId.matchId = myDatesResponse.data.hire.get(i)._id;
                    myDatesResponse.data.hire.get(i).userId.userType = "HIRE";
                    myDatesResponse.data.hire.get(i).userId.lastDateStatus = myDatesResponse.data.hire.get(i).lastDateStatus;
                    mMyDateList.add(myDatesResponse.data.hire.get(i).userId);
                }
            }
            if (!myDatesResponse.data.getHired.isEmpty()) {
                for (int i = 0, len = myDatesResponse.data.getHired.size(); i < len; i++) {
                    // For getHired entries the person shown is the requester (requestedBy),
                    // whereas hire entries show userId.
                    myDatesResponse.data.getHired.get(i).requestedBy.matchId = myDatesResponse.data.getHired.get(i)._id;
                    myDatesResponse.data.getHired.get(i).requestedBy.userType = "GET_HIRED";
                    myDatesResponse.data.getHired.get(i).requestedBy.lastDateStatus = myDatesResponse.data.getHired.get(i).lastDateStatus;
                    mMyDateList.add(myDatesResponse.data.getHired.get(i).requestedBy);
                }
            }
            mMyDatesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_activity_menu, menu);
        // The shared home menu is reused, with its right-hand item's icon changed to the message
        // icon for this screen.
        menu.findItem(R.id.menuRightItem).setIcon(R.drawable.ic_message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuRightItem && mNavigationItemListener != null) {
            // The messages page is opened through the host's navigation handler when the message
            // icon is tapped.
            mNavigationItemListener.onNavigationItemSelected(HomePagerAdapter.MESSAGE);
        }
        // The call passes on to the default handling even after navigating.
        return super.onOptionsItemSelected(item);
    }

    /**
     * <p>Subscribe event, so this gets called when subscribed event is invoked from anywhere
     * </p>
     * Event being passed here is used to check for a particular event that you don't want to be delivered be called.
     * This will be executed on main thread, so make sure your processing does not take too long
     *
     * @param message Event name that is used to check for a particular
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMyDatesUpdated(String message) {
        // Only this event name triggers a fetch; other String events on the bus are ignored.
        if (message.equals("EVENT_DATES_UPDATED")) {
            Log.d(TAG, "Event received : " + message);
            // The sticky event is removed once handled, so the next onStart registration does not
            // deliver it again.
            EventBus.getDefault().removeStickyEvent(message);
            myDatesApi();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling makes Retrofit call onFailure for the pending request.
        if (mMyDatesCall != null) {
            mMyDatesCall.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here also delivers any sticky dates-updated event posted while the fragment
        // was stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // A swipe always starts a new fetch, with no check for a request already running.
        myDatesApi();
    }
}
