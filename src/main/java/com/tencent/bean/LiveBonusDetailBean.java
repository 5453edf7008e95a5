/*
 * Fields start as an empty string and empty list, so reading them without assignment never gives
 * null.
 */
package com.tencent.bean;

import java.util.ArrayList;
import java.util.List;

public class LiveBonusDetailBean {
    public String typeName = "";
    public String describe = "";
    public List<BonusBean.UserBean> list= new ArrayList<>();
}
