/*
 * Shows each group honor holder with avatar, nickname and a label chosen by honor type. Tapping a
 * row opens the honor's link on the H5 host.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.island.bean.IsLandHonorBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class GroupRankAdapter extends ListBaseAdapter<IsLandHonorBean> {

    public GroupRankAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_rank_v9200;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        IsLandHonorBean honorBean = getDataList().get(position);

        CircleImageView avatarV = holder.getView(R.id.rankAvatarIv);
        TextView rankNameTv = holder.getView(R.id.rankNameTv);
        TextView rankTypeTv = holder.getView(R.id.rankTypeTv);

        // The honor must carry a user, because its avatar and nickname are read with no null
        // check.
        IsLandHonorBean.UserBean userBean = honorBean.getUser();

        GlideMediaUtil.loadIcon(mContext, userBean.getAvatar(), avatarV);
        rankNameTv.setText(userBean.getNickname());
        // Only types 5 and 6 get a label. Every other type sets empty text, so a recycled row does
        // not keep the label from its previous item.
        if (honorBean.getType() == 5) {
            rankTypeTv.setText("今日最美");
        } else if (honorBean.getType() == 6) {
            rankTypeTv.setText("今日守护");
        } else {
            rankTypeTv.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(honorBean.getLink())) {
                    // The link is appended to the H5 base URL, so it is expected to be a relative
                    // path; an empty link makes the tap do nothing.
                    ActivityConTroller.toPage(mContext, NetContants.getH5URL() + honorBean.getLink());
                }
            }
        });
    }
}
