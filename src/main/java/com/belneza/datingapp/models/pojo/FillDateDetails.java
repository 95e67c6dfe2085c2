/*
 * Immutable bundle of eight date-related strings that can be passed between Android components as
 * a Parcelable. The public constructor and the private Parcel constructor each set every final
 * field, and writeToParcel writes the fields in the same order that the Parcel constructor reads
 * them.
 */
package com.belneza.datingapp.models.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class FillDateDetails implements Parcelable {
    public static final Creator<FillDateDetails> CREATOR = new Creator<FillDateDetails>() {
        @Override
        public FillDateDetails createFromParcel(Parcel source) {
            return new FillDateDetails(source);
        }

        @Override
        public FillDateDetails[] newArray(int size) {
            return new FillDateDetails[size];
        }
    };

    /**
     * All eight fields are final, so changing any detail needs a new instance.
     */
    public final String event, location, date, profileImage, name, price, matchId, dateId;

    public FillDateDetails(String event, String location, String date, String profileImage, String name, String price, String matchId, String dateId) {
        this.event = event;
        this.location = location;
        this.date = date;
        this.profileImage = profileImage;
        this.name = name;
        this.price = price;
        this.matchId = matchId;
        this.dateId = dateId;
    }

    /**
     * Only CREATOR reaches this constructor. Parcel strings are positional, so the reads must
     * follow the writeToParcel order exactly. Swapping two writes would silently swap, for
     * example, name and price on the receiving side.
     */
    private FillDateDetails(Parcel in) {
        this.event = in.readString();
        this.location = in.readString();
        this.date = in.readString();
        this.profileImage = in.readString();
        this.name = in.readString();
        this.price = in.readString();
        this.matchId = in.readString();
        this.dateId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.event);
        dest.writeString(this.location);
        dest.writeString(this.date);
        dest.writeString(this.profileImage);
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeString(this.matchId);
        dest.writeString(this.dateId);
    }
}
