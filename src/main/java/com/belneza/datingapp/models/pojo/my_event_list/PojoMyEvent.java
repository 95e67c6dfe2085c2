/*
 * Gson envelope for an event list reply: a message, an integer status code and a list of
 * DataMyEvent entries, null until set.
 */
package com.belneza.datingapp.models.pojo.my_event_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoMyEvent {
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("statusCode")
    @Expose
    public Integer statusCode;
    @SerializedName("data")
    @Expose
    public List<DataMyEvent> data = null;
}
