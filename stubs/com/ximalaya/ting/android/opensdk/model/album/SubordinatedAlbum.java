// Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), not served by any registry: SubordinatedAlbum.
package com.ximalaya.ting.android.opensdk.model.album;

import com.alibaba.fastjson.annotation.JSONField;

/** The album a track belongs to. */
public class SubordinatedAlbum {

    @JSONField(name = "id")
    private long albumId;
    @JSONField(name = "album_title")
    private String albumTitle;

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }
}
