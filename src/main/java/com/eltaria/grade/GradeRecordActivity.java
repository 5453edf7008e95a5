/*
 * Shows the user's task records as a paged list with pull-to-refresh and load-more. Each resume
 * with a network starts a refresh, whose listener resets page to 1 and calls getRecordList.
 * Load-more increments page and calls the same method. Both send page and number and share page
 * and isFlowInfoLoading. The success handler uses page to choose between replacing and appending,
 * and between the empty view and the end-of-list footer. Without a network the no-network view is
 * shown instead.
 */
package com.eltaria.grade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.grade.adapter.GradeRecordAdapter;
import com.eltaria.grade.bean.GradeRecordEntity;
import com.eltaria.net.NetworkUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.LinearDivider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/GradeRecordActivity")
public class GradeRecordActivity extends BaseActivity {
    private static final String TAG = "GradeRecordActivity";

    private LRecyclerView mRecyclerView = null;
    private View mEmptyView;
    private View mNoNetWorkView;
    /**
     * Sent as number with each request; a page shorter than this marks the end of the list.
     */
    private static final int MAX_PAGENUM = 20;

    private GradeRecordAdapter gradeRecordAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    private LinearLayoutManager layoutManager;

    /**
     * Guards against overlapping requests between refresh and load-more; cleared in both the
     * success and the error handler.
     */
    private boolean isFlowInfoLoading = false;
    /**
     * Starts at 1. Page 1 replaces the list and later pages append to it.
     */
    private int page = 1;

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The flag is set after the request starts. Because the response is delivered later
            // through the main-thread scheduler, the handler cannot clear it before this method
            // sets it.
            if (!isFlowInfoLoading) {
                // For example, after the first page loads, the next request asks for page 2 with
                // number 20.
                page++;
                Map<String, Object> map = new HashMap<>();
                map.put("page", page);
                map.put("number", MAX_PAGENUM);
                getRecordList(map);
                isFlowInfoLoading = true;
            }
        }
    };

    private void getRecordList(Map<String, Object> map) {
        IAppApi iAppApi = RetrofitManager.getRetrofit().create(IAppApi.class);
        iAppApi.getGradeRecord(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GradeRecordEntity>(mContext) {
                    @Override
                    public void onSuccess(List<GradeRecordEntity> list) {
                        isFlowInfoLoading = false;
                        // A null or empty result on page 1 clears the list and shows the empty
                        // view; on a later page it switches the footer to no-more.
                        if (list == null || list.size() == 0) {
                            if (page == 1) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                gradeRecordAdapter.clear();
                                mRecyclerView.refreshComplete(0);
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            } else {
                                mRecyclerView.setNoMore(true);
                            }
                            // Ends the refresh or load-more indicator in both empty cases.
                            mRecyclerView.refreshComplete(0);
                            return;
                        }

                        mEmptyView.setVisibility(View.GONE);
                        // Page 1 replaces the adapter data; later pages append to it.
                        if (page == 1) {
                            gradeRecordAdapter.setDatas(list);
                        } else {
                            gradeRecordAdapter.addAll(list);
                        }
                        // For example, 13 records on a page of 20 means there is no further page.
                        // Exactly 20 leaves load-more on, and a following empty page then sets
                        // no-more.
                        if (list.size() < MAX_PAGENUM) {
                            mRecyclerView.setNoMore(true);
                        }
                        mRecyclerView.refreshComplete(list.size());

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Clears the flag and ends the indicator so a later refresh or load-more
                        // can run.
                        isFlowInfoLoading = false;
                        mRecyclerView.refreshComplete(0);
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Starts the screen directly by class rather than through its route path.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GradeRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View viewRoot) {
        getTitleBarHelper().setTitle("我的任务记录");
        mRecyclerView = (LRecyclerView) viewRoot.findViewById(R.id.mSearchList);
        mEmptyView = viewRoot.findViewById(R.id.mEmptyView);
        TextView mEmptyTips = (TextView) mEmptyView.findViewById(R.id.tv_tips);
        mNoNetWorkView = viewRoot.findViewById(R.id.mNoNetWorkView);
        // Tapping the no-network view runs onResume again, which checks the network and refreshes
        // if it is back.
        mNoNetWorkView.setOnClickListener(view -> onResume());

        gradeRecordAdapter = new GradeRecordAdapter(mContext);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(gradeRecordAdapter);

        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // 添加分割线
        mRecyclerView.addItemDecoration(new LinearDivider(
                mContext, LinearLayoutManager.VERTICAL, 1, Color.parseColor("#f5f5f5")));
        mRecyclerView.setLoadingMoreProgressStyle(22);
        // 队尾加载更多
        mRecyclerView.setLoadMoreEnabled(true);
        //设置下拉刷新的颜色值
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        // Sets the footer colours a second time, so this gray value replaces the dark one set just
        // above.
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.gray_AAAAAA, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经到底啦~", "网络不给力啊，点击再试一次吧");

        // 下拉刷新时 监听
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh while the flag is set is ignored. Otherwise page resets to 1 and
                // no-more is cleared, so load-more works again after the end was reached.
                if (!isFlowInfoLoading) {
                    page = 1;
                    Map<String, Object> map = new HashMap<>();
                    map.put("page", page);
                    map.put("number", MAX_PAGENUM);
                    mRecyclerView.setNoMore(false);
                    getRecordList(map);
                }
            }
        });

        mRecyclerView.setOnLoadMoreListener(loadMoreListener);
    }

    @Override
    public Object layout() {
        return R.layout.activity_grade_record;
    }

    /**
     * Nothing is loaded here; the first fetch comes from the refresh started in onResume.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        // Without a network the empty view gives way to the no-network view and no request is
        // made. super.onResume is called on both paths.
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
            super.onResume();
            return;
        }
        mNoNetWorkView.setVisibility(View.GONE);
        // Starts a pull-to-refresh that runs the refresh listener, so each resume with a network
        // reloads from page 1.
        mRecyclerView.refresh();
        super.onResume();
    }
}
