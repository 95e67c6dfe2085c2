/*
 * Request record with accepted and rejected flags, whose requestedBy field nests the requesting
 * user's LookingForPlusOneData summary.
 */
package com.belneza.datingapp.models.pojo;

public class LookingToBePlusOneData {

    public String _id;
    public String userId;
    public String date;
    public Boolean accepted;
    public Boolean rejected;
    public Integer __v;
    public LookingForPlusOneData requestedBy;
    public Boolean isBlocked;

}
