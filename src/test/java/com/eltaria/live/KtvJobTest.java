package com.eltaria.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.R;
import com.eltaria.home.MoreKtvActivity;
import com.eltaria.ktv.KTVRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The KTV job from the start: 老张, who owns the seed's singing room (at level 3), signs in; the dialog for a room's
 * owner offers 进入唱歌房 and he is in his room, on its first seat; back on the square, the operators' banner to the KTV
 * list (xqd://livehouse/list) shows the room, and a tap opens it again.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvJobTest {

    @Test
    public void theOwnerEntersHisRoomFromItsDialogAndFromTheKtvList() throws Exception {
        Phone phone = Phone.start();
        // The square's banner: the operators' one to the KTV list, in place of the seed's.
        phone.server.store.table("banners").removeIf(b -> "park".equals(((JSONObject) b).getString("page")));
        JSONObject banner = new JSONObject();
        banner.put("id", 705);
        banner.put("page", "park");
        banner.put("coverUrl", "/files/banner/ktv.png");
        banner.put("jumpUrl", "xqd://livehouse/list");
        phone.server.store.table("banners").add(banner);
        // After sign-in his room's dialog lies over the update dialog: 进入唱歌房 (tvConfirm).
        phone.play(LiveJobTest.signIn("13900000002").replace("dialog:button2", "dialog:tvConfirm"), false);
        assertEquals(KTVRoomActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("老张的唱歌房"));
        assertEquals("老张", ((TextView) phone.find("nick_name", true)).getText().toString()); // the first seat

        phone.play("back;dialog:button2;tap:tv_tab_name#2", false);
        phone.tap(shown(phone.find("parkBannerView", true)));
        phone.settle();
        assertEquals(MoreKtvActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("老张的唱歌房"));
        phone.tap(phone.findText("老张的唱歌房"));
        phone.settle();
        assertEquals(KTVRoomActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("老张的唱歌房"));
        assertEquals("老张", ((TextView) phone.find("nick_name", true)).getText().toString());
    }

    /** The banner the square shows now: the banner picture that lies on the screen (the pager keeps its neighbours beside it). */
    private static View shown(View view) {
        Rect seen = new Rect();
        if (view.getId() == R.id.iv_image && view.getGlobalVisibleRect(seen) && seen.width() > 0) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
