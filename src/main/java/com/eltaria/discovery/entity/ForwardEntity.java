/*
 * Describes a forward: the forwarded work with its author and text, an optional annex, a status
 * flag, a forward link and two ids, one a String and one an int.
 */
package com.eltaria.discovery.entity;

import com.eltaria.common.entity.AnnexEntity;

import java.io.Serializable;

public class ForwardEntity implements Serializable {

    public AnnexEntity annex;
    public WorksBean works;
    public boolean status;
    public String forwardUrl;
    public String datagrandId;
    public int forwardId;

    public static class WorksBean implements Serializable {

        public int id;
        /**
         * avatar starts as an empty string, not null.
         */
        public String avatar = "";
        public String uid;
        public String title;
        public String content;
        public String nickname;
        /**
         * type = 1 表示转发动态
         * type = 2 表示空间动态列表
         * type = 3 表示频道话题列表
         */
        public int type;
    }
}
