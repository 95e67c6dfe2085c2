/*
 * Part of the stub server (see StubServer): payment cards, bank details, payments and verification
 * (users/...). Cards are the app's own data on its own server; nothing is charged.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class PaymentEndpoints {

    static void register(StubServer server) {
        Store store = server.store;

        server.on("POST", "users/getCards", request -> {
            Store.User user = server.user(request);
            JsonArray cards = new JsonArray();
            synchronized (store) {
                for (Store.Card card : store.cards) {
                    if (card.userId.equals(user.id)) {
                        JsonObject json = new JsonObject();
                        json.addProperty("_id", card.id);
                        json.addProperty("cardNumber", card.cardNumber);
                        json.addProperty("cardType", card.cardType);
                        json.addProperty("name", card.name);
                        json.addProperty("isDefault", card.isDefault);
                        cards.add(json);
                    }
                }
            }
            return StubServer.ok(cards);
        });
    }
}
