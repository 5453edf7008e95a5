/*
 * Public holder for a gift, a skin bean, a list of description strings and a title, with no logic.
 */
package com.tencent.bean;

import com.eltaria.bean.Gift;

import java.util.List;

public class PraiseConfigBean {
    public Gift giftInfo;
    public PraiseSkinBean skin;
    public List<String> desc;
    public String title;

}
