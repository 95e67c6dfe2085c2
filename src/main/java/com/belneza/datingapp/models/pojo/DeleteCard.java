/*
 * Response holder with a primitive int status code and a message.
 */
package com.belneza.datingapp.models.pojo;

public class DeleteCard {

    public int statusCode;
    public String message;
}
