/*
 * Robolectric tests of the settings page reached through HomeActivity's drawer. In the first test,
 * toggling the two push switches must reach both the saved sign-in data and the stub server's user
 * record. The contact item must start an intent that carries a mailto send intent. Logging out
 * must finish the host, start SignInActivity, clear the saved token and end the server session.
 * The second test revokes the token on the server first, so the switch change is refused and the
 * switch must return to checked.
 */
package com.belneza.datingapp.fragments;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import com.belneza.datingapp.AppTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.HomeActivity;
import com.belneza.datingapp.activities.SignInActivity;
import com.belneza.datingapp.utils.SharedPrefs;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsFragmentTest extends AppTestCase {

    @Test
    public void switchesPushOffContactsUsAndLogsOut() {
        Store.User ann = newUser("Ann", "Lee");
        String token = signInAs(ann);
        HomeActivity host = openPage(R.id.navSettings);
        SwitchCompat messages = host.findViewById(R.id.switchMessages);
        // The new user's push flags start on, so the switches start checked. The later assertFalse
        // checks only mean something from that starting state.
        assertTrue(messages.isChecked());

        click(screen(host), R.id.switchMessages);
        click(screen(host), R.id.switchNewMatches);
        // The switches flip at once on click, so polling them would prove nothing. The test polls
        // the saved settings instead, then checks the server's copy.
        waitUntil(() -> !SharedPrefs.getInstance(context).getSignInData().data.setting.newMatchPush
                && !SharedPrefs.getInstance(context).getSignInData().data.setting.messagePush);
        assertFalse(ann.messagePush);
        assertFalse(ann.newMatchPush);

        click(screen(host), R.id.settingsTvContactUs);
        // The mail intent is read from the started intent's EXTRA_INTENT extra, the slot
        // Intent.createChooser uses to wrap the real intent.
        Intent mail = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        click(screen(host), R.id.settingsTvLogOut);
        confirmDialog();
        // Waits for the host to finish before checking which activity it started and what the
        // logout cleared locally and on the server.
        waitUntil(host::isFinishing);
        started(host, SignInActivity.class);
        assertNull(SharedPrefs.getInstance(context).getAccessToken());
        assertNull(server.store.userByToken(token));
    }

    @Test
    public void aSwitchTheServerRefusesFlipsBack() {
        Store.User ann = newUser("Ann", "Lee");
        // The session is ended on the server while the app still holds the token, so the app's
        // settings update is refused.
        server.store.signOut(signInAs(ann));
        HomeActivity host = openPage(R.id.navSettings);

        click(screen(host), R.id.switchNewMatches);
        SwitchCompat newMatches = host.findViewById(R.id.switchNewMatches);
        // Right after the click the switch shows unchecked. Waiting for it to be checked again
        // proves the refused change was rolled back, and the server record keeps newMatchPush on.
        waitUntil(newMatches::isChecked);
        assertTrue(ann.newMatchPush);
    }
}
