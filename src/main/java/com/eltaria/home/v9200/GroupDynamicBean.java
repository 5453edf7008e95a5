/*
 * Models a list of groups, each with its id, name, avatar, member count, introduction, yesterday's
 * message count and one nested dynamic entry with a type, number, description, relation, update
 * time and display time. The classes only store values: each getter returns its field exactly as
 * last set, with no checks. Unset fields keep Java's defaults, so ints read 0 and strings and the
 * nested dynamic read null.
 */
package com.eltaria.home.v9200;

import java.util.List;

/**
 * 群组Bean
 */
public class GroupDynamicBean  {

    /**
     * Null until setGroups is called, so callers cannot count on an empty list.
     */
    private List<GroupsDTO> groups;


    public List<GroupsDTO> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsDTO> groups) {
        this.groups = groups;
    }

    /**
     * Static nested, so instances can be built without an enclosing GroupDynamicBean.
     */
    public static class GroupsDTO {

        /**
         * Primitive int fields such as gid and people_number read 0 when never set, which looks
         * the same as a real zero.
         */
        private int gid;
        private String name;
        private String avatar;
        private int people_number;
        private String introduction;

        /**
         * 动态
         */
        private DynamicDTO dynamic;

        /**
         * 昨日消息条数
         */
        private int yesterdayMsgCount ;


        //region Getter Setter

        public int getYesterdayMsgCount() {
            // A count of 0 may mean no messages or a value that was never set; the bean cannot
            // tell them apart.
            return yesterdayMsgCount;
        }

        public void setYesterdayMsgCount(int yesterdayMsgCount) {
            this.yesterdayMsgCount = yesterdayMsgCount;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getPeople_number() {
            return people_number;
        }

        public void setPeople_number(int people_number) {
            this.people_number = people_number;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        /**
         * Returns null unless setDynamic has been called.
         */
        public DynamicDTO getDynamic() {
            return dynamic;
        }

        public void setDynamic(DynamicDTO dynamic) {
            this.dynamic = dynamic;
        }

        //endregion

        public static class DynamicDTO {

            /**
             * Stored as received; nothing here maps type or number values to a meaning.
             */
            private int type;
            private int number;
            private String desc;
            private String relation;
            /**
             * Held in an int, so if this is an epoch time it can only be in seconds; a millisecond
             * value would not fit.
             */
            private int updated_at;

            /*动态时间*/
            private String dynamicTime;

            //region Getter Setter

            public String getDynamicTime() {
                // dynamicTime is a separate string from updated_at, and nothing here keeps the two
                // in step.
                return dynamicTime;
            }

            public void setDynamicTime(String dynamicTime) {
                this.dynamicTime = dynamicTime;
            }


            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getRelation() {
                return relation;
            }

            public void setRelation(String relation) {
                this.relation = relation;
            }

            public int getUpdated_at() {
                return updated_at;
            }

            public void setUpdated_at(int updated_at) {
                this.updated_at = updated_at;
            }

            //endregion
        }
    }
}
