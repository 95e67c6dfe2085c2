/*
 * Response holder: status code, message and a SettingsData payload.
 */
package com.belneza.datingapp.models.pojo;

public class SettingsPojo {
    public Integer statusCode;
    public String message;

    public SettingsData data;
}
