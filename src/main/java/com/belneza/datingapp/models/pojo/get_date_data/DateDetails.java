/*
 * Public-field holder for a date's schedule, hours, event, location, status and two integer
 * amounts.
 */
package com.belneza.datingapp.models.pojo.get_date_data;

public class DateDetails {
    public String _id;
    public String scheduleDate;
    public Integer hours;
    public String event;
    public String location;
    public String dateStatus;
    public Integer totalAmount;
    public Integer negotiatedPrice;
}
