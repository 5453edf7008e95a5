/*
 * Serializable list of group entries that starts as an empty list instead of null.
 */
package com.eltaria.live.bean;

import com.eltaria.bean.IslandBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeGroupBean implements Serializable {
    public List<IslandBean> list = new ArrayList<>();
}
