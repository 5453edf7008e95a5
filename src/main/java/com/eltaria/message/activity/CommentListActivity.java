/*
 * Shows received comments in a paged list with pull-to-refresh, backed by MessageViewModel.
 * loadData zeroes the stored comment count, broadcasts that zero, observes the view model's tiding
 * list and requests page one. The refresh and load-more listeners call loadList, which sends the
 * current page and the id of the last shown row. The list observer clears isLoading, then replaces
 * or appends rows depending on currentPage, and either advances the page or ends paging. loadList
 * and the observer use mRv, tidingAdapter and viewModel, so these must be set before either runs.
 */
package com.eltaria.message.activity;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.message.adapter.TidingAdapter;
import com.eltaria.message.entity.TidingEntity;
import com.eltaria.message.viewmodel.MessageViewModel;

import java.util.List;

@Route(path = "/app/CommentListActivity")
public class CommentListActivity extends BaseActivity {

    /**
     * Both the requested page size and the threshold that ends paging: a reply with fewer rows
     * than this turns load-more off.
     */
    private static final int PAGE_SIZE = 15;
    private static final int PAGE_START = 1;
    /**
     * Next page to request. Refresh resets it to PAGE_START, and the observer raises it only after
     * a full page arrives.
     */
    private int currentPage = PAGE_START;

    private LRecyclerView mRv;
    private TidingAdapter tidingAdapter;
    private TextView postDynamicTv;
    private TextView emptyTextTv;

    private MessageViewModel viewModel;

    /**
     * Set by loadList and cleared by the list observer, so a refresh or load-more fired while a
     * request is outstanding is dropped.
     */
    private boolean isLoading;


    @Override
    public void initViews(View view) {

        getTitleBarHelper().setTitle("评论");
        postDynamicTv = findViewById(R.id.postDynamicTv);
        emptyTextTv = findViewById(R.id.emptyTextTv);
        emptyTextTv.setText("还没有收到评论哦，多多发布动态，\n可获得更多评论哦~");
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        tidingAdapter = new TidingAdapter(mContext, 1);
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(tidingAdapter);
        mRv.setAdapter(recyclerViewAdapter);
        mRv.setPullRefreshEnabled(true);
        mRv.setLoadMoreEnabled(true);
        mRv.setEmptyView(findViewById(R.id.emptyLl));
        mRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page one and turns load-more back on, which an earlier short
                // page may have switched off. The observer then replaces the rows instead of
                // appending.
                currentPage = PAGE_START;
                mRv.setNoMore(false);
                loadList(false);
            }
        });
        mRv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps currentPage, which the observer already advanced after the last
                // full page.
                loadList(false);
            }
        });

        postDynamicTv.setOnClickListener(view1 -> {
            // 发动态埋点
            MobAgentUtils.addAgent(mContext, "xqd_mine_release");
            DiscoveryPublishActivity.startSelf(mContext, true, null);
        });
    }

    @Override
    public Object layout() {

        return R.layout.acitivity_list_container;
    }

    @Override
    public void loadData() {
        // Opening the screen zeroes the saved comment count and broadcasts COMMENT=0 on the
        // comment refresh action.
        SpManager.getUserInstance().putInt("COMMENT_COUNT", 0);
        BroadcastManager.newBuilder(mContext, ".refresh.message.comment")
                .withInt("COMMENT", 0)
                .sendBroadCast();
        viewModel = new ViewModelProvider(this, new MessageViewModel.Factory(getApplication())).get(MessageViewModel.class);
        viewModel.getTidingListObservable().observe(this, new Observer<List<TidingEntity>>() {
            @Override
            public void onChanged(List<TidingEntity> tidingEntities) {
                // Cleared before the null check, so a null result still lets later loads run.
                isLoading = false;
                // Called for every result, so the refresh or load-more indicator stops even when
                // no list arrives.
                mRv.refreshComplete(PAGE_SIZE);
                if (tidingEntities == null) {
                    return;
                }
                if (currentPage == PAGE_START) {
                    tidingAdapter.setDataList(tidingEntities);
                } else {
                    tidingAdapter.addAll(tidingEntities);
                }
                // Example: page 1 returns 15 rows, so currentPage becomes 2. Page 2 then returns 7
                // rows, so paging ends and currentPage stays 2.
                if (tidingEntities.size() < PAGE_SIZE) {
                    mRv.setNoMore(true);
                } else {
                    currentPage++;
                }
            }
        });
        loadList(true);
    }

    public void loadList(boolean isShowDialog) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        int lastPrimary;
        // lastPrimary is the trading id of the last row shown, for example 5012 when requesting
        // page 2. Page one always sends 0 instead, so a refresh does not depend on the old rows.
        if (tidingAdapter != null && tidingAdapter.getDataList().size() > 0) {
            lastPrimary = tidingAdapter.getDataList().get(tidingAdapter.getDataList().size() - 1).getTradingId();
        } else {
            lastPrimary = 0;
        }
        viewModel.getCommentList(mContext, isShowDialog, PAGE_SIZE, currentPage, currentPage == PAGE_START ? 0 : lastPrimary);
    }

    @Override
    public void onStop() {
        // Pauses audio from SoundPlayerManager when the screen stops, before the base class
        // handles onStop.
        SoundPlayerManager.getInstance().pausePlay();
        super.onStop();
    }
}
