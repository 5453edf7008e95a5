/*
 * Shows the editor selection list. It asks the shared view model for list kind 1, one page at a
 * time, and keeps the id of every loaded dynamic in chooseEditorSet. The footer lets the user
 * fetch the next batch only once that set is empty. The header row has a review-record link and an
 * interest-type picker. The picker's label and selectedInterestId are set from two places: the
 * server result in handlerDataResult and a broadcast sent after a type is picked. A second
 * broadcast removes a dynamic by id, and each server result is also passed on to the activity's
 * listener.
 */
package com.eltaria.discovery.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.discovery.activity.EditoriaActivity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryMainEntity;
import com.eltaria.util.AppToast;

import java.util.List;

public class EditorChooseFragment extends DiscoveryInfoFlowAbsFragment {

    private TextView reviewRecordTv;
    private TextView reviewTypeTv;
    private View footerView;
    private EditoriaActivity.OnResultListener mListener;
    /**
     * Interest id last reported by the server or by the picker broadcast. It is passed to the
     * picker so the picker opens on the current choice, and it becomes 0 when the broadcast omits
     * it.
     */
    private int selectedInterestId;

    @Override
    public boolean initParams() {
        // The receiver matches actions made of the package name followed by one of the two
        // suffixes passed at the end of register.
        broadcastManager = new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((mContext.getPackageName()+".refresh.editor.interest").equals(action)) {
                    String editorName = intent.getStringExtra("editorName");
                    int  selectedInterestIdTem = intent.getIntExtra("selectedInterestId", 0);
                    // An empty or missing name puts back the prompt text instead of the prefixed
                    // type label.
                    if (TextUtils.isEmpty(editorName)){
                        reviewTypeTv.setText("选择评审作品类型");
                    } else {
                        reviewTypeTv.setText("评审类型：" + editorName);
                    }
                    selectedInterestId = selectedInterestIdTem;

                } else if ((mContext.getPackageName()+".dynamic.edit.ignore.refurbish").equals(action)){
                    String dynamicId = intent.getStringExtra("dynamicId");
                    // A broadcast without an id is ignored, since there is nothing to remove.
                    if (!TextUtils.isEmpty(dynamicId)) {
                        refreshDataWhenDelete(dynamicId);
                    }
                }
            }
        }, ".refresh.editor.interest", ".dynamic.edit.ignore.refurbish");
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_editor_list;
    }

    @Override
    public void initViews(View rootView) {
        setEmptyView(rootView.findViewById(R.id.emptyLl));
        super.initViews(rootView);
        // Load-more is turned off, so further batches come only through the footer button, which
        // starts a full refresh.
        refreshLayout.setEnableLoadMore(false);
        reviewRecordTv = rootView.findViewById(R.id.reviewRecordTv);
        reviewTypeTv = rootView.findViewById(R.id.reviewTypeTv);
        reviewRecordTv.setVisibility(View.VISIBLE);
        reviewTypeTv.setVisibility(View.VISIBLE);
        reviewRecordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_community_editorial_office_selectiontab_record");
                ARouter.getInstance().build("/app/EditReviewRecordActivity").navigation(mContext);
            }
        });
        reviewTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_community_editorial_office_type");
                ARouter.getInstance().build("/app/EditorChooseInterestActivity").withInt("selectedInterestId", selectedInterestId).navigation(mContext);
            }
        });
    }

    @Override
    public void onPullRefresh() {
        super.onPullRefresh();
        // Ids from the previous batch are dropped so that only the new batch decides whether the
        // footer may continue.
        chooseEditorSet.clear();
    }

    @Override
    public void fetchInfoFlowData(boolean isDown2LoadMore) {
        viewModel.getEditorList(mContext, 1, currentPage, false);
    }

    @Override
    public void handlerDataResult(DiscoveryMainEntity result) {
        super.handlerDataResult(result);
        // The server's interest choice replaces any value set earlier by a broadcast.
        selectedInterestId = result.interestId;
        if (TextUtils.isEmpty(result.interestName)){
            reviewTypeTv.setText("选择评审作品类型");
        } else {
            reviewTypeTv.setText("评审类型：" + result.interestName);
        }
        if (mListener != null){
            mListener.onResult(result);
        }

    }

    @Override
    public void handlerDataResult(List<DiscoveryDynamicEntity> dataList) {
        super.handlerDataResult(dataList);
        if (dataList != null && dataList.size() > 0){
            for (DiscoveryDynamicEntity dynamicEntity : dataList){
                // Ids are stored as strings, so id 42 is kept as "42".
                chooseEditorSet.add(String.valueOf(dynamicEntity.getId()));
            }
            refreshFooterView();
        } else {
            // An empty page removes the footer, so there is no continue button.
            discoveryDynamicAdapter.removeFooterView();
            // Set to null so the next non-empty batch inflates and attaches a new footer.
            footerView = null;
            // The header buttons stay visible when the first page is empty and are hidden when a
            // later page comes back empty.
            if (currentPage == 1){
                reviewRecordTv.setVisibility(View.VISIBLE);
                reviewTypeTv.setVisibility(View.VISIBLE);
            } else {
                reviewRecordTv.setVisibility(View.GONE);
                reviewTypeTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getDynamicPageType() {
        return 106;
    }

    @Override
    public int getRequestType() {
        return -1;
    }

    public void refreshFooterView(){
        if (footerView == null){
            // The footer is inflated and added only while none is attached. The click listener
            // below is set again on every call and replaces the previous one.
            footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_editor_choose_footer, rvInfoFlow, false);
            discoveryDynamicAdapter.addFooterView(footerView);
        }
        footerView.findViewById(R.id.loadMoreTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any id still in the set stops the refresh with a toast, so a new batch cannot be
                // loaded until the set is empty.
                if (chooseEditorSet.size() > 0){
                    AppToast.showCustomText1(mContext, "还有没评选的动态\n请先去完成评选");
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_community_editorial_office_selectiontab_continue");
                // autoRefresh runs the refresh layout's refresh animation and callback, the same
                // path a pull gesture takes.
                refreshLayout.autoRefresh();
            }
        });
    }

    public static EditorChooseFragment newInstance() {

        Bundle args = new Bundle();
        EditorChooseFragment fragment = new EditorChooseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public EditorChooseFragment setListener(EditoriaActivity.OnResultListener listener) {
        mListener = listener;
        return this;
    }
}
