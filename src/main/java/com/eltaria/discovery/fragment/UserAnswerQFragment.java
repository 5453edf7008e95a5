/*
 * Lists answer dynamics fetched through viewModel.getUserAnswers, paged by the id of the last item
 * shown. When the list turns out empty, the empty layout shows a random question view and a link
 * that records an analytics event and opens a question screen by route path.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.widget.DiscoveryRandomQView;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;

public class UserAnswerQFragment extends DiscoveryInfoFlowAbsFragment {

    public static UserAnswerQFragment newInstance() {
        Bundle args = new Bundle();
        UserAnswerQFragment fragment = new UserAnswerQFragment();
        fragment.setArguments(args);
        return fragment;
    }


    DiscoveryRandomQView discoveryRandomQView;
    View moreAskTv;

    @Override
    public void fetchInfoFlowData(boolean isRefresh) {
        // The first page sends cursor 0 and clears the no-more flag so a refresh can page again.
        if (currentPage == 1) {
            refreshLayout.setNoMoreData(false);
            viewModel.getUserAnswers(mContext,0,currentPage);
        } else {
            // Later pages use the last adapter item's id as the cursor, so the adapter must hold
            // items whenever currentPage is above 1.
            DiscoveryDynamicEntity previousEntity = discoveryDynamicAdapter.getDataList().get(discoveryDynamicAdapter.getDataList().size() - 1);
            viewModel.getUserAnswers(mContext,previousEntity.getId(),currentPage);
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        discoveryRandomQView= (DiscoveryRandomQView)view.findViewById(R.id.discoveryRandomQView);
        moreAskTv= view.findViewById(R.id.moreAskTv);
        // emptyLl is the view handlerEmptyView shows or hides.
        setEmptyView(view.findViewById(R.id.emptyLl));
    }


    @Override
    public int layoutId() {
        return R.layout.fragment_answer_q;
    }

    @Override
    public int getRequestType() {
        return -1;
    }

    @Override
    public int getDynamicPageType() {
        return 114;
    }

    @Override
    public void handlerEmptyView(boolean isEmpty){
        super.handlerEmptyView(isEmpty);
        // The random question is set up only when empty; each empty result runs init again and
        // resets the click listener.
        if(isEmpty) {

            initRandomQuestion();
        }
    }

    private void initRandomQuestion(){
        discoveryRandomQView.setPageSource(6);
        discoveryRandomQView.init(mContext);
        moreAskTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_community_answer_mineanswer_empty_moreask");
                // The event is logged before navigation so the click is counted even if the route
                // fails.
                ARouter.getInstance().build("/app/MoreQAActivity").navigation(mContext);
            }
        });
    }
}
