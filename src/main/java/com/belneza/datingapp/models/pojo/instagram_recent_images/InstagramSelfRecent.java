/*
 * Top-level reply holding a Meta status block, a list of UserData entries and a Pagination block.
 * All three fields are private and exposed only through getters.
 */
package com.belneza.datingapp.models.pojo.instagram_recent_images;

import java.util.List;

public class InstagramSelfRecent {
    private Meta meta;
    private List<UserData> data;
    private Pagination pagination;

    public Pagination getPagination() {
        return pagination;
    }

    public List<UserData> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
