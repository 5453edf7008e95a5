package com.eltaria.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.island.truth.TruthDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The group's owner asks a truth question from 群任务; a member taps its card in the group chat and answers. */
@RunWith(RobolectricTestRunner.class)
public class TruthAnswerTest {

    static final String SIGN_IN = GroupGamesTest.SIGN_IN;

    @Test
    public void memberAnswersTheTruthQuestion() throws Exception {
        // 春风 (1001) asks in 北京合唱团 and signs out; 月季花开 (13900000003), a member, signs in and opens the group.
        Phone phone = Phone.start().play(SIGN_IN + ";tap:tv_tab_name#1;text:北京合唱团;back;back;tap:flMore;text:群任务"
                + ";tap:doTaskTv#1;tap:publishTv" // the page offers the question bank's question
                + ";back;back;tap:tv_tab_name#4;tap:mineTopSetIv;tap:settingsCl;tap:confirmBtn;dialog:confirmTV", false);
        phone.play(SIGN_IN.replace("dialog:tvConfirm;", "").replace(";dialog:button2", "").replace("13900000001", "13900000003")
                + ";tap:tv_tab_name#1;text:北京合唱团;back;back;text:@月季花开 \n向你提了一个真心话，点击回答", false);
        assertEquals(TruthDetailActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("你最难忘的一次旅行是哪里？"));

        phone.play("type:answerEt=当一名老师;tap:answerTv", false);
        JSONObject brave = phone.server.store.row("braves", "title", "你最难忘的一次旅行是哪里？");
        JSONObject answer = phone.server.store.row("braveAnswers", "bid", brave.getString("bid"));
        assertEquals("当一名老师", answer.getString("answer"));
        assertEquals(1003, answer.getIntValue("uid"));
    }
}
