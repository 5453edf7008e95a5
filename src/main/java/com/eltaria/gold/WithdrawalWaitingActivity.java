/*
 * Shows a withdrawal-in-progress confirmation built from three intent extras that initParams
 * reads: withdrawType, money and successTip. initViews uses those fields to fill the amount,
 * payout method, tip text and button colour. Both the return button and the back key navigate to
 * /app/MyGoldV2Activity with FLAG_ACTIVITY_CLEAR_TOP. onStart, onStop and onBackPressed each log
 * an analytics event through MobAgentUtils.
 */
package com.eltaria.gold;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;

@Route(path = "/app/WithdrawalWaitingActivity")
public class WithdrawalWaitingActivity extends BaseActivity {

    private TextView walletAmountTv;

    private TextView walletWayTv;

    private TextView backWalletIndexTv;

    private TextView successTipTv;

    /**
     * Stays 0 when the extra is absent, and 0 falls into the non-2 branch below.
     */
    private int withdrawType = 0;

    private String money;
    private String successTip;

    @Override
    public void initParams() {
        super.initParams();

        Intent intent = getIntent();

        withdrawType = intent.getIntExtra("withdrawType", 0);

        money = intent.getStringExtra("money");
        successTip = intent.getStringExtra("successTip");
    }

    @Override
    public Object layout() {
        return R.layout.activity_withdrawal_waiting;
    }

    @Override
    public void loadData() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("提现中");

        walletAmountTv = (TextView) findViewById(R.id.walletAmountTv);
        walletWayTv = (TextView) findViewById(R.id.walletWayTv);
        backWalletIndexTv = (TextView) findViewById(R.id.backWalletIndexTv);
        successTipTv = (TextView) findViewById(R.id.successTipTv);

        // A null or empty tip falls back to a fixed message about arrival within five working
        // days.
        if (!TextUtils.isEmpty(successTip)) {
            successTipTv.setText(successTip);
        } else {
            successTipTv.setText("预计5个工作日内到账，请您耐心等待");
        }

        // Without a money extra, the amount view keeps its layout text.
        if (!TextUtils.isEmpty(money)) {
            walletAmountTv.setText("提现金额：¥ " + money);
        }

        // withdrawType 2 is Alipay, anything else is WeChat
        walletWayTv.setText(withdrawType == 2 ? "到账方式：支付宝" : "到账方式：微信");

        // The button colour follows the same type split as the method text, so the two always
        // agree.
        backWalletIndexTv.setBackgroundResource(withdrawType == 2 ? R.drawable.shape_0091ff_r8 : R.drawable.shape_52c41a_r8);

        backWalletIndexTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP means that, if the gold page is already in the task, the activities
                // above it are removed instead of a new copy being stacked on top.
                ARouter
                        .getInstance()
                        .build("/app/MyGoldV2Activity")
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation(mContext);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first; the event is then logged and the gold page is brought
        // forward.
        super.onBackPressed();
        MobAgentUtils.addAgent(mContext, "xqd_withdraw_order_back");

        ARouter
                .getInstance()
                .build("/app/MyGoldV2Activity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(mContext);
    }

    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(mContext, "xqd_page_withdraw_order");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_withdraw_order");
    }
}
