/*
 * Builds and shows centered, full-width preview dialogs for a gift, an avatar decoration, a dress
 * item and a prop. Each dialog inflates its own layout and fills the views from the bean passed
 * in. Each wires a close button to the dialog's DismissController. The add* setters store options
 * in instance fields. The gift dialog reads those fields when its view fetcher runs, and its send
 * button reads them again at click time, since the anonymous listeners refer to this manager. Gift
 * and prop dialogs share playGiftSvg for SVGA animations, while the gift dialog can also play MP4
 * or show a static icon.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.opensource.svgaplayer.SVGADrawable;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.bean.GiftPropBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.SendGiftListener;
import com.tencent.qcloud.tim.uikit.component.SendGiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnGiftClickInterface;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.bean.Gift;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.GiftMp4AnimView;
import com.eltaria.widget.UserHeaderView;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * desc   : 礼物预览弹窗
 */
public class GiftPreviewDialogManager {

    /**
     * Defaults to true, so the gift dialog shows its send button unless
     * addShowSendGiftButton(false) is called before the view fetcher runs.
     */
    private boolean isShowSendGiftButton = true;//是否显示发送礼物按钮
    /**
     * When true, the gift name goes into giftWallRewardTv and giftNameTitleTv is hidden; when
     * false the reverse.
     */
    private boolean isHideGiftTitle = false;//是否隐藏礼物名字

    /**
     * Every call returns a fresh manager with default options, so settings never leak between
     * dialogs built from separate calls.
     */
    public static GiftPreviewDialogManager newInstance() {
        return new GiftPreviewDialogManager();
    }

    /**
     * Forwarded to SendGiftManager on both send paths; being public, it can also be assigned
     * directly instead of through addSourceFrom.
     */
    public int sourceFrom = 0;
    private int sceneId = 0;
    /**
     * Used for sending only when sendGiftListener is null, since the send click checks
     * sendGiftListener first.
     */
    private OnGiftClickInterface callback;
    /**
     * Takes priority over callback on send, and is also the only listener told when the close
     * button is tapped.
     */
    private SendGiftListener sendGiftListener;
    /**
     * Forwarded only on the callback send path; the sendGiftListener path ignores it.
     */
    private int haveMoney;

    /**
     * Each add* setter returns this so options can be chained before calling a show method.
     */
    public GiftPreviewDialogManager addSourceFrom(int sourceFrom) {
        this.sourceFrom = sourceFrom;
        return this;
    }
    /**
     * sourceId and sourceTitle reach SendGiftManager only on the callback send path.
     */
    public GiftPreviewDialogManager addSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }
    public GiftPreviewDialogManager addSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
        return this;
    }

    public GiftPreviewDialogManager addShowSendGiftButton(boolean showSendGiftButton) {
        isShowSendGiftButton = showSendGiftButton;
        return this;
    }

    public GiftPreviewDialogManager addHideGiftTitle(boolean hideGiftTitle) {
        isHideGiftTitle = hideGiftTitle;
        return this;
    }


    public GiftPreviewDialogManager addHaveMoney(int haveMoney) {
        this.haveMoney = haveMoney;
        return this;
    }

    public GiftPreviewDialogManager addListener(OnGiftClickInterface callback) {
        this.callback = callback;
        return this;
    }

    public GiftPreviewDialogManager addSendGiftListener(SendGiftListener sendGiftListener) {
        this.sendGiftListener = sendGiftListener;
        return this;
    }

    /**
     * Stores the value in sceneId, which both send paths forward.
     */
    public GiftPreviewDialogManager addSceneId(int SceneId) {
        this.sceneId = SceneId;
        return this;
    }

    /**
     * Left null unless addSourceId or addSourceTitle was called, in which case null is what gets
     * forwarded on send.
     */
    private String sourceId;
    private String sourceTitle;
    /**
     * 礼物预览
     */
    public void showGiftPreviewDialog(final Context mContext, Gift giftBean) {
        // A null gift shows no dialog and records no event.
        if (giftBean == null) return;

        // TextUtils.equals treats a null tab as unequal, so gifts without a mob tab still record
        // the exposure event; only the exact marker string skips it.
        if (!TextUtils.equals("礼物记录标记", giftBean.getGiftDressMobTab())){
            // Records an exposure event with the gift name attached as a single key/value pair.
            MobAgentUtils.addAgent(mContext,"xqd_coin_gift_preview_exposure",new Pair<>("giftname",giftBean.getName()));
        }

        ADialog.newBuilder()
                .with(mContext)
                .gravity(Gravity.CENTER)
                .width(1.0F)
                .cancelable(false)
                .outsideTouchable(true)
                .layoutId(R.layout.dialog_gift_animation_preview)
                .viewFetcher(new OnViewFetcher() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        // Every id looked up here must exist in dialog_gift_animation_preview,
                        // since findViewById returns null otherwise and the setVisibility calls
                        // below would throw.
                        final ImageView giftIv = view.findViewById(R.id.giftPreviewIv);
                        final SVGAImageView svgIv = view.findViewById(R.id.svgGiftIv);
                        final TextView nameTitleTv = view.findViewById(R.id.giftNameTitleTv);//名字
                        final TextView priceTv = view.findViewById(R.id.giftPriceTv);//金币
                        final TextView describeTv = view.findViewById(R.id.giftDescribeTv);//描述
                        final View closeIv = view.findViewById(R.id.closeDialogIv);
                        final ImageView limitIv = view.findViewById(R.id.giftLimitIv);//限量
                        final View limitSizeTv = view.findViewById(R.id.giftLimitSizeTv);
                        final View sendGiftTv = view.findViewById(R.id.sendGiftTv);
                        final ImageView soundTipIv = view.findViewById(R.id.giftSoundTipIv);

                        // Media is chosen in order: MP4 when getMp4Cartoon is non-empty and
                        // ToolsUtils.isMp4File accepts it, else SVGA when getAnimation is
                        // non-empty, else a static icon. Each branch leaves exactly one of the
                        // three views visible.
                        final GiftMp4AnimView mp4AnimView = view.findViewById(R.id.giftMp4AnimView);

                        //是否显示发送礼物按钮
                        sendGiftTv.setVisibility(isShowSendGiftButton ? View.VISIBLE : View.GONE);

                        //是否播放小视频动画
                        if (!TextUtils.isEmpty(giftBean.getMp4Cartoon()) && ToolsUtils.isMp4File(giftBean.getMp4Cartoon())) {
                            //mp4
                            mp4AnimView.setVisibility(View.VISIBLE);
                            // The MP4 view plays on its own, so the image and SVGA views are
                            // hidden to keep them from overlapping it.
                            giftIv.setVisibility(View.GONE);
                            svgIv.setVisibility(View.GONE);
                            // Hands the MP4 address to the view together with the dialog's
                            // context.
                            mp4AnimView.init(mContext, giftBean.getMp4Cartoon());

                        } else if (!TextUtils.isEmpty(giftBean.getAnimation())) {
                            //svga
                            svgIv.setVisibility(View.VISIBLE);
                            giftIv.setVisibility(View.GONE);
                            mp4AnimView.setVisibility(View.GONE);
                            // Decoding is asynchronous, so the SVGA view stays empty until
                            // playGiftSvg's completion callback sets the drawable.
                            playGiftSvg(mContext, svgIv, giftBean.getAnimation());

                        } else {
                            svgIv.setVisibility(View.GONE);
                            mp4AnimView.setVisibility(View.GONE);
                            giftIv.setVisibility(View.VISIBLE);
                            // The moving icon wins when present. For example, an empty moveIcon
                            // with icon "a.png" loads "a.png"; if both are empty, the empty string
                            // is passed to loadIcon.
                            String icon = !TextUtils.isEmpty(giftBean.getMoveIcon()) ? giftBean.getMoveIcon() : giftBean.getIcon();
                            GlideMediaUtil.loadIcon(mContext, icon, giftIv);
                        }

                        //限量
                        if (giftBean.getGiftType() == 8) {
                            // Only giftType 8 shows the limited badge and count. There is no else
                            // branch, so for other types these views keep whatever visibility the
                            // layout gives them.
                            limitIv.setVisibility(View.VISIBLE);
                            limitSizeTv.setVisibility(View.VISIBLE);
                        }
                        //描述
                        if (!TextUtils.isEmpty(giftBean.getStory())) {
                            // The story text is shown only when non-empty; otherwise the
                            // description view is removed with GONE so it takes no space.
                            describeTv.setVisibility(View.VISIBLE);
                            describeTv.setText(giftBean.getStory());
                        } else {
                            describeTv.setVisibility(View.GONE);
                        }

                        final ConstraintLayout goldCl = view.findViewById(R.id.giftGoldCl);
                        final TextView wallRewardTv = view.findViewById(R.id.giftWallRewardTv);

                        //礼物标题预览区域
                        if (isHideGiftTitle) {
                            // Both title views are always set, one VISIBLE and one GONE, so
                            // reusing the layout never shows both names.
                            wallRewardTv.setVisibility(View.VISIBLE);
                            nameTitleTv.setVisibility(View.GONE);
                            wallRewardTv.setText(giftBean.getName());
                        } else {
                            wallRewardTv.setVisibility(View.GONE);
                            nameTitleTv.setVisibility(View.VISIBLE);
                            nameTitleTv.setText(giftBean.getName());
                        }

                        // 判断金币是否有值
                        if (giftBean.getMoney() > 0) {
                            // A price of 0 or less hides the whole gold container, not just the
                            // number. A price of 30 shows "30".
                            goldCl.setVisibility(View.VISIBLE);
                            priceTv.setText(String.valueOf(giftBean.getMoney()));
                        } else {
                            goldCl.setVisibility(View.GONE);// 如果拿不到值让价格框消失
                        }

                        // 发送礼物区域点击事件
                        sendGiftTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is dismissed before any send starts, so with neither
                                // listener set the tap simply closes the dialog.
                                dismissController.dismissDialog();
                                if (sendGiftListener != null) {
                                    // Sends one non-private gift (private flag 0) with source and
                                    // scene. This path does not pass haveMoney, sourceId or
                                    // sourceTitle.
                                    new SendGiftManager.Builder()
                                            .with(mContext)
                                            .setGift(giftBean)
                                            .setGiftNumber(1)
                                            .setIsPrivateGift(0)
                                            .setSourceFrom(sourceFrom)
                                            .setSceneId(sceneId)
                                            .setSendGiftListener(sendGiftListener)
                                            .buyOrSendGift();
                                } else if (callback != null) {
                                    // The callback path sends the same single, non-private gift,
                                    // but also forwards haveMoney, sourceId and sourceTitle, and
                                    // registers callback as the listener.
                                    new SendGiftManager.Builder()
                                            .with(mContext)
                                            .setGift(giftBean)
                                            .setGiftNumber(1)
                                            .setListener(callback)
                                            .setIsPrivateGift(0)
                                            .setSourceFrom(sourceFrom)
                                            .setHaveMoney(haveMoney)
                                            .setSceneId(sceneId)
                                            .setSourceId(sourceId)
                                            .setSourceTitle(sourceTitle)
                                            .buyOrSendGift();
                                }
                            }
                        });

                        // 关闭
                        closeIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing notifies sendGiftListener before dismissing. The send
                                // button path dismisses without calling onDimiss.
                                if (sendGiftListener != null) {
                                    sendGiftListener.onDimiss();
                                }
                                dismissController.dismissDialog();
                            }
                        });
                    }
                }).show();

    }

    /**
     * 播放礼物动画
     */
    private void playGiftSvg(Context context, SVGAImageView svgIv, String mUrl) {
        // A new parser is created on every call; nothing is cached on this manager.
        SVGAParser parser = new SVGAParser(context);
        // A string that new URL rejects, for example one with no protocol, raises
        // MalformedURLException. That is caught below, and the view is left blank.
        try {
            parser.decodeFromURL(new URL(mUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    // The drawable is attached before startAnimation, since the animation plays
                    // whatever drawable the view currently holds.
                    svgIv.setImageDrawable(new SVGADrawable(videoItem));
                    svgIv.startAnimation();
                }

                // Parse failures are ignored, leaving the SVGA view empty with no fallback image.
                @Override
                public void onError() {

                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 礼物预览
     */
    public void showGiftHeadPreviewDialog(Context context, DressDetailsBean dressDetails) {
        // A null dress bean shows nothing.
        if (dressDetails == null) return;

        ADialog.newBuilder()
                .with(context)
                .gravity(Gravity.CENTER)
                .width(1.0F)
                .cancelable(false)
                .outsideTouchable(true)
                .layoutId(R.layout.dialog_gift_dress_head_preview)
                .viewFetcher(new OnViewFetcher() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        final UserHeaderView headIv = view.findViewById(R.id.previewAvatarIv);
                        final TextView nameTitleTv = view.findViewById(R.id.giftDefaultNameTitleTv);//名字
                        final TextView priceTv = view.findViewById(R.id.giftDefaultPriceTv);//金币
                        final View closeIv = view.findViewById(R.id.closeDialogIv);

                        // The avatar image comes from the stored preference key, not from
                        // dressDetails; only the uid and the decoration icon come from the bean.
                        headIv.with().setAvatar(SpManager.getUserInstance().getString("GIFT_DRESS_TO_USER_AVATAR"))
                                .setUid(dressDetails.getToUid())
                                .setPlayVipAnim(true)
                                .setDecoration(new AvatarDecoration(dressDetails.getIcon(), "")).build();

                        // 标题预览区域
                        nameTitleTv.setText(dressDetails.getName());
                        // Points are shown as a plain integer string, with no hiding when the
                        // value is zero, unlike the gift dialog's price.
                        priceTv.setText(String.valueOf(dressDetails.getPoints()));

                        // 关闭
                        closeIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissController.dismissDialog();
                            }
                        });
                    }
                }).show();

    }

    /**
     * 礼物预览
     */
    public void showGiftDressPreviewDialog(final Context mContext, final int type, DressDetailsBean dressDetails) {
        if (dressDetails == null) return;

        ADialog.newBuilder()
                .with(mContext)
                .gravity(Gravity.CENTER)
                .width(1.0F)
                .cancelable(false)
                .outsideTouchable(true)
                .layoutId(R.layout.dialog_gift_dress_preview)
                .viewFetcher(new OnViewFetcher() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        final ImageView dressIv = view.findViewById(R.id.dressPreviewIv);
                        final TextView nameTitleTv = view.findViewById(R.id.giftDefaultNameTitleTv);//名字
                        final TextView priceTv = view.findViewById(R.id.giftDefaultPriceTv);//金币
                        final View closeIv = view.findViewById(R.id.closeDialogIv);

                        if (type == 2) {
                            // Type 2 previews the bean's png9 image instead of the config preview
                            // list.
                            GlideMediaUtil.loadIcon(mContext, dressDetails.getPng9(), dressIv);

                        }else {
                            // For every type other than 2, the first preview icon is used. An
                            // empty list loads no image, while the name, price and close listener
                            // are still set.
                            if (dressDetails.getConfig().getPreview_icon().size() > 0) {
                                GlideMediaUtil.loadIcon(mContext, dressDetails.getConfig().getPreview_icon().get(0), dressIv);
                            }
                        }

                        // 标题预览区域
                        nameTitleTv.setText(dressDetails.getName());
                        priceTv.setText(String.valueOf(dressDetails.getPoints()));

                        // 关闭
                        closeIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissController.dismissDialog();
                            }
                        });
                    }
                }).show();

    }


    /**
     * 道具预览
     */
    public void showGiftPropPreviewDialog(final Context mContext, GiftPropBean.ListBean.CarBean propBean) {
        // A null prop shows nothing.
        if (propBean == null) return;

        ADialog.newBuilder()
                .with(mContext)
                .gravity(Gravity.CENTER)
                .width(1.0F)
                .cancelable(false)
                .outsideTouchable(true)
                .layoutId(R.layout.dialog_gift_prop_preview)
                .viewFetcher(new OnViewFetcher() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        // This layout has only an SVGA view, so the prop preview has no MP4 or
                        // static-icon fallback.
                        final SVGAImageView svgIv = view.findViewById(R.id.svgPropIv);
                        final TextView nameTitleTv = view.findViewById(R.id.giftNameTitleTv);//名字
                        final TextView priceTv = view.findViewById(R.id.giftPriceTv);//金币
                        final View closeIv = view.findViewById(R.id.closeDialogIv);

                        // 标题预览区域
                        nameTitleTv.setText(propBean.getName());
                        // The name and points are filled before the animation is requested. The
                        // animation address is passed to playGiftSvg without the emptiness check
                        // the gift dialog uses.
                        priceTv.setText(String.valueOf(propBean.getPoints()));
                        // 播放动画
                        playGiftSvg(mContext, svgIv, propBean.getAnimation());

                        // 关闭
                        closeIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The close button here only dismisses; no listener is notified,
                                // because this dialog never reads sendGiftListener.
                                dismissController.dismissDialog();
                            }
                        });
                    }
                }).show();

    }

}
