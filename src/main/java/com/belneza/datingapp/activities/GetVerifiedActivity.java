/*
 * Lets the user pick a photo for identity verification, crop it and upload it with the stored
 * access token. The verification status is requested when the screen is created. Tapping the image
 * goes through the permission dispatcher to the picker. Camera or gallery results go to the crop
 * screen, and its output file is shown in the view and marks an image as selected. The Done menu
 * item uploads only when an image is selected, and after a successful upload the status is fetched
 * again and the selection is cleared. mProgressDialog is shared by both requests and the crop
 * step, and onDestroy cancels outstanding calls.
 */
package com.belneza.datingapp.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belneza.datingapp.R;
import com.belneza.datingapp.models.pojo.SettingsPojo;
import com.belneza.datingapp.models.pojo.VerificationStatus;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.AppConstants;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.ImageUtils;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.ThemeUtil;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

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
 * The dispatcher class calls the package-private annotated permission methods below directly, so
 * they cannot be made private.
 */
@RuntimePermissions
public class GetVerifiedActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "GetVerifiedActivity";

    private ImageView ivIdentityProof;
    private TextView tvVerificationStatus;
    /**
     * Read once in initialize; sent as a "bearer" header for the status call and as a form part
     * for the upload.
     */
    private String mAccessToken;
    /**
     * Crop output file. It is created in setupImageForCropAndRotate before cropping starts, then
     * read by onActivityResult and getVerifiedApi.
     */
    private File mVerificationImage;
    /**
     * Set by loadImage only after a successful crop and cleared after a successful upload; the
     * Done action checks it before uploading.
     */
    private boolean isVerificationImageSelected;
    private ProgressDialog mProgressDialog;
    /**
     * Both calls are kept in fields so onDestroy can cancel whichever is still in flight.
     */
    private Call<SettingsPojo> mGetVerifiedCall;
    private Call<VerificationStatus> mVerificationStatusCall;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout and the toolbar's
        // attribute lookup use it.
        ThemeUtil.setTheme(this);
        setContentView(R.layout.activity_get_verified);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        // Must run before getVerificationStatusApi, which reads mAccessToken and mProgressDialog
        // set here.
        initialize();
        setupToolbar();
        getVerificationStatusApi();
    }

    private void initialize() {
        ivIdentityProof = (ImageView) findViewById(R.id.ivIdentityProof);
        tvVerificationStatus = (TextView) findViewById(R.id.tvVerificationStatus);
        mProgressDialog = new ProgressDialog(this);
        mAccessToken = SharedPrefs.getInstance(this).getAccessToken();
        ivIdentityProof.setOnClickListener(this);
    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackground(GeneralMethods.getDrawableFromAttribute(this, R.attr.shape_gradient_main));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.ivIdentityProof) {
            // The picker opens only once both storage and camera permissions are held; otherwise
            // the dispatcher asks for them first.
            GetVerifiedActivityPermissionsDispatcher.showImagePickerWithPermissionCheck(this);
        }
    }

    /***
     * api for the verification status of the submitted image
     */
    private void getVerificationStatusApi() {
        if (GeneralMethods.isNetworkActive(this)) {
            mProgressDialog.show();
            // The token goes in the header value after a lowercase "bearer " prefix.
            mVerificationStatusCall = RetrofitClient.get().getVerificationStatusApi("bearer " + mAccessToken);
            mVerificationStatusCall
                    .enqueue(new Callback<VerificationStatus>() {
                        @Override
                        public void onResponse(Call<VerificationStatus> call, Response<VerificationStatus> response) {
                            // Dismissed in both callbacks so the dialog shown before enqueueing
                            // does not stay up.
                            mProgressDialog.dismiss();
                            // The success body is not read here; only a non-2xx response shows a
                            // message, built from the error body and status code.
                            if (!response.isSuccessful()) {
                                RetrofitUtils.displayErrorMessage(GetVerifiedActivity.this, response.errorBody(), response.code());
                            }
                        }

                        @Override
                        public void onFailure(Call<VerificationStatus> call, Throwable t) {
                            mProgressDialog.dismiss();
                            // A connection failure here is only logged, with no toast, unlike the
                            // upload.
                            Log.e(TAG, t.getMessage());
                        }
                    });
        } else {
            Toast.makeText(this, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * uploads image for the profile verification
     */
    private void getVerifiedApi() {
        if (GeneralMethods.isNetworkActive(this)) {
            mProgressDialog.show();
            // Multipart parts: the token as a text part under "accessToken", and the image file
            // under a key built from the field name "image" and its path.
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("accessToken", RetrofitUtils.stringToRequestBody(mAccessToken));
            // mVerificationImage is set here because Done calls this only after loadImage ran,
            // which follows a crop into that file.
            map.put(RetrofitUtils.imageToRequestBodyKey("image", mVerificationImage.getAbsolutePath()), RetrofitUtils.imageToRequestBody(mVerificationImage.getAbsolutePath()));
            mGetVerifiedCall = RetrofitClient.get().getVerifiedApi(map);
            mGetVerifiedCall.enqueue(new Callback<SettingsPojo>() {
                @Override
                public void onResponse(Call<SettingsPojo> call, Response<SettingsPojo> response) {
                    mProgressDialog.dismiss();
                    if (response.isSuccessful()) {
                        Toast.makeText(GetVerifiedActivity.this, R.string.message_verification_image_submitted_successfully, Toast.LENGTH_LONG).show();
                        // Status is refreshed to reflect the submission; clearing the view and the
                        // flag makes the next Done ask for a new image.
                        getVerificationStatusApi();
                        Glide.clear(ivIdentityProof);
                        isVerificationImageSelected = false;
                    } else {
                        RetrofitUtils.displayErrorMessage(GetVerifiedActivity.this, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<SettingsPojo> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(GetVerifiedActivity.this, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, t.getMessage());
                }
            });
        } else {
            Toast.makeText(this, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101:
                // Response from camera
                if (resultCode == RESULT_OK && AppConstants.IMAGE_FILE != null) {
                    // The camera writes to AppConstants.IMAGE_FILE, and the crop output is placed
                    // in the external cache directory.
                    setupImageForCropAndRotate(AppConstants.IMAGE_FILE, ImageUtils.getDirectory(this, ImageUtils.DIR_EXTERNAL_CACHE));
                    // Called after the crop is handed off, so the camera app loses access to the
                    // image Uri.
                    ImageUtils.revokeUriPermission(this);
                }

                break;
            case 102:
                // Response from Gallery
                if (resultCode == RESULT_OK && data != null) {
                    // The gallery Uri is resolved to a file path; if that yields null the pick is
                    // dropped with no message.
                    String path = ImageUtils.getImagePathFromGallery(this, data.getData());
                    if (path != null)
                        setupImageForCropAndRotate(new File(path), ImageUtils.getDirectory(this, ImageUtils.DIR_EXTERNAL_CACHE));
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // Response from cropping and rotate image
                mProgressDialog.dismiss();
                if (resultCode == RESULT_OK) {
                    loadImage(mVerificationImage.getAbsolutePath());
                    Log.d(TAG, mVerificationImage.getAbsolutePath());
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(this, R.string.error_loading_image, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /***
     * start cropping and rotating image
     */
    private void setupImageForCropAndRotate(File file, String directory) {
        // The dialog stays up across the crop activity and is dismissed in onActivityResult under
        // the crop request code. If the crop can't start, it is dismissed here.
        mProgressDialog.show();
        try {
            // A fresh output file is made on each pick, so a new crop replaces the previously
            // chosen image.
            mVerificationImage = ImageUtils.setUpImageFile(directory);
            ImageUtils.cropAndRotateImage(this, file, mVerificationImage);
        } catch (IOException e) {
            mProgressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * loads image in the view after cropping and rotating
     */
    private void loadImage(@NonNull String path) {
        // Marks the image as ready for upload before it is displayed.
        isVerificationImageSelected = true;
        // Clears the view's placeholder background so it does not show around the loaded photo.
        ivIdentityProof.setBackgroundResource(R.color.transparent);
        Glide.with(this).load(path).centerCrop().crossFade().into(ivIdentityProof);
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showImagePicker() {
        // Reached only from the dispatcher, after both permissions are granted.
        ImageUtils.displayImagePicker(this);
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showRationalForStorage(PermissionRequest request) {
        // The request's proceed asks the system again, and its cancel leads to the denial toast.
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
        // Forwarded so the dispatcher can match its request code and open the picker or report the
        // denial.
        GetVerifiedActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_get_verified, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case R.id.menuDone:
                // Without a cropped image, Done only shows a hint.
                if (isVerificationImageSelected) {
                    getVerifiedApi();
                } else
                    Toast.makeText(this, R.string.message_select_image_for_verification, Toast.LENGTH_SHORT).show();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse of the entry animation set in onCreate.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each call is null until its request is first made, hence the checks.
        if (mGetVerifiedCall != null)
            mGetVerifiedCall.cancel();
        if (mVerificationStatusCall != null)
            mVerificationStatusCall.cancel();
        // A request still running leaves its dialog showing; it goes with the screen.
        mProgressDialog.dismiss();
    }
}
