/*
 * Shows a tip row for a recent interaction on a post, such as a like, a comment, a reply or a
 * gift. The custom element's JSON is decoded into a RecentInteractionBean. The row then shows an
 * optional cover, the content text and a sentence chosen by interaction type and by whether the
 * actor is the logged-in user. Views are looked up on every bind in layoutViews, because
 * initVariableViews is empty. Tapping the row opens the post detail screen through a route.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.RecentInteractionBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.widget.round.RoundRectImageView;

public class MessageCustomDynamicInteractionTipHolder extends MessageEmptyHolder {

    public MessageCustomDynamicInteractionTipHolder(View v) {
        super(v);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_dynamic_interaction_tip;
    }

    @Override
    public void initVariableViews() {

    }

    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        // The superclass binds first, and the bubble background is cleared after it.
        super.layoutViews(msg, position);
        msgContentFrame.setBackground(null);

        String str = new String(msg.getTimMessage().getCustomElem().getData());
        // The envelope's content field holds the bean's JSON, so it is parsed again as
        // RecentInteractionBean.
        final MessageCustom custom = gson.fromJson(str, MessageCustom.class);
        final RecentInteractionBean recentInteractionBean = gson.fromJson(custom.content, RecentInteractionBean.class);
        ConstraintLayout rootCl = rootView.findViewById(R.id.rootCl);
        RoundRectImageView avatarIv = rootView.findViewById(R.id.avatarIv);
        TextView titleTv = rootView.findViewById(R.id.titleTv);
        TextView tipTv = rootView.findViewById(R.id.tipTv);
        // These are the same FontUtil levels the post card holder uses: 6 for the title and 1 for
        // the tip.
        titleTv.setTextSize(FontUtil.getFontSize(6));
        tipTv.setTextSize(FontUtil.getFontSize(1));
        // With no cover URL the image is removed from the layout, and no placeholder is shown.
        if (!TextUtils.isEmpty(recentInteractionBean.getCoverUrl())) {
            //有封面
            avatarIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(itemView.getContext(), recentInteractionBean.getCoverUrl(), avatarIv);
        } else {
            avatarIv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(recentInteractionBean.getContent())) {
            titleTv.setText(recentInteractionBean.getContent());
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        // Each type from 1 to 5 has two templates. The first is used when getFromUid equals the
        // logged-in uid from UserConfig, the second otherwise, and getFromGenderText fills the %s.
        // For example, type 3 with a different actor gives 你评论了%s的这条动态 with the gender text
        // inserted. Any other type leaves the tip text unchanged.
        if (recentInteractionBean.getType() == 1) {//赞
            if (recentInteractionBean.getFromUid().equals(UserConfig.getInstance().getUid())) {
                tipTv.setText(String.format("%s赞过你的这条动态", recentInteractionBean.getFromGenderText()));
            } else {
                tipTv.setText(String.format("你赞过%s的这条动态", recentInteractionBean.getFromGenderText()));
            }
        } else if (recentInteractionBean.getType() == 2) {//赞评论
            if (recentInteractionBean.getFromUid().equals(UserConfig.getInstance().getUid())) {
                tipTv.setText(String.format("%s赞过这条动态下你的评论", recentInteractionBean.getFromGenderText()));
            } else {
                tipTv.setText(String.format("你赞过的这条动态下%s的评论", recentInteractionBean.getFromGenderText()));
            }
        } else if (recentInteractionBean.getType() == 3) {//评论
            if (recentInteractionBean.getFromUid().equals(UserConfig.getInstance().getUid())) {
                tipTv.setText(String.format("%s评论了你的这条动态", recentInteractionBean.getFromGenderText()));
            } else {
                tipTv.setText(String.format("你评论了%s的这条动态", recentInteractionBean.getFromGenderText()));
            }
        } else if (recentInteractionBean.getType() == 4) {//回复评论
            if (recentInteractionBean.getFromUid().equals(UserConfig.getInstance().getUid())) {
                tipTv.setText(String.format("%s回复了这条动态下你的评论", recentInteractionBean.getFromGenderText()));
            } else {
                tipTv.setText(String.format("你回复了这条动态下%s的评论", recentInteractionBean.getFromGenderText()));
            }
        } else if (recentInteractionBean.getType() == 5) {//送礼
            if (recentInteractionBean.getFromUid().equals(UserConfig.getInstance().getUid())) {
                tipTv.setText(String.format("%s给你这条动态送礼了", recentInteractionBean.getFromGenderText()));
            } else {
                tipTv.setText(String.format("你给%s这条动态送礼了", recentInteractionBean.getFromGenderText()));
            }
        }

        rootCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post id is passed as a string extra under dynamic_id, and navigation uses
                // the item view's context.
                ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity").withString("dynamic_id", String.valueOf(recentInteractionBean.getId())).navigation(itemView.getContext());
            }
        });
    }
}
