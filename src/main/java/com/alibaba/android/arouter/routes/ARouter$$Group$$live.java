/*
 * Adds one activity route in the "live" group to a caller-supplied map, keyed by its mixed-case
 * path, while the metadata stores that path in lowercase.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltaria.live.huimai.HuiMaiActivity;

import java.util.Map;

public class ARouter$$Group$$live implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/live/HuiMaiActivity", RouteMeta.build(RouteType.ACTIVITY, HuiMaiActivity.class, "/live/huimaiactivity", "live", null, -1, Integer.MIN_VALUE));
  }
}
