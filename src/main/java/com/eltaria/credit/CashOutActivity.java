/*
 * Withdrawal screen: loadData puts the withdrawal options in a three-column grid, then getInfo
 * fetches the balance, rule link, WeChat binding state and option list and fills the views.
 * Binding runs through WeChat authorisation. A tap on bindTV sets a shared flag in SpContants and
 * starts authorisation. A broadcast carrying the auth code then reaches the receiver registered in
 * initParams, and wxLoginBusiness sends that code to the bind endpoint. On success it refreshes
 * through getInfo. Confirm posts the selected option's id, and only does so while the last
 * successful getInfo reported WeChat as bound.
 */
package com.eltaria.credit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.analytics.MobclickAgent;
import com.eltaria.R;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.utils.MessageUtils;
import com.eltaria.credit.adapter.WithdrawListAdapter;
import com.eltaria.credit.bean.WithdrawInfoEntity;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.login.util.WXUtil;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 提现
 */
@Route(path = "/app/CashOutActivity")
public class CashOutActivity extends BaseActivity implements View.OnClickListener {

    public TextView hasMoneyTV;
    public TextView wchatNameTV;
    public TextView bindTV;
    /**
     * Created in loadData, so it is null until then; confirm reads the chosen option from it.
     */
    public WithdrawListAdapter adapter;
    public RecyclerView mList;


    /**
     * Mirrors the server's isBindWechat field from the last successful getInfo; it starts false,
     * so confirm refuses until a fetch has reported a binding.
     */
    public boolean isBandWeChat;
    /**
     * Stays null until getInfo succeeds; the rule link passes whatever value is held at tap time.
     */
    public String ruleUrl;

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        findViewById(R.id.backIV).setOnClickListener(this);
        hasMoneyTV = findViewById(R.id.hasMoneyTV);
        wchatNameTV = findViewById(R.id.wchatNameTV);
        bindTV = findViewById(R.id.bindTV);
        bindTV.setOnClickListener(this);
        findViewById(R.id.getMoneyRecordTV).setOnClickListener(this);
        findViewById(R.id.ruleTV).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        mList = findViewById(R.id.mList);

    }

    @Override
    public Object layout() {
        return R.layout.activity_cash_out;
    }

    @Override
    public void loadData() {
        adapter = new WithdrawListAdapter(mContext);
        // Three options per row; the adapter keeps the selection that confirm later reads.
        mList.setLayoutManager(new GridLayoutManager(mContext, 3));
        mList.setAdapter(adapter);
        getInfo();
    }


    @Override
    public void initParams() {
        broadcastManager = new BroadcastManager(this.mContext);
        // Listens for ".wx.bind" broadcasts; a missing or empty code is ignored, so only a real
        // auth code reaches wxLoginBusiness.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String code = intent.getStringExtra("code");
                if (TextUtils.isEmpty(code)) return;
                wxLoginBusiness(code);
            }
        }, ".wx.bind");
    }

    /**
     * Binds WeChat with the auth code, but only when the shared flag set by the bind tap is on.
     * The flag is cleared before the request, so a repeated broadcast in the same flow does not
     * bind twice. On success it shows a toast and reloads via getInfo. On error it shows the
     * server message only for positive codes and returns true only in that case.
     */
    private void wxLoginBusiness(String code) {

        // Recorded before the flag check, so it counts every non-empty code that arrives,
        // including ones that are then dropped.
        MobclickAgent.onEvent(this, "weixin_auth_success");

        try {
            LogUtil.d("code = " + code);
            if (SpContants.getInstance().isBandWeChat) {
                SpContants.getInstance().isBandWeChat = false;

                RetrofitManager.getRetrofit().create(ILoginApi.class)
                        .bindWeChat(code)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(getApplicationContext()) {
                            @Override
                            public void onSuccess(String s) throws Exception {
                                AppToast.showShortText(CashOutActivity.this, "微信绑定成功");
                                getInfo();
                            }
                        }, new ThrowableConsumer(getApplicationContext()) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                if (code > 0) {
                                    LogUtil.e(message);
                                    AppToast.showShortText(getApplicationContext(), message);
                                }
                                return code > 0;
                            }
                        });
            }


        } catch (Exception e) {
            // Failures while building or subscribing the request are logged and swallowed; the
            // flag has already been cleared by then.
            LogUtil.e(e.getMessage());
        }
    }


    @Override
    public void onBackPressed() {
        // Sets RESULT_OK on every back path, both hardware back and the back icon.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bindTV:
                // Without the WeChat client, authorisation cannot start, so the flag is left
                // untouched.
                if (!WXUtil.isWXAppInstalled(mContext)) {
                    Toast.makeText(mContext, "未安装微信客户端!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Must be set before sendAuth so that wxLoginBusiness accepts the code that comes
                // back.
                SpContants.getInstance().isBandWeChat = true;
                WXUtil.sendAuth(mContext);
                break;
            case R.id.confirmBtn:
                // isBandWeChat reflects the last server answer, not the local bind flow, so a
                // fresh bind only unlocks confirm after getInfo reloads.
                if (isBandWeChat) {
                    RetrofitManager.getRetrofit()
                            .create(IAppApi.class).withDraw(adapter.getSelectedData().getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<String>(mContext) {
                                @Override
                                public void onSuccess(String s) throws Exception {
                                    AppToast.showShortText(mContext, "提现成功");
                                    // On success, moves to the progress screen without an
                                    // animation; this screen stays on the back stack.
                                    ARouter.getInstance()
                                            .build("/app/CashOutProgressActivity")
                                            .withTransition(0, 0)
                                            .navigation(mContext);
                                }
                            }, new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int code, String message) throws Exception {
                                    // Reloads on every failure, so the balance and binding state
                                    // match the server again before the user retries.
                                    getInfo();
                                    if (code > 0) {
                                        AppToast.showShortText(mContext, message);
                                    }
                                    return code > 0;
                                }
                            });
                } else {
                    AppToast.showShortText(mContext, "请先绑定微信");
                }

                break;
            case R.id.getMoneyRecordTV:
                ARouter.getInstance()
                        .build("/app/CashOutRecordActivity")
                        .withTransition(0, 0)
                        .navigation(mContext);
                break;
            case R.id.ruleTV:
                // Opens the rule page with an empty title and the URL from the last getInfo.
                MessageUtils.openMessageDetail(mContext, "", ruleUrl);
                break;
            case R.id.backIV:
                onBackPressed();
                break;
        }
    }

    /**
     * Fetches the withdrawal summary on the IO scheduler and applies it on the main thread. It is
     * called from loadData, after a successful bind and after a failed withdrawal. Positive error
     * codes are shown as toasts.
     */
    private void getInfo() {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class).getWithDraw()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<WithdrawInfoEntity>(mContext) {
                    @Override
                    public void onSuccess(WithdrawInfoEntity withdrawInfoEntity) throws Exception {
                        // A null body leaves every view and field unchanged.
                        if (null == withdrawInfoEntity) return;

                        hasMoneyTV.setText(withdrawInfoEntity.getMoney());
                        ruleUrl = withdrawInfoEntity.getRuleUrl();
                        // Only the value 1 counts as bound; any other value shows the bind button
                        // and the "未绑定微信" label.
                        isBandWeChat = withdrawInfoEntity.getIsBindWechat() == 1;
                        bindTV.setVisibility(isBandWeChat ? View.GONE : View.VISIBLE);
                        wchatNameTV.setText(isBandWeChat ? "已绑定微信" : "未绑定微信");

                        // A null or empty list returns before setDataList, so the adapter keeps
                        // the options it already had.
                        if (null == withdrawInfoEntity.getWithdrawLists()
                                || withdrawInfoEntity.getWithdrawLists().size() == 0)
                            return;
                        adapter.setDataList(withdrawInfoEntity.getWithdrawLists());
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }
}
