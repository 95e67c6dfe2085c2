/*
 * Wraps a matched event response: a data list of DataMyMatch entries, a message and a statusCode,
 * each bound to JSON by Gson.
 */
package com.belneza.datingapp.models.pojo.my_matched_event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoMyMatch {

    @SerializedName("data")
    @Expose
    public List<DataMyMatch> data = null;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("statusCode")
    @Expose
    public Integer statusCode;

}
