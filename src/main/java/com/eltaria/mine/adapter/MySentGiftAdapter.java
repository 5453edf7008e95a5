/*
 * Binds one row of the sent-gift ranking, driven by the rank and oldRank the server supplies. Each
 * row shows who received the gifts, the charm contributed to them, a medal or number taken from
 * getRank, and a tip plus arrow when the user's position on that person's list has moved. The
 * row's send button and avatar act on to_uid. Every view state is set on both sides of each
 * condition, so recycled holders keep nothing from earlier rows.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.mine.entity.SendGiftRankBean;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class MySentGiftAdapter extends ListBaseAdapter<SendGiftRankBean.ListBean> {
    public MySentGiftAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_send_gift;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        SendGiftRankBean.ListBean listBean = getDataList().get(position);
        UserHeaderView iv_head = (UserHeaderView) holder.getView(R.id.headIv);
        TextView tv_nickname = (VipNickTextView) holder.getView(R.id.nickNameTv);
        TextView tv_contribute = (TextView) holder.getView(R.id.contributeTv);
        ImageView iv_num = (ImageView) holder.getView(R.id.top3Iv);
        TextView tv_num = (TextView) holder.getView(R.id.topTv);
        ImageView iv_center = (ImageView) holder.getView(R.id.rankStateIv);
        TextView tv_send = (TextView) holder.getView(R.id.sendGiftTv);
        LinearLayout ll_tip = (LinearLayout) holder.getView(R.id.rankTipLl);
        TextView tv_tip = (TextView) holder.getView(R.id.rankTipTv);
        View view_divide = holder.getView(R.id.divideView);

        // When the recipient is the logged-in user, the button becomes INVISIBLE, not GONE, so it
        // still holds its layout space and the row's alignment does not shift.
        tv_send.setVisibility(UserConfig.getInstance().getUid().equals(String.valueOf(listBean.getTo_uid())) ? View.INVISIBLE : View.VISIBLE);

        iv_head.with().setAvatar(listBean.getAvatar()).build();
        tv_nickname.setText(listBean.getNickname());

        // The gender name comes from the bean, and the charm value goes through the same
        // big-number formatter as the received list.
        tv_contribute.setText(String.format("为%s贡献%s魅力值", listBean.getGenderName(), ToolNumberFormatBigNum.getTenThousandOfANumber(listBean.getCharm())));

        // Here a smaller rank than oldRank is shown as a rise. For example, rank 2 with oldRank 5
        // gives "上升3名". With equal ranks, or an oldRank of 0 (not on the list before), both the
        // tip and the arrow are hidden.
        if (listBean.getOldRank() > listBean.getRank()) {
            ll_tip.setVisibility(View.VISIBLE);
            iv_center.setVisibility(View.VISIBLE);
            iv_center.setImageResource(R.mipmap.icon_gift_rank_up);
            ll_tip.setBackgroundColor(Color.parseColor("#1Aff5f55"));
            tv_tip.setTextColor(Color.parseColor("#FF5F55"));

            tv_tip.setText(String.format("您在%s的礼物榜排名，上升%d名", listBean.getNickname(), listBean.getOldRank() - listBean.getRank()));
        } else if (listBean.getOldRank() > 0 && listBean.getRank() > listBean.getOldRank()) {
            ll_tip.setVisibility(View.VISIBLE);
            iv_center.setVisibility(View.VISIBLE);
            iv_center.setImageResource(R.mipmap.icon_gift_rank_down);
            ll_tip.setBackgroundColor(Color.parseColor("#1A28B751"));
            tv_tip.setTextColor(Color.parseColor("#28B751"));

            tv_tip.setText(String.format("您在%s的礼物榜排名，下降%d名", listBean.getNickname(), listBean.getRank() - listBean.getOldRank()));
        } else {
            ll_tip.setVisibility(View.GONE);
            iv_center.setVisibility(View.GONE);
        }

        // Unlike the received list, medals are keyed to the bean's rank and not to the list
        // position. A row at position 0 with rank 4 therefore shows the number "4".
        if (listBean.getRank() == 1) {
            iv_num.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.GONE);
            iv_num.setImageResource(R.mipmap.icon_gift_rank_01);
        } else if (listBean.getRank() == 2) {
            iv_num.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.GONE);
            iv_num.setImageResource(R.mipmap.icon_gift_rank_02);
        } else if (listBean.getRank() == 3) {
            iv_num.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.GONE);
            iv_num.setImageResource(R.mipmap.icon_gift_rank_03);
        } else {
            iv_num.setVisibility(View.GONE);
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(String.valueOf(listBean.getRank()));
        }

        // The divider is hidden for positions 0 and 1 and for the last row. It is shown only
        // between rows from position 2 up to the second-to-last.
        if (position < 2 || position == getDataList().size() - 1) {
            view_divide.setVisibility(View.GONE);
        } else {
            view_divide.setVisibility(View.VISIBLE);
        }

        // The analytics "num" value is the server rank, not the list position, and the gift dialog
        // is addressed to to_uid.
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_giftlist_senedtab_sendgift", new Pair<>("num", String.valueOf(listBean.getRank())));

                new GiftManager.Builder()
                        .with(mContext)
                        .setUid(String.valueOf(listBean.getTo_uid()))
                        .setNickName(listBean.getNickname())
                        .setSource(0, "0", "").showGiftDialog();
            }
        });

        // The avatar opens the recipient's detail page. The tab name sent with the event marks it
        // as the sent tab.
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_giftlist_user", new Pair<>("tabname", "我发出的"));
                ActivityConTroller.toUserDetail(mContext, String.valueOf(listBean.getTo_uid()));
            }
        });
    }
}
