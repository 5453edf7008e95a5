/*
 * Lists the private posts of one partner inside the private space page, with paging handled by the
 * base info-flow fragment. newInstance stores the partner uid in the arguments, initParams reads
 * it back, and fetchInfoFlowData sends it with currentPage and a lastId cursor to
 * viewModel.getSecretDynamicList. handlerDataResult keeps lastId at the id of the last item
 * received, and onPullRefresh clears it so the first page is requested without a cursor.
 */
package com.eltaria.intimacy;

import android.os.Bundle;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.fragment.DiscoveryInfoFlowAbsFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 私密动态列表
 */
public class PrivacyDynamicFragment extends DiscoveryInfoFlowAbsFragment {

    /**
     * 岛伴的用户ID
     */
    private String relationUid;
    private int lastId = 0;


    public static PrivacyDynamicFragment newInstance(String relationUid) {
        Bundle args = new Bundle();
        PrivacyDynamicFragment fragment = new PrivacyDynamicFragment();
        args.putString("relationUid", relationUid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getDynamicPageType() {
        return 120;
    }

    @Override
    public void fetchInfoFlowData(boolean isLoadMore) {
        Map<String, Object> params = new HashMap<>();
        params.put("relationUid", relationUid);
        params.put("page", currentPage);
        // A lastId of 0 means no cursor; after a page whose last item has id 321, the next request
        // carries lastId=321.
        if (lastId > 0) {
            params.put("lastId", lastId);
        }
        viewModel.getSecretDynamicList(mContext, params);
    }


    @Override
    public void onPullRefresh() {
        super.onPullRefresh();
        lastId = 0;
    }

    @Override
    public boolean initParams() {
        if (getArguments() != null) {
            relationUid = getArguments().getString("relationUid");
        }
        return true;
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    @Override
    public void handlerDataResult(List<DiscoveryDynamicEntity> data) {
        super.handlerDataResult(data);
        if (!data.isEmpty()) {
            lastId = data.get(data.size() - 1).getId();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_privacy_dynamic;
    }
}
