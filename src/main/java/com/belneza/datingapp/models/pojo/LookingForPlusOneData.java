/*
 * User summary from the plus-one listing, made Parcelable so it can cross Android component
 * boundaries; MessagesData and both MyDates entry types nest it as a user object. Parcel reads and
 * writes share one fixed field order that differs from declaration order, starting with _id and
 * ending with lastDateStatus.
 */
package com.belneza.datingapp.models.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LookingForPlusOneData implements Parcelable {
    /**
     * Defaults to an empty string, so a response without a name yields "" instead of null. A
     * Parcel read replaces it with whatever was written, null included.
     */
    public String name = "";
    public String lastDateStatus;
    public String _id;
    public String matchId;
    public List<Double> currentLocation = null;
    public String sexualOrientation;
    public Integer age;
    public String gender;
    public ProfilePicPojo profilePicURL;
    public ProfilePicPojo imageURL;
    public Boolean isBlocked;
    public String userType;
    public static final Creator<LookingForPlusOneData> CREATOR = new Creator<LookingForPlusOneData>() {
        @Override
        public LookingForPlusOneData createFromParcel(Parcel source) {
            return new LookingForPlusOneData(source);
        }

        @Override
        public LookingForPlusOneData[] newArray(int size) {
            return new LookingForPlusOneData[size];
        }
    };

    public LookingForPlusOneData() {
    }

    protected LookingForPlusOneData(Parcel in) {
        this._id = in.readString();
        this.matchId = in.readString();
        // readList fills an existing list, so the list is created first. A null list written by
        // writeList comes back here as an empty list, not null.
        this.currentLocation = new ArrayList<Double>();
        in.readList(this.currentLocation, Double.class.getClassLoader());
        this.sexualOrientation = in.readString();
        // readValue paired with writeValue keeps null for the boxed age and isBlocked.
        this.age = (Integer) in.readValue(Integer.class.getClassLoader());
        this.gender = in.readString();
        this.profilePicURL = in.readParcelable(ProfilePicPojo.class.getClassLoader());
        this.imageURL = in.readParcelable(ProfilePicPojo.class.getClassLoader());
        this.name = in.readString();
        this.isBlocked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.userType = in.readString();
        this.lastDateStatus = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.matchId);
        dest.writeList(this.currentLocation);
        dest.writeString(this.sexualOrientation);
        dest.writeValue(this.age);
        dest.writeString(this.gender);
        dest.writeParcelable(this.profilePicURL, flags);
        dest.writeParcelable(this.imageURL, flags);
        dest.writeString(this.name);
        dest.writeValue(this.isBlocked);
        dest.writeString(this.userType);
        dest.writeString(this.lastDateStatus);

    }


}
