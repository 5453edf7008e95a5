/*
 * Implements the gift panel's callbacks for one gift-sending session, holding the dialog,
 * recipient, chat and source details passed in at construction so each callback can hand them to
 * the shared GiftManager. Flower and gift sends go through GiftManager, and a gift purchase
 * updates GiftManager's cached point balance and the coin label together. Locked gifts open an
 * upgrade prompt, and a low balance opens the recharge dialog.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import android.widget.TextView;

import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.LiveGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamic;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.util.AppToast;
import com.eltaria.util.GoldRechargeDialog;
import com.eltaria.util.span.SpanBean;
import com.eltaria.util.span.SpanUtil;

public class GiftManagerClosure5 implements GiftFragment.OnGiftClickListener {
    public final GiftManager giftManager;
    public final FragDialog fragDialog;
    public final Context context;
    public final MessageDynamic messageDynamic;
    public final ChatManagerKit chatManager;
    public final String uid;
    public final String name;
    public final int sourceFrom;
    public final MessageGift messageGift;
    public final LiveGiftMsgListener mLiveGiftMsgListener;
    public final String sourceId;
    public final boolean showSuccess;
    /**
     * Coin balance label, rewritten after each purchase so it matches giftManager.giftAboutInfo.
     */
    public final TextView tvCurrentCoin;

    public GiftManagerClosure5(GiftManager giftManager, FragDialog fragDialog, Context context, MessageDynamic messageDynamic, ChatManagerKit chatManager, String uid, String name, int sourceFrom, MessageGift messageGift, LiveGiftMsgListener mLiveGiftMsgListener, String sourceId,
                             boolean showSuccess,
                             TextView tvCurrentCoin) {
        this.giftManager = giftManager;
        this.fragDialog = fragDialog;
        this.context = context;
        this.messageDynamic = messageDynamic;
        this.chatManager = chatManager;
        this.uid = uid;
        this.name = name;
        this.sourceFrom = sourceFrom;
        this.messageGift = messageGift;
        this.mLiveGiftMsgListener = mLiveGiftMsgListener;
        this.sourceId = sourceId;
        this.showSuccess = showSuccess;
        this.tvCurrentCoin = tvCurrentCoin;
    }

    @Override
    public void onCloseDialog() {
        fragDialog.dismissDialog();
    }

    @Override
    public void onFlowerSend(int success, int num, int giftTypeId) {
        // A zero success value means the daily free flowers are used up: the panel closes and a
        // notice shows the user's level name and daily flower count, both read from UserConfig.
        if (success == 0) {
            fragDialog.dismissDialog();
            int flowerTotalDay = UserConfig.getInstance().getInt("FLOWER_TOTAL_DAY");
            String levelName = UserConfig.getInstance().getString("LEVEL_NAME");
            giftManager.showConfirmDialog(context, "今日鲜花已送完", String.format("%s用户每日%d朵免费鲜花，记得\n明天来领取哦", levelName, flowerTotalDay), null, R.mipmap.icon_flower_greet_gray, null);
            return;
        }
        // The dialog's context is read here, before the dialog is dismissed on the next line.
        giftManager.sendFlower(fragDialog.getContext(), messageDynamic, chatManager, uid, name, sourceFrom, messageGift, num, giftTypeId, mLiveGiftMsgListener);
        fragDialog.dismissDialog();
    }

    @Override
    public void onGiftBuy(Gift gift) {
        // Deducts the gift price from the locally cached balance; for example 500 points and a
        // gift costing 120 leave 380, shown as "当前金币：380".
        giftManager.giftAboutInfo.setPoints(giftManager.giftAboutInfo.getPoints() - gift.getMoney());
        tvCurrentCoin.setText(String.format("当前金币：%d", giftManager.giftAboutInfo.getPoints()));
    }

    @Override
    public void onGiftLocked(Gift gift) {
        // Records an analytics event with the user's current level name and the level the gift
        // requires.
        MobAgentUtils.addAgent(context, "xqd_community_level_limit",
                new Pair<String, String>("gradename", UserConfig.getInstance().getString("LEVEL_NAME")),
                new Pair<String, String>("restrictedname", gift.getLevelName()));

        // The confirm button's action is handled by GiftManagerClosure5x2, which gets this
        // instance; cancel only dismisses the dialog.
        ADialog.newBuilder()
                .with(context)
                .layoutId(com.eltaria.gallery.R.layout.dialog_album_lock)
                .width(0.8f)
                .viewText(com.eltaria.gallery.R.id.contentTv, new SpannableStringBuilder("该礼物为 ").append(SpanUtil.convertTo(new SpanBean(gift.getLevelName(), Color.parseColor("#FF3E3E")))).append(" 专属，赶紧去升级，解锁更多心仪的礼物吧！"))
                .viewOnClickDismissListener(com.eltaria.gallery.R.id.tv_confirm, new GiftManagerClosure5x2(this))
                .viewOnClickDismissListener(com.eltaria.gallery.R.id.tv_cancel, null)
                .show();
    }

    @Override
    public void onGiftSend(Gift gift, int num, int giftTypeId) {
        // Sending to oneself is blocked by comparing the stored user id with the recipient uid;
        // only a toast is shown and nothing is sent.
        if (UserConfig.getInstance().getUid().equals(uid)) {
            AppToast.showCustomText1(context, "不能给自己赠送鲜花哦~");
            return;
        }
        // When a dynamic is attached, source type 2 and the dynamic's id replace sourceFrom and
        // sourceId; the send result goes to GiftManagerClosure5x1 with this instance and the gift.
        giftManager.sendGift(context, uid, gift, messageDynamic != null ? 2 : sourceFrom, messageDynamic != null ? messageDynamic.getDynamicId() : sourceId, num, giftTypeId, new GiftManagerClosure5x1(this, gift));
    }

    @Override
    public void onMoneyNotEnough() {
        // Opens the recharge dialog with the cached balance, which onGiftBuy keeps current.
        GoldRechargeDialog.buyGoldDialog(giftManager.giftAboutInfo.getPoints());
    }
}
