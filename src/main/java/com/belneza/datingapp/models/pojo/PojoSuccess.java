/*
 * Generic success response. Because data is typed Object, Gson fills it with whatever JSON
 * structure arrives, such as maps, lists, numbers or strings.
 */
package com.belneza.datingapp.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoSuccess {

    @SerializedName("statusCode")
    @Expose
    public Integer statusCode;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public Object data;

}
