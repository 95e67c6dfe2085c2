/*
 * Collects a new event's cover image, name, date, start and end times, reward, location, age
 * range, wanted genders and note, checks them, and posts them to the server as one multipart
 * request. onCreate builds the place-picker intent, registers a receiver, asks the server in the
 * background whether the user has a payment card, and wires the click and seek bar listeners.
 * Picker callbacks and onActivityResult fill the fields and the is*Selected flags that
 * ValidateData reads. A user without a card is sent to the card screen first, and a card added
 * there leads into setupEventDataMap and createEventApi, which on success restarts the app at
 * HomeActivity.
 */
package com.belneza.datingapp.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belneza.datingapp.R;
import com.belneza.datingapp.databinding.FragmentCreateAnEventBinding;
import com.belneza.datingapp.models.pojo.create_event.PojoCreateEvent;
import com.belneza.datingapp.models.pojo.payment_cards.PaymentCardsPojo;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.AppConstants;
import com.belneza.datingapp.utils.DateTimeUtils;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.ImageUtils;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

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
 * Permission checks for the cover-image picker go through
 * CreateEventActivityPermissionsDispatcher, which reads the annotated methods below; the picker
 * therefore opens only after camera and storage access are both granted.
 */
@RuntimePermissions
public class CreateEventActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = CreateEventActivity.class.getSimpleName();
    /**
     * Request codes for startActivityForResult; onActivityResult matches on them, together with
     * the codes 101, 102 and the cropper's 203 used by the image flow.
     */
    public static final int
            PLACE_AUTO_COMPLETE = 1,
            ADD_CARD = 47;
    /**
     * Flags set by the pickers and result handlers and read only by ValidateData, so each becomes
     * true only after a valid value has been stored.
     */
    private boolean
            isEventDateSelected = false,
            isStartTimeSelected = false,
            isEndTimeSelected = false,
            isLoactionSelected = false,
            isCoverImageSelected;
    private Call<PaymentCardsPojo> mPaymentCardsCall;
    private FragmentCreateAnEventBinding binding;
    /**
     * minAge and maxAge hold the seek bar values as strings, dateUTC holds the picked date as
     * yyyy/MM/dd, and the address parts are filled by reverse geocoding after a place is picked.
     */
    private String maxAge, city, minAge, dateUTC, postalCode = "", line1 = "", state = "";
    /**
     * Epoch milliseconds of the chosen start and end; 0 means not chosen yet, which the time
     * picker uses to skip the 30-minute spacing check.
     */
    private long startTimeMillis, endTimeMillis;
    /**
     * Place-picker intent, built once in onCreate and reused by every tap on the location field.
     */
    private Intent intent;
    private ProgressDialog mProgressDialog;
    /**
     * Destination file for the cropped cover image; created before cropping and uploaded on
     * submit.
     */
    private File mCoverImage;
    /**
     * Holds exactly two entries after a place is picked, longitude first and then latitude, and is
     * sent as a JSON array.
     */
    private ArrayList<String> latlong = new ArrayList<>();
    private ArrayList<String> lookingForArray = new ArrayList<>();
    /**
     * Starts false and stays false when the card lookup fails or finds no card, which sends the
     * submit button through the add-card screen.
     */
    private Boolean isCardAdded = false;
    /**
     * Registered for the "AddCard" action in onCreate and unregistered in onDestroy; onReceive
     * does nothing, so receiving the broadcast changes no state.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the layout's custom fonts are applied to this
        // screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_create_an_event);
        try {
            // Builds the place-picker intent once; the result comes back in onActivityResult under
            // PLACE_AUTO_COMPLETE.
            intent = new PlacePicker.IntentBuilder().build(CreateEventActivity.this);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            // If Play Services is missing or needs repair, there is no intent and the place picker
            // does not open.
            e.printStackTrace();
        }

        // The progress dialog must exist before any listener or callback can show or dismiss it,
        // so initialize runs first.
        initialize();
        registerBroadCastReciever();
        // Runs in the background; if the user taps create before the reply arrives, isCardAdded is
        // still false and the card screen opens.
        checkCardAdded();
        listeners();
        setAgeSeekBarListener();
    }

    private void registerBroadCastReciever() {

        registerReceiver(broadcastReceiver, new IntentFilter("AddCard"));

    }

    private void checkCardAdded() {
        // Without a network the request is never sent and isCardAdded keeps its false value.
        if (GeneralMethods.isNetworkActive(this)) {
            mPaymentCardsCall = RetrofitClient.get().getPaymentCardsApi(SharedPrefs.getInstance(this).getAccessToken());

            mPaymentCardsCall.enqueue(new Callback<PaymentCardsPojo>() {
                @Override
                public void onResponse(Call<PaymentCardsPojo> call, Response<PaymentCardsPojo> response) {
                    if (response.isSuccessful()) {
                        // An empty card list keeps the user on the add-card route; any card at all
                        // enables direct submission.
                        if (response.body().getPaymentCards().size() == 0) {
                            isCardAdded = false;
                            return;
                        } else {
                            isCardAdded = true;
                        }

                    } else {
                        // Server errors only show a message and leave isCardAdded unchanged.
                        RetrofitUtils.displayErrorMessage(CreateEventActivity.this, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<PaymentCardsPojo> call, Throwable t) {
                    Toast.makeText(CreateEventActivity.this, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, t.getMessage());
                }
            });
        } else {
            Toast.makeText(this, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    private void initialize() {
        mProgressDialog = new ProgressDialog(this);
    }

    private void listeners() {
        // The toolbar's back arrow behaves like the system back key, including its slide-out
        // animation.
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Every listed view shares this activity's onClick, which dispatches on the view id.
        binding.etLocation.setOnClickListener(this);
        binding.etEventDate.setOnClickListener(this);
        binding.tvStartTime.setOnClickListener(this);
        binding.tvEndTime.setOnClickListener(this);
        binding.ivCoverIage.setOnClickListener(this);
        binding.tvCreateEvent.setOnClickListener(this);
        binding.ivInfo.setOnClickListener(this);
    }

    private void setAgeSeekBarListener() {
        binding.ageRangebar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {

                binding.tvMinAge.setText(String.valueOf(minValue));
                if (String.valueOf(maxValue).equals("60")) {
                    binding.tvMaxAge.setText(maxValue + "+");
                } else {
                    binding.tvMaxAge.setText(String.valueOf(maxValue));
                }
                minAge = String.valueOf(minValue);
                maxAge = String.valueOf(maxValue);

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both time pickers need the event date first, because the chosen clock time is
            // combined with dateUTC to get an absolute moment.
            case R.id.tvEndTime:
                GeneralMethods.hideSoftKeyboard(this, binding.etEventName);
                if (dateUTC == null) {
                    Toast.makeText(this, getString(R.string.please_select_event_date), Toast.LENGTH_SHORT).show();
                } else
                    timePicker(binding.tvEndTime, "EndTime");
                break;
            case R.id.tvStartTime:
                GeneralMethods.hideSoftKeyboard(this, binding.etEventName);
                if (dateUTC == null) {
                    Toast.makeText(this, getString(R.string.please_select_event_date), Toast.LENGTH_SHORT).show();
                } else
                    timePicker(binding.tvStartTime, "StartTime");
                break;
            case R.id.etEventDate:
                GeneralMethods.hideSoftKeyboard(this, binding.etEventName);
                datePicker();
                break;
            case R.id.etLocation:
                GeneralMethods.hideSoftKeyboard(this, binding.etEventName);
                openPlacePicker();
                break;
            case R.id.ivCoverIage:
                // Goes through the generated permission check, which calls showImagePicker once
                // camera and storage access are granted, or one of the rationale, denied or
                // never-ask-again handlers below.
                CreateEventActivityPermissionsDispatcher.showImagePickerWithPermissionCheck(this);
                break;

            case R.id.tvCreateEvent:

                // ValidateData shows its own message for the first missing field, so nothing more
                // is needed when it fails.
                if (ValidateData()) {
                    if (!isCardAdded) {
                        Toast.makeText(this, "please add card to do the payment.", Toast.LENGTH_SHORT).show();
                        // Opens the card screen as the default card for this flow; a card added
                        // there arrives under ADD_CARD and continues to submission.
                        startActivityForResult(new Intent(CreateEventActivity.this, AddPaymentCardActivity.class).putExtra("createEvent", "createEvent").putExtra("EXTRA_IS_DEFAULT", true), ADD_CARD);
                        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                    } else
                        setupEventDataMap();
                }

                break;
            case R.id.ivInfo:
                infoDialog();
                break;
        }
    }

    /**
     * Explains the 24% handling charge that setupEventDataMap subtracts from the reward before
     * sending reducedAmount; the OK button only closes the dialog.
     */
    private void infoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Platform handling charges ( 24% of reward ) will be deducted form reward. ")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("Reward");
        alertDialog.show();
    }

    /**
     * Shows a time picker that starts at the current time in 12-hour mode and handles the choice
     * by typeTime, which is either "StartTime" or "EndTime".
     */
    private void timePicker(final TextView textView, final String typeTime) {
        final Calendar now = Calendar.getInstance();
        int mCurrentHour = now.get(Calendar.HOUR_OF_DAY);
        int mCurrentMinute = now.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker = new TimePickerDialog(this, R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectHour, int selectMinute) {

                // Built without zero padding, so 9:05 becomes "9:5"; localToGMT combines it with
                // dateUTC into a Date whose millisecond value is compared with the current time
                // and the other chosen time.
                String time = selectHour + ":" + selectMinute;
                if (typeTime.equals("StartTime")) {
                    long mTime = GeneralMethods.localToGMT(dateUTC, time).getTime();
                    long difference = mTime - System.currentTimeMillis();
                    // The start must be more than 5 minutes ahead of the current time. Example: at
                    // 10:00 a pick of 10:04 gives 4 minutes and is rejected, while 10:10 passes
                    // this check.
                    if (difference > TimeUnit.MINUTES.toMillis(5)) {
                        // When an end time already exists, the start must be more than 30 minutes
                        // before it. Example: end 11:00 and start 10:40 leaves 20 minutes, so the
                        // start is rejected and the previous start remains.
                        if (endTimeMillis != 0 && endTimeMillis - mTime <= TimeUnit.MINUTES.toMillis(30))
                            Toast.makeText(CreateEventActivity.this, R.string.start_time_should_be_at_least_30_minutes_before_end_time, Toast.LENGTH_SHORT).show();
                        else {
                            isStartTimeSelected = true;
                            startTimeMillis = mTime;
                            textView.setText(DateTimeUtils.format24HourTime(selectHour, selectMinute));
                        }
                    } else
                        Toast.makeText(CreateEventActivity.this, R.string.start_time_should_be_at_least_5_minutes_after_the_current_time, Toast.LENGTH_SHORT).show();
                }

                if (typeTime.equals("EndTime")) {
                    long mTime = GeneralMethods.localToGMT(dateUTC, time).getTime();
                    // The end time is always accepted and its label always shows the picked time;
                    // only the stored endTimeMillis differs between the two branches.
                    if (startTimeMillis != 0 && mTime - startTimeMillis <= TimeUnit.MINUTES.toMillis(30)) {
                        isEndTimeSelected = true;
                        endTimeMillis = mTime + TimeUnit.DAYS.toMillis(1);
                        textView.setText(DateTimeUtils.format24HourTime(selectHour, selectMinute));
                    } else {
                        isEndTimeSelected = true;
                        endTimeMillis = mTime;
                        textView.setText(DateTimeUtils.format24HourTime(selectHour, selectMinute));
                    }

                }
            }
        }, mCurrentHour, mCurrentMinute, false);

        mTimePicker.show();
    }

    /**
     * Shows a date picker starting on today; the chosen date is stored in two formats, one for
     * display and one for the time calculations.
     */
    private void datePicker() {
        // Get Current Date
        final Calendar now = Calendar.getInstance();
        int mYear = now.get(Calendar.YEAR);
        int mMonth = now.get(Calendar.MONTH);
        int mDay = now.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDate = new DatePickerDialog(CreateEventActivity.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Reuses the Calendar created when the dialog opened, so only year, month and day
                // change and the time of day stays at the moment the picker was opened.
                now.set(year, monthOfYear, dayOfMonth);
                Locale locale = new Locale("UTC");
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", locale);
                // The visible MM/dd/yyyy text is what setupEventDataMap later sends as the "date"
                // field.
                binding.etEventDate.setText(sdf.format(now.getTime()));
                isEventDateSelected = true;
                sdf = new SimpleDateFormat("yyyy/MM/dd", locale);
                // yyyy/MM/dd form passed to localToGMT by the time picker; its being non-null is
                // what enables the time fields. Times already picked move to the new date.
                String oldDateUTC = dateUTC;
                dateUTC = sdf.format(now.getTime());
                if (oldDateUTC != null) {
                    long moved = GeneralMethods.localToGMT(dateUTC, "0:0").getTime() - GeneralMethods.localToGMT(oldDateUTC, "0:0").getTime();
                    startTimeMillis += startTimeMillis != 0 ? moved : 0;
                    endTimeMillis += endTimeMillis != 0 ? moved : 0;
                }
            }
        }, mYear, mMonth, mDay);
        // The cancel button closes the dialog without touching the stored date or flags.
        mDate.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DatePickerDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // Blocks picking days before today; times earlier on the current day are handled by the
        // 5-minute rule in timePicker.
        mDate.getDatePicker().setMinDate(System.currentTimeMillis());
        mDate.show();
    }


    private void openPlacePicker() {
        if (intent != null)
            startActivityForResult(intent, PLACE_AUTO_COMPLETE);

    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showImagePicker() {

        // ImageUtils starts a camera or gallery choice; its results return as request codes 101
        // and 102.
        ImageUtils.displayImagePicker(this);
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showRationalForStorage(PermissionRequest request) {
        // Lets the user see why camera and storage are needed; the PermissionRequest decides
        // whether the system request then continues.
        GeneralMethods.showRationaleDialog(this, R.string.message_permission_rational_for_camera_and_storage, request);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void onCameraAndStoragePermissionDenied() {
        Toast.makeText(this, R.string.message_permission_denied_camera_or_storage, Toast.LENGTH_LONG).show();
    }


    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void onCameraAndStorageNeverAskAgain() {
        // After a permanent denial, the user can only grant access from the app's system settings.
        GeneralMethods.showAppSettingsDialog(this, R.string.message_permission_never_ask_again_camera_or_storage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        CreateEventActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Routes results for the place picker, camera capture, gallery pick, crop and add-card
        // screens by their request codes.
        switch (requestCode) {
            case PLACE_AUTO_COMPLETE:

                if (resultCode == RESULT_OK) {
                    Place place = PlaceAutocomplete.getPlace(this, data);
                    isLoactionSelected = true;
                    // Clearing first keeps exactly one longitude/latitude pair when the user picks
                    // a place again.
                    if (latlong.size() > 0) {
                        latlong.clear();
                    }
                    city = String.format("%s", place.getName());
                    latlong.add(String.valueOf(place.getLatLng().longitude));
                    latlong.add(String.valueOf(place.getLatLng().latitude));
                    // Must run after the pair is stored; it overwrites city with the geocoded
                    // locality when one is found and then fills the location field.
                    setToolbarLocation(place.getLatLng().latitude, place.getLatLng().longitude);

                    place.getLatLng();

                }

                break;

            // Camera capture
            case 101:

                // AppConstants.IMAGE_FILE is shared static state holding the camera output file;
                // without it there is nothing to crop.
                if (resultCode == RESULT_OK && AppConstants.IMAGE_FILE != null) {
                    setupImageForCropAndRotate(AppConstants.IMAGE_FILE, ImageUtils.getDirectory(this, ImageUtils.DIR_EXTERNAL_CACHE));

                    ImageUtils.revokeUriPermission(this);
                }

                break;

            // Gallery pick
            case 102:

                if (resultCode == RESULT_OK && data != null) {
                    // A null path means the gallery item could not be turned into a file, and the
                    // pick is then ignored.
                    String mPath = ImageUtils.getImagePathFromGallery(this, data.getData());
                    if (mPath != null) {
                        setupImageForCropAndRotate(new File(mPath), ImageUtils.getDirectory(this, ImageUtils.DIR_EXTERNAL_CACHE));
                    }
                }
                break;

            // Crop result
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // Closes the dialog shown by setupImageForCropAndRotate whatever the crop outcome
                // was.
                mProgressDialog.dismiss();
                if (resultCode == RESULT_OK) {
                    // Only a successful crop marks the cover image as chosen, through loadImage;
                    // cancelling leaves the earlier image and flag as they were.
                    loadImage(mCoverImage.getAbsolutePath());
                    Log.d(TAG, mCoverImage.getAbsolutePath());

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(this, R.string.error_loading_image, Toast.LENGTH_SHORT).show();
                }
                break;
            case ADD_CARD:
                // Only a card that was added goes on to submission; a cancel leaves the form.
                if (resultCode == RESULT_OK)
                    setupEventDataMap();
                break;
        }
    }

    private void setToolbarLocation(final double lat, final double lng) {

        // Addresses stays null when the geocoder throws, and then the name returned by the place
        // picker remains the city.
        List<Address> addresses = null;
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            addresses = geocoder.getFromLocation(lat, lng, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        final List<Address> finalAddresses = addresses;
        // Called from onActivityResult on the main thread, so runOnUiThread runs this block at
        // once and city is updated before the location field is filled below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finalAddresses != null && !finalAddresses.isEmpty()) {
                    // Sub-locality is read after locality, so when both exist the more specific
                    // sub-locality wins as city.
                    if (finalAddresses.get(0).getLocality() != null)
                        city = finalAddresses.get(0).getLocality();
                    if (finalAddresses.get(0).getSubLocality() != null)
                        city = finalAddresses.get(0).getSubLocality();
                    if (finalAddresses.get(0).getAdminArea() != null)
                        state = finalAddresses.get(0).getAdminArea();
                    // Postal code, state and address line keep their previous values, or the empty
                    // defaults, when the geocoder has no value.
                    if (finalAddresses.get(0).getPostalCode() != null && !finalAddresses.get(0).getPostalCode().isEmpty())
                        postalCode = finalAddresses.get(0).getPostalCode();
                    if (finalAddresses.get(0).getAddressLine(0) != null && !finalAddresses.get(0).getAddressLine(0).isEmpty())
                        line1 = finalAddresses.get(0).getAddressLine(0);

                }
            }
        });

        // Clearing the error removes any warning left on the field from before a place was picked.
        binding.etLocation.setText(city);
        binding.etLocation.setError(null);
    }

    /**
     * Sets the image file and sends it to crop and rotate.
     *
     * @param file      Image file.
     * @param directory Directory location where to save image.
     */
    private void setupImageForCropAndRotate(File file, String directory) {
        // The dialog stays up until the crop result reaches onActivityResult, or until creating
        // the destination file fails.
        mProgressDialog.show();
        try {
            mCoverImage = ImageUtils.setUpImageFile(directory);
            // The cropped image is written to mCoverImage, which is why the crop result handler
            // can load that same file.
            ImageUtils.cropAndRotateImage(this, file, mCoverImage);
        } catch (IOException e) {
            mProgressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Loads image into ImageView from the given path.
     *
     * @param imagePath Image path.
     */
    private void loadImage(@NonNull String imagePath) {
        // Setting the flag here ties cover-image validation to a successful crop rather than to
        // the pick itself.
        isCoverImageSelected = true;
        // A transparent background replaces the placeholder so only the loaded picture shows.
        binding.ivCoverIage.setBackgroundResource(R.color.transparent);
        Glide.with(this)
                .load(imagePath)
                .centerCrop()
                .crossFade()
                .into(binding.ivCoverIage);
    }

    /**
     * Checks the fields in screen order and stops at the first missing one, so the user sees one
     * message at a time.
     */
    private boolean ValidateData() {


        if (!isCoverImageSelected) {
            Toast.makeText(this, R.string.message_cover_image_required, Toast.LENGTH_SHORT).show();
            return false;
        } else if (binding.etEventName.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, R.string.please_event_name, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!isEventDateSelected) {
            Toast.makeText(this, R.string.message_please_select_event_date, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!isStartTimeSelected) {
            Toast.makeText(this, R.string.please_select_start_time_of_event, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!isEndTimeSelected) {
            Toast.makeText(this, R.string.please_select_end_time_of_event, Toast.LENGTH_SHORT).show();
            return false;
        } else if (binding.etRewards.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, R.string.please_enter_reward_for_event, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!isLoactionSelected) {
            Toast.makeText(this, R.string.please_select_location_for_event, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!binding.rbMale.isChecked() && !binding.rbFemale.isChecked()) {
            Toast.makeText(this, R.string.please_select_whom_you_are_looking_for, Toast.LENGTH_SHORT).show();
            return false;
        } else if (binding.etEventnote.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, R.string.please_enter_event_note, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void setupEventDataMap() {
        // Every value becomes a RequestBody, so the whole map can be sent as one multipart form
        // together with the image part.
        HashMap<String, RequestBody> eventMap = new HashMap<>();
        eventMap.put("name", RetrofitUtils.stringToRequestBody(binding.etEventName.getText().toString().trim()));
        eventMap.put("description", RetrofitUtils.stringToRequestBody(binding.etEventnote.getText().toString().trim()));
        eventMap.put("date", RetrofitUtils.stringToRequestBody(binding.etEventDate.getText().toString()));
        eventMap.put("startTime", RetrofitUtils.stringToRequestBody(String.valueOf(startTimeMillis)));
        eventMap.put("endTime", RetrofitUtils.stringToRequestBody(String.valueOf(endTimeMillis)));
        eventMap.put("minAge", RetrofitUtils.stringToRequestBody(minAge));
        // The seek bar top value 60 stands for "60+" and is sent as 200, so older users are not
        // cut off by the filter.
        if (Integer.valueOf(maxAge) == 60) {
            eventMap.put("maxAge", RetrofitUtils.stringToRequestBody("200"));
        } else
            eventMap.put("maxAge", RetrofitUtils.stringToRequestBody(maxAge));

        eventMap.put("city", RetrofitUtils.stringToRequestBody(city));
        eventMap.put("reward", RetrofitUtils.stringToRequestBody(binding.etRewards.getText().toString().trim()));
        eventMap.put("address", RetrofitUtils.stringToRequestBody(binding.etLocation.getText().toString()));
        // Serialized as a JSON array in longitude-then-latitude order, as filled in
        // onActivityResult.
        eventMap.put("location", RetrofitUtils.stringToRequestBody((new Gson()).toJson(latlong)));

        // Reward minus the 24% platform handling charge
        String reward = binding.etRewards.getText().toString().trim();
        // Example: a reward of 100 gives a charge of 24.0 and reducedAmount 76.0; the reward text
        // was already checked as non-empty by ValidateData.
        Double handlingCharge = Double.valueOf(Double.valueOf(reward) * 24 / 100);
        Double reducedAmount = Double.valueOf(reward) - handlingCharge;
        eventMap.put("address", RetrofitUtils.stringToRequestBody(binding.etLocation.getText().toString()));


        eventMap.put("reducedAmount", RetrofitUtils.stringToRequestBody(String.valueOf(reducedAmount)));

        // Rebuilt on each submit from the radio buttons, so a repeated submit after a failed
        // request does not add duplicates. Both checked gives ["MALE","FEMALE"].
        if (!lookingForArray.isEmpty())
            lookingForArray.clear();
        if (binding.rbMale.isChecked()) {
            lookingForArray.add("MALE");
        }
        if (binding.rbFemale.isChecked()) {
            lookingForArray.add("FEMALE");
        }
        eventMap.put("lookingFor", RetrofitUtils.stringToRequestBody((new Gson()).toJson(lookingForArray)));
        // The image part's key is built from the field name and the file path, while its body is
        // read from the cropped cover file.
        eventMap.put(RetrofitUtils.imageToRequestBodyKey("image", mCoverImage.getPath()), RetrofitUtils.imageToRequestBody(mCoverImage.getAbsolutePath()));
        createEventApi(eventMap);
    }

    private void createEventApi(HashMap<String, RequestBody> createEventMap) {
        if (GeneralMethods.isNetworkActive(CreateEventActivity.this)) {
            mProgressDialog.show();
            // This call sends the token with a "bearer " prefix in its auth argument.
            String authString = "bearer " + SharedPrefs.getInstance(this).getAccessToken();
            RetrofitClient.get().createEvent(authString, createEventMap).enqueue(new Callback<PojoCreateEvent>() {
                @Override
                public void onResponse(Call<PojoCreateEvent> call, Response<PojoCreateEvent> response) {
                    // Callbacks can arrive after the screen has closed, so the dialog and views
                    // are touched only while the activity still exists.
                    if (!isDestroyed()) {
                        mProgressDialog.dismiss();

                        if (response.isSuccessful()) {
                            Toast.makeText(CreateEventActivity.this, getString(R.string.event_successfully_created), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(CreateEventActivity.this, HomeActivity.class));
                            // finishAffinity removes this screen and the ones below it, so back
                            // from HomeActivity does not return to the submitted form.
                            finishAffinity();
                            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                        } else {
                            RetrofitUtils.displayErrorMessage(CreateEventActivity.this, response.errorBody(), response.code());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoCreateEvent> call, Throwable t) {
                    // A network failure closes the dialog and tells the user; the form stays filled
                    // for another try.
                    if (!isDestroyed()) {
                        mProgressDialog.dismiss();
                        Toast.makeText(CreateEventActivity.this, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                        Log.e(TAG, t.getMessage());
                    }
                }
            });

        } else {
            Toast.makeText(CreateEventActivity.this, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-back animation after the activity finishes.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the card lookup so its callback does not run against a destroyed screen.
        if (mPaymentCardsCall != null) {
            mPaymentCardsCall.cancel();
        }
        // Pairs with the registration in onCreate; this screen must not leave the receiver
        // registered after it is gone.
        unregisterReceiver(broadcastReceiver);

    }
}
