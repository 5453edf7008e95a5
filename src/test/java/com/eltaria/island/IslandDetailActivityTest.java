package com.eltaria.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.bean.IslandBean;
import com.eltaria.island.datasource.IslandViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An island (group) screen opens through its route with the group id and closes for a forbidden group. */
@RunWith(RobolectricTestRunner.class)
public class IslandDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startedNormally() {
        APPConfigs.getInstance().setAppStatus(APPConfigs.APP_STATUS_NORMAL); // as the splash leaves it
        // requests wait unsent, so the screen hears only the replies the test gives it
        RxJavaPlugins.setIoSchedulerHandler(io -> new TestScheduler());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private IslandDetailActivity open(String gid) {
        ARouter.getInstance().build("/app/IslandDetailActivity").withString("GID", gid).navigation(app);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(IslandDetailActivity.class.getName(), started.getComponent().getClassName());
        IslandDetailActivity screen = Robolectric.buildActivity(IslandDetailActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static void serverSays(IslandDetailActivity screen, IslandBean group) {
        new ViewModelProvider(screen, new IslandViewModel.Factory(screen.getApplication()))
                .get(IslandViewModel.class).getIslandDetailObservable().setValue(group);
        ShadowLooper.idleMainLooper();
    }

    private static IslandBean reply(String gid, boolean forbidden, boolean unregistered) {
        IslandBean group = new IslandBean();
        group.setGid(gid);
        group.setForbidden(forbidden);
        group.setUnregister(unregistered);
        return group;
    }

    @Test
    public void opensForItsGroupIgnoresOtherGroupsAndClosesWhenForbidden() {
        IslandDetailActivity screen = open("123");
        assertFalse(screen.isFinishing());
        serverSays(screen, reply("999", true, false)); // a late reply for another group
        assertFalse(screen.isFinishing());
        serverSays(screen, reply("123", true, false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unregisteredGroupDeletesItsConversationAndCloses() {
        IslandDetailActivity screen = open("123");
        List<String> deleted = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                deleted.add(intent.getStringExtra("ISLAND_ID"));
            }
        }, new IntentFilter(app.getPackageName() + ".delete.conversation"));
        serverSays(screen, reply("123", false, true));
        assertEquals(Arrays.asList("123"), deleted);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void memberPublishesToTheGroupTheyAreIn() {
        IslandDetailActivity screen = open("123");
        IslandBean group = reply("123", false, false);
        group.setName("公园太极拳");
        group.setIsJoin(1);
        group.setOwnerUid("2002");
        serverSays(screen, group);
        screen.findViewById(com.eltaria.R.id.publishIv).performClick();
        ShadowLooper.idleMainLooper();
        Intent publish = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.eltaria.discovery.activity.DiscoveryPublishActivity", publish.getComponent().getClassName());
        IslandBean island = (IslandBean) publish.getSerializableExtra("ISLAND");
        assertEquals("123", island.getGid());
        assertEquals("公园太极拳", island.getName());
    }
}
