/*
 * One date entry's status, event, location, hours, prices and schedule, bound to JSON keys that
 * match the field names.
 */
package com.belneza.datingapp.models.pojo.date_history;

public class DateDetail {
    public String _id;
    public String dateStatus;
    public String event;
    public String location;
    public Integer hours;
    public Integer negotiatedPrice;
    public String scheduleDate;
    public Integer totalAmount;


}
