package com.eltaria.util;

import android.content.Context;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.RewardBean;

/**
 * Confirms and carries out the purchase of a marketing-campaign offer. Reward types: 1 gift,
 * 2 avatar frame, 3 message bubble, 4 group mount (bought with gold through
 * MarketingCampaignBuyHelper), 6 and 7 recharge / gold (opens the recharge sheet), 5 membership
 * (bought on the membership page the offer was shown on).
 */
public class MarketingCampaignBuyDialogManage {
    private static final MarketingCampaignBuyDialogManage INSTANCE = new MarketingCampaignBuyDialogManage();

    private String pageType = "";
    private String pageFrom = "";
    private RewardBean buyInfoBean;
    private int marketingId;

    private MarketingCampaignBuyDialogManage() {
    }

    public static MarketingCampaignBuyDialogManage getInstance() {
        return INSTANCE;
    }

    /** Page kind for event reports, e.g. "会员". */
    public MarketingCampaignBuyDialogManage addPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public MarketingCampaignBuyDialogManage addPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
        return this;
    }

    public MarketingCampaignBuyDialogManage addBuyInfoBean(RewardBean buyInfoBean) {
        this.buyInfoBean = buyInfoBean;
        return this;
    }

    /** Campaign record id sent with the purchase. */
    public MarketingCampaignBuyDialogManage addMarketingId(int marketingId) {
        this.marketingId = marketingId;
        return this;
    }

    public void showBuyDialog(final Context context) {
        final RewardBean bean = buyInfoBean;
        final int logId = marketingId;
        final String from = pageFrom;
        if (bean == null) {
            return;
        }
        MobAgentUtils.addAgent(context, "xqd_marketing_buy_dialog_show", new Pair<>("pagetype", pageType), new Pair<>("pagefrom", from));
        String price = bean.getType() == 5 || bean.getType() == 6
                ? ToolNumberFormatBigNum.fen2yuanconvert(bean.getDiscount_money()) + "元"
                : ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getDiscount_money()) + "金币";
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_cancel_confirm)
                .width(0.8f)
                .viewText(R.id.titleTv, ToolsUtils.marketingMobTypeText(bean))
                .viewText(R.id.tvContent, String.format("%s\n现价：%s", bean.getName(), price))
                .viewText(R.id.tvCancel, "再想想")
                .viewText(R.id.tvConfirm, "立即购买")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, (dialogView, view) -> buy(context, bean, logId, from))
                .create().show();
    }

    private void buy(Context context, RewardBean bean, int logId, String from) {
        MarketingCampaignBuyHelper helper = MarketingCampaignBuyHelper.getInstance();
        switch (bean.getType()) {
            case 1:
                helper.buyGift(context, bean.getRelationId(), logId);
                break;
            case 2:
                helper.buyDress(context, 1, bean.getRelationId(), logId);
                break;
            case 3:
                helper.buyDress(context, 2, bean.getRelationId(), logId);
                break;
            case 4:
                helper.buyGroupCar(context, bean.getRelationId(), logId);
                break;
            case 6:
            case 7:
                if (context instanceof FragmentActivity) {
                    BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
                    dialog.setPagename(from);
                    dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
                }
                break;
            default:
                // Membership offers are bought with the payment buttons of the membership page.
                break;
        }
    }
}
