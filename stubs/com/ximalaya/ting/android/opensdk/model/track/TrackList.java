// Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), not served by any registry: TrackList.
package com.ximalaya.ting.android.opensdk.model.track;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/** One page of an album's tracks, with the open API's JSON names. */
public class TrackList {

    @JSONField(name = "tracks")
    private List<Track> tracks = new ArrayList<>();
    @JSONField(name = "current_page")
    private int currentPage;
    @JSONField(name = "total_page")
    private int totalPage;
    @JSONField(name = "total_count")
    private int totalCount;

    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks == null ? new ArrayList<Track>() : tracks;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
