/*
 * Holds a list of coin records, each a flat set of public fields covering coins, experience,
 * current and next level, and gift or sign gift details; nothing here computes or checks values.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class GradeCoinsBean implements Serializable {

    public List<CoinsBean> lists;

    /**
     * Declared Serializable, so its elements do not block serialization of the outer bean's list;
     * unset int fields stay 0 and unset strings stay null.
     */
    public static class CoinsBean implements Serializable {

        public int id;
        public int uid;
        public int coins;
        public int date;
        public String msg;
        public String coinUrl;
        public int exp;
        public int maxExp;
        public int currentExp;
        public int currentLevelId;
        public String currentLevelName;
        public String currentLevelIcon;
        public int nexLevelId;
        public String nexLevelName;
        public String nexLevelIcon;
        public String title;
        public int is_double;
        public String parent;
        public String giftMsg;
        public int giftNumber;
        public int newGiftPackPop;
        public int giftId;
        public String giftName;
        public String giftIcon;
        public String sign_gift_img;
        public String sign_gift_name;
        public int sign_gift_num;
        public String sign_gift_type;
        public String sign_gift_type_id;
    }
}
