/*
 * Part of the stub server (see StubServer): the data it keeps in memory, and the JSON shapes of it
 * that the app's pojos read.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    public static class User {
        public final String id = newId();
        public String email, password, facebookId, deviceToken;
        public String firstName = "", lastName = "", gender = "", aboutMe = "", sexualOrientation = "";
        public String interestedIn = "";
        public Integer year, month, day;
        public String profilePic;
        public final String[] userImages = new String[5];
        public String line1, city, state, postalCode;
        public double longitude, latitude;
        public boolean profileUpdated;
        public String userType = "GET_HIRED";
        public boolean messagePush = true, newMatchPush = true, discovery = true;
        public int billingAmount;

        public String name() {
            return (firstName + " " + lastName).trim();
        }

        /** Whole years since the birth date, 0 when none is known. */
        public int age() {
            if (year == null) {
                return 0;
            }
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - year;
            if (now.get(Calendar.MONTH) < month || (now.get(Calendar.MONTH) == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            return age;
        }

        /** {thumbnail, original} of a stored image; both empty when there is none. */
        static JsonObject image(String url) {
            JsonObject image = new JsonObject();
            image.addProperty("thumbnail", url == null ? "" : url);
            image.addProperty("original", url == null ? "" : url);
            return image;
        }

        /** SignInData, as users/login, users/signUp and users/signUpSecondStep answer it. */
        public JsonObject signInData(String token) {
            JsonObject data = new JsonObject();
            data.addProperty("userId", id);
            data.addProperty("accessToken", token);
            data.addProperty("facebookId", facebookId);
            data.addProperty("firstName", firstName);
            data.addProperty("lastName", lastName);
            data.addProperty("gender", gender);
            data.addProperty("aboutMe", aboutMe);
            data.addProperty("billingAmount", billingAmount);
            data.addProperty("profileUpdated", profileUpdated ? "TRUE" : "FALSE");
            data.add("profilePicURL", image(profilePic));
            if (year != null) {
                JsonObject dob = new JsonObject();
                dob.addProperty("year", year);
                dob.addProperty("month", month);
                dob.addProperty("day", day);
                data.add("dob", dob);
            }
            data.add("setting", setting());
            data.add("cards", new JsonArray());
            return data;
        }

        /** The user's settings, as the sign-in data and the settings page read them. */
        JsonObject setting() {
            JsonObject setting = new JsonObject();
            setting.addProperty("userType", userType);
            setting.addProperty("discovery", discovery);
            setting.addProperty("interestedIn", interestedIn);
            setting.addProperty("messagePush", messagePush);
            setting.addProperty("newMatchPush", newMatchPush);
            return setting;
        }

        /** OtherUserProfileDataMain, as users/profileOtherUser answers it. */
        public JsonObject profile() {
            JsonObject data = new JsonObject();
            data.addProperty("_id", id);
            data.addProperty("name", name());
            data.addProperty("firstName", firstName);
            data.addProperty("lastName", lastName);
            data.addProperty("gender", gender);
            data.addProperty("aboutMe", aboutMe);
            data.addProperty("sexualOrientation", sexualOrientation);
            data.addProperty("interestedIn", interestedIn);
            data.addProperty("age", age());
            data.addProperty("billingAmount", billingAmount);
            JsonArray location = new JsonArray();
            location.add(longitude);
            location.add(latitude);
            data.add("currentLocation", location);
            data.add("profilePicURL", image(profilePic));
            for (int i = 0; i < userImages.length; i++) {
                data.add("userImages" + (i + 1), image(userImages[i]));
            }
            return data;
        }

        /** The address as one line of text ("city, state"), "" when none is known. */
        public String place() {
            StringBuilder place = new StringBuilder(city == null ? "" : city);
            if (state != null && !state.isEmpty()) {
                place.append(place.length() > 0 ? ", " : "").append(state);
            }
            return place.toString();
        }
    }

    /** A payment card of a user; the payments endpoints keep them, other areas read them. */
    public static class Card {
        public final String id = newId();
        public String userId, cardNumber, cardType, name;
        public boolean isDefault;
    }

    /**
     * A payment that users/verifyQrcode recorded (the event's creator paid its matched guest);
     * users/paymentsHistory answers from these. It keeps what the history shows of the event.
     */
    public static class Payment {
        public final String id = newId();
        public String eventId, eventName, eventImageUrl, startTime, endTime;
        public String payerId, payeeId;
        public double paid, received;
        public final long createdAt = System.currentTimeMillis();
    }

    /**
     * A conversation between two users about an event (key: the event's id) or a date match (key:
     * the match's id), opened when the match is made; name and imageUrl are what the list shows
     * (none for a date match, whose list row shows the other user).
     */
    public static class Conversation {
        public String key, name, imageUrl, userA, userB;
        public boolean blocked, unmatched;
        public String blockedBy;
        public final List<JsonObject> messages = new ArrayList<>();
    }

    public final List<Card> cards = new ArrayList<>();
    public final List<Payment> payments = new ArrayList<>();
    public final List<Conversation> conversations = new ArrayList<>();

    /** The user's cards by id, in the order they were added. */
    synchronized Map<String, Card> cardsOf(User user) {
        Map<String, Card> cards = new LinkedHashMap<>();
        for (Card card : this.cards) {
            if (card.userId.equals(user.id)) {
                cards.put(card.id, card);
            }
        }
        return cards;
    }

    /** The conversation of two users under a key, or null. */
    synchronized Conversation conversation(String key, String userA, String userB) {
        for (Conversation conversation : conversations) {
            if (conversation.key.equals(key) && (conversation.userA.equals(userA) && conversation.userB.equals(userB)
                    || conversation.userA.equals(userB) && conversation.userB.equals(userA))) {
                return conversation;
            }
        }
        return null;
    }

    /** The conversation of two users under a key, opened if there is none yet. */
    public synchronized Conversation openConversation(String key, String name, String imageUrl, String userA, String userB) {
        Conversation conversation = conversation(key, userA, userB);
        if (conversation != null) {
            return conversation;
        }
        conversation = new Conversation();
        conversation.key = key;
        conversation.name = name;
        conversation.imageUrl = imageUrl;
        conversation.userA = userA;
        conversation.userB = userB;
        conversations.add(conversation);
        return conversation;
    }

    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();

    public synchronized User add(User user) {
        users.add(user);
        return user;
    }

    public synchronized User userById(String id) {
        for (User user : users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByEmail(String email) {
        for (User user : users) {
            if (email.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByFacebookId(String facebookId) {
        for (User user : users) {
            if (facebookId.equals(user.facebookId)) {
                return user;
            }
        }
        return null;
    }

    /** A new session token for the user. */
    public synchronized String signIn(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    public synchronized void signOut(String token) {
        tokens.remove(token);
    }

    public synchronized User userByToken(String token) {
        return tokens.get(token);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    /** A new record id, as the server's ids look. */
    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
