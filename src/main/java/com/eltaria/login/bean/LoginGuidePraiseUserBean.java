package com.eltaria.login.bean;

import java.io.Serializable;
import java.util.List;

public class LoginGuidePraiseUserBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One recommended user; the members are those the praise pager reads.
     */
    public static class ListBean implements Serializable {
    }
}
