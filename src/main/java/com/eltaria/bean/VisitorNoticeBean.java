/*
 * Serializable public-field holder for visitor counts and avatars, accessed directly without
 * getters or setters.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class VisitorNoticeBean implements Serializable {
    public int num; // 总数
    public String avatar; // 头像
    public List<String> avatars; // 头像列表
    public int cityNumber; // 相同城市数量
    public int genderNumber; //性别人数
}
