/*
 * Shows a two-page live screen: a pager whose page 0 holds XiaoELiveFragment and page 1
 * LiveTeacherFragment, linked to a tab strip labelled in the same order. initParams registers a
 * receiver that backs out of the screen on the finish action. initViews wires the buttons, the
 * pager adapter, the page listener and the tabs, then selects page 0. Switching pages logs one
 * analytics event per tab, and the right button logs an event and opens the shop web route.
 */
package com.eltaria.home2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.live.LiveTeacherFragment;
import com.eltaria.live.XiaoELiveFragment;
import com.eltaria.widget.tablayout.SimpleGradientListener;
import com.eltaria.widget.tablayout.SimpleViewHolder;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播模块
 */
@Route(path = "/app/MainLiveActivity")
public class MainLiveActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "MainLiveActivity";

    /**
     * Builds a new object on each call; there is no shared instance behind this method.
     */
    public static MainLiveActivity getInstance() {
        return new MainLiveActivity();
    }

    private TextView rightBtnTV;
    private ImageView backIV;
    //导航区域
    private SuperTabLayout stl;

    private VpViewPager vvp;
    private VpFragmentAdapter fragmentAdapter;

    @Override
    public void initParams() {
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // Any non-null intent on the finish action closes this screen as the back key
                // would.
                onBackPressed();
            }
        }, ".finish.activity");
        super.initParams();
    }

    @Override
    public void initViews(View rootView) {
        setStatusBar(true,0);
        getTitleBarHelper().hideTitleBar();

        rightBtnTV = rootView.findViewById(R.id.rightBtnTV);
        // The click is first reported to Tracker, then logged as an analytics event, and only then
        // does navigation start.
        rightBtnTV.setOnClickListener(v -> {
            Tracker.onClick(v);
            MobAgentUtils.addAgent(mContext, "xqd_course_allclass");
            ARouter.getInstance().build("/app/XeShopWebActivity").navigation(mContext);
        });
        backIV = rootView.findViewById(R.id.backIV);
        backIV.setOnClickListener(v -> {
            Tracker.onClick(v);
            onBackPressed();
        });

        // These two views are looked up on the activity rather than on rootView, using resource
        // classes from other packages.
        stl = findViewById(com.bxmb.xqd.R.id.stl);
        vvp = findViewById(com.eltaria.tim.R.id.vvp);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        vvp.setOffscreenPageLimit(2);
        vvp.setAdapter(fragmentAdapter = new VpFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public Fragment createView(int position) {
                // Any position other than 1 yields the live list; with totalCount at 2 that is
                // only position 0.
                return position != 1 ? XiaoELiveFragment.newInstance() : LiveTeacherFragment.newInstance();
            }

            @Override
            public int totalCount() {
                // Matches the two titles bound to the tab strip below, so each tab has a page.
                return 2;
            }
        }));
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on each page change: position 0 logs the live-tab event and any other
                // position logs the teacher-tab event.
                if(position == 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_live_live_tab");
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_live_teacher_tab");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 给TabLayout绑定数据源和ViewPager
        List<String> titles = new ArrayList<>();
        titles.add("热门直播");
        titles.add("金牌讲师");
        stl.bindData(com.eltaria.R.layout.widget_layout_tab_top, titles, new SimpleViewHolder());
        stl.setUpWithViewPager(vvp, new SimpleGradientListener());
        vvp.setCurrentItem(0);
    }

    @Override
    public void loadData() {
    }

    @Override
    public Object layout() {
        return R.layout.activity_main_live;
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        if (view.getId() == R.id.backIV) {
            onBackPressed();
        }
    }
}
