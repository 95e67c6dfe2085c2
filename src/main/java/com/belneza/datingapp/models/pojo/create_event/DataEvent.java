/*
 * Holds one event as Gson decodes it from a JSON object, with each public field bound to the JSON
 * key named in its annotation. createdBy is a plain string here, and imageURL is decoded as a
 * nested ImageURL object. The list fields start as null, so they stay null when the reply omits
 * their key.
 */
package com.belneza.datingapp.models.pojo.create_event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataEvent {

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
    /**
     * The JSON key here is spelled in lower case, endtime, so only a key with exactly that
     * spelling fills this field.
     */
    @SerializedName("endtime")
    @Expose
    public String endtime;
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
    /**
     * The elements are typed Object, so Gson fills them with its generic types, such as maps,
     * strings and numbers, rather than a dedicated class.
     */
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

}
