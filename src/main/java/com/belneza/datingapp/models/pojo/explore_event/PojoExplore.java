/*
 * Reply wrapper whose data is a list of DataExploreEvent, null when the key is absent, plus a
 * status code and a message.
 */
package com.belneza.datingapp.models.pojo.explore_event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoExplore {

    @SerializedName("data")
    @Expose
    public List<DataExploreEvent> data = null;
    @SerializedName("statusCode")
    @Expose
    public Integer statusCode;
    @SerializedName("message")
    @Expose
    public String message;

}
