/*
 * Shows a pull-to-refresh screen with a collapsing app bar header of three image buttons and three
 * embedded list sections (sing, live, group), and hides each section when its child list reports
 * no data. initViews sizes the header images from the screen width, creates the three child
 * fragments with their empty-data listeners and wires the clicks. loadData then puts those
 * fragments into their containers, so it relies on initViews having run first. The app bar offset
 * is stored in mVerticalOffset while the fragment is resumed, and refreshScrollTopView compares it
 * with the total scroll range to show or hide the host MainActivity's back-to-top button. That
 * button scrolls this screen to the top and starts a refresh, which reloads all three lists.
 */
package com.eltaria.found;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.home.HomeCallBackImp;
import com.eltaria.home.MainActivity;
import com.eltaria.net.NetContants;
import com.eltaria.util.DensityUtil;

public class FoundRecommendFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Arguments are an empty Bundle, so every instance starts the same way.
     */
    public static FoundRecommendFragment newInstance() {
        Bundle args = new Bundle();
        FoundRecommendFragment fragment = new FoundRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    SmartRefreshLayout refreshLayout;
    AppBarLayout scrollAppbar;
    LinearLayout appBarHeaderLl;
    ImageView getCoinsIv, getMoneyIv, coinsStoreIv;
    TextView singMoreTv, liveMoreTv, groupMoreTv;
    View singView, liveView, groupView;
    FoundKtvListFragment ktvListFragment;
    FoundLiveListFragment liveListFragment;
    FoundGroupListFragment groupListFragment;
    /**
     * Last offset reported by the app bar; it is compared by absolute value, so collapsing upwards
     * (negative values) counts the same as its magnitude. It starts at 0, which keeps the
     * back-to-top button hidden unless the app bar cannot scroll at all (range 0).
     */
    int mVerticalOffset;

    @Override
    public Object layout() {
        return R.layout.fragment_found_recommend;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        refreshLayout = view.findViewById(R.id.refreshLayout);
        scrollAppbar = view.findViewById(R.id.scrollAppbar);
        appBarHeaderLl = view.findViewById(R.id.appBarHeaderLl);
        getCoinsIv = view.findViewById(R.id.getCoinsIv);
        getMoneyIv = view.findViewById(R.id.getMoneyIv);
        coinsStoreIv = view.findViewById(R.id.coinsStoreIv);

        singMoreTv = view.findViewById(R.id.singMoreTv);
        liveMoreTv = view.findViewById(R.id.liveMoreTv);
        groupMoreTv = view.findViewById(R.id.groupMoreTv);

        singView = view.findViewById(R.id.singView);
        liveView = view.findViewById(R.id.liveView);
        groupView = view.findViewById(R.id.groupView);

        // Width scales with screen width over 375 and height is 0.6 of that width; for a 1080 px
        // screen: 1080 * 100 / 375 = 288 px wide, 288 * 0.6 = 172.8, cast to 172 px high.
        ViewGroup.LayoutParams coinsLlp = getCoinsIv.getLayoutParams();
        coinsLlp.width = (int) (DensityUtil.getScreenWidth(mContext) * 100F / 375F);
        coinsLlp.height = (int) (coinsLlp.width * 0.6F);
        getCoinsIv.setLayoutParams(coinsLlp);

        ViewGroup.LayoutParams moneySlp = getMoneyIv.getLayoutParams();
        moneySlp.width = (int) (DensityUtil.getScreenWidth(mContext) * 100F / 375F);
        moneySlp.height = (int) (moneySlp.width * 0.6F);
        getMoneyIv.setLayoutParams(moneySlp);

        ViewGroup.LayoutParams coinsStorelp = coinsStoreIv.getLayoutParams();
        // Same scaling with other ratios; for 1080 px: 1080 * 121 / 375 = 348.48 → 348 px wide,
        // 348 * 0.49 = 170.52 → 170 px high.
        coinsStorelp.width = (int) (DensityUtil.getScreenWidth(mContext) * 121F / 375F);
        coinsStorelp.height = (int) (coinsStorelp.width * 0.49F);
        coinsStoreIv.setLayoutParams(coinsStorelp);

        ktvListFragment = FoundKtvListFragment.newInstance(3);
        liveListFragment = FoundLiveListFragment.newInstance(3);
        groupListFragment = FoundGroupListFragment.newInstance(4);
        // Each listener keeps the base behaviour through super and then shows or hides only its
        // own section header view.
        BaseFoundListFragment.OnFoundListImp onFoundListImp = new BaseFoundListFragment.OnFoundListImp() {
            @Override
            public void isLoadEmptyData(boolean isEmpty) {
                super.isLoadEmptyData(isEmpty);
                if (isEmpty) {
                    singView.setVisibility(View.GONE);
                } else {
                    singView.setVisibility(View.VISIBLE);
                }
            }
        };
        ktvListFragment.addListener(onFoundListImp);
        liveListFragment.addListener(new BaseFoundListFragment.OnFoundListImp() {
            @Override
            public void isLoadEmptyData(boolean isEmpty) {
                super.isLoadEmptyData(isEmpty);
                if (isEmpty) {
                    liveView.setVisibility(View.GONE);
                } else {
                    liveView.setVisibility(View.VISIBLE);
                }
            }
        });
        groupListFragment.addListener(new BaseFoundListFragment.OnFoundListImp() {
            @Override
            public void isLoadEmptyData(boolean isEmpty) {
                super.isLoadEmptyData(isEmpty);
                if (isEmpty) {
                    // For the group list, both the fragment container and its header view are
                    // toggled, so an empty group list takes no space.
                    getView().findViewById(R.id.fragmentContainerFl).setVisibility(View.GONE);
                    groupView.setVisibility(View.GONE);
                } else {
                    getView().findViewById(R.id.fragmentContainerFl).setVisibility(View.VISIBLE);
                    groupView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Only pull-down refresh is enabled; load-more is off for this screen.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The back-to-top state is updated first, then the ktv and live lists reload on
                // their own, while only the group list is handed the refresh layout.
                refreshScrollTopView();
                ktvListFragment.loadData();
                liveListFragment.loadData();
                groupListFragment.refreshData(FoundRecommendFragment.this.refreshLayout);
            }
        });
        getCoinsIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_square_earncoins");
                ARouter.getInstance().build("/app/GradeActivity").navigation(getContext());
            }
        });
        getMoneyIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_square_earnmoney");
                ARouter.getInstance().build("/app/IncomeWithdrawActivity").navigation(mContext);
            }
        });
        coinsStoreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_square_coinmarket");
                ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL() + "/album/pages/shop/gatecory").navigation(getContext());
            }
        });
        singMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_square_sing_more");
                // The "more" buttons act only when the parent is a NewFoundFragment; sing, live
                // and group switch to tabs 1, 2 and 3. instanceof is already false for null, so
                // the null check does not change the result.
                if (getParentFragment() != null && getParentFragment() instanceof NewFoundFragment) {
                    ((NewFoundFragment) getParentFragment()).switchTab(1);
                }
            }
        });
        liveMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_square_webcast_more");
                if (getParentFragment() != null && getParentFragment() instanceof NewFoundFragment) {
                    ((NewFoundFragment) getParentFragment()).switchTab(2);
                }
            }
        });
        groupMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_square_group_more");
                if (getParentFragment() != null && getParentFragment() instanceof NewFoundFragment) {
                    ((NewFoundFragment) getParentFragment()).switchTab(3);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Each child fragment is placed by its own replace transaction. commitAllowingStateLoss
        // does not throw if state is already saved, but that commit may then be lost. Calling
        // loadData again replaces the containers with the same fragment instances.
        getChildFragmentManager().beginTransaction().replace(R.id.ktvContainerFl, ktvListFragment).commitAllowingStateLoss();
        getChildFragmentManager().beginTransaction().replace(R.id.liveContainerFl, liveListFragment).commitAllowingStateLoss();
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentContainerFl, groupListFragment).commitAllowingStateLoss();

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is stored before the refresh so refreshScrollTopView reads the current value.
        mVerticalOffset = verticalOffset;
        refreshScrollTopView();
    }

    /**
     * Does nothing unless the fragment is attached to a MainActivity.
     */
    private void refreshScrollTopView() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof MainActivity) {
            // The button shows once the app bar is fully collapsed: with a range of 300, offset
            // -300 shows it, while -120 hides it.
            if (Math.abs(mVerticalOffset) >= scrollAppbar.getTotalScrollRange()) {
                ((MainActivity) getActivity()).showBackTopView(new HomeCallBackImp() {
                    @Override
                    public void onBackTop() {
                        super.onBackTop();
                        MobAgentUtils.addAgent(mContext, "xqd_community_bottom_backtop");
                        scrollToTopWhenClickTab();
                    }
                }, 2);
            } else {
                ((MainActivity) getActivity()).backTopIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the add in onResume, so offsets are only tracked while this fragment is
        // resumed.
        scrollAppbar.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the last stored offset to restore the button state before new offset callbacks
        // arrive.
        refreshScrollTopView();
        scrollAppbar.addOnOffsetChangedListener(this);
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // Checked because the group fragment's recycler view may not exist yet when this is
        // called.
        if (groupListFragment != null && groupListFragment.recyclerView != null) {
            groupListFragment.recyclerView.scrollToPosition(0);
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) scrollAppbar.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            // The new app bar offset is the header's y position negated; a header at y 40 gives an
            // offset of -40.
            int topAndBottomOffset = (int) -appBarHeaderLl.getY();
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(topAndBottomOffset);
        }
    }

    /**
     * 滑动到顶部并刷新
     */
    public void scrollToTopWhenClickTab() {
        scrollToTop();
        // Scrolls first, then asks the refresh layout to start a refresh after 200 ms, which runs
        // the onRefresh listener above and reloads all three lists.
        refreshLayout.autoRefresh(200);
    }
}
