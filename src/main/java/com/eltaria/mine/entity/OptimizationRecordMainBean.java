/*
 * Exposes a list of records, each with two avatar strings, a long created_at, an id and a status,
 * through public fields only.
 */
package com.eltaria.mine.entity;

import java.util.List;

public class OptimizationRecordMainBean {

    public List<OptimizationRecordBean> list;


    public static class OptimizationRecordBean {
        public String ai_avatar;
        public String avatar;
        public long created_at;
        public int id;
        public int status;

    }
}
