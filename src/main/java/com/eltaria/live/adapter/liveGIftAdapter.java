/*
 * Binds rows of a live-room gift feed in which each element is either a gift message or a prop
 * message, both drawn with one shared row layout. A gift row picks one of three looks, checked in
 * order: a wish contribution, a good-luck gift that shows earned charm, or a plain gift whose
 * description can name the receiver when setTargetType has enabled it. Prop messages always use
 * the plain look, with the prop's name, cover and count. Senders marked as mystery by
 * tycoonIdentity 1 get a fixed avatar and, wherever the sender name is shown, a fixed name.
 * Because rows are recycled, every branch sets the grade-icon visibility, background and alpha it
 * needs.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessagePropInfo;
import com.eltaria.R;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class liveGIftAdapter extends ListBaseAdapter<Object> {

    public liveGIftAdapter(Context context) {
        super(context);
    }

    // 是否显示接收者昵称
    private boolean isShowNickName;

    /**
     * The flag is only read while binding, so rows already on screen keep their description until
     * they are rebound.
     */
    public void setTargetType(boolean isShowNickName) {
        this.isShowNickName = isShowNickName;
    }

    @Override
    public int getLayoutId(int viewType) {
        // A single layout serves every view type, and both message kinds fill the same views.
        return R.layout.item_adapter_live_gift;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Object data = mDataList.get(position);

        // Gift and prop messages are told apart by class, and the two branches read similar fields
        // through different getters (getIsvip versus getIsVip, getGiftNum versus getNum).
        if (data instanceof MessageGift) {
            // 展示礼物
            MessageGift item = (MessageGift) data;
            boolean isMystery = false;
            // Only the value 1 marks a mystery sender; any other value shows the real profile.
            if (item.getTycoonIdentity() == 1) {// 1代表是神秘人
                isMystery = true;
            }

            // Header building is wrapped so that a failure there is logged and the name, icon and
            // count below are still bound.
            try {
                //礼物消息头像
                UserHeaderView mHeaderView = holder.getView(R.id.giftHeaderView);
                if (isMystery) {
                    mHeaderView.with()
                            .setAvatar(R.mipmap.icon_live_mystery)
                            .setType(0)
                            .setDecoration(null)
                            .setAvatarStatus(null)
                            .build();
                } else {
                    mHeaderView.with()
                            .setAvatar(item.getAvatar())
                            .setShowVip(item.getIsvip())
                            .setVipLevel(item.getVipLevel())
                            .setDecoration(item.getAvatarDecoration())
                            .setAvatarStatus(item.getAvatarStatus())
                            .build();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ViewGroup giftItemView = holder.getView(R.id.llGifItemView);
            //消息内容
            TextView giftUserTV = holder.getView(R.id.giftUserTv);
            //用户等级
            ImageView giftGradeIV = holder.getView(R.id.giftGradeIV);
            //消息描述
            TextView giftNameTV = holder.getView(R.id.giftNameTV);
            //礼物icon
            ImageView giftUrlIV = holder.getView(R.id.giftUrlIV);
            //礼物数量
            TextView giftSizeTV = holder.getView(R.id.giftSizeTV);

            // The wish case is checked first, so a wish contribution keeps the wish look even if
            // its good-luck tag is also 1.
            if (item.getWishId() > 0) {
                // 心愿打赏
                // 展示等级信息
                giftGradeIV.setVisibility(View.VISIBLE);
                //消息内容
                giftUserTV.setText(isMystery ? "神秘人" : String.valueOf(item.getNickname()));
                //用户等级
                GlideUtil.loadImage(mContext, item.getLevelIcon(), giftGradeIV, R.mipmap.icon_grade_level1_1);
                //消息描述
                giftNameTV.setText("助力达成主播心愿");
                try {
                    //背景色
                    giftItemView.setBackgroundResource(R.drawable.shape_color_5c000000_c9000000_r);
                    giftItemView.setAlpha(0.8f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (item.getGoodLuckTag() == 1) {
                giftItemView.setBackgroundResource(R.drawable.shape_6b21ff_9321fd_r);
                // Full opacity is restored here because the other branches leave reused rows at
                // 0.8.
                giftItemView.setAlpha(1);
                giftGradeIV.setVisibility(View.GONE);
                // The gift name is preferred, and a null or empty name falls back to the title.
                if (!TextUtils.isEmpty(item.getName())) {
                    giftUserTV.setText("送好运连连 " + item.getName());
                } else {
                    giftUserTV.setText("送好运连连 " + item.getTitle());
                }
                // The charm total is formatted by ToolNumberFormatBigNum and given a plus sign,
                // then bolded across its full length; the label appended after it stays normal
                // weight, so the line reads as a bold plus-amount followed by the plain charm
                // word.
                SpannableString priceTextSpan = new SpannableString("+" +
                        ToolNumberFormatBigNum.pointsFormatNum(item.getSumCharm()));
                StyleSpan priceSpan = new StyleSpan(Typeface.BOLD);
                priceTextSpan.setSpan(priceSpan, 0, priceTextSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                SpannableString charmText = new SpannableString("魅力");
                StyleSpan charmStyle = new StyleSpan(Typeface.NORMAL);
                charmText.setSpan(charmStyle, 0, charmText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                //消息描述
                giftNameTV.setText("");
                giftNameTV.append(priceTextSpan);
                giftNameTV.append(charmText);
            } else {
                //展示等级信息
                giftGradeIV.setVisibility(View.VISIBLE);
                giftUserTV.setText(isMystery ? "神秘人" : String.valueOf(item.getNickname()));
                //用户等级
                GlideUtil.loadImage(mContext, item.getLevelIcon(), giftGradeIV, R.mipmap.icon_grade_level1_1);
                // 先判断是否显示目标的昵称，昵称如果为空 走到普通分支
                if (isShowNickName && !TextUtils.isEmpty(item.getTonickname())) {
                    giftNameTV.setText("送给 " + item.getTonickname());
                } else {
                    //消息描述
                    giftNameTV.setText("送" + item.getTitle());
                }
                try {
                    giftItemView.setBackgroundResource(R.drawable.shape_color_5c000000_c9000000_r);
                    giftItemView.setAlpha(0.8f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The gift icon and count are set after the branch, so all three looks share them.
            Glide.with(mContext)
                    .load(item.getIcon())
                    .into(giftUrlIV);
            //礼物数量
            giftSizeTV.setText("x" + item.getGiftNum());

        } else if (data instanceof MessagePropInfo) {
            // 展示道具礼物
            MessagePropInfo item = (MessagePropInfo) data;
            boolean isMystery = false;
            if (item.getTycoonIdentity() == 1) {// 1代表是神秘人
                isMystery = true;
            }

            try {
                //礼物消息头像
                UserHeaderView mHeaderView = holder.getView(R.id.giftHeaderView);
                if (isMystery) {
                    mHeaderView.with()
                            .setAvatar(R.mipmap.icon_live_mystery)
                            .setType(0)
                            .setDecoration(null)
                            .setAvatarStatus(null)
                            .build();
                } else {
                    mHeaderView.with()
                            .setAvatar(item.getAvatar())
                            .setShowVip(item.getIsVip())
                            .setVipLevel(item.getVipLevel())
                            .setDecoration(item.getAvatarDecoration())
                            .setAvatarStatus(item.getAvatarStatus())
                            .build();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //消息内容
            TextView giftUserTV = holder.getView(R.id.giftUserTv);
            // Prop rows show the level icon and reset background and alpha, as row views are recycled.
            giftUserTV.setText(isMystery ? "神秘人" : String.valueOf(item.getNickname()));
            //用户等级
            ImageView giftGradeIV = holder.getView(R.id.giftGradeIV);
            giftGradeIV.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(mContext, item.getLevelIcon(), giftGradeIV, R.mipmap.icon_grade_level1_1);

            //消息描述
            TextView giftNameTV = holder.getView(R.id.giftNameTV);
            // The description and the cover both come from the nested prop info object, while the
            // gift branch reads them from the message itself.
            giftNameTV.setText("送" + item.getPropInfo().getName());

            //礼物icon
            ImageView giftUrlIV = holder.getView(R.id.giftUrlIV);
            Glide.with(mContext)
                    .load(item.getPropInfo().getCoverUrl())
                    .into(giftUrlIV);
            //礼物数量
            TextView giftSizeTV = holder.getView(R.id.giftSizeTV);
            giftSizeTV.setText("x" + item.getNum());
            try {
                View giftItemView = holder.getView(R.id.llGifItemView);
                giftItemView.setBackgroundResource(R.drawable.shape_color_5c000000_c9000000_r);
                giftItemView.setAlpha(0.8f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
