/*
 * Holds one event as the detail reply decodes it, with each field bound to the JSON key in its
 * annotation. It differs from DataEvent in that createdBy is a nested CreatedBy object rather than
 * a string. It also adds city, distance, a QR image address, a reduced amount and a payment flag.
 * List fields start as null and stay null when their key is absent.
 */
package com.belneza.datingapp.models.pojo.event_detail;

import com.belneza.datingapp.models.pojo.create_event.ImageURL;
import com.belneza.datingapp.models.pojo.my_matched_event.CreatedBy;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataEventdetail {

    @SerializedName("_id")
    @Expose
    public String _id;
    /**
     * Decoded as an object, so this field fills only when the reply's createdBy is a JSON object;
     * a bare id string would not fit it.
     */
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
    @SerializedName("city")
    @Expose
    public String city;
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
    /**
     * Boxed Float, so an absent distance stays null instead of becoming 0.
     */
    @SerializedName("distance")
    @Expose
    public Float distance;
    @SerializedName("qrImageUrl")
    @Expose
    public String qrImageUrl;
    /**
     * Kept as a string, so any arithmetic on the amount needs parsing first.
     */
    @SerializedName("reducedAmount")
    @Expose
    public String reducedAmount;
    /**
     * A Boolean here, whereas DataExploreEvent declares paymentDone as a String.
     */
    @SerializedName("paymentDone")
    @Expose
    public Boolean paymentDone;

}
