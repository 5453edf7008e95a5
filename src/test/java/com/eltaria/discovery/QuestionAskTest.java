package com.eltaria.discovery;

import static com.eltaria.discovery.TopicPostTest.tap;
import static com.eltaria.discovery.TopicPostTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltaria.Phone;
import com.eltaria.discovery.activity.QADetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A free question is asked from the publish menu and shown with its detail (its own class: a second sign-in in one JVM meets the first's main screen). */
@RunWith(RobolectricTestRunner.class)
public class QuestionAskTest {

    static final String SIGN_IN = TopicPostTest.SIGN_IN;

    @Test
    public void freeQuestionIsAskedAndShown() throws Exception {
        Phone phone = Phone.start().play(SIGN_IN + ";tap:publishIv;tap:tvPublishQuestion"
                + ";type:inputTitleEt=春天适合去哪里旅游？;type:inputContentEt=想带老伴出去走走", false);
        tap(phone, text(phone, "0")); // no reward: the seed user has no gold
        phone.play("tap:uploadTv", false);
        assertTrue(phone.text(), phone.text().contains("问题发布成功"));
        assertEquals(0, phone.server.store.row("questions", "title", "春天适合去哪里旅游？").getIntValue("coin"));

        phone.play("tap:findResultTv", false);
        assertEquals(QADetailActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("春天适合去哪里旅游？") && phone.text().contains("想带老伴出去走走"));
    }
}
