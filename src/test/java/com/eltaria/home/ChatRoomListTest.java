package com.eltaria.home;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.home.adapter.ChatRoomAdapter;
import com.eltaria.home.fragment.ChatRoomFragment;
import com.eltaria.ktv.bean.RoomListInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat room list (聊天室): its second page adds only its own rooms (its own class: one sign-in to the main tabs per JVM). */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomListTest {

    @Test
    public void secondPageAddsOnlyItsRooms() throws Exception {
        Phone phone = Phone.start();
        // 21 more open singing rooms beside the seed's: 22, a first page of 20 and a second of 2.
        for (int i = 1; i <= 21; i++) {
            JSONObject room = JSONObject.parseObject("{\"uid\": 1002, \"type\": 0, \"sonType\": 1, \"enterCheck\": 0, \"gid\": \"\", \"status\": 0}");
            room.put("id", String.valueOf(500 + i));
            room.put("title", "唱歌房" + i);
            room.put("createdAt", 1765000000L + i);
            room.put("seats", new JSONArray());
            room.put("viewers", new JSONArray());
            phone.server.store.table("ktvRooms").add(room);
        }
        phone.play("dialog:tvConfirm;tap:selectCB;tap:phoneLoginCl;type:et_phone=13900000003;tap:btn_confirm;sms:codeEditText;dialog:ivClose;dialog:button2;route:/app/ChatRoomListActivity", false);
        ChatRoomFragment list = null;
        for (Fragment f : ((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatRoomFragment) {
                list = (ChatRoomFragment) f;
            }
        }
        // The user pulls up for the second page.
        list.loadMoreData((SmartRefreshLayout) phone.find("refreshLayout", true));
        phone.settle();
        ChatRoomAdapter adapter = (ChatRoomAdapter) ((RecyclerView) phone.find("recyclerView", true)).getAdapter();
        int rooms = 0;
        for (Object item : adapter.getDataList()) {
            if (item instanceof RoomListInfo.RoomListDTO) {
                rooms++;
            }
        }
        assertEquals(22, rooms);
    }
}
