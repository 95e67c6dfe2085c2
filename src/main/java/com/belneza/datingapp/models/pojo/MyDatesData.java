/*
 * Groups two entry lists, hire and getHired, each null until assigned.
 */
package com.belneza.datingapp.models.pojo;

import java.util.List;

public class MyDatesData {
    public List<MyDatesHireData> hire = null;
    public List<MyDatesGetHiredData> getHired = null;
}
