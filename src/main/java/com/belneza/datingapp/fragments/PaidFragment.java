/*
 * Shows the payments the user has made, with a total spent, fetched from the payment history
 * endpoint. The recycler's adapter is built over mList, and each successful response refills that
 * same list in place and then notifies the adapter. onViewCreated sets up the animation and
 * recycler before the first request, and onResume requests again each time the page comes back.
 * Only the latest call is held: starting a request cancels the one still pending.
 */
package com.belneza.datingapp.fragments;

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
import com.belneza.datingapp.adapters.PaidAdapter;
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

public class PaidFragment extends Fragment {

  private static final String TAG = "PaidFragment";
  private FragmentPaidBinding binding;
  /**
   * The adapter holds this same list object, so it must be cleared and refilled, never reassigned,
   * or the adapter would keep showing the old list.
   */
  private List<PojoMade> mList = new ArrayList<>();
  private PaidAdapter mAdapter;
  /**
   * Holds the pending request so the next one can cancel it. When the page first shows, onResume
   * runs right after onViewCreated, so the first request is cancelled by the second.
   */
  private Call<PojoPaymentHistory> mPaidListCall = null;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = FragmentPaidBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initialize();

    setupPaidRecycler();

    getPaidListApi();


  }

  private void initialize() {
    LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
    binding.rvRecycler.setLayoutAnimation(animation);
  }

  private void setupPaidRecycler() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    binding.rvRecycler.setLayoutManager(linearLayoutManager);
    mAdapter = new PaidAdapter(getActivity(), mList);
    binding.rvRecycler.setAdapter(mAdapter);
  }

  private void getPaidListApi() {
    if (GeneralMethods.isNetworkActive(getActivity())) {

      // A cancelled call ends in onFailure, which only logs, so dropping the earlier request shows
      // nothing to the user.
      if (mPaidListCall != null) {
        mPaidListCall.cancel();
      }

      // The header value is the stored token after a "bearer " prefix.
      String accessToken = "bearer " + SharedPrefs.getInstance(getActivity()).getAccessToken();
      mPaidListCall = RetrofitClient.get().getPaymentHistory(accessToken, true);
      mPaidListCall.enqueue(new Callback<PojoPaymentHistory>() {
        @Override
        public void onResponse(Call<PojoPaymentHistory> call, Response<PojoPaymentHistory> response) {
          // The response can arrive after the fragment is detached; getString and getActivity need
          // it attached, so the callback stops here.
          if (!isAdded()) {
            return;
          }
          if (response.isSuccessful()) {
            // With null data the list keeps its old rows, but the empty check below still runs.
            if (response.body().data != null) {
              mList.clear();
              // For a total of 120 this shows the total_spent text, the currency text and 120,
              // separated by spaces.
              binding.tvTotalAmount.setText(getString(R.string.total_spent) + " " + getString(R.string.curreny) + " " + response.body().data.total);
              mList.addAll(response.body().data.results);
              mAdapter.notifyDataSetChanged();
            }

            // No rows hides the total and shows the no-data text instead, so a zero total is never
            // shown alone.
            if (mList.isEmpty()) {
              binding.tvNoData.setVisibility(View.VISIBLE);
              binding.tvTotalAmount.setVisibility(View.GONE);
            } else {
              binding.tvNoData.setVisibility(View.GONE);
              binding.tvTotalAmount.setVisibility(View.VISIBLE);
            }

          } else {
            RetrofitUtils.displayErrorMessage(getActivity(), response.errorBody(), response.code());
          }
        }

        @Override
        public void onFailure(Call<PojoPaymentHistory> call, Throwable t) {
          // Failures, including cancellations, are only logged.
          if (isAdded()) {
            Log.d(TAG, t.getLocalizedMessage());
          }
        }
      });
    } else {
      Toast.makeText(getActivity(), R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refetches each time the fragment resumes, so the list is current when the user comes back to
    // the page.
    getPaidListApi();
  }
}
