package com.belneza.datingapp.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * Date picker dialog opened on the "year", "month" and "day" arguments. "minTime" is the latest
 * date that may be picked (a birth date at least that long ago).
 */
public class DatePickerFragments extends DialogFragment {
    private DatePickerDialog.OnDateSetListener callBack;

    public void setCallBack(DatePickerDialog.OnDateSetListener callBack) {
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), callBack, arguments.getInt("year"),
                arguments.getInt("month"), arguments.getInt("day"));
        dialog.getDatePicker().setMaxDate(arguments.getLong("minTime"));
        return dialog;
    }
}
