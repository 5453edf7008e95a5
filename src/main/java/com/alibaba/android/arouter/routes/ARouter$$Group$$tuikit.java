package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tencent.qcloud.tim.uikit.component.face.CollectEmojiActivity;

import java.util.Map;

/**
 * Route group "tuikit", as the router's annotation processor writes it from the @Route annotations.
 */
public class ARouter$$Group$$tuikit implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/tuikit/CollectEmojiActivity", RouteMeta.build(RouteType.ACTIVITY, CollectEmojiActivity.class, "/tuikit/collectemojiactivity", "tuikit", null, -1, -2147483648));
    }
}
