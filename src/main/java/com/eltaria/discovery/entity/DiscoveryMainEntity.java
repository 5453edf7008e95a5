package com.eltaria.discovery.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response root of the discovery main page. It is Serializable, so every nested type reachable
 * through a non-null field must also be Serializable, or Java serialization fails at runtime.
 */
public class DiscoveryMainEntity implements Serializable {
    public CheckInfobean checkInfo;  // 签到面板的信息
    public CountInfoBean countInfo;  // 昨日数据的信息
    public List<DiscoveryDynamicEntity> list = new ArrayList<>();
    public List<String> yesterdayTaskInfo = new ArrayList<>();
    public List<DiscoveryDynamicEntity> replenishList = new ArrayList<>(); // 补签的数据
    public int cnt;
    /**
     * Static, so Java serialization skips it and every instance shares one value; a value set
     * through any response overwrites the previous one.
     */
    public static int checkCoin; // 补签的金额
    public String request_id;
    public PopWorkBean popWork;
    public int interestId;
    public String interestName;
    public  int checkRewardCoin;
    public String  cover;
    public String mark;
    public boolean showRankTopUser; // 是否显示排名第一的用户
    public int applyNum;
    public List<RecentUpUsersBean> recentUpUsers = new ArrayList<>();

    /**
     * Reads the shared static value, not a per-instance field.
     */
    public static int getCoin() {
        return checkCoin;
    }

    // 把 request_id 传递给列表里的每条数据
    public void dispatchRequestId() {
        // A null or empty request_id leaves both lists untouched, so items keep whatever
        // request_id they already had.
        if (request_id == null || request_id.isEmpty()) return;
        // The lists start out non-null, but a deserializer can replace them with null, hence the
        // checks.
        if (list != null) {
            for (DiscoveryDynamicEntity dynamicEntity : list) {
                // A null element in either list would throw a NullPointerException here.
                dynamicEntity.setRequest_id(request_id);
            }
        }
        if (replenishList != null) {
            for (DiscoveryDynamicEntity dynamicEntity : replenishList) {
                dynamicEntity.setRequest_id(request_id);
            }
        }
    }


    public static class CheckInfobean implements Serializable{
        public int answerNum;
        public int checkWorkNum;
        public int commentNum;
        public int coinNum;
        public int praiseNum;
        public String date;
        public int uid;
    }
    /**
     * Serializable, so a non-null countInfo is serialized along with the outer entity.
     */
    public static class CountInfoBean implements Serializable {
        public int coinNum;
        public int praiseNum;
        public int commentNum;
        public int id;

    }
    /**
     * Serializable as well, so a non-null popWork is serialized along with the outer entity.
     */
    public static class PopWorkBean implements Serializable {
        public String img;
        public int id;
    }
    /**
     * Serializable, so elements of recentUpUsers are serialized along with the outer entity.
     */
    public static class RecentUpUsersBean implements Serializable {
        public int uid;
        public String avatar;
        public String nickname;
    }
}
