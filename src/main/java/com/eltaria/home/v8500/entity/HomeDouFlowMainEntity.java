/*
 * Top-level feed payload: a gift and the feed items as raw HomeDouFlowEntity.
 */
package com.eltaria.home.v8500.entity;

import com.eltaria.bean.Gift;

import java.util.List;

public class HomeDouFlowMainEntity {

    public Gift gift;
    public List<HomeDouFlowEntity> list;
}
