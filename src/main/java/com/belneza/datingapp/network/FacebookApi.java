/*
 * Wraps Facebook Graph requests for the signed-in user's profile, album list and album photos,
 * turns each JSON reply into app models, and reports through the listener interfaces declared
 * below. Every request uses AccessToken.getCurrentAccessToken(), so a current Facebook token must
 * exist before any call. Each request runs asynchronously and answers through its callback. The
 * album and photo calls page with an after cursor: the caller passes null for the first page, then
 * passes back the cursor returned with each batch until the end-of-list callback fires.
 */
package com.belneza.datingapp.network;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belneza.datingapp.models.pojo.facebook.AlbumData;
import com.belneza.datingapp.models.pojo.facebook.AlbumPhotoData;
import com.belneza.datingapp.models.pojo.facebook.FacebookAlbum;
import com.belneza.datingapp.models.pojo.facebook.FacebookAlbumItem;
import com.belneza.datingapp.models.pojo.facebook.FacebookAlbumPhotos;
import com.belneza.datingapp.models.pojo.facebook.SelfProfile;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookApi {

    /**
     * Shared parser that maps raw Graph JSON onto the album and photo models.
     */
    private final Gson gson = new Gson();

    private static final String FIELDS = "fields";
    private static final String ID = "id";
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String NAME = "name";
    private static final String GENDER = "gender";
    private static final String BIRTHDAY = "birthday";
    private static final String EMAIL = "email";
    /**
     * Graph field expansion that requests the profile picture at 500 by 500; the reply nests its
     * URL under picture.data.url, which getProfileImage reads.
     */
    private static final String PICTURE_SMALL = "picture.height(500).width(500)";
    private static final String IMAGES = "images";
    private static final String AFTER = "after";

    public void getSelfProfile(final SelfProfileListener listener) {

        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A null object means the request returned no user, so the message is read from
                // the response's error instead.
                if (object == null) {

                    // If no object returned, error
                    listener.onSelfProfileError(response.getError().getErrorMessage());

                } else {
                    SelfProfile selfProfile = new SelfProfile();

                    // Each read falls back to an empty string when the field is missing; for
                    // example a user whose birthday is not returned still yields a profile, with
                    // birthday set to "".
                    selfProfile.setFacebookId(getStringFromResponse(object, ID));
                    selfProfile.setFirstName(getStringFromResponse(object, FIRST_NAME));
                    selfProfile.setLastName(getStringFromResponse(object, LAST_NAME));
                    selfProfile.setFullName(getStringFromResponse(object, NAME));
                    selfProfile.setGender(getStringFromResponse(object, GENDER));
                    selfProfile.setProfileImage(getProfileImage(object));
                    selfProfile.setBirthday(getStringFromResponse(object, BIRTHDAY));
                    selfProfile.setEmail(getStringFromResponse(object, EMAIL));

                    listener.onSelfProfileReceived(selfProfile);

                }
            }
        });

        // Adding params to request
        Bundle params = new Bundle();
        // Graph returns only the fields requested, so any new profile field also needs an entry in
        // this list.
        params.putString(FIELDS, ID + "," + EMAIL + "," + FIRST_NAME + "," + LAST_NAME + "," + NAME + "," + BIRTHDAY + "," + GENDER + "," + PICTURE_SMALL);
        request.setParameters(params);
        request.executeAsync();

    }

    /**
     * Returns "" instead of throwing when the key is absent, after printing the stack trace.
     */
    private String getStringFromResponse(JSONObject response, String param) {
        try {
            return response.getString(param);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Walks picture, then data, then url; if any level is missing the result is "".
     */
    private String getProfileImage(JSONObject response){
        try {
            return response.getJSONObject("picture").getJSONObject("data").getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Fetches one page of albums, each with its id, name and cover picture.
     */
    public void getAlbums(@Nullable String after, final AlbumsListener listener) {
        String facebookId = AccessToken.getCurrentAccessToken().getUserId();
        String graphPath = "/" + facebookId + "/albums";

        Bundle params = new Bundle();
        params.putString(FIELDS, ID + "," + NAME + "," + PICTURE_SMALL);
        // Null on the first page; later calls pass the cursor returned with the previous batch.
        params.putString(AFTER, after);

        new GraphRequest(AccessToken.getCurrentAccessToken(),
                graphPath,
                params,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {

                       if (response.getError() == null) {

                           FacebookAlbum facebookAlbum = gson.fromJson(response.getRawResponse(), FacebookAlbum.class);
                           // An empty data array marks the end of paging and is reported through
                           // onLastAlbumReceived rather than as an empty list.
                           if (facebookAlbum.getData().isEmpty()) {
                               listener.onLastAlbumReceived();
                           } else {
                               List<FacebookAlbumItem> facebookAlbumItems = new ArrayList<>();
                               for (AlbumData albumData : facebookAlbum.getData()) {
                                   FacebookAlbumItem item = new FacebookAlbumItem();
                                   item.setId(albumData.getId());
                                   item.setName(albumData.getName());
                                   // The cover URL uses the same picture.data.url nesting that
                                   // PICTURE_SMALL requests.
                                   item.setImageUrl(albumData.getPicture().getPictureData().getUrl());
                                   facebookAlbumItems.add(item);
                               }
                               // Hands back the after cursor so that the caller can request the
                               // next page by passing it in again.
                               listener.onFacebookAlbumsReceived(facebookAlbumItems,facebookAlbum.getPaging().getCursors().getAfter());
                           }

                       } else {
                           listener.onFacebookAlbumsError(response.getError().getErrorMessage());
                       }
                    }
                }
        ).executeAsync();

    }

    /**
     * Fetches one page of an album's photos and returns one image URL per photo.
     */
    public void getAlbumsPhotos(@NonNull String albumId, @Nullable String after, final AlbumPhotosListener listener) {

        Bundle params = new Bundle();
        // Only the images field is requested; each photo carries a list of image sizes.
        params.putString(FIELDS, IMAGES);
        params.putString(AFTER,after);

        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + albumId + "/photos",
                params,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {

                        if (response.getError() == null) {

                            FacebookAlbumPhotos photos = gson.fromJson(response.getRawResponse(), FacebookAlbumPhotos.class);
                            if (photos.getData().isEmpty()) {
                               listener.onLastAlbumPhotoReceived();
                            } else {

                                List<String> images = new ArrayList<>();

                                for (AlbumPhotoData albumPhotoData : photos.getData()) {
                                    // Uses the first entry of each photo's images list as that
                                    // photo's URL.
                                    images.add(albumPhotoData.getImages().get(0).getSource());
                                }

                                listener.onFacebookAlbumPhotosReceived(images, photos.getPaging().getCursors().getAfter());

                            }

                        } else {
                            listener.onFacebookAlbumPhotosError(response.getError().getErrorMessage());
                        }
                    }
                }
        ).executeAsync();

    }

    /**
     * Each getSelfProfile request ends in exactly one of these two calls.
     */
    public interface SelfProfileListener {
        void onSelfProfileReceived(SelfProfile selfProfile);
        void onSelfProfileError(String message);
    }

    /**
     * Each getAlbums request ends in one of three calls: a page of albums with the next cursor,
     * the end-of-list signal, or an error message.
     */
    public interface AlbumsListener {
        void onFacebookAlbumsReceived(List<FacebookAlbumItem> albums, String afterCursor);
        void onLastAlbumReceived();
        void onFacebookAlbumsError(String message);
    }

    public interface AlbumPhotosListener {
        void onFacebookAlbumPhotosReceived(List<String> images, String afterCursor);
        void onLastAlbumPhotoReceived();
        void onFacebookAlbumPhotosError(String message);
    }
}
