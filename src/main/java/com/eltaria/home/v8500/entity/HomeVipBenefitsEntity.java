/*
 * VIP benefits payload: an id and a data block with a number and a list of visitor entries.
 */
package com.eltaria.home.v8500.entity;

import java.util.List;

public class HomeVipBenefitsEntity {

    public int id;
    public DataBean data;

    public static class DataBean {

        public int number;
        public List<VipVisitorItem> list;

        /**
         * One visitor entry; the visitors adapter reads avatar, visit_last_desc, visitor_uid_num
         * and visit_content.
         */
        public static class VipVisitorItem {

            public int visitor_uid;
            public int type;
            public int uid;
            public String visit_content;
            public String visit_last_desc;
            public String visit_lately_time;
            public int visit_title_bold;
            public String visit_title;
            public int visitor_uid_num;
            public String avatar;
            public int is_private;
        }
    }
}
