/*
 * Binds each bonus user entry into a list row showing avatar, name, date, amount and a flag icon.
 * Tapping the avatar opens that user's detail page. Entries come from the base adapter's
 * mDataList, and the row layout comes from getLayoutId.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bean.BonusBean;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class BonusLiveListAdapter extends ListBaseAdapter<BonusBean.UserBean> {

    public BonusLiveListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_bonus_live;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        BonusBean.UserBean userBean = mDataList.get(position);
        TextView tvName = holder.getView(R.id.tvName);
        TextView tvDate = holder.getView(R.id.tvDate);
        TextView tvGoldCount = holder.getView(R.id.tvGoldCount);
        UserHeaderView rrivHeader = holder.getView(R.id.rrivHeader);
        ImageView ivFlag = holder.getView(R.id.ivFlag);
        rrivHeader.with().setAvatar(userBean.getAvatar()).build();
        // The stored uid is a string, so the entry's uid is converted before comparing. A match
        // shows 我 in place of the nickname.
        if (UserConfig.getInstance().getUid().equals(String.valueOf(userBean.getUid()))) {
            tvName.setText("我");
        } else {
            tvName.setText(userBean.getNickname());
        }
        // The amount and the 万 unit go to the number helper, and 金币 is appended to its result.
        tvGoldCount.setText(String.format("%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(userBean.getAmount(), "万")));
        tvDate.setText(userBean.getCreatedAt());
        ivFlag.setImageResource(R.mipmap.icon_bonus_king);
        // The flag image is set on every bind but shown only when maxStatus is 1. Otherwise it is
        // GONE, so a recycled row does not keep a flag from an earlier entry.
        ivFlag.setVisibility(userBean.getMaxStatus() == 1 ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind. It replaces the one left by the row's previous
        // entry, so a tap opens the uid of the entry now shown.
        rrivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityConTroller.toUserDetail(mContext, String.valueOf(userBean.getUid()));
            }
        });
    }
}
