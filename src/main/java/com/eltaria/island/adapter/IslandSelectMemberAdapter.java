/*
 * Lists island members so that exactly one can be picked; its uid is held in selectUid, and that
 * row shows the select icon. Rows also show the avatar, nickname and admin icon, and tapping the
 * avatar opens the member's detail page. setSelectUid only stores the value, so rows show the
 * change when they are next bound.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class IslandSelectMemberAdapter extends ListBaseAdapter<IslandMemberBean> {

    /**
     * Starts empty, so no row is marked at first. The match uses equals on this field, so a null
     * member uid never matches.
     */
    private String selectUid = "";

    public String getSelectUid() {
        return selectUid;
    }

    public IslandSelectMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        IslandMemberBean memberBean = getDataList().get(position);
        RelativeLayout rootRl = holder.getView(R.id.rootRl);
        CircleImageView headerIv = holder.getView(R.id.headerIv);
        TextView nameTv = holder.getView(R.id.nameTv);
        ImageView selectIv = holder.getView(R.id.selectIv);
        GlideUtil.loadIcon(mContext, memberBean.getAvatar(), headerIv);
        nameTv.setText(memberBean.getNickname());
        // The height is set in code because onCreateViewHolder inflates without a parent, which
        // drops the layout root's own size. scaledDensity follows the font scale, e.g. 75 × 2.0 =
        // 150 px.
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        rootRl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (75 * density)));
        if (memberBean.getRole() == 1) {
            nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_admin, 0);
        } else {
            nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Only the row whose uid equals selectUid shows the icon; all others hide it with GONE.
        if (selectUid.equals(memberBean.getUid())) {
            selectIv.setVisibility(View.VISIBLE);
        } else {
            selectIv.setVisibility(View.GONE);
        }
        headerIv.setOnClickListener(v -> ActivityConTroller.toUserDetail(mContext, String.valueOf(memberBean.getUid())));
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_island_select_member, null));
    }

    public void setSelectUid(String selectUid) {
        this.selectUid = selectUid;
    }
}
