/*
 * Builds and shows a recharge reminder dialog for something the user is about to send or buy. Its
 * content comes from whichever of gift, red packet value, box coins or gold amount was set.
 * Callers chain the Builder setters, then call showRechargeNextTipDialog with one of the type
 * constants. The view fetcher fills the dialog, reports an exposure event through MobAgentUtils
 * and then calls inquireGold, which writes the fetched balance into the goldBalanceTv field
 * captured during the fetch. The cancel and confirm buttons each log a per-type event, and confirm
 * also passes the type to an optional OnRechargeTargetListener.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.Gift;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.UserPointsUtil;

/**
 * 充值提醒管理
 */
public class RechargeRemindManager {

    /**
     * 单聊发送礼物提醒充值
     */
    public static final int C2C_SEND_GIFT = 1;

    /**
     * 单聊发送红包提醒充值
     */
    public static final int C2C_SEND_RED_PACKET = 2;

    /**
     * 单聊发送盲盒提醒充值
     */
    public static final int C2C_SEND_BLIND_BOX = 3;

    /**
     * 群聊发送礼物提醒充值
     */
    public static final int GROUP_SEND_GIFT = 4;

    /**
     * 群聊发送红包提醒充值
     */
    public static final int GROUP_SEND_RED_PACKET = 5;

    /**
     * 群聊发送盲盒提醒充值
     */
    public static final int GROUP_SEND_BLIND_BOX = 6;

    /**
     * 我的-金币 提醒充值
     */
    public static final int RECHARGE_TIP = 7;

    /**
     * 购买盲盒、礼物提示
     */
    public static final int BUY_GIFT_TIP = 8;


    /**
     * 根据来源页面区分下页面名称
     */
    private static String getPageName(int sourceFrom) {
        // Maps a source code to a page label for analytics. Any unlisted value, including 0 when
        // setSourceFrom was never called, falls to the default profile label. For example, 4 gives
        // the group chat label and 100 the single chat label.
        switch (sourceFrom) {
            case 1:
                return "H5";
            case 2:
                return "社区动态";
            case 3:
                return "直播间";
            case 4:
                return "IM群聊";
            case 5:
                return "唱歌房";
            case 6:
                return "语聊房";
            case 100:
                return "IM单聊";
            case 101:
                return "点赞评论列表";
            case 102:
                return "直播预约";
            case 103:
                return "直播讲师列表";
            case 104:
                return "魅力值";
            default:
                return "个人资料";
        }
    }

    /**
     * Holds the inputs for one dialog. The anonymous callbacks read these fields when they run,
     * not when show is called, so they see the Builder's values at that moment.
     */
    public static class Builder {

        private Context mContext;

        /**
         * Null until the dialog's view is fetched. It is kept as a field only so the asynchronous
         * callback in inquireGold can reach it.
         */
        private TextView goldBalanceTv;
        private Gift gift;
        /**
         * -1 means no count was set, so the dialog shows the price of one gift instead of price
         * times count.
         */
        private int giftNumber = -1;
        /**
         * Shown only for the red packet types; boxCoins and goldAmount likewise serve only the
         * blind box and RECHARGE_TIP types.
         */
        private long redPacketValue;
        private long boxCoins;
        private long goldAmount;
        private String targetTitle;
        //页面来源名称
        private String pageFrom;
        //具体页面的标记
        private int sourceFrom;

        //监听提醒弹窗发送按钮使房间内提示点击功能
        private OnRechargeTargetListener onRechargeTargetListener;


        /**
         * Must be set before showRechargeNextTipDialog, since the same context is used to build
         * the dialog, load icons, log analytics and fetch the balance.
         */
        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setGift(Gift gift) {
            this.gift = gift;
            return this;
        }

        public Builder setGiftNumber(int giftNumber) {
            this.giftNumber = giftNumber;
            return this;
        }

        public Builder setTargetTitle(String targetTitle) {
            this.targetTitle = targetTitle;
            return this;
        }

        public Builder setRedPacketValue(long redPacketValue) {
            this.redPacketValue = redPacketValue;
            return this;
        }

        public Builder setBoxCoins(long boxCoins) {
            this.boxCoins = boxCoins;
            return this;
        }

        public Builder setPageFrom(String pageFrom) {
            this.pageFrom = pageFrom;
            return this;
        }

        public Builder setSourceFrom(int sourceFrom) {
            this.sourceFrom = sourceFrom;
            return this;
        }

        public Builder setGoldAmount(long goldAmount) {
            this.goldAmount = goldAmount;
            return this;
        }

        public Builder setOnRechargeTargetListener(OnRechargeTargetListener onRechargeTargetListener) {
            this.onRechargeTargetListener = onRechargeTargetListener;
            return this;
        }

        /**
         * When a gift is set, the gift branch fills the dialog whatever targetType is, but the
         * click handlers still choose their events by targetType. Outside touches and the back
         * button are disabled, so only cancelIv or confirmTv close the dialog.
         */
        public void showRechargeNextTipDialog(final int targetType) {
            ADialog.newBuilder()
                    .with(mContext)
                    .width(0.8f)
                    .layoutId(R.layout.dialog_recharge_tip_v6400)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View view, DismissController controller) {
                            goldBalanceTv = view.findViewById(R.id.goldBalanceTv);
                            TextView targetTipTv = view.findViewById(R.id.targetTipTv);
                            ImageView targetIv = view.findViewById(R.id.targetIv);
                            TextView worthTv = view.findViewById(R.id.worthTv);
                            targetTipTv.setText(targetTitle);
                            TextView confirmTv = view.findViewById(R.id.confirmTv);

                            // A non-null gift takes precedence over targetType for the icon, the
                            // worth text and the button label.
                            if (gift != null) {
                                GlideMediaUtil.loadIcon(mContext, gift.getIcon(), targetIv);
                                if (giftNumber != -1) {
                                    // The long cast makes the multiplication run in long
                                    // arithmetic. For example, money 520 with giftNumber 10 passes
                                    // 5200 to the formatter.
                                    worthTv.setText(String.format("价值：%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber((long) gift.getMoney() * giftNumber)));
                                } else {
                                    worthTv.setText(String.format("价值：%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(gift.getMoney())));
                                }
                                // A non-empty pageFrom overrides the label derived from
                                // sourceFrom. An empty or null pageFrom falls back to getPageName.
                                if (!TextUtils.isEmpty(pageFrom)) {
                                    MobAgentUtils.addAgent(mContext, "xqd_recharge_succeed_notice_gift_exposure", new Pair<>("pagename", pageFrom));
                                } else {
                                    MobAgentUtils.addAgent(mContext, "xqd_recharge_succeed_notice_gift_exposure", new Pair<>("pagename", getPageName(sourceFrom)));
                                }
                                confirmTv.setText("立刻赠送");
                            } else {
                                // Without a gift, the gift types leave the icon, worth and button
                                // as the layout defines them. A type matched by no case, such as
                                // BUY_GIFT_TIP, does the same and logs no exposure.
                                switch (targetType) {
                                    case C2C_SEND_GIFT:
                                    case GROUP_SEND_GIFT:
                                        break;
                                    case C2C_SEND_RED_PACKET:
                                    case GROUP_SEND_RED_PACKET:
                                        GlideMediaUtil.loadIcon(mContext, R.mipmap.bg_diaolog_red_packet, targetIv);
                                        worthTv.setText(String.format("%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(redPacketValue)));
                                        // The page name comes from the type itself:
                                        // C2C_SEND_RED_PACKET gives the single chat label, and
                                        // GROUP_SEND_RED_PACKET the group chat label.
                                        MobAgentUtils.addAgent(mContext, "xqd_recharge_succeed_notice_redpacket_exposure", new Pair<>("pagename", targetType == C2C_SEND_RED_PACKET ? "单聊" : "群聊"));
                                        confirmTv.setText("立刻发红包");
                                        break;
                                    case C2C_SEND_BLIND_BOX:
                                    case GROUP_SEND_BLIND_BOX:
                                        GlideMediaUtil.loadIcon(mContext, R.mipmap.bg_diaolog_box, targetIv);
                                        worthTv.setText(String.format("%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(boxCoins)));
                                        MobAgentUtils.addAgent(mContext, "xqd_recharge_succeed_notice_mysterybox_exposure", new Pair<>("pagename", targetType == C2C_SEND_BLIND_BOX ? "单聊" : "群聊"));
                                        confirmTv.setText("立刻赠送");
                                        break;
                                    case RECHARGE_TIP:
                                        GlideMediaUtil.loadIcon(mContext, R.mipmap.icon_gold_yellow_160, targetIv);
                                        worthTv.setText(String.format("%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(goldAmount)));
                                        // RECHARGE_TIP always uses pageFrom directly, with no
                                        // fallback to sourceFrom, here and in both click handlers.
                                        MobAgentUtils.addAgent(mContext, "xqd_recharge_succeed_notice_mine_exposure", new Pair<>("pagename", pageFrom));
                                        confirmTv.setText("闲趣商城");
                                        break;
                                }

                            }
                            // Runs after the content is filled, so a slow or failed balance
                            // request never delays the rest of the dialog.
                            inquireGold();
                        }
                    })

                    .viewOnClickDismissListener(R.id.cancelIv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View v, View v1) {
                            // Logs a per-type event when the close icon is tapped. The gift types
                            // use getPageName(sourceFrom) here and ignore pageFrom.
                            switch (targetType) {
                                case C2C_SEND_GIFT:
                                case GROUP_SEND_GIFT:
                                    MobAgentUtils.addAgent(mContext, "xqd_recharge_succeed_notice_gift_later", new Pair<>("pagename", getPageName(sourceFrom)));
                                    break;
                                case C2C_SEND_RED_PACKET:
                                case GROUP_SEND_RED_PACKET:
                                    MobAgentUtils.addAgent(mContext, "xqd_recharge_succeed_notice_redpacket_send", new Pair<>("pagename", targetType == C2C_SEND_RED_PACKET ? "单聊" : "群聊"));
                                    break;
                                case C2C_SEND_BLIND_BOX:
                                case GROUP_SEND_BLIND_BOX:
                                    MobAgentUtils.addAgent(mContext, "xqd_recharge_succeed_notice_mysterybox_send", new Pair<>("pagename", targetType == C2C_SEND_BLIND_BOX ? "单聊" : "群聊"));
                                    break;
                                case RECHARGE_TIP:
                                    MobAgentUtils.addAgent(mContext, "xqd_recharge_succeed_notice_mine_mall", new Pair<>("pagename", pageFrom));
                                    break;
                            }
                        }

                    })

                    .viewOnClickDismissListener(R.id.confirmTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View v, View v1) {
                            // The analytics event is logged before the listener callback, so it is
                            // recorded even if the listener throws.
                            switch (targetType) {
                                case C2C_SEND_GIFT:
                                case GROUP_SEND_GIFT:
                                    MobAgentUtils.addAgent(mContext, "xqd_recharge_succeed_notice_gift_send", new Pair<>("pagename", getPageName(sourceFrom)));
                                    break;
                                case C2C_SEND_RED_PACKET:
                                case GROUP_SEND_RED_PACKET:
                                    MobAgentUtils.addAgent(mContext, "xqd_recharge_succeed_notice_redpacket_later", new Pair<>("pagename", targetType == C2C_SEND_RED_PACKET ? "单聊" : "群聊"));
                                    break;
                                case C2C_SEND_BLIND_BOX:
                                case GROUP_SEND_BLIND_BOX:
                                    MobAgentUtils.addAgent(mContext, "xqd_recharge_succeed_notice_mysterybox_later", new Pair<>("pagename", targetType == C2C_SEND_BLIND_BOX ? "单聊" : "群聊"));
                                    break;
                                case RECHARGE_TIP:
                                    MobAgentUtils.addAgent(mContext, "xqd_recharge_succeed_notice_mine_later", new Pair<>("pagename", pageFrom));
                                    break;
                            }

                            //回调发送按钮点击
                            if (onRechargeTargetListener != null) {
                                onRechargeTargetListener.onSendRechargeTipBtnClick(targetType);
                            }
                        }
                    })
                    //设置是否在WINDOW以外区域可点击
                    .outsideTouchable(false)
                    //是否允许手机自带返回按钮取消
                    .backCancelable(false)
                    .show();
        }


        /**
         * Requests the user's points asynchronously and writes the formatted value into
         * goldBalanceTv on success. The try/catch keeps an exception from setText or from unboxing
         * a null result inside this callback.
         */
        private void inquireGold() {
            UserPointsUtil.fetchUserPoints(mContext, false, new JsonConsumer<Long>(mContext) {
                @Override
                public void onSuccess(Long aLong) throws Exception {
                    super.onSuccess(aLong);
                    try {
                        goldBalanceTv.setText("您当前的金币余额为：" + ToolNumberFormatBigNum.getTenThousandOfANumber(aLong.longValue()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 充值提醒监听
     */
    public interface OnRechargeTargetListener {
        /**
         * Receives the same targetType that was passed to showRechargeNextTipDialog when the
         * confirm button is tapped.
         */
        void onSendRechargeTipBtnClick(int targetType);
    }
}
