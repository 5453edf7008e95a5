/*
 * Serializable PK ranking: the ranked list and the current user's own entry, both as RankItem.
 */
package com.eltaria.live.bean;

import java.io.Serializable;
import java.util.List;

public class PkRankingEntity implements Serializable {

    /**
     * ranking : [{"ranking":1,"uid":100011,"avatar":"https://test-cdn.example/avatar/834ce9bbc861e71e1a545b8a3207a585.png","nickname":"匹配用户 011","score":1020},{"ranking":2,"uid":100001,"avatar":"https://test-cdn.example/avatar/463280b0c7bc75c51f4cc5a1f898b913.png","nickname":"匹配用户 001","score":400},{"ranking":3,"uid":100003,"avatar":"https://test-cdn.example/avatar/834ce9bbc861e71e1a545b8a3207a585.png","nickname":"匹配用户 003","score":300},{"ranking":4,"uid":100004,"avatar":"https://test-cdn.example/avatar/834ce9bbc861e71e1a545b8a3207a585.png","nickname":"匹配用户 004","score":200},{"ranking":4,"uid":100006,"avatar":"https://test-cdn.example/avatar/834ce9bbc861e71e1a545b8a3207a585.png","nickname":"匹配用户 006","score":200},{"ranking":6,"uid":100005,"avatar":"https://test-cdn.example/avatar/463280b0c7bc75c51f4cc5a1f898b913.png","nickname":"匹配用户 005","score":100}]
     * my : {"ranking":0,"uid":100002,"avatar":"https://test-cdn.example/avatar/463280b0c7bc75c51f4cc5a1f898b913.png","nickname":"匹配用户 002","score":0}
     */
    public List<RankItem> ranking;
    /**
     * Own entry; the sample gives ranking 0 and score 0 for uid 100002, a user who does not appear
     * in the list.
     */
    public RankItem my;

    /**
     * Ranks can repeat and skip: the sample has two entries at rank 4 with score 200 each, and the
     * next entry is rank 6, not 5, so rank must be read from the field, not from the list
     * position.
     */
    public static class RankItem implements Serializable {
        /**
         * ranking : 1
         * uid : 100011
         * avatar : https://test-cdn.example/avatar/834ce9bbc861e71e1a545b8a3207a585.png
         * nickname : 匹配用户 011
         * score : 1020
         */
        public int ranking;
        public int uid;
        public String avatar;
        public String nickname;
        /**
         * Score used for the ranking; the sample falls from 1020 at rank 1 to 100 at rank 6.
         */
        public int score;
    }
}
