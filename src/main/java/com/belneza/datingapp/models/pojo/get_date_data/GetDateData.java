/*
 * Combines a DateDetails record with its DateData record in one object.
 */
package com.belneza.datingapp.models.pojo.get_date_data;

public class GetDateData {
    public DateDetails dateDetails;
    public DateData data;
}
