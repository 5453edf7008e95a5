package com.eltaria.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltaria.Phone;
import com.eltaria.chatAssistant.ChatAssistantSettingActivity;
import com.eltaria.message.activity.CommentListActivity;
import com.eltaria.message.activity.PraiseListActivity;
import com.eltaria.message.entity.TidingEntity;
import com.eltaria.mine.activity.CoverBackgroundActivity;
import com.eltaria.mine.activity.SettingRootActivity;
import com.eltaria.net.consumer.JsonConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** The message centre's screens from the start: the chat assistant's settings, the likes and comments lists (the intimacy page: ChatControlsTest). */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    static final String SIGN_IN = ChatJobTest.SIGN_IN + ";dialog:ivClose";

    /** 春风 signs in and puts off the newer version, offered once a process (SHOW_NORMAL_UPGRADE_DIALOG_). */
    static Phone signIn() throws Exception {
        Phone phone = Phone.start().play(SIGN_IN, false);
        return phone.dialog() == null ? phone : phone.play("dialog:button2", false);
    }

    @Test
    public void chatAssistantEnabledWithAGreetingIsReadBack() throws Exception {
        Phone phone = signIn().play("tap:tv_tab_name#4;tap:mineTopSetIv;tap:settingsCl;tap:mineChatAssistantLL", false);
        assertEquals(ChatAssistantSettingActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("每日发送不超过3条") && phone.text().contains("升级会员可提升至10条/天")
                && phone.text().contains("看了你的资料，想和你交个朋友"));

        // Enabling with no greeting chosen is refused before any call.
        phone.play("tap:openTv", false);
        assertEquals("请选择问候语", phone.lastToast());
        assertTrue(phone.text(), phone.text().contains("启用小助手"));

        phone.play("text:你好，很高兴认识你！;tap:openTv", false);
        assertEquals(SettingRootActivity.class, phone.top().getClass());
        assertEquals("小助手已开启", phone.lastToast());

        phone.play("tap:mineChatAssistantLL", false);
        assertTrue(phone.text(), phone.text().contains("关闭小助手"));
        assertEquals("你好，很高兴认识你！", phone.server.store.user(1001).getJSONObject("assistant").getString("message"));
    }

    @Test
    public void likeAndCommentListedFromANotification() throws Exception {
        // 春风 comments on and likes 老张's post, found by search, and signs out; 老张 signs in.
        Phone phone = signIn().play("tap:homeSearchIv;type:searchET=钓了;tap:searchTV;text:动态;text:早上在河边钓了三条鲫鱼，晚上炖汤。"
                + ";tap:bottomInputTv;type:et_input=鲫鱼汤一定很鲜;dialog:tv_send;tap:dynamicLikeLl;back;back"
                + ";tap:tv_tab_name#4;tap:mineTopSetIv;tap:settingsCl;tap:confirmBtn;dialog:confirmTV", false);
        phone.play(SIGN_IN.replace("dialog:tvConfirm;", "").replace("13900000001", "13900000002")
                + ";push:xqd://message/praise", false);
        assertEquals(PraiseListActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("春风") && phone.text().contains("早上在河边钓了三条鲫鱼，晚上炖汤。") && phone.text().contains("礼貌回谢"));

        phone.play("tap:sendThanksTv", false);
        assertEquals("您的感谢已送出", phone.lastToast());
        assertTrue(phone.text(), phone.text().contains("聊一聊"));

        phone.play("back;push:xqd://message/comment", false);
        assertEquals(CommentListActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("春风") && phone.text().contains("鲫鱼汤一定很鲜"));
    }

    @Test
    public void homePageBackgroundLinkFromANotificationOpensTheBackgroundPage() throws Exception {
        // xqd://homePageBackground also starts with xqd://home, the main page's link.
        Phone phone = signIn().play("push:xqd://homePageBackground", false);
        assertEquals(CoverBackgroundActivity.class, phone.top().getClass());
    }

    @Test
    public void aLikeOnAnAudioWorkKeepsItsCoverAddress() throws Exception {
        // The likes list as the tidings call answers it, through the app's consumer: a like on an audio work with its cover.
        List<TidingEntity> received = new ArrayList<>();
        new JsonConsumer<TidingEntity>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(List<TidingEntity> list) {
                received.addAll(list);
            }
        }.accept(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":200,\"data\":[{\"uid\":1001,\"uid_nickname\":\"春风\",\"type\":1,"
                + "\"workJson\":{\"id\":7,\"type\":3,\"contentAudioId\":12,\"title\":\"晨读\",\"coverUrl\":\"http://img.example.com/cover/12.jpg\"}}]}"));
        assertEquals("http://img.example.com/cover/12.jpg", received.get(0).getWorkJson().getCoverUrl());
    }
}
