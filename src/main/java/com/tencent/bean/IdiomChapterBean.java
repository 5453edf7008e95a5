/*
 * Serializable holder of two ids, two lists of strings, a previous string and a level, all with
 * plain accessors. The list fields are typed ArrayList rather than List, so setters accept only
 * that class, and getters hand back the stored list itself, letting callers change it in place.
 */
package com.tencent.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class IdiomChapterBean implements Serializable {
    private String id;
    private String idiom_id;
    private ArrayList<String> now;//字
    private ArrayList<String> now_select;//字
    private String previous;//字
    /**
     * level is kept as a String, so callers compare it as text unless they parse it.
     */
    private String level;//等级

    public String getId() {
        return id;
    }

    public String getIdiom_id() {
        return idiom_id;
    }

    public String getLevel() {
        return level;
    }

    public ArrayList<String> getNow() {
        return now;
    }

    public ArrayList<String> getNow_select() {
        return now_select;
    }

    public String getPrevious() {
        return previous;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdiom_id(String idiom_id) {
        this.idiom_id = idiom_id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNow(ArrayList<String> now) {
        this.now = now;
    }

    public void setNow_select(ArrayList<String> now_select) {
        this.now_select = now_select;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }
}
