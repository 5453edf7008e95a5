/*
 * Serializable anchor info. title and desc default to empty strings, while cover and
 * interestingBean start as null.
 */
package com.eltaria.base.bean;

import com.eltaria.bean.InterestingBean;

import java.io.Serializable;

public class LiveAnchorInfoBean implements Serializable {
    public String title = "";
    public String desc = "";
    public String cover;
    public InterestingBean interestingBean;
    public int selectVD;
}
