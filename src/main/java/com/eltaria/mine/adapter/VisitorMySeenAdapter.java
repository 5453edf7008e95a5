/*
 * Binds one row per visitor entry in a list of users the current user has viewed. For each row it
 * shows the avatar, nickname, view count, profile line, last visit time and gender icon. Tapping
 * the row opens that user's detail page. Tapping the delete icon hands the row position and entry
 * to a callback that the host sets through setOnDeleteVisitCallback.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class VisitorMySeenAdapter extends ListBaseAdapter<VisitorBean.ListBean> {

    /**
     * Null until setOnDeleteVisitCallback is called, and while it is null the delete icon does
     * nothing when tapped.
     */
    private OnDeleteVisitCallback onDeleteVisitCallback;

    public VisitorMySeenAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_myseen;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // Rows are recycled, so every view below is reset from this entry on each bind, and no
        // state is kept from a previous entry.
        final VisitorBean.ListBean item = getDataList().get(position);

        UserHeaderView headView = (UserHeaderView) holder.getView(R.id.headIV);
        VipNickTextView nameView = holder.getView(R.id.userNameTV);
        TextView userInfoView = (TextView) holder.getView(R.id.userInfoTV);
        TextView visitInfoView = (TextView) holder.getView(R.id.visitInfoTv);
        TextView timeView = (TextView) holder.getView(R.id.timeTv);
        ImageView genderView = (ImageView) holder.getView(R.id.genderIv);
        ImageView deleteView = holder.getView(R.id.deleteVisitorIv);
        //头像
        headView.with()
                .setAvatar(item.getAvatar())
                .setShowVip(item.getIsShow())
                .setDecoration(item.getAvatarDecoration())
                .setAvatarStatus(item.getAvatarStatus())
                .build();
        //昵称
        VipNickTextView builder = nameView
                .setShowVipColor(item.getVipNicknameColor()).build();
        builder.setText(item.getNickname());
        //你看了他xx次
        String count = String.valueOf(item.getVisit_count());
        int countColor = Color.parseColor("#FF0E44");
        // A gender of 1 picks 他 and any other value picks 她, so gender 1 with count 3 gives
        // "你看了他3次".
        String txt = String.format("你看了%s%d次", item.getGender() == 1 ? "他" : "她", item.getVisit_count());

        SpannableString msp = new SpannableString(txt);
        ForegroundColorSpan foreColor = new ForegroundColorSpan(countColor);
        // This finds the count's digits inside the sentence so that only the number gets the
        // accent colour and the 1.5x size, so for count 12 after the four-character prefix the
        // spans cover indexes 4 to 6.
        int startIndex = txt.indexOf(count);
        if (startIndex > 0) {
            int endIndex = startIndex + count.length();
            msp.setSpan(foreColor, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
            msp.setSpan(sizeSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            visitInfoView.setText(msp);
        } else {
            visitInfoView.setText(txt);

        }


        nameView.setShowVipColor(item.getVipNicknameColor()).build().setText(item.getNickname());
        //信息
        String strPerson = (TextUtils.isEmpty(item.getAgeTag()) ? "" : item.getAgeTag()) +
                (TextUtils.isEmpty(item.getZodiac()) ? "" : " | 属" + item.getZodiac()) +
                (TextUtils.isEmpty(item.getCurrentCity()) ? "" : " | " + item.getCurrentCity());
        userInfoView.setText(strPerson);
        timeView.setText(item.getVisit_last_time());
        // Only gender 1 gets the male icon, and every other value shows the female icon.
        genderView.setImageResource(item.getGender() == 1 ? R.mipmap.icon_msg_male : R.mipmap.icon_msg_female);


        //点击进入用户详情
        holder.itemView.setOnClickListener(v -> {
            MobAgentUtils.addAgent(mContext, "xqd_click_vistorother_page_visiblestate");
            ActivityConTroller.toUserDetail(mContext, String.valueOf(item.getUid()));
        });


        //删除入口
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the position and the entry are the ones captured when this row was bound,
                // and the callback decides what to remove.
                if (onDeleteVisitCallback != null) {
                    onDeleteVisitCallback.OnDeleteVisitSuccess(position, item);
                }
            }
        });

    }

    public void setOnDeleteVisitCallback(OnDeleteVisitCallback onDeleteVisitCallback) {
        this.onDeleteVisitCallback = onDeleteVisitCallback;
    }

    public interface OnDeleteVisitCallback {
        void OnDeleteVisitSuccess(int position, VisitorBean.ListBean data);
    }
}
