/*
 * Introduces the super-exposure promotion and offers a skip toggle and a next button. Each tap on
 * the toggle flips its selected state and stores it under "BLIND_PROPAGANDA_PAGE" in the user
 * preferences. Next records an analytics event and routes to the service subscription page with a
 * FinishNavigationCallback. onStart records a view event every time the page becomes visible.
 */
package com.eltaria.matchmaking;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;

/**
 * Describe：相亲页推广界面
 */

@Route(path = "/app/BlindPropagandaActivity")
public class BlindPropagandaActivity extends BaseActivity {

    private TextView nextTv, skipTv;

    @Override
    public Object layout() {
        return R.layout.activity_blind_propaganda;
    }

    @Override
    public void initViews(View view) {

        getTitleBarHelper().setTitle("超级曝光");
        nextTv = findViewById(R.id.nextTv);
        skipTv = findViewById(R.id.skipTv);
        // The toggle always starts unselected, whatever value was stored earlier, so the first tap
        // always writes true.
        skipTv.setSelected(false);

        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipTv.setSelected(!skipTv.isSelected());
                // The state is written on every tap, so the stored value is always the last toggle
                // state.
                SpManager.getUserInstance().putBoolean("BLIND_PROPAGANDA_PAGE", skipTv.isSelected());
            }
        });

        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_datingpromotion_nextstep");
                ARouter.getInstance().build("/app/BlindServiceSubscribeActivity").navigation(mContext, new FinishNavigationCallback(mContext));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every return to the foreground, so one visit can record the event more than
        // once.
        MobAgentUtils.addAgent(mContext, "xqd_datingpromotion_introduce_exposure");
    }

    @Override
    public void loadData() {

    }
}
