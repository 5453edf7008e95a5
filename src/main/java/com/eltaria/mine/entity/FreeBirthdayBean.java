/*
 * Reports isFree, a message, points and ageSecrecy, each stored as set; the int flags are not
 * turned into booleans here.
 */
package com.eltaria.mine.entity;

public class FreeBirthdayBean {


   /**
    * All three int fields read as 0 until set, so an unfilled bean reports 0 for each of them.
    */
   private int isFree;
    private String msg;
    private int points;
    private int ageSecrecy;



    public int getAgeSecrecy() {
        return ageSecrecy;
    }

    public int getIsFree() {
        return isFree;
    }

    public String getMsg() {
        return msg;
    }

    public int getPoints() {
        return points;
    }

    public void setAgeSecrecy(int ageSecrecy) {
        this.ageSecrecy = ageSecrecy;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
