/*
 * Serializable holder of a car's name, icon and animation strings, with plain getters and setters;
 * fields left unset stay null.
 */
package com.eltaria.base.bean;

import java.io.Serializable;

public class CarInfoBean implements Serializable {

    private String name;
    private String icon;
    private String animation;

    public String getAnimation() {
        return animation;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
