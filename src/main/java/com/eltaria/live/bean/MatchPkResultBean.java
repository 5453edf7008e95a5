package com.eltaria.live.bean;

import java.io.Serializable;
import java.util.List;

public class MatchPkResultBean implements Serializable {
    private List<RankingDTO> ranking;

    public List<RankingDTO> getRanking() {
        return ranking;
    }

    public void setRanking(List<RankingDTO> ranking) {
        this.ranking = ranking;
    }

    public static class RankingDTO implements Serializable {
        private int ranking;
        private String avatar;
        private String nickname;
        private long score;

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

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public long getScore() {
            return score;
        }

        public void setScore(long score) {
            this.score = score;
        }
    }
}
