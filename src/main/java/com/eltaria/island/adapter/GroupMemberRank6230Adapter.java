/*
 * Shows each member's rank label on a rounded background drawn in code. It uses a diagonal
 * two-color gradient when both colors are present, a solid start color when only the start color
 * is present, and a fixed fallback color otherwise. The label text is the same in all three cases.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.UserRankTopInfoV6230Bean;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class GroupMemberRank6230Adapter extends ListBaseAdapter<UserRankTopInfoV6230Bean> {

    public GroupMemberRank6230Adapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_member_rank_6230;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        UserRankTopInfoV6230Bean groupUserRankBean = getDataList().get(position);

        TextView groupUserRankTv = holder.getView(R.id.groupUserRankTv);
        // Both colors must be non-empty for a gradient; an end color given on its own is ignored
        // and falls to the last branch.
        if(!TextUtils.isEmpty(groupUserRankBean.getColorStart()) && !TextUtils.isEmpty(groupUserRankBean.getColorEnd())){
            //设置渐变色
            int[] colors = new int[]{Color.parseColor(groupUserRankBean.getColorStart().trim()), Color.parseColor(groupUserRankBean.getColorEnd().trim())};
            GradientDrawable drawable = new GradientDrawable();
            //设置渐变颜色的方向，可根据实际需求进行设置
            drawable.setOrientation(GradientDrawable.Orientation.TL_BR);
            //设置渐变颜色
            drawable.setColors(colors);
            //设置圆角
            drawable.setCornerRadius(DensityUtil.getScreenDendity(mContext) * 3);
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            groupUserRankTv.setBackground(drawable);
            groupUserRankTv.setText(groupUserRankBean.getDescribe());
        }else if(!TextUtils.isEmpty(groupUserRankBean.getColorStart())){
            GradientDrawable drawable = new GradientDrawable();
            // 这里背景颜色按照需求进行设置
            drawable.setColor(Color.parseColor(groupUserRankBean.getColorStart().trim()));
            drawable.setCornerRadius(DensityUtil.getScreenDendity(mContext) * 3);
            groupUserRankTv.setBackground(drawable);
            groupUserRankTv.setText(groupUserRankBean.getDescribe());
        }else{
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#F53E7F"));
            drawable.setCornerRadius(DensityUtil.getScreenDendity(mContext) * 3);
            groupUserRankTv.setBackground(drawable);
            groupUserRankTv.setText(groupUserRankBean.getDescribe());
        }
    }
}
