package com.eltaria.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.live.adapter.liveGIftAdapter;
import com.eltaria.live.widget.LiveGiftScrollListController;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Collections;

/** A gift lane of the live room: a sent gift shows after 0.5 s, stays 3 s, then the lane empties. */
@RunWith(RobolectricTestRunner.class)
public class GiftLaneTest {

    @Test
    public void giftShowsThenLaneEmpties() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView lane = new RecyclerView(room);
        room.setContentView(lane);
        LiveGiftScrollListController<MessageGift> controller = new LiveGiftScrollListController<>(lane);
        liveGIftAdapter adapter = new liveGIftAdapter(room);
        lane.setAdapter(adapter);
        MessageGift gift = new MessageGift();

        controller.init(Collections.singletonList(gift), adapter);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(0, adapter.getDataList().size());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, adapter.getDataList().size());
        assertSame(gift, adapter.getDataList().get(0));

        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(0, adapter.getDataList().size());
    }
}
