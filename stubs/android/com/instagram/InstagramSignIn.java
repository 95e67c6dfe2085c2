/* Stand-in for Instagram's sign-in (its OAuth page, which hands the app an access token): asks
 * the Instagram server at the app's "instagram_api_url" setting for the token of the account
 * signed in there (GET <url>oauth/authorize?response_type=token, answered {"access_token": ...}
 * or {"meta": {"error_message": ...}}) and reports on the main thread. */
package com.instagram;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public final class InstagramSignIn {

    public interface Callback {
        void onSignedIn(String accessToken);

        void onError(String message);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private InstagramSignIn() {
    }

    public static void signIn(Context context, final Callback callback) {
        int setting = context.getResources().getIdentifier("instagram_api_url", "string", context.getPackageName());
        final Handler main = new Handler(Looper.getMainLooper());
        // Instagram's authorize URL also needs client_id and redirect_uri, answers with a login
        // page, and passes the token in the redirect's fragment; this stub sends neither and reads
        // the token from a JSON body.
        Request request = new Request.Builder()
                .url(context.getString(setting) + "oauth/authorize?response_type=token").build();
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String token = "";
                String error = "HTTP " + response.code();
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    token = json.optString("access_token", "");
                    JSONObject meta = json.optJSONObject("meta");
                    error = meta != null ? meta.optString("error_message", error) : error;
                } catch (Exception e) {
                    error = "Sign-in answer is not a JSON object";
                }
                final String accessToken = token;
                final String message = error;
                main.post(() -> {
                    if (response.isSuccessful() && !accessToken.isEmpty()) {
                        callback.onSignedIn(accessToken);
                    } else {
                        callback.onError(message);
                    }
                });
            }
        });
    }
}
