/*
 * Wraps one PictureData, stored in a field named data but read through getPictureData.
 */
package com.belneza.datingapp.models.pojo.facebook;

public class Picture {
    private PictureData data;

    public PictureData getPictureData() {
        return data;
    }
}
