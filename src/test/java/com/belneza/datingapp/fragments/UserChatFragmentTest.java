package com.belneza.datingapp.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.belneza.datingapp.ChatTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.UserChatActivity;
import com.belneza.datingapp.utils.AppConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserChatFragmentTest extends ChatTestCase {

    @Test
    public void showsTheHistoryAndSendsATextThatGetsMarkedSent() {
        Store.User ann = newUser("Ann", "Lee"), bob = newUser("Bob", "Ray");
        Store.Conversation picnic = server.store.openConversation("event1", "Picnic", null, ann.id, bob.id);
        sendAs(bob.id, "event1", ann.id, "Hello Ann");
        waitUntil(() -> picnic.messages.size() == 1);
        signInAs(ann);
        UserChatActivity chat = openChat("Bob Ray", "event1", bob.id);
        assertEquals(2, list(chat).getChildCount());
        assertEquals("Hello Ann", text(list(chat).getChildAt(1), R.id.tvTextMessage));

        type(screen(chat), R.id.etMessage, "Hi Bob");
        click(screen(chat), R.id.tvSend);
        assertEquals("", text(screen(chat), R.id.etMessage));
        waitUntil(() -> list(chat).getChildAt(2).findViewById(R.id.ivMessageSent).getVisibility() == View.VISIBLE);
        assertEquals("Hi Bob", picnic.messages.get(1).get("message").getAsString());
        assertEquals(ann.id, picnic.messages.get(1).get("from").getAsString());
    }

    @Test
    public void sendsAPhotoTakenWithTheCamera() throws Exception {
        Store.User ann = newUser("Ann", "Lee"), bob = newUser("Bob", "Ray");
        Store.Conversation picnic = server.store.openConversation("event1", "Picnic", null, ann.id, bob.id);
        signInAs(ann);
        UserChatActivity chat = openChat("Bob Ray", "event1", bob.id);
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        click(screen(chat), R.id.ivAttachment);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        try (FileOutputStream out = new FileOutputStream(AppConstants.IMAGE_FILE)) {
            out.write(photo);
        }
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);

        waitUntil(() -> list(chat).getChildCount() == 1);
        assertNotNull(list(chat).getChildAt(0).findViewById(R.id.ivChatAttachment));
        assertEquals(1, picnic.messages.get(0).get("type").getAsInt());
        assertArrayEquals(photo, server.fileAt(picnic.messages.get(0).get("message").getAsString()));
    }

    @Test
    public void blocksAndThenUnmatches() {
        Store.User ann = newUser("Ann", "Lee"), bob = newUser("Bob", "Ray");
        Store.Conversation picnic = server.store.openConversation("event1", "Picnic", null, ann.id, bob.id);
        signInAs(ann);
        UserChatActivity chat = openChat("Bob Ray", "event1", bob.id);
        Toolbar toolbar = chat.findViewById(R.id.toolbar);

        toolbar.getMenu().performIdentifierAction(R.id.menuBlock, 0);
        confirm();
        waitUntil(() -> screen(chat).findViewById(R.id.llMessageInput).getVisibility() == View.GONE);
        assertEquals("You blocked this match.", text(screen(chat), R.id.tvBlocked));
        assertEquals("Unblock", toolbar.getMenu().findItem(R.id.menuBlock).getTitle().toString());
        assertTrue(picnic.blocked);
        assertEquals(ann.id, picnic.blockedBy);

        toolbar.getMenu().performIdentifierAction(R.id.menuUnmatch, 0);
        confirm();
        assertEquals("You have unmatched.", awaitToast());
        assertTrue(chat.isFinishing());
        assertTrue(picnic.unmatched);
    }

    @Test
    public void aChatBlockedByTheOtherUserTakesNoMessagesAndCannotBeBlockedAgain() {
        Store.User ann = newUser("Ann", "Lee"), bob = newUser("Bob", "Ray");
        Store.Conversation picnic = server.store.openConversation("event1", "Picnic", null, ann.id, bob.id);
        picnic.blocked = true;
        picnic.blockedBy = bob.id;
        signInAs(ann);
        UserChatActivity chat = openChat("Bob Ray", "event1", bob.id);
        assertEquals(View.GONE, screen(chat).findViewById(R.id.llMessageInput).getVisibility());
        assertEquals("You can no longer send messages here.", text(screen(chat), R.id.tvBlocked));

        ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menuBlock, 0);
        confirm();
        assertEquals("This match is blocked by the other user.", awaitToast());
        assertEquals(bob.id, picnic.blockedBy);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
