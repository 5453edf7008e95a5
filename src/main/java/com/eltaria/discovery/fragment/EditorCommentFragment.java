/*
 * Shows the editor office's list kind 3 through the shared info-flow base. It uses the same layout
 * and empty view as the other editor tabs, requests pages with the base's currentPage, and passes
 * each main result to the activity's listener when one is set.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.view.View;

import com.eltaria.R;
import com.eltaria.discovery.activity.EditoriaActivity;
import com.eltaria.discovery.entity.DiscoveryMainEntity;

public class EditorCommentFragment extends DiscoveryInfoFlowAbsFragment {

    private EditoriaActivity.OnResultListener mListener;

    @Override
    public int layoutId() {
        return R.layout.fragment_editor_list;
    }


    @Override
    public void initViews(View rootView) {
        setEmptyView(rootView.findViewById(R.id.emptyLl));
        super.initViews(rootView);
    }

    @Override
    public void fetchInfoFlowData(boolean isDown2LoadMore) {
        // Kind 3 and page type 109 are what set this tab apart from the selection and praise tabs,
        // which share its layout.
        viewModel.getEditorList(mContext, 3, currentPage, false);
    }

    @Override
    public int getDynamicPageType() {
        return 109;
    }

    @Override
    public int getRequestType() {
        return -1;
    }

    @Override
    public void handlerDataResult(DiscoveryMainEntity result) {
        super.handlerDataResult(result);
        // Without a listener the result is handled only by the base class.
        if (mListener != null){
            mListener.onResult(result);
        }
    }

    public static EditorCommentFragment newInstance() {
        Bundle args = new Bundle();
        EditorCommentFragment fragment = new EditorCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public EditorCommentFragment setListener(EditoriaActivity.OnResultListener listener) {
        mListener = listener;
        return this;
    }
}
