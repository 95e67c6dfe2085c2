package com.belneza.datingapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.belneza.datingapp.AppTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.utils.AppConstants;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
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
        signInAs(newUser("Cara", "Creator"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CreateEventActivity activity = Robolectric.buildActivity(CreateEventActivity.class).setup().get();
        View form = screen(activity);

        // the cover picture: taken with the camera, then cropped
        click(form, R.id.ivCoverIage);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        try (FileOutputStream out = new FileOutputStream(AppConstants.IMAGE_FILE)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.getWindow().getDecorView().findViewWithTag(CropImageActivity.CROP_BUTTON_TAG).performClick();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        type(form, R.id.etEventName, "Rooftop party");
        Calendar today = Calendar.getInstance();
        pickDate(form, today);
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 2);
        pickTime(form, R.id.tvStartTime, soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        assertEquals("The start time must be at least 5 minutes from now.", ShadowToast.getTextOfLatestToast());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        pickDate(form, tomorrow);
        pickTime(form, R.id.tvStartTime, 22, 0);
        // an end no later than half an hour after the start is the next day's
        pickTime(form, R.id.tvEndTime, 1, 0);
        type(form, R.id.etRewards, "100");
        click(form, R.id.etLocation);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PlacePicker.EXTRA_PLACE_NAME, "Zilker Park")
                        .putExtra(PlacePicker.EXTRA_PLACE_LATITUDE, 30.26).putExtra(PlacePicker.EXTRA_PLACE_LONGITUDE, -97.77));
        View ages = form.findViewById(R.id.ageRangebar);
        long start = SystemClock.uptimeMillis();
        ages.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, ages.getWidth() - 1, 5, 0));
        ages.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, ages.getWidth() / 2f, 5, 0));
        type(form, R.id.etEventnote, "Bring a friend");
        click(form, R.id.tvCreateEvent);
        assertEquals("Please select whom you are looking for.", ShadowToast.getTextOfLatestToast());
        click(form, R.id.rbMale);
        click(form, R.id.tvCreateEvent);

        ShadowActivity.IntentForResult addCard = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddPaymentCardActivity.class.getName(), addCard.intent.getComponent().getClassName());
        assertEquals(47, addCard.requestCode);
        assertEquals("createEvent", addCard.intent.getStringExtra("createEvent"));
        assertTrue(addCard.intent.getBooleanExtra("EXTRA_IS_DEFAULT", false));
        shadowOf(activity).receiveResult(addCard.intent, Activity.RESULT_OK, null);
        waitUntil(() -> "Event created successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        EventEndpoints.Event event = server.events.events.get(0);
        assertEquals("Rooftop party", event.name);
        assertEquals("Bring a friend", event.description);
        assertEquals(text(form, R.id.etEventDate), event.date);
        assertEquals(TimeUnit.HOURS.toMillis(3), event.endTime - event.startTime);
        assertEquals("100", event.reward);
        assertEquals("76.0", event.reducedAmount);
        assertEquals("Zilker Park", event.city);
        assertEquals(30.26, event.latitude, 0);
        assertEquals(Arrays.asList("MALE"), event.lookingFor);
        assertEquals(18, event.minAge);
        assertEquals(Integer.parseInt(text(form, R.id.tvMaxAge)), event.maxAge);
        assertTrue(event.maxAge > 18 && event.maxAge < 60);
        assertEquals((byte) 0xFF, server.fileAt(event.imageUrl)[0]);
    }

    private static void pickDate(View form, Calendar date) {
        click(form, R.id.etEventDate);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        click(dialog.getWindow().getDecorView(), android.R.id.button1);
    }

    private static void pickTime(View form, int id, int hour, int minute) {
        click(form, id);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        click(dialog.getWindow().getDecorView(), android.R.id.button1);
    }
}
