/* Stand-in for the Facebook SDK's LoginManager: instead of Facebook's login dialog, signs in the
 * account registered on the Graph server with GET <graph>login, and reports to the registered
 * callback on the main thread. */
package com.facebook.login;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import java.util.Collection;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LoginManager {

    /** Lifetime of a token whose login answer gives no "expires_in" (seconds). */
    private static final long DEFAULT_EXPIRES_IN_SECONDS = TimeUnit.DAYS.toSeconds(60);

    private static final LoginManager INSTANCE = new LoginManager();

    private volatile FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The latest registered callback receives the outcome of every later login. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn();
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn();
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * The server answers {"access_token": "...", "user_id": "..."} (optionally "expires_in" in
     * seconds) for its registered account, or an "error" object with a message.
     */
    private void logIn() {
        new GraphRequest(null, "login", null, HttpMethod.GET, this::onLoginResponse).executeAsync();
    }

    private void onLoginResponse(GraphResponse response) {
        FacebookCallback<LoginResult> target = callback;
        JSONObject json = response.getJSONObject();
        String token = json != null ? json.optString("access_token", "") : "";
        String userId = json != null ? json.optString("user_id", "") : "";
        if (response.getError() != null || token.isEmpty() || userId.isEmpty()) {
            String message = response.getError() != null ? response.getError().getErrorMessage()
                    : "Login answer lacks access_token or user_id";
            if (target != null) {
                target.onError(new FacebookException(message));
            }
            return;
        }
        long expiresIn = json.optLong("expires_in", DEFAULT_EXPIRES_IN_SECONDS);
        AccessToken accessToken = new AccessToken(token, userId,
                new Date(System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(expiresIn)));
        AccessToken.setCurrentAccessToken(accessToken);
        if (target != null) {
            target.onSuccess(new LoginResult(accessToken));
        }
    }
}
