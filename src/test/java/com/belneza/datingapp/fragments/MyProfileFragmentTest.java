package com.belneza.datingapp.fragments;

import android.app.Activity;

import com.belneza.datingapp.HomeTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.EditProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyProfileFragmentTest extends HomeTestCase {

    @Test
    public void showsTheProfileAndReloadsItAfterAnEdit() {
        Store.User ann = newUser("Ann", "Lee");
        ann.profilePic = picture();
        String second = ann.userImages[0] = picture();
        signInAs(ann);
        FragmentHostActivity host = FragmentHostActivity.show(new MyProfileFragment());
        waitUntil(() -> host.headerName != null);
        assertEquals("Ann Lee, " + ann.age(), text(screen(host), R.id.tvName));
        assertEquals("Female", text(screen(host), R.id.tvGender));
        assertEquals("Ann Lee", host.headerName);

        shadowOf(host).clickMenuItem(R.id.menuRightItem);
        ShadowActivity.IntentForResult edit = shadowOf(host).getNextStartedActivityForResult();
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class, edit.intent).setup().get();
        click(screen(editor), R.id.ivRemoveImage);
        pressDialogButton(POSITIVE);
        click(screen(editor), R.id.ivToolbarRightIcon);
        waitUntil(editor::isFinishing);
        shadowOf(host).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        waitUntil(() -> second.equals(host.headerImage.original));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }
}
