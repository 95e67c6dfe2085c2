package com.belneza.datingapp.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.belneza.datingapp.HomeTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.utils.AppConstants;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileActivityTest extends HomeTestCase {

    @Test
    public void addsACameraPictureMovesItFirstAndSaves() throws Exception {
        Store.User ann = newUser("Ann", "Lee");
        String first = ann.profilePic = picture();
        signInAs(ann);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditProfileActivity editor = openEditor(ann);
        RecyclerView images = editor.findViewById(R.id.rvImages);

        images.getChildAt(1).performClick();
        chooseDialogItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        try (FileOutputStream out = new FileOutputStream(AppConstants.IMAGE_FILE)) {
            out.write(jpeg());
        }
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.getWindow().getDecorView().findViewWithTag(CropImageActivity.CROP_BUTTON_TAG).performClick();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitUntil(() -> images.getChildCount() == 3);

        drag(images, 1, 0);
        type(screen(editor), R.id.etAboutMe, "Hiking and coffee");
        click(screen(editor), R.id.ivToolbarRightIcon);
        waitUntil(editor::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertNotNull(server.fileAt(ann.profilePic));
        assertEquals(first, ann.userImages[0]);
        assertNull(ann.userImages[1]);
        assertEquals("Hiking and coffee", ann.aboutMe);
    }

    /** Long-presses a picture and drags it onto another, as a finger would. */
    private static void drag(RecyclerView list, int from, int to) {
        View picked = list.getChildAt(from);
        View target = list.getChildAt(to);
        float x = picked.getX() + picked.getWidth() / 2f;
        float y = picked.getY() + picked.getHeight() / 2f;
        float toX = target.getX() + target.getWidth() / 2f + Math.signum(target.getX() - picked.getX()) * 20;
        float toY = target.getY() + target.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 10, y + (toY - y) * step / 10, 0));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
