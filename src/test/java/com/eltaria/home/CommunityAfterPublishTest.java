package com.eltaria.home;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.eltaria.Phone;
import com.eltaria.discovery.fragment.V8400RecommendedDiscoveryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Back on the main tabs after publishing a text post, the community page shows its rank strip (the
 * user with the most posts, the biggest group) and its hot topics, with no network error.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityAfterPublishTest {

    @Test
    public void communityShowsRanksAndHotTopicsAfterPublishing() throws Exception {
        Phone phone = Phone.start().play("dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm;"
                + "sms:codeEditText;dialog:ivClose;dialog:button2;tap:publishIv;type:publishInput=晚饭后去河边走了走;tap:uploadTv", false);
        String community = phone.text(V8400RecommendedDiscoveryFragment.class);
        assertTrue(community, community.contains("春风 | 北京老乡会"));
        assertTrue(community, community.contains("晒晒家乡美景"));
        assertNotEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }
}
