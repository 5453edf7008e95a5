package com.eltaria.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.eltaria.Phone;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.gold.CustomRechargeActivity;
import com.eltaria.util.ToolsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The gold wallet against the stand-in: the balance, a recharge that ends unpaid, an exchange of cash for gold. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id, true)).getText().toString();
    }

    @Test
    public void aRechargeMakesAnOrderThatEndsUnpaidAndLeavesTheBalance() throws Exception {
        Phone phone = SignedIn.open(1001, "/app/MyGoldV2Activity");
        JSONObject me = phone.server.store.user(1001);
        assertEquals("100", text(phone, "balanceTv"));

        phone.play("tap:rechargeTv;dialog:wxPayTv", false);
        assertTrue(SignedIn.toast(phone, "支付未完成"));
        ShadowToast.reset();
        phone.play("dialog:zfbPayTv", false);
        assertTrue(SignedIn.toast(phone, "支付未完成"));

        List<JSONObject> orders = phone.server.store.rows("orders", "uid", 1001);
        assertEquals(2, orders.size());
        for (JSONObject order : orders) {
            assertEquals(1, order.getIntValue("payStatus"));
            assertEquals(600, order.getIntValue("money"));
        }
        assertEquals(100, me.getIntValue("gold"));
        assertTrue(phone.text().contains("支付宝支付"));
    }

    @Test
    public void anExchangeMovesCashToGoldAtTheRate() throws Exception {
        Phone phone = SignedIn.open(1002, "/app/MyGoldV2Activity");
        phone.play("tap:goWithdrawalTv;tap:convertGoldBtn;tap:checkBox;type:exchangeGoldAmountEt=5;tap:exchangeTv", false);
        assertTrue(phone.text().contains("确定要兑换500金币"));
        phone.play("dialog:tvConfirm", false);

        JSONObject me = phone.server.store.user(1002);
        assertEquals(500, me.getIntValue("money"));
        assertEquals(600, me.getIntValue("gold"));
        assertEquals("金币已到账！", ShadowToast.getTextOfLatestToast());
        assertEquals("¥5", text(phone, "amountTv"));
        phone.play("back", false);
        assertEquals("600", text(phone, "balanceTv"));
    }

    @Test
    public void anExchangeOf0_29YuanConfirmsAndMoves29Gold() throws Exception {
        Phone phone = SignedIn.open(1002, "/app/MyGoldV2Activity");
        phone.play("tap:goWithdrawalTv;tap:convertGoldBtn;tap:checkBox", false);
        JSONObject me = phone.server.store.user(1002);
        int money = me.getIntValue("money");
        int gold = me.getIntValue("gold");
        try {
            phone.play("type:exchangeGoldAmountEt=0.29;tap:exchangeTv", false);
            assertEquals("确定要兑换29金币", text(phone, "tvContent"));
            phone.play("dialog:tvConfirm", false);

            assertEquals(money - 29, me.getIntValue("money"));
            assertEquals(gold + 29, me.getIntValue("gold"));
            assertEquals("金币已到账！", ShadowToast.getTextOfLatestToast());
            assertEquals("¥" + ToolsUtils.changeF2Y(money - 29), text(phone, "amountTv"));
        } finally {
            // The stand-in keeps the wallet for the whole class run; the other exchange case counts from the seed.
            me.put("money", money);
            me.put("gold", gold);
        }
    }

    @Test
    public void anExchangeWaitsForTheAgreementBox() throws Exception {
        Phone phone = SignedIn.open(1002, "/app/MyGoldV2Activity");
        phone.play("tap:goWithdrawalTv;tap:convertGoldBtn;type:exchangeGoldAmountEt=5;tap:exchangeTv", false);
        assertFalse(phone.text().contains("确定要兑换"));
        assertEquals("请同意兑换协议",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tips)).getText().toString());
    }

    @Test
    public void customRechargeRefusesAnEmptyOrLeadingZeroAmount() {
        APPConfigs.getInstance().setAppStatus(APPConfigs.APP_STATUS_NORMAL);
        CustomRechargeActivity screen = Robolectric.buildActivity(CustomRechargeActivity.class).setup().get();
        for (String amount : new String[] {"", "05"}) {
            ((EditText) screen.findViewById(R.id.amountEt)).setText(amount);
            screen.findViewById(R.id.wxPayTv).performClick();
            Toast shown = ShadowToast.getLatestToast();
            assertEquals("请输入正确的充值金额",
                    ((TextView) shown.getView().findViewById(R.id.tv_tips)).getText().toString());
            ShadowToast.reset();
        }
        assertFalse(screen.isFinishing());
    }
}
