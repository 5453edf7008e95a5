package com.eltaria.found.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.discovery.entity.UserGroupInfoBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * The groups on a user's profile page (UserInfoGroupView), one card per page of a horizontal
 * list: cover, name, interest tag, member count, introduction and a button that joins the group
 * or, once joined, enters it. The button goes to the join callback; a tap on the card opens the
 * group.
 */
public class UserMainGroupV8100FixAdapter extends ListBaseAdapter<UserGroupInfoBean.GroupBean> {

    private joinGroupCallbacks mJoinGroupCallbacks;

    public UserMainGroupV8100FixAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_found_group_recommend;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        UserGroupInfoBean.GroupBean group = getDataList().get(position);

        RoundRectImageView groupBgIv = holder.getView(R.id.groupBgIv);
        TextView groupTitleTv = holder.getView(R.id.groupTitleTv);
        TextView groupTagTv = holder.getView(R.id.groupTagTv);
        TextView groupUserNumberTv = holder.getView(R.id.groupUserNumberTv);
        TextView groupIntroductionTv = holder.getView(R.id.groupIntroductionTv);
        TextView groupOperationTv = holder.getView(R.id.groupOperationTv);

        if (group.isGroupDecorationAvatar()) {
            groupBgIv.setRadius(0);
        } else {
            groupBgIv.setRadius((int) (DensityUtil.getScaledDensity(mContext) * 8));
        }
        GlideUtil.loadIcon(mContext, group.getAvatar(), groupBgIv);
        groupTitleTv.setText(group.getName());

        if (!TextUtils.isEmpty(group.getInterestType()) && !TextUtils.isEmpty(group.getInterestTypeColor())) {
            groupTagTv.setVisibility(View.VISIBLE);
            groupTagTv.setText(group.getInterestType());
            GradientDrawable tagBg = new GradientDrawable();
            tagBg.setColor(Color.parseColor(group.getInterestTypeColor()));
            tagBg.setCornerRadius(3 * DensityUtil.getScreenDendity(mContext));
            groupTagTv.setBackground(tagBg);
        } else {
            groupTagTv.setVisibility(View.GONE);
        }
        groupUserNumberTv.setText(group.getPeopleNumber() + "人");
        groupIntroductionTv.setText(group.getIntroduction());

        //0:未加入|1:已加入
        if (group.getIsJoin() == 1) {
            groupOperationTv.setTextColor(Color.parseColor("#1e1e1e"));
            groupOperationTv.setBackgroundResource(R.drawable.shape_stroke_1e1e1e_r);
            groupOperationTv.setText("进入群聊");
        } else {
            groupOperationTv.setTextColor(Color.WHITE);
            groupOperationTv.setBackgroundResource(R.drawable.shape_ff7a00_r40);
            groupOperationTv.setText(group.getIsApply() == 0 ? "免审进群" : "加群聊天");
        }
        groupOperationTv.setOnClickListener(v -> {
            if (mJoinGroupCallbacks != null) {
                mJoinGroupCallbacks.joinGroup(group);
            }
        });
        holder.itemView.setOnClickListener(v ->
                ActivityConTroller.toGroupAndCheckJoin(mContext, String.valueOf(group.getGid()), group.getIsJoin() == 1));
    }

    public void setJoinGroupCallBack(joinGroupCallbacks joinGroupCallbacks) {
        mJoinGroupCallbacks = joinGroupCallbacks;
    }

    public interface joinGroupCallbacks {
        void joinGroup(UserGroupInfoBean.GroupBean group);
    }
}
