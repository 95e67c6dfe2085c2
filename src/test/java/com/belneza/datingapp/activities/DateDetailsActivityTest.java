package com.belneza.datingapp.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belneza.datingapp.R;
import com.belneza.datingapp.fragments.DatesTestCase;
import com.belneza.datingapp.fragments.MyDatesFragment;
import com.belneza.datingapp.models.pojo.LookingForPlusOneData;
import com.belneza.datingapp.models.pojo.ProfilePicPojo;
import com.belneza.datingapp.network.RetrofitClient;
import com.google.android.gms.location.places.ui.PlacePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DateDetailsActivityTest extends DatesTestCase {

    @Test
    public void myDatesRowOpensTheDateWhichIsScheduledStartedEndedAndThenInTheHistory() throws Exception {
        Store.User anna = newUser("Anna", "Hires");
        anna.userType = "HIRE";
        Store.User ben = newUser("Ben", "Dates");
        match(anna, ben);

        signInAs(anna);
        DatesTestCase.Host host = host(new MyDatesFragment());
        RecyclerView dates = host.findViewById(R.id.recyclerView);
        waitUntil(() -> dates.getChildCount() == 1);
        assertEquals("Ben Dates", text(dates.getChildAt(0), R.id.tvName));
        dates.getChildAt(0).performClick();

        Activity activity = Robolectric.buildActivity(DateDetailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View screen = screen(activity);
        click(screen, R.id.tvSchedule);
        click(screen, R.id.etEvent);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        click(screen, R.id.etLocation);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PlacePicker.EXTRA_PLACE_ADDRESS, "1 Congress Ave, Austin")
                        .putExtra(PlacePicker.EXTRA_PLACE_LATITUDE, 30.26).putExtra(PlacePicker.EXTRA_PLACE_LONGITUDE, -97.74));
        click(screen, R.id.etDateAndTime);
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(year, 5, 20);
        click(datePicker.getWindow().getDecorView(), android.R.id.button1);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(19, 30);
        click(timePicker.getWindow().getDecorView(), android.R.id.button1);
        assertEquals("06/20/" + year + " | 19:30", text(screen, R.id.etDateAndTime));
        type(screen, R.id.etNegotiatedPrice, "40");
        click(screen, R.id.tvDone);

        waitUntil(() -> text(screen, R.id.tvStatus).equals("SCHEDULED"));
        assertEquals("Dinner", text(screen, R.id.tvEvent));
        assertEquals("1 Congress Ave, Austin", text(screen, R.id.tvLocation));
        assertEquals("$40 an hour for 3 hours ($120)", text(screen, R.id.tvPrice));
        click(screen, R.id.tvStart);
        waitUntil(() -> text(screen, R.id.tvStatus).equals("STARTED"));
        click(screen, R.id.tvEnd);
        RecyclerView history = screen.findViewById(R.id.rvHistory);
        waitUntil(() -> history.getChildCount() == 1 && text(screen, R.id.tvStatus).equals("ENDED"));
        assertEquals("ENDED", text(history.getChildAt(0), R.id.tvStatus));
    }

    @Test
    public void theScheduledDateIsEditedWithTheServersRulesAndCancelled() throws Exception {
        Store.User anna = newUser("Anna", "Hires");
        anna.userType = "HIRE";
        Store.User ben = newUser("Ben", "Dates");
        HashMap<String, String> fields = new HashMap<>();
        fields.put("matchId", match(anna, ben));
        fields.put("accessToken", signInAs(ben));
        fields.put("event", "Movie");
        fields.put("location", "Paramount Theatre");
        fields.put("date", "06/20/2030 | 19:30");
        fields.put("hours", "3");
        fields.put("negotiatedPrice", "40");
        RetrofitClient.get().scheduleDateApi(fields).execute();

        LookingForPlusOneData row = new LookingForPlusOneData();
        row.name = "Anna Hires";
        row.matchId = fields.get("matchId");
        row.profilePicURL = new ProfilePicPojo("", "");
        Activity activity = Robolectric.buildActivity(DateDetailsActivity.class,
                new Intent(context, DateDetailsActivity.class).putExtra("EXTRA_USER_DATA", row)).setup().get();
        View screen = screen(activity);
        waitUntil(() -> text(screen, R.id.tvStatus).equals("SCHEDULED"));
        click(screen, R.id.tvSchedule);
        assertEquals("Paramount Theatre", text(screen, R.id.etLocation));
        type(screen, R.id.etNegotiatedPrice, "0");
        click(screen, R.id.tvDone);
        assertEquals("The price and the hours must be above zero", awaitToast());
        type(screen, R.id.etNegotiatedPrice, "50");
        click(screen, R.id.tvDone);
        waitUntil(() -> text(screen, R.id.tvPrice).equals("$50 an hour for 3 hours ($150)"));

        click(screen, R.id.tvCancel);
        RecyclerView history = screen.findViewById(R.id.rvHistory);
        waitUntil(() -> history.getChildCount() == 1);
        assertEquals("CANCELLED", text(history.getChildAt(0), R.id.tvStatus));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvSchedule).getVisibility());
    }
}
