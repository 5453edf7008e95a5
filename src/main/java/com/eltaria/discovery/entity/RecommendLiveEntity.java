/*
 * Holds one live item: owner uid, live id, status, cover, nickname, title, and the interest's name
 * and color.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;

public class RecommendLiveEntity implements Serializable {
    public int uid;
    public int lid;
    public int liveStatus;
    public String coverPic;
    public String nickname;
    public String title;
    public String interestName;
    public String interestColor;
}
