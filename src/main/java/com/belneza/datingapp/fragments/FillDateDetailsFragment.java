/*
 * Shows a form for arranging a date with a matched user: event, location, date and time, and
 * negotiated price, prefilled from the FillDateDetails argument when one is given. Each field is
 * filled through its own picker: an events list dialog, Places autocomplete biased to an area
 * around the saved location, and a date picker that chains into a time picker. Done checks that no
 * field is blank and then posts the form to the schedule API. On success the screen is popped and
 * the host activity, as an OnDateDetailsUpdatedListener, gets the updated details. onAttach must
 * run first because every later step uses the stored context.
 */
package com.belneza.datingapp.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belneza.datingapp.R;
import com.belneza.datingapp.models.pojo.FillDateDetails;
import com.belneza.datingapp.models.pojo.ScheduleDatePojo;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.DateTimeUtils;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;
import com.joooonho.SelectableRoundedImageView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment to fill the date detail
 */

public class FillDateDetailsFragment extends Fragment implements View.OnClickListener, TimePickerFragment.OnTimeSelectedListener, DatePickerDialog.OnDateSetListener {

    /**
     * Fragment Tag
     */
    public static final String TAG = "FillDateDetailsFragment";

    /**
     * Key under which newInstance stores the FillDateDetails parcelable and getArgumentsData reads
     * it back.
     */
    private static final String ARGUMENT_DATE_DETAILS = "ARGUMENT_DATE_DETAILS";

    /**
     * Chosen date in Millis
     */
    private long dateInMillis;

    /**
     * Here this variable stores the formatted chosen date
     */
    private String mDate;

    /**
     * This stores users name
     */
    private String mName;

    /**
     * This stores users profile image
     */
    private String mProfileImage;

    /**
     * This activity context
     */
    private Context mContext;

    /**
     * Progress dialog for showing progress
     */
    private ProgressDialog mProgressDialog;

    /**
     * For Filling the detail of the previously created date for update dates
     */
    private String mDateId;

    /**
     * Instance of {@link TimePickerFragment} to choose time for date
     */
    private TimePickerFragment mTimePickerFragment;

    /**
     * {@code true} if date selected by user is today's date
     */
    private boolean isSelectedDateToday;

    /**
     * Listener for the date details
     */
    private OnDateDetailsUpdatedListener mDateDetailsCallback;

    /**
     * Edit Text for Event
     */
    private EditText etEvent;

    /**
     * Edit Text for Location
     */
    private EditText etLocation;

    /**
     * Edit Text for Date
     */
    private EditText etDateAndTime;

    /**
     * Edit Text for negotiated Price
     */
    private EditText etNegotiatedPrice;

    /**
     * To show users name
     */
    private TextView tvName;

    /**
     * To Show users profile image
     */
    private SelectableRoundedImageView ivProfileImage;

    /**
     * Dialog to choose one of the events
     */
    private AlertDialog eventsDialog;

    /**
     * Stores latitude and longitude bounds
     */
    private LatLngBounds latLngBounds;

    /**
     * This stores current match id
     */
    private String mMatchId;

    /**
     * Schedule date API call
     */
    private Call<ScheduleDatePojo> mScheduleDateCall;

    /**
     * Creates new instance holding the details of the date
     */
    public static Fragment newInstance(FillDateDetails dateDetails) {
        // A null dateDetails is allowed: getParcelable then returns null and getArgumentsData
        // skips the prefill, leaving an empty form with no match or date id.
        Fragment fragment = new FillDateDetailsFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable(ARGUMENT_DATE_DETAILS, dateDetails);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        try {
            // The host activity is expected to implement the listener; if it does not, the failed
            // cast is only logged and mDateDetailsCallback stays null, so dateScheduledSuccess
            // skips the notification.
            mDateDetailsCallback = (OnDateDetailsUpdatedListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        return inflater.inflate(R.layout.fragment_fill_date_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be found before getArgumentsData writes the prefilled values into them and
        // before the events dialog captures etEvent, so this call comes first.
        initialize(view);

        // Reads the saved coordinates here, so a saved latitude or longitude that is not a numeric
        // string makes parseDouble throw during view setup.
        setupLocationPicker();

        setupEventsDialog();

        getArgumentsData();

    }

    /**
     * Init variables
     */
    private void initialize(@NonNull View view) {
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        final ImageView toolbarLeftIcon = toolbar.findViewById(R.id.ivToolbarLeftIcon);
        final TextView toolbarTitle = toolbar.findViewById(R.id.tvTitle);
        tvName = view.findViewById(R.id.tvName);
        etEvent = view.findViewById(R.id.etEvent);
        etLocation = view.findViewById(R.id.etLocation);
        etDateAndTime = view.findViewById(R.id.etDateAndTime);
        etNegotiatedPrice = view.findViewById(R.id.etNegotiatedPrice);
        ivProfileImage = view.findViewById(R.id.ivProfileImage);

        mProgressDialog = new ProgressDialog(mContext);

        // One time picker instance is created up front and reused by onDateSet; this fragment is
        // set as its target with request code 107.
        mTimePickerFragment = new TimePickerFragment();
        mTimePickerFragment.setTargetFragment(this, 107);

        // Toolbar background comes from a theme attribute, so its gradient follows the active
        // theme.
        final Drawable gradient = GeneralMethods.getDrawableFromAttribute(mContext, R.attr.shape_gradient_main);
        toolbar.setBackground(gradient);
        toolbarTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        toolbarTitle.setText(R.string.toolbar_title_fill_date_details);

        // Setting toolbar left icon with click listener
        toolbarLeftIcon.setImageResource(R.drawable.ic_back_white);
        // All clickable views share this fragment's onClick, which switches on the view id.
        view.findViewById(R.id.tvDone).setOnClickListener(this);
        toolbarLeftIcon.setOnClickListener(this);
        etEvent.setOnClickListener(this);
        etLocation.setOnClickListener(this);
        etDateAndTime.setOnClickListener(this);
    }

    /**
     * Method to setup location picker
     */
    private void setupLocationPicker() {
        // Setting bounds for places search
        SharedPrefs prefs = SharedPrefs.getInstance(mContext);
        double latitude = Double.parseDouble(prefs.getLatitude());
        double longitude = Double.parseDouble(prefs.getLongitude());
        LatLng latLng = new LatLng(latitude, longitude);
        // Offsetting the center by 10000 * sqrt(2), about 14142 m, along 225 and 45 degrees moves
        // it about 10000 m south and west, then 10000 m north and east, so the bounds form a
        // square roughly 20 km on a side.
        final double halfDiagonal = 10000 * Math.sqrt(2.0); // Formula to calculate half of diagonal
        final double angleForSouthWest = 225;
        final double angleForNorthEast = 45;
        LatLng southWest = SphericalUtil.computeOffset(latLng, halfDiagonal, angleForSouthWest);
        LatLng northEast = SphericalUtil.computeOffset(latLng, halfDiagonal, angleForNorthEast);
        // Used only as a search bias in openLocationPicker, so places outside this square can
        // still be returned.
        latLngBounds = new LatLngBounds(southWest, northEast);
    }

    /**
     * Method to setup all events options
     */
    private void setupEventsDialog() {
        final CharSequence[] events = getResources().getStringArray(R.array.event_array);
        // The dialog is built once and reused on every tap of the event field; onDestroyView
        // dismisses it if it is still showing.
        eventsDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.dialog_select_event)
                .setItems(events, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int index) {
                        // The tapped index maps straight into the same string array that was given
                        // to setItems.
                        etEvent.setText(events[index]);
                    }
                })
                .setCancelable(true)
                .create();
    }

    /**
     * Method to get all information regarding user and his match
     */
    private void getArgumentsData() {
        // Only the views and fields are filled here; dateInMillis is left unchanged, so a
        // prefilled date does not set the date picker's starting day.
        FillDateDetails details = getArguments().getParcelable(ARGUMENT_DATE_DETAILS);
        if (details != null) {
            mMatchId = details.matchId;
            mDateId = details.dateId;
            mProfileImage = details.profileImage;
            mName = details.name;

            // SOURCE caches the originally downloaded image data on disk.
            Glide.with(mContext)
                    .load(details.profileImage)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivProfileImage);
            tvName.setText(details.name);
            etEvent.setText(details.event);
            etLocation.setText(details.location);
            etDateAndTime.setText(details.date);
            // String.valueOf turns the stored price into text whatever its type.
            etNegotiatedPrice.setText(String.valueOf(details.price));
        }
    }

    /**
     * Calling schedule a date api
     */
    private void scheduleDateApi() {
        if (GeneralMethods.isNetworkActive(mContext)) {
            // The progress dialog is dismissed in both callbacks below, so it closes on success,
            // on an error response and on failure.
            mProgressDialog.show();
            final HashMap<String, String> params = new HashMap<>();
            params.put("accessToken", SharedPrefs.getInstance(mContext).getAccessToken());
            params.put("matchId", mMatchId);
            params.put("event", etEvent.getText().toString().trim());
            // Every request sends this fixed value; the form has no field for it.
            params.put("hours", "3");
            params.put("negotiatedPrice", etNegotiatedPrice.getText().toString().trim());
            params.put("location", etLocation.getText().toString().trim());
            params.put("date", etDateAndTime.getText().toString().trim());
            // dateId is sent only when the arguments carried one, so a new date's request has no
            // dateId key.
            if (mDateId != null) {
                params.put("dateId", mDateId);
            }
            // The call is kept in a field so that onDestroyView can cancel it.
            mScheduleDateCall = RetrofitClient.get().scheduleDateApi(params);
            mScheduleDateCall.enqueue(new Callback<ScheduleDatePojo>() {
                @Override
                public void onResponse(Call<ScheduleDatePojo> call, Response<ScheduleDatePojo> response) {
                    mProgressDialog.dismiss();
                    if (response.isSuccessful()) {
                        dateScheduledSuccess(response.body());
                    } else {
                        // A non-2xx response is shown through RetrofitUtils using its error body
                        // and status code.
                        RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<ScheduleDatePojo> call, Throwable t) {
                    mProgressDialog.dismiss();
                    // A cancel from onDestroyView also ends up in onFailure; isCanceled suppresses
                    // the toast in that case, but the error is still logged.
                    if (!call.isCanceled()) {
                        Toast.makeText(mContext, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                    }
                    Log.e(TAG, t.getMessage());
                }
            });
        } else {
            Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when Date Scheduled successfully
     */
    private void dateScheduledSuccess(ScheduleDatePojo scheduleDatePojo) {
        Log.d(TAG, "Date scheduled successfully");
        // The screen is popped before the listener is called, and the listener's details are then
        // read from the form fields.
        getActivity().onBackPressed();
        if (mDateDetailsCallback != null) {
            try {
                // Sends the current form text, the stored image, name and match id, and the
                // response's data value as the final argument.
                mDateDetailsCallback.onDateDetailsUpdated(new FillDateDetails(
                        etEvent.getText().toString(),
                        etLocation.getText().toString(),
                        etDateAndTime.getText().toString(),
                        mProfileImage,
                        mName,
                        etNegotiatedPrice.getText().toString(),
                        mMatchId,
                        scheduleDatePojo.data));
            } catch (Exception e) {
                // Any exception thrown while building the details or inside the listener shows a
                // scheduling error toast, even though the date was already accepted and the screen
                // has closed.
                Toast.makeText(mContext, R.string.error_scheduling_date, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.etDateAndTime:
                // Opening date picker
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setListener(this);
                // dateInMillis is the Java default 0 until onDateSet has run once.
                datePickerFragment.setDate(dateInMillis);
                // Days before today cannot be picked.
                datePickerFragment.setCalenderType(DatePickerFragment.CALENDER_TYPE_FUTURE);
                datePickerFragment.show(getFragmentManager(), DatePickerFragment.TAG);
                break;

            case R.id.etEvent:
                // Opening events list dialog
                eventsDialog.show();
                break;

            case R.id.etLocation:
                // The result comes back in onActivityResult under request code 105.
                openLocationPicker();
                break;

            case R.id.ivToolbarLeftIcon:
                getActivity().onBackPressed();
                break;

            case R.id.tvDone:
                validateData();
                break;
        }
    }

    /**
     * Opening location picker
     */
    private void openLocationPicker() {
        // If Play services are missing or need repair, the exception is only logged, so tapping
        // the location field has no visible effect.
        try {
            Intent intent = new PlaceAutocomplete
                    .IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                    .setBoundsBias(latLngBounds)
                    .build(getActivity());
            // The request code 105 is the one matched in onActivityResult.
            startActivityForResult(intent, 105);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to validate data in inputs
     */
    private void validateData() {
        // Fields are checked in order and only the first blank one is reported; trimming means a
        // price of only spaces counts as empty. The API is called only when all four fields have
        // text.
        if (etEvent.getText().toString().trim().isEmpty()) {
            Toast.makeText(mContext, R.string.message_please_select_an_event, Toast.LENGTH_SHORT).show();
        } else if (etLocation.getText().toString().trim().isEmpty()) {
            Toast.makeText(mContext, R.string.message_please_select_a_location, Toast.LENGTH_SHORT).show();
        } else if (etDateAndTime.getText().toString().trim().isEmpty()) {
            Toast.makeText(mContext, R.string.message_please_select_date_and_time, Toast.LENGTH_SHORT).show();
        } else if (etNegotiatedPrice.getText().toString().trim().isEmpty()) {
            Toast.makeText(mContext, R.string.message_set_negotiated_price, Toast.LENGTH_SHORT).show();
        } else {
            scheduleDateApi();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns a result other than OK, so the location text is kept.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 105:
                    if (data != null) {
                        // Reads the chosen place from the autocomplete result intent and shows its
                        // address.
                        final Place place = PlacePicker.getPlace(mContext, data);
                        etLocation.setText(place.getAddress());
                    }
                    break;
            }
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        final Date pickedDate = DateTimeUtils.createDate(year, monthOfYear, dayOfMonth);

        final Date todayDate = new Date(System.currentTimeMillis());
        // A picked Date at or before the current moment counts as today. Any later day is after
        // now and clears the flag, so onTimeSelected checks the time only for today.
        isSelectedDateToday = !pickedDate.after(todayDate);

        dateInMillis = pickedDate.getTime();
        mDate = DateTimeUtils.formatToAppDisplayDate(pickedDate);
        // mDate and isSelectedDateToday must be set before the time picker opens, because
        // onTimeSelected reads both of them.
        mTimePickerFragment.show(getFragmentManager(), "fragment_tag_time_picker");
    }

    @Override
    public void onTimeSelected(int hour, int minute) {
        final Calendar calendar = Calendar.getInstance();
        final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        final int currentMinute = calendar.get(Calendar.MINUTE);

        // && binds tighter than ||, so on other days any time passes. For today at 14:30, a pick
        // of 15:00 or 14:45 passes, while 14:10 fails on minutes and 13:59 fails on hours.
        final boolean validTime = !isSelectedDateToday || hour >= currentHour && (hour != currentHour || minute >= currentMinute);
        if (validTime) {
            final String time = DateTimeUtils.format24HourTime(hour, minute);
            // Result reads as the formatted date, a vertical bar, then the time, and this is the
            // exact text sent as date.
            etDateAndTime.setText(String.format("%s | %s", mDate, time));
        } else {
            Toast.makeText(mContext, R.string.message_select_valid_time, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mScheduleDateCall != null) {
            // Cancelling stops the response callbacks from touching views and context after the
            // view is gone.
            mScheduleDateCall.cancel();
        }
        if (eventsDialog != null && eventsDialog.isShowing()) {
            // The dialog is closed here so it is not left attached to a window that is going away.
            eventsDialog.dismiss();
        }
    }

    /**
     * Implemented by the host activity, which receives the submitted form after a successful
     * schedule call.
     */
    public interface OnDateDetailsUpdatedListener {
        void onDateDetailsUpdated(FillDateDetails details);
    }
}
