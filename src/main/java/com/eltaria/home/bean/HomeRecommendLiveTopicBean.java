package com.eltaria.home.bean;

import java.io.Serializable;

public class HomeRecommendLiveTopicBean implements Serializable {
    private Object live;
    private Object talk;

    public Object getLive() {
        return live;
    }

    public void setLive(Object live) {
        this.live = live;
    }

    public Object getTalk() {
        return talk;
    }

    public void setTalk(Object talk) {
        this.talk = talk;
    }
}
