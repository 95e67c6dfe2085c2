/*
 * Gson-mapped verification response whose data field nests DataVerificationstatus. The explicit
 * @SerializedName keys keep the JSON names fixed even if the fields are renamed.
 */
package com.belneza.datingapp.models.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerificationStatus {

    @SerializedName("statusCode")
    @Expose
    public Integer statusCode;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public DataVerificationstatus data;


}
