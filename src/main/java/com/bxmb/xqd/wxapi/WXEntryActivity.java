package com.bxmb.xqd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.login.util.WXUtil;
import com.eltaria.login.util.WxBindUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The screen WeChat returns to (its package and name are fixed by the WeChat SDK). It hands the
 * intent to the SDK (WXUtil.registCallback) and closes. A granted authorization goes to a
 * pending bind (WxBindUtil) and is broadcast with its code ("code") and open id ("wxOpenId") to the
 * screens that asked for it: sign-in (".wx.login"), binding (".wx.bind") and withdrawal
 * authorization (".wx.withdraw_authorize"). Share and mini-program replies only close it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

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
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            WxBindUtil.receiveAction(resp);
            for (String action : new String[]{".wx.login", ".wx.bind", ".wx.withdraw_authorize"}) {
                Intent intent = new Intent();
                intent.putExtra("code", resp.code);
                intent.putExtra("wxOpenId", resp.openId);
                BroadcastManager.newBuilder(this, action).withIntent(intent).sendBroadCast();
            }
        }
        finish();
    }
}
