package com.eltaria.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.island.truth.TruthDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member answers the truth question the group's owner asked (its own class: a second sign-in in one JVM meets the first's main screen). */
@RunWith(RobolectricTestRunner.class)
public class TruthAnswerTest {

    static final String SIGN_IN = GroupGamesTest.SIGN_IN;

    @Test
    public void memberAnswersTheTruthQuestion() throws Exception {
        Phone phone = Phone.start().play(SIGN_IN.replace("13900000001", "13900000003"), false); // 月季花开, in 北京合唱团
        JSONObject brave = new JSONObject();
        brave.put("bid", "1");
        brave.put("gid", "2001");
        brave.put("uid", 1001);
        brave.put("title", "年轻时最大的梦想是什么？");
        brave.put("rewardPoint", 10);
        brave.put("created_at", 1765000000L);
        phone.server.store.table("braves").add(brave);
        // The truth card in the group chat opens the detail with its bid and gid.
        ARouter.getInstance().build("/app/TruthDetailActivity").withString("bid", "1").withString("gid", "2001").navigation(phone.top());
        phone.settle();
        assertEquals(TruthDetailActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("年轻时最大的梦想是什么？"));
        phone.play("type:answerEt=当一名老师;tap:answerTv", false);
        assertEquals("当一名老师", phone.server.store.row("braveAnswers", "bid", "1").getString("answer"));
        assertEquals(1003, phone.server.store.row("braveAnswers", "bid", "1").getIntValue("uid"));
    }
}
