package com.eltaria.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.R;
import com.eltaria.bean.InterestingBean;
import com.eltaria.island.adapter.Interesting6800Adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 春风 edits the introduction of the group she owns (北京合唱团): an emptied introduction is refused
 * before anything is sent, the new words show on the group's profile sheet. Then she sets 跳舞 as an
 * interest from the find page's interest list, and 编辑兴趣 shows it among hers.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupEditTest {

    private static final String INTRODUCTION = "每周六在公园排练，欢迎爱唱歌的朋友";

    @Test
    public void ownerEditsTheIntroductionAndSetsAnInterest() throws Exception {
        Phone phone = Phone.start().play(GroupJobsTest.SIGN_IN.replace(";dialog:button2", ""), false);
        if (phone.dialog() != null) {
            phone.play("dialog:button2", false); // the newer version, offered once a process
        }
        // The group page (its welcome notice and the chat's tip put away), the title's profile sheet, 编辑.
        phone.play("tap:tv_tab_name#1;text:北京合唱团;back;back;tap:tvTitle;dialog:tvEdit", false);
        assertEquals(EditIslandActivity.class, phone.top().getClass());

        // She deletes the introduction and saves: the screen asks for one and sends nothing.
        ((EditText) phone.top().findViewById(R.id.et_profile)).getText().clear();
        phone.play("tap:btn_confirm", false);
        assertEquals("请输入群组介绍", phone.lastToast());
        assertEquals(EditIslandActivity.class, phone.top().getClass());
        assertEquals("爱唱歌的朋友一起来", phone.server.store.row("groups", "gid", "2001").getString("introduction"));

        phone.play("type:et_profile=" + INTRODUCTION + ";tap:btn_confirm;tap:tvTitle", false);
        assertEquals(IslandDetailActivity.class, phone.top().getClass());
        assertEquals(INTRODUCTION, ((TextView) phone.dialog().findViewById(R.id.tvProfile)).getText().toString());
        assertEquals(INTRODUCTION, phone.server.store.row("groups", "gid", "2001").getString("introduction"));

        // 发现兴趣群组 (from search's 群组 tab): the interest 跳舞, 设为兴趣.
        phone.play("back;back;tap:tv_tab_name#0;tap:homeSearchIv;text:群组;tap:titleLl#1;text:跳舞;text:设为兴趣", false);
        assertEquals(IslandFindActivity.class, phone.top().getClass());
        assertEquals("设为兴趣成功", phone.lastToast());
        assertTrue(phone.text(), phone.text().contains("已感兴趣"));

        // 我的 › 编辑资料 › 兴趣: 跳舞 is among hers, picked.
        phone.play("back;back;tap:tv_tab_name#4;tap:editInfoIv;tap:interestLl", false);
        assertEquals(InterestingTypeActivity.class, phone.top().getClass());
        Interesting6800Adapter tags = GroupJobsTest.field(phone.top(), "interesting6800Adapter");
        boolean dancing = false;
        for (InterestingBean tag : tags.getDataList()) {
            dancing |= "跳舞".equals(tag.getName()) && tag.isSelected();
        }
        assertTrue(phone.text(), dancing);
        JSONObject chunfeng = phone.server.store.user(1001);
        assertTrue(chunfeng.getJSONArray("interestTags").toJSONString(), chunfeng.getJSONArray("interestTags").toJSONString().contains("跳舞"));
    }
}
