package com.belneza.datingapp.models.pojo.my_event_list;

import com.belneza.datingapp.models.pojo.ProfilePicPojo;

/**
 * The user of a match entry, sent as a nested object under "userId".
 */
public class UserId {
    public String _id;
    public String firstName;
    public String lastName;
    public ProfilePicPojo profilePicURL;
}
