/*
 * Holds one album photo's id and its list of images, both readable only through getters.
 */
package com.belneza.datingapp.models.pojo.facebook;

import java.util.List;

public class AlbumPhotoData {
    private String id;

    public List<Image> getImages() {
        return images;
    }

    public String getId() {
        return id;
    }
    private List<Image> images = null;

}
