/*
 * Shows group cards in a recommendation list, but getItemCount caps the count at 1, so only the
 * first group is ever displayed. Each bind fills avatar, name, an optional colored tag, member
 * count and introduction, picks the action button's text and style from the join and apply flags,
 * and logs several exposure events through MobAgentUtils. isHomePageSource, true by default,
 * chooses between click event names and decides whether the quick-join style can appear. A button
 * tap hands the group to the host callback; a card tap opens the group page.
 */
package com.eltaria.found.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class UserMainGroupAdapter extends ListBaseAdapter<IslandBean> {
    /**
     * Holds the constructor's context for image loading, density lookups, event logging and
     * navigation in this class.
     */
    private Context mContext;
    private joinGroupCallbacks mJoinGroupCallbacks;
    /**
     * Read only at bind and click time, so it should be set before rows bind; it is true unless
     * setHomePageSource changes it.
     */
    private boolean isHomePageSource = true;

    public UserMainGroupAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // Any list of two or more items gives 1, while 0 or 1 items pass through; for example 5
        // groups give a count of 1 and an empty list gives 0.
        if (getDataList().size() > 1) {
            return 1;
        }
        return getDataList().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_found_group_recommend;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        IslandBean islandBean = getDataList().get(position);

        RoundRectImageView groupBgIv = (RoundRectImageView) holder.getView(R.id.groupBgIv);
        TextView groupTitleTv = (TextView) holder.getView(R.id.groupTitleTv);
        TextView groupTagTv = (TextView) holder.getView(R.id.groupTagTv);
        TextView groupUserNumberTv = (TextView) holder.getView(R.id.groupUserNumberTv);
        TextView groupIntroductionTv = (TextView) holder.getView(R.id.groupIntroductionTv);
        TextView groupOperationTv = (TextView) holder.getView(R.id.groupOperationTv);


        // Decorated-avatar groups get square corners; the others get a radius of 8 times the
        // scaled density.
        if (islandBean.isGroupDecorationAvatar()) {
            groupBgIv.setRadius(0);
        } else {
            groupBgIv.setRadius((int) (DensityUtil.getScaledDensity(mContext) * 8));
        }
        GlideUtil.loadIcon(mContext, islandBean.getAvatar(), groupBgIv);
        groupTitleTv.setText(islandBean.getName());

        // The tag shows only when both the type text and its color are non-empty; Color.parseColor
        // throws IllegalArgumentException on a color string it cannot parse.
        if (!TextUtils.isEmpty(islandBean.getInterestType()) && !TextUtils.isEmpty(islandBean.getInterestTypeColor())) {

            groupTagTv.setVisibility(View.VISIBLE);
            groupTagTv.setText(islandBean.getInterestType());

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(islandBean.getInterestTypeColor()));//内部填充颜色
            gradientDrawable.setCornerRadius(3 * DensityUtil.getScreenDendity(mContext));//圆角的角度
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            groupTagTv.setBackground(gradientDrawable);
        } else {
            groupTagTv.setVisibility(View.GONE);
        }

        // Member count with a fixed suffix.
        groupUserNumberTv.setText(islandBean.getPeopleNumber() + "人");

        groupIntroductionTv.setText(islandBean.getIntroduction());

        //0:未加入|1:已加入
        if (islandBean.getIsJoin() == 1) {
            //已加入
            groupOperationTv.setTextColor(Color.parseColor("#1e1e1e"));
            groupOperationTv.setBackgroundResource(R.drawable.shape_stroke_1e1e1e_r);
            groupOperationTv.setText("进入群聊");
        } else {
            // The quick-join style needs both a home page source and an apply flag of 0; a joined
            // group never gets here, so joined cards log neither card-exposure event.
            if (isHomePageSource && islandBean.getIsApply() == 0) {
                MobAgentUtils.addAgent(mContext, "xqd_homepage_group_cardquickly_exposure");
                //首页群,0是否免审核
                groupOperationTv.setTextColor(Color.WHITE);
                groupOperationTv.setBackgroundResource(R.drawable.shape_ff7a00_r40);
                groupOperationTv.setText("免审进群");
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_homepage_group_card_exposure");
                //其他群
                groupOperationTv.setTextColor(Color.parseColor("#1e1e1e"));
                groupOperationTv.setBackgroundResource(R.drawable.shape_stroke_1e1e1e_r);
                groupOperationTv.setText("加群聊天");
            }
        }

        //加群审核曝光
        if (islandBean.getIsApply() == 0) {
            // This exposure event is logged for every bound card, joined or not, and again each
            // time the row is rebound.
            MobAgentUtils.addAgent(mContext, "xqd_homepage_group_joininquickly_exposure");
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_homepage_group_joinin_exposure");
        }

        //个人中心群卡片
        MobAgentUtils.addAgent(mContext, "xqd_mine_profile_groupcard_exposure", new Pair<>("gid", islandBean.getGid()));


        // With no callback set, a tap is neither logged nor passed on; the logged user type
        // compares the group's owner uid with the current user's uid.
        groupOperationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJoinGroupCallbacks != null) {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_profile_group_join", new Pair<>("usertype", TextUtils.equals(islandBean.getOwnerUid(), UserConfig.getInstance().getUid()) ? "自己" : "他人"));
                    mJoinGroupCallbacks.joinGroup(islandBean);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the event name depends on the source flag; the navigation below is the same
                // for both.
                if (isHomePageSource) {
                    //首页卡片点击事件
                    MobAgentUtils.addAgent(mContext, "xqd_homepage_group_card");
                } else {
                    //二级页面群聊卡片点击事件
                    MobAgentUtils.addAgent(mContext, "xqd_Secondarypage_group_card");
                }

                // Passes the gid as a string and isJoin == 1 as the joined flag.
                ActivityConTroller.toGroupAndCheckJoin(mContext, String.valueOf(islandBean.getGid()), islandBean.getIsJoin() == 1);
            }
        });
    }

    /**
     * Does not notify the adapter, so rows already bound keep the styling from the old value.
     */
    public void setHomePageSource(boolean isHomePageSource) {
        this.isHomePageSource = isHomePageSource;
    }

    /**
     * Replaces any earlier callback; passing null turns button taps off.
     */
    public void setJoinGroupCallBack(joinGroupCallbacks joinGroupCallbacks) {
        mJoinGroupCallbacks = joinGroupCallbacks;
    }


    public interface joinGroupCallbacks {
        void joinGroup(IslandBean islandBean);
    }
}
