/*
 * Public-field holder for a date record's ids, block, match and response flags; boxed fields stay
 * null until assigned.
 */
package com.belneza.datingapp.models.pojo.get_date_data;

public class DateData {
    public String _id;
    public String userId;
    public String requestedBy;
    public Boolean unmatch;
    public Object qrCode;
    public String blockedBy;
    public Boolean isBlocked;
    public Integer __v;
    public Boolean accepted;
    public Boolean rejected;
}
