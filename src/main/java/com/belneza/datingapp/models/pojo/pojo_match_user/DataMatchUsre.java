/*
 * Maps one JSON entry of a match user list onto public fields through Gson annotations; userId is
 * parsed as the UserId type from the event list models.
 */
package com.belneza.datingapp.models.pojo.pojo_match_user;

import com.belneza.datingapp.models.pojo.my_event_list.UserId;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataMatchUsre {
    @SerializedName("userId")
    @Expose
    public UserId userId;
    @SerializedName("_id")
    @Expose
    public String _id;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("__v")
    @Expose
    public Integer __v;
    @SerializedName("createdAt")
    @Expose
    public String createdAt;
}
