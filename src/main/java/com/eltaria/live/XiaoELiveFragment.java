/*
 * Shows live items in a two-column grid under a clickable header, paging ten items at a time
 * through load-more. The first page comes from the live-list endpoint. Once a live-list page
 * returns fewer than ten items, later load-more calls switch to the course-list endpoint, and
 * addLiveDatas converts each course into the same live-item bean before appending it. The two
 * loaders share currentPage and the flags isLoadXiaoEData and isLoadXiaoESecondTime, so the order
 * of calls decides which page and which endpoint is requested. A tap on an item opens a web page,
 * a replay, or a list of upcoming lives, depending on which URLs the item has.
 */
package com.eltaria.live;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.widget.swiperefresh.CustomSwipeRefreshLayout;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.home.bean.CourseBean;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.live.adapter.LiveAdapter;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiaoELiveFragment extends BaseFragment implements ItemBtnClickListener {
    private static final String TAG = "XiaoELiveFragment";
    private View mEmptyView;
    private RecyclerView mRecyclerView = null;
    private View mNoNetWorkView;
    /**
     * Requests start in refreshOrLoadMore only while this is false; both success callbacks reset
     * it to false.
     */
    private boolean isFlowInfoLoading = false;
    /**
     * Stays null until refresh() supplies it; each callback then stops this spinner instead of
     * finishing srl's refresh.
     */
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    private LiveAdapter liveAdapter;
    private XiaoELiveAdapter adapter;
    private SmartRefreshLayout srl;
    /**
     * Replaced with a new empty list on every course-list success, so it holds only the rows
     * converted from the latest response.
     */
    private List<LiveListBean.ListsBean> xiaoEliveListBean;

    /**
     * Initialising from PAGE_START, which is declared below, works because a static final int
     * constant is fixed at compile time.
     */
    private int currentPage = PAGE_START;
    private static final int PAGE_START = 1;
    /**
     * Set to true by the live-list loader when a page comes back with fewer than MAX_PAGENUM
     * items; from then on load-more reads the course list.
     */
    private boolean isLoadXiaoEData = false;
    /**
     * False until the first course-list success; while it is false, the next course-list request
     * restarts at PAGE_START.
     */
    private boolean isLoadXiaoESecondTime = false;
    /**
     * Page size sent with both endpoints; a live-list page shorter than this marks the end of the
     * live list.
     */
    private static final int MAX_PAGENUM = 10;

    public static Fragment newInstance() {
        return new XiaoELiveFragment();
    }

    @Override
    public Object layout() {
        return R.layout.fragment_xiaoe_live;
    }

    /**
     * Requests one page of the course list on the io scheduler and handles the result on the main
     * thread; the map must already hold "page" and "number".
     */
    private void getList(Map<String, Object> map) {
        RetrofitManager.getRetrofit().create(IMainApi.class).getCourseList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CourseBean>(mContext) {
                    @Override
                    public void onSuccess(List<CourseBean> result) {
                        isFlowInfoLoading = false;
                        isLoadXiaoESecondTime = true;
                        xiaoEliveListBean = new ArrayList<>();

                        // A course-list request at PAGE_START is the first course page after the
                        // live list ran out, so it is appended like the other pages; it only takes
                        // the refresh-finishing path.
                        if (currentPage == PAGE_START) {
                            addLiveDatas(result);
                            if (!result.isEmpty()) {
                                mEmptyView.setVisibility(View.GONE);
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                } else {
                                    srl.finishRefresh();
                                }
                            } else {
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    srl.setNoMoreData(true);
                                } else {
                                    srl.finishRefreshWithNoMoreData();
                                }
                            }
                        } else {
                            addLiveDatas(result);
                            if (result.isEmpty()) {
                                srl.finishLoadMoreWithNoMoreData();
                            } else {
                                srl.finishLoadMore();
                            }
                        }
                        // Each success checks, 100 ms later, whether the watch-live guide should
                        // attach to a row.
                        startNewTask(100);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // A failure past the first page only ends the load-more footer; on the
                        // first page it stops whichever refresh indicator is active.
                        if (currentPage > PAGE_START) {
                            srl.finishLoadMore();
                        } else {
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                srl.finishRefresh();
                            }
                        }
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        // Shows msg as a toast only for a positive code and returns whether it did
                        // so.
                        return code > 0;
                    }
                });
    }

    /**
     * Copies each course's fields one by one into a new live-item bean, in list order, and then
     * appends the whole batch to the adapter in one call. Empty input appends nothing but still
     * finishes load-more. It relies on xiaoEliveListBean having been replaced first, as getList
     * does, or it adds to a null or stale list.
     */
    public void addLiveDatas(List<CourseBean> datas) {
        for (int i = 0; i < datas.size(); i++) {
            LiveListBean.ListsBean bean = new LiveListBean.ListsBean();
            bean.setTitle(datas.get(i).getTitle());
            bean.setCoverPic(datas.get(i).getImg_url());
            bean.setLiveStatus(datas.get(i).getLive_status());
            bean.setIntro(datas.get(i).getAuthor());
            bean.setInterest(datas.get(i).getInterest_data());
            bean.setViewNum(datas.get(i).getView_count());
            bean.setXiaoELiveUrl(datas.get(i).getLive_url());
            bean.setAuthorUid(datas.get(i).getAuthor_uid());
            bean.setMask(datas.get(i).getMask_url());
            xiaoEliveListBean.add(bean);
        }
        // addAll appends, so rows from earlier pages and from the live list stay in place.
        liveAdapter.addAll(xiaoEliveListBean);
        srl.finishLoadMore();
    }

    /**
     * Example: loadData gets live page 1 with 10 items, and isLoadXiaoEData stays false. The next
     * load-more asks for live page 2, which returns 4 items, so the flag becomes true. The next
     * call raises the page to 3, then resets it to 1 because no course page has loaded yet, and
     * requests course page 1. After that succeeds, load-more requests course pages 2, 3 and so on.
     */
    private void refreshOrLoadMore() {
        // The page is raised here before the branch. Course-list loads use this same step, so the
        // requested page goes up by one.
        currentPage++;
        if (!isFlowInfoLoading) {
            if (isLoadXiaoEData) {
                Map<String, Object> map = new HashMap<>();
                // Before the first course-list success, the raised page number is thrown away so
                // the course list starts from its first page.
                if (!isLoadXiaoESecondTime) {
                    currentPage = PAGE_START;
                }
                map.put("page", currentPage);
                map.put("number", MAX_PAGENUM);
                getList(map);

            } else {
                getLiveListData();
            }
        }
    }

    @Override
    public void exeResume() {
        // Logs the page view, then shows only the no-network view when the network is down; this
        // method hides or shows views and makes no request.
        MobAgentUtils.addPageAgent(mContext, "xqd_page_live", pageId);
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
            return;
        } else {
            mNoNetWorkView.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches page currentPage of the live list with MAX_PAGENUM items; loadData and refresh call
     * it at PAGE_START, and load-more calls it with later pages.
     */
    public void getLiveListData() {
        //获取列表
        RetrofitManager.getRetrofit().create(IMainApi.class).getLiveListData(currentPage, MAX_PAGENUM)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveListBean>(mContext) {
                    @Override
                    public void onSuccess(LiveListBean body) {
                        isFlowInfoLoading = false;
                        // A short page, an empty one included, makes the next load-more switch to
                        // the course-list endpoint; a full page keeps reading the live list.
                        if (body.getLists().size() < MAX_PAGENUM) {
                            isLoadXiaoEData = true;
                        } else {
                            isLoadXiaoEData = false;
                        }
                        // At PAGE_START the adapter's data is replaced rather than appended, and
                        // an empty result shows the empty view and marks that there is no more
                        // data.
                        if (currentPage == PAGE_START) {
                            liveAdapter.setDataList(body.getLists());
                            if (body.getLists().size() > 0) {
                                mEmptyView.setVisibility(View.GONE);
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                } else {
                                    srl.finishRefresh();
                                }
                            } else {
                                mEmptyView.setVisibility(View.VISIBLE);
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    srl.setNoMoreData(true);
                                } else {
                                    srl.finishRefreshWithNoMoreData();
                                }
                            }
                        } else {
                            // Later pages are appended to what is already shown.
                            liveAdapter.addAll(body.getLists());
                            if (body.getLists().size() > 0) {
                                srl.finishLoadMore();
                            } else {
                                srl.finishLoadMore();
                            }
                        }
                        startNewTask(100);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (currentPage > PAGE_START) {
                            srl.finishLoadMore();
                        } else {
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                srl.finishRefresh();
                            }
                        }
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }


    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        srl = view.findViewById(R.id.srl);
        // Pull-to-refresh on srl is turned off, so refreshing happens only through refresh(),
        // while load-more stays active.
        srl.setEnableRefresh(false);
        mRecyclerView = view.findViewById(com.eltaria.tim.R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mEmptyView = view.findViewById(R.id.mEmptyView);
        ((TextView) mEmptyView.findViewById(R.id.tv_tips)).setText("还没有直播呢～");
        mNoNetWorkView = view.findViewById(R.id.mNoNetWorkView);
        // Tapping the no-network view re-runs the network check in exeResume.
        mNoNetWorkView.setOnClickListener(v -> {
            Tracker.onClick(v);
            exeResume();
        });
        liveAdapter = new LiveAdapter(mContext);
        adapter = new XiaoELiveAdapter(mContext);
        liveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType) {
                // The listener's second argument is used as the index into the adapter's current
                // data list.
                LiveListBean.ListsBean listBean = liveAdapter.getDataList().get(viewType);
                MobAgentUtils.addAgent(mContext, "xqd_live",
                        new Pair<>("pagename", "广场"),
                        new Pair<>("mcuid", String.valueOf(listBean.getUid())),
                        new Pair<>("fromuid", ""),
                        new Pair<>("groupid", ""));
                // An item with a shop live URL opens the web screen with that URL and its author
                // uid; otherwise an item with a replay URL opens the live screen by id.
                if (!TextUtils.isEmpty(listBean.getXiaoELiveUrl())) {
                    ARouter.getInstance().build("/app/XeShopWebActivity").withString("url", listBean.getXiaoELiveUrl()).withString("teacherUid", String.valueOf(listBean.getAuthorUid())).navigation(mContext);
                } else if (!TextUtils.isEmpty(listBean.getReplayUrl())) {
                    ActivityConTroller.jumpLive(mContext, listBean.getId());
                } else {
                    // For items with neither URL, the list handed to jumpComingLive holds every
                    // status-3 item plus the tapped item when its status is 2, and only items
                    // without a replay URL are kept. Example: with items id5 (3), id6 (1), id7 (2,
                    // tapped) and id8 (3), the list is [id5, id7, id8] and index is 1. A tapped
                    // item with any other status gives an empty list and index 0.
                    int index = 0;
                    ArrayList<LiveListBean.ListsBean> liveList = new ArrayList<>();
                    List<LiveListBean.ListsBean> list = liveAdapter.getDataList(); //获取最新liveList
                    if (listBean.getLiveStatus() == 2 || listBean.getLiveStatus() == 3) {
                        for (int k = 0; k < list.size(); k++) { //筛选出预告
                            if (list.get(k).getLiveStatus() == 3 || (list.get(k).getId() == listBean.getId() && list.get(k).getLiveStatus() == 2)) {
                                if (TextUtils.isEmpty(list.get(k).getReplayUrl()) && TextUtils.isEmpty(listBean.getXiaoELiveUrl())) {
                                    liveList.add(list.get(k));
                                }
                                if (listBean.getId() == list.get(k).getId()) {
                                    // indexOf runs after the add, so it finds the tapped item's
                                    // position in the filtered list.
                                    index = liveList.indexOf(list.get(k));
                                }
                            }
                        }
                    }
                    ActivityConTroller.jumpComingLive(mContext, listBean.getId(), index, liveList, "");
                }

            }
        });
        // Inflating against mRecyclerView without attaching it gives the header layout params from
        // the grid's parent type; the adapter then places it as a header row.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.layout_live_header, mRecyclerView, false);
        headView.setOnClickListener(
                view1 -> {
                    Tracker.onClick(view1);
                    MobAgentUtils.addAgent(mContext, "xqd_square_live_teacher_btn");
                    ARouter.getInstance().build("/app/LiveTeacherActivity").navigation(mContext);
                }
        );
        liveAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(liveAdapter);
        // Each load-more gesture goes through refreshOrLoadMore, which raises the page and picks
        // an endpoint.
        srl.setOnLoadMoreListener(refreshLayout -> refreshOrLoadMore());
    }


    @Override
    public void loadData() {
        // Before the first load, the stored follower count is set to 0 and a broadcast with
        // FOLLOWER 0 is sent.
        SpManager.getUserInstance().putInt("FOLLOWER_COUNT", 0);
        BroadcastManager.newBuilder(mContext, ".refresh.message.follower").withInt("FOLLOWER", 0).sendBroadCast();
        getLiveListData();
    }

    @Override
    public void onBtnClick(View view, int position, int itemType, Object value) {
        // The cast assumes every button click passes a UserInfoBean and fails with
        // ClassCastException otherwise.
        UserInfoBean userInfoBean = (UserInfoBean) value;
        ActivityConTroller.toUserDetail(mContext, userInfoBean.getUid() + "");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Logs leaving the page, paired with the page view logged in exeResume.
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_live", pageId);
    }

    /**
     * Scrolls to the top and keeps the given spinner so the callbacks stop it, then reloads the
     * first live page.
     */
    public void refresh(CustomSwipeRefreshLayout swipeRefreshLayout) {
        scrollToTop();
        this.swipeRefreshLayout = swipeRefreshLayout;
        // isLoadXiaoEData is not reset here; the next live-list success sets it again from the
        // size of the first page.
        currentPage = PAGE_START;
        isLoadXiaoESecondTime = false;
        srl.setNoMoreData(false);
        getLiveListData();
    }

    public void scrollToTop() {
        srl.closeHeaderOrFooter();
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Runs only while the task guide has started with task id 117. After the delay it scans the
     * attached rows in order and starts the watch-live guide on the first SuperViewHolder row that
     * contains the contentv view, then stops.
     */
    public void startNewTask(long delayMillis) {
        if (TaskGuideManager.getInstance().isStart() && TaskGuideManager.getInstance().getTaskId() == 117) {
            new Handler().postDelayed(() -> {
                // The delay lets rows from the just-added data be attached before the children are
                // counted; if none are attached yet, nothing happens.
                if (mRecyclerView.getChildCount() > 0) {
                    for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                        View view = mRecyclerView.getChildAt(i);
                        if (mRecyclerView.getChildViewHolder(view) instanceof SuperViewHolder) {
                            if (view.findViewById(R.id.contentv) != null) {
                                TaskGuideManager.getInstance().startNewWatchLiveTask(getActivity(), view);
                                break;
                            }
                        }
                    }
                }
            }, delayMillis);
        }
    }
}
