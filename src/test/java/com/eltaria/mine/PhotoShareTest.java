package com.eltaria.mine;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The photo wall's share page (its 手机上传 tab, which no tap reaches in this build): each batch of gallery photos
 * goes to the wall and out as a post of its own. (Not in GiftRecordPhotoWallTest, whose store is shared by its
 * methods and whose photo-wall checks read her first photo-wall post.)
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoShareTest {

    @Test
    public void aSecondShareFromThePhonePostsOnlyItsOwnPhoto() throws Exception {
        // 春风 shares one gallery photo from 手机上传, then, back on that tab, another.
        Phone phone = SignedIn.open(1001, "/app/BaseUserPhotoWallSelectActivity")
                .play("text:手机上传;tap:fl_select_state#0;tap:tv_confirm;text:手机上传;tap:fl_select_state#1;tap:tv_confirm", false);
        List<JSONObject> posts = phone.server.store.rows("works", "unType", 9);
        assertEquals(posts.toString(), 2, posts.size());
        assertEquals(posts.toString(), 1, posts.get(1).getJSONArray("pics").size());
    }
}
