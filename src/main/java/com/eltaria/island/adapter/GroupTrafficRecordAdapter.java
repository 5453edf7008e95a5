/*
 * Binds traffic-purchase records into a single row layout. Each row shows the buyer's avatar, a
 * title built from a shortened nickname and the purchased type name, the settled flow and
 * applicant counts, and a colored status label chosen from realFlowNum and status.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.island.bean.GroupTrafficRecordBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class GroupTrafficRecordAdapter extends ListBaseAdapter<GroupTrafficRecordBean.ListBean> {

    public GroupTrafficRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_traffic_purchase_record;
    }

    /**
     * Keeps at most three characters and adds "..." when the name is longer, so "abcdef" becomes
     * "abc..." and "abc" stays as it is. The length is counted in UTF-16 code units.
     */
    public String getNickName(String name) {
        String nickname = name;
        if (nickname.length() > 3) {
            nickname = nickname.substring(0, 3) + "...";
        }
        return nickname;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GroupTrafficRecordBean.ListBean listBean = getDataList().get(position);
        RoundRectImageView iv_logo = holder.getView(R.id.userAvatarIv);
        MediumTextView tv_title = holder.getView(R.id.titleTv);
        TextView tvSettlement = holder.getView(R.id.settlementTv);
        TextView tvApply = holder.getView(R.id.applyTv);
        ImageView ivUsageStatus = holder.getView(R.id.usageStatusIv);
        TextView tvUsageStatus = holder.getView(R.id.usageStatusTv);
        View divideView = holder.getView(R.id.divideView);

        // The last row hides its divider so the list does not end with a line.
        if (position == getDataList().size() - 1) {
            divideView.setVisibility(View.GONE);
        } else {
            divideView.setVisibility(View.VISIBLE);
        }
        GlideMediaUtil.loadIcon(mContext, listBean.getAvatar(), iv_logo);
        // The truncated nickname and the type name fill the two %s slots; for example
        // "abc...为群购买了【Type】".
        tv_title.setText(String.format("%s为群购买了【%s】",
                getNickName(listBean.getNickname()),listBean.getTypeName()));

        tvSettlement.setText(String.format("实际流量结算：%d", listBean.getRealFlowNum()));
        tvApply.setText(String.format("期间申请入群人数：%d", listBean.getApplyNum()));

        // Checked in order: status 0 with realFlowNum 0 is "待使用", status 0 with any other flow is
        // "使用中", and status 1 is "已完成". Any other status falls back to the "待使用" label and color,
        // so status 0 with flow 12 shows "使用中".
        if (listBean.getRealFlowNum() == 0&&listBean.getStatus()==0) {
            // 待使用
            tvUsageStatus.setTextColor(Color.parseColor("#FA583F"));
            tvUsageStatus.setText("待使用");
        }else if(listBean.getStatus()==0) {
            // 使用中
            tvUsageStatus.setTextColor(Color.parseColor("#ff7011"));
            tvUsageStatus.setText("使用中");
        }else if (listBean.getStatus()==1) {
                tvUsageStatus.setTextColor(Color.parseColor("#545454"));
                tvUsageStatus.setText("已完成");
        } else {
            // 其他状态按待使用显示
            tvUsageStatus.setTextColor(Color.parseColor("#FA583F"));
            tvUsageStatus.setText("待使用");
        }
    }
}
