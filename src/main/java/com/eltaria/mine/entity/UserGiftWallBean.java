/*
 * Carries one page of a gift wall: some int counters, a nested user profile and a list of gift
 * entries. Every class here is a mutable bean with the implicit no-argument constructor and a
 * getter and setter per field, and each declares Serializable. Setters store what they get and
 * getters hand back the same references, with no validation or copying. The one derived value is
 * ListBean.getGiftType, which maps an entry's flags to a category number through a fixed order of
 * checks.
 */
package com.eltaria.mine.entity;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

import java.io.Serializable;
import java.util.List;

public class UserGiftWallBean implements Serializable {

  /**
   * The property name itself starts with get, which is why its accessors are getGetNumber and
   * setGetNumber; keep the field and both accessor names in step if any of them is renamed.
   */
  private int getNumber;
  private int giftWallNum;
  private int page;
  private int totalNumber;
  /**
   * Null until setUser is called, so a chain such as getUser().getMedal().getInfo() needs a null
   * check at each level.
   */
  private UserBean user;
  /**
   * Null rather than empty until setList runs; getList returns this exact list, so changes made
   * through it show up in the bean.
   */
  private List<ListBean> list;

  public int getGetNumber() {
    return getNumber;
  }

  public int getGiftWallNum() {
    return giftWallNum;
  }

  public List<ListBean> getList() {
    return list;
  }

  public int getPage() {
    return page;
  }

  public int getTotalNumber() {
    return totalNumber;
  }

  public UserBean getUser() {
    return user;
  }

  public void setGetNumber(int getNumber) {
    this.getNumber = getNumber;
  }

  public void setGiftWallNum(int giftWallNum) {
    this.giftWallNum = giftWallNum;
  }

  public void setList(List<ListBean> list) {
    this.list = list;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public void setTotalNumber(int totalNumber) {
    this.totalNumber = totalNumber;
  }

  public void setUser(UserBean user) {
    this.user = user;
  }

  /**
   * Groups profile fields with the medal and VIP decoration holders declared below and two avatar
   * fields typed from com.eltaria.bean.
   */
  public static class UserBean implements Serializable {

    private int age;
    private String avatar;
    private AvatarDecoration avatarDecoration;
    private AvatarStatus avatarStatus;
    private int gender;
    private MedalBean medal;
    private String nickname;
    private VipDecorationBean vipDecoration;

    public int getAge() {
      return age;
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

    public int getGender() {
      return gender;
    }

    public MedalBean getMedal() {
      return medal;
    }

    public String getNickname() {
      return nickname;
    }

    public VipDecorationBean getVipDecoration() {
      return vipDecoration;
    }

    public void setAge(int age) {
      this.age = age;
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

    public void setGender(int gender) {
      this.gender = gender;
    }

    public void setMedal(MedalBean medal) {
      this.medal = medal;
    }

    public void setNickname(String nickname) {
      this.nickname = nickname;
    }

    public void setVipDecoration(VipDecorationBean vipDecoration) {
      this.vipDecoration = vipDecoration;
    }

    /**
     * Pairs a medal's detail record with an int isShow; info is null and isShow is 0 until their
     * setters run.
     */
    public static class MedalBean implements Serializable {

      private InfoBean info;
      private int isShow;

      public InfoBean getInfo() {
        return info;
      }

      public int getIsShow() {
        return isShow;
      }

      public void setInfo(InfoBean info) {
        this.info = info;
      }

      public void setIsShow(int isShow) {
        this.isShow = isShow;
      }

      /**
       * The snake_case fields front_content and im_content keep their underscores in the accessor
       * names, so getFront_content and getIm_content must be renamed together with the fields.
       */
      public static class InfoBean implements Serializable {

        private String desc;
        private String front_content;
        private String gray;
        private String icon;
        private int id;
        private String im_content;
        private String title;

        public String getDesc() {
          return desc;
        }

        public String getFront_content() {
          return front_content;
        }

        public String getGray() {
          return gray;
        }

        public String getIcon() {
          return icon;
        }

        public int getId() {
          return id;
        }

        public String getIm_content() {
          return im_content;
        }

        public String getTitle() {
          return title;
        }

        public void setDesc(String desc) {
          this.desc = desc;
        }

        public void setFront_content(String front_content) {
          this.front_content = front_content;
        }

        public void setGray(String gray) {
          this.gray = gray;
        }

        public void setIcon(String icon) {
          this.icon = icon;
        }

        public void setId(int id) {
          this.id = id;
        }

        public void setIm_content(String im_content) {
          this.im_content = im_content;
        }

        public void setTitle(String title) {
          this.title = title;
        }
      }
    }

    /**
     * Both values are stored and returned as raw ints; no conversion of vipNicknameColor happens
     * here.
     */
    public static class VipDecorationBean implements Serializable {

      private int isShow;
      private int vipNicknameColor;

      public int getIsShow() {
        return isShow;
      }

      public int getVipNicknameColor() {
        return vipNicknameColor;
      }

      public void setIsShow(int isShow) {
        this.isShow = isShow;
      }

      public void setVipNicknameColor(int vipNicknameColor) {
        this.vipNicknameColor = vipNicknameColor;
      }
    }
  }

  /**
   * All fields are raw values except giftType, whose getter computes a result instead of simply
   * returning the field.
   */
  public static class ListBean implements Serializable {

    private String animation;
    private int charm;
    private int gender;
    /**
     * Used only as the last fallback of getGiftType, returned just when none of the flag checks
     * there match; it starts at 0.
     */
    private int giftType = 0;
    private String icon;
    private int id;
    private int isLimit;
    /**
     * Boxed, so it is null until set; getIsLock then returns null, and unboxing that into a
     * boolean throws NullPointerException.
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
    private int money;
    private String moveIcon;
    private String name;
    private int receive_number;
    private int type;
    private int upDown;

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
     * Returns the first match in this order: isVip 1 gives 1, isVip 2 gives 2, gender above 0
     * gives 3, limitActivity above 0 gives 4, limitTime above 0 gives 5, isVip 3 gives 6,
     * otherwise the stored giftType. Example: isVip 1 with limitTime 60 returns 1, because the
     * isVip check comes first. The checks go through the getters, so a subclass overriding one of
     * them changes the result.
     */
    public int getGiftType() {
      if (getIsVip() == 1) {
        return 1;
      } else if (getIsVip() == 2) {
        return 2;
      } else if (getGender() > 0) {
        return 3;
      } else if (getLimitActivity() > 0) {
        return 4;
      } else if (getLimitTime() > 0) {
        return 5;
      } else if (getIsVip() == 3) {//会员
        return 6;
      } else {
        // With isVip 0, gender 0 and both limit fields 0, the result is whatever setGiftType last
        // stored, or 0 if it was never called.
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

    public int getMoney() {
      return money;
    }

    public String getMoveIcon() {
      return moveIcon;
    }

    public String getName() {
      return name;
    }

    public int getReceive_number() {
      return receive_number;
    }

    public int getType() {
      return type;
    }

    public int getUpDown() {
      return upDown;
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

    /**
     * Takes effect in getGiftType only when no earlier check there matches; setting 7 on an entry
     * with isVip 2 still reads back as 2.
     */
    public void setGiftType(int giftType) {
      this.giftType = giftType;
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

    public void setName(String name) {
      this.name = name;
    }

    public void setReceive_number(int receive_number) {
      this.receive_number = receive_number;
    }

    public void setType(int type) {
      this.type = type;
    }

    public void setUpDown(int upDown) {
      this.upDown = upDown;
    }
  }
}
