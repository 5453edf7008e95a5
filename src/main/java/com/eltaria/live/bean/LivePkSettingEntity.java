/*
 * Serializable PK duration settings: the user's own current choice in Self and the selectable
 * durations in config. Each ConfigItem pairs a label with its minute count; the sample runs from 2
 * to 60 minutes, one entry per minute, with Self set to 10 minutes and status 0.
 */
package com.eltaria.live.bean;

import java.io.Serializable;
import java.util.List;

public class LivePkSettingEntity implements Serializable {

    /**
     * config : [{"name":"2分钟","minutes":2},{"name":"3分钟","minutes":3},{"name":"4分钟","minutes":4},{"name":"5分钟","minutes":5},{"name":"6分钟","minutes":6},{"name":"7分钟","minutes":7},{"name":"8分钟","minutes":8},{"name":"9分钟","minutes":9},{"name":"10分钟","minutes":10},{"name":"11分钟","minutes":11},{"name":"12分钟","minutes":12},{"name":"13分钟","minutes":13},{"name":"14分钟","minutes":14},{"name":"15分钟","minutes":15},{"name":"16分钟","minutes":16},{"name":"17分钟","minutes":17},{"name":"18分钟","minutes":18},{"name":"19分钟","minutes":19},{"name":"20分钟","minutes":20},{"name":"21分钟","minutes":21},{"name":"22分钟","minutes":22},{"name":"23分钟","minutes":23},{"name":"24分钟","minutes":24},{"name":"25分钟","minutes":25},{"name":"26分钟","minutes":26},{"name":"27分钟","minutes":27},{"name":"28分钟","minutes":28},{"name":"29分钟","minutes":29},{"name":"30分钟","minutes":30},{"name":"31分钟","minutes":31},{"name":"32分钟","minutes":32},{"name":"33分钟","minutes":33},{"name":"34分钟","minutes":34},{"name":"35分钟","minutes":35},{"name":"36分钟","minutes":36},{"name":"37分钟","minutes":37},{"name":"38分钟","minutes":38},{"name":"39分钟","minutes":39},{"name":"40分钟","minutes":40},{"name":"41分钟","minutes":41},{"name":"42分钟","minutes":42},{"name":"43分钟","minutes":43},{"name":"44分钟","minutes":44},{"name":"45分钟","minutes":45},{"name":"46分钟","minutes":46},{"name":"47分钟","minutes":47},{"name":"48分钟","minutes":48},{"name":"49分钟","minutes":49},{"name":"50分钟","minutes":50},{"name":"51分钟","minutes":51},{"name":"52分钟","minutes":52},{"name":"53分钟","minutes":53},{"name":"54分钟","minutes":54},{"name":"55分钟","minutes":55},{"name":"56分钟","minutes":56},{"name":"57分钟","minutes":57},{"name":"58分钟","minutes":58},{"name":"59分钟","minutes":59},{"name":"60分钟","minutes":60}]
     * self : {"minute":10,"status":0}
     */

    public Self self;
    /**
     * Kept in payload order; the sample lists 59 entries, 2 through 60, in ascending minutes.
     */
    public List<ConfigItem> config;

    /**
     * The user's own setting; its field is minute while ConfigItem uses minutes, so the two read
     * different JSON keys.
     */
    public static class Self implements Serializable {
        /**
         * minute : 10
         * status : 0
         */
        public int minute;
        /**
         * Status flag as sent; the sample gives 0.
         */
        public int status;
    }

    public static class ConfigItem implements Serializable {
        /**
         * name : 2分钟
         * minutes : 2
         */
        public String name;
        /**
         * Minute count matching the label, such as 2 for the label 2分钟.
         */
        public int minutes;
    }
}
