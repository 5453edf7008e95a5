package com.eltaria.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.bean.IslandBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** Groups: a group created from the group tab shows in my groups. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    static final String SIGN_IN = "dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000001;tap:btn_confirm;sms:codeEditText;dialog:ivClose;dialog:button2";

    @Test
    public void createdGroupShowsInMyGroups() throws Exception {
        Phone phone = Phone.start().play(SIGN_IN + ";tap:tv_tab_name#1;tap:createGroupTv;type:et_name=公园太极拳;type:et_profile=每天早上一起打太极拳"
                + ";type:et_reason=组织大家一起锻炼身体;type:expectedNumberEt=50;tap:llCityGroup;tap:tv_agreement;tap:btn_confirm", false);
        assertTrue(phone.text(), phone.text().contains("等待审核"));
        JSONObject group = phone.server.store.row("groups", "name", "公园太极拳");
        assertEquals("1001", group.getString("ownerUid"));

        phone.play("dialog:iv_confirm;tap:myGroupTv", false);
        assertEquals(MyGroup6500Activity.class, phone.top().getClass());
        // The rows of 已加入群组.
        List<Object> rows = field(phone.top(), "islandList");
        assertTrue(rows.stream().anyMatch(g -> g instanceof IslandBean && "公园太极拳".equals(((IslandBean) g).getName())
                && ((IslandBean) g).getIsJoin() == 1));
    }

    /** What a screen holds in a private field (its list rows). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
