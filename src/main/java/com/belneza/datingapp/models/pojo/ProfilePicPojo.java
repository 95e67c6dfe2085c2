/*
 * Image reference holding thumbnail and original strings, Parcelable so it can be nested inside
 * the other Parcelable user models.
 */
package com.belneza.datingapp.models.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfilePicPojo implements Parcelable {

    public static final Creator<ProfilePicPojo> CREATOR = new Creator<ProfilePicPojo>() {
        @Override
        public ProfilePicPojo createFromParcel(Parcel source) {
            return new ProfilePicPojo(source);
        }

        @Override
        public ProfilePicPojo[] newArray(int size) {
            return new ProfilePicPojo[size];
        }
    };
    public String thumbnail;
    public String original;

    public ProfilePicPojo(String thumbnail, String original) {
        this.thumbnail = thumbnail;
        this.original = original;
    }

    /**
     * Reads thumbnail and then original, the order writeToParcel writes them; either may be null.
     * There is no no-argument constructor, so code that builds an instance directly must supply
     * both values.
     */
    protected ProfilePicPojo(Parcel in) {
        this.thumbnail = in.readString();
        this.original = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumbnail);
        dest.writeString(this.original);
    }
}
