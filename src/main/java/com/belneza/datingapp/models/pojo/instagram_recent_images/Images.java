/*
 * Holds three InstagramImage variants of one picture: thumbnail, low and standard resolution. The
 * getters expose the snake_case fields under camelCase names, and any variant that was never
 * assigned comes back null.
 */
package com.belneza.datingapp.models.pojo.instagram_recent_images;

public class Images {

    private InstagramImage standard_resolution;
    private InstagramImage thumbnail;
    private InstagramImage low_resolution;

    public InstagramImage getThumbnail() {
        return thumbnail;
    }

    public InstagramImage getLowResolution() {
        return low_resolution;
    }

    public InstagramImage getStandardResolution() {
        return standard_resolution;
    }
}
