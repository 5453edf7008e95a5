package com.eltaria.island.bean;

import java.io.Serializable;
import java.util.List;

public class HomeLiveUserBean implements Serializable {
    private List<Object> lives;

    public List<Object> getLives() {
        return lives;
    }

    public void setLives(List<Object> lives) {
        this.lives = lives;
    }
}
