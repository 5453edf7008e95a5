/*
 * Shows whether the WeChat and Ali withdrawal accounts are bound and lets the user edit them. Each
 * onResume re-queries the bound accounts, caches the reply in mBindWithdrawInfoBean and sets the
 * two status labels. The Ali row opens its edit screen with that cached bean. The WeChat row sets
 * a shared authorisation flag and starts WeChat auth, and the code comes back later through the
 * broadcast registered in initParams. That code is exchanged for the user's WeChat info: a match
 * flag of 0 shows a blocking notice, and any other value clears the flag and opens the WeChat edit
 * screen with both beans.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.gold.bean.UserWeChatInfoBean;
import com.eltaria.login.util.WXUtil;
import com.eltaria.mine.entity.BindWithdrawInfoBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 更新提现信息
 *
 */
@Route(path = "/app/UpdateWithdrawInfoActivity")
public class UpdateWithdrawInfoActivity extends BaseActivity {

    private LinearLayout updateWeChatInfoLl;
    private LinearLayout updateAliInfoLl;
    private TextView weChatStatusTv;
    private TextView aLiStatusTv;
    /**
     * Latest query result, null until the first successful query. Both edit screens receive it, so
     * tapping a row before it arrives passes null.
     */
    private BindWithdrawInfoBean mBindWithdrawInfoBean;

    @Override
    public void initParams() {
        super.initParams();
        // The receiver is registered for the package-prefixed authorisation action, and the
        // handler compares the full action string with the package name again before using the
        // code.
        broadcastManager = new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((mContext.getPackageName() + ".wx.withdraw_authorize").equals(action)) {
                    String code = intent.getStringExtra("code");
                    // A missing or empty code is ignored, so no OpenId request is made.
                    if (!TextUtils.isEmpty(code)) {
                        getWeChatOpenId(code);
                    }
                }
            }
        }, ".wx.withdraw_authorize");
    }

    @Override
    public void initViews(View v) {
        getTitleBarHelper().setTitle("提现方式");
        updateWeChatInfoLl = findViewById(R.id.updateWeChatInfoLl);
        updateAliInfoLl = findViewById(R.id.updateAliInfoLl);

        weChatStatusTv = findViewById(R.id.weChatStatusTv);
        aLiStatusTv = findViewById(R.id.aLiStatusTv);

        updateWeChatInfoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否安装了微信客户端
                if (!WXUtil.isWXAppInstalled(mContext)) {
                    Toast.makeText(mContext, "未安装微信客户端!", Toast.LENGTH_SHORT).show();
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_mine_set_withdraw_info_edit_wechat");
                // The flag is set before auth starts and cleared only when the returned account
                // matches, so after a mismatch or an error it stays true.
                SpContants.getInstance().isWeChatWithdrawAuthorize = true;
                WXUtil.sendAuth(mContext);
            }
        });
        updateAliInfoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_set_withdraw_info_edit_alipay");
                // Passes whatever bean is cached at tap time, which may still be null.
                ARouter.getInstance().build("/app/UpdateWithdrawInfoFromAli").withSerializable("bindInfoBean", mBindWithdrawInfoBean).navigation(mContext);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_update_withdraw_info;
    }

    /**
     * Nothing loads here; the query runs in onResume so the labels refresh after returning from
     * either edit screen.
     */
    @Override
    public void loadData() {

    }

    /**
     * 查询用户绑定的微信和支付宝账号
     */
    private void queryWithdrawInfo() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getWithdrawAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BindWithdrawInfoBean>(mContext) {

                    @Override
                    public void onSuccess(BindWithdrawInfoBean bindWithdrawInfoBean) throws Exception {
                        mBindWithdrawInfoBean = bindWithdrawInfoBean;
                        // An account counts as filled only when its sub-object exists and its
                        // account string is non-empty; otherwise the label shows the unfilled
                        // text.
                        if (bindWithdrawInfoBean.getWechat() != null && !TextUtils.isEmpty(bindWithdrawInfoBean.getWechat().getAccount())) {
                            weChatStatusTv.setText("修改信息");
                        } else {
                            weChatStatusTv.setText("未填写");
                        }
                        if (bindWithdrawInfoBean.getAli() != null && !TextUtils.isEmpty(bindWithdrawInfoBean.getAli().getAccount())) {
                            aLiStatusTv.setText("修改信息");
                        } else {
                            aLiStatusTv.setText("未填写");
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        // Positive codes show the server message and return true; other codes
                        // return false without a toast.
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }


    /**
     * 根据微信code获取OpenId
     */
    private void getWeChatOpenId(String code) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getUserWeChatOpenId(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserWeChatInfoBean>(mContext) {

                    @Override
                    public void onSuccess(UserWeChatInfoBean bean) throws Exception {

                        // A null body ends the flow silently, leaving the authorisation flag set.
                        if (bean == null)
                            return;

                        // A match value of 0 is treated as the WeChat account not matching the
                        // logged-in account.
                        if (bean.getIsMatch() == 0) {
                            errorDialog();
                        } else {
                            SpContants.getInstance().isWeChatWithdrawAuthorize = false;
                            ARouter.getInstance().build("/app/UpdateWithdrawInfoFromWeChat").withSerializable("mUserWeChatInfoBean", bean).withSerializable("bindInfoBean", mBindWithdrawInfoBean).navigation(mContext);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public void errorDialog() {
        // Back and outside touches cannot close this notice; only the confirm button dismisses it,
        // and its null listener adds no further action.
        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_know_base)
                .backCancelable(false)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "您登录的微信号与青木园登录账号不一致，无法通过微信进行提现。请更换微信账号后再次尝试提现到微信")
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .with(mContext)
                .width(0.8f)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries on every resume, so status labels and the cached bean reflect edits made on
        // the screens opened from here.
        queryWithdrawInfo();
    }

}
