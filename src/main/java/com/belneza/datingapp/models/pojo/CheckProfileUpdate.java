/*
 * Response holder with a numeric status code, response type and message.
 */
package com.belneza.datingapp.models.pojo;

public class CheckProfileUpdate {

    public int statusCode;
    public String responseType;
    public String message;


}
