/*
 * Shows another user's profile. onCreate binds views, reads the intent flags, sets up the toolbar
 * and a square image pager, then fetches the profile with the stored access token. A successful
 * response builds the image list from the main picture and five extra slots, skipping empty
 * thumbnails, and writes name, age, gender, orientation, location and about-me into the views.
 * Tapping an image stacks a full-screen fragment and dims the system UI, and back pops it and
 * restores the UI before the screen is left. When launched as a match event, accept and reject
 * buttons appear; either choice posts to the server and then clears the task into the chat or home
 * screen.
 */
package com.belneza.datingapp.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belneza.datingapp.R;
import com.belneza.datingapp.adapters.ProfileImagesAdapter;
import com.belneza.datingapp.fragments.FullScreenImageFragment;
import com.belneza.datingapp.models.pojo.OtherUserProfileData;
import com.belneza.datingapp.models.pojo.OtherUserProfileDataMain;
import com.belneza.datingapp.models.pojo.OtherUserProfilePojo;
import com.belneza.datingapp.models.pojo.PojoSuccess;
import com.belneza.datingapp.models.pojo.ProfilePicPojo;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.ThemeUtil;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Serves as the adapter's image-tap listener and as the click listener for the accept and reject
 * buttons.
 */
public class OtherUserProfileActivity extends AppCompatActivity implements
        ProfileImagesAdapter.ProfileImagesAdapterListener, View.OnClickListener {
    /**
     * Intent extra keys. EXTRA_USER_ID names the profile to load and is also passed to chat as the
     * sender id. EXTRA_MATCH_USER_ID identifies the record sent with accept or reject, and its
     * string value differs from its constant name, so callers must use the constant.
     */
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    public static final String EXTRA_IS_HOME_CARD = "EXTRA_IS_HOME_CARD";
    public static final String MY_MATCH_EVENT = "MY_MATCH_EVENT";
    public static final String EXTRA_MATCH_USER_ID ="MY_MATCH_USER_ID" ;
    private TextView tvTitle, tvName, tvLocation, tvGender, tvAboutMe;
    private ViewPager vpUserImages;
    /**
     * Holds only images with a non-empty thumbnail, in order: profile picture first, then slots 1
     * to 5. It is never cleared, so each successful load appends to it.
     */
    private List<ProfilePicPojo> mProfileImages = new ArrayList<>();
    /**
     * Used for the profile fetch; progressDialog below is used for the accept and reject request.
     */
    private ProgressDialog mProgressDialog;
    private ProfileImagesAdapter mImagesAdapter;
    private CircleIndicator circleIndicator;
    private boolean isHomeCard;
    private View mDecorView;
    /**
     * Status bar color that showSystemUI puts back: the window's own from initialize (a screen
     * recreated with the full-screen image open has it too), saved again by hideSystemUI. It is
     * only written on Lollipop and later.
     */
    private int mStatusBarColor;
    private LinearLayout llLinearLike;
    private TextView tvAccept;
    private TextView tvReject;
    private ProgressDialog progressDialog;
    private boolean isMatchEvent;
    /**
     * First name of the loaded profile, passed to chat as senderName. It stays null until the
     * profile response arrives.
     */
    private String UserName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: initialize finds the views and creates the adapter before setListener,
        // setupToolbar and setupViewPager use them, and the network call runs last so the views it
        // fills already exist.
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with it; the toolbar
        // background is read from a theme attribute.
        ThemeUtil.setTheme(this);
        setContentView(R.layout.activity_other_profile);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

        initialize();
        setListener();
        setupToolbar();
        setupViewPager();
        otherUserProfileApi();
    }

    private void setListener() {
        tvAccept.setOnClickListener(this);
        tvReject.setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font handling to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initialize() {
        progressDialog = new ProgressDialog(this);
        vpUserImages = ((ViewPager) findViewById(R.id.vpUserImages));
        llLinearLike = findViewById(R.id.llLinearLike);
        tvName = findViewById(R.id.tvName);
        tvGender = findViewById(R.id.tvGender);
        tvLocation = findViewById(R.id.tvLocation);
        tvAboutMe = findViewById(R.id.tvAboutMe);
        tvReject = findViewById(R.id.tvReject);
        tvAccept = findViewById(R.id.tvAccept);

        // A home-card launch swaps the up arrow for a cancel icon in setupToolbar.
        isHomeCard = getIntent().getBooleanExtra(EXTRA_IS_HOME_CARD, false);
        isMatchEvent = getIntent().getBooleanExtra(MY_MATCH_EVENT, false);

        mProgressDialog = new ProgressDialog(this);

        circleIndicator = (CircleIndicator) findViewById(R.id.circleIndicator);
        mImagesAdapter = new ProfileImagesAdapter(this, this, Glide.with(this));

        mDecorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mStatusBarColor = getWindow().getStatusBarColor();
        }
        // The accept/reject row is visible only for match-event launches, so onClick can only be
        // reached in that mode.
        if (isMatchEvent) {
            llLinearLike.setVisibility(View.VISIBLE);
        } else {
            llLinearLike.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        Toolbar tlbUserProfile = ((Toolbar) findViewById(R.id.toolbar));
        tvTitle = tlbUserProfile.findViewById(R.id.tvTitle);

        tlbUserProfile.setBackground(GeneralMethods.getDrawableFromAttribute(this,
                R.attr.shape_gradient_main));
        setSupportActionBar(tlbUserProfile);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Chooses the cancel or back drawable from the home-card flag read in initialize.
            getSupportActionBar().setHomeAsUpIndicator(isHomeCard ? R.drawable.ic_cancel : R.drawable.ic_back_white);
        }
    }

    private void setupViewPager() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setting the height to the screen width in pixels makes the pager square; for example, a
        // 1080-pixel-wide display gives a 1080 by 1080 pager.
        params.height = getResources().getDisplayMetrics().widthPixels;
        vpUserImages.setLayoutParams(params);

        vpUserImages.setAdapter(mImagesAdapter);
        // Keeps up to five pages alive on each side, so with at most six images every page stays
        // loaded while swiping.
        vpUserImages.setOffscreenPageLimit(5);

        circleIndicator.setViewPager(vpUserImages);
        // The indicator observes the adapter so its dots update when images arrive after the
        // network call. onDestroy removes this observer.
        mImagesAdapter.registerDataSetObserver(circleIndicator.getDataSetObserver());
    }

    private void otherUserProfileApi() {
        // When offline, only a toast is shown and no request is made, so the profile fields are
        // never filled.
        if (GeneralMethods.isNetworkActive(this)) {
            String token = SharedPrefs.getInstance(this).getAccessToken();
            String userId = getIntent().getStringExtra(EXTRA_USER_ID);
            setProgressDialog(true);

            // The token is sent with a "bearer " prefix; the user id is whatever the caller put
            // under EXTRA_USER_ID.
            Call<OtherUserProfilePojo> call = RetrofitClient.get().otherUserProfileApi("bearer " + token, userId);
            call.enqueue(new retrofit2.Callback<OtherUserProfilePojo>() {
                @Override
                public void onResponse(Call<OtherUserProfilePojo> call, Response<OtherUserProfilePojo> response) {
                    // Skips all UI work if the activity was destroyed while the request was in
                    // flight.
                    if (!isDestroyed()) {
                        setProgressDialog(false);

                        if (response.isSuccessful()) {
                            userProfileApiSuccess(response.body().data);
                        } else {
                            RetrofitUtils.displayErrorMessage(OtherUserProfileActivity.this,
                                    response.errorBody(), response.code());
                        }
                    }
                }

                @Override
                public void onFailure(Call<OtherUserProfilePojo> call, Throwable t) {
                    if (!isDestroyed()) {
                        setProgressDialog(false);
                        Toast.makeText(OtherUserProfileActivity.this, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(this, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    private void userProfileApiSuccess(OtherUserProfileData userProfileData) {
        // Gender is rewritten in the model itself before assignProfileValues formats it.
        userProfileData.data.gender = GeneralMethods.capitalizeFirstAlphabet(userProfileData.data.gender);
        // The list is filled first and then handed to the adapter, whose observer refreshes the
        // indicator dots.
        updateProfileImagesList(userProfileData.data);
        assignProfileValues(userProfileData.data, userProfileData.location);
        mImagesAdapter.addProfileImages(mProfileImages);
    }

    private void updateProfileImagesList(OtherUserProfileDataMain main) {
        addProfileImageToList(main.profilePicURL);
        addProfileImageToList(main.userImages1);
        addProfileImageToList(main.userImages2);
        addProfileImageToList(main.userImages3);
        addProfileImageToList(main.userImages4);
        addProfileImageToList(main.userImages5);
    }

    private void addProfileImageToList(ProfilePicPojo profilePicPojo) {
        // Slots with a null or empty thumbnail are dropped. For example, a profile with only a
        // main picture and image 3 yields two pages.
        if (profilePicPojo.thumbnail != null && !profilePicPojo.thumbnail.isEmpty()) {
            mProfileImages.add(profilePicPojo);
        }
    }

    /**
     * Controls only mProgressDialog, the dialog shown by the profile fetch.
     */
    public void setProgressDialog(boolean visible) {
        if (visible) {
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }

    public void assignProfileValues(OtherUserProfileDataMain userDetail, String location) {
        tvLocation.setVisibility(View.VISIBLE);
        // Reveals the location and about-me heading views once data exists to show.
        findViewById(R.id.tvAboutMeHeading).setVisibility(View.VISIBLE);

        // Kept for requestMatchApi, which passes it to the chat screen.
        UserName = userDetail.firstName;
        tvTitle.setText(userDetail.firstName + " " + userDetail.lastName);
        // Formats the name line as first name, last name and age; for example, age 27 gives
        // "<first> <last>, 27".
        tvName.setText(String.format("%s, %s", userDetail.firstName + " " + userDetail.lastName, userDetail.age));
        // Gender and sexual orientation are joined with ", ".
        tvGender.setText(String.format("%s, %s", userDetail.gender, userDetail.sexualOrientation));
        tvLocation.setText(location);
        tvAboutMe.setText(userDetail.aboutMe);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back-stack entries here come from onImageClicked, so a non-empty stack means the
        // full-screen image is open. Back closes it and restores the system UI instead of leaving.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            showSystemUI();

        } else {
            super.onBackPressed();
            // Plays the reverse of the slide animation used in onCreate.
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        }
    }

    @Override
    public void onImageClicked(String thumbnail) {
        // Adds the fragment over the whole content area and records it on the back stack so
        // onBackPressed can pop it. The fade animations apply on entry, exit and pop.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                        android.R.anim.fade_in, android.R.anim.fade_out)
                .add(android.R.id.content, FullScreenImageFragment.newInstance(thumbnail), null)
                .addToBackStack(null)
                .commit();
        hideSystemUI();
    }

    @SuppressLint("NewApi")
    private void hideSystemUI() {
        // Low-profile mode dims the system bars while the full-screen image is shown.
        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The current color must be saved before switching to black, because showSystemUI
            // restores exactly this saved value.
            mStatusBarColor = getWindow().getStatusBarColor();
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
    }

    @SuppressLint("NewApi")
    private void showSystemUI() {
        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(mStatusBarColor);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer registered in setupViewPager so the adapter stops notifying the
        // indicator of a destroyed screen.
        mImagesAdapter.unregisterDataSetObserver(circleIndicator.getDataSetObserver());
        // The callbacks skip a destroyed screen, so a dialog still showing is closed here.
        mProgressDialog.dismiss();
        progressDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAccept:
                // The type string is sent as-is to the server and also chooses the next screen in
                // the response handler.
                requestMatchApi("ACCEPTED");
                break;
            case R.id.tvReject:
                requestMatchApi("REJECTED");
                break;
        }
    }

    private void requestMatchApi(final String type) {
        if (GeneralMethods.isNetworkActive(OtherUserProfileActivity.this)) {
            progressDialog.show();
            String token = "bearer " + SharedPrefs.getInstance(OtherUserProfileActivity.this).getAccessToken();
            // Sends the match id from EXTRA_MATCH_USER_ID together with the chosen type.
            Call<PojoSuccess> call = RetrofitClient.get().acceptRejectApi(token, getIntent().getStringExtra(EXTRA_MATCH_USER_ID), type);
            call.enqueue(new retrofit2.Callback<PojoSuccess>() {
                @Override
                public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {
                    // A screen destroyed while the request ran opens nothing.
                    if (isDestroyed()) {
                        return;
                    }
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // On accept, opens chat with senderId from EXTRA_USER_ID, senderName from
                        // UserName and eventId from the intent's "eventId" extra; any other type
                        // opens home.
                        if (type == "ACCEPTED") {
                            Intent intent = new Intent(OtherUserProfileActivity.this, UserChatActivity.class);
                            intent.putExtra("myEvent", "myEvent");
                            intent.putExtra("senderId", getIntent().getStringExtra(EXTRA_USER_ID));
                            intent.putExtra("senderName", UserName);
                            intent.putExtra("eventId", getIntent().getStringExtra("eventId"));
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(OtherUserProfileActivity.this, HomeActivity.class));
                        }
                        // Closes this activity and every activity below it in the task, so back
                        // from the new screen cannot return here.
                        finishAffinity();
                        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                    } else {
                        RetrofitUtils.displayErrorMessage(OtherUserProfileActivity.this, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<PojoSuccess> call, Throwable throwable) {
                    if (isDestroyed()) {
                        return;
                    }
                    progressDialog.dismiss();
                    Toast.makeText(OtherUserProfileActivity.this, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            progressDialog.dismiss();
            Toast.makeText(OtherUserProfileActivity.this, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }
}
