/*
 * Gson envelope with the same message and status code shape as PojoMyEvent, but its data list
 * holds DataMyMatchRequest entries.
 */
package com.belneza.datingapp.models.pojo.my_event_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoMyEventRequest {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("statusCode")
    @Expose
    public Integer statusCode;
    @SerializedName("data")
    @Expose
    public List<DataMyMatchRequest> data = null;

}
