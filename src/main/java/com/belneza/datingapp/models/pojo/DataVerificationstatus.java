/*
 * Gson-mapped verification payload; each field is bound by @SerializedName to a JSON key of the
 * same name, and @Expose includes it when Gson is configured to require that annotation.
 */
package com.belneza.datingapp.models.pojo;

import com.belneza.datingapp.models.pojo.create_event.ImageURL;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataVerificationstatus {

    @SerializedName("verificationStatus")
    @Expose
    public String verificationStatus;
    @SerializedName("ssn")
    @Expose
    public String ssn;
    @SerializedName("license")
    @Expose
    public ImageURL license;
    @SerializedName("routingNo")
    @Expose
    public String routingNo;
    @SerializedName("accountNo")
    @Expose
    public String accountNo;

}
