package com.eltaria.mine;

import java.util.List;

/**
 * 访客信息回调接口
 */
public interface VisitorInterface {

    /**
     * 头像列表访客
     */
    void visitorAvatars(List<String> avatarList);


    /**
     * 访问总人数
     *
     * @param totalVisitorsNumber 访问总人数
     */
    void visitorTotal(int totalVisitorsNumber);
}
