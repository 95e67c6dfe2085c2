/*
 * Entry where userId holds a user summary and requestedBy a plain string.
 */
package com.belneza.datingapp.models.pojo;

public class MyDatesHireData {
    public LookingForPlusOneData userId;
    public String requestedBy;
    public String _id;
    public String lastDateStatus = "";
}
