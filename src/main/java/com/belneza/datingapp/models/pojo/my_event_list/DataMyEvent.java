/*
 * Describes one event that Gson maps from JSON, with each field tied to its key by @SerializedName
 * and included by @Expose. It also implements Parcelable so an instance can be passed between
 * Android components. A Parcel is read back by position, so writeToParcel and the Parcel
 * constructor must list the same fields in the same order.
 */
package com.belneza.datingapp.models.pojo.my_event_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.belneza.datingapp.models.pojo.create_event.ImageURL;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DataMyEvent implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild instances; createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Creator<DataMyEvent> CREATOR = new Creator<DataMyEvent>() {
        @Override
        public DataMyEvent createFromParcel(Parcel in) {
            return new DataMyEvent(in);
        }

        @Override
        public DataMyEvent[] newArray(int size) {
            return new DataMyEvent[size];
        }
    };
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
    /**
     * Stays null when the JSON has no location key, but it comes back from a Parcel as a list.
     */
    @SerializedName("location")
    @Expose
    public List<Float> location = null;
    @SerializedName("isBlocked")
    @Expose
    public Boolean isBlocked;
    @SerializedName("createdAt")
    @Expose
    public String createdAt;
    @SerializedName("dateMatched")
    @Expose
    public Boolean dateMatched;
    @SerializedName("requestCount")
    @Expose
    public String requestCount;
    @SerializedName("lookingFor")
    @Expose
    public List<String> lookingFor = null;
    @SerializedName("imageURL")
    @Expose
    public ImageURL imageURL;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("__v")
    @Expose
    public Integer __v;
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
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on only one side shifts every later read and corrupts the object.
     */
    protected DataMyEvent(Parcel in) {
        _id = in.readString();
        createdBy = in.readString();
        description = in.readString();
        date = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        // Boxed values go through readValue, so a null written by writeValue comes back as null
        // rather than 0 or false.
        minAge = (Integer) in.readValue(Integer.class.getClassLoader());
        maxAge = (Integer) in.readValue(Integer.class.getClassLoader());
        reward = in.readString();
        address = in.readString();
        // readList appends into an existing list, so a fresh one is needed here. A null location
        // is written with a negative count, which adds nothing, so it reads back as an empty list.
        location = new ArrayList<>();
        in.readList(location, Float.class.getClassLoader());
        isBlocked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        createdAt = in.readString();
        dateMatched = (Boolean) in.readValue(Boolean.class.getClassLoader());
        requestCount = in.readString();
        // createStringArrayList returns null for a null list written by writeStringList, so unlike
        // location, lookingFor keeps a null.
        lookingFor = in.createStringArrayList();
        // The ImageURL class loader is passed so the nested Parcelable can be rebuilt.
        imageURL = in.readParcelable(ImageURL.class.getClassLoader());
        name = in.readString();
        __v = (Integer) in.readValue(Integer.class.getClassLoader());
        distance = (Float) in.readValue(Float.class.getClassLoader());
        city = in.readString();
        reducedAmount = in.readString();
    }

    /**
     * No-argument constructor for direct creation; it leaves every field null.
     */
    public DataMyEvent() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(createdBy);
        dest.writeString(description);
        dest.writeString(date);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeValue(minAge);
        dest.writeValue(maxAge);
        dest.writeString(reward);
        dest.writeString(address);
        dest.writeList(location);
        dest.writeValue(isBlocked);
        dest.writeString(createdAt);
        dest.writeValue(dateMatched);
        dest.writeString(requestCount);
        dest.writeStringList(lookingFor);
        dest.writeParcelable(imageURL, flags);
        dest.writeString(name);
        dest.writeValue(__v);
        dest.writeValue(distance);
        dest.writeString(city);
        dest.writeString(reducedAmount);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }


}
