/*
 * Shows a group square with a strip of up to three ranked group avatars above two switchable child
 * group lists: recommended and mine. A pull-to-refresh layout wraps both. switchIndex is the
 * shared state, with 1 for recommended and 0 for mine. The tab clicks, pause, resume and
 * pull-to-refresh all use it to pick the visible child. loadData calls switchTab, which adds both
 * child lists to one container once, hides one and shows the other, and then restyles the tab
 * labels through refreshTab. A pull-down reloads the ranking and passes refreshLayout to the
 * visible child's refreshData.
 */
package com.eltaria.found;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.eltaria.bean.IslandBean;
import com.eltaria.island.bean.IslandRankBean;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场-群组
 */
public class FoundGroupFragment extends BaseFragment {

    /**
     * The two tab labels; refreshTab gives the selected one color_036efd text and the rounded
     * white background, and the other color_282828 text and no background.
     */
    TextView recommendTv, myTv;
    ImageLayout imageLayout;
    SmartRefreshLayout refreshLayout;
    /**
     * Created by the first switchTab call, with pageType 1 for recommended and 2 for mine; both
     * stay null until then, which is why onPause and onResume check for null.
     */
    FoundGroupListFragment recommendGroupFragment, myGroupFragment;
    //当前TAB：1-推荐广场，0-我的广场
    int switchIndex = 1;
    AppBarLayout scrollAppbar;
    View appBarHeaderCl;

    /**
     * Requests the ranking with "0" and a count of 3 and feeds the avatar URLs to imageLayout; a
     * null or empty rankings list leaves the strip as it was.
     */
    private void fetchRankData() {
        RetrofitManager.getRetrofit()
                .create(IIslandApi.class)
                .fetchRankingIsland("0", 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandRankBean>(mContext) {
                    @Override
                    public void onSuccess(IslandRankBean islandRankBean) throws Exception {
                        super.onSuccess(islandRankBean);

                        List<IslandBean> islandBeanList = islandRankBean.rankings;

                        if (islandBeanList != null && islandBeanList.size() > 0) {
                            // Caps the shown entries at three; for example, 5 rankings give
                            // indices 0 to 2, and 2 rankings give indices 0 and 1.
                            List<IslandBean> showIslandList = islandRankBean.rankings.subList(0, Math.min(3, islandRankBean.rankings.size()));
                            List<String> imageUrls = new ArrayList<>();
                            for (IslandBean tBean : showIslandList) {
                                imageUrls.add(tBean.getAvatar());
                            }
                            // Each URL is loaded through Glide as an icon, with
                            // R.mipmap.default_icon passed as the default image.
                            imageLayout.setDatas(imageUrls, new ImageLoader() {
                                @Override
                                public void load(final String url, final ImageView imageView) {
                                    GlideMediaUtil.loadIcon(mContext, url, R.mipmap.default_icon, imageView);
                                }
                            });

                        }

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {

                        // Only positive error codes show the message, and the method returns true
                        // exactly in that case.
                        if (errorCode > 0) {

                            AppToast.showShortText(mContext,errorMsg);
                        }

                        return errorCode > 0;
                    }
                });

    }

    /**
     * The arguments bundle is empty; this fragment reads no arguments.
     */
    public static FoundGroupFragment newInstance() {

        Bundle args = new Bundle();
        FoundGroupFragment fragment = new FoundGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restyles both labels on every call, so it must run after switchIndex has changed.
     */
    private void refreshTab() {
        if (switchIndex == 1) {
            recommendTv.setTextColor(getResources().getColor(R.color.color_036efd));
            myTv.setTextColor(getResources().getColor(R.color.color_282828));
            recommendTv.setBackgroundResource(R.drawable.shape_ffffff_r_);
            myTv.setBackgroundResource(0);

        } else {
            myTv.setTextColor(getResources().getColor(R.color.color_036efd));
            recommendTv.setTextColor(getResources().getColor(R.color.color_282828));
            myTv.setBackgroundResource(R.drawable.shape_ffffff_r_);
            recommendTv.setBackgroundResource(0);
        }
    }

    @Override
    public void initViews(View view) {
        // This page hides the shared title bar and uses its own header and tabs.
        getTitleBarHelper().hideTitleBar();

        refreshLayout = view.findViewById(R.id.refreshLayout);
        imageLayout = view.findViewById(R.id.imageLayout);
        recommendTv = view.findViewById(R.id.recommendTv);
        scrollAppbar = view.findViewById(R.id.scrollAppbar);
        appBarHeaderCl = view.findViewById(R.id.appBarHeaderCl);

        myTv = view.findViewById(R.id.myTv);
        // Only pull-down is handled here; paging is done by each child list, which sets its own
        // load-more listener.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {

                // Reloads the ranking and the visible child together; the child gets refreshLayout
                // so that its own fetch can finish this spinner on success or on error.
                fetchRankData();

                if (switchIndex == 0) {
                    myGroupFragment.refreshData(refreshLayout);
                } else {
                    recommendGroupFragment.refreshData(refreshLayout);
                }

            }
        });

        view.findViewById(R.id.rankIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the tap, then opens the web page at the H5 base URL plus the group ranking
                // path with tab=2.
                MobAgentUtils.addAgent(mContext, "xqd_square_group_list");
                ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL()+"/common/rankingList/group?tab=2").navigation(FoundGroupFragment.this.getContext());
            }
        });

        recommendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the tab that is already selected does nothing, so the list is not
                // rebuilt or reloaded.
                if (switchIndex == 0) {
                    switchIndex = 1;
                    switchTab(1);
                }
            }
        });

        myTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchIndex == 1) {
                    switchIndex = 0;
                    switchTab(0);
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_found_group;
    }

    @Override
    public void loadData() {
        // Runs switchTab with the stored index, so both children exist and the labels match before
        // the ranking is fetched.
        switchTab(switchIndex);
        fetchRankData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any fling on the visible child only; the hidden one was already paused by
        // switchTab.
        if (switchIndex == 1) {
            if (recommendGroupFragment != null) {
                recommendGroupFragment.pauseSyncParent();
            }
        } else {
            if (myGroupFragment != null) {
                myGroupFragment.pauseSyncParent();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the mine list also reloads its data, while the recommended list only re-checks
        // the back-to-top button.
        if (switchIndex == 1) {
            if (recommendGroupFragment != null) {
                recommendGroupFragment.resumeSyncParent();
            }
        } else {
            if (myGroupFragment != null) {
                myGroupFragment.resumeSyncParent();

                myGroupFragment.refreshData(refreshLayout);
            }
        }
    }

    /**
     * Scrolls the header back first, then starts an automatic refresh after 100 ms, which runs the
     * same onRefresh listener as a manual pull.
     */
    public void refreshData() {

        scrollToTop();

        refreshLayout.autoRefresh(100);
    }

    /**
     * Moves the app bar by the negative of the header's Y position; for example, a header at y=180
     * gives an offset of -180. Nothing happens if the app bar's behavior is not an
     * AppBarLayout.Behavior.
     */
    public void scrollToTop() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) scrollAppbar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            appBarLayoutBehavior.setTopAndBottomOffset((int) (-appBarHeaderCl.getY()));
        }
    }

    /**
     * 切换TAB
     * @param switchIndex
     */
    public void switchTab(int switchIndex) {

        // The field is set first because refreshTab and the branches below read this.switchIndex.
        this.switchIndex = switchIndex;
        boolean isCreate = false;
        // Each child is created and added to fragmentContainerFl only once; later calls reuse it,
        // so both stay attached and only their visibility changes. commitAllowingStateLoss lets
        // the commit go through even after the state has been saved.
        if (recommendGroupFragment == null) {
            recommendGroupFragment = FoundGroupListFragment.newInstance(1);
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContainerFl, recommendGroupFragment).commitAllowingStateLoss();
        }
        if (myGroupFragment == null) {
            myGroupFragment = FoundGroupListFragment.newInstance(2);
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContainerFl, myGroupFragment).commitAllowingStateLoss();
            // isCreate marks that the mine list was created in this very call; it is not attached
            // yet and loads itself, so the pause, resume and refresh below are skipped for it.
            isCreate = true;
        }


        // Any value other than 1 or 0 changes no visibility or sync, but it still restyles the
        // labels as the mine tab.
        if (this.switchIndex == 1) {
            //推荐
            MobAgentUtils.addAgent(mContext, "xqd_square_group_recommend");
            // The hide and the show go in separate transactions; then the hidden list's scrolling
            // is stopped and the shown list re-checks the back-to-top button.
            getChildFragmentManager().beginTransaction().hide(myGroupFragment).commitAllowingStateLoss();
            getChildFragmentManager().beginTransaction().show(recommendGroupFragment).commitAllowingStateLoss();

            myGroupFragment.pauseSyncParent();
            recommendGroupFragment.resumeSyncParent();

        } else if (this.switchIndex == 0) {
            //我的
            MobAgentUtils.addAgent(mContext, "xqd_square_group_mine");
            // Unlike recommended, switching to mine also reloads the list, so joins made elsewhere
            // show up.
            getChildFragmentManager().beginTransaction().hide(recommendGroupFragment).commitAllowingStateLoss();
            getChildFragmentManager().beginTransaction().show(myGroupFragment).commitAllowingStateLoss();

            if (!isCreate) {
                recommendGroupFragment.pauseSyncParent();
                myGroupFragment.resumeSyncParent();
                myGroupFragment.refreshData(refreshLayout);
            }
        }
        // Restyles the labels to match the tab that was just applied.
        refreshTab();
    }
}
