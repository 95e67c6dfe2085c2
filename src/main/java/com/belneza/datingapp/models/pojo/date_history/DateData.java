/*
 * Pairs one record's id with its date details; the list starts empty rather than null.
 */
package com.belneza.datingapp.models.pojo.date_history;

import java.util.ArrayList;
import java.util.List;

public class DateData {
    public String _id;
    public List<DateDetail> dateDetails=new ArrayList<>();
}
