package com.eltaria.ximalaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** An audio album (as a chat card opens it) lists its tracks from the app's proxy; a tapped track plays and is kept as last listened. */
@RunWith(RobolectricTestRunner.class)
public class AudioAlbumTest {

    static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm;sms:codeEditText";

    @Test
    public void albumListsItsTracksAndOnePlays() throws Exception {
        ShadowChoreographer.setPaused(true); // the player's title scrolls without end
        Phone phone = Phone.start().play(SIGN_IN, false);
        ARouter.getInstance().build("/app/TingAlbumDetailActivity").withInt("albumId", 3001).navigation(phone.top());
        phone.settle();
        assertTrue(phone.text(), phone.text().contains("三国演义评书"));
        assertTrue(phone.text(), phone.text().contains("第一回 宴桃园豪杰三结义"));

        phone.play("tap:nameTv", false);
        assertEquals(TingPlayActivity.class, phone.top().getClass());
        assertTrue(XmPlayerManager.getInstance(phone.app).isPlaying());
        assertTrue(phone.text(), phone.text().contains("第一回 宴桃园豪杰三结义"));
        JSONObject last = phone.server.store.row("tingLastListen", "uid", 1001);
        assertEquals(40001L, last.getLongValue("track_id"));
    }
}
