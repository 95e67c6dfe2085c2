/*
 * Exercises the new-event form for a signed-in user with no payment card: filling the fields,
 * submitting, going to the add-card screen and coming back with a result. The card screen's result
 * is fed back by hand with receiveResult, and the event is created on the stub server after an OK
 * result. openForm, fillIn and submit are the shared steps, called in that order, because submit
 * expects the card screen to open from a complete form. pickDaysAhead and pickHours work the date
 * and time pickers and return what the assertions need. Each check reads the created event from
 * the server's list and compares it with what was picked.
 */
package com.belneza.datingapp.activities;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belneza.datingapp.AppTestCase;
import com.belneza.datingapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import stubserver.EventEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateEventActivityTest extends AppTestCase {

    @Test
    public void withoutACardTheUserAddsOneThenTheEventIsCreatedAsFilledIn() throws Exception {
        CreateEventActivity activity = openForm();
        View form = screen(activity);

        // the cover picture: taken with the camera, then cropped
        takePhoto(activity, form.findViewById(R.id.ivCoverIage), true);
        crop(activity);

        type(form, R.id.etEventName, "Rooftop party");
        pickDaysAhead(form, 0);
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 2);
        click(form, R.id.tvStartTime);
        pickTime(soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        // A start two minutes from now today is refused, because it falls inside the five-minute
        // margin the toast names.
        assertEquals("The start time must be at least 5 minutes from now.", ShadowToast.getTextOfLatestToast());
        // Moving the date to tomorrow lets the late start picked below pass that check.
        pickDaysAhead(form, 1);
        // an end no later than half an hour after the start is the next day's
        pickHours(form, 22, 1);
        type(form, R.id.etRewards, "100");
        pickPlace(activity, R.id.etLocation, "Zilker Park", "2100 Barton Springs Rd, Austin", 30.26, -97.77);
        View ages = form.findViewById(R.id.ageRangebar);
        long start = SystemClock.uptimeMillis();
        // Pressing at the bar's right edge and releasing at its middle pulls the upper end of the
        // age range down, while the lower end stays at 18.
        ages.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, ages.getWidth() - 1, 5, 0));
        ages.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, ages.getWidth() / 2f, 5, 0));
        type(form, R.id.etEventnote, "Bring a friend");
        click(form, R.id.tvCreateEvent);
        // Submitting without a looking-for choice brings this toast; choosing Male completes the
        // form.
        assertEquals("Please select whom you are looking for.", ShadowToast.getTextOfLatestToast());
        click(form, R.id.rbMale);
        click(form, R.id.tvCreateEvent);

        ShadowActivity.IntentForResult addCard = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddPaymentCardActivity.class.getName(), addCard.intent.getComponent().getClassName());
        assertEquals(47, addCard.requestCode);
        assertEquals("createEvent", addCard.intent.getStringExtra("createEvent"));
        assertTrue(addCard.intent.getBooleanExtra("EXTRA_IS_DEFAULT", false));
        // An OK result stands for a card having been added; the event is then created and the app
        // moves on to home.
        shadowOf(activity).receiveResult(addCard.intent, Activity.RESULT_OK, null);
        awaitToast("Event created successfully.");
        started(activity, HomeActivity.class);

        EventEndpoints.Event event = server.events.events.get(0);
        assertEquals("Rooftop party", event.name);
        assertEquals("Bring a friend", event.description);
        assertEquals(text(form, R.id.etEventDate), event.date);
        // 22:00 to 01:00 the next day is three hours.
        assertEquals(TimeUnit.HOURS.toMillis(3), event.endTime - event.startTime);
        assertEquals("100", event.reward);
        assertEquals("76.0", event.reducedAmount);
        assertEquals("Zilker Park", event.city);
        assertEquals(30.26, event.latitude, 0);
        assertEquals(Arrays.asList("MALE"), event.lookingFor);
        assertEquals(18, event.minAge);
        // The saved maximum matches the label beside the bar, and the drag left it strictly inside
        // the bounds checked here.
        assertEquals(Integer.parseInt(text(form, R.id.tvMaxAge)), event.maxAge);
        assertTrue(event.maxAge > 18 && event.maxAge < 60);
        assertEquals((byte) 0xFF, server.fileAt(event.imageUrl)[0]);
    }

    @Test
    public void closingTheCardScreenWithoutAddingACardCreatesNoEvent() throws Exception {
        CreateEventActivity activity = openForm();
        fillIn(activity, 1);
        // A cancelled card screen must create nothing; the same form is then submitted a second
        // time.
        submit(activity, Activity.RESULT_CANCELED);

        // Tried again, this time with a card added: only that one is created.
        submit(activity, Activity.RESULT_OK);
        awaitToast("Event created successfully.");
        // One event in the list shows that the cancelled attempt left nothing behind.
        assertEquals(1, server.events.events.size());
    }

    @Test
    public void aDateChangedAfterTheTimesWerePickedIsTheDayTheEventIsCreatedFor() throws Exception {
        CreateEventActivity activity = openForm();
        View form = fillIn(activity, 1);
        // The date is changed after the hours were set, and the returned day is used to build the
        // expected start.
        Calendar start = pickDaysAhead(form, 5);
        submit(activity, Activity.RESULT_OK);
        awaitToast("Event created successfully.");

        EventEndpoints.Event event = server.events.events.get(0);
        assertEquals(text(form, R.id.etEventDate), event.date);
        // The expected start is the new day at 10:00:00.000 local time, as picked in fillIn, so a
        // start still tied to the first day would not match.
        start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DATE), 10, 0, 0);
        start.set(Calendar.MILLISECOND, 0);
        assertEquals(start.getTimeInMillis(), event.startTime);
        // 10:00 to 12:00 is two hours.
        assertEquals(TimeUnit.HOURS.toMillis(2), event.endTime - event.startTime);
    }

    /** The new event form of a signed-in user who has no card. */
    private CreateEventActivity openForm() {
        signInAs(newUser("Cara", "Creator"));
        return start(Robolectric.buildActivity(CreateEventActivity.class));
    }

    /** Submits the form; the card screen opens and the user leaves it with the result. */
    private void submit(CreateEventActivity activity, int cardScreenResult) {
        click(screen(activity), R.id.tvCreateEvent);
        // started checks that the card screen was launched and gives back its intent, which is
        // returned to the form with the chosen result.
        shadowOf(activity).receiveResult(started(activity, AddPaymentCardActivity.class), cardScreenResult, null);
    }

    /** A valid form for a day some days ahead, from 10:00 to 12:00, not yet submitted. */
    private View fillIn(CreateEventActivity activity, int daysAhead) throws Exception {
        View form = screen(activity);
        takePhoto(activity, form.findViewById(R.id.ivCoverIage), true);
        crop(activity);
        type(form, R.id.etEventName, "Brunch");
        pickDaysAhead(form, daysAhead);
        pickHours(form, 10, 12);
        type(form, R.id.etRewards, "50");
        pickPlace(activity, R.id.etLocation, "Zilker Park", "2100 Barton Springs Rd, Austin", 30.26, -97.77);
        click(form, R.id.rbMale);
        type(form, R.id.etEventnote, "Bring a friend");
        return form;
    }

    private static Calendar pickDaysAhead(View form, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        click(form, R.id.etEventDate);
        // Calendar.MONTH is 0-based and goes to the picker as it is; the day is returned so
        // callers can build the expected timestamps.
        pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        return day;
    }

    private static void pickHours(View form, int startHour, int endHour) {
        // Only whole hours are picked, with the minutes at 0.
        click(form, R.id.tvStartTime);
        pickTime(startHour, 0);
        click(form, R.id.tvEndTime);
        pickTime(endHour, 0);
    }
}
