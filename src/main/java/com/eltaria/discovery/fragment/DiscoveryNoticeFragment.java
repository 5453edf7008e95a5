/*
 * Supplies the notification tab of the discovery info flow on top of DiscoveryInfoFlowAbsFragment.
 * It swaps the fetch for getDiscoveryNoticeList whatever the refresh flag is. After the base
 * handles a result on page 1, it passes the entity to a parent fragment or activity that
 * implements UpdateDiscoveryNoticeTopInterface.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;

import com.eltaria.R;
import com.eltaria.discovery.UpdateDiscoveryNoticeTopInterface;
import com.eltaria.discovery.entity.DiscoveryMainEntity;

/**
 * 通知
 */
public class DiscoveryNoticeFragment extends DiscoveryInfoFlowAbsFragment {

    public static DiscoveryNoticeFragment newInstance() {
        Bundle args = new Bundle();
        DiscoveryNoticeFragment fragment = new DiscoveryNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_notice_list;
    }

    /**
     * 实现获取各页数据方法，用以重写请求最新数据时不用实现request内容
     */
    @Override
    public void fetchInfoFlowData(boolean isNeedRefresh) {
        // isNeedRefresh is ignored; every call makes the same base request.
        getDiscoveryNoticeList();
    }

    @Override
    public int getDynamicPageType() {
        return 113;
    }

    @Override
    public void handlerDataResult(DiscoveryMainEntity entity) {
        super.handlerDataResult(entity);
        UpdateDiscoveryNoticeTopInterface interfaces = getDiscoveryNoticeTopCallbacks();
        // currentPage is read after the base handler has run, so it holds whatever value the base
        // left. A missing callback target skips the update.
        if(interfaces != null && currentPage == 1){
            interfaces.updateDiscoveryNoticeTopBean(entity);
        }
    }

    public UpdateDiscoveryNoticeTopInterface getDiscoveryNoticeTopCallbacks() {
        // The parent fragment is checked before the activity. If neither implements the interface,
        // the method returns null.
        if(getParentFragment() instanceof UpdateDiscoveryNoticeTopInterface){
            return (UpdateDiscoveryNoticeTopInterface) getParentFragment();
        }else if(getActivity() instanceof UpdateDiscoveryNoticeTopInterface){
            return (UpdateDiscoveryNoticeTopInterface) getActivity();
        }
        return null;
    }

    @Override
    public int getRequestType() {
        return -1;
    }
}
