/*
 * Wraps a single list of records, each holding three int values and a typeName string, all stored
 * and returned exactly as given.
 */
package com.eltaria.mine.entity;

import java.util.List;

/**
 * 会员开通记录
 */
public class VipActivationHistoryBean {

  private List<ListBean> list;

  public List<ListBean> getList() {
    return list;
  }

  public void setList(List<ListBean> list) {
    this.list = list;
  }

  public static class ListBean {

    private int isVipType;
    /**
     * pay_time and plat are plain ints with no unit or conversion applied here; the accessor names
     * keep the underscore, as in getPay_time.
     */
    private int pay_time;
    private int plat;
    private String typeName;

    public int getIsVipType() {
      return isVipType;
    }

    public int getPay_time() {
      return pay_time;
    }

    public int getPlat() {
      return plat;
    }

    public String getTypeName() {
      return typeName;
    }

    public void setIsVipType(int isVipType) {
      this.isVipType = isVipType;
    }

    public void setPay_time(int pay_time) {
      this.pay_time = pay_time;
    }

    public void setPlat(int plat) {
      this.plat = plat;
    }

    public void setTypeName(String typeName) {
      this.typeName = typeName;
    }
  }
}
