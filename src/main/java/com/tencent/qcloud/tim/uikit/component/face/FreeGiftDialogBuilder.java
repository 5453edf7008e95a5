/*
 * Shows the free-gift popups for a FreeGiftBean and records analytics events for them.
 * showFreeGiftDialog builds a full-size dialog whose title, counter line and event names depend on
 * the bean's logType. showFreeGroupGift6310Dialog builds a narrower group variant that shows value
 * and charm lines instead. Both pick one picture source and store the dialog's SVGA view in the
 * shared svgGiftIv field, which playGiftSvg's asynchronous callback draws into later. A send click
 * forwards logType, logId and giftId to the listener held in mSendFreeGiftListener, and an abandon
 * or close click records a give-up event through addSendGiftBuried.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGADrawable;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.FreeGiftBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.log.LogUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * -100  IM免费礼物
 * -200  点赞主题免费礼物
 * -201  评论主题免费礼物
 * -202  查看详情主题免费礼物
 * -203  关注用户
 * -300  直播免费礼物
 * -400  群活跃值免费礼物
 * -500  唱歌房免费礼物
 * -600  语聊房免费礼物
 */
public class FreeGiftDialogBuilder {
    public static FreeGiftDialogBuilder instance;
    /**
     * logType codes compared against FreeGiftBean.getLogType(). Each code selects the title text,
     * the analytics event names and whether the daily counter line is shown.
     */
    public static final int FREE_GIFT_AUDIO_ROOM = 600;
    public static final int FREE_GIFT_C2C = 100;
    public static final int FREE_GIFT_COMMUNITY_COMMENT = 201;
    public static final int FREE_GIFT_COMMUNITY_DETAILS = 202;
    public static final int FREE_GIFT_COMMUNITY_FOLLOW = 203;
    public static final int FREE_GIFT_COMMUNITY_LIKE = 200;
    public static final int FREE_GIFT_GROUP = 400;
    public static final int FREE_GIFT_KTV = 500;
    public static final int FREE_GIFT_LIVE = 300;
    /**
     * Each show call sets this before building its dialog, and it is read only when the send
     * button is clicked. A later show call therefore replaces the listener that an earlier, still
     * open dialog will invoke.
     */
    private SendFreeGiftListener mSendFreeGiftListener;
    /**
     * Points at the SVGA view of the most recently built dialog. playGiftSvg's completion callback
     * reads this field when decoding finishes, not when decoding starts.
     */
    private SVGAImageView svgGiftIv;

    /**
     * Receives the bean's logType, logId and giftId when the send button is clicked. The builder
     * itself makes no request.
     */
    public interface SendFreeGiftListener {
        void onSendFreeGift(int logType, int logId, int giftId);
    }

    /**
     * Maps logType and the send flag z (true when sent, false when given up) to an analytics event
     * name. Codes 203 and 600, and any unlisted code, record nothing. For 400 a true flag records
     * nothing here; FreeGiftManager.sendBatchGift records the group send event after the whole
     * batch succeeds. For 200–202 a send records the same community exposure event as showing the
     * dialog, e.g. logType 201 with z true logs xqd_freegift_community_exposure.
     */
    public static void addSendGiftBuried(Context context, FreeGiftBean giftBean, boolean z) {
        switch (giftBean.getLogType()) {
            case FREE_GIFT_C2C /*100*/:
                MobAgentUtils.addAgent(context, z ? "xqd_freegift_im_send" : "xqd_freegift_im_giveup");
                return;
            case FREE_GIFT_LIVE /*300*/:
                MobAgentUtils.addAgent(context, z ? "xqd_freegift_live_send" : "xqd_freegift_live_giveup");
                return;
            case FREE_GIFT_GROUP /*400*/:
                if (z) {
                    return;
                } else {
                    MobAgentUtils.addAgent(context, "xqd_freegift_group_giveup");
                    return;
                }
            case FREE_GIFT_KTV /*500*/:
                MobAgentUtils.addAgent(context, z ? "xqd_freegift_livehouse_send" : "xqd_freegift_livehouse_giveup");
                return;
            case FREE_GIFT_COMMUNITY_LIKE /*200*/:
            case FREE_GIFT_COMMUNITY_COMMENT /*201*/:
            case FREE_GIFT_COMMUNITY_DETAILS /*202*/:
                MobAgentUtils.addAgent(context, z ? "xqd_freegift_community_exposure" : "xqd_freegift_community_giveup");
                return;
            default:
                return;
        }
    }

    /**
     * Decodes an SVGA file from the URL str and, on success, sets it on svgGiftIv and starts
     * playback. A decode error is only logged and a malformed URL only prints its stack trace; in
     * both cases no animation starts.
     */
    private void playGiftSvg(Context context, String str) {
        SVGAParser svgaParser = new SVGAParser(context);
        try {
            svgaParser.decodeFromURL(new URL(str), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoEntity) {
                    svgGiftIv.setImageDrawable(new SVGADrawable(videoEntity));
                    svgGiftIv.startAnimation();
                }

                @Override
                public void onError() {
                    LogUtil.d("-----GoldSvgErr");
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this without showing anything when giftBean is null or its number is 0. Otherwise it
     * stores the listener and shows the dialog, and it returns this so calls can be chained.
     */
    @SuppressLint({"DefaultLocale"})
    public FreeGiftDialogBuilder showFreeGiftDialog(final Context context, final FreeGiftBean giftBean, @NonNull SendFreeGiftListener sendFreeGiftListener) {
        if (giftBean == null) {
            return this;
        }
        if (giftBean.getNumber() == 0) {
            return this;
        }
        this.mSendFreeGiftListener = sendFreeGiftListener;
        // The viewFetcher lambda fills the inflated layout when the dialog is built. gravity 17 is
        // Android's Gravity.CENTER.
        ADialog.newBuilder().with(context).layoutId(R.layout.dialog_free_gift).width(-1.0f).height(-1.0f).viewFetcher((view, controller) -> {
            TextView textView = (TextView) view.findViewById(R.id.titleTv);
            TextView textView2 = (TextView) view.findViewById(R.id.giftSizeTv);
            ImageView imageView = (ImageView) view.findViewById(R.id.staticGiftIv);
            TextView textView3 = (TextView) view.findViewById(R.id.contentTv);
            // The default content line is set before the switch because the live case in the
            // switch overwrites it. Moving this after the switch would lose the live text.
            if (giftBean.getLogType() == FREE_GIFT_GROUP) {
                textView3.setText("获得了免费礼物，快送给群友吧~");
            } else {
                textView3.setText("获得一次免费送礼物机会，送给TA");
            }
            svgGiftIv = (SVGAImageView) view.findViewById(R.id.svgGiftIv);
            // Sets the title per logType. Codes that carry a number format getLimitTotal() into
            // the title, e.g. logType 300 with limitTotal 60 gives 直播间观看60秒. Codes 203 and 600
            // record no exposure event, and an unknown code leaves the title as the layout defines
            // it.
            switch (giftBean.getLogType()) {
                case FREE_GIFT_C2C /*100*/:
                    textView.setText(String.format("友好值+%d", new Object[]{Integer.valueOf(giftBean.getLimitTotal())}));
                    MobAgentUtils.addAgent(context, "xqd_freegift_im_exposure");
                    break;
                case FREE_GIFT_AUDIO_ROOM /*600*/:
                    textView.setText(String.format("语聊房聊天%d秒", new Object[]{Integer.valueOf(giftBean.getLimitTotal())}));
                    break;
                case FREE_GIFT_COMMUNITY_LIKE /*200*/:
                    textView.setText("社区点赞文章");
                    MobAgentUtils.addAgent(context, "xqd_freegift_community_exposure");
                    break;
                case FREE_GIFT_COMMUNITY_COMMENT /*201*/:
                    textView.setText("社区评论文章");
                    MobAgentUtils.addAgent(context, "xqd_freegift_community_exposure");
                    break;
                case FREE_GIFT_COMMUNITY_DETAILS /*202*/:
                    textView.setText("社区查看文章详情");
                    MobAgentUtils.addAgent(context, "xqd_freegift_community_exposure");
                    break;
                case FREE_GIFT_COMMUNITY_FOLLOW /*203*/:
                    textView.setText("关注用户");
                    break;
                case FREE_GIFT_LIVE /*300*/:
                    textView.setText(String.format("直播间观看%d秒", new Object[]{Integer.valueOf(giftBean.getLimitTotal())}));
                    textView3.setText("获得一个免费礼物，送给主播吧！");
                    MobAgentUtils.addAgent(context, "xqd_freegift_live_exposure");
                    break;
                case FREE_GIFT_GROUP /*400*/:
                    textView.setText(String.format("群活跃值+%d", new Object[]{Integer.valueOf(giftBean.getLimitTotal())}));
                    MobAgentUtils.addAgent(context, "xqd_freegift_group_exposure");
                    break;
                case FREE_GIFT_KTV /*500*/:
                    textView.setText(String.format("唱歌房听歌%d秒", new Object[]{Integer.valueOf(giftBean.getLimitTotal())}));
                    MobAgentUtils.addAgent(context, "xqd_freegift_livehouse_exposure");
                    break;
            }
            // The daily counter is shown only for 100, 300, 400 and 500, as limitTopNum/limitTop;
            // e.g. 3 and 10 give （3/10）. For other codes INVISIBLE rather than GONE keeps its
            // space in the layout.
            if (!(giftBean.getLogType() == FREE_GIFT_C2C || giftBean.getLogType() == FREE_GIFT_LIVE || giftBean.getLogType() == FREE_GIFT_GROUP || giftBean.getLogType() == FREE_GIFT_KTV)) {
                textView2.setVisibility(View.INVISIBLE);
            } else {
                textView2.setVisibility(View.VISIBLE);
                textView2.setText(String.format("今日限量免费礼物（%d/%d）", new Object[]{Integer.valueOf(giftBean.getLimitTopNum()), Integer.valueOf(giftBean.getLimitTop())}));
            }
            // Picture sources are tried in order: moving icon, then static icon, then SVGA
            // animation, and only the chosen view is made visible. If all three are empty, neither
            // view's visibility is changed here.
            if (!TextUtils.isEmpty(giftBean.getGiftMoveIcon())) {
                imageView.setVisibility(View.VISIBLE);
                svgGiftIv.setVisibility(View.GONE);
                GlideMediaUtil.loadIcon(context, giftBean.getGiftMoveIcon(), imageView);
            } else if (!TextUtils.isEmpty(giftBean.getGiftIcon())) {
                imageView.setVisibility(View.VISIBLE);
                svgGiftIv.setVisibility(View.GONE);
                GlideMediaUtil.loadIcon(context, giftBean.getGiftIcon(), imageView);
            } else if (!TextUtils.isEmpty(giftBean.getGiftAnimation())) {
                imageView.setVisibility(View.GONE);
                svgGiftIv.setVisibility(View.VISIBLE);
                playGiftSvg(context, giftBean.getGiftAnimation());
            }
        }).viewOnClickDismissListener(R.id.sendGiftLl, new OnClickDismissListener() {
            @Override
            public void onClick(View view, View v) {
                mSendFreeGiftListener.onSendFreeGift(giftBean.getLogType(), giftBean.getLogId(), giftBean.getGiftId());
            }
        }).viewOnClickDismissListener(R.id.abandonGiftTv, (view, v) -> addSendGiftBuried(context, giftBean, false)).outsideTouchable(false).gravity(17).show();
        return this;
    }

    /**
     * Group variant with the same null and zero-number guards and the same listener handling. Its
     * dialog is 0.8 wide and shows contributed activity, money value and charm instead of
     * logType-specific text.
     */
    public FreeGiftDialogBuilder showFreeGroupGift6310Dialog(final Context context, final FreeGiftBean giftBean, @NonNull SendFreeGiftListener sendFreeGiftListener) {
        if (giftBean == null) {
            return this;
        }
        if (giftBean.getNumber() == 0) {
            return this;
        }
        this.mSendFreeGiftListener = sendFreeGiftListener;
        ADialog.newBuilder().with(context).layoutId(R.layout.dialog_free_group_gift).width(0.8f).viewFetcher((view, controller) -> {
            TextView textView = (TextView) view.findViewById(R.id.titleTv);
            ImageView imageView = (ImageView) view.findViewById(R.id.staticGiftIv);
            TextView textView2 = (TextView) view.findViewById(R.id.boxCoinsTv);
            TextView textView3 = (TextView) view.findViewById(R.id.boxCharmTv);
            // All three lines come straight from the bean: limitTotal as contributed activity,
            // money formatted by getTenThousandOfANumber and charm formatted by pointsFormatNum.
            textView.setText(String.format("已为群贡献%d活跃值", new Object[]{Integer.valueOf(giftBean.getLimitTotal())}));
            textView2.setText("价值" + ToolNumberFormatBigNum.getTenThousandOfANumber(giftBean.getMoney()));
            textView3.setText(String.format("+%s魅力", new Object[]{ToolNumberFormatBigNum.pointsFormatNum(giftBean.getCharm())}));
            svgGiftIv = (SVGAImageView) view.findViewById(R.id.svgGiftIv);
            // Uses the same picture priority as showFreeGiftDialog. svgGiftIv is reassigned to
            // this dialog's view before playGiftSvg can run.
            if (!TextUtils.isEmpty(giftBean.getGiftMoveIcon())) {
                imageView.setVisibility(View.VISIBLE);
                svgGiftIv.setVisibility(View.GONE);
                GlideMediaUtil.loadIcon(context, giftBean.getGiftMoveIcon(), imageView);
            } else if (!TextUtils.isEmpty(giftBean.getGiftIcon())) {
                imageView.setVisibility(View.VISIBLE);
                svgGiftIv.setVisibility(View.GONE);
                GlideMediaUtil.loadIcon(context, giftBean.getGiftIcon(), imageView);
            } else if (!TextUtils.isEmpty(giftBean.getGiftAnimation())) {
                imageView.setVisibility(View.GONE);
                svgGiftIv.setVisibility(View.VISIBLE);
                playGiftSvg(context, giftBean.getGiftAnimation());
            }
        }).viewOnClickDismissListener(R.id.sendGiftTv, new OnClickDismissListener() {
            @Override
            public void onClick(View view, View v) {
                mSendFreeGiftListener.onSendFreeGift(giftBean.getLogType(), giftBean.getLogId(), giftBean.getGiftId());
            }
        }).viewOnClickDismissListener(R.id.closeTv, (view, v) -> addSendGiftBuried(context, giftBean, false)).outsideTouchable(false).gravity(17).show();
        return this;
    }
}
