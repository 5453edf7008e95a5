/*
 * Carries a list of ThemeEntity tags together with four boolean switches named for chapter,
 * section, time and location. It has only plain accessors. Each switch is false until set, and the
 * getters return the stored values directly.
 */
package com.eltaria.familybook.entity;

import com.eltaria.widget.flow.ThemeEntity;

import java.util.List;

public class TagList {

    private boolean open_chapter;
    private boolean open_section;
    private boolean open_time;
    private boolean open_location;
    private List<ThemeEntity> list;

    public List<ThemeEntity> getList() {
        return list;
    }

    public boolean getOpen_chapter() {
        return open_chapter;
    }

    public boolean getOpen_location() {
        return open_location;
    }

    public boolean getOpen_section() {
        return open_section;
    }

    public boolean getOpen_time() {
        return open_time;
    }

    public void setList(List<ThemeEntity> list) {
        this.list = list;
    }

    public void setOpen_chapter(boolean open_chapter) {
        this.open_chapter = open_chapter;
    }

    public void setOpen_location(boolean open_location) {
        this.open_location = open_location;
    }

    public void setOpen_section(boolean open_section) {
        this.open_section = open_section;
    }

    public void setOpen_time(boolean open_time) {
        this.open_time = open_time;
    }
}
