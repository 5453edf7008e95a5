/*
 * Binds an activity banner row. When the payload is a HomeBannerEntity, it loads the banner image
 * and sets a click that logs a tracking event and opens the banner's jump target. Any other
 * payload type leaves the row unchanged.
 */
package com.eltaria.home.v8500.holder;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.home.v8500.HomeDouFlowAdapter;
import com.eltaria.home.v8500.entity.HomeBannerEntity;
import com.eltaria.home.v8500.entity.HomeDouFlowEntity;
import com.eltaria.mobagent.V8500Agent;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class HomeDouFlowActivityHolder extends SuperViewHolder {

    private ImageView bannerIv;
    private TextView joinActivityTv;

    public HomeDouFlowActivityHolder(View itemView) {
        super(itemView);
        bannerIv = getView(R.id.bannerIv);
        joinActivityTv = getView(R.id.joinActivityTv);
    }

    public void bindData(HomeDouFlowAdapter adapter, HomeDouFlowEntity data) {
        // The same type check also gates the click listener, so a row with another payload type
        // gets no new listener.
        if (data.obj != null && data.obj instanceof HomeBannerEntity) {

            HomeBannerEntity bannerEntity = (HomeBannerEntity) data.obj;

            // 加载banner
            if (!TextUtils.isEmpty(bannerEntity.feedUrl)) {
                GlideMediaUtil.loadIcon(itemView.getContext(), bannerEntity.feedUrl, bannerIv);
            }

            // 点击banner跳转
            bannerIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a jumpUrl a click does nothing, not even the tracking event. The
                    // event id is the banner id as text.
                    if (!TextUtils.isEmpty(bannerEntity.jumpUrl)) {

                        MobAgentUtils.addAgent(itemView.getContext(), V8500Agent.XQD_NEWHOME_ALLCARD_CLICK, new Pair<>("type", "vip_recommend"), new Pair<>("id", String.valueOf(bannerEntity.id)));

                        ActivityConTroller.toPage(itemView.getContext(), bannerEntity.jumpUrl);
                    }
                }
            });
        }
    }
}
