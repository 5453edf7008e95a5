/*
 * Binds one gift-record row per list entry into item_follower_gift_record. The sender's name is
 * always masked as three asterisks ahead of the gift name, the sender avatar and gift icon load
 * through GlideMediaUtil, and a charm/value line and a time/type line finish the row.
 * ListBaseAdapter supplies the data list and mContext, and this class only chooses the layout and
 * fills each holder.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.GiftRecordEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class FollowerGiftRecordAdapter extends ListBaseAdapter<GiftRecordEntity.Listbean> {
    public FollowerGiftRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follower_gift_record;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GiftRecordEntity.Listbean giftRecordBean = getDataList().get(position);
        RoundRectImageView userAvatarIv = (RoundRectImageView) holder.getView(R.id.userAvatarIv);
        TextView userNameTv = (TextView) holder.getView(R.id.userNameTv);
        TextView giftCharmTv = (TextView) holder.getView(R.id.giftCharmTv);
        ImageView giftImg = (ImageView) holder.getView(R.id.giftImg);
        TextView timeTv = (TextView) holder.getView(R.id.timeTv);

        View divideView = holder.getView(R.id.divideView);
        // Only the last row hides its divider, so a list of one item shows none and every other
        // row shows one.
        divideView.setVisibility(position == getDataList().size() - 1 ? View.GONE : View.VISIBLE);
        userNameTv.setText(String.format("%s赠送%s", "***", giftRecordBean.giftName));
        GlideMediaUtil.loadIcon(mContext, giftRecordBean.fromAvatar, userAvatarIv);
        GlideMediaUtil.loadIcon(mContext, giftRecordBean.giftIcon, giftImg);
        // Charm goes through %d, so it has to be an integer type or String.format throws; money is
        // shortened by ToolNumberFormatBigNum.getTenThousandOfANumber before it is shown as the
        // coin value.
        giftCharmTv.setText(String.format("+%d魅力 | 价值%s金币", giftRecordBean.charm, ToolNumberFormatBigNum.getTenThousandOfANumber(giftRecordBean.money)));
        String giftTypeName;
        // giftId 0 means a free gift whatever isWithdrawal holds; otherwise isWithdrawal 1 means
        // withdrawable, and 0 or any other value, such as 2, falls back to an ordinary gift.
        if (giftRecordBean.giftId == 0) {
            //免费礼物
            giftTypeName = "免费礼物";
        } else {
            if (giftRecordBean.isWithdrawal == 0) {
                //普通礼物
                giftTypeName = "普通礼物";
            } else if (giftRecordBean.isWithdrawal == 1) {
                giftTypeName = "可提现礼物";
            } else {
                giftTypeName = "普通礼物";
            }
        }
        // createdAt is shown as received, followed by a full-width bar and the type name chosen
        // above.
        timeTv.setText(String.format("%s｜%s", giftRecordBean.createdAt, giftTypeName));
    }
}
