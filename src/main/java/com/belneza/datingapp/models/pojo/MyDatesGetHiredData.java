/*
 * Entry where requestedBy holds a full user summary and userId only an id string.
 */
package com.belneza.datingapp.models.pojo;

public class MyDatesGetHiredData {
    public LookingForPlusOneData requestedBy;
    public String userId;
    public String _id;

    public String lastDateStatus = "";
}
