/*
 * Describes an event as Gson-bound JSON fields, including its CreatedBy creator, a location list
 * and an ImageURL image, and makes it Parcelable so it can also travel inside a DataMyMatch
 * parcel. The Parcel constructor reads exactly the sequence that writeToParcel writes, which is
 * not the declaration order: paymentDone is declared second but written last. Nested objects go
 * through their own parcel methods, so their field order is kept inside their own classes.
 */
package com.belneza.datingapp.models.pojo.my_matched_event;

import android.os.Parcel;
import android.os.Parcelable;

import com.belneza.datingapp.models.pojo.create_event.ImageURL;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EventId implements Parcelable {
    @SerializedName("location")
    @Expose
    public List<Float> location = null;
    @SerializedName("paymentDone")
    @Expose
    public Boolean paymentDone;
    @SerializedName("_id")
    @Expose
    public String _id;
    @SerializedName("createdBy")
    @Expose
    public CreatedBy createdBy;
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

    public final static Creator<EventId> CREATOR = new Creator<EventId>() {


        @SuppressWarnings({
                "unchecked"
        })
        public EventId createFromParcel(Parcel in) {
            return new EventId(in);
        }

        public EventId[] newArray(int size) {
            return (new EventId[size]);
        }

    };

    protected EventId(Parcel in) {
        this._id = in.readString();
        this.createdBy = ((CreatedBy) in.readParcelable(CreatedBy.class.getClassLoader()));
        this.description = in.readString();
        this.date = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        // Boxed numbers and booleans use readValue and writeValue, which keep a type tag for each
        // value, so a null minAge, maxAge, __v, distance or paymentDone comes back as null rather
        // than zero or false.
        this.minAge = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.maxAge = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.reward = in.readString();
        this.address = in.readString();
        // readList appends into an existing list instead of returning one, so the list is created
        // first; its elements come back as Float.
        this.location = new ArrayList<Float>();
        in.readList(this.location, (Float.class.getClassLoader()));
        this.imageURL = ((ImageURL) in.readParcelable(ImageURL.class.getClassLoader()));
        this.name = in.readString();
        this.__v = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.distance = ((Float) in.readValue((Float.class.getClassLoader())));
        this.city = in.readString();
        this.reducedAmount = in.readString();
        this.paymentDone = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
    }

    /**
     * Left empty so callers can create an instance and then set the public fields directly.
     */
    public EventId() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeParcelable(createdBy, flags);
        dest.writeString(description);
        dest.writeString(date);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeValue(minAge);
        dest.writeValue(maxAge);
        dest.writeString(reward);
        dest.writeString(address);
        dest.writeList(location);
        dest.writeParcelable(imageURL, flags);
        dest.writeString(name);
        dest.writeValue(__v);
        dest.writeValue(distance);
        dest.writeString(city);
        dest.writeString(reducedAmount);
        dest.writeValue(paymentDone);
    }
}
