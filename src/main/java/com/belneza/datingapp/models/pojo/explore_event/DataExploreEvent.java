/*
 * Holds one explore-list event decoded by Gson and makes it Parcelable, so that it can be rebuilt
 * from a Parcel. writeToParcel and the Parcel constructor must handle the fields in exactly the
 * same sequence, because a Parcel carries no field names. Boxed numbers and lists are preceded by
 * a presence byte, 0 for null and 1 for a value. isBlocked uses a three-state byte, while strings
 * and imageURL rely on Parcel's own null handling.
 */
package com.belneza.datingapp.models.pojo.explore_event;

import android.os.Parcel;
import android.os.Parcelable;

import com.belneza.datingapp.models.pojo.create_event.ImageURL;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DataExploreEvent implements Parcelable {

    @SerializedName("_id")
    @Expose
    public String _id;
    @SerializedName("createdBy")
    @Expose
    public String createdBy;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("startTime")
    @Expose
    public String startTime;
    @SerializedName("endTime")
    @Expose
    public String endTime;
    @SerializedName("minAge")
    @Expose
    public Integer minAge;
    @SerializedName("maxAge")
    @Expose
    public Integer maxAge;
    @SerializedName("reward")
    @Expose
    public String reward;
    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("location")
    @Expose
    public List<Float> location = null;
    @SerializedName("__v")
    @Expose
    public Integer __v;
    @SerializedName("isBlocked")
    @Expose
    public Boolean isBlocked;
    @SerializedName("createdAt")
    @Expose
    public String createdAt;
    @SerializedName("requests")
    @Expose
    public List<Object> requests = null;
    @SerializedName("lookingFor")
    @Expose
    public List<String> lookingFor = null;
    @SerializedName("imageURL")
    @Expose
    public ImageURL imageURL;

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("distance")
    @Expose
    public Float distance;
    @SerializedName("city")
    @Expose
    public String city;
    @SerializedName("reducedAmount")
    @Expose
    public String reducedAmount;
    /**
     * Declared as a String here, and carried through the parcel as a string.
     */
    @SerializedName("paymentDone")
    @Expose
    public String paymentDone;

    /**
     * Reads each field in the order writeToParcel wrote it. A field added or moved in one method
     * without the other misaligns every later read.
     */
    protected DataExploreEvent(Parcel in) {
        _id = in.readString();
        createdBy = in.readString();
        description = in.readString();
        date = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        // A byte of 0 means null was written and no int follows. For example, minAge 18 is written
        // as byte 1 then int 18, so this branch reads the int.
        if (in.readByte() == 0) {
            minAge = null;
        } else {
            minAge = in.readInt();
        }
        if (in.readByte() == 0) {
            maxAge = null;
        } else {
            maxAge = in.readInt();
        }
        reward = in.readString();
        address = in.readString();
        // The writer only ever emits 0 or 1 here, so testing for 1 matches its null test.
        if (in.readByte() == 1) {
            location = new ArrayList<Float>();
            // readList appends into the freshly created list, resolving elements with Float's
            // class loader.
            in.readList(location, Float.class.getClassLoader());
        } else {
            location = null;
        }
        if (in.readByte() == 0) {
            __v = null;
        } else {
            __v = in.readInt();
        }
        // isBlocked needs three states: 2 means null, 1 means true and 0 means false. For example,
        // a byte of 2 restores null rather than false.
        byte tmpIsBlocked = in.readByte();
        isBlocked = tmpIsBlocked == 2 ? null : tmpIsBlocked != 0;
        createdAt = in.readString();
        if (in.readByte() == 1) {
            requests = new ArrayList<Object>();
            in.readList(requests, Object.class.getClassLoader());
        } else {
            requests = null;
        }
        if (in.readByte() == 1) {
            lookingFor = new ArrayList<String>();
            in.readList(lookingFor, String.class.getClassLoader());
        } else {
            lookingFor = null;
        }
        // readValue reads the type tag that writeValue stored and finds ImageURL's CREATOR through
        // the given loader; a written null comes back as null.
        imageURL = (ImageURL) in.readValue(ImageURL.class.getClassLoader());
        name = in.readString();
        // The same presence-byte rule, folded into one expression: 0 gives null, and otherwise a
        // float follows.
        distance = in.readByte() == 0 ? null : in.readFloat();
        city = in.readString();
        reducedAmount = in.readString();
        paymentDone = in.readString();
    }

    /**
     * Parcel calls createFromParcel to rebuild an event and newArray to size typed arrays.
     */
    public static final Creator<DataExploreEvent> CREATOR = new Creator<DataExploreEvent>() {
        @Override
        public DataExploreEvent createFromParcel(Parcel in) {
            return new DataExploreEvent(in);
        }

        @Override
        public DataExploreEvent[] newArray(int size) {
            return new DataExploreEvent[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel contains no file descriptors.
        return 0;
    }

    /**
     * Writes the fields in the exact order that the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(createdBy);
        dest.writeString(description);
        dest.writeString(date);
        dest.writeString(startTime);
        dest.writeString(endTime);
        // Writes a presence byte before the int, so a null minAge costs only one byte and the
        // reader knows to skip the int.
        if (minAge == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(minAge);
        }
        if (maxAge == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(maxAge);
        }
        dest.writeString(reward);
        dest.writeString(address);
        if (location == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeList writes the size and then each element through writeValue, so every element
            // must be a type Parcel accepts.
            dest.writeList(location);
        }
        if (__v == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(__v);
        }
        if (isBlocked == null) {
            // 2 keeps null distinct from the 1 and 0 used for true and false.
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (isBlocked ? 1 : 0));
        }
        dest.writeString(createdAt);
        if (requests == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // The elements are whatever Gson produced for Object, and writeValue must accept each
            // of them.
            dest.writeList(requests);
        }
        if (lookingFor == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(lookingFor);
        }
        // writeValue records a type tag ahead of the ImageURL contents, which lets readValue pick
        // the right creator and restore a null.
        dest.writeValue(imageURL);
        dest.writeString(name);
        if (distance == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Written only after presence byte 1, matching the ternary read in the constructor.
            dest.writeFloat(distance);
        }
        dest.writeString(city);
        dest.writeString(reducedAmount);
        // The last field written must also be the last field read, so new fields belong after this
        // line in both methods.
        dest.writeString(paymentDone);
    }
}
