/*
 * Describes one recommended user with profile, follow, live and interest data. The two interest
 * lists and the live strings start non-null, so code that renders them can read them directly.
 */
package com.eltaria.discovery.entity;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;
import com.eltaria.bean.InterestingBean;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendFollowerEntity implements Serializable {
    public int uid;
    public String nickname;
    public String avatar;
    public AvatarDecoration avatarDecoration;
    public AvatarStatus avatarStatus;
    public String intro;
    public String introduction;
    public int gender;
    public int isFollow;
    public String liveUrl = "";
    public String liveId = "";
    public int type;
    public int isLive;
    public int fans;
    public ArrayList<InterestingBean> interests = new ArrayList<>();
    public InterestBean interest;
    public ArrayList<InterestingBean> interestTags = new ArrayList<>();
    public String ageTag;
    public int isShow;
    public String zodiac;

    /**
     * Returns "女" (female) only when gender is 2. Every other value, including 0 for an unset
     * field, maps to "男" (male).
     */
    public String getGenderName() {
        return gender == 2 ? "女" : "男";
    }

    /**
     * A single interest with an id, a name, a color and a background image string; it is
     * serializable so it travels with the enclosing entity.
     */
    public static class InterestBean implements Serializable {

        public int id;
        public String name;
        public String color;
        public String bgimage;
    }
}
