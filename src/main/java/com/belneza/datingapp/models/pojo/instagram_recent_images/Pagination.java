/*
 * Holds the next page's URL and max id strings, both null when never assigned.
 */
package com.belneza.datingapp.models.pojo.instagram_recent_images;

public class Pagination {
    private String next_url;
    private String next_max_id;

    public String getNextUrl() {
        return next_url;
    }

    public String getNextMaxId() {
        return next_max_id;
    }
}
