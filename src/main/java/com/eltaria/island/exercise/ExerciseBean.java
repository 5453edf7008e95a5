/*
 * Holds one group activity as returned by the server; the author and the group summary start as
 * empty objects rather than null.
 */
package com.eltaria.island.exercise;

import com.eltaria.bean.IslandBean;
import com.eltaria.bean.UserInfoBean;

import java.io.Serializable;

public class ExerciseBean implements Serializable {
    public int detail_uv;
    public int topic_id;
    public int topic_attr;
    public int id;
    public UserInfoBean author = new UserInfoBean();
    public IslandBean group_short_info = new IslandBean();
    public String content;
    public boolean is_join;
    public String created_at;
    public int creator_role;
}
