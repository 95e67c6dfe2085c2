/*
 * Reply wrapper whose data is a list of DataEventdetail, null when the key is absent, alongside a
 * status code and a message.
 */
package com.belneza.datingapp.models.pojo.event_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoEventDetail {

    @SerializedName("data")
    @Expose
    public List<DataEventdetail> data = null;
    @SerializedName("statusCode")
    @Expose
    public Integer statusCode;
    @SerializedName("message")
    @Expose
    public String message;

}
