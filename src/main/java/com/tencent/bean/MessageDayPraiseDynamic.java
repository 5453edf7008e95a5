/*
 * Extends DayDynamicBean with one extra public praiseStr string, null until set.
 */
package com.tencent.bean;

import com.eltaria.bean.DayDynamicBean;

public class MessageDayPraiseDynamic extends DayDynamicBean {
    public String praiseStr;
}
