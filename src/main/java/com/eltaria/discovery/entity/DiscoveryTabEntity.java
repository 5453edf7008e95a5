/*
 * Describes one tab: a title, icon resource ids for each state, an animation flag, a background,
 * and red-dot and feed-count data.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;

public class DiscoveryTabEntity implements Serializable {
    public String title;
    public int selectRes;
    public int unSelectRes;
    public int leftRes;
    public int showVideoAnim;
    public String dressBg;

    public boolean isShowPoint; // 是否需要展示小红点
    public int feedNum;  // 当前对关注的消息数量是多少
}
