package com.eltaria.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eltaria.login.util.WXUtil;
import com.eltaria.util.PaymentManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The screen WeChat returns to after a payment (its package and name are fixed by the WeChat SDK).
 * It hands the intent to the SDK and gives a pay result's error code to PaymentManager, then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXUtil.registCallback(this, getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WXUtil.registCallback(this, intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PaymentManager.getInstance().onWxPayResult(baseResp.errCode);
        }
        finish();
    }
}
