/*
 * Response holder whose data field is a plain string payload.
 */
package com.belneza.datingapp.models.pojo;

public class StartDatePojo {

    public Integer statusCode;
    public String message;

    public String data;
}
