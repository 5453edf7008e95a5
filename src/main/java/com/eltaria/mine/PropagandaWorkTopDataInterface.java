/*
 * A callback contract that hands a discovery CountInfoBean to its implementer.
 */
package com.eltaria.mine;

import com.eltaria.discovery.entity.DiscoveryMainEntity;

public interface PropagandaWorkTopDataInterface {
    void propagandaWorkTopDataCallBack(DiscoveryMainEntity.CountInfoBean countInfoBean);
}
