package com.belneza.datingapp.activities;

import android.view.View;

import com.belneza.datingapp.AppTestCase;
import com.belneza.datingapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class SignInActivityTest extends AppTestCase {

    @Test
    public void opensWithTheSignInFormAndTheSignUpTabShowsTheSignUpForm() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        View form = activity.findViewById(R.id.flLogin);
        assertNotNull(form.findViewById(R.id.etPassword));
        assertEquals("Sign in", text(form, R.id.tvSignIn));

        click(activity.findViewById(R.id.tabLayout), R.id.tvSignUp);
        waitUntil(() -> form.findViewById(R.id.tvSignUp) != null);
        assertNull(form.findViewById(R.id.tvForgotPassword));
        assertNotNull(form.findViewById(R.id.etPassword));
    }
}
