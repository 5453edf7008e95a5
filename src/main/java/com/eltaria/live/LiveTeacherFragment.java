/*
 * Shows a paged list of users under a collapsing app bar, fetched from getLiveTeachers in pages of
 * 20. Loading is started by loadData, by srl's refresh and load-more listeners, or by refresh()
 * with an outer CustomSwipeRefreshLayout. All of these go through refreshOrLoadMore, which builds
 * the page/number map for getFollowList. Its callbacks replace the data for page 1 or append it
 * for later pages, and advance currentPage after a non-empty page. currentPage and
 * swipeRefreshLayout are shared between these paths and decide which indicator is stopped. App bar
 * scrolling fades in a second title bar, back buttons close the host activity, and info buttons
 * open an explanation dialog.
 */
package com.eltaria.live;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.swiperefresh.CustomSwipeRefreshLayout;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveTeacherFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    /**
     * Pages are numbered from 1; page 1 means a refresh that replaces the list.
     */
    private static final int PAGE_START = 1;
    private final static String TAG = "LiveTeacherFragment";
    /**
     * Page size sent to the server as "number".
     */
    private static final int MAX_PAGENUM = 20;
    private RecyclerView mRecyclerView = null;
    private LiveTeacherAdapter liveTeacherAdapter;
    private boolean isFlowInfoLoading = false;
    /**
     * The next page to request. It only moves forward after a non-empty successful page, so an
     * empty or failed page is asked for again on the next load.
     */
    private int currentPage = PAGE_START;
    /**
     * Non-null only after refresh() hands in an outer layout. While set, finishing page 1 stops
     * that layout's spinner instead of srl's header.
     */
    private CustomSwipeRefreshLayout swipeRefreshLayout;

    private TextView backIV;

    private View mEmptyView;
    private View mNoNetWorkView;

    private TextView backIV02;
    private SmartRefreshLayout srl;
    /**
     * AppBarLayout offsets run from 0 down to minus the total scroll range, so this start value
     * never matches and the first callback always updates the title bar.
     */
    private int scrollOffset = 4444;
    private AppBarLayout scrollAppbar;
    private CollapsingToolbarLayout toolbarLayout;
    FrameLayout titleBarFl02;

    private void getFollowList(Map<String, Object> map) {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getLiveTeachers(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(List<UserInfoBean> beanList) {
                        // Page 1 replaces the adapter data; an empty result shows the empty view
                        // and stops further load-more.
                        if (currentPage == PAGE_START) {
                            liveTeacherAdapter.setDataList(beanList);
                            if (!beanList.isEmpty()) {
                                mEmptyView.setVisibility(View.GONE);
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                } else {
                                    srl.finishRefresh();
                                }
                                // For example, a non-empty page 1 moves currentPage to 2, so the
                                // next load-more asks for page 2 with 20 items.
                                currentPage++;
                            } else {
                                mEmptyView.setVisibility(View.VISIBLE);
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    // With an outer spinner in use, srl's header was never
                                    // started, so only the no-more-data state is set on srl.
                                    srl.setNoMoreData(true);
                                } else {
                                    srl.finishRefreshWithNoMoreData();
                                }
                            }
                        } else {
                            // Later pages are appended. An empty page ends paging with a
                            // no-more-data footer and leaves currentPage unchanged.
                            liveTeacherAdapter.addAll(beanList);
                            if (!beanList.isEmpty()) {
                                srl.finishLoadMore();
                                currentPage++;
                            } else {
                                srl.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        // currentPage above 1 means earlier pages have loaded, so this failure
                        // came from load-more and its footer is finished. Otherwise the refresh
                        // indicator in use is stopped.
                        if (currentPage > PAGE_START) {
                            srl.finishLoadMore();
                        } else {
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                srl.finishRefresh();
                            }
                        }
                        if (errCode > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return errCode > 0;
                    }
                });
    }

    public static Fragment newInstance() {
        Fragment fragment = new LiveTeacherFragment();
        return fragment;
    }

    @Override
    public boolean initParams() {
        return true;
    }

    @Override
    public void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        scrollAppbar = view.findViewById(R.id.scrollAppbar);
        toolbarLayout = view.findViewById(R.id.toolbarLayout);
        mEmptyView = view.findViewById(R.id.mEmptyView);
        titleBarFl02 = view.findViewById(R.id.titleBarFl02);

        ((TextView) mEmptyView.findViewById(R.id.tv_tips)).setText("还没有老师哦～");
        mNoNetWorkView = view.findViewById(R.id.mNoNetWorkView);
        backIV = (TextView) view.findViewById(R.id.backIV);
        backIV02 = view.findViewById(R.id.backIV02);
        backIV02.setOnClickListener(this);
        backIV.setOnClickListener(this);
        view.findViewById(R.id.live_teacher_info).setOnClickListener(this);
        view.findViewById(R.id.live_teacher_info_02).setOnClickListener(this);
        // Tapping the no-network view only re-checks connectivity and toggles the two state views;
        // it does not request data.
        mNoNetWorkView.setOnClickListener(view1 -> onProxyResume());
        scrollAppbar.addOnOffsetChangedListener(this);
        // true makes the adapter show each row's gift button.
        liveTeacherAdapter = new LiveTeacherAdapter(mContext, true);
        // A row click opens the same route with the same extras as the adapter's course button.
        liveTeacherAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UserInfoBean bean = liveTeacherAdapter.getDataList().get(position);
                ARouter.getInstance().build("/app/LiveListActivity")
                        .withString("columnUrl", TextUtils.isEmpty(bean.getCourseUrl()) ? "" : bean.getCourseUrl())
                        .withString("uId", String.valueOf(bean.getUid()))
                        .withString("avatar", bean.getAvatar())
                        .navigation(mContext);
            }
        });
        mRecyclerView.setAdapter(liveTeacherAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        srl = view.findViewById(R.id.srl);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // srl's own pull-to-refresh restarts at page 1 and clears any outer layout so that
                // srl's header is the one finished. It also re-enables load-more after an earlier
                // no-more-data state.
                currentPage = 1;
                swipeRefreshLayout = null;
                srl.setNoMoreData(false);
                refreshOrLoadMore();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests currentPage as it stands, which is the page after the last non-empty
                // one.
                refreshOrLoadMore();
            }
        });
    }

    @Override
    public int layoutId() {
        return R.layout.layout_live_teacher;
    }

    @Override
    public void loadData() {
        refreshOrLoadMore();
    }

    /**
     * 加载列表数据
     */
    private void refreshOrLoadMore() {
        if (!isFlowInfoLoading) {
            Map<String, Object> map = new HashMap<>();
            // These two keys are the request parameters passed to getLiveTeachers.
            map.put("page", currentPage);
            map.put("number", MAX_PAGENUM);
            getFollowList(map);
        }
    }

    @Override
    public void onClick(View view) {
        // Both info buttons open the same explanation dialog, and both back buttons close the host
        // activity.
        switch (view.getId()) {
            case R.id.live_teacher_info:
            case R.id.live_teacher_info_02:
                ADialog.newBuilder()
                        .with(mContext)
                        .layoutId(R.layout.dialog_know)
                        .viewText(R.id.titleTv, "人气主播列表说明")
                        .viewText(R.id.tvConfirm, "我知道了")
                        .viewText(R.id.tvContent, "1、主播排名按照每日礼物收入多少排序，礼物收入越多，排名越靠前；\n2、排名每日更换一次，过零点自动更换；")
                        .viewFetcher(new OnViewFetcher() {
                            @Override
                            public void onFetcher(View view, DismissController controller) {
                                TextView tvContent = view.findViewById(R.id.tvContent);
                                // Adds 10 scaled-density units of extra line spacing with a
                                // multiplier of 1; for example, scaled density 3.0 gives 30 px.
                                tvContent.setLineSpacing(10 * DensityUtil.getScaledDensity(mContext), 1);
                            }
                        })
                        .viewOnClickDismissListener(R.id.tvConfirm, (view1, controller) -> {
                        })
                        .width(0.8f)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .show();
                break;
            case R.id.backIV:
            case R.id.backIV02:
                // getActivity is null when the fragment is not attached, in which case nothing is
                // finished. The cast expects the host to be LiveTeacherActivity.
                LiveTeacherActivity activity = (LiveTeacherActivity) getActivity();
                if (activity != null) {
                    activity.finishActivity();
                }
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Repeated callbacks with the same offset are ignored, so the alpha is recomputed only on
        // real movement.
        if (verticalOffset != scrollOffset) {
            scrollOffset = verticalOffset;
            updateTitleBarColor();
        }
    }

    private void updateTitleBarColor() {
        titleBarFl02.setVisibility(View.VISIBLE);
        // Alpha is the fraction scrolled: with a range of 300 and an offset of -150 it is 0.5, and
        // when fully collapsed it is 1. At offset 0 the alpha is 0 and the bar is set to GONE
        // below.
        titleBarFl02.setAlpha(Math.abs(scrollOffset) * 1.0f / scrollAppbar.getTotalScrollRange());
        if (titleBarFl02.getAlpha() == 0) {
            titleBarFl02.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProxyResume() {
        // Without a network, the empty view is hidden so that only the no-network view shows. With
        // a network, only the no-network view is hidden and the empty view keeps its state.
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
        } else {
            mNoNetWorkView.setVisibility(View.GONE);
        }
    }

    /**
     * Called with an outer refresh layout: page 1 is reloaded, that layout's spinner is stopped on
     * completion, and load-more is re-enabled.
     */
    public void refresh(CustomSwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        currentPage = PAGE_START;
        srl.setNoMoreData(false);
        refreshOrLoadMore();
    }

    /**
     * Closes any open header or footer first, then jumps to the first row without animation.
     */
    public void scrollToTop() {
        srl.closeHeaderOrFooter();
        mRecyclerView.scrollToPosition(0);
    }

}
