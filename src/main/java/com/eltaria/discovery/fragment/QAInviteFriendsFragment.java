/*
 * Shows a paged list of people who can be invited to answer a question, and sends one of them the
 * question as a chat message when they are tapped. newInstance stores the question as a
 * Serializable in the arguments, and initParams reads it back. loadData and the refresh/load-more
 * listener all call fetchInviteFriends with the shared page counter. Results come back through the
 * view model's observable into dealResult, which replaces or appends the adapter data and advances
 * page. Tapping invite on a row opens a confirmation dialog in shareToChat, which sends the
 * message and then opens the chat with that person.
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

/**
 * description: 问答 - 邀请回答
 */
public class QAInviteFriendsFragment extends BaseFragment {


    SmartRefreshLayout refreshLayout;

    private RecyclerView rv;
    private QAInviteAdapter adapter;
    IslandViewModel viewModel;

    /**
     * page is the next page to request, and pageNum is the page size sent with every request. Only
     * dealResult advances page, and only after a non-empty response, so an empty or null result
     * leaves it on the same page.
     */
    final int FIRST_PAGE = 1;
    int page = FIRST_PAGE;
    int pageNum = 20;
    DiscoveryQADetailEntity.QuestionEntity questionEntity;


    /**
     * The question is stored under the "question" key, which is the key initParams reads back.
     */
    public static QAInviteFriendsFragment newInstance(DiscoveryQADetailEntity.QuestionEntity question) {
        Bundle args = new Bundle();
        args.putSerializable("question", question);
        QAInviteFriendsFragment fragment = new QAInviteFriendsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initParams() {
        super.initParams();
        questionEntity = (DiscoveryQADetailEntity.QuestionEntity) getArguments().getSerializable("question");
    }

    @Override
    public Object layout() {
        return R.layout.fragment_qa_invite;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        // The view model is scoped to this fragment, so the invite observable belongs to this
        // fragment's instance.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getActivity().getApplication())).get(IslandViewModel.class);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rv = view.findViewById(R.id.rv);
        adapter = new QAInviteAdapter(mContext);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);


        // The adapter reports only a position. The row is looked up in the adapter's current data
        // list, so the position must index into that list.
        adapter.addListener(new QAInviteAdapter.OnAdapterListener() {
            @Override
            public void onInvite(int position) {
                QAInviteEntity.ListEntity entity = adapter.getDataList().get(position);
                shareToChat(entity);
            }
        });
        viewModel.getQaInviteObservable().observe(this, new Observer<QAInviteEntity>() {
            @Override
            public void onChanged(QAInviteEntity qaInviteEntity) {
                dealResult(qaInviteEntity);
            }
        });
        // Load-more requests the current page, which dealResult has already moved past the last
        // page shown. Refresh first resets page to FIRST_PAGE so that dealResult replaces the list
        // instead of appending to it.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    viewModel.fetchInviteFriends(mContext,page,pageNum);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = FIRST_PAGE;
                viewModel.fetchInviteFriends(mContext,page,pageNum);
            }
        });

    }

    /**
     * Handles first-load, refresh and load-more results alike, and always ends the refresh
     * animation. Example: page 1 returns 20 items, which replace the list, and page becomes 2. A
     * later empty response ends load-more and sets no-more-data, and page stays at 2.
     */
    public void dealResult(QAInviteEntity entity) {
        refreshLayout.finishRefresh();
        if(entity == null|| entity.list.size() <= 0){
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(true);
        }else {
            // page still holds the requested page at this point, so FIRST_PAGE means the list is
            // replaced and any other page is appended.
            if (page == FIRST_PAGE) {
                adapter.setDataList(entity.list);
            } else {
                refreshLayout.finishLoadMore();
                adapter.addAll(entity.list);
            }
            page++;

        }
    }

    /**
     * The initial fetch uses the current page, which is FIRST_PAGE for a freshly created fragment.
     */
    @Override
    public void loadData() {
           viewModel.fetchInviteFriends(mContext,page,pageNum);
    }

    /**
     * Builds a non-cancelable dialog at 0.8 width, showing the invitee's nickname and the question
     * title. Send dismisses the dialog and sends the chat card, and cancel only dismisses it.
     */
    public void shareToChat(QAInviteEntity.ListEntity entity) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .viewText(R.id.tvTitle, entity.nickname)
                .viewText(R.id.qTv, questionEntity.title)
                .layoutId(R.layout.dialog_qa_invite_chat)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, final DismissController dismissController) {

                    }
                })
                .viewOnClickDismissListener(R.id.tvSend, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialogView) {
                        // The chat card carries the question's id as a string, plus its title,
                        // content and thumbnail, all taken from the question passed to
                        // newInstance.
                        MessageDynamicQuestion question = new MessageDynamicQuestion();
                        question.setQuestionId(questionEntity.id + "");
                        question.setTitle(questionEntity.title);
                        question.setDetail(questionEntity.content);
                        question.setIcon(questionEntity.thumbnailUrl);

                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildDynamicQuestionMessage(question), entity.uid+"", entity.nickname);
                        // The chat screen for the same uid and nickname is opened 500 ms after the
                        // message is handed to sendMessage, through a delayed post on the refresh
                        // layout.
                        refreshLayout.postDelayed(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          ActivityConTroller.toChatUser(getContext(),String.valueOf(entity.uid),entity.nickname);

                                                      }
                                                  }
                                , 500);

                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();


    }


}
