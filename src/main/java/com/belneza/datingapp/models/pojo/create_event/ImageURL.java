/*
 * Carries a thumbnail and an original image address decoded from JSON, and lets the object travel
 * through an Android Parcel. The Parcel constructor reads the two strings in the same order that
 * writeToParcel writes them: thumbnail first, then original. If one order changes without the
 * other, the two values come back swapped.
 */
package com.belneza.datingapp.models.pojo.create_event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageURL implements Parcelable {

    @SerializedName("thumbnail")
    @Expose
    public String thumbnail;
    @SerializedName("original")
    @Expose
    public String original;

    protected ImageURL(Parcel in) {
        thumbnail = in.readString();
        original = in.readString();
    }

    /**
     * Parcel uses this creator to rebuild instances, by calling the Parcel constructor directly.
     */
    public static final Creator<ImageURL> CREATOR = new Creator<ImageURL>() {
        @Override
        public ImageURL createFromParcel(Parcel in) {
            return new ImageURL(in);
        }

        @Override
        public ImageURL[] newArray(int size) {
            return new ImageURL[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(thumbnail);
        parcel.writeString(original);
    }
}
