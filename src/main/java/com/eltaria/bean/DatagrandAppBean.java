/*
 * Holds an initially empty list of public-field records, each with ids, a timestamp, an int
 * action, a keyword, a stay time and a scene.
 */
package com.eltaria.bean;

import java.util.ArrayList;
import java.util.List;

public class DatagrandAppBean {
    public List<Datagrand> list = new ArrayList<>();

    public static class Datagrand {
        public String datagrandId;
        public String wid;
        public String timestamp;//时间戳
        public int action;
        public String keyword;//搜索关键字
        public String stayTime;//停留时间
        public String scene;//场景
    }
}
