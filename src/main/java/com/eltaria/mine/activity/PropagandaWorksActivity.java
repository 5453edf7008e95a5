package com.eltaria.mine.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.entity.DiscoveryMainEntity;
import com.eltaria.mine.PropagandaWorkTopDataInterface;
import com.eltaria.mine.fragment.PropagandaWorksFragment;
import com.eltaria.net.NetContants;

/**
 * 宣传作品（优质作品奖励）：上方是奖励汇总（获得金币、点赞、评论），由作品列表
 * （PropagandaWorksFragment）加载第一页时回传；右上角是活动规则页。
 */
@Route(path = "/app/PropagandaWorksActivity")
public class PropagandaWorksActivity extends BaseActivity implements PropagandaWorkTopDataInterface {

    private TextView coinNumTv;
    private TextView praiseNumTv;
    private TextView commentNumTv;

    @Override
    public Object layout() {
        return R.layout.activity_propaganda_works;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        coinNumTv = findViewById(R.id.coinNumTv);
        praiseNumTv = findViewById(R.id.praiseNumTv);
        commentNumTv = findViewById(R.id.commentNumTv);
        findViewById(R.id.backTv).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.ruleTv).setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_mine_publicity_award_rule");
            ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/album/pages/council/rules");
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.worksFl, PropagandaWorksFragment.newInstance())
                .commitAllowingStateLoss();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void propagandaWorkTopDataCallBack(DiscoveryMainEntity.CountInfoBean countInfoBean) {
        coinNumTv.setText(String.valueOf(countInfoBean.coinNum));
        praiseNumTv.setText(String.valueOf(countInfoBean.praiseNum));
        commentNumTv.setText(String.valueOf(countInfoBean.commentNum));
    }

    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(mContext, "xqd_show_mine_publicity_award");
    }
}
