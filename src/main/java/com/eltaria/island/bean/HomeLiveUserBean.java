package com.eltaria.island.bean;

import java.io.Serializable;
import java.util.List;

public class HomeLiveUserBean implements Serializable {
    private List<LivesBean> lives;

    public List<LivesBean> getLives() {
        return lives;
    }

    public void setLives(List<LivesBean> lives) {
        this.lives = lives;
    }

    public static class LivesBean implements Serializable {
    }
}
