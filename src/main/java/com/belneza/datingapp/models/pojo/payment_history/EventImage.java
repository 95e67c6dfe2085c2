/*
 * Holds two strings, thumbnail and original, as public fields with no behaviour.
 */
package com.belneza.datingapp.models.pojo.payment_history;

public class EventImage {
    public String thumbnail;
    public String original;
}
