/*
 * Response holder: status code, message and an OtherUserProfileData payload.
 */
package com.belneza.datingapp.models.pojo;

public class OtherUserProfilePojo {
    public Integer statusCode;
    public String message;
    public OtherUserProfileData data;
}
