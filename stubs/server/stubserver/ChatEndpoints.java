/*
 * Part of the stub server (see StubServer): chats (users/getAllChat, users/getIndivisualChat,
 * users/sendImageMessage, users/blockMatch, users/unMatch) and the chat socket that stands in for
 * the backend's live connection: a WebSocket at /socket?userId=..., one JSON object per frame.
 * A client sends {"event":"sendMessage", eventId, receiverId, message, type, utcTimestamp}; the
 * server keeps the message in its Store.Conversation, answers the sender {"event":"messageSent",
 * eventId, utcTimestamp} and pushes {"event":"newMessage", eventId, senderId, message, type,
 * utcTimestamp} to each open socket of the receiver.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

class ChatEndpoints {
    private final StubServer server;
    private final Store store;
    /** The open sockets of each user (a user may be connected from more than one screen). */
    private final Map<String, List<WebSocket>> sockets = new HashMap<>();

    private ChatEndpoints(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StubServer server) {
        ChatEndpoints chat = new ChatEndpoints(server);
        server.on("GET", "socket", chat::socket);
        server.on("GET", "users/getAllChat", chat::allChats);
        server.on("GET", "users/getIndivisualChat", chat::chat);
        server.on("POST", "users/sendImageMessage", chat::sendImage);
        server.on("POST", "users/blockMatch", chat::block);
        server.on("POST", "users/unMatch", chat::unMatch);
    }

    /** The conversation under the key between the two users; 404 when there is none. */
    private Store.Conversation conversation(String key, String me, String other) throws StubServer.HttpError {
        Store.Conversation conversation = store.conversation(key, me, other);
        if (conversation == null) {
            throw new StubServer.HttpError(404, "No such conversation");
        }
        return conversation;
    }

    private static String otherUser(Store.Conversation conversation, String me) {
        return conversation.userA.equals(me) ? conversation.userB : conversation.userA;
    }

    /** Keeps a message from a user and pushes it to the other user's sockets. */
    private void post(Store.Conversation conversation, String from, String text, int type, String utcTimestamp)
            throws StubServer.HttpError {
        if (conversation.unmatched) {
            throw new StubServer.HttpError(400, "You are no longer matched.");
        }
        if (conversation.blocked) {
            throw new StubServer.HttpError(400, "This match is blocked.");
        }
        JsonObject message = new JsonObject();
        message.addProperty("_id", Store.newId());
        message.addProperty("type", type);
        message.addProperty("from", from);
        message.addProperty("message", text);
        message.addProperty("utcTimestamp", utcTimestamp);
        message.addProperty("status", "SENT");
        message.addProperty("isSent", true);
        synchronized (store) {
            conversation.messages.add(message);
        }
        JsonObject push = new JsonObject();
        push.addProperty("event", "newMessage");
        push.addProperty("eventId", conversation.key);
        push.addProperty("senderId", from);
        push.addProperty("message", text);
        push.addProperty("type", type);
        push.addProperty("utcTimestamp", utcTimestamp);
        synchronized (sockets) {
            for (WebSocket socket : sockets.getOrDefault(otherUser(conversation, from), new ArrayList<>())) {
                socket.send(push.toString());
            }
        }
    }

    private MockResponse socket(Request request) throws StubServer.HttpError {
        Store.User user = store.userById(request.required("userId"));
        if (user == null) {
            throw new StubServer.HttpError(401, "Unauthorized");
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                synchronized (sockets) {
                    sockets.computeIfAbsent(user.id, id -> new ArrayList<>()).add(socket);
                }
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                JsonObject json = new JsonParser().parse(text).getAsJsonObject();
                if (!"sendMessage".equals(json.get("event").getAsString())) {
                    return;
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("eventId", json.get("eventId").getAsString());
                try {
                    post(conversation(json.get("eventId").getAsString(), user.id, json.get("receiverId").getAsString()),
                            user.id, json.get("message").getAsString(), json.get("type").getAsInt(),
                            json.get("utcTimestamp").getAsString());
                    answer.addProperty("event", "messageSent");
                    answer.addProperty("utcTimestamp", json.get("utcTimestamp").getAsString());
                } catch (StubServer.HttpError e) {
                    answer.addProperty("event", "error");
                    answer.addProperty("message", e.getMessage());
                }
                socket.send(answer.toString());
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
                onFailure(socket, null, null);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                synchronized (sockets) {
                    sockets.getOrDefault(user.id, new ArrayList<>()).remove(socket);
                }
            }
        });
    }

    /** One row per open conversation of the user, the latest first: the conversation, the other user, the last message and the unread count. */
    private MockResponse allChats(Request request) throws StubServer.HttpError {
        Store.User user = server.user(request);
        List<Store.Conversation> conversations = new ArrayList<>();
        synchronized (store) {
            for (Store.Conversation conversation : store.conversations) {
                if (!conversation.unmatched && (conversation.userA.equals(user.id) || conversation.userB.equals(user.id))) {
                    conversations.add(conversation);
                }
            }
            conversations.sort((a, b) -> Double.compare(lastTime(b), lastTime(a)));
            JsonArray rows = new JsonArray();
            for (Store.Conversation conversation : conversations) {
                JsonObject key = new JsonObject();
                key.addProperty("_id", conversation.key);
                // A conversation without a name of its own (a date match) shows the other user.
                Store.User other = store.userById(otherUser(conversation, user.id));
                key.addProperty("name", conversation.name != null ? conversation.name : other.name());
                key.add("imageURL", Store.User.image(conversation.name != null ? conversation.imageUrl : other.profilePic));
                key.addProperty("isBlocked", conversation.blocked);
                JsonObject row = new JsonObject();
                row.add("_id", key);
                row.addProperty("userId", other.id);
                JsonObject last = conversation.messages.isEmpty() ? null : conversation.messages.get(conversation.messages.size() - 1);
                row.addProperty("message", last == null ? "" : last.get("message").getAsString());
                row.addProperty("type", last == null ? "0" : last.get("type").getAsString());
                int unread = 0;
                for (JsonObject message : conversation.messages) {
                    if (!message.get("from").getAsString().equals(user.id) && message.get("status").getAsString().equals("SENT")) {
                        unread++;
                    }
                }
                row.addProperty("unreadCount", unread);
                rows.add(row);
            }
            return StubServer.ok(rows);
        }
    }

    private static double lastTime(Store.Conversation conversation) {
        return conversation.messages.isEmpty() ? 0
                : Double.parseDouble(conversation.messages.get(conversation.messages.size() - 1).get("utcTimestamp").getAsString());
    }

    /** The history with a date row (type 2) before each day's first message; reading it marks the other user's messages read. */
    private MockResponse chat(Request request) throws StubServer.HttpError {
        Store.User user = server.user(request);
        Store.Conversation conversation = conversation(request.required("eventId"), user.id, request.required("userId"));
        JsonArray history = new JsonArray();
        SimpleDateFormat dayFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        String lastDay = null;
        synchronized (store) {
            for (JsonObject message : conversation.messages) {
                String day = dayFormat.format(new Date((long) (Double.parseDouble(message.get("utcTimestamp").getAsString()) * 1000)));
                if (!day.equals(lastDay)) {
                    JsonObject date = new JsonObject();
                    date.addProperty("type", 2);
                    date.addProperty("date", day);
                    date.add("utcTimestamp", message.get("utcTimestamp"));
                    history.add(date);
                    lastDay = day;
                }
                if (!message.get("from").getAsString().equals(user.id)) {
                    message.addProperty("status", "READ");
                }
                history.add(message.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("data", history);
        data.addProperty("blockedBy", conversation.blockedBy);
        data.addProperty("isBlocked", conversation.blocked);
        data.addProperty("unmatch", conversation.unmatched);
        return StubServer.ok(data);
    }

    /** Keeps the image, sends it as an image message (type 1) and answers with its URL. */
    private MockResponse sendImage(Request request) throws StubServer.HttpError {
        Store.User user = server.user(request);
        Store.Conversation conversation = conversation(request.required("eventId"), user.id, request.required("receiverId"));
        String url = server.saveFile(request.requiredFile("image"), ".jpg");
        post(conversation, user.id, url, 1, request.required("utcTimestamp"));
        JsonObject data = Store.User.image(url);
        data.addProperty("message", "Image sent");
        return StubServer.ok(data);
    }

    /** Blocks the conversation (isBlocked=true), or unblocks it when its blocker asks. */
    private MockResponse block(Request request) throws StubServer.HttpError {
        Store.User user = server.user(request);
        Store.Conversation conversation = conversation(request.required("eventId"), user.id, request.required("userId"));
        boolean block = Boolean.parseBoolean(request.required("isBlocked"));
        synchronized (store) {
            if (conversation.blocked && !user.id.equals(conversation.blockedBy)) {
                throw new StubServer.HttpError(400, "This match is blocked by the other user.");
            }
            conversation.blocked = block;
            conversation.blockedBy = block ? user.id : null;
        }
        return StubServer.okMessage(block ? "Blocked" : "Unblocked");
    }

    /** Ends the match: the conversation leaves both users' lists and takes no more messages. */
    private MockResponse unMatch(Request request) throws StubServer.HttpError {
        Store.User user = server.user(request);
        Store.Conversation conversation = conversation(request.required("eventId"), user.id, request.required("userId"));
        synchronized (store) {
            conversation.unmatched = true;
        }
        return StubServer.okMessage("You have unmatched.");
    }
}
