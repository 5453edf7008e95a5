/*
 * Wraps a list of interest choices that starts empty.
 */
package com.eltaria.discovery.entity;

import java.util.ArrayList;
import java.util.List;

public class DiscoverySelectCateBean {
    public List<SelectInterestBean> list = new ArrayList<>();
}
