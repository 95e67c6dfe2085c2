/*
 * Loads a payment history from the server and shows its results in a RecyclerView with a
 * total-earned line. The layout comes from a data binding, the adapter is built once over mList,
 * and each fetch refills mList in place and notifies the adapter. A fetch runs when the view is
 * created and again on every resume, each one cancelling any call still pending.
 */
package com.belneza.datingapp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import com.belneza.datingapp.R;
import com.belneza.datingapp.adapters.MadeAdapter;
import com.belneza.datingapp.databinding.FragmentPaidBinding;
import com.belneza.datingapp.models.pojo.PojoPaymentHistory;
import com.belneza.datingapp.models.pojo.payment_history.PojoMade;
import com.belneza.datingapp.network.RetrofitClient;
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
 * A simple {@link Fragment} subclass.
 */
public class MadeFragment extends Fragment {

    private static final String TAG = MadeFragment.class.getSimpleName();
    /**
     * Set in onCreateView; every later step reaches its views through it.
     */
    private FragmentPaidBinding binding;
    private MadeAdapter mAdapter;
    /**
     * Handed to the adapter once; fetches clear and refill it and never reassign it.
     */
    private List<PojoMade> mList = new ArrayList<>();
    /**
     * Holds the pending fetch so the next fetch can cancel it first.
     */
    private Call<PojoPaymentHistory> mMadeListCall = null;


    public MadeFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentPaidBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initialize();

        setupMadeRecycler();

        getMadeListApi();
    }

    private void getMadeListApi() {

        if (GeneralMethods.isNetworkActive(getActivity())) {

            // Keeps one fetch in flight: since onResume follows onViewCreated, the request started
            // there is cancelled if it has not finished yet.
            if (mMadeListCall != null)
                mMadeListCall.cancel();

            // The stored token is sent with a "bearer " prefix.
            mMadeListCall = RetrofitClient.get().getPaymentHistory("bearer " + SharedPrefs.getInstance(getActivity()).getAccessToken(), false);
            mMadeListCall.enqueue(new Callback<PojoPaymentHistory>() {
                @Override
                public void onResponse(Call<PojoPaymentHistory> call, Response<PojoPaymentHistory> response) {

                    if (!isAdded())
                        return;

                    if (response.isSuccessful()) {

                        // A null data object leaves mList and the total text unchanged, and the
                        // visibility check below still runs on what mList already holds.
                        if (response.body().data != null) {
                            mList.clear();


                            // The total reads as label, currency string and the raw value from the
                            // response, separated by spaces.
                            binding.tvTotalAmount.setText(getString(R.string.total_earned) + " " + getString(R.string.curreny) + " " + response.body().data.total);
                            mList.addAll(response.body().data.results);

                            mAdapter.notifyDataSetChanged();
                        }

                        // An empty list shows the no-data text and hides the total, so an empty
                        // history never shows a total line.
                        if (mList.isEmpty()) {
                            binding.tvNoData.setVisibility(View.VISIBLE);
                            binding.tvTotalAmount.setVisibility(View.GONE);

                        } else {
                            binding.tvNoData.setVisibility(View.GONE);
                            binding.tvTotalAmount.setVisibility(View.VISIBLE);
                        }

                    } else RetrofitUtils.displayErrorMessage(getActivity(), response.errorBody(), response.code());
                }

                @Override
                public void onFailure(Call<PojoPaymentHistory> call, Throwable t) {
                    // Failures are only logged, and only while the fragment is attached.
                    if (isAdded())
                        Log.d(TAG, t.getLocalizedMessage());
                }
            });
        } else Toast.makeText(getActivity(), R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
    }

    private void initialize() {
        // The fall-down animation plays when the RecyclerView lays out its items.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        binding.rvRecycler.setLayoutAnimation(controller);

    }

    private void setupMadeRecycler() {
        binding.rvRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // MadeAdapter takes an Activity, so the fragment's context is cast to one.
        mAdapter = new MadeAdapter((Activity) getContext(), mList);
        binding.rvRecycler.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the history on every return to the screen, so the first display starts two
        // fetches.
        getMadeListApi();
    }
}
