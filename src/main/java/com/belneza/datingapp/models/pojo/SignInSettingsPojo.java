/*
 * User settings, made up of a type string, an interest string and three boolean switches. They are
 * Parcelable so they can be nested in SignInData, and UpdateProfileData also references them.
 */
package com.belneza.datingapp.models.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class SignInSettingsPojo implements Parcelable {
    public static final Creator<SignInSettingsPojo> CREATOR = new Creator<SignInSettingsPojo>() {
        @Override
        public SignInSettingsPojo createFromParcel(Parcel source) {
            return new SignInSettingsPojo(source);
        }

        @Override
        public SignInSettingsPojo[] newArray(int size) {
            return new SignInSettingsPojo[size];
        }
    };
    public String userType;
    /**
     * The Boolean flags are boxed, so null means the value was absent, not false.
     */
    public Boolean discovery;
    public String interestedIn;
    public Boolean messagePush;
    public Boolean newMatchPush;

    public SignInSettingsPojo() {
    }

    protected SignInSettingsPojo(Parcel in) {
        this.userType = in.readString();
        // readValue restores nulls written by writeValue. readString and readValue calls alternate
        // exactly as in writeToParcel, and any mismatch would misread every later field.
        this.discovery = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.interestedIn = in.readString();
        this.messagePush = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.newMatchPush = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userType);
        dest.writeValue(this.discovery);
        dest.writeString(this.interestedIn);
        dest.writeValue(this.messagePush);
        dest.writeValue(this.newMatchPush);
    }
}
