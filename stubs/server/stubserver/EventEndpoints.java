/*
 * Part of the stub server (see StubServer): events (event/...) and the QR payment that ends one
 * (users/verifyQrcode). It keeps the events, each user's like or dislike of one, the requests a
 * like makes to the event's creator, and the matches an accepted request makes, each with its own
 * code and a real QR image (zxing) of that code.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;

public class EventEndpoints {
    static final int PAGE_SIZE = 10;
    /** The explore range when the app sends no distance, in miles (the app's own default). */
    static final int DEFAULT_DISTANCE_MILES = 40;

    public static class Event {
        public final String id = Store.newId();
        public final long createdAt = System.currentTimeMillis();
        public String createdBy, name, description, date, reward, reducedAmount, address, city, imageUrl;
        public long startTime, endTime;
        public int minAge, maxAge;
        public double longitude, latitude;
        public List<String> lookingFor = new ArrayList<>();
        public boolean dateMatched, paymentDone;
    }

    /** What a LIKE makes: a request to the event's creator, PENDING until answered. */
    public static class EventRequest {
        public final String id = Store.newId();
        public final long createdAt = System.currentTimeMillis();
        public String eventId, userId, status = "PENDING";
    }

    /** An accepted request: the guest shows the QR image of code, the creator scans it to pay. */
    public static class Match {
        public final String id = Store.newId();
        public final String code = UUID.randomUUID().toString();
        public String eventId, creatorId, guestId, qrImageUrl;
        public boolean paymentDone;
        public long updatedAt = System.currentTimeMillis();
    }

    public final List<Event> events = new ArrayList<>();
    public final List<EventRequest> requests = new ArrayList<>();
    public final List<Match> matches = new ArrayList<>();
    /** "userId eventId" -> LIKE or DISLIKE. */
    public final Map<String, String> reactions = new HashMap<>();
    private final StubServer server;

    EventEndpoints(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        EventEndpoints events = server.events;
        server.on("POST", "event/createEvent", events::createEvent);
        server.on("GET", "event/explore", events::explore);
        server.on("PUT", "event/likeDislike", events::likeDislike);
        server.on("GET", "event/myEvents", events::myEvents);
        server.on("GET", "event/getEventRequests", events::eventRequests);
        server.on("PUT", "event/acceptRejectRequest", events::acceptReject);
        server.on("GET", "event/getMatchedUser", events::matchedUser);
        server.on("PUT", "event/myMatched", events::myMatched);
        server.on("POST", "users/verifyQrcode", events::verifyQrCode);
    }


    synchronized MockResponse createEvent(Request request) throws Exception {
        Store.User user = server.user(request);
        byte[] image = request.file("image");
        if (image == null) {
            throw new StubServer.HttpError(400, "A cover image is required");
        }
        Event event = new Event();
        event.createdBy = user.id;
        event.name = request.required("name");
        event.description = request.param("description");
        event.date = request.required("date");
        event.startTime = Long.parseLong(request.required("startTime"));
        event.endTime = Long.parseLong(request.required("endTime"));
        event.minAge = Integer.parseInt(request.required("minAge"));
        event.maxAge = Integer.parseInt(request.required("maxAge"));
        event.reward = request.required("reward");
        if (!event.reward.matches("\\d+(\\.\\d+)?")) {
            throw new StubServer.HttpError(400, "The reward must be a number");
        }
        event.reducedAmount = request.param("reducedAmount");
        event.address = request.param("address");
        event.city = request.param("city");
        JsonArray location = JsonParser.parseString(request.required("location")).getAsJsonArray();
        event.longitude = location.get(0).getAsDouble();
        event.latitude = location.get(1).getAsDouble();
        for (JsonElement gender : JsonParser.parseString(request.required("lookingFor")).getAsJsonArray()) {
            event.lookingFor.add(gender.getAsString());
        }
        if (event.endTime <= event.startTime) {
            throw new StubServer.HttpError(400, "The event must end after it starts");
        }
        event.imageUrl = server.saveFile(image, ".jpg");
        events.add(event);
        return StubServer.ok(json(event, user));
    }

    /** Others' events still open to the viewer: not ended, matched or answered, the viewer fits. */
    synchronized MockResponse explore(Request request) throws Exception {
        Store.User user = server.user(request);
        int pageNo = Integer.parseInt(request.required("pageNo"));
        String distance = request.param("distance");
        double range = (distance == null ? DEFAULT_DISTANCE_MILES : Double.parseDouble(distance)) * 1609.344;
        List<Event> found = new ArrayList<>();
        for (Event event : events) {
            if (!event.createdBy.equals(user.id) && !event.dateMatched && event.endTime > System.currentTimeMillis()
                    && !reactions.containsKey(user.id + " " + event.id) && event.lookingFor.contains(user.gender)
                    && user.age() >= event.minAge && user.age() <= event.maxAge && meters(event, user) <= range) {
                found.add(event);
            }
        }
        Comparator<Event> order = Comparator.comparingLong(event -> event.startTime);
        String option = request.param("option");
        if ("HTL".equals(option) || "LTH".equals(option)) {
            order = Comparator.comparingDouble(event -> Double.parseDouble(event.reward));
            order = "HTL".equals(option) ? order.reversed() : order;
        }
        found.sort(order);
        JsonArray page = new JsonArray();
        for (Event event : page(found, pageNo)) {
            page.add(json(event, user));
        }
        return StubServer.ok(page);
    }

    synchronized MockResponse likeDislike(Request request) throws Exception {
        Store.User user = server.user(request);
        Event event = event(request.required("eventId"));
        String type = request.required("type");
        if (!type.equals("LIKE") && !type.equals("DISLIKE")) {
            throw new StubServer.HttpError(400, "type must be LIKE or DISLIKE");
        }
        if (event.createdBy.equals(user.id)) {
            throw new StubServer.HttpError(400, "This is your own event");
        }
        if (reactions.containsKey(user.id + " " + event.id)) {
            throw new StubServer.HttpError(400, "You have already answered this event");
        }
        reactions.put(user.id + " " + event.id, type);
        if (type.equals("LIKE")) {
            EventRequest eventRequest = new EventRequest();
            eventRequest.eventId = event.id;
            eventRequest.userId = user.id;
            requests.add(eventRequest);
        }
        return StubServer.okMessage(type.equals("LIKE") ? "Event liked" : "Event disliked");
    }

    /** The viewer's own events: ACTIVE until they end, PAST after. */
    synchronized MockResponse myEvents(Request request) throws Exception {
        Store.User user = server.user(request);
        String type = request.required("type");
        if (!type.equals("ACTIVE") && !type.equals("PAST")) {
            throw new StubServer.HttpError(400, "type must be ACTIVE or PAST");
        }
        List<Event> found = new ArrayList<>();
        for (Event event : events) {
            if (event.createdBy.equals(user.id) && (event.endTime > System.currentTimeMillis()) == type.equals("ACTIVE")) {
                found.add(event);
            }
        }
        found.sort(Comparator.comparingLong(event -> event.startTime));
        JsonArray page = new JsonArray();
        for (Event event : page(found, Integer.parseInt(request.required("pageNo")))) {
            page.add(json(event, user));
        }
        return StubServer.ok(page);
    }

    synchronized MockResponse eventRequests(Request request) throws Exception {
        Event event = ownEvent(request);
        return StubServer.ok(requestsOf(event, "PENDING", Integer.parseInt(request.required("pageNo"))));
    }

    synchronized MockResponse matchedUser(Request request) throws Exception {
        return StubServer.ok(requestsOf(ownEvent(request), "ACCEPTED", 0));
    }

    /** The creator answers a request; accepting matches the event and opens the guest's chat. */
    synchronized MockResponse acceptReject(Request request) throws Exception {
        Store.User user = server.user(request);
        String id = request.required("id");
        String status = request.required("status");
        EventRequest answered = null;
        for (EventRequest eventRequest : requests) {
            if (eventRequest.id.equals(id)) {
                answered = eventRequest;
            }
        }
        if (answered == null) {
            throw new StubServer.HttpError(404, "Request not found");
        }
        Event event = event(answered.eventId);
        if (!event.createdBy.equals(user.id)) {
            throw new StubServer.HttpError(400, "Only the event's creator can answer its requests");
        }
        if (!answered.status.equals("PENDING")) {
            throw new StubServer.HttpError(400, "This request has already been answered");
        }
        if (status.equals("REJECTED")) {
            answered.status = status;
            return StubServer.okMessage("Request rejected");
        }
        if (!status.equals("ACCEPTED")) {
            throw new StubServer.HttpError(400, "status must be ACCEPTED or REJECTED");
        }
        if (event.dateMatched) {
            throw new StubServer.HttpError(400, "This event already has a match");
        }
        for (EventRequest other : requests) {
            if (other.eventId.equals(event.id) && other.status.equals("PENDING")) {
                other.status = "REJECTED";
            }
        }
        answered.status = "ACCEPTED";
        event.dateMatched = true;
        Match match = new Match();
        match.eventId = event.id;
        match.creatorId = user.id;
        match.guestId = answered.userId;
        match.qrImageUrl = server.saveFile(qrPng(match.code), ".png");
        matches.add(match);
        server.store.openConversation(event.id, event.name, event.imageUrl, user.id, answered.userId);
        return StubServer.okMessage("Request accepted");
    }

    /** The events the viewer was matched to as a guest, with their QR images. */
    synchronized MockResponse myMatched(Request request) throws Exception {
        Store.User user = server.user(request);
        List<Match> found = new ArrayList<>();
        for (Match match : matches) {
            if (match.guestId.equals(user.id)) {
                found.add(0, match);
            }
        }
        JsonArray page = new JsonArray();
        for (Match match : page(found, Integer.parseInt(request.required("pageNo")))) {
            Event event = event(match.eventId);
            JsonObject eventJson = json(event, user);
            eventJson.add("createdBy", summary(server.store.userById(event.createdBy)));
            JsonObject json = new JsonObject();
            json.addProperty("_id", match.id);
            json.addProperty("qrCode", match.code);
            json.addProperty("qrImageUrl", match.qrImageUrl);
            json.addProperty("updatedAt", String.valueOf(match.updatedAt));
            json.addProperty("__v", 0);
            json.add("eventId", eventJson);
            page.add(json);
        }
        return StubServer.ok(page);
    }

    /** The creator scans the guest's code: the reward is paid from the creator's card. */
    synchronized MockResponse verifyQrCode(Request request) throws Exception {
        Store.User user = server.user(request);
        String code = request.required("code");
        Match match = null;
        for (Match candidate : matches) {
            if (candidate.code.equals(code) && candidate.creatorId.equals(user.id)) {
                match = candidate;
            }
        }
        if (match == null) {
            throw new StubServer.HttpError(400, "This QR code does not belong to a match of your events");
        }
        if (match.paymentDone) {
            throw new StubServer.HttpError(400, "This event has already been paid");
        }
        if (server.store.cardsOf(user).isEmpty()) {
            throw new StubServer.HttpError(400, "Add a payment card to pay the reward");
        }
        Event event = event(match.eventId);
        match.paymentDone = true;
        match.updatedAt = System.currentTimeMillis();
        event.paymentDone = true;
        Store.Payment payment = new Store.Payment();
        payment.eventId = event.id;
        payment.eventName = event.name;
        payment.eventImageUrl = event.imageUrl;
        payment.startTime = String.valueOf(event.startTime);
        payment.endTime = String.valueOf(event.endTime);
        payment.payerId = user.id;
        payment.payeeId = match.guestId;
        payment.paid = Double.parseDouble(event.reward);
        payment.received = event.reducedAmount == null ? payment.paid : Double.parseDouble(event.reducedAmount);
        synchronized (server.store) {
            server.store.payments.add(payment);
        }
        return StubServer.okMessage("Payment successfully completed");
    }

    private Event event(String id) throws StubServer.HttpError {
        for (Event event : events) {
            if (event.id.equals(id)) {
                return event;
            }
        }
        throw new StubServer.HttpError(404, "Event not found");
    }

    private Event ownEvent(Request request) throws StubServer.HttpError {
        Store.User user = server.user(request);
        Event event = event(request.required("eventId"));
        if (!event.createdBy.equals(user.id)) {
            throw new StubServer.HttpError(400, "Only the event's creator can see its requests");
        }
        return event;
    }

    /** The event's requests in one status, newest first, with each requester. */
    private JsonArray requestsOf(Event event, String status, int pageNo) {
        List<EventRequest> found = new ArrayList<>();
        for (EventRequest eventRequest : requests) {
            if (eventRequest.eventId.equals(event.id) && eventRequest.status.equals(status)) {
                found.add(0, eventRequest);
            }
        }
        JsonArray page = new JsonArray();
        for (EventRequest eventRequest : page(found, pageNo)) {
            JsonObject json = new JsonObject();
            json.addProperty("_id", eventRequest.id);
            json.add("userId", summary(server.store.userById(eventRequest.userId)));
            json.addProperty("status", eventRequest.status);
            json.addProperty("createdAt", String.valueOf(eventRequest.createdAt));
            json.addProperty("__v", 0);
            page.add(json);
        }
        return page;
    }

    /**
     * A user as the event pojos read them: the requester, the matched guest or the creator; one
     * without a profile picture has no profilePicURL.
     */
    private static JsonObject summary(Store.User user) {
        JsonObject json = new JsonObject();
        json.addProperty("_id", user.id);
        json.addProperty("name", user.name());
        json.addProperty("firstName", user.firstName);
        json.addProperty("lastName", user.lastName);
        if (user.profilePic != null) {
            json.add("profilePicURL", Store.User.image(user.profilePic));
        }
        return json;
    }

    static <T> List<T> page(List<T> list, int pageNo) {
        int from = Math.min(list.size(), pageNo * PAGE_SIZE);
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    /** An event as the app's event pojos read it, with its distance in meters from the viewer. */
    private JsonObject json(Event event, Store.User viewer) {
        int pending = 0;
        for (EventRequest eventRequest : requests) {
            if (eventRequest.eventId.equals(event.id) && eventRequest.status.equals("PENDING")) {
                pending++;
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("_id", event.id);
        json.addProperty("createdBy", event.createdBy);
        json.addProperty("name", event.name);
        json.addProperty("description", event.description);
        json.addProperty("date", event.date);
        json.addProperty("startTime", String.valueOf(event.startTime));
        json.addProperty("endTime", String.valueOf(event.endTime));
        json.addProperty("minAge", event.minAge);
        json.addProperty("maxAge", event.maxAge);
        json.addProperty("reward", event.reward);
        json.addProperty("reducedAmount", event.reducedAmount);
        json.addProperty("address", event.address);
        json.addProperty("city", event.city);
        json.addProperty("distance", meters(event, viewer));
        JsonArray location = new JsonArray();
        location.add(event.longitude);
        location.add(event.latitude);
        json.add("location", location);
        JsonArray lookingFor = new JsonArray();
        event.lookingFor.forEach(lookingFor::add);
        json.add("lookingFor", lookingFor);
        json.add("imageURL", Store.User.image(event.imageUrl));
        json.addProperty("createdAt", String.valueOf(event.createdAt));
        json.addProperty("isBlocked", false);
        json.addProperty("dateMatched", event.dateMatched);
        json.addProperty("paymentDone", event.paymentDone);
        json.addProperty("requestCount", String.valueOf(pending));
        json.addProperty("__v", 0);
        return json;
    }

    /** Great-circle distance between the event and the user's location, in meters. */
    static double meters(Event event, Store.User user) {
        double dLat = Math.toRadians(user.latitude - event.latitude);
        double dLng = Math.toRadians(user.longitude - event.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(event.latitude))
                * Math.cos(Math.toRadians(user.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A PNG of the QR code of text, black modules on white. */
    static byte[] qrPng(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
