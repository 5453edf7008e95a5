/*
 * Carries a box record, a wall status int and a list of gift entries. BoxBean and ListBean are
 * plain mutable holders whose setters store values as given and whose getters return them
 * unchanged. The exception is ListBean.getGiftType, which derives a category number from the
 * entry's flags in its own order of checks. None of these classes declares Serializable, and
 * ListBean adds mp4Cartoon, status, story and a refresh flag that starts false.
 */
package com.eltaria.mine.entity;

import java.util.List;

/**
 * 礼物墙 - 抽奖
 */
public class UserGiftWallInfoBean {

  private BoxBean box;
  private int wallShowStatus;
  /**
   * Null rather than empty until setList runs; getList returns this same list, so edits through it
   * change the bean.
   */
  private List<ListBean> list;

  public BoxBean getBox() {
    return box;
  }

  public List<ListBean> getList() {
    return list;
  }

  public int getWallShowStatus() {
    return wallShowStatus;
  }

  public void setBox(BoxBean box) {
    this.box = box;
  }

  public void setList(List<ListBean> list) {
    this.list = list;
  }

  public void setWallShowStatus(int wallShowStatus) {
    this.wallShowStatus = wallShowStatus;
  }

  /**
   * points is a long while ten_price and unit_price are ints; the two prices are stored
   * independently, and neither is derived from the other here.
   */
  public static class BoxBean {

    private int id;
    private long points;
    private int status;
    private int ten_price;
    private int unit_price;

    public int getId() {
      return id;
    }

    public long getPoints() {
      return points;
    }

    public int getStatus() {
      return status;
    }

    public int getTen_price() {
      return ten_price;
    }

    public int getUnit_price() {
      return unit_price;
    }

    public void setId(int id) {
      this.id = id;
    }

    public void setPoints(long points) {
      this.points = points;
    }

    public void setStatus(int status) {
      this.status = status;
    }

    public void setTen_price(int ten_price) {
      this.ten_price = ten_price;
    }

    public void setUnit_price(int unit_price) {
      this.unit_price = unit_price;
    }
  }

  public static class ListBean {

    private String animation;
    private int charm;
    private int gender;
    /**
     * This class has no setter for giftType, so the fallback in getGiftType reads the field's
     * value, which starts at 0.
     */
    private int giftType = 0;
    private String icon;
    private int id;
    private int isLimit;
    /**
     * Boxed and null until set; unboxing the result of getIsLock without a check throws
     * NullPointerException.
     */
    private Boolean isLock;
    private int isVip;
    private int isWithdrawal;
    private int level;
    private String levelName;
    private int limitActivity;
    private int limitNo;
    private int limitTime;
    private String message;
    private long money;
    private String moveIcon;
    private String mp4Cartoon;
    private String name;
    private int receive_number;
    private int status;
    private String story;
    private int type;
    private int upDown;
    /**
     * Starts false and changes only through setRefreshTag; the accessor pair is isRefreshTag and
     * setRefreshTag, with no is prefix in the setter.
     */
    private boolean isRefreshTag = false;

    public String getAnimation() {
      return animation;
    }

    public int getCharm() {
      return charm;
    }

    public int getGender() {
      return gender;
    }

    /**
     * Returns the first match in this order: isLimit 1 gives 8, isVip 2 gives 2, isVip 3 gives 6,
     * isVip 1 gives 1, limitActivity above 0 gives 4, limitTime above 0 gives 5, gender above 0
     * gives 3, otherwise the giftType field. The order differs from UserGiftWallBean.ListBean:
     * here isLimit is checked first and gender last, so isVip 3 with gender 1 gives 6 here but 3
     * there.
     */
    public int getGiftType() {
      if (getIsLimit() == 1) {
        // An entry with isLimit 1 and isVip 1 returns 8; isLimit must be exactly 1, so any other
        // value falls through to the isVip checks.
        return 8;
      } else if (getIsVip() == 2) {
        return 2;
      } else if (getIsVip() == 3) {//会员
        return 6;
      } else if (getIsVip() == 1) {
        return 1;
      } else if (getLimitActivity() > 0) {
        return 4;
      } else if (getLimitTime() > 0) {
        return 5;
      } else if (getGender() > 0) {
        return 3;
      } else {
        // Reached only when isLimit is not 1, isVip is not 1, 2 or 3, and limitActivity, limitTime
        // and gender are all 0 or below.
        return giftType;
      }
    }

    public String getIcon() {
      return icon;
    }

    public int getId() {
      return id;
    }

    public int getIsLimit() {
      return isLimit;
    }

    public Boolean getIsLock() {
      return isLock;
    }

    public int getIsVip() {
      return isVip;
    }

    public int getIsWithdrawal() {
      return isWithdrawal;
    }

    public int getLevel() {
      return level;
    }

    public String getLevelName() {
      return levelName;
    }

    public int getLimitActivity() {
      return limitActivity;
    }

    public int getLimitNo() {
      return limitNo;
    }

    public int getLimitTime() {
      return limitTime;
    }

    public String getMessage() {
      return message;
    }

    public long getMoney() {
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

    public int getReceive_number() {
      return receive_number;
    }

    public int getStatus() {
      return status;
    }

    public String getStory() {
      return story;
    }

    public int getType() {
      return type;
    }

    public int getUpDown() {
      return upDown;
    }

    public boolean isRefreshTag() {
      return isRefreshTag;
    }

    public void setAnimation(String animation) {
      this.animation = animation;
    }

    public void setCharm(int charm) {
      this.charm = charm;
    }

    public void setGender(int gender) {
      this.gender = gender;
    }

    public void setIcon(String icon) {
      this.icon = icon;
    }

    public void setId(int id) {
      this.id = id;
    }

    public void setIsLimit(int isLimit) {
      this.isLimit = isLimit;
    }

    public void setIsLock(Boolean isLock) {
      this.isLock = isLock;
    }

    public void setIsVip(int isVip) {
      this.isVip = isVip;
    }

    public void setIsWithdrawal(int isWithdrawal) {
      this.isWithdrawal = isWithdrawal;
    }

    public void setLevel(int level) {
      this.level = level;
    }

    public void setLevelName(String levelName) {
      this.levelName = levelName;
    }

    public void setLimitActivity(int limitActivity) {
      this.limitActivity = limitActivity;
    }

    public void setLimitNo(int limitNo) {
      this.limitNo = limitNo;
    }

    public void setLimitTime(int limitTime) {
      this.limitTime = limitTime;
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

    public void setReceive_number(int receive_number) {
      this.receive_number = receive_number;
    }

    public void setRefreshTag(boolean refreshTag) {
      isRefreshTag = refreshTag;
    }

    public void setStatus(int status) {
      this.status = status;
    }

    public void setStory(String story) {
      this.story = story;
    }

    public void setType(int type) {
      this.type = type;
    }

    public void setUpDown(int upDown) {
      this.upDown = upDown;
    }
  }
}
