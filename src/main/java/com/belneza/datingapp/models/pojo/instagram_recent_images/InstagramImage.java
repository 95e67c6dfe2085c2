package com.belneza.datingapp.models.pojo.instagram_recent_images;

/**
 * One size of an Instagram image: its URL and pixel size.
 */
public class InstagramImage {
    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }
}
