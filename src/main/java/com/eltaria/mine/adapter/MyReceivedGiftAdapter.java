/*
 * Binds one row of the received-gift ranking. Each row shows a medal or a number, the sender's
 * avatar and nickname, and the charm that sender contributed. The rank comes from the row's list
 * position, not from any field of the bean. Tapping the send button or the avatar first logs an
 * analytics event, then opens the gift dialog or the user detail page for the sender's from_uid.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.mine.entity.ReceiveGiftRankBean;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class MyReceivedGiftAdapter extends ListBaseAdapter<ReceiveGiftRankBean.ListBean> {
    public MyReceivedGiftAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_received_gift;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ReceiveGiftRankBean.ListBean listBean = getDataList().get(position);
        ImageView iv_icon = (ImageView) holder.getView(R.id.top3Iv);
        TextView tv_num = (TextView) holder.getView(R.id.topTv);
        UserHeaderView iv_head = (UserHeaderView) holder.getView(R.id.headIv);
        TextView tv_nickname = (VipNickTextView) holder.getView(R.id.nickNameTv);
        TextView tv_contribute = (TextView) holder.getView(R.id.contributeTv);
        TextView tv_send = (TextView) holder.getView(R.id.sendGiftTv);
        View view_divide = holder.getView(R.id.divideView);

        // The first three list positions (0 to 2) get a medal image and the rest get a number. A
        // non-medal row's icon is GONE, so any image left over from an earlier bind never shows.
        if (position <= 2) {
            iv_icon.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.GONE);
        } else {
            iv_icon.setVisibility(View.GONE);
            tv_num.setVisibility(View.VISIBLE);
        }
        iv_head.with().setAvatar(listBean.getAvatar()).build();
        if (position == 0) {
            iv_icon.setImageResource(R.mipmap.icon_gift_rank_01);
        } else if (position == 1) {
            iv_icon.setImageResource(R.mipmap.icon_gift_rank_02);
        } else if (position == 2) {
            iv_icon.setImageResource(R.mipmap.icon_gift_rank_03);
        }

        // The displayed rank is the 1-based position, so position 4 shows "5". It is set even on
        // medal rows, where the text view is hidden.
        tv_num.setText(String.valueOf(position + 1));
        tv_contribute.setText(String.format("为您贡献%s魅力", ToolNumberFormatBigNum.getTenThousandOfANumber(listBean.getCharm())));
        tv_nickname.setText(listBean.getNickname());

        // The send button is removed (GONE) when the sender's from_uid, turned into a string,
        // equals the logged-in uid, so users are never offered a gift back to themselves.
        tv_send.setVisibility(UserConfig.getInstance().getUid().equals(String.valueOf(listBean.getFrom_uid())) ? View.GONE : View.VISIBLE);

        // A new listener is set on every bind and captures this row's bean and position, so a
        // recycled holder always acts on the row it now shows. The analytics "num" value is the
        // same 1-based rank.
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_giftlist_receivedtab_return", new Pair<>("num", String.valueOf(position + 1)));

                new GiftManager.Builder()
                        .with(mContext)
                        .setUid(String.valueOf(listBean.getFrom_uid()))
                        .setNickName(listBean.getNickname())
                        .setSource(0, "0", "").showGiftDialog();
            }
        });


        // Only the last row has its divider hidden. Every other row sets it visible again, because
        // a recycled holder may carry the hidden state.
        if (position == getDataList().size() - 1) {
            view_divide.setVisibility(View.GONE);
        } else {
            view_divide.setVisibility(View.VISIBLE);
        }

        // The avatar opens the detail page of the sender (from_uid), not of the current user.
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_giftlist_user", new Pair<>("tabname", "我收到的"));
                ActivityConTroller.toUserDetail(mContext, String.valueOf(listBean.getFrom_uid()));
            }
        });
    }
}
