/*
 * Stand-in for the app's backend (and for the Facebook Graph and Instagram answers the app asks
 * for): one small in-memory HTTP server on okhttp3's MockWebServer. It keeps what the app sends
 * (users, tokens, images, ...) and answers each endpoint from that data with the envelope the app's
 * pojos read: {"statusCode", "message", "data"}; errors are {"message": ...}, and 401 only for a
 * missing or unknown token. Endpoints live in the *Endpoints classes of this folder, each
 * registering its routes here.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StubServer extends Dispatcher {
    /** Answers one request; a thrown {@link HttpError} becomes its error response. */
    public interface Route {
        MockResponse handle(Request request) throws Exception;
    }

    /** An error answer: the status code and the message the app shows. */
    public static class HttpError extends Exception {
        final int code;

        public HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Gson GSON = new Gson();

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    public final Store store = new Store();
    public final FacebookEndpoints facebook = new FacebookEndpoints();
    public final EventEndpoints events = new EventEndpoints(this);
    public final PaymentEndpoints payments = new PaymentEndpoints();
    public final HomeEndpoints home = new HomeEndpoints();
    private String baseUrl;

    public StubServer() {
        UserEndpoints.register(this);
        FacebookEndpoints.register(this);
        PaymentEndpoints.register(this);
        ChatEndpoints.register(this);
        EventEndpoints.register(this);
        DateEndpoints.register(this);
        HomeEndpoints.register(this);
        on("GET", "uploads/", request -> new MockResponse()
                .setHeader("Content-Type", "image/jpeg")
                .setBody(new Buffer().write(file(request.path.substring("uploads/".length())))));
    }

    /** Starts serving on the host and port of the app's base URL, e.g. http://localhost:18089/. */
    public static StubServer start(String baseUrl) throws IOException {
        StubServer stub = new StubServer();
        HttpUrl url = HttpUrl.get(baseUrl);
        stub.baseUrl = baseUrl;
        stub.server.setDispatcher(stub);
        stub.server.start(InetAddress.getByName(url.host()), url.port());
        return stub;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Routes "METHOD path" (path without the leading slash; a path ending in / is a prefix). */
    public void on(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    @Override
    public MockResponse dispatch(RecordedRequest recorded) {
        Request request = new Request(recorded);
        Route route = routes.get(recorded.getMethod() + " " + request.path);
        if (route == null) {
            int slash = request.path.indexOf('/');
            route = slash < 0 ? null : routes.get(recorded.getMethod() + " " + request.path.substring(0, slash + 1));
        }
        try {
            if (route == null) {
                throw new HttpError(404, "No such endpoint: " + recorded.getMethod() + " " + request.path);
            }
            return route.handle(request);
        } catch (HttpError e) {
            return request.path.startsWith("graph/") ? FacebookEndpoints.error(e) : error(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return error(500, String.valueOf(e));
        }
    }

    /** The token a request carries ("authorization: bearer t", or an accessToken field), or null. */
    public static String token(Request request) {
        String token = request.header("authorization");
        if (token != null && token.toLowerCase().startsWith("bearer ")) {
            token = token.substring("bearer ".length());
        }
        return token != null ? token : request.param("accessToken");
    }

    /** The user whose token the request carries; a missing or unknown token is a 401. */
    public Store.User user(Request request) throws HttpError {
        String token = token(request);
        Store.User user = token == null ? null : store.userByToken(token);
        if (user == null) {
            throw new HttpError(401, "Unauthorized");
        }
        return user;
    }

    /** Keeps an uploaded or generated file and returns the URL that serves it. */
    public String saveFile(byte[] bytes, String extension) {
        String name = UUID.randomUUID() + extension;
        synchronized (files) {
            files.put(name, bytes);
        }
        return baseUrl + "uploads/" + name;
    }

    /** The bytes behind a URL that saveFile returned, or null. */
    public byte[] fileAt(String url) {
        synchronized (files) {
            return url != null && url.startsWith(baseUrl + "uploads/") ? files.get(url.substring((baseUrl + "uploads/").length())) : null;
        }
    }

    private byte[] file(String name) throws HttpError {
        synchronized (files) {
            if (!files.containsKey(name)) {
                throw new HttpError(404, "No such file");
            }
            return files.get(name);
        }
    }

    /** A 200 answer carrying data in the app's envelope. */
    public static MockResponse ok(Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", 200);
        body.addProperty("message", "Success");
        body.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return json(200, body);
    }

    /** A 200 answer whose data holds only a message. */
    public static MockResponse okMessage(String message) {
        JsonObject data = new JsonObject();
        data.addProperty("message", message);
        return ok(data);
    }

    static MockResponse error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", code);
        body.addProperty("message", message);
        return json(code, body);
    }

    static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json")
                .setBody(GSON.toJson(body));
    }
}
