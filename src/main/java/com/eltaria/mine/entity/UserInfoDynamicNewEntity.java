/*
 * Holds a status int and a list of entries, each pairing a baseUrl string with an int type.
 */
package com.eltaria.mine.entity;

import java.util.List;

public class UserInfoDynamicNewEntity {
  private int status;
  private List<ListBean> list;

  public List<ListBean> getList() {
    return list;
  }

  public int getStatus() {
    return status;
  }

  public void setList(List<ListBean> list) {
    this.list = list;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public static class ListBean {
    private String baseUrl;
    private int type;

    public String getBaseUrl() {
      return baseUrl;
    }

    public int getType() {
      return type;
    }

    public void setBaseUrl(String baseUrl) {
      this.baseUrl = baseUrl;
    }

    /**
     * Takes a boxed Integer and unboxes it into the int field, so passing null throws
     * NullPointerException.
     */
    public void setType(Integer type) {
      this.type = type;
    }
  }
}
