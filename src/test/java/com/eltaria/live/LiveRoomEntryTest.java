package com.eltaria.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eltaria.ActivityConTroller;
import com.eltaria.bean.LiveListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** Entering an audience live room: the room list and position go to LiveRoomAudienceActivity, only when online. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomEntryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void enterSecondRoom() {
        ArrayList<LiveListBean.ListsBean> rooms = new ArrayList<>();
        for (int id : new int[]{11, 12}) {
            LiveListBean.ListsBean room = new LiveListBean.ListsBean();
            room.setId(id);
            rooms.add(room);
        }
        ActivityConTroller.jumpLiveRoomAudienceActivity(app, 12, 1, rooms, 3, null,
                LiveRoomAudienceActivity.class, true);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void opensAudienceRoomWithRoomListAndPosition() {
        enterSecondRoom();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(LiveRoomAudienceActivity.class.getName(), started.getComponent().getClassName());
        List<LiveListBean.ListsBean> rooms = (List<LiveListBean.ListsBean>) started.getSerializableExtra("live_data");
        assertEquals(2, rooms.size());
        assertEquals(12, rooms.get(started.getIntExtra("livePosition", -1)).getId());
        assertTrue(started.getBooleanExtra("isFromRecommendLive", false));
        assertEquals(1, started.getIntExtra("fromPage", 0));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void offlineNothingOpens() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            Shadows.shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        enterSecondRoom();
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
