package com.belneza.datingapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time conversions between what pickers, Facebook and the server give and what the
 * screens show.
 */
public class DateTimeUtils {
    /**
     * Dates as the app shows them and as Facebook sends a birthday, e.g. 03/25/1990.
     */
    private static final String APP_DATE_FORMAT = "MM/dd/yyyy";

    public static Date parseDate(String date) throws ParseException {
        return new SimpleDateFormat(APP_DATE_FORMAT, Locale.US).parse(date);
    }

    public static String formatToAppDisplayDate(Date date) {
        return new SimpleDateFormat(APP_DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * The start of the given day; month is 0-based as DatePicker gives it.
     */
    public static Date createDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    public static String format24HourTime(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /**
     * Local time of day (HH:mm) of an epoch time in seconds, whole or with a fraction.
     */
    public static String epochToLocalHourMinute(String epochSeconds) {
        return GeneralMethods.getDate((long) Double.parseDouble(epochSeconds) * 1000, "HH:mm");
    }
}
