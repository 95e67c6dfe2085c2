/*
 * Collects a new user's profile (photo, first and last name, birth date, gender, address and bio)
 * and uploads it in one sign-up request. A photo comes either from the camera or gallery and is
 * then cropped, or it is downloaded from Facebook data received as a sticky EventBus event.
 * Picking a place stores its coordinates and reverse-geocodes them into the address fields, and
 * the date picker stores the day, month and year that are sent. The profile is saved only after
 * validateFormData passes. setupProfileDataMap then builds the request parts, and a successful
 * response stores the new sign-in data and opens HomeActivity.
 */
package com.belneza.datingapp.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belneza.datingapp.R;
import com.belneza.datingapp.databinding.FragmentCompleteProfileBinding;
import com.belneza.datingapp.models.events.CompleteProfileEvent;
import com.belneza.datingapp.models.pojo.SignInPojo;
import com.belneza.datingapp.models.pojo.googleLocationApi.PojoGeoLocation;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.AppConstants;
import com.belneza.datingapp.utils.DatePickerFragments;
import com.belneza.datingapp.utils.DateTimeUtils;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.ImageUtils;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.ThemeUtil;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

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
 * An Activity despite its name. The RuntimePermissions annotation gives it the
 * PermissionsDispatcher companion class, which runs the annotated methods below once the
 * permissions are granted, so those methods must not be private.
 */
@RuntimePermissions
public class CompleteProfileFragment extends AppCompatActivity implements View.OnClickListener,
        ImageUtils.OnImageDownloadListener, DatePickerDialog.OnDateSetListener {

    public static final String TAG = "CompleteProfileFragment";

    /**
     * Request code for the place picker. It shares the onActivityResult switch with 101, 102 and
     * 203, so it must stay distinct from them.
     */
    public static final int PLACE_AUTO_COMPLETE = 1;


    /**
     * Its presence chooses the theme, and its value is sent as the user type.
     */
    public static final String EXTRA_USER_TYPE = "EXTRA_USER_TYPE";
    public static final String EXTRA_IS_ADDITIONAL_DETAILS = "EXTRA_IS_ADDITIONAL_DETAILS";
    public static final String EXTRA_USER_DATA = "EXTRA_USER_DATA";

    private SharedPrefs mSharedPrefs;
    private ProgressDialog mProgressDialog;
    private FragmentCompleteProfileBinding binding;
    /**
     * The image file that is uploaded. It is set either to the crop target in
     * setupImageForCropAndRotate or to the downloaded Facebook image.
     */
    private File mProfileImage;
    /**
     * Becomes true only in loadImage, and validateFormData refuses to save until it does.
     */
    private boolean isProfileImageSelected;
    /**
     * Kept so that onDestroy can cancel a request that is still running.
     */
    private Call<SignInPojo> mUpdateProfileCall;
    /**
     * The place picker intent, built once in onCreate and reused on every address tap.
     */
    private Intent intent;
    /**
     * Holds longitude then latitude as strings, replaced on every place pick and sent as the
     * "location" part.
     */
    private ArrayList<String> latlong = new ArrayList<>();
    private boolean isLoactionSelected = false;

    /**
     * True when the launching intent carries EXTRA_USER_TYPE, and used only to choose the theme
     * index.
     */
    private boolean openCompleteProfile;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            PlacePicker.IntentBuilder intentBuilder =
                    new PlacePicker.IntentBuilder();
            // Building the intent once here means openPlacePicker only has to start it.
            intent = intentBuilder.build(CompleteProfileFragment.this);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            // If Play Services is missing or needs repair, there is no intent and the place picker
            // does not open.
            e.printStackTrace();
        }
        // Only the presence of the key matters, so an extra with any value gives theme 1.
        if (getIntent().hasExtra(EXTRA_USER_TYPE)) {
            openCompleteProfile = true;
        }

        // Stores theme 1 when the extra is present and 0 otherwise, and ThemeUtil then applies the
        // stored choice to this activity.
        SharedPrefs.getInstance(this).setTheme(openCompleteProfile ? 1 : 0);
        ThemeUtil.setTheme(CompleteProfileFragment.this);
        binding = DataBindingUtil.setContentView(CompleteProfileFragment.this, R.layout.fragment_complete_profile);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        mSharedPrefs = SharedPrefs.getInstance(CompleteProfileFragment.this);
        // initialize must run before any click, because most handlers use mProgressDialog.
        initialize();
        clickListeners();
    }

    /**
     * Attach click listeners to views
     */
    private void clickListeners() {
        binding.ivUserImage.setOnClickListener(this);
        binding.etBirthDate.setOnClickListener(this);
        binding.etSex.setOnClickListener(this);
        binding.tvSaveProfile.setOnClickListener(this);
        binding.etAddressLine.setOnClickListener(this);
        binding.ivToolbarLeftIcon.setOnClickListener(this);

    }

    /**
     * Initialize the class member variables
     */
    private void initialize() {
        // Clears the shared camera file so that a capture left from another screen is not cropped
        // when result 101 arrives.
        AppConstants.IMAGE_FILE = null;
        mProgressDialog = new ProgressDialog(CompleteProfileFragment.this);
    }

    /**
     * Fill facebook data in views
     *
     * @param data Json Object
     */
    private void fillFacebookDataInViews(JSONObject data) {

        // A null payload leaves every field for the user to fill in by hand.
        if (data != null) {
            try {
                // Set Facebook user image
                CompleteProfileFragmentPermissionsDispatcher.downloadFacebookImageWithPermissionCheck(this, data.getJSONObject("picture").getJSONObject("data").getString("url"));

                // Set Facebook user name
                binding.etName.setText(data.getString("first_name"));
                binding.etLastName.setText(data.getString("last_name"));

                // The gender taken from Facebook is locked, so the gender dialog cannot be opened
                // to change it. Without one in the data, the user chooses it in the dialog.
                if (data.has("gender")) {
                    binding.etSex.setEnabled(false);

                    // Set Facebook user gender
                    binding.etSex.setText(GeneralMethods.capitalizeFirstAlphabet(data.getString("gender")));
                }

                // A separate try, so a birthday that fails to parse skips only the date and keeps
                // the name, gender and image already set.
                try {
                    // The birthday is optional in the Facebook data, so the has() check avoids a
                    // JSONException for users who did not share it.
                    if (data.has("birthday") && data.getString("birthday") != null)
                        updateBirthDate(DateTimeUtils.parseDate(data.getString("birthday")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Update the birth date in views
     *
     * @param birthDate Date that is to be updated
     */
    private void updateBirthDate(Date birthDate) {
        binding.etBirthDate.setText(DateTimeUtils.formatToAppDisplayDate(birthDate));
        // The date fields that are sent, as ondate stores them.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(birthDate);
        ondate.onDateSet(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivUserImage:
                CompleteProfileFragmentPermissionsDispatcher.showImagePickerWithPermissionCheck(this);
                break;
            case R.id.etBirthDate:
                // Hides the keyboard first so it does not cover the picker dialog.
                GeneralMethods.hideSoftKeyboard(this, binding.tvSaveProfile);
                showDatePicker();
                break;
            case R.id.etSex:
                showGenderDialog();
                break;
            case R.id.tvSaveProfile:
                GeneralMethods.hideSoftKeyboard(this, binding.tvSaveProfile);
                validateFormData();
                break;
            case R.id.etAddressLine:
                GeneralMethods.hideSoftKeyboard(this, binding.etAddressLine);
                openPlacePicker();
                break;
            case R.id.ivToolbarLeftIcon:
                onBackPressed();
                break;

        }
    }

    /**
     * Show the date picker
     */
    private void showDatePicker() {
        DatePickerFragments datePickerFragments = new DatePickerFragments();
        Calendar calendar = Calendar.getInstance();
        // The picker opens 20 years before now. For example, if the current year is Y, it passes
        // Y-20 with today's month and day.
        calendar.add(Calendar.YEAR, -20);
        Bundle bundle = new Bundle();
        bundle.putInt("year", calendar.get(Calendar.YEAR));
        bundle.putInt("month", calendar.get(Calendar.MONTH));
        bundle.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        // minTime is the same moment as the initial date, so the picker gets a bound exactly 20
        // years back.
        bundle.putLong("minTime", calendar.getTimeInMillis());
        datePickerFragments.setArguments(bundle);
        // The callback is the ondate field, not this activity's onDateSet, so a date picked here
        // fills day, month and years.
        datePickerFragments.setCallBack(ondate);
        datePickerFragments.show(getSupportFragmentManager(), "Date Picker");
    }

    private void openPlacePicker() {

        // The flag added in onCreate is FLAG_ACTIVITY_CLEAR_TOP, and the result comes back through
        // the PLACE_AUTO_COMPLETE case.
        if (intent != null)
            startActivityForResult(intent, PLACE_AUTO_COMPLETE);

    }

    /**
     * Validate form data
     */
    private void validateFormData() {
        String fullName = binding.etName.getText().toString().trim();
        String gender = binding.etSex.getText().toString().trim();
        String bio = binding.etAboutMe.getText().toString().trim();
        String birthDate = binding.etBirthDate.getText().toString().trim();
        String lastname = binding.etLastName.getText().toString().trim();

        // The checks run in a fixed order, and only the first failing one shows a toast. For
        // example, with no image and an empty name, only the image message appears.
        if (!isProfileImageSelected) {
            Toast.makeText(CompleteProfileFragment.this, R.string.message_please_add_image, Toast.LENGTH_SHORT).show();
        } else if (fullName.isEmpty()) {
            Toast.makeText(CompleteProfileFragment.this, R.string.error_enter_first_name, Toast.LENGTH_SHORT).show();
        } else if (lastname.isEmpty()) {
            Toast.makeText(CompleteProfileFragment.this, R.string.error_enter_last_name, Toast.LENGTH_SHORT).show();
        } else if (birthDate.isEmpty()) {
            Toast.makeText(CompleteProfileFragment.this, R.string.error_please_enter_age, Toast.LENGTH_SHORT).show();
        } else if (gender.isEmpty()) {
            Toast.makeText(CompleteProfileFragment.this, R.string.error_select_gender, Toast.LENGTH_SHORT).show();
        } else if (!isLoactionSelected) {
            Toast.makeText(CompleteProfileFragment.this, R.string.error_enter_address, Toast.LENGTH_SHORT).show();
        } else if (bio.isEmpty()) {
            Toast.makeText(CompleteProfileFragment.this, R.string.error_enter_about_me, Toast.LENGTH_SHORT).show();
        } else {
            setupProfileDataMap(fullName, gender, bio, birthDate);
        }
    }

    /**
     * Setup profile data map
     *
     * @param fullName Full Name of user
     * @param gender   user gender
     * @param bio      user bio
     */
    private void setupProfileDataMap(String fullName, String gender, String bio, String birthDate) {
        HashMap<String, RequestBody> data = new HashMap<>();
        // The image part's key comes from RetrofitUtils using the file path, and mProfileImage is
        // never null here because isProfileImageSelected was checked.
        data.put(RetrofitUtils.imageToRequestBodyKey("image", mProfileImage.getPath()), RetrofitUtils.imageToRequestBody(mProfileImage.getAbsolutePath()));
        data.put("firstName", RetrofitUtils.stringToRequestBody(fullName));
        data.put("lastName", RetrofitUtils.stringToRequestBody(binding.etLastName.getText().toString().trim()));
        // The value is upper-cased, so the dialog label "Male" is sent as "MALE".
        data.put("gender", RetrofitUtils.stringToRequestBody(gender.toUpperCase()));
        data.put("about", RetrofitUtils.stringToRequestBody(bio));
        // Gson writes the list as a JSON array of strings, for example ["12.5","45.25"], with
        // longitude first.
        data.put("location", RetrofitUtils.stringToRequestBody(new Gson().toJson(latlong)));

        // These fields start as empty strings and are only ever replaced with values from the
        // geocoder, so the checks pass and all four keys are always sent, empty or not.
        if (postalCode != null) {
            data.put("postal_code", RetrofitUtils.stringToRequestBody(postalCode));
        }
        if (city != null) {
            data.put("city", RetrofitUtils.stringToRequestBody(city));
        }
        if (state != null) {
            data.put("state", RetrofitUtils.stringToRequestBody(state));
        }
        if (line1 != null) {
            data.put("line1", RetrofitUtils.stringToRequestBody(line1));
        }

        // The month is the Calendar value from the picker, so it counts from zero: March is sent
        // as 2.
        data.put("day", RetrofitUtils.stringToRequestBody(String.valueOf(day)));
        data.put("year", RetrofitUtils.stringToRequestBody(String.valueOf(years)));
        data.put("month", RetrofitUtils.stringToRequestBody(String.valueOf(month)));
        // The user type chosen before this screen, when the user came from SelectUserTypeFragment.
        if (getIntent().hasExtra(EXTRA_USER_TYPE)) {
            data.put("userType", RetrofitUtils.stringToRequestBody(getIntent().getStringExtra(EXTRA_USER_TYPE)));
        }
        updateProfileApi(data);
    }

    /**
     * Call api to update profile
     *
     * @param data map
     */
    private void updateProfileApi(final HashMap<String, RequestBody> data) {
        // With no network, nothing is sent and the progress dialog is never shown.
        if (GeneralMethods.isNetworkActive(CompleteProfileFragment.this)) {
            mProgressDialog.show();
            // The stored access token is sent with the "bearer " prefix as the authorization
            // value.
            mUpdateProfileCall = RetrofitClient.get().signUpStepTwoApi("bearer " + SharedPrefs.getInstance(CompleteProfileFragment.this).getAccessToken(), data);
            mUpdateProfileCall.enqueue(new Callback<SignInPojo>() {
                @Override
                public void onResponse(Call<SignInPojo> call, Response<SignInPojo> response) {
                    // The dialog is dismissed on every outcome before the response is looked at.
                    mProgressDialog.dismiss();
                    if (response.isSuccessful()) {
                        handleProfileUpdate(response.body());
                    } else {
                        // A non-2xx response never reaches handleProfileUpdate, so the user stays
                        // on the form.
                        RetrofitUtils.displayErrorMessage(CompleteProfileFragment.this, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<SignInPojo> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(CompleteProfileFragment.this, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, t.getMessage());
                }
            });
        } else {
            Toast.makeText(CompleteProfileFragment.this, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handle profile update
     *
     * @param response received
     */
    private void handleProfileUpdate(SignInPojo response) {
        // The new data is saved before HomeActivity starts, so the preferences already hold the
        // updated sign-in data and token.
        updatedSharedPrefData(response);
        startActivity(new Intent(this, HomeActivity.class));
        // finishAffinity closes this activity and those below it in the task, so pressing back on
        // the home screen does not return to sign-up.
        finishAffinity();

    }

    /**
     * Update the data in shared preferences
     *
     * @param response received
     */
    private void updatedSharedPrefData(SignInPojo response) {
        mSharedPrefs.setSignInData(response);
        // Replaces the token used for this request with the one returned in the response.
        mSharedPrefs.setAccessToken(response.data.accessToken);
        mSharedPrefs.setProfileUpdated(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancel the call to api if it is running
        if (mUpdateProfileCall != null) {
            // Cancelling makes Retrofit stop the request instead of delivering a result to this
            // destroyed activity.
            mUpdateProfileCall.cancel();
        }
    }

    /**
     * Load the image in profile view
     *
     * @param image uri
     */
    private void loadImage(String image) {
        // Both image paths, crop result 203 and the Facebook download, end here, and this is where
        // the form's image check becomes satisfied.
        isProfileImageSelected = true;
        // Clears the placeholder background so the loaded photo shows without it.
        binding.ivUserImage.setBackgroundResource(R.color.transparent);
        Glide.with(this).load(image).centerCrop().crossFade().into(binding.ivUserImage);
    }

    /**
     * Method to check if permission for image picker
     * (Camera and Storage)
     * have been given by user
     * if Given then display Image Picker
     * while handling the case the permissions has been denied
     * and the case the user has selected never ask again.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showImagePicker() {
        // Runs only once both storage and camera are granted, through
        // showImagePickerWithPermissionCheck.
        ImageUtils.displayImagePicker(this);
    }

    /**
     * Method to check if permission for Storage has been given by user
     * if Given than download the Facebook Image
     * while handling the case the permissions has been denied
     * and the case the user has selected never ask again.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void downloadFacebookImage(String url) {
        // The result arrives through onImageDownloadSuccess or onImageDownloadFailed, and the file
        // is saved in the same directory that crops use.
        ImageUtils.downloadImage(CompleteProfileFragment.this, url, ImageUtils.getDirectory(CompleteProfileFragment.this, ImageUtils.DIR_PUBLIC_PICTURES));
    }

    /**
     * Method called when user it denied to give permissions
     * but have not checked the Never ask Again option.
     * This method gets called before showing up the message to user
     * for which the permissions are required
     */
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showRationalForStorage(final PermissionRequest request) {
        // The request is passed on so that the dialog can continue or cancel the pending
        // permission request.
        GeneralMethods.showRationaleDialog(this,
                R.string.message_permission_rational_for_camera_and_storage,
                request);
    }

    /**
     * This method will call whenever the permissions does not granted
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void onCameraAndStoragePermissionDenied() {
        Toast.makeText(this,
                R.string.message_permission_denied_camera_or_storage,
                Toast.LENGTH_LONG).show();
    }

    /**
     * This method will call whenever the permissions does not granted
     * and the never ask again has been checked
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void onCameraAndStorageNeverAskAgain() {
        GeneralMethods.showAppSettingsDialog(this,
                (R.string.message_permission_never_ask_again_camera_or_storage));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so the dispatcher can call the picker, the download, or the
        // denied and never-ask handlers.
        CompleteProfileFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Image captured with the camera
            case 101:
                if (resultCode == RESULT_OK) {
                    // The shared file set when the camera was launched; if it is null, the result
                    // is ignored.
                    if (AppConstants.IMAGE_FILE != null) {
                        // Set up the captured image file to get cropped and rotated
                        setupImageForCropAndRotate(AppConstants.IMAGE_FILE, ImageUtils.getDirectory(CompleteProfileFragment.this, ImageUtils.DIR_PUBLIC_PICTURES));

                        // Revoke the permission to the URIs grant for camera.
                        ImageUtils.revokeUriPermission(CompleteProfileFragment.this);
                    }
                }
                break;
            // Image picked from the gallery
            case 102:
                if (resultCode == RESULT_OK && data != null) {
                    // A path that cannot be resolved returns null and the pick is dropped without
                    // a message.
                    String path = ImageUtils.getImagePathFromGallery(CompleteProfileFragment.this, data.getData());
                    if (path != null) {

                        // Set up the gallery image file to get cropped and rotated
                        setupImageForCropAndRotate(new File(path), ImageUtils.getDirectory(CompleteProfileFragment.this, ImageUtils.DIR_PUBLIC_PICTURES));
                    }
                }
                break;
            case PLACE_AUTO_COMPLETE:
                if (resultCode == RESULT_OK) {
                    // Read only when the result is OK, so a cancelled picker keeps the previous
                    // location.
                    Place place = PlaceAutocomplete.getPlace(CompleteProfileFragment.this, data);

                    isLoactionSelected = true;
                    // The list is cleared so that picking again replaces the pair instead of
                    // adding to it, which keeps exactly two entries.
                    if (latlong.size() > 0) {
                        latlong.clear();
                    }
                    latlong.add(String.valueOf(place.getLatLng().longitude));
                    latlong.add(String.valueOf(place.getLatLng().latitude));

                    // Fills city, state, postal code and line1 from these coordinates, and shows
                    // the city in the address field.
                    setToolbarLocation(place.getLatLng().latitude, place.getLatLng().longitude);
                    place.getLatLng();
                }


                break;
            // Result of the crop activity
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // Closes the dialog shown by setupImageForCropAndRotate, whatever the crop result
                // is.
                mProgressDialog.dismiss();
                if (resultCode == RESULT_OK) {
                    loadImage(mProfileImage.getAbsolutePath());
                    Log.d(TAG, mProfileImage.getAbsolutePath());
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(this, R.string.error_loading_image, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Setup the captured image for crop and rotate
     *
     * @param imageFile        captured image file
     * @param imageTempStorage directory to store image
     */
    private void setupImageForCropAndRotate(File imageFile, String imageTempStorage) {
        // The dialog stays up until crop result 203 arrives, or until file setup fails below.
        mProgressDialog.show();
        try {
            // Set up the image file for storing cropped an rotated image
            mProfileImage = ImageUtils.setUpImageFile(imageTempStorage);

            // Crop and rotation image
            ImageUtils.cropAndRotateImage(CompleteProfileFragment.this, imageFile, mProfileImage);
        } catch (IOException e) {
            // When the target file cannot be created, the dialog is closed and the photo is not
            // changed.
            mProgressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Show the dialog to select the gender
     */
    private void showGenderDialog() {
        final String[] pickerItems = new String[]{getString(R.string.dialog_item_male),
                getString(R.string.dialog_item_female)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(pickerItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedOption) {
                // The index matches pickerItems, so 0 gives the male label and 1 the female label.
                binding.etSex.setText(pickerItems[selectedOption]);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        updateBirthDate(DateTimeUtils.createDate(year, month, dayOfMonth));
    }

    /**
     * Call back to get the facebook data
     *
     * @param completeProfileEvent event fired having profile data
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onProfileDataReceived(CompleteProfileEvent completeProfileEvent) {
        // The sticky event is removed first, so it is handled once; otherwise registering in each
        // onStart would deliver it again and overwrite the user's edits with Facebook data.
        EventBus.getDefault().removeStickyEvent(CompleteProfileEvent.class);
        if (completeProfileEvent.isFacebookLogin) {
            // Events from a non-Facebook login are consumed but fill nothing.
            fillFacebookDataInViews(completeProfileEvent.facebookData);
        }
    }

    @Override
    public void onImageDownloadSuccess(File image) {
        // The downloaded file becomes the upload file without being cropped.
        mProfileImage = image;
        loadImage(mProfileImage.getAbsolutePath());
    }

    @Override
    public void onImageDownloadFailed() {
        Toast.makeText(CompleteProfileFragment.this, R.string.message_error_loading_facebook_profile_image, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any pending sticky CompleteProfileEvent at once on the main
        // thread.
        EventBus.getDefault().register(this);    // attach the event bus
    }

    @Override
    public void onStop() {
        // Paired with the register in onStart, so events are received only while the activity is
        // visible.
        EventBus.getDefault().unregister(CompleteProfileFragment.this); // release the event bus
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Pops fragment back-stack entries first; only with none left does it ask before leaving.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            showDiscardChangesDialog();
        }
    }

    /**
     * Show the dialog for user confirmation before finishing the activity
     */
    private void showDiscardChangesDialog() {
        new AlertDialog.Builder(CompleteProfileFragment.this, R.style.AlertDialogWhiteBGTheme).setPositiveButton(R.string.dialog_discard, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                // Finishing this activity discards everything entered, and the reverse transition
                // mirrors the one set in onCreate.
                finish();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            }
        }).setNegativeButton(R.string.dialog_cancel, null)
                .setCancelable(true)
                .setMessage(R.string.dialog_discard_changes)
                .show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Address parts filled by setToolbarLocation and sent by setupProfileDataMap.
     */
    private String postalCode = "";
    private String city = "";
    private String line1 = "";
    private String state = "";


    public void getLocationApi(final double lat, final double lon) {
        if (GeneralMethods.isNetworkActive(this)) {

            String URL = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lon + "&key=YOUR_GOOGLE_API_KEY";

            RetrofitClient.get().getLocation(URL).enqueue(new Callback<PojoGeoLocation>() {
                @Override
                public void onResponse(Call<PojoGeoLocation> call, final Response<PojoGeoLocation> response) {
                    if (response.isSuccessful()) {
                        Toast.makeText(CompleteProfileFragment.this, "sdjs", Toast.LENGTH_SHORT).show();


                    } else {
                        RetrofitUtils.displayErrorMessage(CompleteProfileFragment.this, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<PojoGeoLocation> call, Throwable t) {
                    t.printStackTrace();
                }
            });

        }
    }

    private void setToolbarLocation(final double lat, final double lon) {
        Geocoder geocoder;
        List<Address> addresses = null;
        final List<Address> finalAddresses;
        geocoder = new Geocoder(this, Locale.getDefault());

        try {
            // Asks for at most one address. On an IOException the list stays null and every
            // address field keeps its earlier value.
            addresses = geocoder.getFromLocation(lat, lon, 1); // Here 1 represent max location result to returned
        } catch (IOException e) {
            e.printStackTrace();

        }
        finalAddresses = addresses;
        // This runs from onActivityResult on the main thread, where runOnUiThread runs the block
        // at once, so the fields are set before the address field below reads city.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finalAddresses != null && !finalAddresses.isEmpty()) {
                    if (finalAddresses.get(0).getLocality() != null) {
                        city = finalAddresses.get(0).getLocality();

                    }
                    // The sub-locality overrides the locality when both exist: a locality of "A"
                    // with a sub-locality of "B" gives the city "B".
                    if (finalAddresses.get(0).getSubLocality() != null) {
                        city = finalAddresses.get(0).getSubLocality();
                    }

                    if (finalAddresses.get(0).getAdminArea() != null) {
                        state = finalAddresses.get(0).getAdminArea();
                    }
                    // An empty postal code does not replace one found earlier.
                    if (finalAddresses.get(0).getPostalCode() != null && !finalAddresses.get(0).getPostalCode().isEmpty()) {
                        postalCode = finalAddresses.get(0).getPostalCode();
                    }

                    if (finalAddresses.get(0).getAddressLine(0) != null && !finalAddresses.get(0).getAddressLine(0).isEmpty()) {
                        line1 = finalAddresses.get(0).getAddressLine(0);
                    }

                }
            }
        });

        // Shows the city only, while line1, state and postal code are sent but not displayed. If
        // no city was found, the previous value stays.
        binding.etAddressLine.setText(city);
        binding.etAddressLine.setError(null);


    }

    /**
     * The birth date parts that are sent: the day of the month, the month counted from zero, and
     * the year.
     */
    private int day, month, years;

    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {

        @SuppressLint("DefaultLocale")
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            // Calendar.set keeps the current time of day, so picking today gives a moment equal to
            // now and that date is accepted.
            calendar.set(year, monthOfYear, dayOfMonth);

            Calendar mCalendar = Calendar.getInstance();
            // The only rule here is that the date must not be after now; any past or current date
            // is shown and stored, and a rejected future date keeps the stored values.
            if (mCalendar.before(calendar)) {
                Toast.makeText(CompleteProfileFragment.this, getString(R.string.age_should_be_greater_then_21_year), Toast.LENGTH_SHORT).show();
            } else {
                day = dayOfMonth;
                month = monthOfYear;
                years = year;
                binding.etBirthDate.setText(GeneralMethods.getFormatDate(calendar.getTime()));
                binding.etBirthDate.setError(null);
            }
        }
    };
}
