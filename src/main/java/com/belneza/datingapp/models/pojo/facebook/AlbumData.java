package com.belneza.datingapp.models.pojo.facebook;

/**
 * One album of a Facebook albums response, with its cover picture.
 */
public class AlbumData {
    private String id;
    private String name;
    private Picture picture;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Picture getPicture() {
        return picture;
    }
}
