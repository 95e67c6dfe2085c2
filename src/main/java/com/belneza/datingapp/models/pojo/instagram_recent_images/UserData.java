/*
 * Wraps the Images set of one entry, read through getImages.
 */
package com.belneza.datingapp.models.pojo.instagram_recent_images;

public class UserData {

    private Images images;

    public Images getImages() {
        return images;
    }

}
