/*
 * Lists the answers to one question inside QADetailActivity, reusing the paging of
 * DiscoveryInfoFlowAbsFragment with pull-to-refresh turned off. The question id and a wid value
 * come in through the newInstance arguments. fetchInfoFlowData requests the question detail for
 * the current page. The observer sends first-page results to the host activity, sets the
 * empty-view text and, when answers came back, immediately requests page 2.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.discovery.activity.QADetailActivity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryQADetailEntity;

public class QAListFragment extends DiscoveryInfoFlowAbsFragment {

    private int qid;
    private int newPublishWid;
    private int answerNum;
    TextView emptyTv;

    public static QAListFragment newInstance(int id, int wid) {
        Bundle args = new Bundle();
        QAListFragment fragment = new QAListFragment();
        args.putInt("qid", id);
        args.putInt("newPublishWid", wid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean initParams() {
        // These read the two ints written by newInstance, and getInt gives 0 if a key is absent.
        qid = getArguments().getInt("qid");
        newPublishWid = getArguments().getInt("newPublishWid");
        return false;
    }

    @Override
    public void fetchInfoFlowData(boolean isRefresh) {
        // Page 1 clears the no-more-data flag and sends zeros for the cursor id, the answer count
        // and the loaded size. Later pages send the id of the adapter's last item as the cursor,
        // the answer count saved from page 1, and the number of items already loaded; for example,
        // 20 loaded items sends 20.
        if (currentPage == 1) {
            refreshLayout.setNoMoreData(false);
            viewModel.getQuestionDetail(mContext, qid, 0, currentPage, 0, 0, newPublishWid);
        } else {
            DiscoveryDynamicEntity discoveryDynamicEntity = discoveryDynamicAdapter.getDataList().get(discoveryDynamicAdapter.getDataList().size() - 1);
            viewModel.getQuestionDetail(mContext, qid, discoveryDynamicEntity.getId(), currentPage, answerNum, discoveryDynamicAdapter.getDataList().size(), newPublishWid);
        }
    }


    @Override
    public int getRequestType() {
        return -1;
    }

    @Override
    public int getDynamicPageType() {
        return 111;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_qa_list;
    }


    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        refreshLayout.setEnableRefresh(false);
        // Results are handled only while currentPage is 1 and the host is QADetailActivity.
        // answerNum and the adapter's answer id are taken from the question on that first page.
        viewModel.getQaDetailObservable().observe(this, new Observer<DiscoveryQADetailEntity>() {
            @Override
            public void onChanged(DiscoveryQADetailEntity data) {
                if (getActivity() != null && getActivity() instanceof QADetailActivity) {
                    if (currentPage == 1) {
                        if (data.question != null) {
                            discoveryDynamicAdapter.setAnswerIdFromQADetail(data.question.answerId);
                            answerNum = data.question.answerNum;
                        }
                        ((QADetailActivity) getActivity()).refreshData(data, data.list.size() > 0);

                        // If the question reports answers but the list is empty, the text shows
                        // that count as folded answers. Otherwise one of two no-answer messages is
                        // shown, and the longer one, which suggests inviting answerers, appears
                        // when the logged-in uid matches the question author's uid.
                        if (data.question != null && data.question.answerNum > 0 && data.list.size() == 0) {
                            emptyTv.setText(String.format("有%d个回答被折叠\n被折叠的回答可能不符合闲趣岛规范", data.question.answerNum));

                        } else {
                            if (data.question != null && UserConfig.getInstance().getUid().equals(String.valueOf(data.question.user.uid))) {
                                emptyTv.setText("还没有人回答问题\n快去提高悬赏或者邀请回答吧");
                            } else {
                                emptyTv.setText("还没有人回答问题");
                            }

                        }

                        // When answers came back, page 2 is requested straight away, using the
                        // last returned item's id as the cursor and the returned list size as the
                        // loaded count.
                        if (data.question != null && data.question.answerNum > 0 && data.list.size() > 0)
                            viewModel.getQuestionDetail(mContext, qid, data.list.get(data.list.size() - 1).getId(),
                                    2, data.question.answerNum, data.list.size(), newPublishWid);
                    }

                }
            }
        });
        setEmptyView(contentView.findViewById(R.id.emptyLl));
        emptyTv = contentView.findViewById(R.id.emptyTv);
    }

}
