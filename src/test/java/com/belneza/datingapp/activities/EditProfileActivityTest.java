/*
 * Tests the picture editor that Ann opens from My profile. It covers adding a camera photo and
 * dragging it to the front, taking pictures from a Facebook album and from Instagram, paging the
 * Facebook album list, and what happens when the profile picture is removed or Instagram refuses
 * the token. Every case starts with Ann signed in and holding one profile picture, and keeps that
 * picture's key to compare with what the server holds after saving. Saving goes through the
 * toolbar's right icon and finishes the editor. drag and confirmFullScreenImage supply the finger
 * gestures and repeated taps the screens need.
 */
package com.belneza.datingapp.activities;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.belneza.datingapp.AppTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.fragments.SocialFullscreenImageFragment;
import com.belneza.datingapp.utils.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.FacebookEndpoints;
import stubserver.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileActivityTest extends AppTestCase {

    private Store.User ann;
    /**
     * Key of the profile picture set up before each test, kept to see where it ends up after
     * saving.
     */
    private String first;

    /** Ann, signed in on this device, has a profile picture. */
    @Before
    public void signInAnn() {
        ann = newUser("Ann", "Lee");
        first = ann.profilePic = picture();
        signInAs(ann);
    }

    /** The edit screen as Ann opens it from My profile, once her profile has loaded. */
    private EditProfileActivity openEditor() {
        HomeActivity home = openPage(R.id.navMyProfile);
        // The menu item is chosen only after the profile has loaded, which shows as Ann's name in
        // the header text.
        waitUntil(() -> text(page(home), R.id.tvName).startsWith("Ann Lee"));
        chooseMenuItem(home, R.id.menuRightItem);
        return next(home, EditProfileActivity.class);
    }

    @Test
    public void addsACameraPictureMovesItFirstAndSaves() throws Exception {
        EditProfileActivity editor = openEditor();
        RecyclerView images = editor.findViewById(R.id.rvImages);

        takePhoto(editor, images.getChildAt(1), true);
        crop(editor);
        waitUntil(() -> images.getChildCount() == 3);

        // Dragging the new photo (item 1) onto the profile picture (item 0) swaps them. The new
        // photo becomes the profile picture, the old one becomes the first extra picture, and
        // there is no second one.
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

    @Test
    public void picksPicturesFromAFacebookAlbumAndFromInstagram() {
        FacebookEndpoints.Account facebook = server.facebook.register(new FacebookEndpoints.Account());
        server.home.addAlbum(facebook, "Holidays", picture(), picture());
        server.home.addInstagramAccount(picture());
        EditProfileActivity editor = openEditor();

        click(screen(editor), R.id.tvFacebook);
        FacebookAlbumsActivity albums = next(editor, FacebookAlbumsActivity.class);
        waitUntil(() -> shownItems(albums, R.id.rvFacebookAlbums) == 1);
        assertEquals("Holidays", text(screen(albums), R.id.tvAlbumName));
        ((RecyclerView) albums.findViewById(R.id.rvFacebookAlbums)).getChildAt(0).performClick();
        waitUntil(() -> shownItems(albums, R.id.rvFacebookPhotos) == 2);
        assertEquals("Holidays", text(screen(albums), R.id.tvTitle));
        click(albums.findViewById(R.id.rvFacebookPhotos), R.id.ivImage);
        confirmFullScreenImage(albums, albums::isFinishing);
        // Robolectric does not pass one activity's result to another, so the albums screen's
        // result is handed to the editor here.
        shadowOf(editor).receiveResult(albums.getIntent(), shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());

        click(screen(editor), R.id.tvInstagram);
        RecyclerView instagram = editor.findViewById(R.id.rvInstagramImages);
        waitUntil(() -> instagram.getChildCount() == 1);
        click(instagram, R.id.ivImage);
        RecyclerView images = editor.findViewById(R.id.rvImages);
        // The Instagram picture brings the list to four items, which is the sign that it was
        // taken.
        confirmFullScreenImage(editor, () -> images.getChildCount() == 4);

        click(screen(editor), R.id.ivToolbarRightIcon);
        waitUntil(editor::isFinishing);
        // The profile picture is unchanged, and the album and Instagram pictures are saved as the
        // first two extra pictures, each with a stored file.
        assertEquals(first, ann.profilePic);
        assertNotNull(server.fileAt(ann.userImages[0]));
        assertNotNull(server.fileAt(ann.userImages[1]));
    }

    @Test
    public void scrollingToTheLastAlbumAgainBeforeTheNextPageArrivesListsItOnce() {
        FacebookEndpoints.Account facebook = server.facebook.register(new FacebookEndpoints.Account());
        // There are 26 albums, so reaching the end of the list asks for a further page.
        for (int i = 0; i < 26; i++) {
            server.home.addAlbum(facebook, "Album " + i, picture());
        }
        EditProfileActivity editor = openEditor();
        click(screen(editor), R.id.tvFacebook);
        FacebookAlbumsActivity albums = next(editor, FacebookAlbumsActivity.class);
        waitUntil(() -> shownItems(albums, R.id.rvFacebookAlbums) > 0);
        RecyclerView list = albums.findViewById(R.id.rvFacebookAlbums);
        list.scrollBy(0, 100000);
        // Scrolling up and back down twice repeats the end-of-list check while the next page may
        // still be loading.
        for (int i = 0; i < 2; i++) {
            list.scrollBy(0, -1);
            list.scrollBy(0, 1);
        }
        waitUntil(() -> list.getAdapter().getItemCount() >= 26);
        long settled = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settled);
        // After half a second with nothing more arriving, an album listed twice would make the
        // count 27 or more.
        assertEquals(26, list.getAdapter().getItemCount());
    }

    @Test
    public void keepsAProfilePictureAndDropsATokenInstagramRefuses() {
        SharedPrefs.getInstance(context).setInstagramToken("expired");
        EditProfileActivity editor = openEditor();

        // Removes item 0, the profile picture, and confirms the dialog.
        click(((RecyclerView) editor.findViewById(R.id.rvImages)).getChildAt(0), R.id.ivRemoveImage);
        confirmDialog();
        click(screen(editor), R.id.ivToolbarRightIcon);
        assertEquals("Please add a profile photo.", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // The server still has the first picture, because the save was refused.
        assertEquals(first, ann.profilePic);

        click(screen(editor), R.id.tvInstagram);
        awaitToast("Could not load your Instagram pictures.");
        // The refused token is cleared to an empty string, not to null.
        assertEquals("", SharedPrefs.getInstance(context).getInstagramToken());
    }

    /** How many rows a list shows; 0 while it is not there yet. */
    private static int shownItems(Activity activity, int list) {
        RecyclerView view = activity.findViewById(list);
        return view == null ? 0 : view.getChildCount();
    }

    /** Taps done on the full-screen picture until it is taken (it is saved to a file first). */
    private static void confirmFullScreenImage(AppCompatActivity activity, BooleanSupplier taken) {
        // The picture screen is found by its tag, and its view is taken once and reused for every
        // tap.
        View picture = activity.getSupportFragmentManager().findFragmentByTag(SocialFullscreenImageFragment.TAG).getView();
        waitUntil(() -> {
            // The tap sits inside the waited condition, so it is repeated on every check until
            // taken holds.
            click(picture, R.id.ivToolbarRightIcon);
            return taken.getAsBoolean();
        });
    }

    /** Long-presses a picture and drags it onto another, as a finger would. */
    private static void drag(RecyclerView list, int from, int to) {
        View picked = list.getChildAt(from);
        View target = list.getChildAt(to);
        float x = picked.getX() + picked.getWidth() / 2f;
        float y = picked.getY() + picked.getHeight() / 2f;
        // The drop point lies 20 pixels past the target's centre in the direction of travel. With
        // centres at x 300 and 100, toX is 80.
        float toX = target.getX() + target.getWidth() / 2f + Math.signum(target.getX() - picked.getX()) * 20;
        float toY = target.getY() + target.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still for a second lets the press count as a long press before any move.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Ten moves of a tenth of the way each, with the looper advanced 20 ms after each, give
        // the list a gradual drag; step 5 of the example above is at x 190.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 10, y + (toY - y) * step / 10, 0));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        // One more second lets the drop finish before the list is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
