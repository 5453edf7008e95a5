/*
 * Wraps a list of UserInfoBean entries.
 */
package com.eltaria.mine.entity;

import com.eltaria.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class UserFollowResponse {
    /**
     * Starts as an empty ArrayList rather than null.
     */
    public List<UserInfoBean> list = new ArrayList<>();
}
