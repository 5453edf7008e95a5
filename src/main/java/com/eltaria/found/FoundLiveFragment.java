/*
 * Shows a live-streaming page with a pull-to-refresh header, a row of up to three rank avatars and
 * two child list fragments, recommended and "my", that share one container and are toggled by hide
 * and show. The field switchIndex records the visible tab, 1 for recommended and 0 for "my", and
 * the refresh, pause and resume paths all check it so they act only on the visible child. loadData
 * calls switchTab, which creates both children on first use, so they are null until then.
 * Pull-to-refresh refetches the ranks and asks the visible child to reload, passing it this
 * fragment's refresh layout. refreshData resets the app bar's offset and then starts that same
 * refresh.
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
import com.eltaria.found.entity.LiveRankBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.LiveBaseUtil;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FoundLiveFragment extends BaseFragment {

    SmartRefreshLayout refreshLayout;
    ImageLayout imageLayout;
    TextView recommendTv;
    /**
     * Child lists created lazily in switchTab with page types 1 and 2; onPause and onResume check
     * them for null because they may not exist yet.
     */
    FoundLiveListFragment recommendLiveFragment;
    FoundLiveListFragment myLiveFragment;
    AppBarLayout scrollAppbar;
    View appBarHeaderCl;
    ImageView publishIv;
    TextView myTv;


    /**
     * Visible tab, 1 for recommended and 0 for "my"; it starts at 1, so the first loadData shows
     * the recommended list.
     */
    int switchIndex = 1;

    public static FoundLiveFragment newInstance() {
        Bundle bundle = new Bundle();
        FoundLiveFragment fragment = new FoundLiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public Object layout() {
        return R.layout.fragment_found_live;
    }


    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();

        refreshLayout = view.findViewById(R.id.refreshLayout);
        imageLayout = view.findViewById(R.id.imageLayout);
        recommendTv = view.findViewById(R.id.recommendTv);
        scrollAppbar = view.findViewById(R.id.scrollAppbar);
        appBarHeaderCl = view.findViewById(R.id.appBarHeaderCl);
        publishIv = view.findViewById(R.id.publishIv);
        publishIv.setImageResource(R.mipmap.icon_want_live);
        myTv = view.findViewById(R.id.myTv);


        // Only pull-to-refresh is enabled here; each child list sets a load-more listener on its
        // own refresh layout.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);

        publishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveBaseUtil.toCreateLive(mContext,true);
            }
        });


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Ranks and the visible list reload side by side while the hidden child is left
                // alone, e.g. on the "my" tab only myLiveFragment reloads.
                fetchRankData();
                if (switchIndex == 0) {
                    myLiveFragment.refreshData(FoundLiveFragment.this.refreshLayout);
                } else {
                    recommendLiveFragment.refreshData(FoundLiveFragment.this.refreshLayout);
                }
            }
        });

        //排行榜
        view.findViewById(R.id.rankIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event, then opens the web screen on the community rank
                // page, built from the configured H5 base URL.
                MobAgentUtils.addAgent(mContext,"xqd_community_live_teacher_btn");
                ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL() + "/common/rank/community?tab=0").navigation(getContext());
            }
        });

        recommendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing.
                if (switchIndex == 0) {
                    switchTab(1);
                    switchIndex =1;
                }
            }
        });
        myTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchIndex == 1) {
                    switchTab(0);
                    switchIndex = 0;
                }
            }
        });
    }

    private void fetchRankData() {
        // The request runs on the io scheduler and is observed on the main thread, so the view
        // updates in onSuccess run on the UI thread.
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchLiveRankData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveRankBean>(mContext) {
                    @Override
                    public void onSuccess(LiveRankBean liveRankBean) throws Exception {
                        super.onSuccess(liveRankBean);
                        // A null or empty list leaves the avatars from the previous load on
                        // screen.
                        if (liveRankBean.list != null && liveRankBean.list.size() > 0) {
                            // Keeps at most the first three entries: 5 ranks give subList(0, 3), 2
                            // ranks give subList(0, 2).
                            List<LiveRankBean.Listbean> rankList = liveRankBean.list.subList(0, Math.min(3, liveRankBean.list.size()));
                            List<String> rankImage = new ArrayList<>();
                            for (LiveRankBean.Listbean item : rankList) {
                                rankImage.add(item.avatar);
                            }
                            imageLayout.setDatas(rankImage, new ImageLoader() {
                                @Override
                                public void load(String url, ImageView imageView) {
                                    // Each avatar loads through GlideMediaUtil with
                                    // default_header_icon passed as the default image.
                                    GlideMediaUtil.loadIcon(mContext, url, R.mipmap.default_header_icon, imageView);
                                }
                            });
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        // Only positive error codes toast the server message, and the method
                        // returns true exactly when that toast is shown.
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return errorCode > 0;
                    }
                });
    }

    @Override
    public void loadData() {

        // Builds the children on the first call and reapplies the current tab, then loads the
        // ranks.
        switchTab(switchIndex);

        fetchRankData();
    }


    public void refreshData() {
        // Resets the app bar's offset first, then autoRefresh starts a refresh after a 100 ms
        // delay, which runs the onRefresh listener set in initViews.
        scrollToTop();
        refreshLayout.autoRefresh(100);
    }

    public void scrollToTop() {
        // Casts to CoordinatorLayout params, so the app bar must sit directly in a
        // CoordinatorLayout; the offset becomes minus the header's Y, e.g. a header at y = 0 gives
        // offset 0, the fully expanded state.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) scrollAppbar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            appBarLayoutBehavior.setTopAndBottomOffset((int) -appBarHeaderCl.getY());
        }
    }


    public void switchTab(int index) {
        switchIndex = index;
        // True only when myLiveFragment is created in this call; it keeps the "my" branch from
        // pausing, resuming and reloading a child that was just added.
        boolean createFragment = false;
        if (recommendLiveFragment == null) {
            recommendLiveFragment = FoundLiveListFragment.newInstance(1);
            // Both children are added to the same container in separate transactions;
            // commitAllowingStateLoss lets the commit go through even after the state has been
            // saved.
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContainerFl, recommendLiveFragment).commitAllowingStateLoss();
        }
        if (myLiveFragment == null) {
            myLiveFragment = FoundLiveListFragment.newInstance(2);
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContainerFl, myLiveFragment).commitAllowingStateLoss();
            createFragment = true;
        }
        if (switchIndex == 1) {
            MobAgentUtils.addAgent(mContext,"xqd_community_live_recommend_tab");
            // Hides the other child before showing this one, then pauses the hidden list and lets
            // the visible one recheck the back-to-top button.
            getChildFragmentManager().beginTransaction().hide(myLiveFragment).commitAllowingStateLoss();
            getChildFragmentManager().beginTransaction().show(recommendLiveFragment).commitAllowingStateLoss();
            myLiveFragment.pauseSyncParent();
            recommendLiveFragment.resumeSyncParent();
        } else if(switchIndex == 0) {
            MobAgentUtils.addAgent(mContext,"xqd_community_live_follow_tab");
            getChildFragmentManager().beginTransaction().hide(recommendLiveFragment).commitAllowingStateLoss();
            getChildFragmentManager().beginTransaction().show(myLiveFragment).commitAllowingStateLoss();
            // On a first call with index 0 both children were just added, so this block is
            // skipped; every later switch to "my" reloads its list.
            if (!createFragment){
                recommendLiveFragment.pauseSyncParent();
                myLiveFragment.resumeSyncParent();

                myLiveFragment.refreshData(refreshLayout);

            }
        }

        // Restyles the two tab labels; an index other than 0 or 1 changes neither child but still
        // highlights "my", because refreshTab treats any value but 1 that way.
        refreshTab();
    }

    private void refreshTab() {
        // The selected label gets color_7C63FB and the rounded white background, the other gets
        // color_282828 and no background.
        if (switchIndex == 1) {
            recommendTv.setTextColor(getResources().getColor(R.color.color_7C63FB));
            myTv.setTextColor(getResources().getColor(R.color.color_282828));
            recommendTv.setBackgroundResource(R.drawable.shape_ffffff_r_);
            myTv.setBackgroundResource(0);
        } else {
            myTv.setTextColor(getResources().getColor(R.color.color_7C63FB));
            recommendTv.setTextColor(getResources().getColor(R.color.color_282828));
            myTv.setBackgroundResource(R.drawable.shape_ffffff_r_);
            recommendTv.setBackgroundResource(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only the visible child, matching the hide and show done in switchTab.
        if (switchIndex == 1) {
            if (recommendLiveFragment != null)
                recommendLiveFragment.pauseSyncParent();
        } else {
            if (myLiveFragment != null)
                myLiveFragment.pauseSyncParent();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (switchIndex == 1) {
            if (recommendLiveFragment != null)
                recommendLiveFragment.resumeSyncParent();
        } else {
            // Resuming on the "my" tab also reloads its list, while the recommended list keeps its
            // data.
            if (myLiveFragment != null) {
                myLiveFragment.resumeSyncParent();

                myLiveFragment.refreshData(refreshLayout);
            }
        }
    }

    //获取会员类型
    private String getMobUserType(int num) {
        // Maps codes 1 to 4 to a member label and any other number to an empty string.
        if (num == 3){
            return "主播";
        } else if (num  == 4) {
            return "群主";
        } else if (num == 1) {
            return "达人";
        } else if (num == 2) {
            return "会员";
        } else {
            return "";
        }
    }


}
