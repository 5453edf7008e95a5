/*
 * Declares three private text fields and no methods.
 */
package com.eltaria.mine.entity;

/**
 * 礼物墙 - 收集 - 我的收集列表
 */
public class UserGiftWallCollectBean {

  private String desc;
  private String icon;
  private String title;
}
