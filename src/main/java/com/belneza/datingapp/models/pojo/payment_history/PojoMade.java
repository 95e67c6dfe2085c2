/*
 * Groups one payment history entry as public fields with no annotations or methods; it nests the
 * parcelable EventId from the matched event models and an EventImage.
 */
package com.belneza.datingapp.models.pojo.payment_history;

import com.belneza.datingapp.models.pojo.my_matched_event.EventId;

public class PojoMade {

    public String _id;
    public String date;
    public String name;
    public String status;
    public String received;
    public String paid;
    public Boolean amountPaid;
    public Integer cost;
    public String createdDate;
    public String updatedDate;
    public EventId eventId;
    public String reward;
    public EventImage imageURL;
    public String startTime;
    public String endTime;
}
