/*
 * Lists users who can be invited to answer a question, loaded page by page with pull-to-refresh
 * and load-more, and lets the user send them the question in chat. The page counter is shared by
 * loadData, the refresh listener and dealResult: each request asks for the current page, and
 * dealResult advances it after each non-empty result. Tapping invite on a row opens a confirm
 * dialog whose send button posts a question card to that user and then opens the chat with them.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamicQuestion;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.discovery.adapter.QAInviteAdapter;
import com.eltaria.discovery.entity.DiscoveryQADetailEntity;
import com.eltaria.discovery.entity.QAInviteEntity;
import com.eltaria.island.datasource.IslandViewModel;

public class QAInviteFragment extends BaseFragment {

    SmartRefreshLayout refreshLayout;
    private RecyclerView rv;
    private QAInviteAdapter adapter;
    IslandViewModel viewModel;
    /**
     * Read from the arguments; its id, title, content and thumbnail fill the chat card.
     */
    DiscoveryQADetailEntity.QuestionEntity questionEntity;

    public static QAInviteFragment newInstance(DiscoveryQADetailEntity.QuestionEntity questionEntity) {
        Bundle args = new Bundle();
        args.putSerializable("question", questionEntity);
        QAInviteFragment fragment = new QAInviteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public @Override Object layout() {
        return R.layout.fragment_qa_invite;
    }

    /**
     * page is the next page to request; it starts at 1 and is set back to 1 on refresh.
     */
    final int FIRST_PAGE = 1;
    int page = FIRST_PAGE;

    @Override
    public void initParams() {
        super.initParams();
        questionEntity = (DiscoveryQADetailEntity.QuestionEntity) getArguments().getSerializable("question");
    }

    public @Override void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        // The view model is scoped to this fragment, and its invite observable feeds dealResult.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getActivity().getApplication())).get(IslandViewModel.class);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        adapter = new QAInviteAdapter(mContext);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        adapter.addListener(new QAInviteAdapter.OnAdapterListener() {
            @Override
            public void onInvite(int position) {
                // position indexes the adapter's current list, whose row supplies the invitee.
                QAInviteEntity.ListEntity listEntity = adapter.getDataList().get(position);
                shareToChat(listEntity);
            }
        });


        viewModel.getQaInviteObservable().observe(this, new Observer<QAInviteEntity>() {
            @Override
            public void onChanged(QAInviteEntity entity) {
                dealResult(entity);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the page that dealResult last advanced to.
                viewModel.fetchInviteTalent(mContext, page);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = FIRST_PAGE;
                viewModel.fetchInviteTalent(mContext, page);
            }
        });
    }

    /**
     * page == FIRST_PAGE marks a first page: it replaces the list, while later pages are appended.
     * For example, a first load of 10 rows sets the list and page becomes 2; a load-more of 10
     * rows is appended and page becomes 3; an empty or null result ends loading and sets
     * no-more-data, leaving page at 3.
     */
    public void dealResult(QAInviteEntity qaInviteEntity) {
        // Refresh is finished on every result, since the same observer answers both refresh and
        // load-more.
        refreshLayout.finishRefresh();
        if (qaInviteEntity != null && qaInviteEntity.list.size() > 0) {
            if (page == FIRST_PAGE) {
                adapter.setDataList(qaInviteEntity.list);
            } else {
                refreshLayout.finishLoadMore();
                adapter.addAll(qaInviteEntity.list);
            }
            page++;
        } else {
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(true);
        }
    }

    @Override
    public void loadData() {
        // The first fetch asks for page 1 unless page has already advanced.
        viewModel.fetchInviteTalent(mContext, page);
    }

    public void shareToChat(QAInviteEntity.ListEntity listEntity) {
        // Not cancelable, so the user must choose send or cancel; the title shows the invitee's
        // nickname and the body shows the question title.
        ADialog.newBuilder().with(mContext).width(0.8f)
                .cancelable(false)
                .viewText(R.id.tvTitle, listEntity.nickname)
                .viewText(R.id.qTv, questionEntity.title)
                .layoutId(R.layout.dialog_qa_invite_chat)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialog, DismissController fragment) {

                    }
                })
                .viewOnClickDismissListener(R.id.tvSend, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialog) {
                        MessageDynamicQuestion messageDynamicQuestion = new MessageDynamicQuestion();
                        // Numeric ids are turned into strings by concatenation, both for the card
                        // and for the receiver.
                        messageDynamicQuestion.setQuestionId("" + questionEntity.id);
                        messageDynamicQuestion.setTitle(questionEntity.title);
                        messageDynamicQuestion.setDetail(questionEntity.content);
                        messageDynamicQuestion.setIcon(questionEntity.thumbnailUrl);
                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildDynamicQuestionMessage(messageDynamicQuestion),
                                "" + listEntity.uid, listEntity.nickname);
                        // The chat with the invitee opens 500 ms after the send call, posted on
                        // the list's view.
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ActivityConTroller.toChatUser(getContext(),
                                        String.valueOf(listEntity.uid), listEntity.nickname);
                            }
                        }, 500);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }
}
