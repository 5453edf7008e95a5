package com.eltaria.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.R;
import com.eltaria.home.MoreKtvActivity;
import com.eltaria.ktv.KTVRoomActivity;
import com.eltaria.widget.particle.ParticleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/**
 * The KTV job from the start: 老张, who owns the seed's singing room (at level 3), signs in; the dialog for a room's
 * owner offers 进入唱歌房 and he is in his room, whose owner's seat (房主) waits for him; back on the square, the
 * operators' banner to the KTV list (xqd://livehouse/list) shows the room, and a tap opens it again. In the room he
 * takes his seat, orders a song found by search (a search with no words asks nothing) and sees it in 已点, and leaves
 * the seat. The room's chat shows its welcome and what he writes (an empty message is refused), and his like flies
 * up as a heart and is reported.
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
        assertEquals("房主", seat(phone)); // the owner's seat, empty

        phone.play("back;dialog:button2;tap:tv_tab_name#2", false);
        phone.tap(shown(phone.find("parkBannerView", true)));
        phone.settle();
        assertEquals(MoreKtvActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("老张的唱歌房"));
        phone.tap(phone.findText("老张的唱歌房"));
        phone.settle();
        assertEquals(KTVRoomActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("老张的唱歌房"));
        assertEquals("房主", seat(phone));
        phone.play("back", false); // 离开: the room's session ends (KTVRoomManager and the music service are kept per process)
        assertEquals(MoreKtvActivity.class, phone.top().getClass());
    }

    @Test
    public void theOwnerTakesHisSeatOrdersASongFoundBySearchAndLeavesTheSeat() throws Exception {
        Phone phone = Phone.start();
        phone.play(LiveJobTest.signIn("13900000002").replace("dialog:button2", "dialog:tvConfirm"), false);
        assertEquals(KTVRoomActivity.class, phone.top().getClass());
        assertEquals("房主", seat(phone));
        JSONObject room = phone.server.store.row("ktvRooms", "id", "401");

        // A tap on the owner's seat takes it: the seat shows him, and 点歌 is his.
        phone.play("tap:micHeaderView#0", false);
        assertEquals("老张", seat(phone));
        assertEquals(1002, room.getJSONArray("seats").getIntValue(0));
        assertTrue(phone.text(), phone.text().contains("每日免费点歌(3/3)") && phone.text().contains("点击左下方按钮"));

        // 点歌 › search: 搜索 with no words asks nothing; 月亮 finds two songs, and the first is ordered.
        phone.play("tap:orderSongLL;tap:tv_search", false);
        phone.server.takeLog();
        phone.play("tap:searchTv", false);
        assertTrue(phone.server.takeLog().stream().noneMatch(call -> call.contains("/api/v2/song/search")));
        phone.play("type:et_search=月亮;tap:searchTv", false);
        assertTrue(phone.text(), phone.text().contains("月亮代表我的心") && phone.text().contains("弯弯的月亮"));
        phone.play("tap:select_song#0", false);
        assertEquals("点歌成功，已加入队列", phone.lastToast());
        assertEquals("s2001", phone.server.store.row("songOrders", "ktv_id", "401").getString("song_id"));

        // Back on the sheet, 已点 lists it as his.
        phone.play("tap:cancelTv;tap:wait_list", false);
        assertTrue(phone.text(), phone.text().contains("已点(1)") && phone.text().contains("月亮代表我的心") && phone.text().contains("点唱者：老张"));

        // He leaves the seat: it is the owner's empty seat again, and he stays in the room.
        phone.play("tap:closeTv;tap:micHeaderView#0;dialog:tvConfirm", false);
        assertEquals("房主", seat(phone));
        assertEquals(0, room.getJSONArray("seats").getIntValue(0));
        assertTrue(room.getJSONArray("viewers").contains(1002));
        assertTrue(phone.text(), phone.text().contains("当前歌房没有正在播放的歌曲") && phone.text().contains("每日免费点歌(2/3)"));
    }

    @Test
    public void theOwnerSeesTheWelcomeWritesInTheRoomsChatAndLikes() throws Exception {
        Phone phone = Phone.start();
        phone.play(LiveJobTest.signIn("13900000002").replace("dialog:button2", "dialog:tvConfirm"), false);
        assertTrue(phone.text(), phone.text().contains("欢迎大家来到乐音谷唱歌房！"));

        // 说点什么: an empty message is refused and nothing is sent; 大家晚上好 shows under his name.
        phone.play("tap:inputTv;dialog:tv_send", false);
        assertEquals("评论框中还没有输入内容,请先输入内容", phone.lastToast());
        assertFalse(phone.text(), phone.text().contains("老张:"));
        phone.play("type:et_input=大家晚上好;dialog:tv_send", false);
        assertTrue(phone.text(), phone.text().contains("老张:大家晚上好"));

        // 点赞: a heart flies up from the button, and the like is reported a second after the last tap.
        phone.server.takeLog();
        phone.tap(phone.find("praiseView", true));
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        View hearts = phone.top().findViewById(android.R.id.content).findViewWithTag("Particle");
        assertEquals(1, ((ParticleView) hearts).getParticles().size());
        phone.settle();
        assertTrue(phone.server.takeLog().contains("POST /api/v2/ktv/praise 200"));
        assertEquals(1, phone.server.store.row("ktvRooms", "id", "401").getIntValue("praiseNum"));
        phone.play("tap:moreIv", false); // 离开: the room's session ends (it is kept per process)
    }

    @Test
    public void theOwnerSingsHisSongsInTurnAndSkipsTheLast() throws Exception {
        Phone phone = Phone.start();
        phone.play(LiveJobTest.signIn("13900000002").replace("dialog:button2", "dialog:tvConfirm")
                + ";tap:micHeaderView#0;tap:orderSongLL;tap:select_song#1;tap:select_song#2;tap:closeTv", false);
        // 甜蜜蜜, ordered first, comes up (即将演唱), then its accompaniment plays and the time left falls.
        assertTrue(phone.text(), phone.text().contains("即将演唱 | 甜蜜蜜"));
        phone.play("wait:5", false);
        String left = ((TextView) phone.find("play_time", true)).getText().toString();
        phone.play("wait:60", false);
        assertTrue(left, left.startsWith("03:") && ((TextView) phone.find("play_time", true)).getText().toString().startsWith("02:"));
        // At its end 草原之夜 comes up; the next-song control (切歌) ends it, and the room has no song.
        phone.play("wait:143", false);
        assertTrue(phone.text(), phone.text().contains("即将演唱 | 草原之夜"));
        phone.play("tap:nextSongIv;dialog:micManagerInvisit", false);
        assertTrue(phone.text(), phone.text().contains("点击左下方按钮\n开始点歌"));
        assertEquals("3", phone.server.store.row("songOrders", "song_id", "s2005").getString("status"));
        // He leaves his seat and the room; the stand-in serves the whole run, so his day's free orders are given back.
        phone.play("tap:micHeaderView#0;dialog:tvConfirm;back", false);
        phone.server.store.table("songOrders").clear();
    }

    /** The name under the room's first seat (the owner's). */
    private static String seat(Phone phone) {
        return ((TextView) phone.find("nick_name", true)).getText().toString();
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
