/*
 * Bundles banner data: a list of CourseBannerBean, one AlbumBannerBean, a RankingList entry and
 * two lists of discovery items. banner, album and rankingList start null. zixunList and
 * hotWorkCoverInfo start as empty ArrayLists.
 */
package com.eltaria.home.bean;

import com.eltaria.discovery.entity.DiscoveryGraphicsEntity;
import com.eltaria.discovery.entity.DiscoveryHotWork;

import java.util.ArrayList;
import java.util.List;

public class MainBannerBean {
    private List<CourseBannerBean> banner;
    private AlbumBannerBean album;
    private List<DiscoveryGraphicsEntity.DiscoveryGraphicsData> zixunList = new ArrayList<>();
    private RankingList rankingList;
    private List<DiscoveryHotWork> hotWorkCoverInfo = new ArrayList<>();

    public AlbumBannerBean getAlbum() {
        return album;
    }

    public List<CourseBannerBean> getBanner() {
        return banner;
    }

    public List<DiscoveryHotWork> getHotWorkCoverInfo() {
        return hotWorkCoverInfo;
    }

    public RankingList getRankingList() {
        return rankingList;
    }

    public void setAlbum(AlbumBannerBean album) {
        this.album = album;
    }

    public void setBanner(List<CourseBannerBean> banner) {
        this.banner = banner;
    }

    public void setHotWorkCoverInfo(List<DiscoveryHotWork> hotWorkCoverInfo) {
        // Replaces the initial empty list outright, so passing null makes getHotWorkCoverInfo
        // return null.
        this.hotWorkCoverInfo = hotWorkCoverInfo;
    }

    public void setRankingList(RankingList rankingList) {
        this.rankingList = rankingList;
    }

    /**
     * A non-static inner class, so creating one with new requires an enclosing MainBannerBean
     * instance; its public fields default to 0 or null.
     */
    public class RankingList {
        public long createdAt;
        public String describe;
        public String url;
        public int id;
        public String date;
        public int mark;
        public int type;
    }
}
