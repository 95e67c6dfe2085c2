/*
 * Wraps a GetDateData payload together with a message string and an integer status code.
 */
package com.belneza.datingapp.models.pojo.get_date_data;

public class GetDateDataPojo {
    public GetDateData data;
    public String message;
    public Integer statusCode;
}
