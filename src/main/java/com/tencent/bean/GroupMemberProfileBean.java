/*
 * Holds one group member's profile as public fields with no accessors, so callers read and write
 * them directly. Unset fields stay 0, false or null, and the decoration, status and photo wall
 * values are held as the references assigned.
 */
package com.tencent.bean;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;
import com.eltaria.bean.PictureBean;

import java.io.Serializable;
import java.util.List;

public class GroupMemberProfileBean implements Serializable {
    public int uid;
    public String nickname;
    public String remark; //备注名
    public int gender;
    public String avatar;
    public int realNameAuth;
    public String introduction;
    public String guardLevelName;
    public String professionName;
    public int profession;
    public String currentCity;
    public String cityName;
    public String constellation;
    public String zodiac;
    public String ageTag;
    public boolean isVip;
    /**
     * isVip and vipLevel are set separately; nothing keeps vipLevel at 0 when isVip is false.
     */
    public int vipLevel;
    public int wallLevel;
    public int photoWallSee;
    public AvatarDecoration avatarDecoration;
    public AvatarStatus avatarStatus;
    public long fighting;
    public long todayFighting;
    public int groupRole;
    public int mostBeautiful;
    public String showStr;
    /** Client-side only: the introduction was expanded to full length in the profile sheet. */
    public boolean isExpandIntroduction;

    public List<PictureBean> photoWall;
}
