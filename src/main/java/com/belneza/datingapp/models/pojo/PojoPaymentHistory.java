/*
 * Response holder: status code, message and a DataPaymentHistory payload.
 */
package com.belneza.datingapp.models.pojo;

public class PojoPaymentHistory {
    public Integer statusCode;
    public String message;

    public DataPaymentHistory data;

}
