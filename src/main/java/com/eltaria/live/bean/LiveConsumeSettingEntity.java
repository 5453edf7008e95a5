/*
 * Serializable consumption setting read with fastjson: the current value and the list of options
 * the user can pick from.
 */
package com.eltaria.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class LiveConsumeSettingEntity implements Serializable {


    /**
     * val : 100
     * configList : [{"title":"100积分","val":100,"default":0},{"title":"500积分","val":500,"default":0},{"title":"888积分","val":888,"default":1},{"title":"1000积分","val":1000,"default":0},{"title":"罗克韦尔世界级","val":99999,"default":0}]
     */

    @JSONField(name = "val")
    public int value;
    /**
     * Options in payload order; the sample gives five, with values 100, 500, 888, 1000 and 99999.
     */
    public List<ConfigItem> configList;

    public static class ConfigItem implements Serializable {
        /**
         * title : 100积分
         * val : 100
         * default : 0
         */
        public String title;
        /**
         * Maps the JSON key val, so the Java name value differs from the name on the wire.
         */
        @JSONField(name = "val")
        public int value;

        /**
         * Maps the JSON key default, which is a Java keyword and cannot be a field name; in the
         * sample only the 888 option has 1.
         */
        @JSONField(name = "default")
        public int defaultVal;
    }
}
