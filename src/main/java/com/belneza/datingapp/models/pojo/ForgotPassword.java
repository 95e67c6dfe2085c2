/*
 * Response holder whose nested Data class carries a second message string.
 */
package com.belneza.datingapp.models.pojo;

public class ForgotPassword {

    public Data data;
    public String message;
    public int statusCode;

    public static class Data {

        public String message;

    }
}
