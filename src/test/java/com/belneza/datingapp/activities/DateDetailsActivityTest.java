/*
 * Walks a matched pair of users through the date-details screen, reached by tapping the single row
 * on My dates. One case schedules a date through the form, then starts and ends it while watching
 * the status label and the history list. The other schedules through a direct API call as the
 * second user, then edits the price and cancels. anna, ben and match come from the shared dates
 * test case, and match returns the match id the direct call needs.
 */
package com.belneza.datingapp.activities;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belneza.datingapp.R;
import com.belneza.datingapp.fragments.DatesTestCase;
import com.belneza.datingapp.network.RetrofitClient;

import org.junit.Test;

import java.util.Calendar;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

public class DateDetailsActivityTest extends DatesTestCase {

    /** The signed-in user opens My dates, where the date with the other user is the one row, and taps it. */
    private Activity openDate(String otherUser) {
        HomeActivity host = openPage(R.id.navMyDates);
        RecyclerView dates = page(host).findViewById(R.id.recyclerView);
        // The list fills in asynchronously; exactly one row means only the match under test is
        // listed.
        waitUntil(() -> dates.getChildCount() == 1);
        assertEquals(otherUser, text(dates.getChildAt(0), R.id.tvName));
        dates.getChildAt(0).performClick();
        return next(host, DateDetailsActivity.class);
    }

    @Test
    public void myDatesRowOpensTheDateWhichIsScheduledStartedEndedAndThenInTheHistory() throws Exception {
        match(anna, ben);

        signInAs(anna);
        Activity activity = openDate("Ben Dates");
        View screen = screen(activity);
        click(screen, R.id.tvSchedule);
        click(screen, R.id.etEvent);
        chooseDialogItem(0);
        pickPlace(activity, R.id.etLocation, "Capitol", "1 Congress Ave, Austin", 30.26, -97.74);
        click(screen, R.id.etDateAndTime);
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // A year ahead keeps the date in the future, and month 5 shows as 06 in the field.
        pickDate(year, 5, 20);
        pickTime(19, 30);
        assertEquals("06/20/" + year + " | 19:30", text(screen, R.id.etDateAndTime));
        type(screen, R.id.etNegotiatedPrice, "40");
        click(screen, R.id.tvDone);

        // The new status appears asynchronously, so the test polls for it.
        waitUntil(() -> text(screen, R.id.tvStatus).equals("SCHEDULED"));
        assertEquals("Dinner", text(screen, R.id.tvEvent));
        assertEquals("1 Congress Ave, Austin", text(screen, R.id.tvLocation));
        // The price line is the hourly price times three hours: 40 × 3 = 120.
        assertEquals("$40 an hour for 3 hours ($120)", text(screen, R.id.tvPrice));
        click(screen, R.id.tvStart);
        waitUntil(() -> text(screen, R.id.tvStatus).equals("STARTED"));
        click(screen, R.id.tvEnd);
        RecyclerView history = screen.findViewById(R.id.rvHistory);
        // Ending moves the date into the history, so the test waits for both the one history row
        // and the ENDED status.
        waitUntil(() -> history.getChildCount() == 1 && text(screen, R.id.tvStatus).equals("ENDED"));
        assertEquals("ENDED", text(history.getChildAt(0), R.id.tvStatus));
    }

    @Test
    public void theScheduledDateIsEditedWithTheServersRulesAndCancelled() throws Exception {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("matchId", match(anna, ben));
        // signInAs returns the access token the API call needs and leaves ben signed in, so the
        // screen opened below is his, showing Anna.
        fields.put("accessToken", signInAs(ben));
        fields.put("event", "Movie");
        fields.put("location", "Paramount Theatre");
        fields.put("date", "06/20/2030 | 19:30");
        fields.put("hours", "3");
        fields.put("negotiatedPrice", "40");
        RetrofitClient.get().scheduleDateApi(fields).execute();

        Activity activity = openDate("Anna Hires");
        View screen = screen(activity);
        waitUntil(() -> text(screen, R.id.tvStatus).equals("SCHEDULED"));
        click(screen, R.id.tvSchedule);
        assertEquals("Paramount Theatre", text(screen, R.id.etLocation));
        // A price of 0 is refused with this message, and the form stays open for the next try.
        type(screen, R.id.etNegotiatedPrice, "0");
        click(screen, R.id.tvDone);
        awaitToast("The price and the hours must be above zero");
        type(screen, R.id.etNegotiatedPrice, "50");
        click(screen, R.id.tvDone);
        // 50 × 3 = 150 once the edit is saved.
        waitUntil(() -> text(screen, R.id.tvPrice).equals("$50 an hour for 3 hours ($150)"));

        click(screen, R.id.tvCancel);
        RecyclerView history = screen.findViewById(R.id.rvHistory);
        // the cancel answer loads the date and the history again
        waitUntil(() -> history.getChildCount() == 1 && screen.findViewById(R.id.tvCancel).getVisibility() == View.GONE);
        assertEquals("CANCELLED", text(history.getChildAt(0), R.id.tvStatus));
        // After cancelling, the Schedule action is offered again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvSchedule).getVisibility());
    }
}
