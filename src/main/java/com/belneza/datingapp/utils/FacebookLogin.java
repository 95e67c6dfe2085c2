/*
 * Wraps Facebook SDK login and the profile lookup, and forwards every outcome to a single
 * FacebookLoginListener. The constructor registers a callback on the shared LoginManager through a
 * private CallbackManager. performLogin starts the login, and the host must pass its activity
 * results to onActivityResult so the SDK can deliver them to that callback. After a successful
 * login, getUserProfile sends an asynchronous Graph "me" request with the current access token and
 * returns the JSON through onGetProfileSuccess. The listener must be set before any of these
 * results arrive, because every callback calls it without a null check.
 */
package com.belneza.datingapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookLogin {

    /**
     * Callers use these public keys to read the profile JSON; the private keys below only build
     * the requested field list.
     */
    public static final String FACEBOOK_FULL_NAME = "name";
    public static final String FACEBOOK_GENDER = "gender";
    public static final String FACEBOOK_BIRTHDAY = "birthday";
    public static final String FACEBOOK_PROFILE_ID = "id";

    private static final String FACEBOOK_LAST_NAME = "last_name";
    private static final String FACEBOOK_EMAIL = "email";
    private static final String FACEBOOK_FIELDS = "fields";
    private static final String FACEBOOK_FIRST_NAME = "first_name";
    private static final String FACEBOOK_LOCATION = "location";
    /**
     * Graph field expansion that fetches a 500 by 500 picture in the same request.
     */
    private static final String FACEBOOK_PROFILE_PICTURE = "picture.height(500).width(500)";

    private CallbackManager mCallbackManager;
    private FacebookLoginListener facebookLoginListener;

    //region Constructor
    public FacebookLogin() {

        // This manager only sees the results that onActivityResult feeds into it.
        mCallbackManager = CallbackManager.Factory.create();

        // Each outcome goes to the listener unchanged; success does not pass the LoginResult on,
        // so the token is read later from AccessToken.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                facebookLoginListener.onFbLoginSuccess();
            }

            @Override
            public void onCancel() {
                facebookLoginListener.onFbLoginCancel();
            }

            @Override
            public void onError(FacebookException error) {
                facebookLoginListener.onFbLoginError(error);
            }
        });
    }
    //endregion

    //region Login
    public void performLogin(@NonNull Activity activity) {

        // Requests read permissions only; the user_birthday scope backs the birthday field
        // requested in getUserProfile.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile", "user_photos", "user_birthday"));
    }

    public void performLogin(@NonNull Fragment fragment) {

        // Fragment variant, so the result returns to the fragment's onActivityResult, which must
        // still forward it here.
        LoginManager.getInstance().logInWithReadPermissions(fragment, Arrays.asList("email", "public_profile", "user_photos", "user_birthday"));
    }
    //endregion

    //region Fetch profile
    public void getUserProfile() {

        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {

                        facebookLoginListener.onGetProfileSuccess(jsonObject, graphResponse);
                    }
                }
        );
        Bundle parameters = new Bundle();
        String extraFields = FACEBOOK_FIRST_NAME + "," + FACEBOOK_LAST_NAME + "," + FACEBOOK_FULL_NAME + "," + FACEBOOK_LOCATION + "," + FACEBOOK_BIRTHDAY + "," + FACEBOOK_GENDER + "," + FACEBOOK_PROFILE_PICTURE;
        // The full value is
        // "id,email,first_name,last_name,name,location,birthday,gender,picture.height(500).width(500)".
        String fields = FACEBOOK_PROFILE_ID + "," + FACEBOOK_EMAIL + "," + extraFields;
        parameters.putString(FACEBOOK_FIELDS, fields);
        request.setParameters(parameters);
        // The callback runs later, when the request completes; the GraphResponse is forwarded with
        // the JSON so the listener can check it for an error.
        request.executeAsync();
    }
    //endregion

    //region Callback and listener
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Without this forwarding, the callback registered in the constructor never fires.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void setFacebookLoginListener(FacebookLoginListener facebookLoginListener) {
        this.facebookLoginListener = facebookLoginListener;
    }

    public boolean isAccessTokenValid() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A missing token and an expired token both count as invalid.
        return accessToken != null && !accessToken.isExpired();
    }

    public String getAccessToken() {
        // Requires a current token, so it depends on a completed login.
        return AccessToken.getCurrentAccessToken().getToken();
    }

    public interface FacebookLoginListener {
        void onFbLoginSuccess();

        void onFbLoginCancel();

        void onFbLoginError(FacebookException error);

        void onGetProfileSuccess(JSONObject jsonObject, GraphResponse graphResponse);
    }
    //endregion
}
