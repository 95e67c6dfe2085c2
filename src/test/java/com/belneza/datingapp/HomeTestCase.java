package com.belneza.datingapp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.belneza.datingapp.activities.EditProfileActivity;
import com.bumptech.glide.Glide;
import com.belneza.datingapp.models.pojo.OtherUserProfileDataMain;
import com.google.gson.Gson;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import stubserver.Store;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home area's tests: pictures on the server, the edit screen, dialogs. */
public abstract class HomeTestCase extends AppTestCase {

    /** Glide keeps one instance (with the application it was made with) for the whole run. */
    @Before
    public void resetGlide() throws Exception {
        resetStatic(Glide.class, "glide");
    }

    /** A small JPEG picture. */
    protected static byte[] jpeg() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A picture the server serves; its URL. */
    protected String picture() {
        return server.saveFile(jpeg(), ".jpg");
    }

    /**
     * The edit screen as My profile opens it for the user (signed in on this device), on a device
     * whose storage is mounted (pictures are kept there).
     */
    protected EditProfileActivity openEditor(Store.User user) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        OtherUserProfileDataMain profile = new Gson().fromJson(user.profile(), OtherUserProfileDataMain.class);
        Intent intent = new Intent(context, EditProfileActivity.class).putExtra("EXTRA_PROFILE_DATA", profile);
        return Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
    }

    /** Presses a button of the dialog on top. */
    protected static void pressDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Picks an item of the list dialog on top. */
    protected static void chooseDialogItem(int position) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        shadowOf(getMainLooper()).idle();
    }

    protected static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
}
