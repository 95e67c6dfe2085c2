/*
 * Sign-in response: status code, message and the SignInData payload.
 */
package com.belneza.datingapp.models.pojo;

public class SignInPojo {

    public Integer statusCode;
    public String message;
    public SignInData data;

}
