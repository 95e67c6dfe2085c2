/*
 * Shows the signed-in user's own profile and opens an editor for it. On view creation, the host
 * context is cast to a navigation-header listener, and myProfileApi fetches the profile for the
 * stored user id. A successful response is cached in profileData, merged into the stored sign-in
 * data, drawn into the views and pushed to the header. The edit menu item does nothing until that
 * first success, and a RESULT_OK from the editor runs the same fetch again. mContext, set in
 * onAttach, is the context for every call.
 */
package com.belneza.datingapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.EditProfileActivity;
import com.belneza.datingapp.interfaces.OnNavigationHeaderUpdateListener;
import com.belneza.datingapp.models.pojo.OtherUserProfileDataMain;
import com.belneza.datingapp.models.pojo.OtherUserProfilePojo;
import com.belneza.datingapp.models.pojo.SignInPojo;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileFragment extends Fragment {

    private final String TAG = MyProfileFragment.class.getSimpleName();
    /**
     * Host from onAttach; it is also cast to the navigation-header listener.
     */
    private Context mContext;
    private SharedPrefs sharedPrefs;
    private ImageView ivProfileImage;
    private TextView tvName, tvGender;
    private OnNavigationHeaderUpdateListener mNavigationHeaderListener;
    /**
     * Last fetched profile, passed to the editor; isProfileDataReceived guards that step so the
     * editor never gets an unset value.
     */
    private OtherUserProfileDataMain profileData;
    private boolean isProfileDataReceived;
    /**
     * Request code matched in onActivityResult.
     */
    private static final int REQ_CODE_EDIT_PROFILE = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment and the edit item
        // never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize(view);
        setListener();
        myProfileApi();
    }

    private void initialize(View view) {
        ivProfileImage = (ImageView) view.findViewById(R.id.ivProfileImage);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvGender = (TextView) view.findViewById(R.id.tvGender);
        sharedPrefs = SharedPrefs.getInstance(mContext);
    }

    private void setListener() {
        try {
            // A host that does not implement the interface leaves the listener null, and header
            // updates are then skipped.
            mNavigationHeaderListener = (OnNavigationHeaderUpdateListener) mContext;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    private void myProfileApi() {
        if (GeneralMethods.isNetworkActive(mContext)) {
            // Both the token and the user id come from the stored sign-in data, so the other-user
            // endpoint returns the signed-in user's own profile.
            SignInPojo signInData = SharedPrefs.getInstance(mContext).getSignInData();
            RetrofitClient.get().otherUserProfileApi("bearer " + signInData.data.accessToken, signInData.data.userId)
                    .enqueue(new Callback<OtherUserProfilePojo>() {
                        @Override
                        public void onResponse(Call<OtherUserProfilePojo> call, Response<OtherUserProfilePojo> response) {
                            // The callback can arrive after detachment; the views and mContext are
                            // used only while the fragment is added.
                            if (isAdded()) {
                                if (response.isSuccessful()) {
                                    // Only a successful response enables the edit action.
                                    isProfileDataReceived = true;
                                    profileData = response.body().data.data;
                                    profileApiSuccess(profileData);
                                } else {
                                    profileApiError(response.errorBody(), response.code());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<OtherUserProfilePojo> call, Throwable t) {
                            if (isAdded()) {
                                profileApiFailure(t.getMessage());
                            }
                        }
                    });
        } else Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
    }

    private void profileApiSuccess(OtherUserProfileDataMain userProfile) {
        SignInPojo profile = sharedPrefs.getSignInData();
        // Only these three fields are copied into the stored sign-in data; the rest of it keeps
        // its earlier values.
        profile.data.aboutMe = userProfile.aboutMe;
        profile.data.profilePicURL = userProfile.profilePicURL;
        profile.data.billingAmount = userProfile.billingAmount;

        sharedPrefs.setSignInData(profile);
        sharedPrefs.setProfileUpdated(true);

        // Cancels any earlier load into the view before a new picture is requested.
        Glide.clear(ivProfileImage);
        if (userProfile.profilePicURL != null) {
            // The thumbnail request loads the small image, shown until the original arrives; both
            // cache the source data on disk.
            DrawableRequestBuilder<String> thumbnailRequest = Glide
                    .with(mContext)
                    .load(userProfile.profilePicURL.thumbnail).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop();
            Glide.with(mContext).load(userProfile.profilePicURL.original).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().thumbnail(thumbnailRequest).into(ivProfileImage);

            // The header is updated only when a picture URL exists and the host implements the
            // listener.
            if (mNavigationHeaderListener != null)
                mNavigationHeaderListener.onNavigationHeaderUpdated(userProfile.firstName + " " + userProfile.lastName, userProfile.profilePicURL);
        }

        // For example, first name "A", last name "B" and age 30 give "A B, 30".
        tvName.setText(String.format("%s, %s", userProfile.firstName + " " + userProfile.lastName, userProfile.age));
        tvGender.setText(String.format("%s", GeneralMethods.capitalizeFirstAlphabet(userProfile.gender)));
    }

    private void profileApiFailure(String message) {
        Toast.makeText(mContext, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
        Log.e(TAG, message);
    }

    private void profileApiError(ResponseBody errorBody, int code) {
        RetrofitUtils.displayErrorMessage(mContext, errorBody, code);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.home_activity_menu, menu);
        // Reuses the home menu and turns its right item into the edit-profile action.
        menu.findItem(R.id.menuRightItem).setIcon(R.drawable.ic_edit).setTitle(R.string.toolbar_title_edit_profile);
    }

    private void openEditProfile() {
        // Does nothing until a profile has loaded.
        if (isProfileDataReceived) {
            Intent intent = new Intent(mContext, EditProfileActivity.class);
            intent.putExtra("EXTRA_PROFILE_DATA", profileData);
            startActivityForResult(intent, REQ_CODE_EDIT_PROFILE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuRightItem) {
            openEditProfile();
        }
        // Returns the superclass result even when the edit item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful edit triggers a refetch, so the views, stored sign-in data and header show
        // the edited profile; other results are ignored.
        if (requestCode == REQ_CODE_EDIT_PROFILE && resultCode == Activity.RESULT_OK)
            myProfileApi();
    }
}
