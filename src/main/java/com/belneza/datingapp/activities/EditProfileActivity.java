package com.belneza.datingapp.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belneza.datingapp.R;
import com.belneza.datingapp.adapters.EditImagesAdapter;
import com.belneza.datingapp.adapters.InstagramImagesAdapter;
import com.belneza.datingapp.fragments.SocialFullscreenImageFragment;
import com.belneza.datingapp.models.pojo.OtherUserProfileDataMain;
import com.belneza.datingapp.models.pojo.ProfilePicPojo;
import com.belneza.datingapp.models.pojo.UpdateProfilePojo;
import com.belneza.datingapp.models.pojo.instagram_recent_images.InstagramSelfRecent;
import com.belneza.datingapp.models.pojo.instagram_recent_images.UserData;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.AppConstants;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.ImageUtils;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.ThemeUtil;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;
import com.belneza.datingapp.utils.item_touch_helper.ItemTouchHelperViewHolder;
import com.instagram.InstagramSignIn;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Edits the signed-in user's pictures and about text, starting from the profile handed over in
 * EXTRA_PROFILE_DATA. Pictures are dragged to reorder (the first is the profile picture), removed,
 * or added from the camera or gallery (cropped), from Facebook albums or from Instagram. Saving
 * sends everything through users/editProfile and returns RESULT_OK.
 */
@RuntimePermissions
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener,
        EditImagesAdapter.AdapterCallback, InstagramImagesAdapter.OnImageClickListener,
        SocialFullscreenImageFragment.OnSocialImageSelectListener {

    public static final String TAG = "EditProfileActivity";
    public static final String EXTRA_PROFILE_DATA = "EXTRA_PROFILE_DATA";
    private static final int REQ_CODE_FACEBOOK_IMAGE = 105;

    /**
     * Part names of the picture slots, in order: the profile picture, then the five others.
     */
    private static final String[] IMAGE_KEYS = {"profilePic", "userImages1", "userImages2", "userImages3", "userImages4", "userImages5"};

    private SharedPrefs mSharedPrefs;
    private ProgressDialog mProgressDialog;
    private EditText etAboutMe;
    private EditImagesAdapter mImagesAdapter;
    private InstagramImagesAdapter mInstagramAdapter;
    /**
     * The pictures in their order, then the add slot as its last element. Kept pictures hold
     * their URLs, pictures added here the path of their local file.
     */
    private final List<ProfilePicPojo> mImageList = new ArrayList<>();
    /**
     * Crop target of a camera or gallery picture.
     */
    private File mCroppedImage;
    /**
     * Cursor of the next Instagram page; null before the first page and after the last.
     */
    private String mInstagramMaxId;
    private boolean isLastInstagramPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.setTheme(this);
        setContentView(R.layout.activity_edit_profile);

        initialize();
        setupImages();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initialize() {
        mSharedPrefs = SharedPrefs.getInstance(this);
        mProgressDialog = new ProgressDialog(this);
        etAboutMe = (EditText) findViewById(R.id.etAboutMe);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackground(GeneralMethods.getDrawableFromAttribute(this, R.attr.shape_gradient_main));
        findViewById(R.id.ivToolbarLeftIcon).setOnClickListener(this);
        findViewById(R.id.ivToolbarRightIcon).setOnClickListener(this);
        findViewById(R.id.tvFacebook).setOnClickListener(this);
        findViewById(R.id.tvInstagram).setOnClickListener(this);

        OtherUserProfileDataMain profile = getIntent().getParcelableExtra(EXTRA_PROFILE_DATA);
        for (ProfilePicPojo image : new ProfilePicPojo[]{profile.profilePicURL, profile.userImages1,
                profile.userImages2, profile.userImages3, profile.userImages4, profile.userImages5}) {
            // Empty slots come as an image with empty URLs.
            if (image != null && image.original != null && !image.original.isEmpty()) {
                mImageList.add(image);
            }
        }
        mImageList.add(new ProfilePicPojo(null, null));
        etAboutMe.setText(profile.aboutMe);

        RecyclerView rvInstagramImages = (RecyclerView) findViewById(R.id.rvInstagramImages);
        rvInstagramImages.setLayoutManager(new GridLayoutManager(this, 3));
        mInstagramAdapter = new InstagramImagesAdapter(this, this, Glide.with(this));
        rvInstagramImages.setAdapter(mInstagramAdapter);
    }

    private void setupImages() {
        RecyclerView rvImages = (RecyclerView) findViewById(R.id.rvImages);
        rvImages.setLayoutManager(new GridLayoutManager(this, 3));
        mImagesAdapter = new EditImagesAdapter(this, this, mImageList, Glide.with(this));
        rvImages.setAdapter(mImagesAdapter);
        updateImageCount();

        // Long press and drag moves a picture; swiping is off.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return mImagesAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
                    ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                if (viewHolder instanceof ItemTouchHelperViewHolder) {
                    ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
                }
            }
        }).attachToRecyclerView(rvImages);
    }

    /**
     * Shows the add slot only while fewer than six pictures are there.
     */
    private void updateImageCount() {
        mImagesAdapter.setCountChange(Math.min(mImageList.size(), IMAGE_KEYS.length));
    }

    private void addImage(String imagePath) {
        if (mImageList.size() > IMAGE_KEYS.length) {
            Toast.makeText(this, R.string.message_max_images, Toast.LENGTH_SHORT).show();
        } else {
            mImageList.add(mImageList.size() - 1, new ProfilePicPojo(imagePath, imagePath));
            updateImageCount();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivToolbarLeftIcon:
                onBackPressed();
                break;
            case R.id.ivToolbarRightIcon:
                editProfileApi();
                break;
            case R.id.tvFacebook:
                startActivityForResult(new Intent(this, FacebookAlbumsActivity.class), REQ_CODE_FACEBOOK_IMAGE);
                break;
            case R.id.tvInstagram:
                getInstagramImagesWithSignIn();
                break;
        }
    }

    @Override
    public void onAddImageClicked() {
        EditProfileActivityPermissionsDispatcher.showImagePickerWithPermissionCheck(this);
    }

    /**
     * Signs in to Instagram first when no token is kept.
     */
    private void getInstagramImagesWithSignIn() {
        if (mSharedPrefs.getInstagramToken().isEmpty()) {
            InstagramSignIn.signIn(this, new InstagramSignIn.Callback() {
                @Override
                public void onSignedIn(String accessToken) {
                    mSharedPrefs.setInstagramToken(accessToken);
                    getInstagramImages();
                }

                @Override
                public void onError(String message) {
                    Toast.makeText(EditProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            getInstagramImages();
        }
    }

    /**
     * Each call loads the next page of recent Instagram pictures, until the last one.
     */
    private void getInstagramImages() {
        if (isLastInstagramPage) {
            return;
        }
        if (GeneralMethods.isNetworkActive(this)) {
            mProgressDialog.show();
            RetrofitClient.get().getInstagramImages(mSharedPrefs.getInstagramToken(), mInstagramMaxId).enqueue(new Callback<InstagramSelfRecent>() {
                @Override
                public void onResponse(Call<InstagramSelfRecent> call, Response<InstagramSelfRecent> response) {
                    mProgressDialog.dismiss();
                    if (response.isSuccessful()) {
                        List<String> images = new ArrayList<>();
                        for (UserData media : response.body().getData()) {
                            images.add(media.getImages().getStandardResolution().getUrl());
                        }
                        mInstagramAdapter.addImages(images);
                        mInstagramMaxId = response.body().getPagination().getNextMaxId();
                        isLastInstagramPage = mInstagramMaxId == null;
                    } else {
                        // A token Instagram refuses is dropped, so the next tap signs in again.
                        mSharedPrefs.clearInstagramToken();
                        Toast.makeText(EditProfileActivity.this, R.string.error_loading_instagram_images, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<InstagramSelfRecent> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(EditProfileActivity.this, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, t.getMessage());
                }
            });
        } else {
            Toast.makeText(this, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onImageClicked(String imageUrl) {
        if (getSupportFragmentManager().findFragmentByTag(SocialFullscreenImageFragment.TAG) == null) {
            SocialFullscreenImageFragment fragment = SocialFullscreenImageFragment.newInstance(imageUrl);
            fragment.setListener(this);
            GeneralMethods.addFragment(getSupportFragmentManager(), fragment, android.R.id.content, SocialFullscreenImageFragment.TAG);
        }
    }

    @Override
    public void onSocialImageSelected(String imagePath) {
        getSupportFragmentManager().popBackStack();
        addImage(imagePath);
    }

    /**
     * Sends every slot: a picture added here as its file, a kept one as its URL, an empty slot as
     * "".
     */
    private void editProfileApi() {
        if (mImageList.size() == 1) {
            Toast.makeText(this, R.string.message_please_add_image, Toast.LENGTH_SHORT).show();
            return;
        }
        if (GeneralMethods.isNetworkActive(this)) {
            HashMap<String, RequestBody> fields = new HashMap<>();
            fields.put("accessToken", RetrofitUtils.stringToRequestBody(mSharedPrefs.getAccessToken()));
            fields.put("about", RetrofitUtils.stringToRequestBody(etAboutMe.getText().toString().trim()));
            for (int i = 0; i < IMAGE_KEYS.length; i++) {
                String image = i < mImageList.size() - 1 ? mImageList.get(i).original : "";
                if (image.isEmpty() || image.startsWith("http")) {
                    fields.put(IMAGE_KEYS[i], RetrofitUtils.stringToRequestBody(image));
                } else {
                    fields.put(RetrofitUtils.imageToRequestBodyKey(IMAGE_KEYS[i], image), RetrofitUtils.imageToRequestBody(image));
                }
            }
            mProgressDialog.show();
            RetrofitClient.get().editProfileApi(fields).enqueue(new Callback<UpdateProfilePojo>() {
                @Override
                public void onResponse(Call<UpdateProfilePojo> call, Response<UpdateProfilePojo> response) {
                    mProgressDialog.dismiss();
                    if (response.isSuccessful()) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        RetrofitUtils.displayErrorMessage(EditProfileActivity.this, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<UpdateProfilePojo> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(EditProfileActivity.this, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, t.getMessage());
                }
            });
        } else {
            Toast.makeText(this, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showImagePicker() {
        ImageUtils.displayImagePicker(this);
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showRationalForStorage(final PermissionRequest request) {
        GeneralMethods.showRationaleDialog(this, R.string.message_permission_rational_for_camera_and_storage, request);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void onCameraAndStoragePermissionDenied() {
        Toast.makeText(this, R.string.message_permission_denied_camera_or_storage, Toast.LENGTH_LONG).show();
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void onCameraAndStorageNeverAskAgain() {
        GeneralMethods.showAppSettingsDialog(this, R.string.message_permission_never_ask_again_camera_or_storage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EditProfileActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Image captured with the camera
            case 101:
                if (resultCode == RESULT_OK && AppConstants.IMAGE_FILE != null) {
                    setupImageForCropAndRotate(AppConstants.IMAGE_FILE);
                    ImageUtils.revokeUriPermission(this);
                }
                break;
            // Image picked from the gallery
            case 102:
                if (resultCode == RESULT_OK && data != null) {
                    String path = ImageUtils.getImagePathFromGallery(this, data.getData());
                    if (path != null) {
                        setupImageForCropAndRotate(new File(path));
                    }
                }
                break;
            // Result of the crop activity
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                mProgressDialog.dismiss();
                if (resultCode == RESULT_OK) {
                    addImage(mCroppedImage.getAbsolutePath());
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(this, R.string.error_loading_image, Toast.LENGTH_SHORT).show();
                }
                break;
            case REQ_CODE_FACEBOOK_IMAGE:
                if (resultCode == RESULT_OK && data != null) {
                    addImage(data.getStringExtra("EXTRA_IMAGE"));
                }
                break;
        }
    }

    private void setupImageForCropAndRotate(File imageFile) {
        mProgressDialog.show();
        try {
            mCroppedImage = ImageUtils.setUpImageFile(ImageUtils.getDirectory(this, ImageUtils.DIR_EXTERNAL_CACHE));
            ImageUtils.cropAndRotateImage(this, imageFile, mCroppedImage);
        } catch (IOException e) {
            mProgressDialog.dismiss();
            e.printStackTrace();
        }
    }
}
