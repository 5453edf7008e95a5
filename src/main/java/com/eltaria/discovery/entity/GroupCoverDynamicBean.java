/*
 * Wraps a list of dynamic entries; the list starts null and the getter returns the stored
 * reference.
 */
package com.eltaria.discovery.entity;

import java.util.List;

public class GroupCoverDynamicBean {

    private List<DiscoveryDynamicEntity> list;

    public List<DiscoveryDynamicEntity> getList() {
        return list;
    }

    public void setList(List<DiscoveryDynamicEntity> list) {
        this.list = list;
    }

}
