/*
 * Signs up from the launcher's sign-up tab and checks what the server stored, then walks through
 * the user-type choice and the profile form it leads to. A second test shows one refusal from the
 * server and one made before any call.
 */
package com.belneza.datingapp.activities;

import android.view.View;
import android.view.ViewGroup;

import com.belneza.datingapp.R;
import com.belneza.datingapp.utils.SharedPrefs;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up with e-mail and password, then the choice of user type on the way to the profile. */
public class SignUpTest extends OnboardingTestCase {

    /**
     * Switches to the sign-up tab first, then submits with the sign-up button.
     */
    private View signUp(SignInActivity activity, String email, String password) {
        click(activity.findViewById(R.id.tabLayout), R.id.tvSignUp);
        return submitForm(activity, email, password, R.id.tvSignUp);
    }

    @Test
    public void aNewAccountChoosesItsUserTypeWhichOpensTheProfileScreenInItsTheme() {
        SignInActivity activity = startApp();
        View form = signUp(activity, "new@example.com", "secret1");
        // After sign-up the same form shows the user-type choice, which is awaited.
        waitUntil(() -> form.findViewById(R.id.rlLookingToBePlusOne) != null);
        Store.User user = server.store.userByEmail("new@example.com");
        assertEquals("secret1", user.password);
        // The latitude 30.27 comes from the location startApp gives the device.
        assertEquals(30.27, user.latitude, 0);
        assertEquals(user, server.store.userByToken(SharedPrefs.getInstance(context).getAccessToken()));

        click(form, R.id.tvContinue);
        // Continuing with no option picked is refused with a toast.
        awaitToast(context.getString(R.string.message_please_select_one_option));
        click(form, R.id.rlLookingToBePlusOne);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ivLookingToBePlusOne).getVisibility());
        click(form, R.id.rlLookingForPlusOne);
        // The options exclude each other: picking one hides the other's tick.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.ivLookingToBePlusOne).getVisibility());
        click(form, R.id.tvContinue);

        assertTrue(activity.isFinishing());
        CompleteProfileFragment profile = next(activity, CompleteProfileFragment.class);
        // Choosing rlLookingForPlusOne passes user type HIRE to the profile form, which shows the
        // matching background.
        assertEquals("HIRE", profile.getIntent().getStringExtra(CompleteProfileFragment.EXTRA_USER_TYPE));
        View root = ((ViewGroup) profile.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.shape_gradient_main_new, shadowOf(root.getBackground()).getCreatedFromResId());
    }

    @Test
    public void refusesATakenEmailWithTheServersMessageAndAShortPasswordBeforeAnyCall() {
        newUser("Ann", "Lee");
        SignInActivity activity = startApp();
        signUp(activity, "ann@example.com", "other12");
        awaitToast("This email is already registered");

        signUp(activity, "bob@example.com", "abc");
        // "abc" has 3 characters, fewer than the six required, and is refused without calling the
        // server.
        awaitToast(context.getString(R.string.error_password_length_should_at_least_be_six));
        // Only Ann is in the store, so neither attempt made an account.
        assertEquals(1, server.store.users().size());
    }
}
