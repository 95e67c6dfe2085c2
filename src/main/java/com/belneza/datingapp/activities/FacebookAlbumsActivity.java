/*
 * Shows the album picker only once a Facebook session exists. onCreate either shows the albums
 * fragment at once or starts a login, and the login listener then shows the albums, or ends the
 * activity on cancel or error. Fragments in the container set the toolbar text through
 * onToolbarTitleChanged. The login's activity result must be passed on in onActivityResult for the
 * login to report back.
 */
package com.belneza.datingapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belneza.datingapp.R;
import com.belneza.datingapp.fragments.FacebookAlbumsFragment;
import com.belneza.datingapp.interfaces.OnToolbarTitleChangeListener;
import com.belneza.datingapp.utils.FacebookLogin;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.ThemeUtil;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Picks a picture from the user's Facebook albums: hosts the albums list, an album's photos and
 * the full-screen confirm in flFacebookContainer, signing in to Facebook first when no token is
 * current. The photos page returns the chosen picture's file path under "EXTRA_IMAGE".
 */
public class FacebookAlbumsActivity extends AppCompatActivity implements OnToolbarTitleChangeListener,
        FacebookLogin.FacebookLoginListener {

    private TextView tvTitle;
    private FacebookLogin facebookLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the theme before setContentView so the layout inflates with it, which also lets
        // the toolbar gradient attribute resolve against that theme.
        ThemeUtil.setTheme(this);
        setContentView(R.layout.activity_facebook_albums);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackground(GeneralMethods.getDrawableFromAttribute(this, R.attr.shape_gradient_main));
        tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        toolbar.findViewById(R.id.ivToolbarLeftIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        facebookLogin = new FacebookLogin();
        // The listener is set before any login starts, so that every login outcome reaches this
        // activity.
        facebookLogin.setFacebookLoginListener(this);
        // On recreation the fragment manager restores the shown fragment itself, so adding albums
        // again or logging in again is skipped.
        if (savedInstanceState == null) {
            // The albums are read with the current Facebook token, so one is needed first.
            if (facebookLogin.isAccessTokenValid()) {
                showAlbums();
            } else {
                facebookLogin.performLogin(this);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that views inflated here get Calligraphy's custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void showAlbums() {
        GeneralMethods.replaceFragmentNoBackNoAnim(getSupportFragmentManager(), new FacebookAlbumsFragment(), R.id.flFacebookContainer, FacebookAlbumsFragment.TAG);
    }

    @Override
    public void onToolbarTitleChanged(String toolbarTitle) {
        // Called by the hosted fragments as the user moves between albums, photos and the confirm
        // page.
        tvTitle.setText(toolbarTitle);
    }

    @Override
    public void onFbLoginSuccess() {
        showAlbums();
    }

    @Override
    public void onFbLoginCancel() {
        // A cancelled login ends the picker with no image returned.
        finish();
    }

    @Override
    public void onFbLoginError(FacebookException error) {
        Toast.makeText(this, R.string.error_loading_facebook_data, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Left empty because the picker needs only the token, not the profile.
     */
    @Override
    public void onGetProfileSuccess(JSONObject jsonObject, GraphResponse graphResponse) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the login screen's result to facebookLogin, which is where the login callbacks
        // above are driven from.
        facebookLogin.onActivityResult(requestCode, resultCode, data);
    }
}
