/*
 * Serializable wish entry for one gift: its id, icon, name, count and a money amount.
 */
package com.eltaria.base.bean;

import java.io.Serializable;

public class CreateWishBean implements Serializable {
    public String gift_id;//礼物id
    public String icon;//礼物图标
    public String name;//礼物名称
    public int num;//赠送数量
    public long money;

}
