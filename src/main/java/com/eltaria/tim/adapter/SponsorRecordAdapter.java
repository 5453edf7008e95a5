package com.eltaria.tim.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.bean.SponsorRecordBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.tim.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * Sponsor ranking of the group: rank, avatar, nickname and the coins each member put in, in the
 * order the server sends them (highest first).
 */
public class SponsorRecordAdapter extends ListBaseAdapter<SponsorRecordBean.ListBean> {

    public SponsorRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sponsor_record;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        SponsorRecordBean.ListBean bean = mDataList.get(position);

        TextView rankTv = holder.getView(R.id.rankTv);
        ImageView avatarIv = holder.getView(R.id.avatarIv);
        TextView nicknameTv = holder.getView(R.id.nicknameTv);
        TextView coinTv = holder.getView(R.id.coinTv);

        rankTv.setText(String.valueOf(position + 1));
        GlideUtil.loadImage(mContext, bean.getAvatar(), avatarIv, R.mipmap.default_header_icon);
        nicknameTv.setText(bean.getNickname());
        coinTv.setText(String.format("%d金币", bean.getCoin()));
    }
}
