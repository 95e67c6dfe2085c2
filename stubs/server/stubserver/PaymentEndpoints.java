/*
 * Part of the stub server (see StubServer): payment cards, bank details, payments and verification
 * (users/...). Cards are the app's own data on its own server; nothing is charged.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PaymentEndpoints {
    /** A user's bank account and identity check, as users/verificationStatus describes them. */
    public static class Verification {
        public String accountNo, routingNo, ssn, licenseUrl;
        public String status = "NOT_SUBMITTED";
    }

    private final Map<String, Verification> verifications = new HashMap<>();

    /** The bank and verification record of a user (an empty one until the user sends one). */
    public synchronized Verification of(Store.User user) {
        return verifications.computeIfAbsent(user.id, id -> new Verification());
    }

    static void register(StubServer server) {
        Store store = server.store;
        PaymentEndpoints payments = server.payments;

        server.on("POST", "users/getCards", request -> {
            Store.User user = server.user(request);
            JsonArray cards = new JsonArray();
            for (Store.Card card : store.cardsOf(user).values()) {
                JsonObject json = new JsonObject();
                json.addProperty("_id", card.id);
                json.addProperty("cardNumber", card.cardNumber);
                json.addProperty("cardType", card.cardType);
                json.addProperty("name", card.name);
                json.addProperty("isDefault", card.isDefault);
                cards.add(json);
            }
            return StubServer.ok(cards);
        });

        // Keeps the card with its number masked to the last four digits; the first card of a user,
        // or one sent with isDefault=true, becomes the default.
        server.on("POST", "users/addCard", request -> {
            Store.User user = server.user(request);
            String number = request.required("cardNumber").replace(" ", "");
            if (!number.matches("\\d{12,19}")) {
                throw new StubServer.HttpError(400, "Invalid card number");
            }
            Store.Card card = new Store.Card();
            card.userId = user.id;
            card.cardType = request.required("cardType");
            card.name = request.required("name");
            card.cardNumber = "XXXX XXXX XXXX " + number.substring(number.length() - 4);
            synchronized (store) {
                boolean first = store.cardsOf(user).isEmpty();
                if (first || "true".equalsIgnoreCase(request.param("isDefault"))) {
                    for (Store.Card other : store.cardsOf(user).values()) {
                        other.isDefault = false;
                    }
                    card.isDefault = true;
                }
                store.cards.add(card);
            }
            return StubServer.okMessage("Card added");
        });

        server.on("POST", "users/changeDefaultCard", request -> {
            Store.User user = server.user(request);
            String cardId = request.required("cardId");
            synchronized (store) {
                Map<String, Store.Card> cards = store.cardsOf(user);
                if (!cards.containsKey(cardId)) {
                    throw new StubServer.HttpError(404, "No such card");
                }
                for (Store.Card card : cards.values()) {
                    card.isDefault = card.id.equals(cardId);
                }
            }
            return StubServer.okMessage("Default card changed");
        });

        // A deleted default card hands the default on to another card of the user, if any.
        server.on("POST", "users/deleteCard", request -> {
            Store.User user = server.user(request);
            String cardId = request.required("cardId");
            synchronized (store) {
                Store.Card card = store.cardsOf(user).get(cardId);
                if (card == null) {
                    throw new StubServer.HttpError(404, "No such card");
                }
                store.cards.remove(card);
                Iterator<Store.Card> rest = store.cardsOf(user).values().iterator();
                if (card.isDefault && rest.hasNext()) {
                    rest.next().isDefault = true;
                }
            }
            return StubServer.okMessage("Card deleted");
        });

        server.on("POST", "users/bankDetails", request -> {
            Store.User user = server.user(request);
            String accountNo = request.required("accountNo");
            String routingNo = request.required("routingNo");
            synchronized (payments) {
                Verification verification = payments.of(user);
                verification.accountNo = accountNo;
                verification.routingNo = routingNo;
            }
            return StubServer.okMessage("Bank details updated");
        });

        // isPaid=true: what I paid as an event's creator; false: what I received as its guest.
        server.on("GET", "users/paymentsHistory", request -> {
            Store.User user = bearerUser(server, request);
            boolean paid = "true".equals(request.param("isPaid"));
            JsonArray results = new JsonArray();
            double total = 0;
            synchronized (store) {
                for (Store.Payment payment : store.payments) {
                    if (user.id.equals(paid ? payment.payerId : payment.payeeId)) {
                        total += paid ? payment.paid : payment.received;
                        results.add(row(payment));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", amount(total));
            data.add("results", results);
            return StubServer.ok(data);
        });

        server.on("GET", "users/verificationStatus", request -> {
            Store.User user = bearerUser(server, request);
            JsonObject data = new JsonObject();
            synchronized (payments) {
                Verification verification = payments.of(user);
                data.addProperty("verificationStatus", verification.status);
                data.addProperty("accountNo", verification.accountNo);
                data.addProperty("routingNo", verification.routingNo);
                data.addProperty("ssn", verification.ssn);
                if (verification.licenseUrl != null) {
                    data.add("license", Store.User.image(verification.licenseUrl));
                }
            }
            return StubServer.ok(data);
        });

        // The request waits for a review (PENDING); it also sets the bank details.
        server.on("POST", "users/userVerification", request -> {
            Store.User user = bearerUser(server, request);
            String accountNo = request.required("accountNo");
            String routingNo = request.required("routingNo");
            String ssn = request.required("ssn");
            String license = server.saveFile(request.requiredFile("image"), ".jpg");
            synchronized (payments) {
                Verification verification = payments.of(user);
                verification.accountNo = accountNo;
                verification.routingNo = routingNo;
                verification.ssn = ssn;
                verification.licenseUrl = license;
                verification.status = "PENDING";
            }
            return StubServer.okMessage("Verification request received");
        });

        server.on("POST", "users/uploadDrivingLicense", request -> {
            Store.User user = server.user(request);
            String license = server.saveFile(request.requiredFile("image"), ".jpg");
            synchronized (payments) {
                Verification verification = payments.of(user);
                verification.licenseUrl = license;
                verification.status = "PENDING";
            }
            return StubServer.okMessage("Driving licence uploaded");
        });
    }

    /** The user of a call whose authorization header must read "bearer <token>". */
    private static Store.User bearerUser(StubServer server, Request request) throws StubServer.HttpError {
        String authorization = request.header("authorization");
        if (authorization == null || !authorization.toLowerCase().startsWith("bearer ")) {
            throw new StubServer.HttpError(401, "Unauthorized");
        }
        return server.user(request);
    }

    /** A payment as a history row (PojoMade) shows it. */
    private static JsonObject row(Store.Payment payment) {
        JsonObject event = new JsonObject();
        event.addProperty("_id", payment.eventId);
        event.addProperty("name", payment.eventName);
        event.add("imageURL", Store.User.image(payment.eventImageUrl));
        event.addProperty("startTime", payment.startTime);
        event.addProperty("endTime", payment.endTime);
        JsonObject row = new JsonObject();
        row.addProperty("_id", payment.id);
        row.add("eventId", event);
        row.addProperty("paid", amount(payment.paid));
        row.addProperty("received", amount(payment.received));
        row.addProperty("amountPaid", true);
        row.addProperty("status", "SUCCESS");
        row.addProperty("createdDate", String.valueOf(payment.createdAt));
        return row;
    }

    /** An amount as a JSON number, without a ".0" when it is whole. */
    private static Number amount(double value) {
        return value == Math.rint(value) ? (Number) (long) value : value;
    }
}
