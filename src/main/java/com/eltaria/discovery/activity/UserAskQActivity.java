/*
 * Shows a paged list of questions, requested from the view model with list type 3, with
 * pull-to-refresh and load-more, and lets the user open a question or start a new one. The page
 * counter is shared by the refresh listener, loadData and the list observer: each request reads
 * it, and the observer advances it after every response. A broadcast triggers an automatic
 * refresh, which sets the page back to 1. The publish button first asks the view model whether the
 * user may ask, and a second observer handles the answer by navigating or showing a limit dialog.
 */
package com.eltaria.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.discovery.AskCoinUtil;
import com.eltaria.discovery.adapter.DiscoveryQaAdapter;
import com.eltaria.discovery.entity.DiscoveryQuestionMainEntity;
import com.eltaria.discovery.entity.InspectDiscoveryQABean;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.listener.OnItemClickListener;

@Route(path = "/app/UserAskQActivity")
public class UserAskQActivity extends BaseActivity {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ImageView qaPublishIv;
    ViewGroup emptyLl;
    TextView emptyBtn;



    DiscoveryViewModel viewModel;
    /**
     * Next page to request. It starts at 1 and is reset to 1 on refresh. The list observer
     * increments it after every response, including empty ones, so load-more always asks for the
     * page after the last one received.
     */
    private int page = 1;//请求页号
    DiscoveryQaAdapter adapter;

    @Override
    public void initParams() {
        super.initParams();

        broadcastManager = new BroadcastManager(mContext);
        // The received action must equal the package name plus the suffix passed here. A match
        // calls autoRefresh, which runs onRefresh below and reloads from page 1.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String mAction = intent.getAction();
                if ((mContext.getPackageName()+".update.qa.list.discovery.status").equals(mAction)) {
                    // refreshLayout is only assigned in initViews, so a broadcast that arrives
                    // before then is ignored.
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                }
            }
        }, ".update.qa.list.discovery.status");
    }

    @Override
    public void initViews(View findViewById) {
        getTitleBarHelper ( ).setTitle("我的提问");

        // The view model is created here, so loadData and the click handlers depend on initViews
        // having run first.
        viewModel=new ViewModelProvider(this,
                new DiscoveryViewModel.Factory(getApplication())).get(DiscoveryViewModel.class);

        refreshLayout=findViewById.findViewById(R.id.refreshLayout);
        recyclerView=findViewById.findViewById(R.id.recyclerView);
        qaPublishIv=findViewById.findViewById(R.id.qaPublishIv);
        emptyLl=findViewById.findViewById(R.id.emptyLl);
        emptyBtn=findViewById.findViewById(R.id.emptyBtn);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter=new DiscoveryQaAdapter(mContext);
        adapter.setPageSource(3);//设置页面来源
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses page as it is, because the observer has already moved it past the last
                // loaded page.
                viewModel.getQuestionList(mContext,3,page);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before the request so that the observer replaces the list instead of
                // appending to it.
                page = 1;
                viewModel.getQuestionList(mContext,3,page);
            }
        });

        viewModel.getQuestionMainObservable().observe(this, new Observer<DiscoveryQuestionMainEntity>() {
            @Override
            public void onChanged(DiscoveryQuestionMainEntity entity) {
                // A non-empty list replaces the adapter data when page is 1 and is appended when
                // page is later. A null or empty response on page 1 shows the empty view and hides
                // the publish button, while on a later page it marks that there is no more data.
                // For example, the first load fills page 1 and sets page to 2; a load-more that
                // then returns nothing keeps the list, marks no more data and sets page to 3.
                refreshLayout.finishRefresh();
                if (null != entity && entity.list.size()>0) {
                    emptyLl.setVisibility(View.GONE);
                    qaPublishIv.setVisibility(View.VISIBLE);
                    if (page==1){
                        adapter.setDataList (  entity.list );
                    }else {
                        refreshLayout.finishLoadMore();
                        adapter.addAll (  entity.list );
                    }
                } else {
                    refreshLayout.finishLoadMore();
                    if (page > 1) {
                        refreshLayout.setNoMoreData(true);
                    } else {
                        emptyLl.setVisibility(View.VISIBLE);
                        qaPublishIv.setVisibility(View.GONE);
                    }
                }

                // Advanced after every response so that the next load-more requests the following
                // page.
                page++;
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked entity is kept so that onArrival can change it after navigation.
                DiscoveryQuestionMainEntity.ListEntity entity= adapter.getDataList().get(position);

                MobAgentUtils.addAgent(mContext, "xqd_community_answer_checkask",
                        new Pair<>("name",entity.title),new Pair<>("pagename","我的提问"));

                // Opens the detail screen with the question id. Once the screen is reached, the
                // entity's new-answer count is cleared and the row is rebound with the
                // "REFRESH_NEW_ANSWER_NUM" payload, so the adapter can update just that part.
                ARouter.getInstance().build("/app/QADetailActivity")
                        .withInt ( "id", entity.id )
                        .navigation(mContext, new NavigationCallback() {
                            @Override
                            public void onFound(Postcard postcard) {
                            }

                            @Override
                            public void onLost(Postcard postcard) {
                            }

                            @Override
                            public void onArrival(Postcard postcard) {
                                entity.newAnswerNum=0;
                                adapter.notifyItemChanged(position,"REFRESH_NEW_ANSWER_NUM");
                            }

                            @Override
                            public void onInterrupt(Postcard postcard) {
                            }
                        });
            }
        });

        // The empty-state button goes straight to the ask screen, without the eligibility check
        // that the publish button uses.
        emptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobAgentUtils.addAgent(mContext, "xqd_community_answer_mineask_empty_ask");

                ARouter.getInstance().build("/app/DiscoveryAskQActivity").navigation (mContext);
            }
        });


        qaPublishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MobAgentUtils.addAgent(mContext, "xqd_community_answer_ask",
                        new Pair<>("pagename","我的提问"));

                // Only starts the check; navigation happens in the inspect observer below once the
                // result arrives.
                viewModel.inspectDiscoveryQa(mContext);
            }
        });

        viewModel.getInspectDiscoveryQAObservable().observe(this,new Observer<InspectDiscoveryQABean>(){
            @Override
            public void onChanged(InspectDiscoveryQABean entity) {
                // A null result does nothing. Otherwise canAsk chooses between opening the ask
                // screen and showing the limit dialog. In both cases a non-empty coin list is
                // saved through AskCoinUtil.
                if(entity!=null){
                        if(entity.getCanAsk()){
                            ARouter.getInstance().build("/app/DiscoveryAskQActivity").navigation (mContext);
                        }else{
                            DialogManage.getInstance().askLimitErrorDialog(mContext);
                        }
                        if(entity.getCoin().size()>0){
                            AskCoinUtil.INSTANCE.saveAskCoin(entity.getCoin());
                        }
                    }
                }
            });
    }

    @Override
    public Object layout() {
        return R.layout.activity_user_ask_q;
    }

    @Override
    public void loadData() {
        // The first request uses the current page, which is 1 on a fresh screen.
        viewModel.getQuestionList(mContext,3,page);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page analytics send a leave event on pause and an enter event on resume, both with the
        // same pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_community_answer_mineask",pageId);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_page_community_answer_mineask",pageId);

    }
}
