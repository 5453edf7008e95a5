/*
 * Shows a security screen with a fixed row of anti-fraud tags above a channel fragment, under a
 * collapsing app bar. Each tag opens a preview screen through the router with its own image index.
 * As the app bar collapses, a top view fades in with an alpha equal to the collapsed fraction. The
 * fragment is attached in loadData, into the container found in initViews.
 */
package com.eltaria.mine.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.home.v9200.ChannelTabBean;
import com.eltaria.home.v9200.V9200ChannelFragment;
import com.eltaria.widget.flow.FlowLayout;

@Route(path = "/app/SecurityCenterActivity")
public class SecurityCenterActivity extends BaseActivity {

    private TextView backTv;
    private FrameLayout fragmentContainerFl;
    private FlowLayout antiFraudFlowLayout;
    private AppBarLayout appBarLayout;
    private View hideTopView;
    private int scrollOffset = 4444;

    private void loadAntiFraudTag() {
        // Display order and image index are independent: the first tag shown opens index 2, not 0.
        AntiFraudTag[] antiFraudTags = new AntiFraudTag[]{
                new AntiFraudTag("刷单返利", 2),
                new AntiFraudTag("冒充军人诈骗", 0),
                new AntiFraudTag("充值解冻账户", 1),
                new AntiFraudTag("谎称有内部理财消息", 3),
                new AntiFraudTag("用买黄金邮寄代替充值", 4)
        };

        // Clearing first keeps a second call from adding the tags twice.
        antiFraudFlowLayout.removeAllViews();
        for (AntiFraudTag tag : antiFraudTags) {
            TextView textView = (TextView) View.inflate(mContext, R.layout.layout_anti_fraud_tag, null);
            textView.setText(tag.name);
            textView.setOnClickListener(v -> onAntiFraudTagClick(tag.imageIndex));
            antiFraudFlowLayout.addView(textView);
        }
    }

    private void onAntiFraudTagClick(int index) {
        // The preview screen receives the tag's image index under the "index" extra.
        ARouter.getInstance().build("/app/AntiFraudPreviewActivity").withInt("index", index).navigation();
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();

        backTv = findViewById(R.id.backTv);
        fragmentContainerFl = findViewById(R.id.fragmentContainerFl);
        antiFraudFlowLayout = findViewById(R.id.antiFraudFlowLayout);
        appBarLayout = findViewById(R.id.scrollAppbar);
        hideTopView = findViewById(R.id.hideTopView);

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            scrollOffset = verticalOffset;
            // Alpha is the collapsed fraction, e.g. offset -150 with a scroll range of 300 gives
            // 0.5; at zero offset it is 0, so the view is hidden and set fully transparent.
            float alpha = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange();
            if (!(alpha <= 0) && verticalOffset != 4444) {
                hideTopView.setVisibility(View.VISIBLE);
                hideTopView.setAlpha(alpha);
            } else {
                hideTopView.setVisibility(View.GONE);
                hideTopView.setAlpha(0f);
            }
        });

        loadAntiFraudTag();
    }

    @Override
    public Object layout() {
        return R.layout.activity_security_center;
    }

    @Override
    public void loadData() {
        // replace swaps out whatever fragment the container already holds, and
        // commitAllowingStateLoss lets the commit go through even after the activity state was
        // saved.
        V9200ChannelFragment fragment = V9200ChannelFragment.newInstance(new ChannelTabBean(0, 1, "识诈"), true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainerFl, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Pairs a tag label with the image index passed on when that tag is clicked.
     */
    public static class AntiFraudTag {
        final String name;
        final int imageIndex;

        public AntiFraudTag(String name, int imageIndex) {
            this.name = name;
            this.imageIndex = imageIndex;
        }
    }
}
