/*
 * Wraps a profile body together with a location string that defaults to empty.
 */
package com.belneza.datingapp.models.pojo;

public class OtherUserProfileData {
    public OtherUserProfileDataMain data;
    public String location = "";
}
