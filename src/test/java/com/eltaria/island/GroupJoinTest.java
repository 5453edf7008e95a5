package com.eltaria.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eltaria.Phone;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.island.fragment.IslandMembersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Groups: a group joined from its cover lists the user among its members (its own class: a second sign-in in one JVM meets the first's main screen). */
@RunWith(RobolectricTestRunner.class)
public class GroupJoinTest {

    static final String SIGN_IN = GroupJobsTest.SIGN_IN;

    @Test
    public void joinedGroupListsTheUserAmongItsMembers() throws Exception {
        // Someone else's group, 钓友之家, in the groups tab opens its cover.
        Phone phone = Phone.start().play(SIGN_IN + ";tap:tv_tab_name#1;text:钓友之家", false);
        assertTrue(phone.text(), phone.text().contains("钓友之家"));
        phone.play("tap:joinGroupTv;back;back", false); // the welcome notice and the chat's new-function tip put away
        assertEquals(IslandDetailActivity.class, phone.top().getClass());

        phone.play("text:群友(3)", false);
        List<IslandMemberBean> members = members(phone);
        assertTrue(members.stream().anyMatch(m -> "1001".equals(m.getUid()) && "春风".equals(m.getNickname())));
        assertEquals(3, members.size());
    }

    @SuppressWarnings("unchecked")
    private static List<IslandMemberBean> members(Phone phone) throws Exception {
        for (Fragment f : ((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof IslandMembersFragment) {
                Object adapter = GroupJobsTest.field(f, "islandMemberListAdapter");
                return (List<IslandMemberBean>) adapter.getClass().getMethod("getDataList").invoke(adapter);
            }
        }
        throw new AssertionError("no members tab");
    }
}
