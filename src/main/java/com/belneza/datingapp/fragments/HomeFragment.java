/*
 * Shows a stack of swipeable profile cards from the server and turns each swipe into a date action
 * whose kind depends on the stored user type. onViewCreated wires the views, builds the adapter
 * over adapterDataList, reads the token and user type from SharedPrefs, then starts the first
 * fetch. Fetched cards go into adapterDataList and are mirrored into adapterDataListCopy, which
 * loses one entry per completed swipe; when the copy empties, a reload starts. "HIRE" users page
 * through candidates, send requests and can rewind one left swipe, while other users accept or
 * reject incoming requests.
 */
package com.belneza.datingapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.belneza.datingapp.activities.OtherUserProfileActivity;
import com.belneza.datingapp.adapters.HomeDateCardAdapter;
import com.belneza.datingapp.adapters.HomePagerAdapter;
import com.belneza.datingapp.interfaces.OnNavigationItemSelectedListener;
import com.belneza.datingapp.models.pojo.LookingForPlusOneData;
import com.belneza.datingapp.models.pojo.LookingForPlusOnePojo;
import com.belneza.datingapp.models.pojo.LookingToBePlusOnePojo;
import com.belneza.datingapp.models.pojo.SettingsPojo;
import com.belneza.datingapp.models.pojo.SignInPojo;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.custom_views.SwipeCardsView.SwipeCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own card click, fling and pull-to-refresh listener, so all three kinds of callback
 * share the lists and flags below.
 */
public class HomeFragment extends Fragment implements SwipeCardView.OnItemClickListener, SwipeCardView.OnCardFlingListener,
        SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = HomeFragment.class.getSimpleName();

    // ATTRIBUTES
    private Context mContext;
    /**
     * adapterDataList is the list handed to the card adapter, and adapterDataListCopy tracks the
     * cards not yet swiped away, in the same order; e.g. after loading 3 cards and swiping 2, the
     * copy holds only the third.
     */
    private List<LookingForPlusOneData> adapterDataList, adapterDataListCopy;
    private TextView tvNoMatch;
    private String mAccessToken, mUserType;
    /**
     * Holds only the most recent send, accept or reject call, which is the one onDestroyView can
     * cancel.
     */
    private Call<SettingsPojo> mRequestUserCall;
    private OnNavigationItemSelectedListener mNavigationItemListener;
    private HomeDateCardAdapter mCardAdapter;
    private Call<LookingForPlusOnePojo> mLookingForPlusOneCall;
    private Call<LookingToBePlusOnePojo> mLookingToBePlusOneCall;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Sent as the skip value by the candidate fetch; it rises by one after every response of that
     * fetch and returns to 0 on a settings update.
     */
    private int mCurrentPage;
    /**
     * True while a card fetch is in flight; onRefresh checks it so a pull does not start a second
     * fetch.
     */
    private boolean isLoading;
    private SharedPrefs mSharedPrefs;
    private SwipeCardView mSwipeCardView;
    /**
     * The last card a HIRE user swiped left, kept so the rewind menu item can put it back; only
     * one card is remembered and it is cleared once restored.
     */
    private LookingForPlusOneData mLastRemovedData;

    // constructor method
    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the listener cast, SharedPrefs, Toasts and Intents used after the view exists.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is not called and the rewind and message items never
        // appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: views and lists must exist before the adapter is built over
        // adapterDataList, and updatePreferenceData must set mUserType and mAccessToken before the
        // fetch reads them.
        initialize(view);

        setupSwipeCard();

        updatePreferenceData();

        // load the cards for the current user type
        callApiWithUserTypeCheck();
    }

    private void initialize(View view) {

        // If the host does not implement OnNavigationItemSelectedListener the cast throws, the
        // trace is printed and the listener stays null, which onOptionsItemSelected checks before
        // use.
        try {
            mNavigationItemListener = (OnNavigationItemSelectedListener) mContext;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        // Both lists are created once per view; later code only clears and refills them and never
        // reassigns them.
        adapterDataList = new ArrayList<>();
        adapterDataListCopy = new ArrayList<>();

        mSwipeCardView = (SwipeCardView) view.findViewById(R.id.swipeCardView);

        mSharedPrefs = SharedPrefs.getInstance(mContext);

        tvNoMatch = (TextView) view.findViewById(R.id.tvNoMatch);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void setupSwipeCard() {

        // Glide.with(this) ties the card images' loading to this fragment's lifecycle.
        mCardAdapter = new HomeDateCardAdapter(mContext, adapterDataList, Glide.with(this));
        mSwipeCardView.setAdapter(mCardAdapter);

        // Set Swipe card listeners
        mSwipeCardView.setOnItemClickListener(this);
        mSwipeCardView.setFlingListener(this);
    }

    private void updatePreferenceData() {

        // The user type and token saved at sign-in are read only here, so a later change reaches
        // this screen only when the view is recreated.
        SignInPojo signInData = mSharedPrefs.getSignInData();
        mUserType = signInData.data.setting.userType;
        mAccessToken = signInData.data.accessToken;
    }

    private void callApiWithUserTypeCheck() {

        // Passing true makes the SwipeRefreshLayout visible again, since an earlier load may have
        // hidden it.
        changeNoMatchFoundVisibility(true);

        // Starts the spinner for fetches not begun by a pull, such as the first load or the reload
        // after the last card; a pull has already set it.
        if (!mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(true);

        // Only the exact value "HIRE" selects the paged candidate list; any other type loads
        // incoming date requests.
        if (mUserType.equals("HIRE")) lookingForPlusOneApi();
        else lookingToBePlusOneApi();
    }

    @Override
    public void onItemClicked(int itemPosition, Object dataObject) {

        // Only the top card, at position 0, opens a profile; the Intent carries the card's _id and
        // a flag marking that it came from the home stack.
        if (itemPosition == 0)
            mContext.startActivity(new Intent(mContext, OtherUserProfileActivity.class)
                    .putExtra("EXTRA_IS_HOME_CARD", true)
                    .putExtra("EXTRA_USER_ID", ((LookingForPlusOneData) dataObject)._id));
    }

    @Override
    public void onCardExitLeft(Object dataObject) {

        LookingForPlusOneData removedData = (LookingForPlusOneData) dataObject;

        // For HIRE users a left swipe makes no call: the card is kept for rewind and the copy is
        // shortened at once. Other users reject the request by matchId, and the copy is shortened
        // once the server confirms or the call fails.
        if (mUserType.equals("HIRE")) {
            mLastRemovedData = removedData;

            checkDataListState();
        } else
            rejectDateRequestApi(removedData.name, removedData.matchId, removedData._id);
    }

    @Override
    public void onCardExitRight(Object dataObject) {

        LookingForPlusOneData removedData = (LookingForPlusOneData) dataObject;

        // A right swipe sends a request as HIRE or accepts an incoming one otherwise; either way
        // checkDataListState runs once the server confirms or the call fails.
        if (mUserType.equals("HIRE"))
            sendDateRequestApi(removedData.name, removedData._id);
        else
            acceptDateRequestApi(removedData.name, removedData.matchId, removedData._id);
    }

    /**
     * The remaining fling callbacks are empty; reloading is driven by checkDataListState rather
     * than by onAdapterAboutToEmpty.
     */
    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {


    }

    @Override
    public void onScroll(float scrollProgressPercent) {


    }

    @Override
    public void onCardExitTop(Object dataObject) {

    }

    @Override
    public void onCardExitBottom(Object dataObject) {

    }

    /**
     * Removes the card views and resets the card view's state before emptying both lists, so no
     * views built from old data remain when new cards arrive.
     */
    private void clearSwipeCardLayout() {
        mSwipeCardView.removeAllViewsInLayout();
        mSwipeCardView.resetCardViewValues();
        adapterDataList.clear();
        adapterDataListCopy.clear();
    }

    /**
     * Runs once per completed swipe and drops the head of the copy. When that empties it, e.g. the
     * third swipe on a stack of 3, the stack is cleared and a new fetch starts; an already empty
     * copy triggers nothing.
     */
    private void checkDataListState() {

        if (!adapterDataListCopy.isEmpty()) {
            adapterDataListCopy.remove(0);

            if (adapterDataListCopy.isEmpty()) {

                clearSwipeCardLayout();

                callApiWithUserTypeCheck();
            }
        }
    }

    /**
     * true shows the SwipeRefreshLayout; false hides it and puts the wait-up message into
     * tvNoMatch, and the fetch callbacks pass false when cards arrive.
     */
    private void changeNoMatchFoundVisibility(boolean isDataAvailable) {
        if (isDataAvailable)
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            tvNoMatch.setText(R.string.message_wait_up_no_matches_yet);
        }
    }

    private void sendDateRequestApi(String userName, String otherUserId) {

        // Without a network only a Toast appears and no call is made; the copy still drops the card.
        if (GeneralMethods.isNetworkActive(mContext)) {

            // The access token travels as an ordinary query value beside the target user's id.
            HashMap<String, String> queryMap = new HashMap<>();
            queryMap.put("accessToken", mAccessToken);
            queryMap.put("userId", otherUserId);

            mRequestUserCall = RetrofitClient.get().sendDateRequestApi(queryMap);
            mRequestUserCall.enqueue(new Callback<SettingsPojo>() {
                @Override
                public void onResponse(Call<SettingsPojo> call, Response<SettingsPojo> response) {

                    if (!isAdded()) return;

                    if (response.isSuccessful()) {

                        // check data list for content now
                        checkDataListState();

                        // display success message
                        Toast.makeText(mContext, getString(R.string.message_date_request_sent) + userName, Toast.LENGTH_SHORT).show();

                    } else RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
                }

                @Override
                public void onFailure(Call<SettingsPojo> call, Throwable t) {

                    // The card has left the stack all the same, so the copy follows it.
                    Log.e(TAG, t.getMessage());
                    if (isAdded()) checkDataListState();
                }
            });
        } else {
            Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
            checkDataListState();
        }
    }

    private void acceptDateRequestApi(String userName, String matchId, String otherUserId) {

        if (GeneralMethods.isNetworkActive(mContext)) {

            HashMap<String, String> queryMap = new HashMap<>();
            queryMap.put("accessToken", mAccessToken);
            queryMap.put("matchId", matchId);
            queryMap.put("userId", otherUserId);

            mRequestUserCall = RetrofitClient.get().acceptDateRequestApi(queryMap);
            mRequestUserCall.enqueue(new Callback<SettingsPojo>() {
                @Override
                public void onResponse(Call<SettingsPojo> call, Response<SettingsPojo> response) {

                    if (!isAdded()) return;

                    // On success two sticky String events are posted, so subscribers that register
                    // later still receive them, then the copy is shortened and a Toast names the
                    // user.
                    if (response.isSuccessful()) {

                        // post event to update other fragments
                        EventBus.getDefault().postSticky("EVENT_DATES_UPDATED");
                        EventBus.getDefault().postSticky("EVENT_MESSAGES_UPDATED");

                        checkDataListState();

                        Toast.makeText(mContext, userName + getString(R.string.message_accepted), Toast.LENGTH_SHORT).show();

                    } else RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
                }

                @Override
                public void onFailure(Call<SettingsPojo> call, Throwable t) {

                    Log.e(TAG, t.getMessage());
                    if (isAdded()) checkDataListState();
                }
            });
        } else {
            Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
            checkDataListState();
        }

    }

    private void rejectDateRequestApi(String userName, String matchId, String otherUserId) {

        if (GeneralMethods.isNetworkActive(mContext)) {

            HashMap<String, String> queryMap = new HashMap<>();
            queryMap.put("accessToken", mAccessToken);
            queryMap.put("matchId", matchId);
            // The reject endpoint takes the other user's id under anotherUserId, whereas accept
            // sends it as userId.
            queryMap.put("anotherUserId", otherUserId);

            mRequestUserCall = RetrofitClient.get().rejectDateRequestApi(queryMap);
            mRequestUserCall.enqueue(new Callback<SettingsPojo>() {
                @Override
                public void onResponse(Call<SettingsPojo> call, Response<SettingsPojo> response) {

                    if (!isAdded()) return;

                    if (response.isSuccessful()) {

                        checkDataListState();

                        Toast.makeText(mContext, userName + getString(R.string.message_rejected), Toast.LENGTH_SHORT).show();

                    } else RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
                }

                @Override
                public void onFailure(Call<SettingsPojo> call, Throwable t) {

                    Log.e(TAG, t.getMessage());
                    if (isAdded()) checkDataListState();
                }
            });
        } else {
            Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
            checkDataListState();
        }

    }

    private void lookingForPlusOneApi() {

        if (GeneralMethods.isNetworkActive(mContext)) {

            // Set before the call and cleared in both callbacks, so pulls are ignored until this
            // fetch finishes.
            isLoading = true;

            HashMap<String, String> queryMap = new HashMap<>();
            queryMap.put("accessToken", mAccessToken);
            queryMap.put("lat", mSharedPrefs.getLatitude());
            queryMap.put("long", mSharedPrefs.getLongitude());
            // The page counter goes out as text, e.g. "0" on the first load and "1" after one
            // response.
            queryMap.put("skip", String.valueOf(mCurrentPage));

            mLookingForPlusOneCall = RetrofitClient.get().lookingForPlusOneApi(queryMap);
            mLookingForPlusOneCall.enqueue(new Callback<LookingForPlusOnePojo>() {
                @Override
                public void onResponse(Call<LookingForPlusOnePojo> call, Response<LookingForPlusOnePojo> response) {

                    // Retrofit delivers this on the Android main thread, so views are touched
                    // directly; the spinner stops and the page counter advances even for an error
                    // response.
                    mSwipeRefreshLayout.setRefreshing(false);

                    // increase the page number for next hit
                    mCurrentPage++;

                    isLoading = false;

                    if (response.isSuccessful()) {

                        // An empty page leaves both lists as they are and only changes the
                        // tvNoMatch text.
                        if (response.body().data.isEmpty()) {
                            tvNoMatch.setText(R.string.message_no_matches_found);
                            Log.d(TAG, "No results in looking for plus one");

                        } else {
                            changeNoMatchFoundVisibility(false);
                            // New cards are appended after any still listed, in the list and in the
                            // copy of the cards not yet swiped.
                            adapterDataList.addAll(response.body().data);
                            mCardAdapter.notifyDataSetChanged();

                            adapterDataListCopy.addAll(response.body().data);
                        }
                    } else
                        RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
                }

                @Override
                public void onFailure(Call<LookingForPlusOnePojo> call, Throwable t) {

                    mSwipeRefreshLayout.setRefreshing(false);

                    isLoading = false;

                    Log.e(TAG, t.getMessage());
                }
            });
        } else {
            // Stops the spinner started by callApiWithUserTypeCheck, since no callback will run.
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The request carries no skip value, and mCurrentPage is neither read nor advanced here.
     */
    private void lookingToBePlusOneApi() {

        if (GeneralMethods.isNetworkActive(mContext)) {

            isLoading = true;

            HashMap<String, String> queryMap = new HashMap<>();
            queryMap.put("accessToken", mAccessToken);
            queryMap.put("lat", mSharedPrefs.getLatitude());
            queryMap.put("long", mSharedPrefs.getLongitude());

            mLookingToBePlusOneCall = RetrofitClient.get().lookingToBePlusOneApi(queryMap);
            mLookingToBePlusOneCall.enqueue(new Callback<LookingToBePlusOnePojo>() {
                @Override
                public void onResponse(Call<LookingToBePlusOnePojo> call, Response<LookingToBePlusOnePojo> response) {

                    mSwipeRefreshLayout.setRefreshing(false);

                    isLoading = false;

                    if (response.isSuccessful()) {

                        if (response.body().data.isEmpty()) {
                            tvNoMatch.setText(R.string.message_no_date_requests_found);
                            Log.d(TAG, "No results in looking to be plus one");

                        } else {
                            changeNoMatchFoundVisibility(false);

                            // Each item wraps the requesting user in requestedBy; that user
                            // becomes the card, and the item's own _id is stored as matchId so
                            // accept and reject can name the match. Items with a null requestedBy
                            // are skipped, so 5 items with one null give 4 cards. The answer holds
                            // every pending request, so it replaces the cards listed.
                            clearSwipeCardLayout();
                            for (int iIndex = 0, iSize = response.body().data.size(); iIndex < iSize; iIndex++) {

                                if (response.body().data.get(iIndex).requestedBy != null) {
                                    LookingForPlusOneData tempData = response.body().data.get(iIndex).requestedBy;
                                    tempData.matchId = response.body().data.get(iIndex)._id;

                                    adapterDataList.add(tempData);
                                }
                            }

                            mCardAdapter.notifyDataSetChanged();

                            adapterDataListCopy.clear();
                            adapterDataListCopy.addAll(adapterDataList);
                        }
                    } else
                        RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
                }

                @Override
                public void onFailure(Call<LookingToBePlusOnePojo> call, Throwable t) {

                    mSwipeRefreshLayout.setRefreshing(false);

                    isLoading = false;

                    Log.e(TAG, t.getMessage());
                }
            });
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sticky, so an update posted while stopped is delivered when onStart registers; the parameter
     * type means every posted String arrives here, and only EVENT_SETTINGS_UPDATED acts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSettingsChanged(String event) {

        if (event.equals("EVENT_SETTINGS_UPDATED")) {
            Log.d(TAG, "Event received : " + event);
            // Removing the sticky event keeps it from being delivered again at the next
            // registration.
            EventBus.getDefault().removeStickyEvent(event);

            // start again from the first page
            mCurrentPage = 0;

            // clear layout to erase any previous viewholder instances
            clearSwipeCardLayout();

            // call the api again and reload the search
            callApiWithUserTypeCheck();
        }
    }

    /**
     * Reads mUserType, so it relies on updatePreferenceData having run in onViewCreated; rewind
     * shows only for HIRE users.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_activity_menu, menu);

        MenuItem rewindItem = menu.findItem(R.id.menuRewind);
        MenuItem rightItem = menu.findItem(R.id.menuRightItem);

        rewindItem.setVisible(mUserType.equals("HIRE"));

        rightItem.setIcon(R.drawable.ic_message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Rewind rebuilds the stack from the copy with the last left-swiped card back on top,
            // e.g. copy [B, C] plus removed A gives [A, B, C]; the card views are cleared first so
            // the view redraws from the new list. The stored card is then dropped, so only one
            // step can be undone.
            case R.id.menuRewind:
                if (mLastRemovedData != null) {

                    changeNoMatchFoundVisibility(false);

                    mSwipeCardView.removeAllViewsInLayout();
                    mSwipeCardView.resetCardViewValues();

                    adapterDataListCopy.add(0, mLastRemovedData);
                    adapterDataList.clear();
                    adapterDataList.addAll(adapterDataListCopy);
                    mCardAdapter.notifyDataSetChanged();
                    mLastRemovedData = null;
                } else
                    Toast.makeText(mContext, R.string.message_no_last_removed_data_found, Toast.LENGTH_SHORT).show();
                break;

            case R.id.menuRightItem:
                // The messages page is opened through the host's navigation listener, if the cast
                // in initialize succeeded.
                if (mNavigationItemListener != null)
                    mNavigationItemListener.onNavigationItemSelected(HomePagerAdapter.MESSAGE);
                break;
        }

        // Both handled items still return the superclass result rather than true.
        return super.onOptionsItemSelected(item);
    }

    // OVERRIDE METHODS
    @Override
    public void onStart() {
        super.onStart();

        // Registering only while started means String events posted while stopped reach this
        // fragment through the sticky path alone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop stops EventBus from delivering events during the stop.
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels the latest call of each kind, the only ones still referenced, once the layout
        // they update is gone.
        if (mRequestUserCall != null) mRequestUserCall.cancel();
        if (mLookingForPlusOneCall != null) mLookingForPlusOneCall.cancel();
        if (mLookingToBePlusOneCall != null) mLookingToBePlusOneCall.cancel();
    }

    @Override
    public void onRefresh() {

        // A pull during a running fetch is ignored; otherwise the same fetch runs again and
        // appends its results to the current list.
        if (!isLoading) {
            // call the api again and refresh the layout
            callApiWithUserTypeCheck();
        }
    }
}
