/*
 * Shows a native ad as one row of the conversation list. The constructor finds the container and
 * sizes the row, then bindAdData hands the ad to the ads manager and logs a show event. Closing
 * the ad asks the adapter to remove its ad row.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.anythink.nativead.api.NativeAd;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.util.DensityUtil;

public class ConversationAdHolder extends ConversationBaseHolder {

    public FrameLayout adContainer;

    private NativeAd nativeAd;

    public ConversationAdHolder(@NonNull View itemView) {
        super(itemView);
        adContainer = itemView.findViewById(R.id.ad_container);
        // The width comes from the screen width so the row spans the full screen, while the height
        // follows the rendered ad.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(itemView.getContext()), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Left empty because ad rows take no conversation data; their content comes only from
     * bindAdData.
     */
    @Override
    public void layoutViews(ConversationInfo conversation, int position) {

    }

    public void bindAdData(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // With a null container or ad, nothing is shown or logged, though the field is still
        // replaced.
        if (adContainer != null && nativeAd != null) {
            MGAdsManager.with(itemView.getContext()).setAdsType(1).setPageFrom("dynamic_feed_ads").setAdsCallBack(new MGAdsCallBack() {
                @Override
                public void onClose(Object ad) {
                    // With no adapter set, closing the ad leaves the row in place.
                    if (mAdapter != null) {
                        mAdapter.removeAdItem();
                    }
                }
            }).showAdsView(adContainer, nativeAd, null);
            MobAgentUtils.addAgent(itemView.getContext(), "xqd_conversation_ad_show");
        }
    }

}
