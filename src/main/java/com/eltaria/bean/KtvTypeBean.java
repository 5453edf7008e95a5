/*
 * Holds one KTV category for display: a numeric type, a title, an icon and a list of subtitles.
 */
package com.eltaria.bean;

import java.util.List;

public class KtvTypeBean {

    public int type;
    /**
     * 当前KTV类型标题
     */
    public String typeName;
    /**
     * 当前KTV类型图标
     */
    public String typeIcon;

    public List<String> titles;//副标题
}
