/*
 * Holds five int guide flags behind snake_case getters and setters that mirror the field names
 * exactly. The javadoc's sample shows each flag as 0, which is also the default for any field
 * never set.
 */
package com.eltaria.home.bean;

public class KtvRoomGuideBean {
    /**
     * ktv_guide : 0
     * heart_meet_guide : 0
     * ktv_mic_guide : 0
     * live_tab_guide : 0
     * feed_vip_guide : 0
     */

    private int ktv_guide;
    /**
     * Stored as an int rather than a boolean, so getHeart_meet_guide returns the raw number for
     * callers to compare.
     */
    private int heart_meet_guide;
    private int ktv_mic_guide;
    private int live_tab_guide;
    private int feed_vip_guide;

    public int getFeed_vip_guide() {
        return feed_vip_guide;
    }

    public int getHeart_meet_guide() {
        return heart_meet_guide;
    }

    public int getKtv_guide() {
        return ktv_guide;
    }

    public int getKtv_mic_guide() {
        return ktv_mic_guide;
    }

    public int getLive_tab_guide() {
        return live_tab_guide;
    }

    public void setFeed_vip_guide(int feed_vip_guide) {
        this.feed_vip_guide = feed_vip_guide;
    }

    public void setHeart_meet_guide(int heart_meet_guide) {
        this.heart_meet_guide = heart_meet_guide;
    }

    public void setKtv_guide(int ktv_guide) {
        this.ktv_guide = ktv_guide;
    }

    public void setKtv_mic_guide(int ktv_mic_guide) {
        this.ktv_mic_guide = ktv_mic_guide;
    }

    public void setLive_tab_guide(int live_tab_guide) {
        this.live_tab_guide = live_tab_guide;
    }
}
