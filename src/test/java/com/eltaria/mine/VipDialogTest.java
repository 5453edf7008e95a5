package com.eltaria.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.trumpet.TrumpetDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 春风, no member, taps the horn page's 会员悄悄送: the membership's page opens once with its prices, a payment goes unpaid, and its close button brings her back. */
@RunWith(RobolectricTestRunner.class)
public class VipDialogTest {

    private static final String SIGN_IN = String.format(SignedIn.SIGN_IN, "13900000001") + ";dialog:ivClose";

    @Test
    public void aNonMemberSeesThePricesPaysNothingAndClosesTheVipPage() throws Exception {
        Phone phone = Phone.start().play(SIGN_IN, false);
        if (phone.dialog() != null) {
            phone.play("dialog:button2", false); // the newer version, offered once a process
        }
        phone.play("push:xqd://horn/list;tap:trumpetIv#0", false);
        phone.server.takeLog();
        phone.play("tap:memberPrivateTv", false);

        // The page asks for the member's info a few times, not over and over, and shows the privilege asked for and the SVIP prices.
        List<String> calls = phone.server.takeLog();
        long vipInfo = calls.stream().filter(c -> c.startsWith("POST /api/v2/vip/info")).count();
        assertTrue(calls.toString(), vipInfo >= 1 && vipInfo <= 3);
        String page = phone.text();
        assertTrue(page, page.contains("隐私数据隐藏") && page.contains("38.00元") && page.contains("368.00元")
                && page.contains("SVIP尊享28项特权"));

        // The monthly package renews itself: its agreement must be ticked; then WeChat pay goes unanswered.
        phone.play("dialog:btnBuyVipTv", false);
        assertEquals("请先阅读并同意自动续费服务协议", phone.lastToast());
        phone.play("dialog:checkBox;dialog:btnBuyVipTv", false);
        assertEquals("支付未完成", phone.lastToast());
        List<JSONObject> orders = phone.server.store.rows("orders", "uid", 1001);
        assertEquals(1, orders.size());
        assertTrue(orders.get(0).toString(), orders.get(0).getIntValue("payStatus") != 2);

        // Closing offers one cent for the first month of SVIP; closing that too leaves her on the horn page, no member.
        phone.play("dialog:backIv", false);
        assertTrue(phone.text(), phone.text().contains("一分钱开通SVIP"));
        phone.play("dialog:closeIv", false);
        assertNull(phone.dialog());
        assertEquals(TrumpetDetailsActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("会员悄悄送"));
        assertFalse(UserConfig.getInstance().getIsSVip());
        assertEquals(0L, phone.server.store.user(1001).getLongValue("endTime"));
    }
}
