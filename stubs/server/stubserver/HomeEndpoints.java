/*
 * Part of the stub server (see StubServer): the home screens' answers - profile edits
 * (users/editProfile, users/updateProfile), push settings, log out - and the picture sources of
 * the edit screen: Facebook albums and their photos (graph/<userId>/albums, graph/<albumId>/photos)
 * and Instagram's sign-in and recent media (instagram/...), from the data registered here.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

public class HomeEndpoints {
    /** A Facebook album of an account: its name and the URLs of its photos. */
    public static class Album {
        public final String id = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
        public FacebookEndpoints.Account owner;
        public String name;
        public final List<String> photos = new ArrayList<>();
    }

    /** An Instagram account: its token and the URLs of its pictures, newest first. */
    public static class InstagramAccount {
        public final String token = UUID.randomUUID().toString();
        public final List<String> media = new ArrayList<>();
    }

    /** The picture slots of a profile, as users/profileOtherUser names them. */
    static final String[] IMAGE_SLOTS = {"profilePic", "userImages1", "userImages2", "userImages3", "userImages4", "userImages5"};
    private static final int PAGE = 25;

    private final List<Album> albums = new ArrayList<>();
    private final List<InstagramAccount> instagram = new ArrayList<>();

    public synchronized Album addAlbum(FacebookEndpoints.Account owner, String name, String... photoUrls) {
        Album album = new Album();
        album.owner = owner;
        album.name = name;
        Collections.addAll(album.photos, photoUrls);
        albums.add(album);
        return album;
    }

    /** Registers an account; Instagram's sign-in signs in the latest one. */
    public synchronized InstagramAccount addInstagramAccount(String... imageUrls) {
        InstagramAccount account = new InstagramAccount();
        Collections.addAll(account.media, imageUrls);
        instagram.add(account);
        return account;
    }

    static void register(StubServer server) {
        HomeEndpoints home = server.home;

        // Both change the fields that were sent: texts, and each picture slot as a new upload, a
        // kept URL, or "" to empty it. A profile keeps a profile picture.
        StubServer.Route edit = request -> {
            Store.User user = server.user(request);
            String[] images = user.userImages.clone();
            String profilePic = user.profilePic;
            for (int i = 0; i < IMAGE_SLOTS.length; i++) {
                byte[] file = request.file(IMAGE_SLOTS[i]);
                String url = file != null ? server.saveFile(file, ".jpg") : request.param(IMAGE_SLOTS[i]);
                if (url != null) {
                    if (i == 0) {
                        profilePic = url.isEmpty() ? null : url;
                    } else {
                        images[i - 1] = url.isEmpty() ? null : url;
                    }
                }
            }
            if (profilePic == null) {
                throw new StubServer.HttpError(400, "A profile picture is required");
            }
            user.profilePic = profilePic;
            System.arraycopy(images, 0, user.userImages, 0, images.length);
            user.aboutMe = request.param("about") != null ? request.param("about") : user.aboutMe;
            user.firstName = request.param("firstName") != null ? request.param("firstName") : user.firstName;
            user.lastName = request.param("lastName") != null ? request.param("lastName") : user.lastName;
            user.gender = request.param("gender") != null ? request.param("gender") : user.gender;
            JsonObject data = new JsonObject();
            data.add("profilePicURL", Store.User.image(user.profilePic));
            data.add("profileData", user.setting());
            data.addProperty("name", user.name());
            data.addProperty("dob", user.year == null ? "" : String.format("%02d/%02d/%d", user.month + 1, user.day, user.year));
            data.addProperty("gender", user.gender);
            return StubServer.ok(data);
        };
        server.on("POST", "users/editProfile", edit);
        server.on("POST", "users/updateProfile", edit);

        server.on("POST", "users/changeMessagePush", request -> {
            Store.User user = server.user(request);
            user.messagePush = pushStatus(request);
            return StubServer.okMessage("Message notifications turned " + (user.messagePush ? "on" : "off"));
        });

        server.on("POST", "users/changeNewMatchPush", request -> {
            Store.User user = server.user(request);
            user.newMatchPush = pushStatus(request);
            return StubServer.okMessage("New match notifications turned " + (user.newMatchPush ? "on" : "off"));
        });

        server.on("PUT", "users/logout", request -> {
            server.user(request);
            server.store.signOut(StubServer.token(request));
            return StubServer.okMessage("Logged out");
        });

        // graph/<userId>/albums and graph/<albumId>/photos, paged by the "after" cursor.
        server.on("GET", "graph/", request -> {
            String[] path = request.path.split("/");
            if (path.length != 3 || !path[2].equals("albums") && !path[2].equals("photos")) {
                throw new StubServer.HttpError(404, "Unknown path components: " + request.path);
            }
            JsonArray items = new JsonArray();
            synchronized (home) {
                for (Album album : home.albums) {
                    boolean asked = album.owner.id.equals(path[1]) && path[2].equals("albums")
                            || album.id.equals(path[1]) && path[2].equals("photos");
                    if (asked && !album.owner.token.equals(request.param("access_token"))) {
                        throw new StubServer.HttpError(400, "Invalid OAuth access token");
                    }
                    if (asked && path[2].equals("albums")) {
                        JsonObject data = new JsonObject();
                        data.addProperty("url", album.photos.isEmpty() ? "" : album.photos.get(0));
                        JsonObject picture = new JsonObject();
                        picture.add("data", data);
                        JsonObject item = new JsonObject();
                        item.addProperty("id", album.id);
                        item.addProperty("name", album.name);
                        item.add("picture", picture);
                        items.add(item);
                    } else if (asked) {
                        for (String url : album.photos) {
                            JsonObject image = new JsonObject();
                            image.addProperty("source", url);
                            JsonArray images = new JsonArray();
                            images.add(image);
                            JsonObject item = new JsonObject();
                            // Photo ids here are the album id plus the photo's position in the
                            // whole result list, and each photo has one image with only a source
                            // URL, where real Graph gives its own photo ids and several sized
                            // images with height and width.
                            item.addProperty("id", album.id + "_" + items.size());
                            item.add("images", images);
                            items.add(item);
                        }
                    }
                }
            }
            // The after cursor is a plain item offset here, e.g. after=25 starts at the 26th item,
            // while real Graph cursors are opaque strings; no paging.next link is sent, which real
            // Graph adds when more items follow.
            int from = request.param("after") == null ? 0 : Integer.parseInt(request.param("after"));
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(items.size(), from + PAGE); i++) {
                page.add(items.get(i));
            }
            JsonObject cursors = new JsonObject();
            cursors.addProperty("before", String.valueOf(from));
            cursors.addProperty("after", String.valueOf(from + page.size()));
            JsonObject paging = new JsonObject();
            paging.add("cursors", cursors);
            JsonObject body = new JsonObject();
            body.add("data", page);
            body.add("paging", paging);
            return StubServer.json(200, body);
        });

        // Real Instagram sign-in redirects the browser with a code or token rather than answering
        // with JSON; here the token of the latest registered account comes back directly.
        server.on("GET", "instagram/oauth/authorize", request -> {
            synchronized (home) {
                if (home.instagram.isEmpty()) {
                    return instagramError("OAuthException", "No Instagram account to sign in with");
                }
                JsonObject body = new JsonObject();
                body.addProperty("access_token", home.instagram.get(home.instagram.size() - 1).token);
                return StubServer.json(200, body);
            }
        });

        // Pages of 20, each after the media id given as max_id.
        server.on("GET", "instagram/v1/users/self/media/recent", request -> {
            InstagramAccount account = null;
            synchronized (home) {
                for (InstagramAccount candidate : home.instagram) {
                    account = candidate.token.equals(request.param("access_token")) ? candidate : account;
                }
            }
            if (account == null) {
                return instagramError("OAuthAccessTokenException", "The access_token provided is invalid.");
            }
            // Media ids here are list positions, and max_id is the position of the last item
            // already shown: with 45 media, max_id=19 gives items 20 to 39 and next_max_id 39,
            // where real Instagram media ids are long id strings.
            int from = request.param("max_id") == null ? 0 : Integer.parseInt(request.param("max_id")) + 1;
            int to = Math.min(account.media.size(), from + 20);
            JsonArray data = new JsonArray();
            for (int i = from; i < to; i++) {
                JsonObject image = new JsonObject();
                image.addProperty("url", account.media.get(i));
                JsonObject images = new JsonObject();
                images.add("standard_resolution", image);
                // The same URL serves all three resolutions here, where real Instagram gives a
                // different URL and size for each.
                images.add("low_resolution", image);
                images.add("thumbnail", image);
                JsonObject item = new JsonObject();
                item.addProperty("id", String.valueOf(i));
                item.add("images", images);
                data.add(item);
            }
            JsonObject pagination = new JsonObject();
            if (to < account.media.size()) {
                pagination.addProperty("next_max_id", String.valueOf(to - 1));
                pagination.addProperty("next_url", request.path + "?access_token=" + account.token + "&max_id=" + (to - 1));
            }
            JsonObject meta = new JsonObject();
            meta.addProperty("code", 200);
            JsonObject body = new JsonObject();
            body.add("meta", meta);
            body.add("data", data);
            body.add("pagination", pagination);
            return StubServer.json(200, body);
        });
    }

    /** pushStatus: "TRUE" or "FALSE". */
    private static boolean pushStatus(Request request) throws StubServer.HttpError {
        String status = request.required("pushStatus");
        if (!status.equals("TRUE") && !status.equals("FALSE")) {
            throw new StubServer.HttpError(400, "pushStatus must be TRUE or FALSE");
        }
        return status.equals("TRUE");
    }

    /** Instagram's error shape: {"meta": {"code", "error_type", "error_message"}}. */
    private static MockResponse instagramError(String type, String message) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", 400);
        meta.addProperty("error_type", type);
        meta.addProperty("error_message", message);
        JsonObject body = new JsonObject();
        body.add("meta", meta);
        return StubServer.json(400, body);
    }
}
