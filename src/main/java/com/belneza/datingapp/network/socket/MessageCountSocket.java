package com.belneza.datingapp.network.socket;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.belneza.datingapp.R;
import com.belneza.datingapp.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Live chat connection of the signed-in user (a WebSocket to the socket_url setting, one JSON
 * object per frame, its kind in "event"). The server pushes "newMessage" for each message sent to
 * this user and answers each message this user sends with "messageSent", echoing its utcTimestamp.
 * Callbacks run on the main thread; a dropped connection is retried while the socket is on.
 */
public class MessageCountSocket {

    private static final String TAG = "MessageCountSocket";
    private static final long RECONNECT_DELAY = 3000;
    private static final OkHttpClient client = new OkHttpClient();

    private Activity mActivity;
    private SocketCallback mCallback;
    private final String mUserId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WebSocket mWebSocket;
    private boolean isOn;
    /**
     * Set after the first connection, so each later one counts as a reconnect.
     */
    private boolean wasConnected;

    public MessageCountSocket(Activity activity, SocketCallback callback, String userId) {
        mActivity = activity;
        mCallback = callback;
        mUserId = userId;
    }

    public void socketOn() {
        if (!isOn && mActivity != null) {
            isOn = true;
            connect();
        }
    }

    public void socketOff() {
        isOn = false;
        mHandler.removeCallbacksAndMessages(null);
        if (mWebSocket != null) {
            mWebSocket.close(1000, null);
            mWebSocket = null;
        }
    }

    /**
     * Drops the screen; nothing is delivered afterwards.
     */
    public void clear() {
        socketOff();
        mActivity = null;
        mCallback = null;
    }

    /**
     * Sends a chat message (type 0 text, 1 image URL); false when not connected.
     */
    public boolean sendMessage(String eventId, String receiverId, String message, int type, String utcTimestamp) {
        try {
            JSONObject json = new JSONObject().put("event", "sendMessage").put("eventId", eventId)
                    .put("receiverId", receiverId).put("message", message).put("type", type)
                    .put("utcTimestamp", utcTimestamp);
            return mWebSocket != null && mWebSocket.send(json.toString());
        } catch (JSONException e) {
            return false;
        }
    }

    private void connect() {
        String url = mActivity.getString(R.string.socket_url) + "?userId=" + mUserId;
        mWebSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                deliver(webSocket, null);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                try {
                    deliver(webSocket, new JSONObject(text));
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Log.e(TAG, String.valueOf(t.getMessage()));
                mHandler.post(() -> {
                    if (isOn && webSocket == mWebSocket) {
                        mWebSocket = null;
                        mHandler.postDelayed(() -> {
                            if (isOn && mWebSocket == null) {
                                connect();
                            }
                        }, RECONNECT_DELAY);
                    }
                });
            }
        });
    }

    /**
     * Hands an opened connection (json null) or a received message to the callback on the main
     * thread, unless the socket was switched off meanwhile.
     */
    private void deliver(WebSocket webSocket, JSONObject json) {
        mHandler.post(() -> {
            if (mCallback == null || webSocket != mWebSocket) {
                return;
            }
            if (json == null) {
                if (wasConnected) {
                    mCallback.onSocketReconnect();
                }
                wasConnected = true;
            } else if ("newMessage".equals(json.optString("event"))) {
                mCallback.onNewMessageReceived(json.optString("eventId"), json.optString("senderId"),
                        json.optString("message"), json.optInt("type"));
            } else if ("messageSent".equals(json.optString("event")) && mCallback instanceof ChatCallback) {
                ((ChatCallback) mCallback).onMessageSent(json.optString("utcTimestamp"));
            }
        });
    }

    public interface SocketCallback {
        /**
         * A message of the conversation eventId from senderId (type 0 text, 1 image URL).
         */
        void onNewMessageReceived(String eventId, String senderId, String message, int type);

        /**
         * The connection came back; messages may have been missed.
         */
        void onSocketReconnect();
    }

    /**
     * A chat screen also learns when the server has stored a message it sent.
     */
    public interface ChatCallback extends SocketCallback {
        void onMessageSent(String utcTimestamp);
    }
}
