/*
 * Binds one row of a fans ranking list, showing rank, avatar, nickname, a fandom label and a
 * score, with a title group shown above the first row only. A row whose nickname equals a fixed
 * marker string is drawn as an empty slot: its level label is hidden, its score reads "--" and it
 * gets a default avatar resource.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.found.entity.ParkFansRankBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class ParkFansRankTopInfoAdapter extends ListBaseAdapter<ParkFansRankBean.ParkFansRankUserBean> {
    public ParkFansRankTopInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_park_fans_top_rank;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ParkFansRankBean.ParkFansRankUserBean rankTopBean = getDataList().get(position);

        TextView rankNumTv = holder.getView(R.id.rankNumTv);
        CircleImageView userAvatarIv = holder.getView(R.id.userAvatarIv);
        TextView fansNameTv = holder.getView(R.id.fansNameTv);
        TextView fanLevelTv = holder.getView(R.id.fanLevelTv);
        TextView giftValueTv = holder.getView(R.id.giftValueTv);
        Group titleGroup = holder.getView(R.id.titleGroup);

        // Position 0 shows the title group and every other row sets GONE, so a recycled holder
        // that once sat at position 0 does not keep the title.
        titleGroup.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        if ("虚位以待".equals(rankTopBean.getNickname())) {
            fanLevelTv.setVisibility(View.GONE);
            giftValueTv.setText("--");
            GlideMediaUtil.loadIcon(mContext, R.mipmap.icon_fans_rank_def_avatar, userAvatarIv);
        } else {
            fanLevelTv.setVisibility(View.VISIBLE);
            giftValueTv.setText(rankTopBean.getScore());
            GlideMediaUtil.loadIcon(mContext, rankTopBean.getAvatar(), userAvatarIv);
        }

        rankNumTv.setText(String.valueOf(rankTopBean.getRank()));
        fansNameTv.setText(rankTopBean.getNickname());
        // A null or empty fandom name falls back to a fixed default label.
        fanLevelTv.setText(TextUtils.isEmpty(rankTopBean.getFandomName()) ? "粉丝团" : rankTopBean.getFandomName());
        // The listener sits on the score text rather than on the row, and it is attached for
        // marker rows too; it opens user detail with the uid turned into a string.
        giftValueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityConTroller.toUserDetail(mContext, String.valueOf(rankTopBean.getUid()));
            }
        });
    }

}
