/*
 * Single-method callback that hands a DiscoveryMainEntity to its implementer.
 */
package com.eltaria.discovery;

import com.eltaria.discovery.entity.DiscoveryMainEntity;

public interface UpdateDiscoveryNoticeTopInterface {
    void updateDiscoveryNoticeTopBean(DiscoveryMainEntity discoveryTopBean);
}
