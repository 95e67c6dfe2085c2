/*
 * Lets the user pick one of two options by tapping its row, marking the chosen row with its image
 * and hiding the other. A tap on either row records that a choice was made. Continue only moves on
 * once a choice exists; it then closes this activity and starts CompleteProfileFragment with
 * EXTRA_USER_TYPE set to "HIRE" or "GET_HIRED".
 */
package com.belneza.datingapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.CompleteProfileFragment;

public class SelectUserTypeFragment extends Fragment implements View.OnClickListener {

  public static final String TAG = "SelectUserTypeFragment";

  private ImageView ivLookingForPlusOne;
  private ImageView ivLookingToBePlusOne;
  private ImageView ivBackground;

  /**
   * isLookingToBeOne only means something once isUserTypeSelected is true, since both start false.
   */
  private boolean isUserTypeSelected;
  private boolean isLookingToBeOne;

  private Context context;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_looking_for_plus_one, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initialize(view);
    loadBackgroundImage();
  }

  private void initialize(View view) {
    //@formatter:off
    ivLookingForPlusOne    = view.findViewById(R.id.ivLookingForPlusOne);
    ivLookingToBePlusOne   = view.findViewById(R.id.ivLookingToBePlusOne);
    ivBackground           = view.findViewById(R.id.ivBackground);

    view.findViewById(R.id.rlLookingForPlusOne).setOnClickListener(this);
    view.findViewById(R.id.rlLookingToBePlusOne).setOnClickListener(this);
    view.findViewById(R.id.tvContinue).setOnClickListener(this);
    //@formatter:on
  }

  /**
   * Load background image using Glide
   */
  private void loadBackgroundImage() {
    // Uses the Context saved in onAttach, so it must run while the fragment is attached.
    Glide.with(context)
            .load(R.drawable.img_bg_3)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .centerCrop()
            .into(ivBackground);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rlLookingForPlusOne:
        // Images change on the first choice or when switching from the other option; tapping the
        // option already chosen leaves them as they are.
        if (!isUserTypeSelected || isLookingToBeOne) {
          ivLookingToBePlusOne.setVisibility(View.INVISIBLE);
          ivLookingForPlusOne.setVisibility(View.VISIBLE);
          isLookingToBeOne = false;
        }
        isUserTypeSelected = true;
        break;

      case R.id.rlLookingToBePlusOne:
        // The same rule applies the other way round: images change only on the first choice or
        // when switching from "looking for".
        if (!isUserTypeSelected || !isLookingToBeOne) {
          ivLookingForPlusOne.setVisibility(View.INVISIBLE);
          ivLookingToBePlusOne.setVisibility(View.VISIBLE);
          isLookingToBeOne = true;
        }
        isUserTypeSelected = true;
        break;

      case R.id.tvContinue:
        // Continue with no choice yet only shows a toast and stays on this screen.
        if (isUserTypeSelected) {
          openCompleteProfileWithCheck();
        } else {
          Toast.makeText(context, R.string.message_please_select_one_option, Toast.LENGTH_SHORT).show();
        }
        break;
    }
  }

  /**
   * Opens the complete profile screen with the chosen user type
   */
  private void openCompleteProfileWithCheck() {
    // A true isLookingToBeOne maps to "GET_HIRED" and false maps to "HIRE".
    String userType = isLookingToBeOne ? "GET_HIRED" : "HIRE";

    // finish() only asks for the activity to close, so getActivity() still returns it for the
    // start below, and this screen is left out of the back stack.
    getActivity().finish();
    Intent intent = new Intent(getActivity(), CompleteProfileFragment.class);
    intent.putExtra("EXTRA_USER_TYPE", userType);
    getActivity().startActivity(intent);
  }
}
