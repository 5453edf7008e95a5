/*
 * Shows one user's dynamics within one topic, reading uid and topicId from the arguments built by
 * newInstance and asking the view model for pages keyed by the id of the last shown item.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;

import java.util.List;

public class TopicUserDynamicFragment extends DiscoveryInfoFlowAbsFragment {
    private String uid;
    private int topicId;

    public static TopicUserDynamicFragment newInstance(int topicId, String uid) {
        Bundle args = new Bundle();
        TopicUserDynamicFragment fragment = new TopicUserDynamicFragment();
        args.putString("uid", uid);
        args.putInt("topicId", topicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_topic_user_dynamic;
    }

    @Override
    public boolean initParams() {
        Bundle bundle = getArguments();
        // This relies on arguments being present, which newInstance guarantees.
        uid = bundle.getString("uid");
        topicId = bundle.getInt("topicId");
        return true;
    }

    @Override
    public void fetchInfoFlowData(boolean isRefresh) {
        List<DiscoveryDynamicEntity> oldDynamicEntityList = discoveryDynamicAdapter.getDataList();
        int lastId = 0;
        // lastId stays 0 for the first page or an empty list; later pages pass the id of the last
        // item shown, e.g. page 2 after an item with id 57 sends 57.
        if (oldDynamicEntityList.size() > 0 && currentPage > 1) {
            DiscoveryDynamicEntity oldEntity = oldDynamicEntityList.get(oldDynamicEntityList.size() - 1);
            lastId = oldEntity.getId();
        }
        viewModel.getTopicUserDynamicList(mContext, lastId, currentPage, uid, topicId, isRefresh);
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    @Override
    public int getDynamicPageType() {
        return 119;
    }

}
