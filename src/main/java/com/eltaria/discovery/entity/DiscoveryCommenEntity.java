/*
 * One page of comments: a total count and a list of CommentEntity. The total is stored on its own,
 * so it is not derived from the list's size. The list stays null until set.
 */
package com.eltaria.discovery.entity;

import com.eltaria.common.entity.CommentEntity;

import java.util.List;

public class DiscoveryCommenEntity {

    private int total;

    private List<CommentEntity> list;

    public List<CommentEntity> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<CommentEntity> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
