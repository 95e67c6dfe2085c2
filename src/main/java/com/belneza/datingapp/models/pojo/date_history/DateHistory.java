/*
 * The top-level reply: a list of DateData, a status code and a message.
 */
package com.belneza.datingapp.models.pojo.date_history;

import java.util.ArrayList;
import java.util.List;

public class DateHistory {
    public List<DateData> data=new ArrayList<>();
    public Integer statusCode;
    public String message;

}
