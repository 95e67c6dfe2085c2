/*
 * Shows a paged list of events from the server, lets the user swipe a row right to like it or left
 * to dislike it, and offers a dialog to sort by an option code and limit by distance. Every reload
 * path (first view, resume, pull to refresh, sort, filter) clears mList, sets pageNo to 0 and
 * calls getExploreListApi. That method appends each returned page to mList, the list the adapter
 * draws from. The scroll listener asks for further pages, swipes remove rows and post a like or
 * dislike, and the filter dialog writes sortState, option, maxDistance and filterApply, which the
 * next request reads.
 */
package com.belneza.datingapp.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belneza.datingapp.R;
import com.belneza.datingapp.adapters.ExploreAdapter;
import com.belneza.datingapp.databinding.FragmentExploreBinding;
import com.belneza.datingapp.models.pojo.PojoSuccess;
import com.belneza.datingapp.models.pojo.explore_event.DataExploreEvent;
import com.belneza.datingapp.models.pojo.explore_event.PojoExplore;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.EndlessRecyclerViewScrollListener;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExploreFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener {

    private FragmentExploreBinding binding;
    private ExploreAdapter mAdapter;
    /**
     * Shared with ExploreAdapter by reference, so every change here must be followed by a notify
     * call before the RecyclerView lays out again.
     */
    private List<DataExploreEvent> mList = new ArrayList<>();
    /**
     * Zero-based page index sent as pageNo; the scroll listener increments it and every reload
     * path resets it to 0 when it clears the list.
     */
    private int pageNo = 0;
    /**
     * One more than the item count of the last non-empty page; the scroll listener reads it to
     * decide whether another page may exist.
     */
    private int size = 0;
    /**
     * The request in flight, kept so a new request can cancel it; otherwise its onResponse would
     * still append its page to mList.
     */
    private Call<PojoExplore> mExploreEventCall = null;
    private ProgressDialog progressDialog;
    private String TAG = ExploreFragment.class.getSimpleName();
    private String eventID;
    private Paint paint = new Paint();
    private Dialog picDialog;
    /**
     * Distance in miles as text; the seek bar maps progress p to p + 10, so the default "40"
     * corresponds to progress 30.
     */
    private String maxDistance = "40";
    private TextView tvDistance;
    /**
     * 0 means no sort; any other value makes the next request send option.
     */
    private int sortState = 0;
    /**
     * Distance is sent only after the user presses Done in the filter dialog; onResume sets this
     * back to false.
     */
    private Boolean filterApply = false;
    private String option;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentExploreBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initialise creates progressDialog and setAdapter creates mAdapter, and
        // both must exist before getExploreListApi or a swipe uses them.
        initalise();
        listener();
        setAdapter();
        getExploreListApi();
        rvRightAndLeftSwipe();
    }

    private void listener() {
        binding.tvFilter.setOnClickListener(this);
    }

    private void initalise() {
        progressDialog = new ProgressDialog(getActivity());
        // The fall-down layout animation plays when the RecyclerView lays out its children.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        binding.rvRecycler.setLayoutAnimation(animation);
    }

    private void setAdapter() {
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        binding.rvRecycler.setLayoutManager(mManager);
        mAdapter = new ExploreAdapter(getActivity(), mList, Glide.with(this));
        binding.rvRecycler.setAdapter(mAdapter);
        binding.rvRecycler.addOnScrollListener(new EndlessRecyclerViewScrollListener(mManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // size is the page size plus one, so a page of 10 items gives 11 and loads the
                // next page, while a page of 7 gives 8 and paging stops.
                if (size >= 11) {
                    binding.ivProgress.setVisibility(View.GONE);
                    pageNo++;
                    getExploreListApi();
                }
            }
        });
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is hidden at once and ivProgress shows progress instead; the
                // gesture stays disabled until the request ends, so a second refresh cannot start
                // mid-load.
                binding.swipeRefreshLayout.setRefreshing(false);
                mList.clear();
                pageNo = 0;
                mAdapter.notifyDataSetChanged();
                binding.swipeRefreshLayout.setEnabled(false);
                getExploreListApi();
            }
        });
    }

    /**
     * Builds the query from the current state and enqueues it, cancelling any earlier request.
     * Example: pageNo 2, sortState 1, option "LTH", filterApply true and maxDistance "25" send
     * pageNo=2, option=LTH and distance=25; with filterApply false the distance key is left out.
     */
    private void getExploreListApi() {
        if (GeneralMethods.isNetworkActive(getActivity())) {
            binding.ivProgress.setVisibility(View.VISIBLE);
            Map<String, String> map = new HashMap<>();
            map.put("pageNo", pageNo + "");
            if (sortState != 0) {
                map.put("option", option);
            }
            if (!maxDistance.equals("0")) {
                if (filterApply) {
                    map.put("distance", maxDistance);
                }
            }
            if (mExploreEventCall != null) {
                mExploreEventCall.cancel();
            }
            // The access token from SharedPrefs is prefixed with "bearer " and passed along with
            // the query map.
            mExploreEventCall = RetrofitClient.get().getExploreEventList("bearer " + SharedPrefs.getInstance(getActivity()).getAccessToken(), map);
            mExploreEventCall.enqueue(new Callback<PojoExplore>() {
                @Override
                public void onResponse(Call<PojoExplore> call, Response<PojoExplore> response) {
                    binding.ivProgress.setVisibility(View.GONE);
                    binding.swipeRefreshLayout.setEnabled(true);
                    // Pages are appended, not replaced; a caller that wants a fresh list must
                    // clear mList first.
                    if (response.isSuccessful()) {
                        if (response.body().data != null) {
                            if (response.body().data.size() > 0) {
                                binding.rvRecycler.setVisibility(View.VISIBLE);
                                size = response.body().data.size() + 1;
                                mList.addAll(response.body().data);
                                mAdapter.notifyDataSetChanged();
                            }
                            // The empty-state text appears only when the first page came back with
                            // nothing.
                            if (pageNo == 0 && mList.size() == 0) {
                                binding.tvNoData.setVisibility(View.VISIBLE);
                                binding.rvRecycler.setVisibility(View.VISIBLE);
                            } else {
                                binding.tvNoData.setVisibility(View.GONE);
                                binding.rvRecycler.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        RetrofitUtils.displayErrorMessage(getActivity(), response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<PojoExplore> call, Throwable t) {
                    // A network failure only restores the progress and refresh controls; mList
                    // stays as it was.
                    if (getActivity() != null) {
                        binding.ivProgress.setVisibility(View.GONE);
                        binding.swipeRefreshLayout.setEnabled(true);
                    }
                }
            });
        } else {
            // Re-enables pull to refresh, since onRefresh disabled it before calling here.
            binding.swipeRefreshLayout.setEnabled(true);
            Toast.makeText(getActivity(), R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume discards the filter and sort choices and reloads page 0; when this runs
        // right after onViewCreated, its request cancels the one onViewCreated started.
        if (mList.size() >= 0) {
            filterApply = false;
            maxDistance = "40";
            sortState = 0;
            binding.rvRecycler.setVisibility(View.GONE);
            mList.clear();
            mAdapter.notifyDataSetChanged();
            pageNo = 0;
            getExploreListApi();
        }

    }


    private void rvRightAndLeftSwipe() {
        // Drag flags up and down are given, but onMove returns false, so rows never reorder; only
        // horizontal swipes have an effect.
        ItemTouchHelper.SimpleCallback mSimpleCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // NO_POSITION is returned when the holder is no longer bound to an adapter item,
                // and it is checked below before mList is indexed.
                int position = viewHolder.getAdapterPosition();

                // A right swipe likes and a left swipe dislikes; the row is removed from mList and
                // the adapter at once, without waiting for the server reply.
                if (direction == ItemTouchHelper.RIGHT) {

                    if (binding.rvRecycler != null) {
                        if (position != RecyclerView.NO_POSITION) {
                            eventID = mList.get(position)._id;
                            likeDislikeEvent("LIKE", eventID);
                            mList.remove(position);
                            mAdapter.notifyItemRemoved(position);
                        }
                    }
                }
                if (direction == ItemTouchHelper.LEFT) {
                    if (binding.rvRecycler != null) {
                        if (position != RecyclerView.NO_POSITION) {
                            eventID = mList.get(position)._id;
                            likeDislikeEvent("DISLIKE", eventID);
                            mList.remove(position);
                            mAdapter.notifyItemRemoved(position);
                        }
                    }
                }
            }

        };

        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mSimpleCallback);
        mItemTouchHelper.attachToRecyclerView(binding.rvRecycler);
    }

    /**
     * Posts the choice for one event and reports the result in a toast; option here is the
     * parameter, "LIKE" or "DISLIKE", not the field of the same name.
     */
    private void likeDislikeEvent(String option, String event_id) {
        if (GeneralMethods.isNetworkActive(getActivity())) {
            progressDialog.show();
            String token = SharedPrefs.getInstance(getActivity()).getAccessToken();
            Call<PojoSuccess> call = RetrofitClient.get().eventLikeDislikeApi("bearer " + token, event_id, option);
            call.enqueue(new Callback<PojoSuccess>() {
                @Override
                public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {
                    progressDialog.dismiss();
                    // The fragment may have been detached while the call ran, and getString needs
                    // it attached.
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        if (option.equals("LIKE")) {
                            Toast.makeText(getActivity(), getString(R.string.successfully_liked_event), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.successfully_dislike_event), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        RetrofitUtils.displayErrorMessage(getActivity(), response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<PojoSuccess> call, Throwable t) {
                    progressDialog.dismiss();
                    Log.e(TAG, t.getMessage());
                }
            });
        } else {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The sort button ids also go through SortData, which dismisses picDialog, so those cases
     * assume the filter dialog has been shown.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tvHighToLow:
                sortState = 2;
                option = "HTL";
                SortData();
                break;
            case R.id.tvLowToHigh:
                sortState = 1;
                option = "LTH";
                SortData();
                break;

            case R.id.tvFilter:
                showFilterDialog();
                break;

            case R.id.tvDone:
                filterData();
                break;
        }
    }

    /**
     * SortData and filterData both close the dialog and restart from page 0, so the new option or
     * distance applies to the whole list.
     */
    private void SortData() {
        picDialog.dismiss();
        mList.clear();
        mAdapter.notifyDataSetChanged();
        pageNo = 0;
        getExploreListApi();
    }

    private void filterData() {
        filterApply = true;
        picDialog.dismiss();
        mList.clear();
        mAdapter.notifyDataSetChanged();
        pageNo = 0;
        getExploreListApi();
    }

    /**
     * Builds a new dialog on each call and stores it in picDialog for later dismissal, seeding its
     * controls from the current sort and distance state. The back key does not close it, but a
     * touch outside does.
     */
    private void showFilterDialog() {

        picDialog = new Dialog(getActivity());
        picDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        picDialog.setCancelable(false);
        picDialog.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_explore_filter, null);
        picDialog.setContentView(v);
        RadioGroup radioGroup = v.findViewById(R.id.radioGroup);
        RadioButton tvHighToLow = v.findViewById(R.id.tvHighToLow);
        RadioButton tvLowToHigh = v.findViewById(R.id.tvLowToHigh);

        if(sortState != 0) {
            if (sortState == 1) {
                tvHighToLow.setChecked(true);
            } else {
                tvLowToHigh.setChecked(true);
            }
        }
        // tvDistance is a field because onProgressChanged writes the label into the dialog that is
        // showing.
        tvDistance = v.findViewById(R.id.tvDistance);
        radioGroup.setOnCheckedChangeListener(this);

        TextView tvDone = v.findViewById(R.id.tvDone);
        SeekBar seekBar = v.findViewById(R.id.distanceRangebar);

        if (maxDistance != null && !maxDistance.isEmpty()) {
            // The listener is detached while seeding so that setProgress does not call
            // onProgressChanged; for "40" the bar is set to 30.
            seekBar.setOnSeekBarChangeListener(null);
            seekBar.setProgress(Integer.parseInt(maxDistance) - 10);
            tvDistance.setText(maxDistance + " miles");
        }
        seekBar.setOnSeekBarChangeListener(this);
        tvDone.setOnClickListener(this);
        picDialog.show();
        // The window size is set after show so the dialog spans the screen width.
        picDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Progress 0 gives 10 miles, the lowest distance. The value is kept even if the dialog
        // closes without Done, but it is sent only once filterApply is true.
        maxDistance = String.valueOf(progress + 10);
        tvDistance.setText(maxDistance + " miles");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Selecting a radio button only records the sort choice; the list reloads when Done triggers
     * filterData.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        switch (checkedId) {

            case R.id.tvHighToLow:
                sortState = 1;
                option = "HTL";
                break;

            case R.id.tvLowToHigh:
                sortState = 2;
                option = "LTH";
                break;
        }
    }
}
