/*
 * Collects a bank account number, a routing number, a social security number, a photo of a driving
 * licence and a terms checkbox, then uploads them as one multipart verification request. When the
 * view is created it wires the listeners, builds the tappable terms text and asks the server for
 * the current verification status. Any status other than NOT_SUBMITTED fills the form from the
 * server and locks it. Tapping the image goes through VerificationFragmentPermissionsDispatcher to
 * the picker, and camera or gallery results pass through the crop screen before being shown.
 * Tapping the save button validates the fields in order, posts the request when all checks pass,
 * and then reloads the status.
 */
package com.belneza.datingapp.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belneza.datingapp.R;
import com.belneza.datingapp.databinding.FragmentVerificationBinding;
import com.belneza.datingapp.models.pojo.DataVerificationstatus;
import com.belneza.datingapp.models.pojo.VerificationStatus;
import com.belneza.datingapp.models.pojo.create_event.PojoCreateEvent;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.AppConstants;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.ImageUtils;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.WebViewActivity;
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

/**
 * The image flow and the submit flow share state: the crop setup or a download callback writes
 * mVerificationImage, and the upload reads it.
 */
@RuntimePermissions
public class VerificationFragment extends Fragment implements View.OnClickListener,
        ImageUtils.OnImageDownloadListener {
    public static final String TAG = VerificationFragment.class.getSimpleName();
    /**
     * Set in onCreateView, so every method that touches views must run only after the view is
     * inflated.
     */
    private FragmentVerificationBinding binding;
    /**
     * Created in onViewCreated before anything can show it. The crop setup and both API calls show
     * it, and their result callbacks dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Destination of the cropped image, or the file handed over by onImageDownloadSuccess.
     * getVerification uploads whatever this holds when the form is submitted.
     */
    private File mVerificationImage;
    /**
     * Set only by loadImage and never reset, so once a photo has been displayed the licence check
     * in validateFormData passes.
     */
    private boolean isVerificationImageSelected;
    /**
     * Starts false, so submitting is blocked until the box is ticked. It is auto-unboxed in
     * validateFormData.
     */
    private Boolean isTermsAccepted = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentVerificationBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog has to exist before getVerificationStatusApi, which shows it immediately.
        progressDialog = new ProgressDialog(getActivity());
        setListener();
        setSpannableTerm();
        getVerificationStatusApi();
    }


    /**
     * Makes part of the terms sentence black and tappable, opening the terms page in
     * WebViewActivity. The offsets are fixed character positions in the string resource, so that
     * text needs at least 35 characters or setSpan throws IndexOutOfBoundsException.
     */
    private void setSpannableTerm() {
        Spannable wordtoSpan = new SpannableString(getString(R.string.agree_to_strip_term_and_condition));
        wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 16, 35,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("webUrl",
                        "https://stripe.com/docs/connect/updating-accounts#tos-acceptance"));
            }
        };
        wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 15, 35,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The clickable span covers characters 15 up to, but not including, 35, matching the
        // second colour span.
        wordtoSpan.setSpan(clickableSpan, 15, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvTermAndCondition.setText(wordtoSpan);
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        binding.tvTermAndCondition.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps the tapped range from flashing the default selection
        // colour.
        binding.tvTermAndCondition.setHighlightColor(Color.TRANSPARENT);

    }


    private void setListener() {
        binding.ivDrivingLicense.setOnClickListener(this);
        binding.tvSaveProfile.setOnClickListener(this);
        // The flag simply mirrors the checkbox, so unticking it blocks submission again.
        binding.abCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isTermsAccepted = true;
                } else {
                    isTermsAccepted = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDrivingLicense:
                // Goes through the permission check rather than calling showImagePicker directly,
                // because the picker needs both camera and storage access.
                VerificationFragmentPermissionsDispatcher.showImagePickerWithPermissionCheck(this);
                break;
            case R.id.tvSaveProfile:
                validateFormData();
                break;
        }
    }

    /**
     * Reached only once both permissions are granted, either straight away or after the request
     * result.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showImagePicker() {
        ImageUtils.displayImagePicker(this);

    }

    /**
     * Shown when the user declined before; the dialog decides whether to proceed or cancel on the
     * request.
     */
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showRationalForStorage(PermissionRequest request) {
        GeneralMethods.showRationaleDialog(getActivity(),
                R.string.message_permission_rational_for_camera_and_storage, request);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void onCameraAndStoragePermissionDenied() {
        Toast.makeText(getActivity(), R.string.message_permission_denied_camera_or_storage,
                Toast.LENGTH_LONG).show();
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void onCameraAndStorageNeverAskAgain() {
        // Reached when the user has refused for good, so only the app settings screen can grant
        // access.
        GeneralMethods.showAppSettingsDialog(getActivity(),
                R.string.message_permission_never_ask_again_camera_or_storage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding the picker would never open after the user grants access in the
        // system prompt.
        VerificationFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,
                grantResults);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // camera
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera branch takes the photo from the shared static
                    // AppConstants.IMAGE_FILE rather than from data. If that is null, the result
                    // is ignored.
                    if (AppConstants.IMAGE_FILE != null) {
                        setupImageForCropAndRotate(AppConstants.IMAGE_FILE,
                                ImageUtils.getDirectory(getActivity(), ImageUtils.DIR_EXTERNAL_CACHE));
                        ImageUtils.revokeUriPermission(getActivity());
                    }
                }
                break;
            // gallery
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String imagePath =
                                ImageUtils.getImagePathFromGallery(getActivity(), data.getData());
                        // A gallery item that yields no path is silently skipped and nothing is
                        // cropped.
                        if (imagePath != null)
                            setupImageForCropAndRotate(new File(imagePath), ImageUtils
                                    .getDirectory(getActivity(), ImageUtils.DIR_EXTERNAL_CACHE));
                    }
                }
                break;
            // crop
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // Balances the show in setupImageForCropAndRotate. It runs for every crop result,
                // including a cancelled one.
                progressDialog.dismiss();
                if (resultCode == Activity.RESULT_OK) {
                    // mVerificationImage was assigned in setupImageForCropAndRotate before the
                    // crop screen started, so it now holds the cropped output.
                    loadImage(mVerificationImage.getAbsolutePath());
                    Log.d(TAG, mVerificationImage.getAbsolutePath());
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(getActivity(), R.string.error_loading_image, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    @Override
    public void onImageDownloadSuccess(File imageFile) {
        // Replacing the field means a later submit uploads this downloaded file, not an earlier
        // crop.
        this.mVerificationImage = imageFile;
        // Now load from this new file
        loadImage(mVerificationImage.getAbsolutePath());
    }

    /**
     * Failure leaves the current image and the selection flag unchanged.
     */
    @Override
    public void onImageDownloadFailed() {
    }

    /**
     * Sets up the destination file for the cropped image and launches the crop screen
     * using ImageUtils
     *
     * @param imageFile file for source image
     * @param directory destination file directory
     */
    private void setupImageForCropAndRotate(File imageFile, String directory) {
        // The dialog stays up until the crop result arrives in onActivityResult or the file setup
        // fails below.
        progressDialog.show();
        try {
            // The destination file must be assigned before cropping starts, because
            // onActivityResult reads it when the crop returns.
            mVerificationImage = ImageUtils.setUpImageFile(directory);
            ImageUtils.cropAndRotateImage(this, imageFile, mVerificationImage);
        } catch (IOException e) {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), R.string.error_loading_image, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Loads the final cropped and rotated image using Glide.
     *
     * @param selectedImagePath path of cropped and rotated image
     */
    private void loadImage(@NonNull String selectedImagePath) {
        // Marking the photo chosen here ties the licence check to a displayed image, not merely to
        // a file existing.
        isVerificationImageSelected = true;
        // Clearing the background removes the placeholder colour behind the loaded photo.
        binding.ivDrivingLicense.setBackgroundResource(R.color.transparent);
        Glide.with(getActivity()).load(selectedImagePath).centerCrop().crossFade()
                .into(binding.ivDrivingLicense);
    }

    /**
     * Checks run in a fixed order and only the first failure is reported. For example, an
     * eight-digit account number such as 12345678 fails the length check, and the routing number
     * is not examined. The social security number is only checked for being non-empty.
     */
    private void validateFormData() {
        String accountNumber = binding.etAccountNumber.getText().toString().trim();
        String routingNumber = binding.etRoutingNumber.getText().toString().trim();
        String socialSecurityNumber = binding.etSocialSecurityNumber.getText().toString().trim();

        if (accountNumber.isEmpty()) {
            Toast.makeText(getActivity(), R.string.error_enter_account_number, Toast.LENGTH_SHORT)
                    .show();

        } else if (accountNumber.length() < 9) {
            Toast.makeText(getActivity(), R.string.error_enter_valid_account_number, Toast.LENGTH_SHORT)
                    .show();

        } else if (routingNumber.isEmpty()) {
            Toast.makeText(getActivity(), R.string.error_enter_routing_number, Toast.LENGTH_SHORT)
                    .show();

        } else if (routingNumber.length() < 9) {
            Toast.makeText(getActivity(), R.string.error_enter_valid_routing_number, Toast.LENGTH_SHORT)
                    .show();

        } else if (socialSecurityNumber.isEmpty()) {
            Toast.makeText(getActivity(), R.string.error_enter_social_security_number,
                    Toast.LENGTH_SHORT).show();

        } else if (!isVerificationImageSelected) {
            Toast.makeText(getActivity(), R.string.error_upload_driving_license, Toast.LENGTH_SHORT)
                    .show();

        } else if (!isTermsAccepted) {
            Toast.makeText(getActivity(), R.string.please_agree_to_term_and_condition_of_strip, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Reached only when every check above has passed.
            getVerification();
        }

    }

    /**
     * Re-reads and trims the text fields instead of reusing the values validated above. The image
     * part's key is built from the file path, and its body from the absolute path of the same
     * file.
     */
    private void getVerification() {
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("accountNo",
                RetrofitUtils.stringToRequestBody(binding.etAccountNumber.getText().toString().trim()));
        params.put("routingNo",
                RetrofitUtils.stringToRequestBody(binding.etRoutingNumber.getText().toString().trim()));
        params.put("ssn",
                RetrofitUtils.stringToRequestBody(binding.etSocialSecurityNumber.getText().toString().trim()));
        params.put(RetrofitUtils.imageToRequestBodyKey("image", mVerificationImage.getPath()),
                RetrofitUtils.imageToRequestBody(mVerificationImage.getAbsolutePath()));

        verificationApi(params);
    }

    private void verificationApi(HashMap<String, RequestBody> params) {
        // Without a network connection, only a toast appears and nothing is sent.
        if (GeneralMethods.isNetworkActive(getActivity())) {
            progressDialog.show();
            // The access token from SharedPrefs is sent with the bearer prefix in the request
            // header.
            RetrofitClient.get().userVerificationApi("bearer " +
                    SharedPrefs.getInstance(getActivity()).getAccessToken(), params)
                    .enqueue(new Callback<PojoCreateEvent>() {
                        @Override
                        public void onResponse(Call<PojoCreateEvent> call,
                                               Response<PojoCreateEvent> response) {
                            // The answer can arrive after the user has left the screen; its
                            // activity and views are gone then.
                            if (!isAdded()) return;
                            progressDialog.dismiss();
                            if (response.isSuccessful()) {

                                Toast.makeText(getActivity(), "Request for verification sent successfully",
                                        Toast.LENGTH_SHORT).show();
                                // The button text and the hidden checkbox give immediate feedback
                                // before the status reload locks the rest of the form.
                                binding.tvSaveProfile.setText("Request is being processed");
                                binding.rlRelativeCheckBox.setVisibility(View.GONE);
                                // Re-fetching the status lets disableRequest fill and lock the
                                // form with what the server now holds.
                                getVerificationStatusApi();
                            } else {
                                // A non-2xx reply passes its error body and HTTP code to the
                                // shared error display.
                                RetrofitUtils.displayErrorMessage(getActivity(),
                                        response.errorBody(), response.code());
                            }
                        }

                        @Override
                        public void onFailure(Call<PojoCreateEvent> call, Throwable t) {
                            if (!isAdded()) return;
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), R.string.error_unable_to_connect_to_server,
                                    Toast.LENGTH_SHORT).show();
                            Log.e(TAG, t.getMessage());
                        }
                    });
        } else Toast.makeText(getActivity(), R.string.error_internet_not_working, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Disables further taps on the image and the submit button and hides the terms checkbox. It
     * then fills the fields from the server's record and makes them non-focusable so they cannot
     * be edited.
     */
    private void disableRequest(DataVerificationstatus dataVerificationstatus) {
        binding.ivDrivingLicense.setClickable(false);
        binding.rlRelativeCheckBox.setVisibility(View.GONE);
        binding.tvSaveProfile.setClickable(false);
        // A status other than these three leaves the button text as it was, although the form is
        // still locked.
        switch (dataVerificationstatus.verificationStatus) {
            case "VERIFIED":
                binding.tvSaveProfile.setText("Verified");

                break;
            case "PENDING":
                binding.tvSaveProfile.setText("Request is being processed");
                break;
            case "BLOCKED":
                binding.tvSaveProfile.setText("Blocked");
                break;
        }
        binding.etAccountNumber.setText(dataVerificationstatus.accountNo);
        binding.etSocialSecurityNumber.setText(dataVerificationstatus.ssn);
        binding.etRoutingNumber.setText(dataVerificationstatus.routingNo);
        // With no licence on record, the image view keeps whatever it showed before.
        if (dataVerificationstatus.license != null) {
            Glide.with(this).load(dataVerificationstatus.license.thumbnail).centerCrop().crossFade()
                    .into(binding.ivDrivingLicense);
        }
        // setFreezesText keeps the filled-in text through view state restore. setFocusable(false)
        // stops the keyboard from editing the field.
        binding.etAccountNumber.setFreezesText(true);
        binding.etAccountNumber.setFocusable(false);
        binding.etRoutingNumber.setFreezesText(true);
        binding.etRoutingNumber.setFocusable(false);
        binding.etSocialSecurityNumber.setFreezesText(true);
        binding.etSocialSecurityNumber.setFocusable(false);

    }

    /**
     * Called on view creation and again after a successful submission.
     */
    private void getVerificationStatusApi() {
        if (GeneralMethods.isNetworkActive(getActivity())) {
            progressDialog.show();
            RetrofitClient.get().getVerificationStatusApi("bearer " +
                    SharedPrefs.getInstance(getActivity()).getAccessToken())
                    .enqueue(new Callback<VerificationStatus>() {
                        @Override
                        public void onResponse(Call<VerificationStatus> call,
                                               Response<VerificationStatus> response) {
                            if (!isAdded()) return;
                            progressDialog.dismiss();
                            if (response.isSuccessful()) {
                                // NOT_SUBMITTED leaves the form editable. Every other status hands
                                // the returned data to disableRequest.
                                if (!response.body().data.verificationStatus.equals("NOT_SUBMITTED")) {
                                    disableRequest(response.body().data);
                                }
                            } else {
                                RetrofitUtils.displayErrorMessage(getActivity(),
                                        response.errorBody(), response.code());
                            }
                        }

                        @Override
                        public void onFailure(Call<VerificationStatus> call, Throwable t) {
                            // A failed status lookup is only logged, and the form stays editable.
                            if (!isAdded()) return;
                            progressDialog.dismiss();
                            Log.e(TAG, t.getMessage());
                        }
                    });
        } else Toast.makeText(getActivity(), R.string.error_internet_not_working, Toast.LENGTH_SHORT)
                .show();
    }

}
