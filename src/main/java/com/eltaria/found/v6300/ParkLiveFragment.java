/*
 * Shows live rooms in a two-column grid under two text tabs, loading them in pages of 10 from
 * ILiveApi.fetchNewLiveList with live type 1 or 2. The active tab is held in currentLivePage and
 * the page number in currentPage. Tab clicks and onResume reset to page 1 and fetch, and load-more
 * raises the page. The single response handler either replaces or appends the list, depending on
 * currentPage. Item clicks open a live room directly, or open the upcoming-live screen with a list
 * of rooms built from the current adapter data.
 */
package com.eltaria.found.v6300;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.found.v6300.adapter.ParkLive6300Adapter;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.alibaba.android.arouter.launcher.ARouter;

public class ParkLiveFragment extends BaseFragment implements View.OnClickListener {
    private NestedScrollView mEmptyView;
    private MagicIndicator magicIndicator;
    private ImageView liveRankIv;
    private RecyclerView parkLiveRv;
    private SmartRefreshLayout smartRefresh;

    private List<String> titleList;

    private CommonNavigator commonNavigator;

    private ParkLive6300Adapter parkLive6300Adapter;

    /**
     * One-based page number sent to the API. fetchLiveList's callbacks read it when they run, so
     * it decides whether a response replaces the list (page 1) or is appended to it.
     */
    private int currentPage = 1;
    /**
     * Each of these two constants is both the live type passed to fetchNewLiveList and the marker
     * stored in currentLivePage for the tab that is showing.
     */
    private static final int LIVE_RECOMMEND_PAGE = 1;
    private static final int LIVE_MY_PAGE = 2;

    /**
     * Holds LIVE_RECOMMEND_PAGE or LIVE_MY_PAGE. Load-more, onResume and the item-click analytics
     * all read it to know which tab is active.
     */
    private int currentLivePage = 1;

    public static ParkLiveFragment newInstance() {
        Bundle args = new Bundle();
        ParkLiveFragment fragment = new ParkLiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        mEmptyView = view.findViewById(R.id.mEmptyView);
        magicIndicator = view.findViewById(R.id.magicIndicator);
        liveRankIv = view.findViewById(R.id.liveRankIv);
        parkLiveRv = view.findViewById(R.id.parkLiveRv);
        smartRefresh = view.findViewById(R.id.smartRefresh);

        parkLiveRv.setLayoutManager(new GridLayoutManager(mContext ,2));
        parkLive6300Adapter = new ParkLive6300Adapter(mContext);
        parkLiveRv.setAdapter(parkLive6300Adapter);
        titleList = new ArrayList<>();
        titleList.add("推荐");
        titleList.add("观看过的");
        commonNavigator = new CommonNavigator(mContext);
        // With adjust mode off, the titles keep their own width instead of sharing the strip's
        // width evenly.
        commonNavigator.setAdjustMode(false);

        liveRankIv.setOnClickListener(this);

        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request and lowered again if the request fails. It
                // is not lowered if the request returns nothing, so later load-mores keep asking for higher pages.
                currentPage++;
                // Load-more keeps fetching the same live type as the tab that is showing.
                if (currentLivePage == LIVE_RECOMMEND_PAGE) {
                    fetchLiveList(LIVE_RECOMMEND_PAGE);
                } else {
                    fetchLiveList(LIVE_MY_PAGE);
                }
            }
        });

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.layout_park_live_ktv_tab);
                TextView tabTv = commonPagerTitleView.findViewById(R.id.tabTv);
                tabTv.setText(titleList.get(index));
                // No ViewPager is bound to this indicator, so a click has to move the selection by
                // hand. onPageSelected fires the title listeners below, and onPageScrolled with
                // zero offset settles the position.
                tabTv.setOnClickListener(v -> {
                    magicIndicator.onPageSelected(index);
                    magicIndicator.onPageScrolled(index , 0 ,0);
                    if (index == 0) {
                        // The page must be reset before fetchLiveList is called, because the
                        // success handler only replaces the old tab's items when currentPage is 1.
                        currentPage = 1;
                        currentLivePage = LIVE_RECOMMEND_PAGE;
                        fetchLiveList(LIVE_RECOMMEND_PAGE);
                    } else {
                        currentPage = 1;
                        currentLivePage = LIVE_MY_PAGE;
                        fetchLiveList(LIVE_MY_PAGE);
                    }

                });
                // Only the selected and deselected states change the title, by toggling its
                // selected flag and bold typeface. Scroll progress is ignored.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tabTv.setSelected(true);
                        tabTv.setTypeface(Typeface.DEFAULT_BOLD);

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tabTv.setSelected(false);
                        tabTv.setTypeface(Typeface.DEFAULT);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                return commonPagerTitleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator line is drawn, so a selected tab shows only through its title's
                // selected state and bold font.
                return null;
            }
        });

        magicIndicator.setNavigator(commonNavigator);

        parkLive6300Adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A click that FastlyDotsClickUtils reports as a fast double click, with 1000 as
                // its interval, is dropped before any navigation or analytics.
                if (FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                    return;
                }
                LiveListBean.ListsBean listsBean = (LiveListBean.ListsBean) parkLive6300Adapter.getDataList().get(position);
                // An item with a non-empty replay URL goes straight to jumpLive with its id. The
                // analytics event and the list building below are skipped.
                if (!TextUtils.isEmpty(listsBean.getReplayUrl())) {
                    //切换直播间
                    ActivityConTroller.jumpLive(mContext , listsBean.getId());
                    return;
                }
                if (currentLivePage == LIVE_RECOMMEND_PAGE) {
                    MobAgentUtils.addAgent(mContext,"new_gongyuan_tuijain_jinruzhibo");
                } else {
                    MobAgentUtils.addAgent(mContext,"new_gongyuan_wode_jinruzhibo");
                }
                // For a clicked item with live status 2 or 3, a list is built of every status-3
                // item, plus the clicked item if its status is 2, skipping any with a replay URL.
                // currentPosition becomes the clicked item's index in that list. Example: [A(3),
                // B(2, clicked), C(3), D(2)] gives [A, B, C] with position 1. For any other status
                // the list stays empty and the position stays 0.
                ArrayList<LiveListBean.ListsBean> listsBeans = new ArrayList<>();
                List<LiveListBean.ListsBean> oldList = (List<LiveListBean.ListsBean>) (List<?>) parkLive6300Adapter.getDataList();
                int currentPosition = 0;
                if (listsBean.getLiveStatus() == 2 || listsBean.getLiveStatus() == 3) {
                    for (Object o : oldList) {
                        if (!(o instanceof LiveListBean.ListsBean)) {
                            continue;
                        }
                        LiveListBean.ListsBean newItem = (LiveListBean.ListsBean) o;
                        if (newItem.getLiveStatus() == 3 || (newItem.getId() == listsBean.getId() && newItem.getLiveStatus() == 2)) {
                            if (TextUtils.isEmpty(newItem.getReplayUrl())) {
                                listsBeans.add(newItem);
                            }
                            if (listsBean.getId() == newItem.getId()) {
                                currentPosition = listsBeans.indexOf(newItem);
                            }
                        }
                    }
                }
                ActivityConTroller.jumpComingLive(mContext, listsBean.getId(), currentPosition,
                        listsBeans, "");
            }
        });
    }

    /**
     * Requests page currentPage with size 10 and the given live type. The call runs on the io
     * scheduler and its results arrive on the main thread, so the views can be touched directly in
     * both callbacks.
     */
    private void fetchLiveList(int liveType) {
        RetrofitManager.getRetrofit()
                .create(ILiveApi.class)
                .fetchNewLiveList(currentPage,10,liveType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveListBean>(mContext) {
                    @Override
                    public void onSuccess(LiveListBean bean) throws Exception {
                        // A non-empty page hides the empty view. An empty first page shows the
                        // empty view, and an empty later page only shows a toast, leaving the
                        // loaded items in place.
                        if (bean.getLists().size() > 0) {
                            mEmptyView.setVisibility(View.GONE);
                            if (currentPage == 1) {
                                parkLive6300Adapter.setDataList(bean.getLists());
                            } else {
                                parkLive6300Adapter.addAll(bean.getLists());
                            }
                        } else {
                            if (currentPage == 1) {
                                mEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                AppToast.showCustomText1(mContext, "没有更多直播了");
                            }
                        }
                        // Load-more is finished here on success; the error path finishes it too.
                        smartRefresh.finishLoadMore();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String msg) throws Exception {
                        smartRefresh.finishLoadMore();
                        // Stepping the page back means the next load-more asks for the failed page
                        // again. Example: a failure on page 3 leaves 2, and the next load-more
                        // requests 3. The floor of 1 keeps a failed first load at page 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        // Only a positive error code shows msg as a toast and returns true. Zero
                        // or negative codes return false.
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    @Override
    public Object layout() {
        return R.layout.fragmentt_park_live;
    }

    /**
     * Nothing is loaded here. The first fetch and every refetch come from onResume.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Opens the web screen through ARouter, passing the H5 base URL from NetContants joined
        // with the rank path as the "Web" extra.
        if (v.getId() == R.id.liveRankIv) {//排行榜
            ARouter.getInstance().build("/app/WebActivity")
                    .withString("Web", NetContants.getH5URL() + "/common/rank/community?tab=0").navigation(getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause before initViews has created the adapter.
        if (parkLive6300Adapter != null) {
            parkLive6300Adapter.endTimerForLive();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the active tab from page 1, so returning to the screen replaces the
        // list instead of appending to it.
        currentPage = 1;
        if (currentLivePage == LIVE_RECOMMEND_PAGE) {
            fetchLiveList(LIVE_RECOMMEND_PAGE);
        } else {
            fetchLiveList(LIVE_MY_PAGE);
        }
    }

    /**
     * Fetches a live room's details, turns each goods id into a string, and opens the preview
     * screen with the room id, a DeleteLiveNotice flag of 1, groupData and those ids. An empty
     * goods list passes an empty id list.
     */
    public void toLivePreview(int liveId) {
        RetrofitManager.getRetrofit()
                .create(ILiveApi.class)
                .fetchLiveDetail(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveDetailBean>(mContext) {
                    @Override
                    public void onSuccess(LiveDetailBean bean) throws Exception {
                        super.onSuccess(bean);
                        ArrayList<String> commoDityIds = new ArrayList<>();
                        if (!bean.goodsList.isEmpty()) {
                            commoDityIds.clear();
                            for (LiveGoodsBean item : bean.goodsList) {
                                commoDityIds.add(String.valueOf(item.id));
                            }
                        }
                        ARouter.getInstance().build("/app/LivePreviewActivity")
                                .withString("LIVEID", String.valueOf(bean.id))
                                .withInt("DeleteLiveNotice", 1)
                                .withSerializable("selectIslandBean", bean.groupData)
                                .withStringArrayList("commoDityIds", commoDityIds)
                                .navigation(mContext);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        // A positive code shows the message and is reported as handled. Any other
                        // code shows nothing and returns false.
                        if (i > 0) {
                            AppToast.showShortText(mContext, s);
                        }
                        return i > 0;
                    }
                });
    }
}
