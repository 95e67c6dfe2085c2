/*
 * Holds a picture URL and a silhouette flag; the primitive flag reads false when never assigned.
 */
package com.belneza.datingapp.models.pojo.facebook;

public class PictureData {

    private String url;
    private boolean is_silhouette;

    public boolean getIsSilhouette() {
        return is_silhouette;
    }

    public String getUrl() {
        return url;
    }
}
