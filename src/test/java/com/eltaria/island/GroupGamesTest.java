package com.eltaria.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.R;
import com.eltaria.island.bean.GroupTaskBean;
import com.eltaria.island.game.GameWorldPlayPromptDialog;
import com.eltaria.island.game.GroupWorldActivity;
import com.eltaria.island.truth.TruthfulCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** A group's owner opens 群任务 from the group's more menu, starts a truth game and opens the group world, claiming its first treasure. */
@RunWith(RobolectricTestRunner.class)
public class GroupGamesTest {

    static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm;sms:codeEditText;dialog:ivClose;dialog:button2";

    @Test
    public void truthGameAndGroupWorldFromTheGroupTasks() throws Exception {
        // 北京合唱团 (2001) is the user's own group: its row in the groups tab opens it; its welcome notice is
        // and the chat's new-function tip, shown over it in either order, are put away (back).
        Phone phone = Phone.start().play(SIGN_IN + ";tap:tv_tab_name#1;text:北京合唱团;back;back;tap:flMore;text:群任务", false);
        assertEquals(GroupTaskRootActivity.class, phone.top().getClass());
        GroupTaskFragment taskList = fragment(phone, GroupTaskFragment.class);

        doTask(phone, "发起真心话");
        assertEquals(TruthfulCreateActivity.class, phone.top().getClass());
        phone.play("tap:publishTv", false); // the page offers the question bank's question
        assertEquals("真心话已发起", ShadowToast.getTextOfLatestToast());
        JSONObject brave = phone.server.store.row("braves", "title", "你最难忘的一次旅行是哪里？");
        assertEquals("2001", brave.getString("gid"));

        // Back on the tasks (reloaded on resume), 发起真心话 is done.
        taskList = fragment(phone, GroupTaskFragment.class);
        assertTrue(done(taskList, 119));
        doTask(phone, "去群世界");
        assertEquals(GroupWorldActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("群组总榜第1名") && phone.text().contains("丝绸之路"));

        // 西安, where the map starts, is reached: the world offers its treasure, which she claims once.
        phone.play("dialog:openRewardIv", false);
        assertEquals("领取奖励成功", phone.lastToast());
        assertEquals(1, phone.server.store.rows("worldClaims", "uid", 1001).size());

        // She puts away the collected reward, then opens the stolen-rank prompt and closes it, twice: no closed prompt
        // still listens for count refreshes.
        phone.play("dialog:closeIv;tap:stolenIv;dialog:closeIv;tap:stolenIv;dialog:closeIv", false);
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        int left = 0;
        for (Object receiver : ((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(phone.app))).keySet()) {
            if (receiver.getClass().getEnclosingClass() == GameWorldPlayPromptDialog.class) {
                left++;
            }
        }
        assertEquals(0, left);
    }

    private static boolean done(GroupTaskFragment tasks, int id) throws Exception {
        Field rows = GroupTaskFragment.class.getDeclaredField("taskObjectList");
        rows.setAccessible(true);
        for (Object row : (List<?>) rows.get(tasks)) {
            if (row instanceof GroupTaskBean.TasksBean && ((GroupTaskBean.TasksBean) row).getId() == id) {
                return ((GroupTaskBean.TasksBean) row).getDone() == 1;
            }
        }
        throw new AssertionError("no task " + id);
    }

    private static <T extends Fragment> T fragment(Phone phone, Class<T> type) {
        for (Fragment f : ((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the button of the task row that reads title. */
    private static void doTask(Phone phone, String title) throws Exception {
        View row = phone.findText(title);
        while (row.findViewById(R.id.doTaskTv) == null) {
            row = (View) row.getParent();
        }
        phone.tap(row.findViewById(R.id.doTaskTv));
        phone.settle();
    }
}
