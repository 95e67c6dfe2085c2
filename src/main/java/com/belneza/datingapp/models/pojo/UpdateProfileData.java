/*
 * Updated profile payload; dob here is a plain string, not a Dob object.
 */
package com.belneza.datingapp.models.pojo;

public class UpdateProfileData {
    public ProfilePicPojo profilePicURL;
    public SignInSettingsPojo profileData;
    public String name;
    public String dob, gender;
}
