/*
 * Builds and shows the gift-wall dialogs: a confirmation before lighting a gift, thank-you dialogs
 * after sending, a gift detail dialog, a medal dialog, a full-width preview with animation, and a
 * chain of "new gift unlocked" notices. Each public method configures an ADialog builder with a
 * layout and a view fetcher that binds bean fields to views, then shows it. Results go back to
 * callers through small callback interfaces, several of which receive the DismissController so the
 * caller decides when to close. The shared instance keeps the unlock list and its index, so
 * showUnlockNewGiftsDialog must start a chain before showNextGiftDialog walks it.
 */
package com.eltaria.utlis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.opensource.svgaplayer.SVGADrawable;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.Gift;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.mine.entity.UserGiftWallBean;
import com.eltaria.mine.entity.UserGiftWallInfoBean;
import com.eltaria.mine.entity.UserGiftWallTopInfoBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.CreateViewDrawable;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.GiftMp4AnimView;
import com.eltaria.widget.UserHeaderView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Random;

/**
 * 礼物墙弹窗
 */
public class GiftWallDialogManage {
    /**
     * Created eagerly. Because the unlock-chain fields below live on this one object, starting a
     * second chain while one is on screen replaces the list and resets the index for both.
     */
    public static final GiftWallDialogManage instance = new GiftWallDialogManage();
    // 解锁新礼物弹窗
    private ADialog unLockGiftWallDialog;
    //送出去的感谢文案
    private String[] thankTips = new String[]{"谢谢你，帮我点亮",
            "岛友，期待已久的礼物因你点亮，真心感谢！",
            "礼物不重要，珍贵的是你的心意！",
            "感恩馈赠，你点亮的不是礼物，而是我的好心情！",
            "谢谢你的礼物，我很喜欢。这里因你的点亮更加精彩。",
            "感恩，就像黑暗中前行有人为我点盏灯，倍感温暖。"};

    /**
     * Position in gifts of the unlock notice now shown. showUnlockNewGiftsDialog resets it to 0,
     * and each confirm tap advances it by one.
     */
    private int currentGiftIndex = 0;
    /**
     * The list passed to showUnlockNewGiftsDialog, stored as given. showNextGiftDialog reads it,
     * so it must be set before that method runs.
     */
    private List<Gift> gifts;

    /**
     * Returns the same object as the public field, so both access paths share the unlock state.
     */
    public static GiftWallDialogManage getInstance() {
        return instance;
    }


    /**
     * 确认弹窗
     */
    public void confirmSendGiftWallDialog(Context context, UserGiftWallBean.ListBean bean, int gender, sendGiftInterface sgi) {
        // The dialog takes 80% of the width and ignores outside taps. Cancel closes it through the
        // dismiss listener. Confirm does not close it itself: it hands the DismissController to
        // sgi. If sgi is null, only Cancel closes the dialog.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_confirm_send_gift_wall)
                .viewFetcher((view, dismissController) -> {
                    ImageView giftIv = view.findViewById(R.id.giftIv);
                    TextView giftNameTv = view.findViewById(R.id.giftNameTv);
                    TextView sendTipTv = view.findViewById(R.id.sendTipTv);
                    TextView tvConfirm = view.findViewById(R.id.tvConfirm);
                    TextView tipTv = view.findViewById(R.id.tipTv);
                    TextView giftTagTv = view.findViewById(R.id.giftTagTv);

                    GlideMediaUtil.loadIcon(context, bean.getIcon(), giftIv);
                    giftNameTv.setText(bean.getName());
                    // Gender 1 picks "他". Any other value, including 0 or unknown, picks "她".
                    tipTv.setText(String.format("您确定帮%s点亮此礼物？", gender == 1 ? "他" : "她"));
                    sendTipTv.setText(String.format("需扣除%s金币", ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getMoney())));
                    // The tag is hidden only when giftType is 0 or less and upDown is not 2. For
                    // example, type 0 with upDown 2 still shows the tag and gets "减少魅力" below.
                    giftTagTv.setVisibility(bean.getGiftType() <= 0 && bean.getUpDown() != 2 ? View.GONE : View.VISIBLE);
                    // giftType is checked before upDown, so upDown 2 labels the tag only when the
                    // type is none of 1 to 6. Type 1 with upDown 2 shows "会员". Type 3 with a
                    // gender other than 1 or 2 leaves the visible tag's text and background as the
                    // layout set them.
                    if (bean.getGiftType() == 1) {
                        giftTagTv.setText("会员");
                        giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(context, "#FF7A00"));
                    } else if (bean.getGiftType() == 2) {
                        giftTagTv.setText("会员免费");
                        giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(context, "#FF7A00"));
                    } else if (bean.getGiftType() == 3) {
                        if (bean.getGender() == 1) {
                            giftTagTv.setText("男性限定");
                            giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(context, "#7C63FB"));
                        } else if (bean.getGender() == 2) {
                            giftTagTv.setText("女性限定");
                            giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(context, "#FE369E"));
                        }
                    } else if (bean.getGiftType() == 4) {
                        giftTagTv.setText("活动限定");
                        giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(context, "#5C26CD"));
                    } else if (bean.getGiftType() == 5) {
                        giftTagTv.setText("限时");
                        giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(context, "#16A222"));
                    } else if (bean.getGiftType() == 6) {
                        giftTagTv.setText("会员优惠");
                        giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(context, "#FF7A00"));
                    } else if (bean.getUpDown() == 2) {
                        giftTagTv.setText("减少魅力");
                        giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(context, "#081C4F"));
                    }
                    tvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing after confirmation is up to the callback, which gets the
                            // controller along with the bean.
                            if (sgi != null) {
                                sgi.sendGiftWallCallback(bean, dismissController);
                            }
                        }
                    });

                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();

    }

    /**
     * Confirm-dialog callback. The implementer receives the chosen ListBean and must dismiss
     * through the controller when it is done.
     */
    public interface sendGiftInterface {
        void sendGiftWallCallback(UserGiftWallBean.ListBean bean, DismissController dismissController);
    }

    /**
     * 点亮礼物成功感谢弹窗
     */
    public void newSendGiftSuccessThankDialog(Context context, Gift gift, UserInfoBean userinfo) {
        // Delegates with a null callback, so the close icon only dismisses.
        newSendGiftSuccessThankDialog(context, gift, userinfo, null);
    }

    /**
     * 点亮礼物成功感谢弹窗
     */
    public void newSendGiftSuccessThankDialog(Context mContext, Gift giftBean, UserInfoBean userinfo, NotificationRefreshGiftWall callBack) {
        // Thank-you dialog shown after lighting a gift for another user. The title, avatar and uid
        // all come from the UserInfoBean. Outside taps and cancel do not close it; only the close
        // icon does.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_wall_send_gift_success)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
                        ImageView giftIconIv = (ImageView) view.findViewById(R.id.giftIconIv);
                        UserHeaderView headerView = (UserHeaderView) view.findViewById(R.id.headIv);
                        TextView giftThankTipTv = giftThankTipTv = view.findViewById(R.id.giftThankTipTv);
                        ImageView dissDialogIv = (ImageView) view.findViewById(R.id.dissDialogIv);
                        // Gender 1 gives "他". Every other value gives "她".
                        titleTv.setText(userinfo.getGender() == 1 ? "帮他点亮礼物" : "帮她点亮礼物");
                        GlideMediaUtil.loadIcon(mContext, giftBean.getIcon(), giftIconIv);
                        headerView.with().setAvatar(userinfo.getAvatar()).setUid(String.valueOf(userinfo.getUid())).build();
                        // nextInt(length) returns 0 to length-1. With six tips that is 0..5, so
                        // every entry can be picked and the index never goes out of range. A fresh
                        // Random is made on each bind.
                        Random rand = new Random();
                        giftThankTipTv.setText(thankTips[rand.nextInt(thankTips.length)]);
                        dissDialogIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both branches dismiss. With a callback, the refresh runs first,
                                // before the dialog closes.
                                if (callBack != null) {
                                    callBack.refreshGiftWallCallBack();
                                    dismissController.dismissDialog();
                                } else {
                                    dismissController.dismissDialog();
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Notified when the thank-you dialog is closed, so the caller can reload its gift wall.
     */
    public interface NotificationRefreshGiftWall {
        void refreshGiftWallCallBack();
    }


    /**
     * Delegates with giftIndex 0 and a null callback, so the close icon simply dismisses.
     */
    public void sendGiftSuccessThankDialog(Context mContext, String uid, UserGiftWallBean.UserBean userinfo, Gift giftBean) {
        sendGiftSuccessThankDialog(mContext, uid, 0, userinfo, giftBean, null);

    }

    /**
     * 感谢弹窗
     */
    public void sendGiftSuccessThankDialog(Context mContext, String uid, int giftIndex, UserGiftWallBean.UserBean userinfo, Gift giftBean, sendGiftThankInterface callback
    ) {
        // Same layout as sendGiftSuccessDialog, but the gift is a Gift rather than a wall
        // ListBean. When a callback is present, the close icon does not dismiss. Both the index
        // and the controller are handed over, and the callback must close the dialog itself.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_send_gift_wall_success)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        TextView thankTitleTv = (TextView) view.findViewById(R.id.thankTitleTv);
                        ImageView giftIconIv = (ImageView) view.findViewById(R.id.giftIconIv);
                        TextView giftTitleTv = (TextView) view.findViewById(R.id.giftTitleTv);
                        UserHeaderView headerView = (UserHeaderView) view.findViewById(R.id.headIv);
                        TextView giftThankTipTv = giftThankTipTv = view.findViewById(R.id.giftThankTipTv);
                        ImageView dissDialogIv = (ImageView) view.findViewById(R.id.dissDialogIv);
                        // The userinfo here is the wall owner's UserBean, who is also the
                        // recipient; gender 1 gives "他", as in newSendGiftSuccessThankDialog.
                        thankTitleTv.setText(userinfo.getGender() == 1 ? "帮他点亮礼物" : "帮她点亮礼物");
                        GlideMediaUtil.loadIcon(mContext, giftBean.getIcon(), giftIconIv);
                        giftTitleTv.setText(giftBean.getName());
                        // The avatar's uid comes from the uid parameter, not from the UserBean.
                        headerView.with().setAvatar(userinfo.getAvatar()).setUid(uid).build();
                        Random rand = new Random();
                        giftThankTipTv.setText(thankTips[rand.nextInt(thankTips.length)]);
                        dissDialogIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // giftIndex is passed back unchanged so the caller can tell which
                                // gift this dialog belongs to. It is 0 when the short overload was
                                // used.
                                if (callback != null) {
                                    callback.updateGiftSendThankCallBack(giftIndex, dismissController);
                                } else {
                                    dismissController.dismissDialog();
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Receives the giftIndex passed in, plus the controller. Dismissing is the implementer's job.
     */
    public interface sendGiftThankInterface {
        void updateGiftSendThankCallBack(int giftIndex, DismissController dismissController);
    }

    /**
     * 赠送礼物成功弹窗
     */
    public void sendGiftSuccessDialog(Context mContext, String uid, UserGiftWallBean.UserBean userinfo, UserGiftWallBean.ListBean giftBean, sendGiftSuccessInterface sgsi
    ) {
        // Bound like sendGiftSuccessThankDialog, but from a wall ListBean. The callback receives
        // that same bean, so the caller can update the entry it came from.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_send_gift_wall_success)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        TextView thankTitleTv = (TextView) view.findViewById(R.id.thankTitleTv);
                        ImageView giftIconIv = (ImageView) view.findViewById(R.id.giftIconIv);
                        TextView giftTitleTv = (TextView) view.findViewById(R.id.giftTitleTv);
                        UserHeaderView headerView = (UserHeaderView) view.findViewById(R.id.headIv);
                        TextView giftThankTipTv = giftThankTipTv = view.findViewById(R.id.giftThankTipTv);
                        ImageView dissDialogIv = (ImageView) view.findViewById(R.id.dissDialogIv);
                        // This uses the same layout as sendGiftSuccessThankDialog, and the same
                        // gender mapping as sendGiftWallDialog for this user.
                        thankTitleTv.setText(userinfo.getGender() == 1 ? "帮他点亮礼物" : "帮她点亮礼物");
                        GlideMediaUtil.loadIcon(mContext, giftBean.getIcon(), giftIconIv);
                        giftTitleTv.setText(giftBean.getName());
                        headerView.with().setAvatar(userinfo.getAvatar()).setUid(uid).build();
                        Random rand = new Random();
                        giftThankTipTv.setText(thankTips[rand.nextInt(thankTips.length)]);
                        dissDialogIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When sgsi is set, the dialog stays open until the callback
                                // dismisses it through the controller. With no callback, the tap
                                // closes it directly.
                                if (sgsi != null) {
                                    sgsi.updateGiftUiCallBack(giftBean, dismissController);
                                } else {
                                    dismissController.dismissDialog();
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Given the wall gift and the controller. The implementer must dismiss.
     */
    public interface sendGiftSuccessInterface {
        void updateGiftUiCallBack(UserGiftWallBean.ListBean bean, DismissController dismissController);
    }

    /**
     * 购买礼物弹窗
     */
    public void sendGiftWallDialog(Context mContext, UserGiftWallBean.ListBean wallGift, UserGiftWallBean.UserBean userinfo
    ) {
        // Gift detail dialog with no callback. Both the light button and the close icon only
        // dismiss, so nothing is sent from here.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_gift_wall_send)
                .viewFetcher(new OnViewFetcher() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        ImageView giftIconIv = (ImageView) view.findViewById(R.id.giftIconIv);
                        TextView giftTagTv = (TextView) view.findViewById(R.id.giftTagTv);
                        TextView giftTitleTv = (TextView) view.findViewById(R.id.giftTitleTv);
                        TextView giftPriceTv = (TextView) view.findViewById(R.id.giftPriceTv);
                        TextView sendGiftTv = (TextView) view.findViewById(R.id.sendGiftTv);
                        ImageView dissDialogIv = (ImageView) view.findViewById(R.id.dissDialogIv);
                        TextView unableSendTipTv = view.findViewById(R.id.unableSendTipTv);
                        // isWithdrawal 1 disables the button, greys it out and shows the
                        // explanation line. Any other value shows the gender-worded action and
                        // hides that line.
                        if (wallGift.getIsWithdrawal() == 1) {
                            unableSendTipTv.setVisibility(View.VISIBLE);
                            sendGiftTv.setText("暂时无法点亮");
                            sendGiftTv.setEnabled(false);
                            sendGiftTv.setBackgroundResource(R.drawable.shape_969799_r);
                        } else {
                            if (userinfo.getGender() == 1) {
                                sendGiftTv.setText("帮他点亮");
                            } else {
                                sendGiftTv.setText("帮她点亮");
                            }
                            sendGiftTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                            unableSendTipTv.setVisibility(View.GONE);
                        }
                        // The same visibility rule as in confirmSendGiftWallDialog, written the
                        // other way round: shown when giftType is above 0 or upDown is 2.
                        giftTagTv.setVisibility(wallGift.getGiftType() > 0 || wallGift.getUpDown() == 2 ? View.VISIBLE : View.GONE);
                        if (wallGift.getGiftType() == 1) {
                            giftTagTv.setText("会员");
                            giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF7A00"));
                        } else if (wallGift.getGiftType() == 2) {
                            giftTagTv.setText("会员免费");
                            giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF7A00"));
                        } else if (wallGift.getGiftType() == 3) {
                            if (wallGift.getGender() == 1) {
                                giftTagTv.setText("男性限定");
                                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#7C63FB"));
                            } else if (wallGift.getGender() == 2) {
                                giftTagTv.setText("女性限定");
                                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FE369E"));
                            }
                        } else if (wallGift.getGiftType() == 4) {
                            giftTagTv.setText("活动限定");
                            giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#5C26CD"));
                        } else if (wallGift.getGiftType() == 5) {
                            giftTagTv.setText("限时");
                            giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#16A222"));
                        } else if (wallGift.getGiftType() == 6) {
                            giftTagTv.setText("会员优惠");
                            giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF7A00"));
                        } else if (wallGift.getUpDown() == 2) {
                            giftTagTv.setText("减少魅力");
                            giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#081C4F"));
                        }
                        GlideMediaUtil.loadIcon(mContext, wallGift.getIcon(), giftIconIv);
                        giftTitleTv.setText(wallGift.getName());
                        // The formatted amount is joined directly to "金币", with no space or
                        // brackets.
                        giftPriceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(wallGift.getMoney()) + "金币");
                        // Closes only. A disabled button (isWithdrawal 1) does not receive clicks,
                        // so this runs only for gifts that can be lit.
                        sendGiftTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissController.dismissDialog();
                            }
                        });
                        dissDialogIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissController.dismissDialog();
                            }
                        });
                    }
                })
                .show();

    }

    /**
     * 展示礼物标签
     */
    public void showGiftTabView(Context context, TextView giftTagTv, UserGiftWallInfoBean.ListBean wallGift) {
        // Sets text and background only. Visibility is left to the caller, as in
        // showNewGiftWallPreviewDialog. Types other than 1 to 6, without upDown 2, leave the view
        // unchanged. Type 3 with a gender other than 1 or 2 does the same.
        if (wallGift.getGiftType() == 1) {
            giftTagTv.setText("会员");
            giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(context, "#FF7A00"));
        } else if (wallGift.getGiftType() == 2) {
            giftTagTv.setText("会员免费");
            giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(context, "#FF7A00"));
        } else if (wallGift.getGiftType() == 3) {
            if (wallGift.getGender() == 1) {
                giftTagTv.setText("男性限定");
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(context, "#7C63FB"));
            } else if (wallGift.getGender() == 2) {
                giftTagTv.setText("女性限定");
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(context, "#FE369E"));
            }
        } else if (wallGift.getGiftType() == 4) {
            giftTagTv.setText("活动限定");
            giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(context, "#5C26CD"));
        } else if (wallGift.getGiftType() == 5) {
            giftTagTv.setText("限时");
            giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(context, "#16A222"));
        } else if (wallGift.getGiftType() == 6) {
            giftTagTv.setText("会员优惠");
            giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(context, "#FF7A00"));
        } else if (wallGift.getUpDown() == 2) {
            giftTagTv.setText("减少魅力");
            giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(context, "#081C4F"));
        }
    }


    /**
     * 显示礼物墙勋章弹窗
     */
    public void showGiftWallMedalDialog(Context mContext, UserGiftWallTopInfoBean.MedalsInfoBean wallMedalBean

    ) {
        // Medal detail dialog. Both the cancel view and the close icon dismiss it, with no
        // callback.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_gift_wall_medal)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
                        ImageView medalIv = (ImageView) view.findViewById(R.id.medalIv);
                        TextView medalDescTv = medalDescTv = view.findViewById(R.id.medalDescTv);
                        titleTv.setText(wallMedalBean.getTitle());
                        // Loads through GlideUtil.loadImage rather than GlideMediaUtil.loadIcon,
                        // which the gift icons use.
                        GlideUtil.loadImage(mContext,wallMedalBean.getIcon(),medalIv);
                        medalDescTv.setText(wallMedalBean.getDesc());
                    }
                })
                .viewOnClickDismissListener(R.id.cancel, null)
                .viewOnClickDismissListener(R.id.closeIv, null)
                .show();
    }


    /**
     * 新礼物墙预览弹窗
     */
    public void showNewGiftWallPreviewDialog(Context mContext, UserGiftWallInfoBean.ListBean giftBean, UserInfoBean userInfoBean, BuySelectGiftWall callBack

    ) {
        // Full-width preview (1f). The send button reports the gift through BuySelectGiftWall.
        // Only the close view and a successful send close the dialog.
        ADialog.newBuilder()
                .with(mContext)
                .width(1f)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_gift_wall_preview)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        ImageView giftIconIv = (ImageView) view.findViewById(R.id.giftIconIv);
                        SVGAImageView giftSvgIv = (SVGAImageView) view.findViewById(R.id.giftSvgIv);
                        TextView giftNameTv = (TextView) view.findViewById(R.id.giftNameTv);
                        TextView giftCoinsTv = (TextView) view.findViewById(R.id.giftCoinsTv);
                        TextView giftTagTv = (TextView) view.findViewById(R.id.giftTagTv);
                        TextView giftDescTv = (TextView) view.findViewById(R.id.giftDescTv);
                        ImageView giftSendIv = (ImageView) view.findViewById(R.id.giftSendIv);
                        TextView giftTipTv = (TextView) view.findViewById(R.id.giftTipTv);
                        GiftMp4AnimView giftMp4AnimView = (GiftMp4AnimView) view.findViewById(R.id.giftMp4AnimView);
                        Group giftInfoGroup = (Group) view.findViewById(R.id.giftInfoGroup);
                        LinearLayout giftInfoCenterLl = (LinearLayout) view.findViewById(R.id.giftInfoCenterLl);
                        TextView giftNameCenterTv = (TextView) view.findViewById(R.id.giftNameCenterTv);
                        TextView giftCoinsCenterTv = (TextView) view.findViewById(R.id.giftCoinsCenterTv);
                        TextView giftTagCenterTv = (TextView) view.findViewById(R.id.giftTagCenterTv);
                        // A gift with isWithdrawal 1 cannot be lit here. The button image switches
                        // to the disabled one, the tip turns grey and names other ways to give it,
                        // and clicks are blocked.
                        if (giftBean.getIsWithdrawal() == 1) {
                            giftSendIv.setImageResource(R.mipmap.icon_gift_wall_disable_btn);
                            giftTipTv.setTextColor(Color.parseColor("#8F939B"));
                            giftTipTv.setText("只能通过作品打赏/直播/唱歌房赠送");
                            giftSendIv.setEnabled(false);
                        } else {
                            // receive_number above 0 picks between the own-wall and other-wall
                            // button images. 0 or less always uses the plain send image.
                            if (giftBean.getReceive_number() > 0) {
                                // The stored login uid, as a string, is compared with the shown
                                // user's numeric uid turned into a string. Equal means the viewer
                                // is looking at their own wall.
                                if (UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
                                    giftSendIv.setImageResource(R.mipmap.icon_gift_wall_send_gift_own_btn);
                                } else {
                                    giftSendIv.setImageResource(R.mipmap.icon_gift_wall_send_gift_btn);
                                }
                            } else {
                                giftSendIv.setImageResource(R.mipmap.icon_gift_wall_send_btn);
                            }
                            if (UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
                                giftTipTv.setText("您确定点亮此礼物?");
                            } else {
                                giftTipTv.setText(userInfoBean.getGender() == 1 ? "您确定帮他点亮此礼物？" : "您确定帮她点亮此礼物？");
                            }
                        }

                        // TextUtils.isEmpty treats both null and "" as empty. With no story, the
                        // name, price and tag move to the centred block, and the top info group
                        // goes INVISIBLE, so it keeps its space.
                        if (TextUtils.isEmpty(giftBean.getStory())) {
                            giftTagTv.setVisibility(View.GONE);
                            giftInfoGroup.setVisibility(View.INVISIBLE);
                            giftInfoCenterLl.setVisibility(View.VISIBLE);
                            giftNameCenterTv.setText(giftBean.getName());
                            // The two-argument formatter is given "万" as its second argument,
                            // unlike the one-argument calls elsewhere in this class.
                            giftCoinsCenterTv.setText(String.format("(%s金币)", ToolNumberFormatBigNum.getTenThousandOfANumber(giftBean.getMoney(),"万")));
                            // Same tag rule as the other dialogs, applied to the centred tag.
                            // showGiftTabView then fills in text and colour.
                            giftTagCenterTv.setVisibility(giftBean.getGiftType() <= 0 && giftBean.getUpDown() != 2 ? View.GONE : View.VISIBLE);
                            showGiftTabView(mContext, giftTagCenterTv, giftBean);
                        } else {
                            giftNameTv.setText(giftBean.getName());
                            giftCoinsTv.setText(String.format("(%s金币)", ToolNumberFormatBigNum.getTenThousandOfANumber(giftBean.getMoney(),"万")));
                            giftTagTv.setVisibility(giftBean.getGiftType() <= 0 && giftBean.getUpDown() != 2 ? View.GONE : View.VISIBLE);
                            showGiftTabView(mContext, giftTagTv, giftBean);
                        }
                        // Always set, so an empty story leaves the description text empty.
                        giftDescTv.setText(giftBean.getStory());
                        // Media priority is: MP4 when the path is non-empty and
                        // ToolsUtils.isMp4File accepts it, else an SVGA animation when one is
                        // given, else a static image. Each branch leaves exactly one of the three
                        // views visible.
                        if (!TextUtils.isEmpty(giftBean.getMp4Cartoon()) && ToolsUtils.isMp4File(giftBean.getMp4Cartoon())) {
                            giftMp4AnimView.setVisibility(View.VISIBLE);
                            giftSvgIv.setVisibility(View.GONE);
                            giftIconIv.setVisibility(View.GONE);
                            giftMp4AnimView.init(mContext, giftBean.getMp4Cartoon());
                        } else {
                            if (!TextUtils.isEmpty(giftBean.getAnimation())) {
                                giftSvgIv.setVisibility(View.VISIBLE);
                                giftIconIv.setVisibility(View.GONE);
                                giftMp4AnimView.setVisibility(View.GONE);
                                playGiftSvg(mContext, giftSvgIv, giftBean.getAnimation());
                            } else {
                                giftSvgIv.setVisibility(View.GONE);
                                giftIconIv.setVisibility(View.VISIBLE);
                                giftMp4AnimView.setVisibility(View.GONE);
                                // moveIcon is preferred, and the plain icon is used only when
                                // moveIcon is null or empty.
                                GlideMediaUtil.loadIcon(mContext, !TextUtils.isEmpty(giftBean.getMoveIcon()) ? giftBean.getMoveIcon() : giftBean.getIcon(), giftIconIv);
                            }
                        }
                        // With a callback, the tap reports the gift and then closes. With callBack
                        // null, the tap does nothing and only the close view dismisses.
                        giftSendIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (callBack != null) {
                                    callBack.buySelectGiftCallBack(giftBean);
                                    dismissController.dismissDialog();
                                }

                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.close, null)
                .show();
    }

    /**
     * Receives the gift chosen in the preview. The dialog is already being dismissed after the
     * call, so no controller is passed.
     */
    public interface BuySelectGiftWall {
        void buySelectGiftCallBack(UserGiftWallInfoBean.ListBean giftBean);
    }

    // 播放svg礼物动画
    private void playGiftSvg(Context context, SVGAImageView svgView, String svgaUrl) {
        // A new parser is made per call. Decoding completes through the callback, which sets the
        // drawable and starts playback.
        SVGAParser parser = new SVGAParser(context);
        try {
            // new URL throws MalformedURLException for strings it cannot parse, such as one
            // without a protocol. The catch prints the trace and nothing is shown.
            parser.decodeFromURL(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    svgView.setImageDrawable(new SVGADrawable(videoItem));
                    svgView.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出解锁新礼物弹窗
     *
     * @param context 上下文
     * @param gifts   新礼物列表
     */
    public void showUnlockNewGiftsDialog(Context context, List<Gift> gifts) {
        // 初始化礼物索引为0
        this.gifts = gifts;
        // The index is reset so each new list starts from its first gift, whatever the previous
        // chain reached.
        this.currentGiftIndex = 0;
        // Only the first notice is shown here. Later ones are opened one at a time from the
        // confirm handler.
        showNextGiftDialog(context);
    }

    private void showNextGiftDialog(Context mContext) {
        // The chain ends when the index passes the last gift. With three gifts, indices 0, 1 and 2
        // show, and the call with 3 returns. An empty list shows nothing.
        if (currentGiftIndex >= gifts.size()) {
            return;
        }
        // Read once here so the fetcher shows the gift matching this step, even after the index
        // moves on.
        Gift currentGift = gifts.get(currentGiftIndex);
        // Back press, outside taps and cancel are all off, so the confirm button is the only way
        // to close. The field is overwritten with each step's dialog.
        unLockGiftWallDialog = ADialog.newBuilder()
                .with(mContext)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(R.layout.dialog_unlock_new_gift_tip)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        // The exposure event is logged each time a notice's views are bound, so
                        // once per gift in the chain.
                        MobAgentUtils.addAgent(mContext, "xqd_gift_unlock_notice_exposure");
                        ImageView giftIconIv = view.findViewById(R.id.giftIconIv);
                        TextView giftTitleTv = view.findViewById(R.id.giftTitleTv);
                        GlideMediaUtil.loadIcon(mContext, currentGift.getIcon(), giftIconIv);
                        giftTitleTv.setText(currentGift.getName());
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {
                        // The index must move before the recursive call. Otherwise
                        // showNextGiftDialog would reopen the same gift each time.
                        currentGiftIndex++;
                        MobAgentUtils.addAgent(mContext, "xqd_gift_unlock_notice_done");
                        showNextGiftDialog(mContext);
                    }
                })
                .width(0.8f)
                .create();
        unLockGiftWallDialog.show();
    }

}
