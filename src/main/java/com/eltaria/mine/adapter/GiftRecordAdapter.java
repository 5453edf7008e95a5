/*
 * Binds one gift-history row in one of two directions, chosen by a single flag. When the flag is
 * set, the row shows the recipient's avatar, name and uid; otherwise it shows the sender's. Each
 * bind fills the avatar, the gift icon, a sentence naming the gift and the other party, a time
 * line ending in a gift category, and a charm/coin line. It then wires three taps: the gift icon
 * opens a preview dialog with no send button, the avatar opens the other party's profile, and the
 * action button opens a chat with them. setSendGift does not redraw bound rows, so the flag should
 * be set before rows bind.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.component.dialog.GiftPreviewDialogManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.Gift;
import com.eltaria.mine.entity.GiftRecordEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class GiftRecordAdapter extends ListBaseAdapter<GiftRecordEntity.Listbean> {

    /**
     * True means the rows are gifts the user sent, false means gifts received; it is read at bind
     * time and again inside each click handler.
     */
    private boolean isSendGift = false;

    public GiftRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_gift_record;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        VipNickTextView nickNameView = holder.getView(R.id.userNameTV);
        TextView timeView = holder.getView(R.id.timeTV);
        RoundRectImageView headView = holder.getView(R.id.headIV);
        ImageView giftImgView = holder.getView(R.id.giftImg);
        TextView sendGiftView = holder.getView(R.id.sendGiftTv);
        TextView charmView = holder.getView(R.id.giftCharmTv);
        GiftRecordEntity.Listbean giftRecordEntity = getDataList().get(position);

        // Shows the other party: the recipient's avatar for sent gifts, the sender's for received
        // ones.
        GlideMediaUtil.loadIcon(mContext,isSendGift? giftRecordEntity.toAvatar:giftRecordEntity.fromAvatar, headView);
        GlideUtil.loadImage(mContext,giftRecordEntity.giftIcon, giftImgView, R.mipmap.default_header_icon);
        if (isSendGift) {
            nickNameView.build().setText(String.format("赠送%s给%s", giftRecordEntity.giftName, giftRecordEntity.toNickname));
        } else {
            nickNameView.build().setText(String.format("%s赠送%s", giftRecordEntity.fromNickname, giftRecordEntity.giftName));
        }

        String giftCategory;
        // A giftId of 0 is labelled free whatever isWithdrawal holds. Otherwise isWithdrawal 1
        // gives the withdrawable label, and 0 or any other value gives the ordinary label; for
        // example, giftId 5 with isWithdrawal 2 shows the ordinary label.
        if (giftRecordEntity.giftId==0) {
            giftCategory = "免费礼物";
        } else {
            switch (giftRecordEntity.isWithdrawal) {
                case 0:
                    giftCategory = "普通礼物";
                    break;
                case 1:
                    giftCategory = "可提现礼物";
                    break;
                default:
                    giftCategory = "普通礼物";
                    break;
            }
        }
        giftImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Gift is filled from the record so the preview dialog has the icon,
                // animation and mp4 it needs; the numeric giftId becomes text, so 12 becomes "12".
                Gift gift = new Gift();
                gift.setGiftDressMobTab("礼物记录标记");
                gift.setId(String.valueOf(giftRecordEntity.giftId));
                gift.setName(giftRecordEntity.giftName);
                gift.setIcon(giftRecordEntity.giftIcon);
                gift.setMoney(giftRecordEntity.money);
                gift.setMoveIcon(giftRecordEntity.moveIcon);
                gift.setAnimation(giftRecordEntity.animation);
                gift.setMp4Cartoon(giftRecordEntity.mp4Cartoon);
                GiftPreviewDialogManager
                        .newInstance()
                        .addShowSendGiftButton(false)
                        .showGiftPreviewDialog(mContext, gift);
            }
        });

        // The time line is createdAt, then a full-width bar, then the category picked above.
        timeView.setText(String.format("%s｜%s", giftRecordEntity.createdAt, giftCategory));


        headView.setOnClickListener(v -> {
            if(!TextUtils.isEmpty(isSendGift?giftRecordEntity.toUid:String.valueOf(giftRecordEntity.fromUid))){
                ActivityConTroller.toUserDetail(mContext,isSendGift?giftRecordEntity.toUid:String.valueOf(giftRecordEntity.fromUid));
            }

        });


        // Charm is printed as a whole number after a plus sign, and money goes through the
        // ten-thousand formatter before the coin label.
        charmView.setText(String.format("+%d魅力 | 价值%s金币", giftRecordEntity.charm,ToolNumberFormatBigNum.getTenThousandOfANumber(giftRecordEntity.money)));
        if (isSendGift) {
            sendGiftView.setText("再送一个");
        } else {
            // Only the received branch sets a left drawable; the sent branch changes the text
            // alone.
            sendGiftView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_gift_record_box), null, null, null);
            sendGiftView.setText("回赠");
        }
        sendGiftView.setOnClickListener(v -> {
            // Rapid repeat taps are dropped before the analytics event or navigation run.
            if (FastlyDotsClickUtils.isFastDoubleClick()) return;
            MobAgentUtils.addAgent(mContext, "xqd_mine_sendgift_list_sendmore");
            ChatInfo chatInfo = new ChatInfo();
            // The chat target's uid and nickname follow the same flag as the avatar. With
            // showGiftDialog set, the ChatInfo goes as a Serializable extra named "chatInfo" to
            // the /tim/ChatActivity route.
            chatInfo.setId(String.valueOf(isSendGift ? giftRecordEntity.toUid : giftRecordEntity.fromUid));
            chatInfo.setChatName(isSendGift ? giftRecordEntity.toNickname : giftRecordEntity.fromNickname);
            chatInfo.setType(1);
            chatInfo.setFrom("");
            chatInfo.setWithRecord(true);
            chatInfo.setWithTitleBar(true);
            chatInfo.setShowGiftDialog(true);
            ARouter.getInstance().build("/tim/ChatActivity").withSerializable("chatInfo", chatInfo).navigation(mContext);
        });


    }

    public void setSendGift(boolean sendGift) {
        isSendGift = sendGift;
    }
}
