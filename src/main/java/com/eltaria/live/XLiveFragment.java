/*
 * Builds a two-page live screen: a tab strip above a swipeable pager whose page 0 is
 * XiaoELiveFragment and page 1 is LiveTeacherFragment. All wiring happens in initViews. The pager
 * gets its pages from a factory, each page switch logs an analytics event, and the right-hand
 * title button opens the shop web screen. loadData does nothing, so each child page loads its own
 * data.
 */
package com.eltaria.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.widget.tablayout.SimpleGradientListener;
import com.eltaria.widget.tablayout.SimpleViewHolder;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

public class XLiveFragment extends BaseFragment {

    private static final String TAG = "XLiveFragment";
    private TextView rightBtnTV;
    private ImageView backIV;
    private SuperTabLayout stl;
    private VpViewPager vvp;
    private VpFragmentAdapter fragmentAdapter;

    public static Fragment newInstance() {
        return new XLiveFragment();
    }

    @Override
    public Object layout() {
        return R.layout.activity_main_live;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        rightBtnTV = view.findViewById(R.id.rightBtnTV);
        // Records the click with the tracker and logs an analytics event before navigating, and
        // passes no url extra to the web screen.
        rightBtnTV.setOnClickListener(v -> {
            Tracker.onClick(v);
            MobAgentUtils.addAgent(mContext, "xqd_course_allclass");
            ARouter.getInstance().build("/app/XeShopWebActivity").navigation(mContext);
        });
        backIV = view.findViewById(R.id.backIV);
        backIV.setVisibility(View.GONE);
        // These two ids come from other modules' R classes, so the activity_main_live layout must
        // contain views with those ids or the calls below fail on null.
        stl = view.findViewById(com.bxmb.xqd.R.id.stl);
        vvp = view.findViewById(com.eltaria.tim.R.id.vvp);
        // With only two pages, a limit of 2 keeps both child fragments alive, so switching tabs
        // does not rebuild either of them.
        vvp.setOffscreenPageLimit(2);
        fragmentAdapter = new VpFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return 2;
            }

            @Override
            public Fragment createView(int position) {
                Fragment f = null;
                switch (position) {
                    case 0:
                        f = XiaoELiveFragment.newInstance();
                        break;
                    case 1:
                        f = LiveTeacherFragment.newInstance();
                        break;
                    // Positions run from 0 to totalCount minus one, so this default is reached
                    // only if the count grows without a matching case.
                    default:
                        f = XiaoELiveFragment.newInstance();
                }
                return f;
            }
        });
        vvp.setAdapter(fragmentAdapter);
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is logged as the teacher tab.
                if (position == 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_live_live_tab");
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_live_teacher_tab");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Titles are listed in the same order as the factory's positions: the first labels page 0
        // and the second labels page 1.
        List<String> datas = new ArrayList<>();
        datas.add("热门直播");
        datas.add("金牌讲师");
        stl.bindData(R.layout.widget_layout_tab_top, datas, new SimpleViewHolder());
        stl.setUpWithViewPager(vvp, new SimpleGradientListener());
        vvp.setCurrentItem(0);
    }

    @Override
    public void loadData() {

    }
}
