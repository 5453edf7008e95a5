package com.eltaria.island.bean;

import java.io.Serializable;
import java.util.List;

public class IsLandRankTopBean implements Serializable {
    private List<RankingsBean> rankings;

    public List<RankingsBean> getRankings() {
        return rankings;
    }

    public void setRankings(List<RankingsBean> rankings) {
        this.rankings = rankings;
    }

    public static class RankingsBean implements Serializable {
        private int ranking;
        private String avatar;

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
