/*
 * A serializable topic record with counters, owner data and a user list, which can be copied
 * through clone.
 */
package com.eltaria.discovery.entity;

import com.eltaria.bean.UserInfoBean;

import java.io.Serializable;
import java.util.List;

public class RecommendTopicEntity implements Serializable, Cloneable  {

    public String backgroudUrl;
    public String content;
    public int id;
    public int indexSort;
    public int isRecommend;
    public int realBrowseNum;
    public int shareNum;
    public int sumNum;
    public int talkNum;
    public int tpType;
    public int status;
    public String uid;
    public int unType;
    public List<UserInfoBean> user;
    public String thumbnailUrl;//封面图
    public String title;
    public String summary;

    /**
     * Returns a shallow field-by-field copy made by Object.clone. The user list and the strings
     * are shared with the original, so editing the list through one copy shows up in the other.
     * Implementing Cloneable is what keeps super.clone from throwing.
     */
    @Override
    public RecommendTopicEntity clone() throws CloneNotSupportedException {
        return (RecommendTopicEntity) super.clone();
    }
}
