/*
 * Pairs an int type with an initially empty, serializable list of UserInfoBean entries.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DayRecommendMainBean implements Serializable {
    public int type;
    public List<UserInfoBean> list = new ArrayList<>();
}
