/*
 * Matches are fetched page by page into a RecyclerView, and the swipe-refresh indicator is the
 * only loading signal. All loads go through getEventList. A fresh load (first view, onResume, pull
 * to refresh, or a matching broadcast) requests page 0 and replaces mList, while a scroll load
 * requests pageNo and appends. pageNo and size change only on successful responses. The receiver
 * registered in onViewCreated is unregistered in onDestroyView, so the two calls must stay paired.
 */
package com.belneza.datingapp.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belneza.datingapp.R;
import com.belneza.datingapp.adapters.MyMatchAdapter;
import com.belneza.datingapp.databinding.FragmentMyMatchBinding;
import com.belneza.datingapp.models.pojo.Notification;
import com.belneza.datingapp.models.pojo.my_matched_event.DataMyMatch;
import com.belneza.datingapp.models.pojo.my_matched_event.PojoMyMatch;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.EndlessRecyclerViewScrollListener;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.NotificationConstants;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's matches with pull-to-refresh and endless scrolling, and reloads when an
 * event-accepted notification is broadcast.
 */
public class MyMatchFragment extends Fragment {

    private FragmentMyMatchBinding binding;
    private MyMatchAdapter mAdapter;
    private List<DataMyMatch> mList = new ArrayList<>();
    /**
     * Next page to request on scroll; after each successful response it is one past the page just
     * received.
     */
    private int pageNo = 0;
    /**
     * Count of the last response plus one; scroll loads run only while it is at least 11, so a
     * page of 10 allows another and an empty page (size 1) stops paging until a fresh load.
     */
    private int size = 0;
    /**
     * Latest request, kept so that any new load cancels it.
     */
    private Call<PojoMyMatch> mMyMatchCall = null;
    private static final String TAG = "MyMatchFragment";

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMyMatchBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.cardView.setVisibility(View.GONE);
        IntentFilter filter = new IntentFilter("com.belneza.plusone.NOTIFICATION_INTENT_ACTION");
        filter.setPriority(1);
        // Registered on the activity rather than the view, so it keeps receiving until
        // onDestroyView unregisters it.
        getActivity().registerReceiver(notificationReceiver, filter);
        initialize();
        setupMyMatchRecycler();
        // onResume follows and starts another fresh load; the cancel in getEventList leaves only
        // the later one to apply.
        getEventList(false);

    }

    private void initialize() {
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        binding.rvRecycler.setLayoutAnimation(controller);
    }

    private void setupMyMatchRecycler() {
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        binding.rvRecycler.setLayoutManager(manager);
        mAdapter = new MyMatchAdapter(getActivity(), mList, Glide.with(this));
        binding.rvRecycler.setAdapter(mAdapter);
        binding.rvRecycler.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Gated on the size of the last page; see size.
                if (size >= 11) {
                    getEventList(true);
                }
            }
        });
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getEventList(false);
            }
        });
    }

    private void getEventList(final boolean isPagination) {
        if (GeneralMethods.isNetworkActive(getActivity())) {
            setLoading(true);
            // A refresh cancels an in-flight scroll load and the reverse, so only the latest
            // request updates mList and pageNo.
            if (mMyMatchCall != null) mMyMatchCall.cancel();
            String token = "bearer " + SharedPrefs.getInstance(getActivity()).getAccessToken();
            // Fresh loads always ask for page 0, whatever pageNo currently holds.
            mMyMatchCall = RetrofitClient.get().myMatchApi(token, String.valueOf(isPagination ? pageNo : 0));
            mMyMatchCall.enqueue(new Callback<PojoMyMatch>() {
                @Override
                public void onResponse(Call<PojoMyMatch> call, Response<PojoMyMatch> response) {
                    // The callback can arrive after the fragment is detached, so the binding and
                    // getActivity are used only while it is added.
                    if (isAdded()) {
                        setLoading(false);
                        if (response.isSuccessful()) {
                            if (response.body().data != null) {
                                // A fresh load fetched page 0, so paging continues from there
                                if (!isPagination) {
                                    pageNo = 0;
                                }
                                // Trace: a fresh load sets pageNo to 0 and then 1; the next scroll
                                // requests page 1 and leaves 2.
                                pageNo++;
                                size = response.body().data.size() + 1;
                                if (isPagination) {
                                    mList.addAll(response.body().data);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mList.clear();
                                    mList.addAll(response.body().data);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            // The empty message follows the list after any successful response,
                            // including one with null data, which leaves the list unchanged.
                            if (mList.isEmpty()) {
                                binding.tvNoData.setVisibility(View.VISIBLE);
                            } else {
                                binding.tvNoData.setVisibility(View.GONE);
                            }
                        } else {
                            RetrofitUtils.displayErrorMessage(getActivity(), response.errorBody(), response.code());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoMyMatch> call, Throwable t) {
                    if (isAdded()) {
                        Log.d(TAG, t.getLocalizedMessage());
                        setLoading(false);
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The refresh indicator also serves as progress for scroll loads and broadcast reloads.
     */
    private void setLoading(boolean status) {
        binding.swipeRefreshLayout.setRefreshing(status);
    }

    @Override
    public void onResume() {
        super.onResume();
        getEventList(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated; the receiver must not reach a fragment
        // whose binding views are gone.
        getActivity().unregisterReceiver(notificationReceiver);

    }

    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A NullPointerException while reading the extra or reloading is printed and dropped
            // instead of propagating out of onReceive.
            try {
                Notification notification = intent.getParcelableExtra("EXTRA_NOTIFICATION");
                // Only event-accepted notifications trigger a reload; other types are ignored.
                if (notification != null && notification.getType() == NotificationConstants.TYPE_EVENT_ACCEPTED) {
                    getEventList(false);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };
}
