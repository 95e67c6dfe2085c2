/*
 * Full profile of another user, Parcelable so it can be handed between Android components. Text
 * fields default to empty strings when built without a Parcel, but a Parcel read overwrites them
 * with exactly what was written, nulls included. The Parcel constructor and writeToParcel share
 * one field order, _id first and lastName last, and any new field must go into both at the same
 * position.
 */
package com.belneza.datingapp.models.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OtherUserProfileDataMain implements Parcelable {
    public static final Creator<OtherUserProfileDataMain> CREATOR = new Creator<OtherUserProfileDataMain>() {
        @Override
        public OtherUserProfileDataMain createFromParcel(Parcel source) {
            return new OtherUserProfileDataMain(source);
        }

        @Override
        public OtherUserProfileDataMain[] newArray(int size) {
            return new OtherUserProfileDataMain[size];
        }
    };
    public String _id;
    /**
     * Null until set. writeList accepts null, and the Parcel constructor then rebuilds it as an
     * empty list instead of null.
     */
    public List<Double> currentLocation = null;
    public String sexualOrientation = "";
    public String aboutMe = "";
    /**
     * age is a primitive int, as is billingAmount below, so an absent value reads as 0 and cannot
     * be told apart from a real zero.
     */
    public int age;
    public String interestedIn = "";
    public String gender = "";
    public int billingAmount;
    /**
     * Five image slots, declared and parcelled from 5 down to 1. Each may be null, which
     * writeParcelable and readParcelable carry through unchanged.
     */
    public ProfilePicPojo userImages5;
    public ProfilePicPojo userImages4;
    public ProfilePicPojo userImages3;
    public ProfilePicPojo userImages2;
    public ProfilePicPojo userImages1;
    public ProfilePicPojo profilePicURL;
    public String name = "";
    public String firstName = "", lastName = "";

    public OtherUserProfileDataMain() {
    }

    protected OtherUserProfileDataMain(Parcel in) {
        this._id = in.readString();
        this.currentLocation = new ArrayList<Double>();
        in.readList(this.currentLocation, Double.class.getClassLoader());
        this.sexualOrientation = in.readString();
        this.aboutMe = in.readString();
        // readInt pairs with writeInt; switching one side to writeValue would shift every later
        // field.
        this.age = in.readInt();
        this.interestedIn = in.readString();
        this.gender = in.readString();
        this.billingAmount = in.readInt();
        this.userImages5 = in.readParcelable(ProfilePicPojo.class.getClassLoader());
        this.userImages4 = in.readParcelable(ProfilePicPojo.class.getClassLoader());
        this.userImages3 = in.readParcelable(ProfilePicPojo.class.getClassLoader());
        this.userImages2 = in.readParcelable(ProfilePicPojo.class.getClassLoader());
        this.userImages1 = in.readParcelable(ProfilePicPojo.class.getClassLoader());
        this.profilePicURL = in.readParcelable(ProfilePicPojo.class.getClassLoader());
        this.name = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeList(this.currentLocation);
        dest.writeString(this.sexualOrientation);
        dest.writeString(this.aboutMe);
        dest.writeInt(this.age);
        dest.writeString(this.interestedIn);
        dest.writeString(this.gender);
        dest.writeInt(this.billingAmount);
        dest.writeParcelable(this.userImages5, flags);
        dest.writeParcelable(this.userImages4, flags);
        dest.writeParcelable(this.userImages3, flags);
        dest.writeParcelable(this.userImages2, flags);
        dest.writeParcelable(this.userImages1, flags);
        dest.writeParcelable(this.profilePicURL, flags);
        dest.writeString(this.name);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
    }
}
