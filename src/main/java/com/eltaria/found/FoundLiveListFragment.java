/*
 * Shows one paged live list whose page type, read from the arguments, chooses the request flag and
 * the analytics event names. Both load-more and first loads go through fetchLiveList, which
 * requests 20 items for currentPage, replaces the adapter data on page 1, appends on later pages
 * and advances currentPage after each non-empty page. Scroll deltas are summed in lastScrollDy to
 * show or hide the back-to-top button of MainActivity, whose tap calls back into the parent
 * FoundLiveFragment. The parent calls pauseSyncParent and resumeSyncParent when it hides or shows
 * this list.
 */
package com.eltaria.found;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.LiveListBean;
import com.eltaria.found.v6300.adapter.ParkLive6300Adapter;
import com.eltaria.home.HomeCallBackImp;
import com.eltaria.home.MainActivity;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FoundLiveListFragment extends BaseFoundListFragment {

    /**
     * Sum of vertical scroll deltas since the last first-page load; onLoadChildData resets it
     * whenever currentPage is 1.
     */
    private int lastScrollDy = 0;        //列表的滚动距离


    ParkLive6300Adapter adapter;

    @Override
    public Object layout() {
        return R.layout.fragment_found_live_list;
    }

    @Override
    public void initParams() {
        super.initParams();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments pageType keeps the value inherited from the base class.
            pageType = bundle.getInt("pageType");
        }
    }

    public static FoundLiveListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        FoundLiveListFragment fragment = new FoundLiveListFragment();
        bundle.putInt("pageType", type);
        fragment.setArguments(bundle);
        return fragment;
    }




    @Override
    public void initViews(View view) {
        super.initViews(view);

        // Load-more requests currentPage, which fetchLiveList has already moved past the last
        // loaded page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                fetchLiveList();
            }
        });

        adapter=new ParkLive6300Adapter(mContext);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Taps that come within 1000 ms of the previous one are ignored.
                if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                    // The index wraps with modulo, e.g. 4 items and position 6 give item 2.
                    LiveListBean.ListsBean item = (LiveListBean.ListsBean) adapter.getDataList().get(position % adapter.getDataList().size());

                    // An item with a replay URL opens jumpLive directly; otherwise jumpComingLive
                    // gets the list built below.
                    if (!TextUtils.isEmpty(item.getReplayUrl())) {
                        ActivityConTroller.jumpLive(mContext, item.getId());
                    } else {
                        ArrayList<LiveListBean.ListsBean> replayDatas = new ArrayList<>();
                        List datas = adapter.getDataList();

                        int selectIndex = 0;
                        // The list is built only when the tapped item has status 2 or 3; any other
                        // status passes an empty list and index 0.
                        if (item.getLiveStatus() == 2 || item.getLiveStatus() == 3) {
                            for (Object object : datas) {
                                if (object instanceof LiveListBean.ListsBean) {
                                    LiveListBean.ListsBean listsBean = (LiveListBean.ListsBean) object;
                                    // Keeps every status 3 item, plus the tapped item when it is
                                    // status 2, and of those only items without a replay URL;
                                    // selectIndex is the tapped item's place in the result, e.g.
                                    // statuses 3, 1, 2 (tapped), 3 with no replay URLs give three
                                    // items and index 1.
                                    if (listsBean.getLiveStatus() == 3 || (listsBean.getId() == item.getId() && listsBean.getLiveStatus() == 2)) {
                                        if (TextUtils.isEmpty(listsBean.getReplayUrl())) {
                                            replayDatas.add(listsBean);
                                        }
                                        if (item.getId() == listsBean.getId()) {
                                            selectIndex = replayDatas.indexOf(listsBean);
                                        }
                                    }
                                }
                            }
                        }
                        ActivityConTroller.jumpComingLive(mContext, item.getId(), selectIndex, replayDatas, "");
                    }


                }

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Page type 3 never tracks scrolling or touches the back-to-top button.
                if (pageType==3)return;

                lastScrollDy += dy;

                refreshScrollTopView();
            }
        });
    }


    @Override
    public void onLoadChildData() {

        if (currentPage == 1) {
            //加载第一页时重新设置滚动距离为0
            lastScrollDy = 0;
        }

        fetchLiveList();
    }

    private void refreshScrollTopView() {
        // Only MainActivity holds the back-to-top button, so any other host skips this.
        if (getActivity()==null|| !(getActivity() instanceof MainActivity)) return;


        //滚动距离超过一个屏幕高度，展示回到顶部按钮，否则隐藏
        if (lastScrollDy >= DensityUtil.getScreenHeight(mContext)) {
            ((MainActivity) getActivity()).showBackTopView(new HomeCallBackImp() {
                @Override
                public void onBackTop() {
                    // Back-to-top goes through the parent's refreshData, which resets its app bar
                    // and auto-refreshes; nothing happens if the parent is not a
                    // FoundLiveFragment.
                    if (getParentFragment() != null && getParentFragment() instanceof FoundLiveFragment) {
                        ((FoundLiveFragment) getParentFragment()).refreshData();
                    }
                }
            }, 1);
        } else {
            ((MainActivity) getActivity()).backTopIv.setVisibility(View.GONE);
        }

    }


    private void fetchLiveList() {
        // The page size is fixed at 20; page type 2 sends 0 as the third argument and every other
        // type sends 1.
        RetrofitManager.getRetrofit().create(ILiveApi.class).fetchNewLiveList(currentPage, 20, pageType == 2 ? 0 : 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveListBean>(mContext) {
                    @Override
                    public void onSuccess(LiveListBean data) throws Exception {
                        // Every success first restores the list, hides the empty view and ends the
                        // parent's refresh, whether or not data came back.
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                        if (parentRefreshLayout != null) {
                            parentRefreshLayout.finishRefresh();
                        }
                        // A null response or an empty list: on page 1 page type 3 reports empty to
                        // the listener and other types show the empty view; later pages are marked
                        // as having no more data.
                        if (data == null || data.getLists().size() <= 0) {
                            refreshLayout.finishLoadMore();
                            if (currentPage == 1) {
                                if (pageType == 3) {
                                    if (listener != null) {
                                        listener.isLoadEmptyData(true);
                                    }
                                } else {
                                    refreshLayout.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    showEmptyView(R.mipmap.icon_album_empty, "你还没有创建和预约直播\n去看看别人的直播吧","去围观",new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The empty-view button switches the parent to the
                                            // recommended tab, but only when the parent is a
                                            // FoundLiveFragment.
                                            if (getParentFragment()==null||!(getParentFragment() instanceof FoundLiveFragment))return;
                                            MobAgentUtils.addAgent(mContext,"xqd_square_webcast_go");
                                            ((FoundLiveFragment) getParentFragment()).switchTab(1);
                                        }
                                    });
                                }
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }



                        } else {
                            if (currentPage == 1) {
                                adapter.setDataList(data.getLists());
                                // Auto scroll starts only when the first page has at least 3
                                // items.
                                if (adapter.getDataList().size()>=3){
                                    startAutoScroll(true);
                                }
                            } else {
                                refreshLayout.finishLoadMore();
                                adapter.addAll(data.getLists());
                            }
                            // currentPage advances only after a non-empty page, e.g. page 1 with
                            // 20 items makes the next load-more ask for page 2; an empty page
                            // leaves it as it was.
                            currentPage++;
                            if (listener != null) {
                                listener.isLoadEmptyData(false);
                            }
                        }
                    }


                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String msg) throws Exception {
                        // Errors end both the load-more and the parent refresh so neither
                        // indicator stays on; only positive codes toast, and the method returns
                        // true exactly then.
                        refreshLayout.finishLoadMore();
                        if (parentRefreshLayout != null) {
                            parentRefreshLayout.finishRefresh();
                        }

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
    public void onResume() {
        //这里统计埋点的
        super.onResume();

        // Page type 1 logs the recommend event and any other type logs the follow event, each with
        // the inherited pageId.
        if (pageType == 1) {
            MobAgentUtils.addPageAgent(mContext, "xqd_page_community_live_recommend_tab", pageId);
        } else {
            MobAgentUtils.addPageAgent(mContext, "xqd_page_community_live_follow_tab", pageId);
        }

    }

    @Override
    public void onPause() {
        //这里统计埋点的
        super.onPause();
        // The leave event follows the same page-type split as the one in onResume.
        if (pageType == 1) {

            MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_community_live_recommend_tab", pageId);
        } else {
            MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_community_live_follow_tab", pageId);
        }
    }


    public void pauseSyncParent() {

        // Does nothing before the view exists; otherwise it halts any fling and calls
        // endTimerForLive on the adapter.
        if (recyclerView!=null){
            recyclerView.stopScroll();
            if (adapter!=null){
                adapter.endTimerForLive();
            }
        }
    }

    public void  resumeSyncParent() {

        if (recyclerView!=null){

            // Rechecks the shared back-to-top button against this list's own scroll distance,
            // since the other list may have left it shown or hidden.
            refreshScrollTopView();
        }
    }
}
