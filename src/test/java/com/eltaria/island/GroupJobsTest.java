package com.eltaria.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.bean.IslandBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** Groups: a group created from the group tab shows in my groups; 邀请进小群 pages on past members already in the discussion. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm;sms:codeEditText;dialog:ivClose;dialog:button2";

    @Test
    public void createdGroupShowsInMyGroups() throws Exception {
        Phone phone = Phone.start().play(SIGN_IN + ";tap:tv_tab_name#1;tap:createGroupTv;type:et_name=公园太极拳;type:et_profile=每天早上一起打太极拳"
                + ";type:et_reason=组织大家一起锻炼身体;type:expectedNumberEt=50;tap:llCityGroup;tap:tv_agreement;tap:btn_confirm", false);
        assertTrue(phone.text(), phone.text().contains("等待审核"));
        JSONObject group = phone.server.store.row("groups", "name", "公园太极拳");
        assertEquals("1001", group.getString("ownerUid"));

        phone.play("dialog:iv_confirm;tap:myGroupTv", false);
        assertEquals(MyGroup6500Activity.class, phone.top().getClass());
        // The rows of 已加入群组.
        List<Object> rows = field(phone.top(), "islandList");
        assertTrue(rows.stream().anyMatch(g -> g instanceof IslandBean && "公园太极拳".equals(((IslandBean) g).getName())
                && ((IslandBean) g).getIsJoin() == 1));
    }

    @Test
    public void invitingPullsUpMembersPastAPageAllInTheDiscussion() throws Exception {
        // 北京老乡会 has 21 members; the first 20 fill its discussion group, so the first page of 20
        // on 邀请进小群 shows no row and only 票友3018 is left outside.
        Phone phone = Phone.start();
        JSONArray members = phone.server.store.row("groups", "gid", "2003").getJSONArray("members");
        JSONArray inDiscussion = new JSONArray();
        inDiscussion.addAll(Arrays.asList(1005, 1001, 1002));
        for (int uid = 3001; uid <= 3018; uid++) {
            JSONObject user = new JSONObject();
            user.put("uid", uid);
            user.put("nickname", "票友" + uid);
            phone.server.store.table("users").add(user);
            members.add(uid);
            if (uid < 3018) {
                inDiscussion.add(uid);
            }
        }
        JSONObject discuss = new JSONObject();
        discuss.put("parentId", "2003");
        discuss.put("gid", "2100");
        discuss.put("members", inDiscussion);
        phone.server.store.table("discussGroups").add(discuss);
        phone.play(SIGN_IN.replace(";dialog:button2", ""), false);
        if (phone.dialog() != null) {
            phone.play("dialog:button2", false);
        }
        phone.play("tap:tv_tab_name#1;tap:myGroupTv;text:北京老乡会;back;back;tap:flMore;dialog:flDiscussion", false);
        assertEquals(IslandMemberDiscussActivity.class, phone.top().getClass());
        assertFalse(phone.text(), phone.text().contains("票友"));

        // The user pulls the empty list up for more: the next page brings 票友3018.
        pullUp(phone.find("refreshLayout", true));
        phone.settle();
        assertTrue(phone.text(), phone.text().contains("票友3018"));
    }

    /** A finger drags the view up by half its height and lets go. */
    static void pullUp(View view) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y - i * view.getHeight() / 20f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 180, MotionEvent.ACTION_UP, x, y - view.getHeight() / 2f, 0));
    }

    /** What a screen holds in a private field (its list rows). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
