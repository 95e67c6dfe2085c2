/*
 * Collects the signed-in user's Facebook profile as plain strings set one by one through setters.
 * Nothing is parsed or checked here, so each value keeps whatever form the caller gives it.
 */
package com.belneza.datingapp.models.pojo.facebook;

/**
 * The signed-in user's own Facebook profile.
 */
public class SelfProfile {
    private String facebookId;
    private String firstName;
    private String lastName;
    private String fullName;
    private String gender;
    private String profileImage;
    /**
     * The birthday is kept as text and is never converted to a date in this class.
     */
    private String birthday;
    private String email;

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
