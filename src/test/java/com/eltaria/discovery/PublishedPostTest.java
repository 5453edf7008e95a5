package com.eltaria.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.R;
import com.eltaria.common.activity.ReportActivity;
import com.eltaria.discovery.activity.DiscoveryDynamicDetailActivity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.fragment.DiscoveryInfoFlowAbsFragment;
import com.eltaria.discovery.fragment.DiscoveryNewestFragment;
import com.eltaria.island.fragment.SearchDynamicFragment;
import com.eltaria.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A text post published from the home tab's publish button shows in 社区/最新; search's 动态 tab
 * finds it, and then an older post, by their words; the new post's detail takes a comment and a like, each counted;
 * the older post's is reported from its share dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishedPostTest {

    static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm;sms:codeEditText;dialog:ivClose;dialog:button2";
    static final String TEXT = "今天去公园散步，天气很好";
    static final String OLDER = "早上在河边钓了三条鲫鱼，晚上炖汤。";

    @Test
    public void publishedPostShowsInNewestSearchAndDetail() throws Exception {
        Phone phone = Phone.start().play(SIGN_IN + ";tap:publishIv;type:publishInput=" + TEXT + ";tap:uploadTv", false);
        JSONObject work = phone.server.store.row("works", "content", TEXT);
        assertNotNull(work);
        assertEquals(1001, work.getIntValue("uid"));

        // Publishing lands on 社区; the user turns to its 最新 page.
        phone.play("text:最新", false);
        FragmentManager home = ((FragmentActivity) phone.top()).getSupportFragmentManager();
        assertEquals(TEXT, first(find(home, DiscoveryNewestFragment.class)).getContent());

        // Search's 动态 tab finds the post by its words; its row opens the detail, which takes a comment and a like.
        phone.play("tap:homeSearchIv;type:searchET=散步;tap:searchTV;text:动态;text:" + TEXT, false);
        assertEquals(DiscoveryDynamicDetailActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains(TEXT));
        phone.play("tap:bottomInputTv;type:et_input=写得真好;dialog:tv_send;tap:dynamicLikeLl", false);
        assertEquals("共有 1 条评论", text(phone, "totalCommentTv"));
        assertEquals("1", text(phone, "dynamicCommentQuantityTv"));
        assertEquals("1", text(phone, "dynamicPraiseQuantityTv"));
        assertEquals(1, phone.server.store.rows("comments", "wid", work.getString("id")).size());
        assertEquals(1, phone.server.store.rows("praises", "id", work.getString("id")).size());

        // Searched again, the 动态 tab finds an older post by its words (the list opens on the newest).
        phone.play("back;back;tap:homeSearchIv;type:searchET=钓了;tap:searchTV;text:动态", false);
        assertEquals(SearchActivity.class, phone.top().getClass());
        assertEquals(OLDER, first(find(((FragmentActivity) phone.top()).getSupportFragmentManager(), SearchDynamicFragment.class)).getContent());
        assertTrue(phone.text(), phone.text().contains(OLDER));
        // Its row is a card at its own height, its action bar under the text.
        View row = phone.findText(OLDER);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertTrue(row.getHeight() < ((View) row.getParent()).getHeight() / 2 && row.findViewById(R.id.dynamicActionFl).isShown());

        // Its detail's 分享 offers 举报 (not the caller's own post); the report sent is kept.
        phone.play("text:" + OLDER + ";tap:dynamicShareIv;dialog:reportTv", false);
        assertEquals(ReportActivity.class, phone.top().getClass());
        phone.play("text:广告;text:提交", false);
        assertEquals(1, phone.server.store.rows("reports", "content_id", "2").size());
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id, true)).getText().toString();
    }

    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    static DiscoveryDynamicEntity first(DiscoveryInfoFlowAbsFragment list) {
        for (Object row : list.discoveryDynamicAdapter.getDataList()) {
            if (row instanceof DiscoveryDynamicEntity && ((DiscoveryDynamicEntity) row).getShowType() == 0) {
                return (DiscoveryDynamicEntity) row;
            }
        }
        return null;
    }
}
