/*
 * Wraps the reply to creating an event: the created event in data, together with a status code and
 * a message.
 */
package com.belneza.datingapp.models.pojo.create_event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoCreateEvent {

    @SerializedName("data")
    @Expose
    public DataEvent data;
    @SerializedName("statusCode")
    @Expose
    public Integer statusCode;
    @SerializedName("message")
    @Expose
    public String message;

}
