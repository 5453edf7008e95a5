/*
 * Backs one tab of a topic detail page by loading paged theme data for request tab type 2 through
 * the shared view model. Load-more and pull-refresh both request the page held in currentPage. The
 * observer on the theme-page stream stops every loading indicator, keeps the first theme info it
 * receives, passes the whole page to mListener and hands the list to updateData. updateData fills
 * the adapter and advances currentPage, so the next request asks for the following page. The
 * cached theme also decides which share style is offered.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.widget.swiperefresh.CustomSwipeRefreshLayout;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryThemeEntity;
import com.eltaria.discovery.entity.DiscoveryThemePageEntity;
import com.eltaria.discovery.util.ShareDynamicUtils;

import java.util.List;

/**
 * @描述: 话题详情页 TAB页面
 */
public class TopicRecommendFragment extends TopicDetailBaseFragment {
    private static final int REQUEST_TAB_TYPE = 2;

    public static TopicRecommendFragment newInstance() {
        Bundle args = new Bundle();
        TopicRecommendFragment fragment = new TopicRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        // Pull-down refresh is off in this layout; refreshing comes from the host through
        // pullRefresh with its own swipe layout.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No page number is passed explicitly: currentPage already points at the next page
                // because updateData incremented it after the last non-empty result.
                viewModel.getThemePageInfo(mContext, topicId, REQUEST_TAB_TYPE, currentPage, exeraTag, false);
            }
        });

        // Tying the observer to the view lifecycle stops delivery once the view is destroyed, so
        // results never reach a released refreshLayout.
        viewModel.getThemePageObservable().observe(getViewLifecycleOwner(), new Observer<DiscoveryThemePageEntity>() {
            @Override
            public void onChanged(@Nullable DiscoveryThemePageEntity discoveryThemePageEntity) {
                // Indicators are stopped before the null check so a failed request, delivered as
                // null, still ends the spinners.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (discoveryThemePageEntity == null) {
                    return;
                }
                // Only the first theme info is kept; later pages do not overwrite it.
                if (theme == null) {
                    theme = discoveryThemePageEntity.getInfo();
                }
                if (mListener != null) {
                    mListener.setThemePageEntity(discoveryThemePageEntity);
                }
                updateData(discoveryThemePageEntity.getList());
            }
        });
    }

    @Override
    public void fetchInfoFlowData(boolean isRefresh) {
        viewModel.getThemePageInfo(mContext, topicId, REQUEST_TAB_TYPE, currentPage, exeraTag, isRefresh);
    }

    @Override
    public DiscoveryThemeEntity getDiscoveryTheme() {
        if (theme != null) {
            return theme;
        } else {
            return null;
        }
    }


    /**
     * 配置分享样式，分单独分享样式和全部样式
     */
    @Override
    public ShareDynamicUtils.ShareStyle showMoreShare() {
        // The full style is offered only when the current user hosts the topic, otherwise the
        // share-only style.
        if(showStickViewWhenShare()){
            return ShareDynamicUtils.ShareStyle.ALL_STYLE;
        }
        return ShareDynamicUtils.ShareStyle.ONLY_SHARE_STYLE;
    }

    /**
     * 是否显示全部 分享样式
     */
    @Override
    public boolean showStickViewWhenShare() {
        // The host uid is turned into a string and compared with the stored user id;
        // TextUtils.equals returns false when the stored id is null.
        if(theme!=null&&theme.getHost()!=null&& TextUtils.equals(String.valueOf(theme.getHost().uid), UserConfig.getInstance().getUid())){
            return true;
        }
        return false;
    }

    @Override
    public void updateData(List<DiscoveryDynamicEntity> list) {
        // An empty or null page sets no-more-data and leaves both currentPage and the adapter
        // unchanged.
        if (list == null || list.isEmpty()) {
            // 没有更多数据了 停止加载动画
            refreshLayout.setNoMoreData(true);
        } else {
            // Page 1 replaces the list and later pages append; after pullRefresh, for example,
            // page 1 replaces the items and currentPage becomes 2.
            if (currentPage == 1) {
                discoveryDynamicAdapter.setDataList(list);
            } else {
                discoveryDynamicAdapter.addAll(list);
            }
            currentPage++;
            loadListAd(10);
        }
    }

    public void pullRefresh(CustomSwipeRefreshLayout swipeRefreshLayout) {
        // Resetting the page and the no-more flag first lets a refreshed list load more again; the
        // swipe layout is stored so the observer can stop its animation.
        currentPage = 1;
        this.mSwipeRefreshLayout = swipeRefreshLayout;
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        viewModel.getThemePageInfo(mContext, topicId, REQUEST_TAB_TYPE, currentPage, exeraTag, false);
    }

    @Override
    public int getDynamicChildPageType() {
        // 按话题类型映射子页面类型
        if (this.getActivity() instanceof TopicDetailActivity) {
            // Theme type 1 maps to 1, 2 to 3 and 3 to 2; any other type or host activity uses the
            // base value.
            if (((TopicDetailActivity) this.getActivity()).getThemeType() == 1) {
                return 1;
            } else if (((TopicDetailActivity) this.getActivity()).getThemeType() == 2) {
                return 3;
            } else if (((TopicDetailActivity) this.getActivity()).getThemeType() == 3) {
                return 2;
            }
        }
        return super.getDynamicChildPageType();
    }

}
