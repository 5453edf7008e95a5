/*
 * Holds an initially empty list of records, each pairing a datagrandId with an int type.
 */
package com.eltaria.bean;

import java.util.ArrayList;
import java.util.List;

public class DatagrandBean {
    public List<Datagrand> data = new ArrayList<>();

    public static class Datagrand {
        public String datagrandId;
        public int type;
    }
}
