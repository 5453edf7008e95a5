/*
 * Runs a horizontal ViewPager2 carousel of recommended groups that gets its data through
 * IslandViewModel, advances on a timer, reports each group once per load and may insert an ad
 * entry. fetchIslandList must be called first, because it finds the title and pager views and then
 * either resumes the timer or asks the view model for a list. The LiveData observer registered in
 * the constructor receives that list, passes it to bindData, adds an ad through bindAdsView and
 * starts the Handler loop. While more than one item exists, the runnable and postRegularDelayed
 * schedule each other every TIME milliseconds, and pager positions are mapped onto the list with a
 * modulo.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.bean.AppConfigBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.discovery.adapter.ConversationRecommendIslandAdapter;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.HashSet;
import java.util.List;

public class MainConversationChatRecommendIslandView extends LinearLayout {

    private static final String TAG = MainConversationChatRecommendIslandView.class.getSimpleName();
    ViewPager2 groupViewPage;
    List<IslandBean> islandBeans;
    ConversationRecommendIslandAdapter mIslandListAdapter;
    ConstraintLayout titleLl;
    private String pageFrom;

    /**
     * Holds the last selected or requested page; it only grows, and list lookups reduce it modulo
     * the list size.
     */
    private int currentIndex = 0;
    /**
     * Gids already reported for the current list; it is cleared whenever a new list arrives.
     */
    private HashSet<String> exposeSet = new HashSet<>();
    OnViewListener listener;
    private IslandViewModel viewModel;

    private final Handler handler = new Handler();
    /**
     * Static, so every instance shares it; fetchIslandList raises it to 3000, after which all
     * instances advance every 3 seconds.
     */
    private static long TIME = 2000;   //默认2秒
    //主线程主动刷新
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Before bindData has run there is nothing to scroll, so the loop ends here without
            // rescheduling.
            if (mIslandListAdapter == null || groupViewPage == null) {
                return;
            }
            //获取正在滚动就不管
            if (groupViewPage.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
                // The step is skipped while the user drags or the pager settles, but the task
                // still reschedules, so rotation resumes on the next tick.
                currentIndex += 1;
                groupViewPage.setCurrentItem(currentIndex);
            }

            postRegularDelayed();
        }
    };

    public MainConversationChatRecommendIslandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The context must be both a FragmentActivity and a LifecycleOwner or these casts throw;
        // the observer stays active for that activity's lifecycle.
        viewModel = new IslandViewModel(((FragmentActivity) getContext()).getApplication());
        viewModel.getV5RecommendGroupListObservable().observe((LifecycleOwner) getContext(), new Observer<List<IslandBean>>() {
            @Override
            public void onChanged(List<IslandBean> islandBeans) {
                // A new list restarts exposure tracking and cancels any pending tick, so two timer
                // loops never run at once.
                exposeSet.clear();
                handler.removeCallbacksAndMessages(null);
                if (islandBeans != null && islandBeans.size() > 0) {
                    bindData(islandBeans, "聊天_推荐群组");
                    bindAdsView();
                    // A single item has nothing to rotate, so no timer is started.
                    if (islandBeans.size() > 1) {
                        handler.postDelayed(runnable, TIME);
                    }
                    if (hideListener != null) {
                        hideListener.onHide();
                    }
                } else {
                    // This relies on fetchIslandList having found these views before the data
                    // arrived.
                    titleLl.setVisibility(GONE);
                    groupViewPage.setVisibility(GONE);
                    setVisibility(GONE);
                }

                // Called for empty and non-empty results alike.
                if (listener != null) {
                    listener.onLoad();
                }
            }
        });
    }

    /**
     * 绑定广告
     */
    private void bindAdsView() {
        // Works on the adapter's own list; with fewer than two entries no ad is added.
        List<IslandBean> list = mIslandListAdapter.getDataList();
        if (list.size() >= 2) {
            LogUtil.d("MGAdsManager list.size() >= 2");
            if (ABTestUtils.isIsLoadDrama() && AppConfigBean.getData().appConfig.isShowAds(7)) {
                IslandBean ads = new IslandBean();
                ads.setShowType(2);
                // Inserting at index 2 makes the ad the third page; with exactly two entries,
                // appending gives the same position.
                if (list.size() > 2) {
                    mIslandListAdapter.getDataList().add(2, ads);
                } else {
                    mIslandListAdapter.getDataList().add(ads);
                }
                mIslandListAdapter.notifyItemRangeChanged(2, mIslandListAdapter.getDataList().size() - 2);
            } else if (AppConfigBean.getData().appConfig.isShowAds(7)) {
                LogUtil.d("MGAdsManager bindAdsView");
                // A detached container handed to the loader; only the loaded ad object is placed
                // in the pager.
                FrameLayout ad = new FrameLayout(getContext());
                MGAdsManager.with(getContext())
                        .setAdsType(1)
                        .setAdsCodeId("103715856")
                        .setPageFrom("chat_group_ads")
                        .setPreLoad(true)
                        .setAdsCallBack(new MGAdsCallBack() {
                            @Override
                            public void onAdLoad(MGAdsManager manager, Object ads) {
                                if (ads != null) {
                                    // The loader returns a list, and only its first element is
                                    // used, cast to a native express ad.
                                    List adList = (List) ads;
                                    if (adList.size() > 0) {
                                        TTNativeExpressAd tTNativeExpressAd = (TTNativeExpressAd) adList.get(0);
                                        IslandBean adBean = new IslandBean();
                                        adBean.setShowType(1);
                                        adBean.setTtNativeExpressAd(tTNativeExpressAd);
                                        // The size is read when the ad arrives, so the insert
                                        // position follows the list as it is at that moment.
                                        if (list.size() > 2) {
                                            mIslandListAdapter.getDataList().add(2, adBean);
                                        } else {
                                            mIslandListAdapter.getDataList().add(adBean);
                                        }
                                        if (manager != null) {
                                            // Stored on the manager so onClose can find and remove
                                            // this exact entry.
                                            manager.setExternalObject(adBean);
                                        }
                                        mIslandListAdapter.notifyDataSetChanged();
                                    }
                                }

                            }

                            @Override
                            public void onAdShow(Object ads) {
                                if (ToolsUtils.isDouYinChannel()) {
                                    MobAgentUtils.addAgent(getContext(), "xqd_show_ad_mango", new Pair<>("type", "推荐群组轮播-信息流广告"));
                                }
                            }

                            @Override
                            public void onClose(MGAdsManager manager, Object ads) {
                                // Only the entry recorded at load time is removed; if none was
                                // recorded, the close changes nothing.
                                if (manager != null && manager.getExternalObject() != null) {
                                    mIslandListAdapter.getDataList().remove(manager.getExternalObject());
                                    mIslandListAdapter.notifyDataSetChanged();
                                }
                            }
                        })
                        .loadBannerAd(getContext(), ad);
            }
        }

    }

    onViewIsHiddenListener hideListener;

    public interface OnViewListener {
        void onLoad();
    }

    public interface onViewIsHiddenListener {
        void onHide();
    }

    public void bindData(List<IslandBean> beans, String chatFrom) {
        islandBeans = beans;
        LogUtil.d(TAG + " bindData  listSize: " + islandBeans.size());
        // The adapter and all listeners are created only on the first call, so the chatFrom passed
        // then is the one every later click uses.
        if (mIslandListAdapter == null) {
            mIslandListAdapter = new ConversationRecommendIslandAdapter(getContext());
            mIslandListAdapter.setUpdateHeightForMatch(true);
            // groupViewPage and titleLl must already be set by fetchIslandList, or these calls
            // throw.
            groupViewPage.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

            groupViewPage.setAdapter(mIslandListAdapter);
            //设置监听器
            groupViewPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);

                    if (islandBeans == null) {
                        return;
                    }
                    LogUtil.d(TAG + " onPageSelected position: " + position + " listSize: " + islandBeans.size());
                    currentIndex = position;
                    // Maps a pager position onto the list: with 3 groups, position 7 gives index 7
                    // % 3 = 1.
                    int index = position % islandBeans.size();
                    String gid = islandBeans.get(index).getGid();
                    //开始上报曝光-获取曝光gid set
                    if (!exposeSet.contains(gid)) {
                        // Each gid is reported at most once per loaded list.
                        exposeSet.add(gid);
                        RecAgentUtils.blockRecommendGroup(getContext(), gid, RecAgentUtils.GROUP_RECOMMEND_CHAT_CAROUSEL);
                    }
                }
            });

            mIslandListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (islandBeans == null) {
                        return;
                    }

                    int index = position % islandBeans.size();
                    IslandBean bean = islandBeans.get(index);
                    // Only plain group entries (show type 0) open a group; ad entries of type 1 or
                    // 2 ignore taps.
                    if (bean != null && bean.getShowType() == 0) {


                        // pageFrom is read at click time, so setPageFrom may be called before or
                        // after binding.
                        if ("HOME_GROUP".equals(pageFrom)) {
                            MobAgentUtils.addAgent(getContext(), "xqd_click_home_group", new Pair<>("gid", bean.getGid()));
                        } else {
                            MobAgentUtils.addAgent(getContext(), "xqd_chat_commendgroupandroid", new Pair<>("gid", bean.getGid()));
                        }

                        ActivityConTroller.toGroupAndCheckJoin(getContext(), bean.getGid(), bean.getIsJoin() > 0, chatFrom);
                    }

                }
            });
            //跳转频道首页
            titleLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(getContext(), "xqd_click_recommendedgroups_more");

                    ActivityConTroller.toIslandFindPage(getContext());
                }
            });


        }

        if (islandBeans != null && islandBeans.size() > 0) {
            Log.d(TAG, "recommendIslandView data size >0 show");
            titleLl.setVisibility(VISIBLE);
            groupViewPage.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
            mIslandListAdapter.setDataList(islandBeans);
            //记录初次数据进来的曝光
            RecAgentUtils.blockRecommendGroup(getContext(), islandBeans.get(0).getGid(), RecAgentUtils.GROUP_RECOMMEND_CHAT_CAROUSEL);
        } else {
            Log.d(TAG, "recommendIslandView data size 0 gone");
            titleLl.setVisibility(GONE);
            groupViewPage.setVisibility(GONE);
            setVisibility(GONE);
        }
    }


    public void addHideListener(onViewIsHiddenListener listener) {
        hideListener = listener;
    }

    public void addListener(OnViewListener listener) {
        this.listener = listener;
    }

    public MainConversationChatRecommendIslandView setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
        return this;
    }

    /**
     * Stops the carousel; postRegularDelayed starts it again.
     */
    public void removeRunnableCallback() {
        handler.removeCallbacks(runnable);
    }

    public void postRegularDelayed() {
        if (islandBeans == null || groupViewPage == null || handler == null) {
            return;
        }
        // Each call queues one more post and does not remove a post already queued.
        if (islandBeans.size() > 1) {
            handler.postDelayed(runnable, TIME);
        }
    }

    public void fetchIslandList() {
        titleLl = (ConstraintLayout) findViewById(R.id.titleLl);
        groupViewPage = (ViewPager2) findViewById(R.id.groupViewPage);
        TIME = 3000;

        Log.d(TAG, " fetchIslandList expose size: " + exposeSet.size() + "  adapterSize: " + (mIslandListAdapter == null ? 0 : mIslandListAdapter.getDataList().size()));

        // Example: with 5 adapter entries (an ad included) and 3 gids reported, the timer resumes
        // on the current list. Once 5 are reported, or before any adapter exists, a new list is
        // fetched and arrives through the observer.
        if (mIslandListAdapter != null && (exposeSet.size() < mIslandListAdapter.getDataList().size())) {
            if (mIslandListAdapter.getDataList().size() > 1) {
                postRegularDelayed();
            }
        } else {
            Log.d(TAG, " fetchV5ChatRecommendGroup");
            viewModel.fetchV5ChatRecommendGroup(getContext());
        }
    }
}
