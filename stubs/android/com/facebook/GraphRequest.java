/* Stand-in for the Facebook SDK's GraphRequest: sends the request (a GET, the only method the app
 * uses) with OkHttp to the Graph base URL in the app's "facebook_graph_url" resource and answers
 * on the main thread. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        this.callback = callback;
        setParameters(parameters);
    }

    /** A GET of the signed-in user's own profile; the object is null when the request failed. */
    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, response -> {
            if (callback != null) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    /** Sends the request on OkHttp's background thread; the callback runs on the main thread. */
    public void executeAsync() {
        Request request;
        try {
            request = buildRequest();
        } catch (IllegalStateException e) {
            deliver(new GraphResponse(null, null, new FacebookRequestError(e.getMessage())));
            return;
        }
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(new GraphResponse(null, null, new FacebookRequestError("Network error: " + e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    deliver(toGraphResponse(response.code(), body != null ? body.string() : ""));
                } catch (IOException e) {
                    deliver(new GraphResponse(null, null, new FacebookRequestError("Network error: " + e.getMessage())));
                }
            }
        });
    }

    /** Parameters with a null value are left out; the access token is added when there is one. */
    private Request buildRequest() {
        String base = FacebookSdk.getGraphUrl();
        if (base == null) {
            throw new IllegalStateException("The app has no string resource \"facebook_graph_url\"");
        }
        HttpUrl url = HttpUrl.parse(base + graphPath);
        if (url == null) {
            throw new IllegalStateException("Not a valid Graph URL: " + base + graphPath);
        }
        HttpUrl.Builder withQuery = url.newBuilder();
        for (String key : parameters.keySet()) {
            Object value = parameters.get(key);
            if (value != null) {
                withQuery.addQueryParameter(key, String.valueOf(value));
            }
        }
        if (accessToken != null) {
            withQuery.addQueryParameter("access_token", accessToken.getToken());
        }
        return new Request.Builder().url(withQuery.build()).build();
    }

    /**
     * A failure is a non-2xx code, a body that is not a JSON object, or an "error" object in the
     * body, whose "message" becomes the error message.
     */
    private static GraphResponse toGraphResponse(int code, String raw) {
        JSONObject json;
        try {
            json = new JSONObject(raw);
        } catch (JSONException e) {
            String message = code >= 200 && code < 300 ? "Graph answer is not a JSON object" : "HTTP " + code;
            return new GraphResponse(raw, null, new FacebookRequestError(message));
        }
        JSONObject error = json.optJSONObject("error");
        if (error != null) {
            return new GraphResponse(raw, null, new FacebookRequestError(error.optString("message", "HTTP " + code)));
        }
        if (code < 200 || code >= 300) {
            return new GraphResponse(raw, null, new FacebookRequestError("HTTP " + code));
        }
        return new GraphResponse(raw, json, null);
    }

    private void deliver(final GraphResponse response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(response);
            }
        });
    }
}
