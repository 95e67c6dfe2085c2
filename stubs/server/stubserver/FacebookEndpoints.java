/*
 * Part of the stub server (see StubServer): the Facebook Graph answers the app's Facebook
 * stand-in asks for (graph/...), from the Facebook accounts registered here.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

public class FacebookEndpoints {
    /** A Facebook account as Graph's "me" describes it. */
    public static class Account {
        public final String id = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
        public final String token = UUID.randomUUID().toString();
        public String email, firstName, lastName, gender, birthday, pictureUrl;
    }

    private final List<Account> accounts = new ArrayList<>();

    /** Registers an account; the Facebook login of the app signs in the latest one. */
    public synchronized Account register(Account account) {
        accounts.add(account);
        return account;
    }

    private synchronized Account byToken(String token) throws StubServer.HttpError {
        for (Account account : accounts) {
            if (account.token.equals(token)) {
                return account;
            }
        }
        // Real Graph answers a bad token with an OAuthException error that also carries a type and
        // a code; this stub sends only the message.
        throw new StubServer.HttpError(400, "Invalid OAuth access token");
    }

    /** Graph's error shape: {"error": {"message": ...}}. */
    static MockResponse error(StubServer.HttpError e) {
        JsonObject error = new JsonObject();
        error.addProperty("message", e.getMessage());
        JsonObject body = new JsonObject();
        body.add("error", error);
        return StubServer.json(e.code, body);
    }

    static void register(StubServer server) {
        FacebookEndpoints facebook = server.facebook;

        server.on("GET", "graph/login", request -> {
            Account account;
            synchronized (facebook) {
                if (facebook.accounts.isEmpty()) {
                    throw new StubServer.HttpError(400, "No Facebook account to sign in with");
                }
                account = facebook.accounts.get(facebook.accounts.size() - 1);
            }
            JsonObject login = new JsonObject();
            login.addProperty("access_token", account.token);
            login.addProperty("user_id", account.id);
            return StubServer.json(200, login);
        });

        // Answers the fields asked for, e.g. fields=id,name,picture.height(500).width(500).
        server.on("GET", "graph/me", request -> {
            Account account = facebook.byToken(request.param("access_token"));
            JsonObject me = new JsonObject();
            for (String field : request.required("fields").split(",")) {
                // Modifiers such as .height(500).width(500) are dropped here, so the same picture
                // URL comes back for any size asked, where real Graph returns a picture of the
                // requested size.
                switch (field.replaceAll("\\..*", "")) {
                    case "id": me.addProperty("id", account.id); break;
                    case "email": me.addProperty("email", account.email); break;
                    case "first_name": me.addProperty("first_name", account.firstName); break;
                    case "last_name": me.addProperty("last_name", account.lastName); break;
                    case "name": me.addProperty("name", account.firstName + " " + account.lastName); break;
                    case "gender": me.addProperty("gender", account.gender); break;
                    case "birthday": me.addProperty("birthday", account.birthday); break;
                    case "picture":
                        JsonObject data = new JsonObject();
                        data.addProperty("url", account.pictureUrl);
                        data.addProperty("is_silhouette", account.pictureUrl == null);
                        JsonObject picture = new JsonObject();
                        picture.add("data", data);
                        me.add("picture", picture);
                        break;
                    // Unknown fields are skipped silently, whereas real Graph answers a request
                    // for a field that does not exist with an error.
                    default:
                        break;
                }
            }
            return StubServer.json(200, me);
        });
    }
}
