/*
 * Shows a paged feed of topic posts that loads more on demand, and splices native express ads into
 * the list as pages arrive. Every request goes through the view model: loadData, the load-more
 * listener and refresh all ask for the page held in page. The single observer either replaces the
 * adapter data on page 1 or appends to it, then advances page. Each non-empty page also asks for
 * one ad unless the user setting turns ads off, and the ad callback inserts that ad at a slot
 * computed from byteAdIndex. refresh resets page and byteAdIndex together, so the ads restart at
 * the first slot of the new list.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.Constants;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.utils.ScreenUtils;
import com.eltaria.discovery.adapter.TalkDynamicAdapter;
import com.eltaria.discovery.entity.TalkDynamicBean;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.ttad.TTAdManagerHolder;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.List;

/**
 * 话题内容
 */
public class TalkDynamicFragment extends BaseFragment {

    public RecyclerView topicDynamicRv;

    private TalkDynamicAdapter adapter;
    private DiscoveryViewModel viewModel;
    private SmartRefreshLayout refreshLayout;
    private View ll_empty;

    /**
     * Next page to request, starting at 1. The observer increments it only after a response that
     * carries data.
     */
    private int page = 1;
    /**
     * Count of ads already inserted. The next ad goes to list index 3 + byteAdIndex * space.
     */
    private int byteAdIndex = 0;
    public TTAdNative mTTAdNative;
    private float expressViewWidth;
    private float expressViewHeight;

    /**
     * Builds the fragment with an empty argument bundle. Nothing in this class reads arguments.
     */
    public static TalkDynamicFragment newInstance() {

        Bundle args = new Bundle();

        TalkDynamicFragment fragment = new TalkDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        //隐藏标题
        getTitleBarHelper().hideTitleBar();

        refreshLayout = view.findViewById(R.id.refreshLayout);
        topicDynamicRv = view.findViewById(R.id.topicDynamicRv);
        ll_empty = view.findViewById(R.id.ll_empty);

        // Pull-to-refresh is off and only load-more is used here. A full reload comes through
        // refresh().
        refreshLayout.setEnableRefresh(false);

        DiscoveryViewModel.Factory factory = new DiscoveryViewModel.Factory(
                getActivity().getApplication());

        viewModel = new ViewModelProvider(this, factory).get(DiscoveryViewModel.class);

        // Handles every page response, from the first load as well as from load-more and refresh.
        viewModel.getTopicDynamicObservable().observe(this, new Observer<TalkDynamicBean>() {
            @Override
            public void onChanged(TalkDynamicBean talkDynamicBean) {
                // The footer is stopped and the empty view hidden before the size check, so an
                // empty response also leaves the footer idle.
                refreshLayout.finishLoadMore();
                refreshLayout.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);
                if (talkDynamicBean.list.size() > 0) {

                    // An ad is requested for each non-empty page while this setting is 0. The ad
                    // arrives through a callback, and bindAdListener checks the adapter size only
                    // at that point.
                    if (UserConfig.getInstance().getShowVipAdInvisible() == 0) {
                        loadListAd(10);
                    }
                    if (page == 1) {
                        adapter.setDataList(talkDynamicBean.list);
                    } else {
                        adapter.addAll(talkDynamicBean.list);
                    }

                    page = page + 1;

                } else {
                    // An empty page ends paging. On the first page it also swaps the list for
                    // ll_empty, so a topic with no posts shows the empty view.
                    refreshLayout.setNoMoreData(true);
                    if (page == 1) {

                        refreshLayout.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page left in page, which is one past the last page that returned
                // data.
                viewModel.fetchTalkDynamicList(mContext, page);
            }
        });

        adapter = new TalkDynamicAdapter(mContext);
        topicDynamicRv.setLayoutManager(new LinearLayoutManager(mContext));
        topicDynamicRv.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // position indexes the adapter's own list, which also holds any inserted ad rows.
                TalkDynamicBean.Listbean talkDynamicBean = adapter.getDataList().get(position);

                MobAgentUtils.addAgent(mContext,
                        "xqd_community_topic_details_details",
                        new Pair<>("contentid",String.valueOf(talkDynamicBean.id)));

                ARouter.getInstance()
                        .build("/app/DiscoveryDynamicDetailActivity")
                        .withString("dynamic_id", String.valueOf(talkDynamicBean.id))
                        .navigation(getContext());
            }
        });

        // loadListAd uses this loader, so initViews must run before any ad is requested.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);

    }

    @Override
    public Object layout() {
        return R.layout.fragment_talk_dynamic;
    }

    @Override
    public void loadData() {

        // Fetches the current page, which is 1 on the first load. viewModel is created in
        // initViews, so that must run first.
        viewModel.fetchTalkDynamicList(mContext, page);
    }

    /**
     * Asks for one express ad that is as wide as the screen. space is the number of list rows
     * between consecutive ads and is handed on to bindAdListener.
     */
    public void loadListAd(int space) {

        try {

            expressViewWidth = ScreenUtils.getScreenWidth(mContext);
            expressViewHeight = Float.parseFloat("0");

        } catch (Exception ignored) {
            expressViewHeight = 0;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Constants.AB_INFORMATION_FLOW_ID)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdCount(1)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load failure only logs an analytics event with the error code. No row is
                // inserted.
                MobAgentUtils.addAgent(mContext,
                        "xqd_community_advert_noad",
                        new Pair<>("aderrorcode",String.valueOf(code)));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result inserts nothing and leaves byteAdIndex unchanged.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                bindAdListener(ads, space);
            }
        });
    }

    /**
     * Inserts each loaded ad as a row of dataType 2 at 3 + byteAdIndex * space, then renders it.
     * With space 10 the first ad goes to index 3 and the second to 13. Nothing is inserted while
     * the list is empty or when the slot lies past its end: 12 rows with byteAdIndex 1 gives slot
     * 13 > 12, so that ad is dropped.
     */
    public void bindAdListener(List<TTNativeExpressAd> ads, int space) {

        if (adapter.getDataList().size() == 0) {
            return;
        }

        int s = adapter.getDataList().size();
        if (3 + (byteAdIndex * space) > s) {

            return;
        }

        for (TTNativeExpressAd ad : ads) {
            TalkDynamicBean.Listbean dynamicBean = new TalkDynamicBean.Listbean();
            dynamicBean.setByteAdData(ad);
            dynamicBean.setDataType(2);
            int index = 3 + (byteAdIndex * space);
            // The row goes straight into the adapter's list, so every row after the slot shifts
            // down by one.
            adapter.getDataList().add(index, dynamicBean);
            // The new row is notified as inserted, also when it is appended at the very end.
            adapter.notifyItemInserted(index);
            // Advancing the counter places the next ad space rows further on.
            byteAdIndex++;

            // These callbacks only log analytics events. A successful render does nothing.
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    MobAgentUtils.addAgent(mContext,"xqd_community_advert_Jump");
                }

                @Override
                public void onAdShow(View view, int type) {
                    MobAgentUtils.addAgent(mContext,"xqd_community_advert_exposure");
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    MobAgentUtils.addAgent(mContext,
                            "xqd_community_advert_error",
                            new Pair<>("aderrorcode",String.valueOf(code)));
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                }
            });

            ad.render();
        }
    }

    /**
     * Reloads from page 1. page and byteAdIndex are reset so the response replaces the list and
     * ads restart at index 3. No-more-data is cleared so load-more works again.
     */
    public void refresh() {
        page = 1;
        byteAdIndex = 0;
        refreshLayout.setNoMoreData(false);
        viewModel.fetchTalkDynamicList(mContext, page);
    }

}
