/*
 * Binds live-stream cards that show a cover, the host's nickname and a state badge, and opens the
 * live room on tap after logging an analytics event. Taps that come inside the debounce window are
 * dropped, so a single gesture cannot open the room twice.
 */
package com.eltaria.found.v5900.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.found.v5900.bean.ParkHomeBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class ParkLiveAdapter extends ListBaseAdapter<ParkHomeBean.LiveBean.ListBean> {


    public ParkLiveAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_park_live;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ParkHomeBean.LiveBean.ListBean bean = getDataList().get(position);
        RoundRectImageView liveIv = (RoundRectImageView) holder.getView(R.id.liveIv);
        TextView liveNameTv = (TextView) holder.getView(R.id.liveNameTv);
        ImageView liveStateIv = (ImageView) holder.getView(R.id.liveStateIV);
        liveNameTv.setEllipsize(null);
        GlideUtil.loadIcon(mContext, bean.getCover(), liveIv);
        liveNameTv.setText(bean.getNickname());
        // Status 3 picks the living badge and 1 the after badge. Any other value, including 0 or
        // an unknown code, falls through to the before badge.
        if(bean.getLiveStatus() == 3){
            liveStateIv.setImageResource(R.mipmap.icon_reserve_living);
        }else if(bean.getLiveStatus() == 1 ){
            liveStateIv.setImageResource(R.mipmap.icon_reserve_after);
        }else {
            liveStateIv.setImageResource(R.mipmap.icon_reserve_before);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within 1000 ms of the previous one returns early, so neither the event is
                // logged nor the jump made.
                if(FastlyDotsClickUtils.isFastDoubleClick(1000)) return;

                // The event records the stream title and the nickname. The jump passes the lid and
                // a fixed source label naming the park page.
                MobAgentUtils.addAgent(mContext,"xqd_park_live_room",new Pair<>("livename",bean.getTitle()),new Pair<>("mcid",bean.getNickname()));
                ActivityConTroller.jumpLive(mContext,bean.getLid(), "公园页");
            }
        });
    }
}
