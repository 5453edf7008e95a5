/*
 * Lists island members with a check mark on each row so several can be picked for removal; the
 * picked uids are held in selectSet. A full bind draws the avatar, nickname, admin icon and check
 * state. A bind whose first payload is "ACTION_SELECT" redraws only the check icon, so a row can
 * be toggled without reloading its avatar. Tapping the avatar opens that member's detail page.
 */
package com.eltaria.island.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class IslandMemberRemoveAdapter extends ListBaseAdapter<IslandMemberBean> {
    /**
     * Shared selection of uids. setSelectSet stores the caller's own set instance, so later
     * changes on either side are seen by the other.
     */
    public HashSet<String> selectSet = new HashSet<>();

    public void setSelectSet(HashSet<String> selectSet) {
        this.selectSet = selectSet;
    }

    public IslandMemberRemoveAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_island_remove_member;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Delegates with an empty payload list, which forces the full bind path.
        onBindItemHolder(holder, position, new ArrayList<>());
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position, List<Object> payloads) {
        super.onBindItemHolder(holder, position, payloads);
        IslandMemberBean memberBean = getDataList().get(position);
        // Fast path: only the check icon changes, and the method returns before touching the
        // avatar, name or row height.
        if (payloads != null && !payloads.isEmpty() && payloads.get(0).equals("ACTION_SELECT")) {
            ImageView selectIv = holder.getView(R.id.selectIv);
            if (selectSet.contains(memberBean.getUid())) {
                selectIv.setImageResource(R.mipmap.icon_check_violet_20);
            } else {
                selectIv.setImageResource(R.drawable.radius_f5f6fa_b5b5b5_r);
            }
            return;
        }
        RelativeLayout rootRl = holder.getView(R.id.rootRl);
        CircleImageView headerIv = holder.getView(R.id.headerIv);
        TextView nameTv = holder.getView(R.id.nameTv);
        ImageView selectIv = holder.getView(R.id.selectIv);
        GlideUtil.loadIcon(mContext, memberBean.getAvatar(), headerIv);
        nameTv.setText(memberBean.getNickname());
        // scaledDensity includes the user's font scale, so the fixed 75-unit row height grows with
        // it: at 3.0 the row is 225 px.
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        rootRl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (75 * density)));
        // Role 1 shows the admin icon after the name; other roles clear it because rows are
        // reused.
        if (memberBean.getRole() == 1) {
            nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_admin, 0);
        } else {
            nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (selectSet.contains(memberBean.getUid())) {
            selectIv.setImageResource(R.mipmap.icon_check_violet_20);
        } else {
            selectIv.setImageResource(R.drawable.radius_f5f6fa_b5b5b5_r);
        }
        headerIv.setOnClickListener(v -> ActivityConTroller.toUserDetail(mContext, String.valueOf(memberBean.getUid())));
    }
}
