/*
 * Checks the My profile page. A user with a profile picture and a second image signs in, and the
 * page and the drawer header show the name, age and gender. An edit then removes an image and
 * saves, and the editor's result is handed to the home activity by hand.
 */
package com.belneza.datingapp.fragments;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.belneza.datingapp.AppTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.EditProfileActivity;
import com.belneza.datingapp.activities.HomeActivity;
import com.belneza.datingapp.utils.SharedPrefs;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyProfileFragmentTest extends AppTestCase {

    @Test
    public void showsTheProfileAndReloadsItAfterAnEdit() {
        Store.User ann = newUser("Ann", "Lee");
        ann.profilePic = picture();
        // The second picture is kept to compare with the stored profile after the edit.
        String second = ann.userImages[0] = picture();
        signInAs(ann);
        HomeActivity host = openPage(R.id.navMyProfile);
        View header = ((NavigationView) host.findViewById(R.id.navigationView)).getHeaderView(0);
        // The test waits for the header name before reading the page's fields.
        waitUntil(() -> text(header, R.id.tvHeaderName).equals("Ann Lee"));
        assertEquals("Ann Lee, " + ann.age(), text(page(host), R.id.tvName));
        assertEquals("Female", text(page(host), R.id.tvGender));

        chooseMenuItem(host, R.id.menuRightItem);
        EditProfileActivity editor = next(host, EditProfileActivity.class);
        // The removal needs the confirmation dialog before the toolbar's right icon saves.
        click(screen(editor), R.id.ivRemoveImage);
        confirmDialog();
        click(screen(editor), R.id.ivToolbarRightIcon);
        waitUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The editor's result is passed to the home activity as onActivityResult would receive it,
        // which starts the reload checked below.
        shadowOf(host).receiveResult(editor.getIntent(), Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        // The reloaded profile (whose picture the header shows) has the second picture first.
        waitUntil(() -> second.equals(SharedPrefs.getInstance(context).getSignInData().data.profilePicURL.original));
    }
}
