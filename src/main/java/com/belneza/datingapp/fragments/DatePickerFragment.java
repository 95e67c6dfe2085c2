package com.belneza.datingapp.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.belneza.datingapp.R;
import com.belneza.datingapp.utils.SharedPrefs;

import java.util.Calendar;

/**
 * Date picker dialog opened on the date set with setDate (0 for today); the picked date goes to
 * the listener.
 */
public class DatePickerFragment extends DialogFragment {

    /**
     * Tag used when showing this dialog.
     */
    public static final String TAG = "fragment_tag_date_picker";

    /**
     * Calendar type for dates from today on, e.g. the day of a date still to come.
     */
    public static final int CALENDER_TYPE_FUTURE = 1;

    private DatePickerDialog.OnDateSetListener mListener;
    private long mDateInMillis;
    private int mCalenderType;

    public DatePickerFragment() {
    }

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        mListener = listener;
    }

    public void setDate(long dateInMillis) {
        mDateInMillis = dateInMillis;
    }

    public void setCalenderType(int calenderType) {
        mCalenderType = calenderType;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        if (mDateInMillis != 0) c.setTimeInMillis(mDateInMillis);

        // same themes as TimePickerFragment
        int theme = SharedPrefs.getInstance(getActivity()).getTheme() == 0 ?
                R.style.DateTimePickerTheme : R.style.DateTimePickerThemeNew;

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), theme, mListener,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (mCalenderType == CALENDER_TYPE_FUTURE) {
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        return datePickerDialog;
    }
}
