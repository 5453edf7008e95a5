/*
 * Holds one gift's attributes: icon and animation strings, prices, level and VIP gates, discount
 * and limit flags, and selection state (selectNumber, selected). Almost every member is a plain
 * getter or setter over its own field. getGiftType is the one place that combines them: it reads
 * many flags in a fixed priority order to derive a numeric type, and falls back to the stored
 * giftType only when no rule matches. getLevelName substitutes a fixed label for null, and clone
 * returns a copy through the inherited clone.
 */
package com.eltaria.bean;

import java.io.Serializable;

/**
 * Cloneable is required so that the super.clone() call in clone() reaches Object.clone without
 * throwing CloneNotSupportedException.
 */
public class Gift extends LivePropBean implements Serializable, Cloneable {

    private String icon;
    private String animation;
    private String mp4Cartoon;
    private String moveIcon;
    private String name;
    private String message;
    private int money;
    private int type;
    private int exp;
    private int charm;
    /**
     * 礼物数量，1、5、10等等
     */
    private int number;
    /**
     * Stored and returned as is; no method here compares it with number or selectNumber.
     */
    private int limitGiftNumber;
    /**
     * 是否幸运礼物
     */
    private int isLuck;
    private String luckTip;

    /**
     * 谁都可以送，0 ; 普通用户，1 ; vip，2 ; 巨星，3 ; 超级巨星，4
     */
    private int isVip;
    /**
     * 0 = 否
     * 1 = 是
     */
    private int isVipFree;

    /**
     * vip免费礼物是否结束 0 = 否 1 = 是
     */
    private int vipFreeFinish;
    /**
     * Not read by getGiftType; the class does no price arithmetic with money, vipMoney or
     * discountMoney.
     */
    private int vipMoney;
    /**
     * getSeries returns this same GiftSeriesBean object, so edits made through it reach this gift.
     */
    private GiftSeriesBean series;
    /**
     * 0=非限定礼物，1=限定礼物
     */
    private int isLimit;

    /**
     * 是否打折 0 = 否 1 = 是
     */
    private int isDiscount;
    /**
     * 折后钻石
     */
    private int discountMoney;
    /**
     * Independent of isDiscount: getGiftType reads only this boolean, so a gift with isDiscount 1
     * but showDiscount false gets no discount type.
     */
    private boolean showDiscount;

    private String timeDesc;
    private int gender;

    private String transitionsAnimation;
    /**
     * 生成卡片剩余张数
     */
    private int cardSurplusNum;
    /**
     * 生成卡片所需要的金币
     */
    private int cardMoney;
    private String story;
    /**
     * 是否是告白礼物 0否 1是
     */
    private int isConfession;
    private long expireTime;

    /**
     * 礼物分区id
     */
    private int sceneId;
    /**
     * 本次选中的数量
     */
    private int selectNumber;
    /**
     * getGiftType ignores both selected and selectNumber; they change only through their setters.
     */
    private boolean selected;

    private int upDown;

    private String id;

    private String giftDressTitle;
    private String giftDressMobTab;

    private int isVipTag;
    /**
     * A value of 1 yields type 19 from getGiftType, unless boxId is positive or label is 3,
     * because those are checked first.
     */
    private int thursdayHalf;
    /**
     * 亲密度等级名称
     */
    private String levelName;
    private String intimacyTag;//光环
    private String giftIncome;
    private int daySendNum;
    /**
     * getGiftType maps label 3, 1 and 2 to types 21, 16 and 17 at different priorities: 3 comes
     * before thursdayHalf and isConfession, while 1 and 2 come after them.
     */
    private int label;
    private int labelType;

    private int isTreasureActivity;//是否是宝箱礼物  1是  0否
    /**
     * A value of 1 maps to type 15 in getGiftType; it is checked after isRobGuard and before the
     * treasure check.
     */
    private int isWithdrawal;//是否是提现礼物  1是  0否
    private int showWithdrawalTag;//提现免费标签 is_withdrawal：1 show_withdrawal_tag：1  展示免费，其他不展示

    private int charmLevel;
    private int wealthLevel;
    private int groupLevel;
    /**
     * Lowest-priority flag in getGiftType: a value above 0 gives 20 only if nothing else matched.
     */
    private int guardLevel;
    /**
     * Not consulted by getGiftType, unlike the charm, wealth, group and guard levels beside it.
     */
    private int fandomGiftUnlockLevel;
    private int limitActivity;
    private int limitTime;
    private int nicknameStatus;
    private int tag;
    private String tagName;
    private int totalLimitNum;
    private int totalSurplusNum;
    private int wishId;
    /**
     * Exposed through isLock() and setLock(); it does not feed getGiftType.
     */
    private boolean isLock;
    /**
     * Fallback only: getGiftType returns this stored value just when none of its derived rules
     * match, so setGiftType has no visible effect while any rule matches.
     */
    private int giftType = 0;
    /**
     * Checked in getGiftType after the label checks and before withdrawal.
     */
    private boolean isRobGuard = false;
    /**
     * Any value above 0 outranks every other flag in getGiftType; 0 or a negative value leaves the
     * other rules in play.
     */
    private int boxId = 0;
    private int unitPrice = 0;

    /**
     * No-arg constructor, needed alongside Gift(String id) because declaring that one removes the
     * implicit default constructor.
     */
    public Gift() {}

    public boolean isGiftDialogSource() {
        return isGiftDialogSource;
    }

    public void setGiftDialogSource(boolean giftDialogSource) {
        isGiftDialogSource = giftDialogSource;
    }

    /**
     * Defaults to true, so the treasure branch of getGiftType is live unless
     * setGiftDialogSource(false) is called; declaring the field after its accessors is legal in
     * Java.
     */
    private boolean isGiftDialogSource = true;//是否是从送礼弹窗点击进入

    public void setTenPrice(int tenPrice) {
        this.tenPrice = tenPrice;
    }

    public int getTenPrice() {
        return tenPrice;
    }

    /**
     * Defaults to 0 and is not read by getGiftType or by any method here besides its getter.
     */
    private int tenPrice = 0;

    /**
     * 是否是特殊礼物
     *
     * @return
     */
    public boolean isSpecialGift() {
        return isSpecialGift;
    }

    public void setSpecialGift(boolean specialGift) {
        isSpecialGift = specialGift;
    }

    /**
     * Kept apart from getGiftType; setting it does not change the derived type.
     */
    private boolean isSpecialGift = false;

    public int getShowWithdrawalTag() {
        return showWithdrawalTag;
    }

    public void setShowWithdrawalTag(int showWithdrawalTag) {
        this.showWithdrawalTag = showWithdrawalTag;
    }

    public String getAnimation() {
        return animation;
    }

    public int getBoxId() {
        return boxId;
    }

    public int getCardMoney() {
        return cardMoney;
    }

    public int getCardSurplusNum() {
        return cardSurplusNum;
    }

    public int getCharm() {
        return charm;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getDaySendNum() {
        return daySendNum;
    }

    public int getDiscountMoney() {
        return discountMoney;
    }

    public int getExp() {
        return exp;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getFandomGiftUnlockLevel() {
        return fandomGiftUnlockLevel;
    }

    public int getGender() {
        return gender;
    }

    public String getGiftDressMobTab() {
        return giftDressMobTab;
    }

    public String getGiftDressTitle() {
        return giftDressTitle;
    }

    public String getGiftIncome() {
        return giftIncome;
    }

    /**
     * Derives the type by testing flags top to bottom and returning at the first hit, so the order
     * is the rule. The order is boxId, label 3, thursdayHalf, isConfession, label 1 and 2,
     * isRobGuard, withdrawal, treasure, limit, finished VIP-free, isVip 2, 3 and 1, group, wealth
     * and charm levels, showDiscount, limitActivity, limitTime, gender, guardLevel, then the
     * stored giftType. Example: boxId 0, label 1 and isVip 2 give 16, because the label check runs
     * before the VIP checks. Reordering branches changes the result for gifts with several flags
     * set.
     */
    public int getGiftType() {
        // Example: boxId 3 together with label 3 returns 22; the label alone would give 21.
        if (boxId > 0) {
            return 22;
        }
        /*限时*/
        if (label == 3) {
            return 21;
        }

        if (thursdayHalf == 1) {
            return 19;
        }
        if (isConfession == 1) {
            return 18;
        }
        if (label == 1) {
            return 16;
        }
        if (label == 2) {
            return 17;
        }
        if (isRobGuard) {
            return 10;
        }
        if (getIsWithdrawal() == 1) {
            return 15;
        }


        // Both conditions are needed: a treasure gift with isGiftDialogSource false skips 9 and
        // continues to the limit and VIP checks.
        if (getIsTreasureActivity() == 1 && isGiftDialogSource) {
            return 9;
        }
        // isLimit 1 gives 8 ahead of every VIP check.
        if (getIsLimit() == 1) {
            return 8;
        }
        // isVipFree 1 with vipFreeFinish 0 does not match and falls through to the isVip checks.
        if (getIsVipFree() == 1 && getVipFreeFinish() == 1) {
            return 7;
        }

        // isVip 2 is tested before 3 and 1; the values 0 and 4 match none of these three and
        // continue to the level checks.
        if (getIsVip() == 2) {
            return 2;
        }
        if (getIsVip() == 3) {
            return 6;
        }

        if (getIsVip() == 1) {
            return 1;
        }
        // Level gates rank group, then wealth, then charm; a gift with wealthLevel 5 and
        // charmLevel 2 returns 12.
        if (getGroupLevel() > 0) {
            return 13;
        }
        if (getWealthLevel() > 0) {
            return 12;
        }
        if (getCharmLevel() > 0) {
            return 14;
        }
        //打折
        if (isShowDiscount()) {
            return 11;
        }


        // limitActivity and limitTime count as set only when above 0; negative values are treated
        // like 0.
        if (getLimitActivity() > 0) {
            return 4;
        }
        if (getLimitTime() > 0) {
            return 5;
        }
        // gender above 0 is tested before guardLevel, so a gift with both set returns 3.
        if (getGender() > 0) {
            return 3;
        }
        if (getGuardLevel() > 0) {
            return 20;
        }
        // Reached only when every check above fails; returns 0 unless setGiftType stored another
        // value.
        return giftType;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public int getGuardLevel() {
        return guardLevel;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getIntimacyTag() {
        return intimacyTag;
    }

    public int getIsConfession() {
        return isConfession;
    }

    public int getIsDiscount() {
        return isDiscount;
    }

    public int getIsLimit() {
        return isLimit;
    }

    public int getIsLuck() {
        return isLuck;
    }

    public int getIsTreasureActivity() {
        return isTreasureActivity;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getIsVipFree() {
        return isVipFree;
    }

    public int getIsVipTag() {
        return isVipTag;
    }

    public int getIsWithdrawal() {
        return isWithdrawal;
    }

    public int getLabel() {
        return label;
    }

    public int getLabelType() {
        return labelType;
    }

    public String getLevelName() {
        // null becomes the fixed label "更高", so callers never get null; an empty string is
        // returned unchanged.
        if (levelName == null) {
            return "更高";
        }
        return levelName;
    }

    public int getLimitActivity() {
        return limitActivity;
    }

    public int getLimitGiftNumber() {
        return limitGiftNumber;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public String getLuckTip() {
        return luckTip;
    }

    public String getMessage() {
        return message;
    }

    public int getMoney() {
        return money;
    }

    public String getMoveIcon() {
        return moveIcon;
    }

    public String getMp4Cartoon() {
        return mp4Cartoon;
    }

    public String getName() {
        return name;
    }

    public int getNicknameStatus() {
        return nicknameStatus;
    }

    public int getNumber() {
        return number;
    }

    public int getSceneId() {
        return sceneId;
    }

    public int getSelectNumber() {
        return selectNumber;
    }

    public GiftSeriesBean getSeries() {
        return series;
    }

    public String getStory() {
        return story;
    }

    public int getTag() {
        return tag;
    }

    public String getTagName() {
        return tagName;
    }

    public int getThursdayHalf() {
        return thursdayHalf;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public int getTotalLimitNum() {
        return totalLimitNum;
    }

    public int getTotalSurplusNum() {
        return totalSurplusNum;
    }

    public String getTransitionsAnimation() {
        return transitionsAnimation;
    }

    public int getType() {
        return type;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public int getUpDown() {
        return upDown;
    }

    public int getVipFreeFinish() {
        return vipFreeFinish;
    }

    public int getVipMoney() {
        return vipMoney;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public int getWishId() {
        return wishId;
    }

    public boolean isLock() {
        return isLock;
    }

    public boolean isRobGuard() {
        return isRobGuard;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * 是否打折
     *
     * @return
     */
    public boolean isShowDiscount() {
        return showDiscount;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public void setCardMoney(int cardMoney) {
        this.cardMoney = cardMoney;
    }

    public void setCardSurplusNum(int cardSurplusNum) {
        this.cardSurplusNum = cardSurplusNum;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setDaySendNum(int daySendNum) {
        this.daySendNum = daySendNum;
    }

    public void setDiscountMoney(int discountMoney) {
        this.discountMoney = discountMoney;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFandomGiftUnlockLevel(int fandomGiftUnlockLevel) {
        this.fandomGiftUnlockLevel = fandomGiftUnlockLevel;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }


    public void setGiftDressMobTab(String giftDressMobTab) {
        this.giftDressMobTab = giftDressMobTab;
    }

    public void setGiftDressTitle(String giftDressTitle) {
        this.giftDressTitle = giftDressTitle;
    }

    public void setGiftIncome(String giftIncome) {
        this.giftIncome = giftIncome;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    public void setGuardLevel(int guardLevel) {
        this.guardLevel = guardLevel;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntimacyTag(String intimacyTag) {
        this.intimacyTag = intimacyTag;
    }

    public void setIsConfession(int isConfession) {
        this.isConfession = isConfession;
    }

    public void setIsDiscount(int isDiscount) {
        this.isDiscount = isDiscount;
    }

    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }

    public void setIsLuck(int isLuck) {
        this.isLuck = isLuck;
    }

    public void setIsTreasureActivity(int isTreasureActivity) {
        this.isTreasureActivity = isTreasureActivity;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setIsVipFree(int isVipFree) {
        this.isVipFree = isVipFree;
    }

    public void setIsVipTag(int isVipTag) {
        this.isVipTag = isVipTag;
    }

    public void setIsWithdrawal(int isWithdrawal) {
        this.isWithdrawal = isWithdrawal;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setLimitActivity(int limitActivity) {
        this.limitActivity = limitActivity;
    }

    public void setLimitGiftNumber(int limitGiftNumber) {
        this.limitGiftNumber = limitGiftNumber;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public void setLuckTip(String luckTip) {
        this.luckTip = luckTip;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setMoveIcon(String moveIcon) {
        this.moveIcon = moveIcon;
    }

    public void setMp4Cartoon(String mp4Cartoon) {
        this.mp4Cartoon = mp4Cartoon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNicknameStatus(int nicknameStatus) {
        this.nicknameStatus = nicknameStatus;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRobGuard(boolean robGuard) {
        isRobGuard = robGuard;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSelectNumber(int selectNumber) {
        this.selectNumber = selectNumber;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSeries(GiftSeriesBean series) {
        this.series = series;
    }

    /**
     * 设置是否打折
     *
     * @param showDiscount
     */
    public void setShowDiscount(boolean showDiscount) {
        // Affects getGiftType, which can then return 11 if no higher-priority rule matches.
        this.showDiscount = showDiscount;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setThursdayHalf(int thursdayHalf) {
        this.thursdayHalf = thursdayHalf;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public void setTotalLimitNum(int totalLimitNum) {
        this.totalLimitNum = totalLimitNum;
    }

    public void setTotalSurplusNum(int totalSurplusNum) {
        this.totalSurplusNum = totalSurplusNum;
    }

    public void setTransitionsAnimation(String transitionsAnimation) {
        this.transitionsAnimation = transitionsAnimation;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUpDown(int upDown) {
        this.upDown = upDown;
    }

    public void setVipFreeFinish(int vipFreeFinish) {
        this.vipFreeFinish = vipFreeFinish;
    }

    public void setVipMoney(int vipMoney) {
        this.vipMoney = vipMoney;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public void setWishId(int wishId) {
        this.wishId = wishId;
    }

    @Override
    public Gift clone() throws CloneNotSupportedException {
        return (Gift) super.clone();
    }

    /**
     * Sets only id; every other field keeps its initial value, including isGiftDialogSource true,
     * giftType 0 and boxId 0.
     */
    public Gift(String id) {
        this.id = id;
    }
}
