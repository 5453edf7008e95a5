/*
 * Adds one activity route to the caller's map under the "home" group. Its key is the mixed-case
 * path, and its metadata holds a lowercased copy of that path plus the same null, -1 and
 * Integer.MIN_VALUE tail used elsewhere.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltaria.home.activity.FriendsBirthdayGiftActivity;

import java.util.Map;

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/FriendsBirthdayGiftActivity", RouteMeta.build(RouteType.ACTIVITY, FriendsBirthdayGiftActivity.class, "/home/friendsbirthdaygiftactivity", "home", null, -1, Integer.MIN_VALUE));
  }
}
