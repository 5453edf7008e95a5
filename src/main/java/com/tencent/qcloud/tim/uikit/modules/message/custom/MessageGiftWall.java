package com.tencent.qcloud.tim.uikit.modules.message.custom;

import com.eltaria.bean.GiftWallListBean;
import com.eltaria.bean.GiftWallShareBean;

import java.io.Serializable;
import java.util.List;

/**
 * Payload of a shared gift wall: its level, title and link, and the first gift on the wall.
 */
public class MessageGiftWall implements Serializable {

    private String title;
    private String url;
    private int wallLevel;
    private String name;
    private String icon;
    private String number;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWallLevel() {
        return wallLevel;
    }

    public void setWallLevel(int wallLevel) {
        this.wallLevel = wallLevel;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Takes the first gift of the shared wall as the gift shown on the card.
     */
    public void covertFromShareBean(GiftWallShareBean shareBean) {
        if (shareBean == null) {
            return;
        }
        List<GiftWallListBean> gifts = shareBean.getGiftList();
        if (gifts != null && !gifts.isEmpty() && gifts.get(0) != null) {
            GiftWallListBean gift = gifts.get(0);
            name = gift.getName();
            icon = gift.getIcon();
            number = String.valueOf(gift.getNumber());
        }
    }
}
