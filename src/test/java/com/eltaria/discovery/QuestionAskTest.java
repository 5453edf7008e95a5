package com.eltaria.discovery;

import static com.eltaria.discovery.TopicPostTest.tap;
import static com.eltaria.discovery.TopicPostTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.discovery.activity.QADetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A question with a gold reward is asked from the publish menu and shown with its detail; the
 * reward leaves the wallet's balance and shows in the coin log (its own class: a second sign-in in
 * one JVM meets the first's main screen).
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionAskTest {

    static final String SIGN_IN = TopicPostTest.SIGN_IN;

    @Test
    public void rewardedQuestionIsAskedAndPaidFromTheWallet() throws Exception {
        Phone phone = Phone.start().play(SIGN_IN + ";tap:publishIv;tap:tvPublishQuestion"
                + ";type:inputTitleEt=春天适合去哪里旅游？;type:inputContentEt=想带老伴出去走走", false);
        assertTrue(phone.text(), phone.text().contains("金币余额: 100")); // the wallet's balance
        tap(phone, text(phone, "10"));
        phone.play("tap:uploadTv", false);
        assertTrue(phone.text(), phone.text().contains("问题发布成功"));
        assertEquals(10, phone.server.store.row("questions", "title", "春天适合去哪里旅游？").getIntValue("coin"));
        assertEquals(90, phone.server.store.user(1001).getIntValue("gold"));
        List<JSONObject> log = phone.server.store.rows("pointsLogs", "uid", 1001);
        assertEquals(-10, log.get(log.size() - 1).getIntValue("points"));
        assertEquals(90, log.get(log.size() - 1).getIntValue("now_points"));

        phone.play("tap:findResultTv", false);
        assertEquals(QADetailActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("春天适合去哪里旅游？") && phone.text().contains("想带老伴出去走走"));
    }
}
