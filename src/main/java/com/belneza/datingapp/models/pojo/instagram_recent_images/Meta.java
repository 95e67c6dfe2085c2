/*
 * Carries an integer code and an error message string; the primitive code reads 0 when never
 * assigned.
 */
package com.belneza.datingapp.models.pojo.instagram_recent_images;

public class Meta {
    private int code;
    private String error_message;

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return error_message;
    }
}
