/*
 * Response holder: status code, message and a MyDatesData holding both lists.
 */
package com.belneza.datingapp.models.pojo;

public class MyDatesPojo {
    public Integer statusCode;
    public String message;
    public MyDatesData data;
}
