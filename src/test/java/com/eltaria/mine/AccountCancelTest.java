package com.eltaria.mine;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.mine.activity.LogoutAccountSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cancelling the account: a reason is given, the request is confirmed, the stand-in marks the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountCancelTest {

    @Test
    public void aGivenReasonAndConfirmationMarkTheAccountCancelled() throws Exception {
        Phone phone = SignedIn.open(1004, "/app/LogoutReasonParentActivity");
        phone.play("tap:reasonTv;tap:reasonTv;type:editText=不太会用", false);
        SignedIn.tapText(phone, "提交");
        phone.play("tap:checkBox;tap:confirmBtn", false);

        assertEquals(LogoutAccountSuccessActivity.class, phone.top().getClass());
        JSONObject reason = phone.server.store.row("offlogs", "uid", 1004);
        assertEquals("找到了别的应用,不太会用", reason.getString("cause"));
        assertEquals(1, phone.server.store.user(1004).getIntValue("status"));
    }
}
