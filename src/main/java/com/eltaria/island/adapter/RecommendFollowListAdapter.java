/*
 * A recyclable list of recommended users in which each row shows avatar, level icon, nickname with
 * badge, a profile line, an introduction, one interest tag, and follow and send-flower buttons.
 * onBindItemHolder fills a row from a RecommendUserBean and routes button taps to the
 * IslandViewModel and island id given through setViewModel; taps do nothing until that call is
 * made. A "FOLLOW_TAG" payload refreshes only the follow button's selected state.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.InterestingBean;
import com.eltaria.island.bean.RecommendUserBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendFollowListAdapter extends ListBaseAdapter<RecommendUserBean> {
    private boolean isSendFlower = true;
    private String gid;
    private IslandViewModel viewModel;

    private final int padding ;

    public RecommendFollowListAdapter(Context context) {
        super(context);
        // 8 dp converted to pixels with the display density, e.g. 24 px at density 3.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_item_island_member;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final RecommendUserBean bean = mDataList.get(position);
        UserHeaderView headIV = (UserHeaderView) holder.getView(R.id.headIV);
        ImageView roleImage = (ImageView) holder.getView(R.id.iv_role_flag);
        VipNickTextView nameTv = (VipNickTextView) holder.getView(R.id.nameTv);
        TextView sendGiftTv = (TextView) holder.getView(R.id.sendGiftTv);
        TextView followTv = (TextView) holder.getView(R.id.followTv);
        TextView infoTv = (TextView) holder.getView(R.id.infoTv);
        TextView introductionTv = (TextView) holder.getView(R.id.contentTv);
        RecyclerView tags = (RecyclerView) holder.getView(R.id.tags);
        TextView noInterestTv = (TextView) holder.getView(R.id.noInterestTv);

        ImageView gradeIV = (ImageView) holder.getView(R.id.gradeIV);

        // The level icon is hidden when the bean has no icon URL; otherwise it is loaded with a
        // level-1 placeholder.
        if (TextUtils.isEmpty(bean.levelIcon)){
            gradeIV.setVisibility(View.GONE);
        }else{
            gradeIV.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(mContext, bean.levelIcon, gradeIV, R.mipmap.icon_grade_level1_1);
        }


        headIV.with()
                .setType(bean.type)
                .setAvatar(bean.avatar)
                .setIsLive(bean.isLive)
                .setLiveUrl(String.valueOf(bean.liveId))
                .setUid(String.valueOf(bean.uid))
                .setShowVip(bean.isShow)
                .setDecoration(bean.avatarDecoration)
                .setAvatarStatus(bean.avatarStatus)
                .build();
        headIV.setOnClickListener(v-> {
            ActivityConTroller.toUserDetail(mContext , String.valueOf(bean.uid));
        });
        nameTv.setShowVipColor(bean.vipNicknameColor).setUid(bean.uid);
        nameTv.setText(Html.fromHtml(bean.nickname));
        int type = bean.type;
        // Type 1 and type 2 each get their own badge drawable on the right of the nickname, and
        // any other type clears it.
        nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, type == 1 ? R.mipmap.icon_mvp : type == 2 ? R.mipmap.icon_v : 0, 0);


        StringBuffer infoTemp = new StringBuffer();
        // Starts with the gender name and adds each non-empty field after " / ". For example, with
        // only age tag and city set, the text is gender / age / city. The zodiac part gets a fixed
        // one-character prefix.
        infoTemp.append(bean.getGenderName()).append(TextUtils.isEmpty(bean.ageTag) ? "" : " / " + bean.ageTag)
                .append(TextUtils.isEmpty(bean.zodiac) ? "" : " / " + "\u5c5e" + bean.zodiac)
                .append(TextUtils.isEmpty(bean.constellation) ? "" : " / " + bean.constellation)
                .append(TextUtils.isEmpty(bean.currentCityName) ? "" : " / " + bean.currentCityName);
        infoTv.setText(infoTemp.toString());
        introductionTv.setText(TextUtils.isEmpty(bean.introduction) ? "这个人很害羞，还没留下介绍" : bean.introduction);
        roleImage.setVisibility(View.GONE);

        List<InterestingBean> list = new ArrayList<>();
        // A tag is shown only for a non-null interest whose id is not "0". It is wrapped in a
        // one-element list for bindRvTags; otherwise the no-interest text takes its place.
        if (bean.interest != null && !bean.interest.getId().equals("0")) {
            tags.setVisibility(View.VISIBLE);
            noInterestTv.setVisibility(View.GONE);
            list.add(bean.interest);
            ViewFactory.bindRvTags(tags, list);
        } else {
            tags.setVisibility(View.GONE);
            noInterestTv.setVisibility(View.VISIBLE);
        }



        // The current user's own row hides both buttons with INVISIBLE rather than GONE, so the
        // row layout keeps its size.
        if (UserConfig.getInstance().getUid().equals(String.valueOf(bean.uid))) {
            // 自己的显示隐藏数据
            followTv.setVisibility(View.INVISIBLE);
            sendGiftTv.setVisibility(View.INVISIBLE);
        } else {
            followTv.setVisibility(View.VISIBLE);
            sendGiftTv.setVisibility(View.VISIBLE);
            // Selected means not yet followed, which matches the follow label.
            followTv.setSelected(bean.isFollow == 0);
            followTv.setText(bean.isFollow == 0 ? "＋关注" : "已关注");
            followTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewModel == null) return;
                    // Passes whether the user is already followed, so the view model can choose
                    // follow or unfollow, along with the position to refresh.
                    viewModel.followUser(mContext, bean.uid, bean.isFollow == 1, position, true);
                }
            });
            sendGiftTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewModel == null) return;
                    // Uses the island id stored by setViewModel.
                    viewModel.sendFlower(mContext, gid, bean.uid);
                }
            });
        }
        // Runs after the own-row check, so turning off flower sending hides the gift button on
        // every row.
        if (!isSendFlower) {
            sendGiftTv.setVisibility(View.INVISIBLE);
        }
    }

    public void setShowSendFlower(boolean isSendFlower) {
        this.isSendFlower = isSendFlower;
    }

    public void setViewModel(String gid, IslandViewModel viewModel) {
        this.gid = gid;
        this.viewModel = viewModel;
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        if (payloads != null && !payloads.isEmpty()) {
            // The first payload must be a String for this cast. This path updates only the
            // selected state and not the follow label text.
            if ("FOLLOW_TAG".equals((String) payloads.get(0))) {
                ((TextView) holder.getView(R.id.followTv)).setSelected(mDataList.get(position).isFollow == 0);
            }
        }

    }
}
