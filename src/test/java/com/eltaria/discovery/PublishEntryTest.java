package com.eltaria.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.common.utils.HeaderManager;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.discovery.activity.TopicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Discovery entries: the feed's publish button opens the publish screen, a topic link opens the topic feed. */
@RunWith(RobolectricTestRunner.class)
public class PublishEntryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void publishButtonOpensPublishScreenWithArticleChoice() {
        DiscoveryPublishActivity.startSelf(app, true, null);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(DiscoveryPublishActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isShowArticlePublish", false));
        assertNull(started.getSerializableExtra("forward_dynamic"));
    }

    @Test
    public void topicLinkOpensTopicFeedAndBadIdOpensNothing() {
        APPConfigs.getInstance().setAppStatus(APPConfigs.APP_STATUS_NORMAL);
        ActivityConTroller.toPage(app, "xqd://topic/info/abc", true, false);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        ActivityConTroller.toPage(app, "xqd://topic/info/123", true, false);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(123, started.getIntExtra("THEME_ID", 0));
        TopicDetailActivity feed = Robolectric.buildActivity(TopicDetailActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(feed.isFinishing());
    }

    @Test
    public void feedHeaderAvatarOpensItsJumpLink() {
        APPConfigs.getInstance().setAppStatus(APPConfigs.APP_STATUS_NORMAL);
        FrameLayout header = new FrameLayout(app);
        ImageView avatar = new ImageView(app);
        avatar.setId(R.id.rriv_header);
        header.addView(avatar);
        TextView name = new TextView(app);
        name.setId(R.id.tv_name);
        header.addView(name);
        new HeaderManager(header).bindData(app, "", "春风", "xqd://topic/info/123", 0);
        avatar.performClick();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(123, started.getIntExtra("THEME_ID", 0));
    }
}
