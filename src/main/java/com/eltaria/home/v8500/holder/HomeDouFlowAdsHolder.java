/*
 * Shows a preloaded native ad as one row of the feed adapter. bindData stores the adapter and
 * entity, then renders at once if the ad view already has a size, or waits for the first global
 * layout. Closing the ad removes its entity from the adapter list. An unusable or failed ad
 * instead triggers a broadcast 100 ms later with the row's list position, so the listener can move
 * past it. Positions are found by identity search in the live list each time.
 */
package com.eltaria.home.v8500.holder;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeView;
import com.eltaria.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.home.v8500.HomeDouFlowAdapter;
import com.eltaria.home.v8500.entity.HomeAdEntity;
import com.eltaria.home.v8500.entity.HomeDouFlowEntity;
import com.eltaria.mobagent.V8500Agent;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

public class HomeDouFlowAdsHolder extends SuperViewHolder {

    private ATNativeView adShowFl;

    /**
     * Set on each bind so switchToNextPage, which ad callbacks also call, can locate this row
     * later.
     */
    private HomeDouFlowAdapter mAdapter;
    private HomeDouFlowEntity mEntity;

    public HomeDouFlowAdsHolder(View itemView) {
        super(itemView);
        adShowFl = getView(R.id.adShowFl);
    }

    /**
     * Matches by reference, not equals, so only the exact object counts: list [A, ad, B] searched
     * for the ad gives 1. Returns -1 when the adapter or its list is null or the object is absent.
     */
    private int findEntityPositionInAdapter(HomeDouFlowAdapter adapter, HomeDouFlowEntity entity) {

        int idx = -1;
        if (adapter != null && adapter.getDataList() != null) {
            List<HomeDouFlowEntity> dataList = adapter.getDataList();
            for (int i = 0; i < dataList.size(); i++) {
                HomeDouFlowEntity tmp = dataList.get(i);
                if (tmp == entity) {
                    idx = i;
                    break;
                }
            }
        }
        return idx;
    }

    /**
     * 通知Fragment跳转至下一页
     */
    private void notifyFragmentToSwitchPage(int currentPosition) {
        Context context = itemView.getContext();
        if (context == null)
            return;

        // The receiver gets the row index in the current_position extra.
        BroadcastManager.newBuilder(context,
                        ".home.feed.ad.error.witch.next.page")
                .withInt("current_position", currentPosition)
                .sendBroadCast();
    }

    public void bindData(HomeDouFlowAdapter adapter, HomeDouFlowEntity data) {
        Context mContext = itemView.getContext();
        mAdapter = adapter;
        mEntity = data;

        // A payload that is not a HomeAdEntity leaves the row unrendered and sends no page switch.
        if (data.obj == null || !(data.obj instanceof HomeAdEntity))
            return;
        HomeAdEntity adBean = (HomeAdEntity) data.obj;
        // Only id 1 with a loaded ad is shown; anything else skips ahead just as a failed ad does.
        if (adBean.id != 1 || adBean.mTTDrawFeedAd == null) {
            switchToNextPage();
            return;
        }

        // A zero width or height means the row hasn't been laid out yet, and the ad needs a real
        // size to render.
        if (adShowFl.getWidth() > 0 && adShowFl.getHeight() > 0) {
            showAdWhenLayoutReady(mContext, adBean, adapter, data);
        } else {
            ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so it runs once, because global layout
                    // fires again on every later layout pass.
                    adShowFl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    showAdWhenLayoutReady(mContext, adBean, adapter, data);
                }
            };
            adShowFl.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void showAdWhenLayoutReady(Context mContext, HomeAdEntity adBean,
                                       HomeDouFlowAdapter adapter, HomeDouFlowEntity entity) {
        MGAdsManager.with(mContext)
                .setAdsType(1)
                .setPageFrom(
                        "new_home_feed_ads")
                .setExpressViewAcceptedSize(DensityUtil.getScreenWidth(mContext),
                        DensityUtil.getScreenWidth(mContext)*9/16)
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onClose(MGAdsManager mgAdsManager, Object tag) {
                        // 刷新当前列表数据，移除广告
                        if (mgAdsManager == null)
                            return;
                        if (entity != null) {
                            // The index is looked up when the ad closes, because rows above may
                            // have been added or removed since binding.
                            int idx = findEntityPositionInAdapter(adapter, entity);
                            if (idx != -1) {
                                // 移除entity
                                adapter.getDataList().remove(idx);
                                adapter.notifyItemRemoved(idx);
                            }
                        }
                    }

                    @Override
                    public void onError(Object tag) {
                        // 跳转至下一页
                        switchToNextPage();
                    }
                }).showFeedAdView(adShowFl, adBean.mTTDrawFeedAd, new ATNativeEventListener() {
                    @Override
                    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo
                        atAdInfo) {
                    }

                    @Override
                    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        // adBean.id is always 1 here, since bindData only reaches this path for id
                        // 1.
                        MobAgentUtils.addAgent(itemView.getContext(), V8500Agent.XQD_NEWHOME_ALLCARD_CLICK, new Pair<>("type", "ad_recommend"), new Pair<>("id", String.valueOf(adBean.id)));
                    }

                    @Override
                    public void onAdVideoStart(ATNativeAdView atNativeAdView) {

                    }

                    @Override
                    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

                    }

                    @Override
                    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

                    }
                });
    }

    private void switchToNextPage() {
        // 跳转至下一页
        if (mAdapter != null && mEntity != null) {
            // The position is taken when the switch is scheduled, not when the delayed broadcast
            // fires. If the entity is no longer in the list, nothing is sent.
            int currentPosition = findEntityPositionInAdapter(mAdapter, mEntity);
            if (currentPosition == -1)
                return;
            // 延时100ms
            itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyFragmentToSwitchPage(currentPosition);
                }
            }, 100);
        }
    }
}
