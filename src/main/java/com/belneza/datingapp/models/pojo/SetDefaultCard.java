/*
 * Response holder with an int status code and a message.
 */
package com.belneza.datingapp.models.pojo;

public class SetDefaultCard {

    public int statusCode;
    public String message;
}
