package com.eltaria.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.island.fragment.IslandMembersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** Groups: a group created from the group tab shows in my groups; a group joined from its cover lists the user among its members. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm;sms:codeEditText";

    @Test
    public void createdGroupShowsInMyGroups() throws Exception {
        Phone phone = Phone.start().play(SIGN_IN + ";tap:tv_tab_name#1;tap:createGroupTv;type:et_name=公园太极拳;type:et_profile=每天早上一起打太极拳"
                + ";type:et_reason=组织大家一起锻炼身体;type:expectedNumberEt=50;tap:llCityGroup;tap:tv_agreement;tap:btn_confirm", false);
        assertTrue(phone.text(), phone.text().contains("等待审核"));
        JSONObject group = phone.server.store.row("groups", "name", "公园太极拳");
        assertEquals("1001", group.getString("ownerUid"));

        phone.play("dialog:iv_confirm;tap:myGroupTv", false);
        assertEquals(MyGroup6500Activity.class, phone.top().getClass());
        // The rows of 已加入群组 (the list's rows, whether or not the generated row layout draws them).
        List<Object> rows = field(phone.top(), "islandList");
        assertTrue(rows.stream().anyMatch(g -> g instanceof IslandBean && "公园太极拳".equals(((IslandBean) g).getName())
                && ((IslandBean) g).getIsJoin() == 1));
    }

    @Test
    public void joinedGroupListsTheUserAmongItsMembers() throws Exception {
        Phone phone = Phone.start().play(SIGN_IN, false);
        // A group row of someone else's group opens its cover with the gid.
        ARouter.getInstance().build("/app/GroupCoverActivity").withString("gid", "2002").navigation(phone.top());
        phone.settle();
        assertTrue(phone.text(), phone.text().contains("钓友之家"));
        phone.play("tap:joinGroupTv", false);
        assertEquals(IslandDetailActivity.class, phone.top().getClass());

        ((ViewPager) phone.top().findViewById(R.id.viewPager)).setCurrentItem(2); // the 群友 tab
        phone.settle();
        List<IslandMemberBean> members = members(phone);
        assertTrue(members.stream().anyMatch(m -> "1001".equals(m.getUid()) && "春风".equals(m.getNickname())));
        assertEquals(3, members.size());
    }

    @SuppressWarnings("unchecked")
    private static List<IslandMemberBean> members(Phone phone) throws Exception {
        for (Fragment f : ((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof IslandMembersFragment) {
                Object adapter = field(f, "islandMemberListAdapter");
                return (List<IslandMemberBean>) adapter.getClass().getMethod("getDataList").invoke(adapter);
            }
        }
        throw new AssertionError("no members tab");
    }

    /** What a screen holds in a private field (its list rows). */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
