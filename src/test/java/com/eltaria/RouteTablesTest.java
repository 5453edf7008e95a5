package com.eltaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;
import java.util.TreeMap;

/** Every screen of the route tables opens through the app's router and is declared in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class RouteTablesTest {

    @Test
    public void everyRouteOpensItsDeclaredScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, RouteMeta> atlas = new TreeMap<>();
        for (String group : new String[]{"app", "login", "gallery", "home", "live", "tim", "tuikit"}) {
            ((IRouteGroup) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$" + group)
                    .getDeclaredConstructor().newInstance()).loadInto(atlas);
        }
        assertTrue(atlas.size() > 400);
        for (Map.Entry<String, RouteMeta> route : atlas.entrySet()) {
            if (route.getValue().getType() != RouteType.ACTIVITY) continue;
            ComponentName screen = new ComponentName(app, route.getValue().getDestination());
            app.getPackageManager().getActivityInfo(screen, 0); // throws when the manifest lacks it
            ARouter.getInstance().build(route.getKey()).navigation(app);
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals(route.getKey(), screen, started.getComponent());
        }
    }
}
