/*
 * Groups counters for a gift wall with user info, a medal summary and a list of gift series. The
 * top-level class keeps four int counters, each paired with a matching Total field, plus a float
 * scale and a wall status int, all stored and returned as given with no computation.
 * MedalsInfoBean holds three display strings, and SeriesListBean holds per-series reward and limit
 * data along with two view flags that start false. Only SeriesListBean declares Serializable.
 */
package com.eltaria.mine.entity;

import com.eltaria.bean.UserInfoBean;

import java.io.Serializable;
import java.util.List;

public class UserGiftWallTopInfoBean {

  private int luck;
  private int luckTotal;
  private int luxury;
  private int luxuryTotal;
  private int medals;
  private MedalsInfoBean medalsInfo;
  private int medalsTotal;
  private int ordinary;
  private int ordinaryTotal;
  /**
   * Stored as given; it is not computed from the counter and Total pairs anywhere in this class.
   */
  private float scale;
  /**
   * Typed from com.eltaria.bean and null until setUserInfo runs.
   */
  private UserInfoBean userInfo;
  private int wallShowStatus;
  /**
   * Null rather than empty until set; getSeriesList returns this same list, so reordering or
   * editing it changes the bean.
   */
  private List<SeriesListBean> seriesList;

  public int getLuck() {
    return luck;
  }

  public int getLuckTotal() {
    return luckTotal;
  }

  public int getLuxury() {
    return luxury;
  }

  public int getLuxuryTotal() {
    return luxuryTotal;
  }

  public int getMedals() {
    return medals;
  }

  public MedalsInfoBean getMedalsInfo() {
    return medalsInfo;
  }

  public int getMedalsTotal() {
    return medalsTotal;
  }

  public int getOrdinary() {
    return ordinary;
  }

  public int getOrdinaryTotal() {
    return ordinaryTotal;
  }

  public float getScale() {
    return scale;
  }

  public List<SeriesListBean> getSeriesList() {
    return seriesList;
  }

  public UserInfoBean getUserInfo() {
    return userInfo;
  }

  public int getWallShowStatus() {
    return wallShowStatus;
  }

  public void setLuck(int luck) {
    this.luck = luck;
  }

  public void setLuckTotal(int luckTotal) {
    this.luckTotal = luckTotal;
  }

  public void setLuxury(int luxury) {
    this.luxury = luxury;
  }

  public void setLuxuryTotal(int luxuryTotal) {
    this.luxuryTotal = luxuryTotal;
  }

  public void setMedals(int medals) {
    this.medals = medals;
  }

  public void setMedalsInfo(MedalsInfoBean medalsInfo) {
    this.medalsInfo = medalsInfo;
  }

  public void setMedalsTotal(int medalsTotal) {
    this.medalsTotal = medalsTotal;
  }

  public void setOrdinary(int ordinary) {
    this.ordinary = ordinary;
  }

  public void setOrdinaryTotal(int ordinaryTotal) {
    this.ordinaryTotal = ordinaryTotal;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  public void setUserInfo(UserInfoBean userInfo) {
    this.userInfo = userInfo;
  }

  public void setWallShowStatus(int wallShowStatus) {
    this.wallShowStatus = wallShowStatus;
  }

  public void setSeriesList(List<SeriesListBean> seriesList) {
    this.seriesList = seriesList;
  }

  /**
   * Has the same desc, icon and title fields as UserGiftWallCollectBean, but here with getters and
   * setters.
   */
  public static class MedalsInfoBean {

    private String desc;
    private String icon;
    private String title;

    public String getDesc() {
      return desc;
    }

    public String getIcon() {
      return icon;
    }

    public String getTitle() {
      return title;
    }

    public void setDesc(String desc) {
      this.desc = desc;
    }

    public void setIcon(String icon) {
      this.icon = icon;
    }

    public void setTitle(String title) {
      this.title = title;
    }

  }

  /**
   * All values are stored as given; nothing enforces an order between limitStartAt and limitEndAt
   * or ties the reward fields to rewardGet.
   */
  public static class SeriesListBean implements Serializable{

    private String icon;
    private int id;
    private String name;
    private int rewardGet;
    private String rewardIcon;
    private String rewardImg;
    private String rewardName;
    private int rewardNumber;
    private int rewardType;
    private int boxId;
    /**
     * Both limit times are longs, while limitAt is an int; nothing here converts between them.
     */
    private long limitEndAt;//倒计时
    private long limitStartAt;
    private int limitAt;
    private int luckGet;//本轮抽奖获得boxId
    private String luckTag;
    /**
     * Both flags start false and change only through setShowBoxView and setShowBoxEndView, setters
     * whose names drop the is prefix that the getters keep.
     */
    private boolean isShowBoxView=false;//流程控制
    private boolean isShowBoxEndView=false;//流程控制

    public int getBoxId() {
      return boxId;
    }

    public String getIcon() {
      return icon;
    }

    public int getId() {
      return id;
    }

    public int getLimitAt() {
      return limitAt;
    }

    public long getLimitEndAt() {
      return limitEndAt;
    }

    public long getLimitStartAt() {
      return limitStartAt;
    }

    public int getLuckGet() {
      return luckGet;
    }

    public String getLuckTag() {
      return luckTag;
    }

    public String getName() {
      return name;
    }

    public int getRewardGet() {
      return rewardGet;
    }

    public String getRewardIcon() {
      return rewardIcon;
    }

    public String getRewardImg() {
      return rewardImg;
    }

    public String getRewardName() {
      return rewardName;
    }

    public int getRewardNumber() {
      return rewardNumber;
    }

    public int getRewardType() {
      return rewardType;
    }

    public boolean isShowBoxEndView() {
      return isShowBoxEndView;
    }

    public boolean isShowBoxView() {
      return isShowBoxView;
    }

    public void setBoxId(int boxId) {
      this.boxId = boxId;
    }

    public void setIcon(String icon) {
      this.icon = icon;
    }

    public void setId(int id) {
      this.id = id;
    }

    public void setLimitAt(int limitAt) {
      this.limitAt = limitAt;
    }

    public void setLimitEndAt(long limitEndAt) {
      this.limitEndAt = limitEndAt;
    }

    public void setLimitStartAt(long limitStartAt) {
      this.limitStartAt = limitStartAt;
    }

    public void setLuckGet(int luckGet) {
      this.luckGet = luckGet;
    }

    public void setLuckTag(String luckTag) {
      this.luckTag = luckTag;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setRewardGet(int rewardGet) {
      this.rewardGet = rewardGet;
    }

    public void setRewardIcon(String rewardIcon) {
      this.rewardIcon = rewardIcon;
    }

    public void setRewardImg(String rewardImg) {
      this.rewardImg = rewardImg;
    }

    public void setRewardName(String rewardName) {
      this.rewardName = rewardName;
    }

    public void setRewardNumber(int rewardNumber) {
      this.rewardNumber = rewardNumber;
    }

    public void setRewardType(int rewardType) {
      this.rewardType = rewardType;
    }

    public void setShowBoxEndView(boolean showBoxEndView) {
      isShowBoxEndView = showBoxEndView;
    }

    public void setShowBoxView(boolean showBoxView) {
      isShowBoxView = showBoxView;
    }
  }
}
