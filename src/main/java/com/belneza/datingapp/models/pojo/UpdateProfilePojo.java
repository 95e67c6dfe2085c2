/*
 * Response holder: status code, message and an UpdateProfileData payload.
 */
package com.belneza.datingapp.models.pojo;

public class UpdateProfilePojo {
    public Integer statusCode;
    public String message;
    public UpdateProfileData data;
}
