/*
 * Response holder with a boxed Integer status code and a message.
 */
package com.belneza.datingapp.models.pojo;

public class UpdateBankDetails {

    public Integer statusCode;
    public String message;
}
