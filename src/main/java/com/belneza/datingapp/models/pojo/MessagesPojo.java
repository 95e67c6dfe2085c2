/*
 * Response holder with status code, message and a list of MessagesData.
 */
package com.belneza.datingapp.models.pojo;

import java.util.List;

public class MessagesPojo {
    public Integer statusCode;
    public String message;
    public List<MessagesData> data = null;
}
