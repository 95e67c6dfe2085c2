/*
 * Holds an album's id, name and cover image URL as a Parcelable so it can travel in a Bundle to
 * another screen. The three strings are written and read in one fixed order, and CREATOR rebuilds
 * the object on the receiving side.
 */
package com.belneza.datingapp.models.pojo.facebook;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An album as the album list shows it: id, name and cover image URL. Parcelable, so that the
 * photos page can receive it as an argument.
 */
public class FacebookAlbumItem implements Parcelable {
    public static final Creator<FacebookAlbumItem> CREATOR = new Creator<FacebookAlbumItem>() {
        @Override
        public FacebookAlbumItem createFromParcel(Parcel source) {
            return new FacebookAlbumItem(source);
        }

        @Override
        public FacebookAlbumItem[] newArray(int size) {
            return new FacebookAlbumItem[size];
        }
    };
    private String id;
    private String name;
    private String imageUrl;

    public FacebookAlbumItem() {
    }

    /**
     * Reads id, name and imageUrl in the same order writeToParcel writes them. Adding a field
     * means adding it at the same position in both methods.
     */
    protected FacebookAlbumItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.imageUrl = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and read back as null, so an album without a cover
        // stays without one.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
    }
}
