package com.eltaria.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The search screen opens through its route; opened from the friends tab it starts on the users tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void launched() {
        APPConfigs.getInstance().setAppStatus(APPConfigs.APP_STATUS_NORMAL); // as the splash leaves it
    }

    private SearchActivity open(String pageFrom) {
        ARouter.getInstance().build("/app/SearchActivity")
                .withString("pageFrom", pageFrom)
                .navigation(app);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
        return screen;
    }

    @Test
    public void fromFriendsOpensOnUsersTab() {
        SearchActivity screen = open(SearchActivity.PAGE_FROM_FRIENDS);
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.vvp)).getCurrentItem());
    }
}
