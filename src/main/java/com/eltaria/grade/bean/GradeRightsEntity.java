/*
 * Holds one level benefit for display as public fields: title, keyword, description, int icon and
 * on/off status.
 */
package com.eltaria.grade.bean;

/**
 * 等级权益实体
 */
public class GradeRightsEntity {
    /**
     * 标题
     */
    public String title;
    /**
     * 关键字
     */
    public String keyword;

    public String desc;
    /**
     * 权益图标
     */
    public int icon;
    /**
     * 权益状态（true/false）
     */
    public boolean status;
}
