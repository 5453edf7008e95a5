/*
 * Holds user rows for a bonus, each with its own bonusDesc, time and amount, plus an overall
 * describe text and amount. The outer fields start as an empty list, an empty string and zero, so
 * none is null by default.
 */
package com.eltaria.discovery.entity;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicBonusListEntity {
    public List<UserBean> list = new ArrayList<>();
    public String describe = "";
    public int amount = 0;

    public static class UserBean implements Serializable {
        public String avatar;
        public String nickname;
        public int uid;
        public String createdAt;
        public String bonusDesc;
        public AvatarDecoration avatarDecoration;//头像框
        public AvatarStatus avatarStatus;//挂件边框，默认不覆盖需要传入别的参数
        public int amount;
    }
}
