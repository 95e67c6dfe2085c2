/*
 * Latitude and longitude as boxed Float values, so either stays null until assigned.
 */
package com.belneza.datingapp.models.pojo.googleLocationApi;

public class Location {
    public Float lat;
    public Float lng;
}
