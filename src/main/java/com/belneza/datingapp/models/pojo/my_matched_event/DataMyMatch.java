/*
 * Maps one matched event entry from JSON through Gson annotations and makes it Parcelable.
 * writeToParcel and the Parcel constructor walk the fields in one fixed order: eventId, __v,
 * updatedAt, qrImageUrl, qrCode. That order differs from the declaration order, and the two
 * methods must stay in step, or later reads pick up the wrong bytes.
 */
package com.belneza.datingapp.models.pojo.my_matched_event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataMyMatch implements Parcelable {
    @SerializedName("qrCode")
    @Expose
    public String qrCode;
    @SerializedName("eventId")
    @Expose
    public EventId eventId;
    @SerializedName("__v")
    @Expose
    public Integer __v;
    @SerializedName("updatedAt")
    @Expose
    public String updatedAt;
    @SerializedName("qrImageUrl")
    @Expose
    public String qrImageUrl;

    public final static Creator<DataMyMatch> CREATOR = new Creator<DataMyMatch>() {


        @SuppressWarnings({
                "unchecked"
        })
        public DataMyMatch createFromParcel(Parcel in) {
            return new DataMyMatch(in);
        }

        public DataMyMatch[] newArray(int size) {
            return (new DataMyMatch[size]);
        }

    };

    protected DataMyMatch(Parcel in) {
        // readValue pairs with the writeValue call below, which stores a type tag with the object,
        // so a null eventId survives the round trip.
        this.eventId = ((EventId) in.readValue((EventId.class.getClassLoader())));
        // A leading byte marks whether __v is present
        this.__v = in.readByte() == 0 ? null : Integer.valueOf(in.readInt());
        this.updatedAt = in.readString();
        this.qrImageUrl = in.readString();
        this.qrCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(eventId);
        // For example, a __v of 3 writes byte 1 and then int 3, while null writes only byte 0, so
        // the reader never expects an int that is not there.
        if (__v == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(__v);
        }
        dest.writeString(updatedAt);
        dest.writeString(qrImageUrl);
        dest.writeString(qrCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
