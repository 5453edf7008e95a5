/*
 * Groups one report into five parts: a GenderBean pair of counts, a GroupBean with group details,
 * a RecruitBean, and lists of InterestBean and MembersBean. Every nested type is a static class,
 * so each part can be built on its own and attached through the outer setters. No method computes
 * or checks anything. Lists are stored by reference, and every field stays null or 0 until it is
 * set.
 */
package com.tencent.bean;

import java.util.List;

 public class ExtensionReportBean {

     private GenderBean gender;
     private GroupBean group;
     private RecruitBean recruit;
     /**
      * Both lists are null, not empty, until set, so callers must check them before iterating.
      */
     private List<InterestBean> interest;
     private List<MembersBean> members;

     public GenderBean getGender() {
         return gender;
     }

     public GroupBean getGroup() {
         return group;
     }

     public List<InterestBean> getInterest() {
         return interest;
     }

     public List<MembersBean> getMembers() {
         return members;
     }

        public RecruitBean getRecruit() {
         return recruit;
     }

     public void setGender(GenderBean gender) {
         this.gender = gender;
     }

     public void setGroup(GroupBean group) {
         this.group = group;
     }

     public void setInterest(List<InterestBean> interest) {
         this.interest = interest;
     }

        public void setMembers(List<MembersBean> members) {
         this.members = members;
     }

        public void setRecruit(RecruitBean recruit) {
         this.recruit = recruit;
     }

     /**
      * One interest category with a count. Its interestTypeId is independent of
      * GroupBean.interestTypeId, and nothing ties the two together.
      */
     public static class InterestBean {

            private int interestTypeId;
         private String interestTypeName;
         /**
          * A plain int count; nothing here keeps the sum of number across the list equal to any
          * other total.
          */
         private int number;

            public int getInterestTypeId() {
              return interestTypeId;
          }

            public String getInterestTypeName() {
              return interestTypeName;
          }

            public int getNumber() {
              return number;
          }

            public void setInterestTypeId(int interestTypeId) {
              this.interestTypeId = interestTypeId;
          }

            public void setInterestTypeName(String interestTypeName) {
              this.interestTypeName = interestTypeName;
          }

        public void setNumber(int number) {
              this.number = number;
          }
     }

        /**
         * One member entry with uid, nickname and avatar. The uid is an int here, unlike the
         * String uid in BonusRecordBean.
         */
        public static class MembersBean {

            private int uid;
         private String nickname;
         private String avatar;

        public int getUid() {
              return uid;
          }

        public String getNickname() {
              return nickname;
          }

            public String getAvatar() {
              return avatar;
          }

            public void setUid(int uid) {
              this.uid = uid;
          }

            public void setNickname(String nickname) {
              this.nickname = nickname;
          }

            public void setAvatar(String avatar) {
              this.avatar = avatar;
          }
     }

  /**
   * Two separate int counts with no total field. A caller that needs a total adds them: woman 3
   * and man 5 give 8.
   */
  public static class GenderBean {

            private int woman;
         private int man;

            public int getWoman() {
              return woman;
          }

            public int getMan() {
              return man;
          }

            public void setWoman(int woman) {
              this.woman = woman;
          }

            public void setMan(int man) {
              this.man = man;
          }
     }

    /**
     * Group details in one object. interestTypeId, interestType and interestTypeColor are kept
     * side by side, with the colour stored as a string.
     */
    public static class GroupBean {

           /**
            * gid is an int here while DiccussListBean keeps gid as a String, so a value must be
            * converted to pass between the two.
            */
           private int gid;
           private String name;
           private String introduction;
           private String avatar;
           /**
            * peopleNumber also appears in RecruitBean; the two are independent fields.
            */
           private int peopleNumber;
           private int interestTypeId;
           private String interestTypeColor;
           private String interestType;

           public int getGid() {
              return gid;
          }

            public String getName() {
              return name;
          }

            public String getIntroduction() {
              return introduction;
          }

            public String getAvatar() {
              return avatar;
          }

            public int getPeopleNumber() {
              return peopleNumber;
          }

            public int getInterestTypeId() {
              return interestTypeId;
          }

            public String getInterestTypeColor() {
              return interestTypeColor;
          }

            public String getInterestType() {
              return interestType;
          }

            public void setGid(int gid) {
              this.gid = gid;
          }

            public void setName(String name) {
              this.name = name;
          }

            public void setIntroduction(String introduction) {
              this.introduction = introduction;
          }

            public void setAvatar(String avatar) {
              this.avatar = avatar;
          }

            public void setPeopleNumber(int peopleNumber) {
              this.peopleNumber = peopleNumber;
          }

            public void setInterestTypeId(int interestTypeId) {
              this.interestTypeId = interestTypeId;
          }

            public void setInterestTypeColor(String interestTypeColor) {
              this.interestTypeColor = interestTypeColor;
          }

            public void setInterestType(String interestType) {
              this.interestType = interestType;
          }
     }

    /**
     * Holds id, peopleNumber and backTotal as ints, all 0 until set; no relation between them is
     * enforced.
     */
    public static class RecruitBean {

            private int id;
         private int peopleNumber;
         private int backTotal;

            public int getId() {
              return id;
          }

            public int getPeopleNumber() {
              return peopleNumber;
          }

            public int getBackTotal() {
              return backTotal;
          }

            public void setId(int id) {
              this.id = id;
          }

            public void setPeopleNumber(int peopleNumber) {
              this.peopleNumber = peopleNumber;
          }

            public void setBackTotal(int backTotal) {
              this.backTotal = backTotal;
          }
     }
 }
