/*
 * Data holder for one member entry in an exercise's participant list; OfflineExerciseViewModel's
 * user-list request delivers a List of these to its observer. Every field is set and read only
 * through plain accessors with no validation, and the one derived value is a gender label computed
 * from the numeric gender code.
 */
package com.eltaria.exercise.bean;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

public class ExerciseMemberBean {

  private String avatar;
  private AvatarDecoration avatarDecoration;
  private AvatarStatus avatarStatus;
  /**
   * Numeric code; only the value 2 has special meaning here, and that meaning is applied in
   * getGenderName.
   */
  private int gender;
  private int id;
  private String nickName;
  private String currentCity;
  /**
   * Held as a String, so any date parsing or formatting is left to whoever reads it.
   */
  private String createdAt;
  private int showVip;
  private int vipNicknameColor;
  private String bgImg;
  private int status;
  private int checkTime;
  private int uid;

  public String getAvatar() {
    return avatar;
  }

  public AvatarDecoration getAvatarDecoration() {
    return avatarDecoration;
  }

  public AvatarStatus getAvatarStatus() {
    return avatarStatus;
  }

  public String getBgImg() {
    return bgImg;
  }

  public int getCheckTime() {
    return checkTime;
  }

  public String getCreatedAt() {
    return createdAt;
  }

  public String getCurrentCity() {
    return currentCity;
  }

  public int getGender() {
    return gender;
  }

  /**
   * Maps only gender 2 to "女" (female); every other value yields "男" (male), including 0 for a
   * field that was never set. For example, gender 1 gives "男" and gender 2 gives "女".
   */
  public String getGenderName() {
    return gender == 2 ? "女" : "男";
  }

  public int getId() {
    return id;
  }

  public String getNickName() {
    return nickName;
  }

  public int getShowVip() {
    return showVip;
  }

  public int getStatus() {
    return status;
  }

  public int getUid() {
    return uid;
  }

  public int getVipNicknameColor() {
    return vipNicknameColor;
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

  public void setBgImg(String bgImg) {
    this.bgImg = bgImg;
  }

  public void setCheckTime(int checkTime) {
    this.checkTime = checkTime;
  }

  public void setCreatedAt(String createdAt) {
    this.createdAt = createdAt;
  }

  public void setCurrentCity(String currentCity) {
    this.currentCity = currentCity;
  }

  public void setGender(int gender) {
    this.gender = gender;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public void setShowVip(int showVip) {
    this.showVip = showVip;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setUid(int uid) {
    this.uid = uid;
  }

  public void setVipNicknameColor(int vipNicknameColor) {
    this.vipNicknameColor = vipNicknameColor;
  }

}
