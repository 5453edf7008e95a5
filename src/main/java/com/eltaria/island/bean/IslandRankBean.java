/*
 * Holds ranked IslandBean entries, one group's own rank entry and a rank string, all as public
 * fields that are read and written directly.
 */
package com.eltaria.island.bean;

import com.eltaria.bean.IslandBean;

import java.util.List;

public class IslandRankBean {

    public List<IslandBean> rankings;

    public GroupRankingBean groupRanking;

    public String rankStr;

    public static class GroupRankingBean {

        public String name;
        public int active;
        public String avatar;
        public int gid;
        public int ranking;
    }

}
