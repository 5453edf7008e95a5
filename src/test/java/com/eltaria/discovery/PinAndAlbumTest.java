package com.eltaria.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.discovery.activity.DiscoveryAlbumArticleActivity;
import com.eltaria.discovery.activity.DiscoveryAlbumCreateActivity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.fragment.DiscoveryUserDynamicFragment;
import com.eltaria.home.MainActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * 春风's own page on the mine tab: a post she pins comes first (and goes back when unpinned); a 专栏
 * she makes from a post of two gallery photos lists that post, once its name is given. The stand-in
 * keeps one store a JVM: the page is looked at before the photo post lengthens it (a list lays out
 * only the rows it shows, and the photo row would hide 更多N条 below it).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PinAndAlbumTest {

    static final String OLDER = "今天和老姐妹们去香山看红叶，太美了！";
    static final String PHOTOS = "湖边走走，拍了两张";

    @Test
    public void aPinnedPostComesFirstOnHerPage() throws Exception {
        // Her page opens on her newest post; 更多N条 shows them all, her oldest (香山红叶) last.
        Phone phone = signIn(Phone.start());
        int posts = phone.server.store.rows("works", "uid", 1001).size();
        phone.play("tap:tv_tab_name#4;text:更多" + posts + "条", false);
        String newest = first(phone).getContent();
        assertFalse(OLDER.equals(newest));

        // 更多 on the oldest, 置顶动态: it comes first, marked pinned.
        phone.play("tap:moreLl#" + (posts - 1) + ";dialog:stickLl", false);
        assertTrue(phone.server.store.row("works", "id", 1).getBooleanValue("isTop"));
        DiscoveryDynamicEntity pinned = first(phone);
        assertEquals(OLDER, pinned.getContent());
        assertTrue(pinned.isTop());

        // Its 取消置顶 puts the newest first again.
        phone.play("tap:moreLl#0;dialog:stickLl", false);
        assertFalse(phone.server.store.row("works", "id", 1).getBooleanValue("isTop"));
        assertEquals(newest, first(phone).getContent());
    }

    @Test
    public void anAlbumMadeFromAPostOfTwoGalleryPhotosListsIt() throws Exception {
        Phone phone = Phone.start();
        Shadows.shadowOf(phone.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn(phone).play("tap:publishIv;tap:gallerySelectFl;tap:fl_select_state#0;tap:fl_select_state#1;tap:tv_confirm"
                + ";type:publishInput=" + PHOTOS + ";tap:uploadTv", false);
        JSONObject work = phone.server.store.row("works", "content", PHOTOS);
        assertEquals(2, work.getJSONArray("pics").size());

        // 专栏 › 新建: a name is asked for first.
        phone.play("tap:tv_tab_name#4;text:专栏(0);tap:mineButtonTv;dialog:confirmTV", false);
        assertEquals("请先输入内容", phone.lastToast());
        assertTrue(phone.server.store.table("albums").isEmpty());

        // Named, it opens 添加作品, whose 动态 tab adds the photo post.
        phone.play("type:valueET=秋天的相册;dialog:confirmTV", false);
        assertEquals(DiscoveryAlbumCreateActivity.class, phone.top().getClass());
        phone.play("text:动态;tap:articleAddTv#0;text:完成(1)", false);
        assertEquals(MainActivity.class, phone.top().getClass());
        JSONObject album = phone.server.store.row("albums", "title", "秋天的相册");
        assertNotNull(album);
        assertEquals(JSONArray.parseArray("[\"" + work.getString("id") + "\"]"), album.getJSONArray("articleIds"));
        assertEquals(work.getJSONArray("pics").getJSONObject(0).getString("coverUrl"), album.getString("coverImg"));

        // The 专栏 tab lists it with its post, and it opens on that post.
        assertTrue(phone.text(), phone.text().contains("秋天的相册") && phone.text().contains("1篇文章"));
        phone.play("tap:coverIv", false);
        assertEquals(DiscoveryAlbumArticleActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains(PHOTOS) && phone.text().contains("作品 1"));
    }

    /** 春风 signs in and puts off the newer version, offered once a process. */
    private static Phone signIn(Phone phone) throws Exception {
        phone.play(PublishedPostTest.SIGN_IN.replace(";dialog:button2", ""), false);
        return phone.dialog() == null ? phone : phone.play("dialog:button2", false);
    }

    /** The first post listed on her page (the mine tab's 动态). */
    private static DiscoveryDynamicEntity first(Phone phone) {
        DiscoveryUserDynamicFragment page = PublishedPostTest.find(((FragmentActivity) phone.top()).getSupportFragmentManager(),
                DiscoveryUserDynamicFragment.class);
        return PublishedPostTest.first(page);
    }
}
