/*
 * Carries an invitation summary for one user: success and total counts, a share URL, a withdrawn
 * amount, the current activity's display data and a list of per-person entries in ListBean. Every
 * member is a plain field with a getter and setter. No method checks or derives anything, and each
 * reference field stays null until its setter is called. The only logic in any nested type is
 * ListBean's mapping from gender code to label.
 */
package com.eltaria.mine.entity;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;
import com.eltaria.bean.InterestingBean;

import java.util.List;

//邀请用户
public class InviteUserBean {
   //邀请用户活动
    private InvitedActivity invitedActivity;

    //邀请成功总人数
    private int invited_success_total;
   //邀请总数
    private int invited_total;

    //分享url
    private String invited_url;

    /**
     * Entries for invited people. Nothing here ties the list's size to total or to the invited
     * counts, which are stored exactly as set.
     */
    private List<ListBean> list;
    //邀请的人
    private int total;
    //已提现金额
    private int withdrawal_money;



    /**
     * This is a non-static inner class, so an instance can only be made through an enclosing bean,
     * as in outer.new InvitedActivity(). Its fields are public and have no accessors.
     */
    public class InvitedActivity{

         public String bgImg;
         public String icon;
         public int id;
         public String name;
    }

    /**
     * Returns null until setInvitedActivity has been called.
     */
    public InvitedActivity getInvitedActivity() {
        return invitedActivity;
    }

    public int getInvited_success_total() {
        return invited_success_total;
    }

    public int getInvited_total() {
        return invited_total;
    }

    public String getInvited_url() {
        return invited_url;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Returned exactly as stored; no unit or scaling is applied in this class.
     */
    public int getWithdrawal_money() {
        return withdrawal_money;
    }

    public void setInvitedActivity(InvitedActivity invitedActivity) {
        this.invitedActivity = invitedActivity;
    }

    public void setInvited_success_total(int invited_success_total) {
        this.invited_success_total = invited_success_total;
    }

    public void setInvited_total(int invited_total) {
        this.invited_total = invited_total;
    }

    public void setInvited_url(String invited_url) {
        this.invited_url = invited_url;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setWithdrawal_money(int withdrawal_money) {
        this.withdrawal_money = withdrawal_money;
    }

    /**
     * Static, unlike InvitedActivity, so entries can be created without an InviteUserBean
     * instance.
     */
    public static   class ListBean {


        private String ageTag;
        private String avatar;
        private AvatarDecoration avatarDecoration;
        private AvatarStatus avatarStatus;
        private String constellation;
        private String currentCity;
        /**
         * Raw code read by getGenderName, which treats only the value 2 specially.
         */
        private int gender;
        /**
         * Null until set, so callers that iterate it need a null check.
         */
        private List<InterestingBean> interestTags;
        private String introduction;
        /**
         * 0是未邀请
         * 1是邀请未成功
         * 2是邀请成功
         */
        private int invite_status;
        /**
         * This flag and the int flags below it are stored as given; nothing here limits them to 0
         * and 1.
         */
        private int isFans;
        private int isFollow;
        private int isLive;
        private int isNew;
        private int isPrivate;
        private int isShow;
        private int is_login;
        private String levelIcon;
        /**
         * liveId and liveUrl are stored independently of isLive; nothing here clears them when
         * isLive changes.
         */
        private int liveId;
        private String liveUrl;
        private String nickname;
        private int type;
        private int uid;
        /**
         * Starts false on every new entry. Unlike the int flags above, it is a boolean exposed
         * through isRemind and setRemind.
         */
        private boolean isRemind=false;//是否提醒
        private String zodiac;

        public String getAgeTag() {
            return ageTag;
        }

        public String getAvatar() {
            return avatar;
        }

        public AvatarDecoration getAvatarDecoration() {
            return avatarDecoration;
        }

        public AvatarStatus getAvatarStatus() {
            return avatarStatus;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getCurrentCity() {
            return currentCity;
        }

        public int getGender() {
            return gender;
        }

        /**
         * Only gender 2 maps to "女" and every other value falls to "男". So gender 1 gives "男", and
         * an unset gender of 0 also gives "男".
         */
        public String getGenderName() {
            return gender == 2 ? "女" : "男";
        }

        public List<InterestingBean> getInterestTags() {
            return interestTags;
        }

        public String getIntroduction() {
            return introduction;
        }

        /**
         * Returns the raw code with no range check, so a value outside 0 to 2, such as 3, reaches
         * callers unchanged.
         */
        public int getInvite_status() {
            return invite_status;
        }

        public int getIsFans() {
            return isFans;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public int getIsLive() {
            return isLive;
        }

        public int getIsNew() {
            return isNew;
        }

        public int getIsPrivate() {
            return isPrivate;
        }

        public int getIsShow() {
            return isShow;
        }

        public int getIs_login() {
            return is_login;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public int getLiveId() {
            return liveId;
        }

        public String getLiveUrl() {
            return liveUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public int getType() {
            return type;
        }

        public int getUid() {
            return uid;
        }

        public String getZodiac() {
            return zodiac;
        }

        /**
         * The getter takes the is prefix and the setter is setRemind, so the bean property is
         * named remind, not isRemind.
         */
        public boolean isRemind() {
            return isRemind;
        }

        public void setAgeTag(String ageTag) {
            this.ageTag = ageTag;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
            this.avatarDecoration = avatarDecoration;
        }

        public void setAvatarStatus(AvatarStatus avatarStatus) {
            this.avatarStatus = avatarStatus;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setCurrentCity(String currentCity) {
            this.currentCity = currentCity;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setInterestTags(List<InterestingBean> interestTags) {
            this.interestTags = interestTags;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setInvite_status(int invite_status) {
            this.invite_status = invite_status;
        }

        public void setIsFans(int isFans) {
            this.isFans = isFans;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public void setIsPrivate(int isPrivate) {
            this.isPrivate = isPrivate;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public void setIs_login(int is_login) {
            this.is_login = is_login;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * The parameter is named remind, so the field isRemind can be assigned without this.
         */
        public void setRemind(boolean remind) {
            isRemind = remind;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setZodiac(String zodiac) {
            this.zodiac = zodiac;
        }
    }
}
