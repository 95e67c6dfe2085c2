/*
 * Signed-in user data, including access token, settings and date of birth, made Parcelable so the
 * whole object can move between Android components. Nested Dob, SignInSettingsPojo and
 * ProfilePicPojo objects are parcelled through their own CREATORs, so their internal field orders
 * must also stay consistent. writeToParcel and the Parcel constructor share one field order that
 * must be kept in step.
 */
package com.belneza.datingapp.models.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SignInData implements Parcelable {
    public static final Creator<SignInData> CREATOR = new Creator<SignInData>() {
        @Override
        public SignInData createFromParcel(Parcel source) {
            return new SignInData(source);
        }

        @Override
        public SignInData[] newArray(int size) {
            return new SignInData[size];
        }
    };
    public String facebookId;
    public int billingAmount;
    public String gender;
    public String lastName, aboutMe;
    public Dob dob;
    public SignInSettingsPojo setting;
    public String accessToken;
    public String profileUpdated;
    public String userId;
    public ProfilePicPojo profilePicURL;
    /**
     * The element type is Object. writeList can only handle values that Parcel can write, such as
     * strings, numbers, maps and Parcelables, and it throws on anything else.
     */
    public List<Object> cards = null;
    public String firstName;

    public SignInData() {
    }

    protected SignInData(Parcel in) {
        this.facebookId = in.readString();
        this.billingAmount = in.readInt();
        this.gender = in.readString();
        this.lastName = in.readString();
        this.aboutMe = in.readString();
        // readParcelable returns null when null was written, so dob, setting and profilePicURL may
        // each be null after a round trip.
        this.dob = in.readParcelable(Dob.class.getClassLoader());
        this.setting = in.readParcelable(SignInSettingsPojo.class.getClassLoader());
        this.accessToken = in.readString();
        this.profileUpdated = in.readString();
        this.userId = in.readString();
        this.profilePicURL = in.readParcelable(ProfilePicPojo.class.getClassLoader());
        // Created before readList because readList only adds to an existing list. A list written
        // as null comes back empty.
        this.cards = new ArrayList<Object>();
        in.readList(this.cards, Object.class.getClassLoader());
        this.firstName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.facebookId);
        dest.writeInt(this.billingAmount);
        dest.writeString(this.gender);
        dest.writeString(this.lastName);
        dest.writeString(this.aboutMe);
        dest.writeParcelable(this.dob, flags);
        dest.writeParcelable(this.setting, flags);
        dest.writeString(this.accessToken);
        dest.writeString(this.profileUpdated);
        dest.writeString(this.userId);
        dest.writeParcelable(this.profilePicURL, flags);
        dest.writeList(this.cards);
        dest.writeString(this.firstName);
    }
}
