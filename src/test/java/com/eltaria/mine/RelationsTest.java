package com.eltaria.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;
import standin.server.Store;

/** Fans, visitors and the blacklist, as the stand-in keeps them. */
@RunWith(RobolectricTestRunner.class)
public class RelationsTest {

    private static void row(String table, int uid, int toUid) throws Exception {
        JSONObject row = new JSONObject();
        row.put("uid", uid);
        row.put("toUid", toUid);
        row.put("created_at", Store.now());
        StandInServer.start().store.table(table).add(row);
    }

    @Test
    public void aUserWhoFollowsMeShowsAmongMyFans() throws Exception {
        row("follows", 1004, 1005);
        Phone phone = SignedIn.open(1005, "/app/MyFriendsActivity");
        phone.play("tap:tabTv#1", false);
        assertTrue(phone.text(), phone.text().contains("粉丝共1人"));
    }

    @Test
    public void myEmptyFanListSpeaksToMeNotToNull() throws Exception {
        // a user with no fans opens her own fan list (粉丝列表)
        Phone phone = SignedIn.open(1001, "/app/FollowerListActivity");
        assertTrue(phone.text(), phone.text().contains("您还没有粉丝哦~多多交友，可获得更多粉丝！"));
        assertTrue(phone.text(), !phone.text().contains("null"));
    }

    @Test
    public void aBlockedUserShowsInTheBlacklistUntilRemoved() throws Exception {
        row("blacks", 1003, 1002);
        Phone phone = SignedIn.open(1003, "/tim/BlackListActivity");
        assertTrue(phone.text().contains("老张"));
        phone.play("tap:isMoveOutTV", false);
        assertEquals(0, phone.server.store.rows("blacks", "uid", 1003).size());
    }
}
