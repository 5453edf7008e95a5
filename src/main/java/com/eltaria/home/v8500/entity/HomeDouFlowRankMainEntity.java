/*
 * Groups ranking entries under one id.
 */
package com.eltaria.home.v8500.entity;

import java.util.List;

public class HomeDouFlowRankMainEntity {

    public int id;
    public List<HomeDouFlowRankEntity> list;
}
