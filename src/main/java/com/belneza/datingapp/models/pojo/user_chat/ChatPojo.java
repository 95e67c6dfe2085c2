/*
 * Wraps a ChatDataPrimary payload with a response message and status code.
 */
package com.belneza.datingapp.models.pojo.user_chat;

public class ChatPojo {
    public ChatDataPrimary data;
    public String message;
    public Integer statusCode;
}
