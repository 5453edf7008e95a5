/*
 * Pairs a birthday image string with a user list that starts empty rather than null.
 */
package com.eltaria.home.bean;

import com.eltaria.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class FateBirthdayBean {
    public String birthdayImg;
    public List<UserInfoBean> list = new ArrayList<>();
}
