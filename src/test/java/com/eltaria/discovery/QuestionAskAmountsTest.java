package com.eltaria.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltaria.Phone;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.discovery.activity.DiscoveryAskQActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.server.StandInServer;

/** The ask screen with the reward amounts the server offers (its own class: work the screen leaves running meets a later sign-in in one JVM). */
@RunWith(RobolectricTestRunner.class)
public class QuestionAskAmountsTest {

    @Test
    public void theAskScreenOpensWhenTheServerOffersTwoRewardAmounts() throws Exception {
        StandInServer server = StandInServer.start();
        UserConfig.getInstance().setString("TOKEN", server.store.issueToken(1002));
        UserConfig.getInstance().setString("UID", "1002");
        APPConfigs.getInstance().setAppStatus(APPConfigs.APP_STATUS_NORMAL);
        SpManager.getCommonInstance().putString(SpContants.APP_CONFIG_DATA, server.store.seedObject("appConfig").toJSONString());
        AskCoinUtil.INSTANCE.saveAskCoin(Arrays.asList(0, 10));
        Phone phone = Phone.open("/app/DiscoveryAskQActivity");
        assertEquals(DiscoveryAskQActivity.class, phone.top().getClass());
        assertTrue(phone.text(), phone.text().contains("金币余额"));
    }
}
