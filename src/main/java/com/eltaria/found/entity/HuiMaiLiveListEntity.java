/*
 * Serializable page of live items: a public list of HuiMaiLiveItem plus an int total that is
 * stored separately, not computed from the list's size.
 */
package com.eltaria.found.entity;

import java.io.Serializable;
import java.util.List;

public class HuiMaiLiveListEntity implements Serializable {
    public List<HuiMaiLiveItem> list;
    public int total;

    public static class HuiMaiLiveItem implements Serializable {
        public String cover;//直播封面
        public String source;//直播预览
        public String liveId;// 直播ID
        public String name;// 直播名称
        public String startTime;// 直播开始时间
        public String status;// 直播状态
    }
}
