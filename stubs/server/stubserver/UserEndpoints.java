/*
 * Part of the stub server (see StubServer): accounts, sign-in and profiles (users/...).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class UserEndpoints {

    static void register(StubServer server) {
        Store store = server.store;

        server.on("POST", "users/signUp", request -> {
            String email = request.required("email");
            String password = request.required("password");
            if (store.userByEmail(email) != null) {
                throw new StubServer.HttpError(400, "This email is already registered");
            }
            Store.User user = new Store.User();
            user.email = email;
            user.password = password;
            updateDevice(user, request);
            store.add(user);
            return StubServer.ok(user.signInData(store.signIn(user)));
        });

        server.on("POST", "users/login", request -> {
            Store.User user = store.userByEmail(request.required("email"));
            if (user == null || !request.required("password").equals(user.password)) {
                throw new StubServer.HttpError(400, "Invalid email or password");
            }
            updateDevice(user, request);
            return StubServer.ok(user.signInData(store.signIn(user)));
        });

        // A Facebook id met for the first time makes a new account whose profile is still to fill.
        server.on("POST", "users/loginFacebook", request -> {
            String facebookId = request.required("facebookId");
            Store.User user = store.userByFacebookId(facebookId);
            if (user == null) {
                user = new Store.User();
                user.facebookId = facebookId;
                store.add(user);
            }
            updateDevice(user, request);
            return StubServer.ok(user.signInData(store.signIn(user)));
        });

        server.on("GET", "users/forgetPassword", request -> {
            String email = request.required("email");
            if (store.userByEmail(email) == null) {
                throw new StubServer.HttpError(404, "No account is registered with " + email);
            }
            return StubServer.okMessage("A link to reset your password has been sent to " + email);
        });

        server.on("POST", "users/signUpSecondStep", request -> {
            Store.User user = server.user(request);
            byte[] image = request.file("image");
            if (image != null) {
                user.profilePic = server.saveFile(image, ".jpg");
            }
            user.firstName = request.required("firstName");
            user.lastName = request.required("lastName");
            user.gender = request.required("gender");
            user.aboutMe = request.param("about");
            user.day = Integer.valueOf(request.required("day"));
            user.month = Integer.valueOf(request.required("month"));
            user.year = Integer.valueOf(request.required("year"));
            user.line1 = request.param("line1");
            user.city = request.param("city");
            user.state = request.param("state");
            user.postalCode = request.param("postal_code");
            setLocation(user, request.param("location"));
            if (request.param("userType") != null) {
                user.userType = request.param("userType");
            }
            user.profileUpdated = true;
            return StubServer.ok(user.signInData(StubServer.token(request)));
        });

        server.on("GET", "users/profileOtherUser", request -> {
            server.user(request);
            Store.User other = store.userById(request.required("userId"));
            if (other == null) {
                throw new StubServer.HttpError(404, "User not found");
            }
            JsonObject data = new JsonObject();
            data.add("data", other.profile());
            data.addProperty("location", other.place());
            return StubServer.ok(data);
        });
    }

    /** Keeps the device token and the "lat"/"long" fields that sign-up and sign-in send. */
    private static void updateDevice(Store.User user, Request request) {
        user.deviceToken = request.param("deviceToken");
        if (request.param("lat") != null && request.param("long") != null) {
            user.latitude = Double.parseDouble(request.param("lat"));
            user.longitude = Double.parseDouble(request.param("long"));
        }
    }

    /** Reads a location sent as the JSON array ["longitude", "latitude"]. */
    static void setLocation(Store.User user, String location) {
        if (location != null) {
            JsonArray pair = JsonParser.parseString(location).getAsJsonArray();
            user.longitude = pair.get(0).getAsDouble();
            user.latitude = pair.get(1).getAsDouble();
        }
    }
}
