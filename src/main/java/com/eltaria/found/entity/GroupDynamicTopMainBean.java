/*
 * Wraps a single public list of GroupDynamicTopBean items, null until assigned.
 */
package com.eltaria.found.entity;

import java.util.List;

public class GroupDynamicTopMainBean {
    public List<GroupDynamicTopBean> list;
}
