package com.eltaria.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.gold.CustomRechargeActivity;
import com.eltaria.gold.GoldActivity;
import com.eltaria.util.BaseGoldRechargeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The gold wallet: the stored balance on opening, the recharge offer, and the custom amount rule. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void signIn() {
        UserConfig.getInstance().setString("TOKEN", "t-1");
        UserConfig.getInstance().setString("UID", "7");
        APPConfigs.getInstance().setAppStatus(APPConfigs.APP_STATUS_NORMAL);
    }

    @Test
    public void walletShowsTheStoredBalanceInTenThousandsAndOffersRecharge() {
        UserConfig.getInstance().setLong("POINTS", 12399L);
        GoldActivity wallet = Robolectric.buildActivity(GoldActivity.class).setup().get();
        assertEquals("1.2万", ((TextView) wallet.findViewById(R.id.goldSizeTv)).getText().toString());

        wallet.findViewById(R.id.rechargeTv).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(wallet.getSupportFragmentManager().findFragmentByTag("dialog") instanceof BaseGoldRechargeDialog);
    }

    @Test
    public void customRechargeRefusesAnEmptyOrLeadingZeroAmount() {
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
