/*
 * Binds the visitor list. Each row shows the visitor's avatar, nickname, profile line, a
 * visit-count sentence and the visit time, with actions controlled by the adapter-wide
 * followStatus and two listeners supplied by the caller. Anonymous visits (isPrivate not 0) get a
 * fixed mystery avatar, and tapping them shows a toast instead of opening a profile. followStatus
 * 1 shows the follow-back button and hides the delete icon; any other value does the reverse.
 * Delete taps pass the bound position and bean to OnDeleteVisitorCallback, which leaves the actual
 * removal to the caller.
 */
package com.eltaria.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.mine.entity.VisitorBean;
import com.eltaria.util.AppToast;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class MineVisitorAdapter extends ListBaseAdapter<VisitorBean.ListBean> {

    private OnDeleteVisitorCallback onDeleteVisitorCallback;
    private OnBecomeMemberListener onBecomeMemberListener;

    /**
     * Applies to every row, and a change only affects rows bound afterwards.
     */
    private int followStatus = 0;

    public MineVisitorAdapter(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_myvisitor_parent;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder,  int position) {
        VisitorBean.ListBean bean = getDataList().get(position);
        if (null == bean) return;
        UserHeaderView headView = (UserHeaderView) holder.getView(R.id.headIV);
        VipNickTextView userNameTv = (VipNickTextView) holder.getView(R.id.userNameTV);
        TextView isFollowTv = (TextView) holder.getView(R.id.isFollowTV);
        TextView userInfoTv = (TextView) holder.getView(R.id.userInfoTV);
        TextView visitInfoTv = (TextView) holder.getView(R.id.visitInfoTv);
        TextView timeTv = (TextView) holder.getView(R.id.timeTv);
        ImageView ivGender = (ImageView) holder.getView(R.id.genderIv);
        ImageView deleteVisitorIv = (ImageView) holder.getView(R.id.deleteVisitorIv);

        if (bean.getIsPrivate() == 0) {
            // 非匿名访问
            headView.with()
                    .setAvatar(bean.getAvatar())
                    .setShowVip(bean.getIsShow())
                    .setDecoration(bean.getAvatarDecoration())
                    .setAvatarStatus(bean.getAvatarStatus())
                    .build();
        } else {
            // 匿名访问，显示神秘头像
            headView.with()
                    .setAvatar(mContext.getDrawable(R.mipmap.icon_mystery_avatar))
                    .setShowVip(1)
                    .build();
        }


        isFollowTv.setVisibility(followStatus == 1 ? View.VISIBLE : View.GONE);

        deleteVisitorIv.setVisibility(followStatus == 1 ? View.GONE : View.VISIBLE);

        // 设置访客信息 前景色细节
        String boldText = bean.getVisit_title_bold();
        // 默认颜色
        int color = Color.parseColor("#FF0E44");
        // The sentence embeds the visit count. For example, a count of 3 with the bold text "3次"
        // gives "来看了你3次", where the match is found at index 4.
        String txt = String.format("来看了你%d次", bean.getVisit_count());

        SpannableString spannableString = new SpannableString(txt);
        ForegroundColorSpan span = new ForegroundColorSpan(color);

        // Highlights the server-provided bold text inside the built sentence. A match at index 0
        // is treated like no match, and so is a null bold text.
        int start = boldText == null ? -1 : txt.indexOf(boldText);

        if (start > 0) {
            // The end index is exclusive, so both spans cover exactly the matched characters; in
            // the example above that is indices 4 and 5, coloured and enlarged 1.5 times.
            int end = start + boldText.length();
            spannableString.setSpan(span, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);
            spannableString.setSpan(relativeSizeSpan, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            visitInfoTv.setText(spannableString);
        } else {
            // 如果没有找到相应的数据，原样输出
            visitInfoTv.setText(txt);
        }

        userNameTv.setShowVipColor(bean.getVipNicknameColor()).build().setText(bean.getNickname());
        String age = TextUtils.isEmpty(bean.getAgeTag()) ? "" : bean.getAgeTag();
        // Zodiac and city each carry their own leading separator, so with all three parts present
        // the line reads age | 属zodiac | city, and any empty part is left out entirely.
        String zodiac = TextUtils.isEmpty(bean.getZodiac()) ? "" : " | 属" + bean.getZodiac();
        String city = TextUtils.isEmpty(bean.getCurrentCity()) ? "" : " | " + bean.getCurrentCity();
        userInfoTv.setText(age + zodiac + city);
        timeTv.setText(bean.getVisit_last_time());


        // Gender 1 selects the male icon; every other value shows the female icon.
        if (bean.getGender() == 1) {
            ivGender.setImageResource(R.mipmap.icon_msg_male);
        } else {
            ivGender.setImageResource(R.mipmap.icon_msg_female);
        }

        holder.itemView.setOnClickListener(v -> {
            // A mystical entry is hidden from non-members; tapping it offers membership.
            if (bean.getIsMystical() == 1 && onBecomeMemberListener != null) {
                onBecomeMemberListener.onBecomeMember();
            } else if (bean.getIsPrivate() == 0) {
                MobAgentUtils.addAgent(mContext, "xqd_click_vistor_page_visiblestate");
                ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.getUid()));
            } else {
                AppToast.makeToast(mContext, "对方已开启会员匿名访问哦");
            }
        });

        // Follow back opens the visitor's profile page rather than following from the list.
        isFollowTv.setOnClickListener(v -> {
            // 回关
            ActivityConTroller.toUserDetail(mContext, String.valueOf(bean.getUid()));
            MobAgentUtils.addAgent(mContext, "xqd_myvisitor_return");
        });

        deleteVisitorIv.setOnClickListener(v -> {
            // The position and bean are the ones captured at bind time, so the callback receives
            // the row's index as of its last bind.
            if (null != onDeleteVisitorCallback) { onDeleteVisitorCallback.OnDeleteVisitorSuccess(position, bean); }
        });
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setOnDeleteVisitorCallback(OnDeleteVisitorCallback onDeleteVisitorCallback) {
        this.onDeleteVisitorCallback = onDeleteVisitorCallback;
    }

    public void setBecomeMember(OnBecomeMemberListener onBecomeMemberListener) {
        this.onBecomeMemberListener = onBecomeMemberListener;
    }

    public interface OnBecomeMemberListener {
        void onBecomeMember();
    }

    public interface OnDeleteVisitorCallback {
        void OnDeleteVisitorSuccess(int position, VisitorBean.ListBean bean);
    }
}
