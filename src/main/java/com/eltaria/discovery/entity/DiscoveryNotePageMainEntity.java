/*
 * Holds note-page template entries: each gives colour strings for its texts and follow button, and
 * three head, middle and tail slots that each pair a type code with a value string.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryNotePageMainEntity implements Serializable {
    /**
     * Starts empty, so a fresh instance can be iterated without a null check until something
     * assigns null.
     */
    public List<ListEntity> list = new ArrayList<>();

    public static class ListEntity implements Serializable {
        public int id;
        public String title = "";

        public String coverImg ;
        //模板颜色相关的配置
        public String contentColor;
        public String titleColor;
        public String timeColor;
        public String followButtonColor;
        public String followButtonTextColor;
        public String nicknameColor;

        //模板文字相关的内容
        public int coin;
        public int topHeight;
        public int headType;
        public String headVal ;
        public int middleType;
        public String middleVal ;
        public int tailType;
        public String tailVal;
        public int userType;
    }
}
