/*
 * Shows the signed-in user's events of the type picked in a spinner (ACTIVE or PAST), fetched page
 * by page from the server into a RecyclerView. No request starts directly from onViewCreated.
 * Loads come from a spinner selection, a pull to refresh, the scroll listener asking for more, or
 * onResume when rows are already shown. Every load goes through getEventList, which cancels any
 * earlier call and appends the returned page to myEventList, the list the adapter renders. A fresh
 * start means clearing myEventList and setting pageNo to 0 before calling it.
 */
package com.belneza.datingapp.fragments;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belneza.datingapp.R;
import com.belneza.datingapp.adapters.MyEventAdapter;
import com.belneza.datingapp.databinding.FragmentMyEventsBinding;
import com.belneza.datingapp.models.pojo.my_event_list.DataMyEvent;
import com.belneza.datingapp.models.pojo.my_event_list.PojoMyEvent;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.EndlessRecyclerViewScrollListener;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener so that a tap on tvEventType opens the spinner's dropdown.
 */
public class MyEventFragment extends Fragment implements View.OnClickListener {

    private FragmentMyEventsBinding binding;
    /**
     * Backing list handed to myEventAdapter, so every change here is followed by
     * notifyDataSetChanged.
     */
    private List<DataMyEvent> myEventList = new ArrayList<>();
    private MyEventAdapter myEventAdapter;
    /**
     * Zero-based page index sent with each request; it is advanced before a scroll load and reset
     * to 0 on every fresh load.
     */
    private int pageNo = 0;
    /**
     * Item count of the last non-empty page plus one; scroll loads go ahead only while it is at
     * least 11, so a page of 10 rows allows another load and a page of 9 does not.
     */
    private int size = 0;
    /**
     * Latest request, kept so that a new load can cancel it.
     */
    private Call<PojoMyEvent> mMyeventCall = null;
    private String TAG = MyEventFragment.class.getSimpleName();
    /**
     * Spinner text sent as the event type; it stays empty until the first selection.
     */
    private String type = "";

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMyEventsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setSpinnerData();
        initialise();
        setListners();
        setAapter();
    }

    private void setSpinnerData() {
        List<String> spinnerlist = new ArrayList<>();

        spinnerlist.add("ACTIVE");
        spinnerlist.add("PAST");

        ArrayAdapter<String> areaAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, spinnerlist);
        areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerEventType.setAdapter(areaAdapter);


        // Selections arrive once the spinner is laid out, including the initial ACTIVE entry,
        // which starts the first load; by then setAapter has created myEventAdapter.
        binding.spinnerEventType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // tvEventType shows the chosen type and, through onClick, opens the spinner again.
                binding.tvEventType.setText(parent.getItemAtPosition(position).toString());

                type = parent.getItemAtPosition(position).toString();
                // A new type starts over: the old rows are dropped and page 0 is requested.
                myEventList.clear();
                myEventAdapter.notifyDataSetChanged();
                pageNo = 0;
                getEventList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    private void initialise() {

        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        binding.rvReecycler.setLayoutAnimation(animation);
    }

    private void setListners() {
        binding.tvEventType.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvEventType:
                GeneralMethods.hideSoftKeyboard(getActivity(), view);
                // performClick opens the dropdown as if the spinner itself had been tapped.
                binding.spinnerEventType.performClick();
                break;
        }
    }

    private void setAapter() {

        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        binding.rvReecycler.setLayoutManager(manager);
        myEventAdapter = new MyEventAdapter(getActivity(), myEventList, Glide.with(getActivity()));
        binding.rvReecycler.setAdapter(myEventAdapter);
        binding.rvReecycler.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Another page is fetched only when the last one looked full (see size); pageNo
                // goes up first, so getEventList asks for the next page.
                if (size >= 11) {
                    binding.ivProgress.setVisibility(View.GONE);
                    pageNo++;
                    getEventList();
                }
            }
        });


        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The built-in indicator stops at once, and swiping stays disabled until the
                // response or failure handler re-enables it, so a second pull cannot start during
                // this load; ivProgress shows the progress instead.
                binding.swipeRefreshLayout.setRefreshing(false);
                myEventList.clear();
                pageNo = 0;
                myEventAdapter.notifyDataSetChanged();
                binding.swipeRefreshLayout.setEnabled(false);
                getEventList();

            }
        });
    }

    private void getEventList() {
        if (GeneralMethods.isNetworkActive(getActivity())) {
            binding.ivProgress.setVisibility(View.VISIBLE);
            // Cancelling keeps an older response from appending rows after a reset; Retrofit
            // reports a cancelled call through onFailure, which adds no rows.
            if (mMyeventCall != null) mMyeventCall.cancel();
            String token = "bearer " + SharedPrefs.getInstance(getActivity()).getAccessToken();
            mMyeventCall = RetrofitClient.get()
                    .myEventApi(token, type, String.valueOf(0), String.valueOf(pageNo));

            mMyeventCall.enqueue(new Callback<PojoMyEvent>() {
                @Override
                public void onResponse(Call<PojoMyEvent> call, Response<PojoMyEvent> response) {

                    binding.ivProgress.setVisibility(View.GONE);
                    // Re-enabled on every response, because a refresh disabled swiping before this
                    // call.
                    binding.swipeRefreshLayout.setEnabled(true);
                    if (response.isSuccessful()) {
                        if (response.body().data != null) {
                            if (response.body().data.size() > 0) {
                                // For example, 10 returned rows give size 11, which lets the next
                                // scroll load run.
                                size = response.body().data.size() + 1;
                                myEventList.addAll(response.body().data);
                                myEventAdapter.notifyDataSetChanged();
                            }
                            // The empty message appears only when the first page found nothing; a
                            // later empty page leaves the rows already shown.
                            if (pageNo == 0 && myEventList.size() == 0) {
                                binding.tvNoData.setVisibility(View.VISIBLE);
                                binding.rvReecycler.setVisibility(View.GONE);
                            } else {
                                binding.tvNoData.setVisibility(View.GONE);
                                binding.rvReecycler.setVisibility(View.VISIBLE);
                            }
                        }


                    } else {
                        RetrofitUtils.displayErrorMessage(getActivity(), response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<PojoMyEvent> call, Throwable t) {
                    binding.ivProgress.setVisibility(View.GONE);
                    binding.swipeRefreshLayout.setEnabled(true);
                    Log.e(TAG, t.getMessage());
                }
            });
        } else {
            // No request is made here, so swiping is re-enabled directly, since a refresh may have
            // disabled it.
            binding.swipeRefreshLayout.setEnabled(true);
            Toast.makeText(getActivity(), R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rows already shown are fetched again from page 0. With an empty list, loading is left to
        // the spinner selection.
        if (myEventList.size() > 0) {
            myEventList.clear();
            myEventAdapter.notifyDataSetChanged();
            pageNo = 0;
            getEventList();
        }
    }
}
