/*
 * Maps one match request from JSON through Gson: its id, a nested UserId object, a status string,
 * a creation time and an integer __v.
 */
package com.belneza.datingapp.models.pojo.my_event_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataMyMatchRequest {

    @SerializedName("_id")
    @Expose
    public String _id;
    @SerializedName("userId")
    @Expose
    public UserId userId;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("createdAt")
    @Expose
    public String createdAt;
    @SerializedName("__v")
    @Expose
    public Integer __v;

}
