package com.eltaria.discovery.entity;

import java.io.Serializable;

/**
 * line_price is an int while price is a Double; the sample has 7000 and 7000.0.
 */
public class CourseInfoEntity implements Serializable {

    /**
     * id : 1
     * title : shoujiou
     * interest_id : 0
     * interest_name : 暂无分类
     * author : 小鹅通
     * summary :
     * total_chapters : 1
     * state : 1
     * type : 2
     * is_recommend : 0
     * sale_status : 0
     * view_count : 15
     * line_price : 7000
     * price : 7000.0
     * course_length : 11分钟
     * start_date : 2021.01.08
     * button : 购买
     * bottom_light_text : 19121人在练习
     * desc_type : 1
     * live_status : -1
     * audio_length : 7
     * periodical_count : 1
     */

    public int id;
    public int is_recommend;
    public int state;
    public int type;
    public int audio_length;
    public int periodical_count;
    public int total_chapters;
    public int line_price;
    public int sale_status;
    public int live_status;
    public int desc_type;
    public int view_count;
    /**
     * A boxed Double, so it is null when the field is absent.
     */
    public Double price;
    public String course_length;
    public String xiaoe_resource_id;
    /**
     * title, button and bottom_light_text default to "" so a missing field is not null.
     */
    public String title = "";
    public String interest_id;
    public String interest_name;
    public String author_uid;
    public String author;
    public String summary;
    public String img_url;
    public String start_date;
    public String url;
    public String button = "";
    public String bottom_light_text = "";
    public String live_url;
    public String img_url_compressed;
}
