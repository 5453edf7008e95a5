/*
 * Gathers a group's related data into one Serializable object: text fields, seven int counters,
 * and nested parts for the topic, birthdays, daily star, own stats and rotation, plus a level bean
 * from another package. All fields are public and unguarded, so any part left unfilled is null and
 * every counter reads 0.
 */
package com.tencent.bean;

import com.eltaria.bean.IsLandLevelInfoBean;

import java.io.Serializable;
import java.util.List;

public class GroupRelevantBean implements Serializable {
    public String introduceName;//介绍名片内容
    public String nameCard;//名片
    public Topic topic;//最新的话题
    public GroupBirthday groupBirthday; //群生日
    public BirthdayUser birthdayUser; //群成员生日列表（本群的）
    public DayStarInfo dayStarInfo; //每日一星信息
    public SelfUser selfUser; //自己的（人气 英勇）
    public IsLandLevelInfoBean levelInfo;//独立的群等级
    public OwnerRotate ownerRotate;//轮岛的信息
    public String carAnimation;
    public String customSkin;//自定义皮肤
    /**
     * The seven counters share one declaration but are independent ints, each starting at 0; the
     * trailing comment gives their meanings in declaration order.
     */
    public int notSign, nowSign, waitApply, newApply, joinChatPop, aimPop, isTips;//未签到，已签到，待申请，新申请，交谈中，攻略弹窗，是否显示小蓝点提示
    public String activeAvatar;

    public static class GroupBirthday implements Serializable {//群生日
        public int ownerUid;
        public int birthdayYear;
        public String illustrate;//介绍内容
        public String ownerNickname;
        public String ownerAvatar;

    }

    public static class BirthdayUser implements Serializable {//群成员生日列表（本群的）
        public long created_at;
        /**
         * The list may be null when unset; nothing here sorts or limits its entries.
         */
        public List<BirthdayUserList> list;

    }

    public static class BirthdayUserList implements Serializable {//群成员生日列表（本群的）
        public int uid;
        public String nickname;
        public String avatar;

    }

    public static class DayStarInfo implements Serializable {//每日一星信息
        public int isShow;//是否显示
        /**
         * uid is a String in this part but an int in BirthdayUserList, so comparing ids across the
         * two needs a conversion.
         */
        public String uid;
        public String nickname;
        public String avatar;
        public long created_at;//时间戳
        public String desc;
    }

    public static class SelfUser implements Serializable {//自己的（人气 英勇）
        public int popularity;//人气
        public int heroic;//英勇
        public int guardLevel;//守护等级
        public String guardLevelName;
    }

    public static class OwnerRotate implements Serializable {
        public int isOwner;//当前用户的身份类型
        public String groupNickname;
        public String groupName;//群名称
        public long outTime;//轮岛时间
        public int rotateId;//轮岛id
    }

    public static class Topic implements Serializable {
        public String type;
        public int status;
        public int mark;//分数
        public String topic_content;
        public long created_at;//创建时间
    }

}
