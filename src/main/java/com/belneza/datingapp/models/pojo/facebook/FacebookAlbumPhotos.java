/*
 * Pairs a list of AlbumPhotoData entries with a Paging object carrying before and after cursors,
 * the same shape as FacebookAlbum.
 */
package com.belneza.datingapp.models.pojo.facebook;

import java.util.List;

public class FacebookAlbumPhotos {
    private List<AlbumPhotoData> data;
    private Paging paging;

    public List<AlbumPhotoData> getData() {
        return data;
    }

    public Paging getPaging() {
        return paging;
    }
}
