/*
 * Dialog fragment that opens the platform time picker at the current time, in one of two styles
 * chosen from a saved preference. The picked hour and minute go to the target fragment, which must
 * implement OnTimeSelectedListener, and then the dialog closes.
 */
package com.belneza.datingapp.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.belneza.datingapp.R;
import com.belneza.datingapp.utils.SharedPrefs;

import java.util.Calendar;

/**
 * A simple {@link Fragment} subclass.
 */

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    public static final String TAG_TIME_PICKER_FRAGMENT = "fragment_tag_time_picker";


    /**
     * The framework needs an empty public constructor to recreate the fragment after a
     * configuration change.
     */
    public TimePickerFragment() {
    }


    public interface OnTimeSelectedListener {
        /**
         * hour is 0 to 23 as the picker reports it, even when the clock is shown in 12-hour form.
         */
        void onTimeSelected(int hour, int minute);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY is on a 24-hour clock, so 3 pm starts the picker at 15.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // choose theme depending on user's selection
        SharedPrefs prefs = SharedPrefs.getInstance(getActivity());
        // A stored theme of 0 picks DateTimePickerTheme; any other value picks
        // DateTimePickerThemeNew.
        int theme = prefs.getTheme() == 0 ?
                R.style.DateTimePickerTheme : R.style.DateTimePickerThemeNew;

        // Create a new instance of TimePickerDialog and return it
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), theme, this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));

        // Set Background transparent below lollipop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The dialog's window can be null, so it is checked before its background is set.
            if (timePickerDialog.getWindow() != null) {
                timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        return timePickerDialog;
    }

    public void onTimeSet(TimePicker view, int hour, int minute) {
        // If the target does not implement the listener, the ClassCastException is only printed
        // and the dialog is still dismissed.
        try {
            ((OnTimeSelectedListener) getTargetFragment()).onTimeSelected(hour, minute);
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }
        dismiss();
    }

}
