/*
 * Holds one feed operation item as plain public fields, together with its author's profile in the
 * nested AuthorBean. Both classes are Serializable, so a whole item can be passed between
 * components, provided the nested annex and avatar types also serialize. The only behavior here is
 * AuthorBean deriving a level icon address from its level number.
 */
package com.eltaria.discovery.entity;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;
import com.eltaria.common.entity.AnnexEntity;

import java.io.Serializable;
import java.util.List;

public class OperationEntity implements Serializable {

    public int id;
    public String uid;
    public int isFollowAuthor;
    public int createAt;
    public int updatedAt;
    public int status;
    public int type;
    public String title;
    public String content;
    public String mediaIds;
    public boolean isCollect;
    public int praiseNum;
    public int commentNum;
    public int browseNum;
    public boolean isPraise;
    public int shareNum;
    public int publishTime;
    public String exposureName;
    public String link;
    public int versionStartAndroid;
    public int versionStartIos;
    public String shareUrl;
    public int location;
    public int followStatus;
    public String publishTimeText;
    /**
     * No default list is assigned, so this stays null until it is filled in.
     */
    public List<AnnexEntity> pics;

    public String params;
    public AuthorBean author;
    public boolean showDelImg;

    public static class AuthorBean implements Serializable {

        public int uid;
        public String nickName;
        public String avatar;
        public AvatarDecoration avatarDecoration;
        public int isLive;
        public String liveId;
        public String liveUrl;
        public String phone;
        public int gender;
        public int type;
        public int age;
        public String plateRights;
        public String currentCity;
        public int lastWakeTime;
        public String created_at;
        public String nickname;
        public String relationship;
        public String device;
        public int memberType;
        public String levelIcon;
        public int level;
        public AvatarStatus avatarStatus;
        public int vipNicknameColor;
        public int showVip;
        public String showStr;

        /**
         * Builds the address by joining a fixed CDN directory, the level number and ".png", then
         * appends an image-processing query that resizes the icon and lowers its quality. For
         * example, level 12 gives an address ending in "12.png" followed by that query. An unset
         * level of 0 still yields a "0.png" address rather than an empty string.
         */
        public String getNewLevelIcon() {
            return "https://cdn.sample-app.example/app/level/homeicon/" + level + ".png?x-oss-process=image/resize,w_100/quality,Q_30";
        }
    }
}
