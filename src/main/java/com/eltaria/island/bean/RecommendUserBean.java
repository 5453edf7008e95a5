/*
 * A serializable profile record for a recommended user, held in public fields: identity, gender,
 * age, live and follow state, interest lists, avatar extras, fans, city, age tag and VIP display
 * data.
 */
package com.eltaria.island.bean;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;
import com.eltaria.bean.InterestingBean;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendUserBean implements Serializable {

    public int type;

    public String uid;

    public String nickname;

    public int gender;//1男 2女

    public int age;

    public int isLive;//0-展示相册，1-展示直播

    public String liveId;

    public String liveUrl;

    public int isFollow;//0没有关注，1关注

    /**
     * Both interest lists start as empty ArrayLists, so they stay non-null unless replaced.
     */
    public ArrayList<InterestingBean> interests = new ArrayList<>();//相册

    public String avatar;

    public ArrayList<InterestingBean> interestTags = new ArrayList<>();//标签

    public String intro;

    public String introduction;

    public String zodiac;// 星座

    public String constellation;// 生肖

    public int isShow;// 在线状态 1 在线

    public AvatarDecoration avatarDecoration;//头像框

    public AvatarStatus avatarStatus;//装饰

    public InterestingBean interest; //兴趣

    public int fans; //粉丝数

    public String currentCityName; //所在城市

    public String ageTag; //年龄段

    public String levelIcon; //VIP等级 icon

    public int vipNicknameColor; //vip昵称颜色  1 1级vip昵称颜色  2 2级vip昵称颜色

    /**
     * Returns the female label only for gender 2; every other value, including 0 for an unset
     * gender, yields the male label.
     */
    public String getGenderName(){
        return this.gender == 2? "女": "男";
    }


}
