/*
 * Response holder with an int status code and a message string.
 */
package com.belneza.datingapp.models.pojo;

public class EndDate {

    public int statusCode;
    public String message;
}
