/*
 * Shows a topic's contribution ranking, with the current user's own entry first and then the
 * ranked users. initParams reads the topic id and name from the argument bundle. initViews
 * requests the ranking at once, and the observer rebuilds the row list from each response.
 * pullRefresh repeats the request and leaves the host's swipe layout for the observer to stop.
 * Tapping a row opens that user's posts in this topic.
 */
package com.eltaria.discovery.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.widget.swiperefresh.CustomSwipeRefreshLayout;
import com.eltaria.discovery.adapter.TopicContributeAdapter;
import com.eltaria.discovery.entity.TopicContributeBean;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户贡献度
 */
public class TopicContributeFragment extends BaseFragment implements View.OnClickListener{
    private RecyclerView topicContributeRv;

    private TopicContributeAdapter topicContributeAdapter;

    private int themeId; // 话题ID
    DiscoveryViewModel viewModel;

    CustomSwipeRefreshLayout mSwipeRefreshLayout;

    private String topicName;
    /**
     * This same list is reused for every response: it is cleared, refilled and then handed to the
     * adapter.
     */
    private List<TopicContributeBean.ListBean> contributeList;

    /**
     * Stores themeId and topicName under the keys that initParams reads back.
     */
    public static TopicContributeFragment newInstance(int themeId, String topicName) {

        Bundle args = new Bundle();
        args.putInt("themeId", themeId);
        args.putString("topicName", topicName);
        TopicContributeFragment fragment = new TopicContributeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        // getArguments must be non-null, which holds when the fragment comes from newInstance.
        themeId = getArguments().getInt("themeId");
        topicName = getArguments().getString("topicName");
    }

    @Override
    public void initViews(View view) {

        //隐藏标题
        getTitleBarHelper().hideTitleBar();
        contributeList = new ArrayList<>();
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);

        topicContributeRv = view.findViewById(R.id.topicContributeRv);
        // The adapter gets the topic name and id once, when it is constructed.
        topicContributeAdapter = new TopicContributeAdapter(mContext, topicName, themeId);
        topicContributeRv.setLayoutManager(new LinearLayoutManager(mContext));
        topicContributeRv.setAdapter(topicContributeAdapter);

        // The first load starts here. loadData is empty, so this is the only initial request.
        viewModel.getTopicContribute(mContext, themeId);

        topicContributeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Rows can be null, and tapping one does nothing.
                if (topicContributeAdapter.getDataList().get(position) == null) {
                    return;
                }
                TopicContributeBean.ListBean contributeBean = topicContributeAdapter.getDataList().get(position);

                ARouter.getInstance()
                        .build("/app/TopicUserDynamicActivity")
                        .withInt("topicId", themeId)
                        .withString("uid", String.valueOf(contributeBean.getUid()))
                        .navigation(mContext);
            }
        });


        //观察热门动态，跳转详情
        viewModel.getHotBlogDynamicObservable().observe(this, (discoveryDynamicEntity) -> {
            // Null values are ignored, so only a real post entity opens the detail page.
            if (discoveryDynamicEntity != null) {
                ARouter.getInstance()
                        .build("/app/DiscoveryDynamicDetailActivity")
                        .withString("dynamic_id", String.valueOf(discoveryDynamicEntity.getId()))
                        .navigation(mContext);
            }
        });

        viewModel.getTopicContributeData().observe(this, new Observer<TopicContributeBean>() {
            @SuppressLint({"SetTextI18n", "DefaultLocale"})
            @Override
            public void onChanged(TopicContributeBean topicContributeBean) {

                // The list is emptied at the start of every response and rebuilt from that
                // response alone.
                contributeList.clear();

                // The swipe layout is only set once pullRefresh has run, so the first load has
                // no spinner to stop. It is stopped before the null check, so a failed refresh
                // stops it too.
                if (mSwipeRefreshLayout!=null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                if (topicContributeBean != null) {

                    // The current user's entry is copied field by field into a list row of item
                    // type 1 and placed above the ranking rows.
                    if (topicContributeBean.getUser() != null) {

                        TopicContributeBean.UserBean bean = topicContributeBean.getUser();

                        TopicContributeBean.ListBean userBean = new TopicContributeBean.ListBean();

                        userBean.setUid(bean.getUid());
                        userBean.setContribute(bean.getContribute());
                        userBean.setRank(bean.getRank());
                        userBean.setNickName(bean.getNickName());
                        userBean.setAvatar(bean.getAvatar());
                        userBean.setShowVip(bean.getShowVip());
                        userBean.setVipNicknameColor(bean.getVipNicknameColor());
                        userBean.setItemType(1);
                        contributeList.add(userBean);
                    }

                    // The ranking rows follow. With a user entry and 5 ranked users, the adapter
                    // gets 6 rows.
                    if (topicContributeBean.getList().size() > 0) {

                        contributeList.addAll(topicContributeBean.getList());
                    }

                    topicContributeAdapter.setDataList(contributeList);
                }
            }
        });

    }


    @Override
    public Object layout() {
        return R.layout.fragment_topic_contribute;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Keeps the host's swipe layout so the observer can stop its spinner, then repeats the ranking
     * request for the same topic.
     */
    public void pullRefresh(CustomSwipeRefreshLayout swipeRefreshLayout) {
        this.mSwipeRefreshLayout = swipeRefreshLayout;
        viewModel.getTopicContribute(mContext, themeId);
    }
}
