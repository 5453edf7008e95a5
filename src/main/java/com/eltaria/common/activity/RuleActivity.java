/*
 * Shows one of three fixed rule texts under a matching title, chosen by the integer type extra
 * that newInstance puts into the launch intent. loadData resolves the type and the text, and
 * onResume uses the stored type to record which page was opened.
 */
package com.eltaria.common.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;

@Route(path = "/app/RuleActivity")
public class RuleActivity extends BaseActivity {

    private String aboutUs;
    public static final int TYPE_USERAGREEMENT = 1; //用户协议
    public static final int TYPE_PRIVACYPOLICY = 2; //隐私政策
    public static final int TYPE_CREDIT_RULE = 3;//积分规则

    private static final String TAG = RuleActivity.class.getSimpleName();
    private TextView aboutDesc;
    /**
     * Set from the intent in loadData so that onResume can pick the page name; until then it stays
     * 0, which matches no branch.
     */
    private int type;

    @Override
    public Object layout() {
        return R.layout.activity_rule;
    }

    /**
     * Starts the activity for the given rule type, which should be one of the TYPE_ constants.
     */
    public static void newInstance(Context context,int ruleType){
        Intent intent = new Intent(context, RuleActivity.class);
        intent.putExtra("type",ruleType);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View view) {
        aboutDesc = (TextView) findViewById(R.id.aboutDesc);
    }

    @Override
    public void loadData() {
        // Without a type extra the credit rules are shown. Any value other than 1, 2 or 3 sets no
        // title and leaves aboutUs null.
        int ruleType = getIntent().getIntExtra("type", TYPE_CREDIT_RULE);
        type = ruleType;
        if (ruleType == TYPE_USERAGREEMENT) {
            getTitleBarHelper().setTitle("用户协议");
            aboutUs = "一、 协议范围";
        } else if (ruleType == TYPE_PRIVACYPOLICY) {
            getTitleBarHelper().setTitle("隐私政策");
            aboutUs = "一、 隐私政策";
        } else if (ruleType == TYPE_CREDIT_RULE) {
            getTitleBarHelper().setTitle("积分规则");
            aboutUs = "一.什么是积分？\n\n" +
                    "积分是闲趣岛应用平台的虚拟货币，可供用户兑换现金等多种实体奖品。\n\n" +
                    "二.怎样获取积分？\n\n" +
                    "2.1用户可在积分首页，通过闲趣岛应用平台提供的每日签到，邀请新人加入闲趣岛的方式获取不同数量的积分；\n" +
                    "2.2邀请新人加入任务的完成条件：\n" +
                    "（1）对方是闲趣岛的新用户；\n" +
                    "（2）对方下载闲趣岛app，在进入app首页后，输入您发送的邀请码。\n\n" +
                    "三.积分怎么提现？\n\n" +
                    "在闲趣岛上，1000积分=0.1元，在积分充足的情况下可选择不同的金额进行提现（金额会提现至微信领钱）";
        }
        aboutDesc.setText(aboutUs);

    }
    @Override
    public void onResume() {
        super.onResume();
        if (type == TYPE_USERAGREEMENT) {
            MobAgentUtils.pageStart("用户协议页面");
        } else if (type == TYPE_PRIVACYPOLICY) {
            MobAgentUtils.pageStart("隐私政策页面");
        } else if (type == TYPE_CREDIT_RULE) {
            MobAgentUtils.pageStart("积分规则页面");
        }
    }
}
