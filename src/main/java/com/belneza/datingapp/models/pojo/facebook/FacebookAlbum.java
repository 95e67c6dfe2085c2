/*
 * Pairs a list of album entries with a Paging object holding before and after cursors, both read
 * through getters.
 */
package com.belneza.datingapp.models.pojo.facebook;

import java.util.List;

public class FacebookAlbum {
    private List<AlbumData> data;
    private Paging paging;

    public List<AlbumData> getData() {
        return data;
    }

    public Paging getPaging() {
        return paging;
    }
}
