/*
 * Payload with a message plus thumbnail and original image strings.
 */
package com.belneza.datingapp.models.pojo;

public class SettingsData {
    public String message;
    public String thumbnail;
    public String original;
}
