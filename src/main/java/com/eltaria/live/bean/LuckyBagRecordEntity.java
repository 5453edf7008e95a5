/*
 * Serializable lucky bag records grouped by day; each RecordGroup holds a total, a live id, a live
 * time and its RecordItem logs, and each log has an id, a type code, a type name and a creation
 * time.
 */
package com.eltaria.live.bean;

import java.io.Serializable;
import java.util.List;

public class LuckyBagRecordEntity implements Serializable {

    /**
     * list : [{"date":"2020-09-28","total":10,"live_id":4688,"logs":[{"id":1,"type":1},{"id":3,"type":3},{"id":4,"type":4},{"id":12,"type":2},{"id":13,"type":2},{"id":14,"type":2},{"id":15,"type":2},{"id":16,"type":2},{"id":17,"type":2},{"id":18,"type":2},{"id":23,"type":4}]},{"date":"2020-09-29","total":1,"live_id":0,"logs":[{"id":DTO,"type":1}]}]
     */
    public List<RecordGroup> list;

    public static class RecordGroup implements Serializable {
        /**
         * date : 2020-09-28
         * total : 10
         * live_id : 4688
         * logs : [{"id":1,"type":1},{"id":3,"type":3},{"id":4,"type":4},{"id":12,"type":2},{"id":13,"type":2},{"id":14,"type":2},{"id":15,"type":2},{"id":16,"type":2},{"id":17,"type":2},{"id":18,"type":2},{"id":23,"type":4}]
         */
        public int date;
        public int total;
        public int live_id;
        public long liveTime;
        /**
         * Kept as sent: in the first sample group total is 10 while logs holds 11 entries, so
         * total is not derived from the size of this list.
         */
        public List<RecordItem> logs;
    }

    public static class RecordItem implements Serializable {
        /**
         * id : 23
         * type : 4
         */
        public int id;
        /**
         * Type code; the sample uses values 1 to 4, and typeName carries the display text for it.
         */
        public int type;
        public String typeName;
        /**
         * 创建时间
         */
        public long createdAt;
    }

}
