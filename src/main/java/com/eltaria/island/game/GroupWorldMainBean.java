/*
 * Serializable holder for a game-world response, which the rank screen receives from
 * getGroupWorldRankList. It carries the map list, the ranked groups, the current map, the stations
 * with their rewards, and the caller's own group; every field is public and filled from the
 * response.
 */
package com.eltaria.island.game;

import com.eltaria.bean.IslandBean;

import java.io.Serializable;
import java.util.List;

/**
 * 群游世界-大本营页
 */
public class GroupWorldMainBean implements Serializable {

    public List<AllMap> allMap;
    /**
     * Ranked groups shown in the rank list; the screen replaces its rows only when this list is
     * non-empty.
     */
    public List<CurrentGroup> list;
    /**
     * Current map; the rank screen shows the first-place coin line only when its total_coin is
     * above zero.
     */
    public AllMap map;
    public boolean stolenRedSpot;
    public String ruleLink;
    public int bananaProp;
    public int isOwner; //是否是群主
    public int currentMapId;
    public List<Stations> stations;
    /**
     * Caller's own group; a rank above -1 shows the pinned own-rank row.
     */
    public CurrentGroup currentGroup;

    public static class AllMap implements Serializable {

        public int id;
        public long start_time;
        public long end_time;
        /**
         * The map select list shows status 1 with a lock icon and a pending badge, and status 3
         * with an ended badge.
         */
        public int status;
        public String name;
        public String reward_img;
        public String left_top_img;
        public String bg_img;
        public long total_coin;
        public int reward_status;
    }

    public static class CurrentGroup implements Serializable {

        public String gid;
        public int rank;
        public String avatar;
        public String name;
        public long exp;
        public String ownerName;
    }

    public static class Stations implements Serializable {

        public String img;
        public String status_desc;
        public long arrive_value;
        public long diff_current;
        public long diff;
        public IslandBean group;
        public int status;
        public int mark;
        public int percent;
        public int id;
        public String name;
        public List<RewardJson> reward_json;
        public int first_arrived_gid;
    }

    public static class RewardJson implements Serializable {

        public int id;
        public int type;
        public int number;
        public String name;
        public String icon;
        public String label;
        public String text;
        public int start_rank;
        public int end_rank;
        public int expire;
    }

}
