/*
 * Response holder whose data field is a plain string, not an object.
 */
package com.belneza.datingapp.models.pojo;

public class ScheduleDatePojo {

    public Integer statusCode;
    public String message;

    public String data;

}
