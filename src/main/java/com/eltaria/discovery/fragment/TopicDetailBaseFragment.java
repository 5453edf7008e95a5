/*
 * Base for the tabs of a topic detail page, built on the info-flow fragment. The host sets
 * topicId, exeraTag and wid through the setters and registers a listener for page info. Subclasses
 * fetch with those values and pass the results to updateData. initViews turns off pull-to-refresh,
 * pads the list bottom and starts the ad loader.
 */
package com.eltaria.discovery.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.eltaria.common.widget.swiperefresh.CustomSwipeRefreshLayout;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryThemeEntity;
import com.eltaria.discovery.entity.DiscoveryThemePageEntity;
import com.eltaria.util.DisplayUtil;

import java.util.List;

public abstract class TopicDetailBaseFragment extends DiscoveryInfoFlowAbsFragment {

    int topicId;
    String wid;
    int exeraTag;
    DiscoveryThemeEntity theme;

    TopicDetailListener mListener;
    /**
     * Set by a subclass's pullRefresh so that its response observer can stop the host's spinner.
     */
    CustomSwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void initViews(View view) {
        super.initViews(view);
        //禁用刷新
        refreshLayout.setEnableRefresh(false);
        //底部边距
        if (rvInfoFlow != null) {
            rvInfoFlow.setPadding(0, 0, 0, DisplayUtil.dip2px(mContext, 58));
        }
        //初始化广告
        initTTAd();
    }

    @Override
    public boolean initParams() {
        // Returns false without reading arguments, because the host supplies the topic through the
        // setters.
        return false;
    }

    /**
     * Empties the list and goes back to the first page; the host refreshes afterwards.
     */
    public void reset() {
        currentPage = FIRST_PAGE;
        lastPageWid = 0;
        if (discoveryDynamicAdapter != null) {
            discoveryDynamicAdapter.clear();
        }
    }

    public void addListener(@NonNull TopicDetailListener listener) {
        this.mListener = listener;
    }

    public void setTopicId(int topicId, int exeraTag) {
        this.topicId = topicId;
        this.exeraTag = exeraTag;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public interface TopicDetailListener {
        void setThemePageEntity(DiscoveryThemePageEntity entity);
    }

    public abstract void updateData(List<DiscoveryDynamicEntity> list);


    @Override
    public int getRequestType() {
        return -1;
    }

    @Override
    public int getDynamicPageType() {
        return 96;
    }

}
