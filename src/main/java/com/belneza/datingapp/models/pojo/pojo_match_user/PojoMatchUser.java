/*
 * Wraps a match user response: a data list of DataMatchUsre entries, a message and a statusCode,
 * each bound to JSON by Gson.
 */
package com.belneza.datingapp.models.pojo.pojo_match_user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoMatchUser {

    @SerializedName("data")
    @Expose
    public List<DataMatchUsre> data = null;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("statusCode")
    @Expose
    public Integer statusCode;
}
