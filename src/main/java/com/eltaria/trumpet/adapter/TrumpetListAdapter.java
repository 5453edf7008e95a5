/*
 * Binds trumpet types into item_trumpet_info tiles. The item with id 0 is a fixed "more" tile that
 * shows a local image and has no click action. Every other item loads its list image and shows a
 * VIP tag when tag equals 1. Tapping such a tile logs an analytics event and builds a
 * TrumpetDetailBean from the item plus the coin count held by trumpetBean. It then routes through
 * ARouter to the detail screen along with trumpetParameterBean. setTrumpetBean must be called
 * before any tile is tapped, since its coin count is read without a null check.
 */
package com.eltaria.trumpet.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.TrumpetParameterBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.trumpet.entity.TrumpetBean;
import com.eltaria.trumpet.entity.TrumpetDetailBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class TrumpetListAdapter extends ListBaseAdapter<TrumpetBean.ListBean> {
    private Context mContext;
    /**
     * Read at tap time and passed as a parcelable extra, so the value set most recently before the
     * tap is the one sent.
     */
    private TrumpetParameterBean trumpetParameterBean;
    /**
     * Supplies only getCoinNum to the detail bean and is read at tap time, not at bind time.
     */
    private TrumpetBean trumpetBean;

    public TrumpetListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_trumpet_info;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder SuperViewHolder, int i) {
        final TrumpetBean.ListBean listBean = getDataList().get(i);
        RoundRectImageView trumpetIv = (RoundRectImageView) SuperViewHolder.getView(R.id.trumpetIv);
        ImageView vipTagIv = SuperViewHolder.getView(R.id.vipTagIv);
        // The id 0 tile sets its image and tag and clears any listener kept by a recycled row,
        // so it does not carry the previous item's click action.
        if (listBean.getId() == 0) {
            SuperViewHolder.itemView.setOnClickListener(null);
            vipTagIv.setVisibility(View.GONE);
            trumpetIv.setImageResource(R.mipmap.icon_trumpet_more);
        } else {
            // Glide fills the tile asynchronously from the item's list image.
            GlideUtil.loadIcon(mContext, listBean.getListImg(), trumpetIv);

            // A tag of 1 shows the VIP badge; any other value hides it, which also resets a
            // recycled tile.
            if (listBean.getTag() == 1) {
                vipTagIv.setVisibility(View.VISIBLE);
            } else {
                vipTagIv.setVisibility(View.GONE);
            }

            // The listener captures this tile's record, so each tap logs the name of the tile
            // shown at bind time.
            SuperViewHolder.itemView.setOnClickListener(view -> {
                MobAgentUtils.addAgent(mContext, "xqd_click_newhorn_page", new Pair<>("name", (listBean.getName())));
                // Id 0 never reaches this handler, so only negative ids log the event without
                // navigating.
                if (listBean.getId() > 0) {
                    TrumpetDetailBean trumpetDetailBean = new TrumpetDetailBean();
                    trumpetDetailBean.setCoinNum(trumpetBean.getCoinNum());
                    trumpetDetailBean.setContent(listBean.getContent());
                    trumpetDetailBean.setId(listBean.getId());
                    trumpetDetailBean.setParticleImg(listBean.getParticleImg());
                    trumpetDetailBean.setName(listBean.getName());
                    trumpetDetailBean.setCoin(listBean.getCoin());
                    trumpetDetailBean.setDiscountCoin(listBean.getDiscountCoin());
                    trumpetDetailBean.setDiscountPercent(listBean.getDiscountPercent());
                    trumpetDetailBean.setVipFreeTimes(listBean.getVipFreeTimes());
                    trumpetDetailBean.setRollTimes(listBean.getRollTimes());
                    trumpetDetailBean.setContent(listBean.getContent());
                    // The route path and the extra keys "trumpetDetailBean" and
                    // "trumpetParameterBean" must match what the target activity registers and
                    // reads.
                    ARouter.getInstance().build("/app/TrumpetDetailsActivity")
                            .withSerializable("trumpetDetailBean", trumpetDetailBean)
                            .withParcelable("trumpetParameterBean", trumpetParameterBean)
                            .navigation(mContext);
                }
            });
        }

    }

    /**
     * Stores the parameters forwarded to the detail screen; bound tiles read the field at tap
     * time, so no refresh is needed.
     */
    public void setTrumpetParameterBean(TrumpetParameterBean trumpetParameterBean) {
        this.trumpetParameterBean = trumpetParameterBean;
    }

    /**
     * Stores the source of the coin count copied into each detail bean on tap.
     */
    public void setTrumpetBean(TrumpetBean trumpetBean) {
        this.trumpetBean = trumpetBean;
    }
}
