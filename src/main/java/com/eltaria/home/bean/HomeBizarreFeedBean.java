/*
 * Models a feed page as an index_id plus a list of ListBean entries. Each entry describes one
 * event: its type code, ids, the posting user, optional group details and a nested
 * DiscoveryDynamicEntity payload. All state sits in private fields behind plain getters and
 * setters, with no logic or validation. List and object fields stay null until set. ListBean also
 * has a local isReplenishDynamic flag that starts false and changes only through its setter.
 */
package com.eltaria.home.bean;

import com.eltaria.discovery.entity.DiscoveryDynamicEntity;

import java.util.List;

public class HomeBizarreFeedBean {


    private int index_id;
    /**
     * Null until setList is called; the setter stores the given list reference as-is, so later
     * changes to that list show through getList.
     */
    private List<ListBean> list;


    public int getIndex_id() {
        return index_id;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setIndex_id(int index_id) {
        this.index_id = index_id;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One feed entry; numeric ids default to 0 and object or string fields to null when a value is
     * never set.
     */
    public static class ListBean {

        private String created_at;
        private int event_id;
        private DiscoveryDynamicEntity event_struct;
        /**
         * Kept as a String, the same type as the DYNAMIC_TYPE_ codes in HomeBizarreFeedConstants,
         * whose helpers all take a String argument.
         */
        private String event_type;
        private int follow_status;//	关注状态；0关注,1互相关注
        private int id;
        private int uid;
        /**
         * Reuses the nested User type of DiscoveryDynamicEntity instead of declaring a
         * feed-specific user class.
         */
        private DiscoveryDynamicEntity.User user;


        /**
         * Group fields: gid defaults to 0 and the two strings to null when an entry carries no
         * group data.
         */
        private int gid;
        private String group_name;
        private String group_avatar;

        /**
         * Changed only by setReplenishDynamic; because the getter uses the is-prefix, the bean
         * property name is replenishDynamic.
         */
        private boolean isReplenishDynamic = false;

        public String getCreated_at() {
            return created_at;
        }

        public int getEvent_id() {
            return event_id;
        }

        public DiscoveryDynamicEntity getEvent_struct() {
            return event_struct;
        }

        public String getEvent_type() {
            return event_type;
        }

        public int getFollow_status() {
            return follow_status;
        }

        public int getGid() {
            return gid;
        }

        public String getGroup_avatar() {
            return group_avatar;
        }

        public String getGroup_name() {
            return group_name;
        }

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public DiscoveryDynamicEntity.User getUser() {
            return user;
        }

        public boolean isReplenishDynamic() {
            return isReplenishDynamic;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setEvent_id(int event_id) {
            this.event_id = event_id;
        }

        public void setEvent_struct(DiscoveryDynamicEntity event_struct) {
            this.event_struct = event_struct;
        }

        public void setEvent_type(String event_type) {
            this.event_type = event_type;
        }

        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public void setGroup_avatar(String group_avatar) {
            this.group_avatar = group_avatar;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setReplenishDynamic(boolean replenishDynamic) {
            isReplenishDynamic = replenishDynamic;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUser(DiscoveryDynamicEntity.User user) {
            this.user = user;
        }

        /**
         * Holds a single url string; ListBean's event_struct field is typed as
         * DiscoveryDynamicEntity, not as this class.
         */
        public static class EventStructBean {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
