package com.belneza.datingapp.models.pojo.facebook;

/**
 * One size of a Facebook photo: its URL (source) and pixel size.
 */
public class Image {
    private String source;
    private int height;
    private int width;

    public String getSource() {
        return source;
    }
}
