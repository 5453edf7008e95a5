/*
 * Runs the blind-box purchase flow in a chat. Builder is set up through chained setters, then
 * loadBlindBoxData fetches the box list and shows a bottom dialog with box tabs, a gift grid and
 * one-draw and ten-draw buttons. Tab clicks overwrite the shared fields boxId, boxName, ruleUrl,
 * oneBoxCoins, tenBoxCoins and cachedBoxType, and later purchases read them. buySendGift posts the
 * purchase, sends won gifts as chat messages, plays an opening animation and, after it is
 * dismissed, opens a reward dialog whose repeat buttons call buySendGift again. mContext must be
 * set first.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnShowListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.dialog.GiftPreviewDialogManager;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.ActivityConTroller;
import com.eltaria.adpater.BlindBoxGiftDialogAdapter;
import com.eltaria.adpater.BlindTenBoxGiftDialogAdapter;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.BlindBoxGiftBean;
import com.eltaria.bean.BlindBoxHomeBean;
import com.eltaria.bean.BlindGiftBean;
import com.eltaria.bean.Gift;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.BlindBoxAudioPlayer;
import com.eltaria.util.DateUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.widget.BlindBoxSvgaUtil;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;

/**
 * Outer holder with no state or methods of its own: the shown behaviour lives in the nested
 * Builder, and the interfaces and abstract class here are the callback types it accepts.
 */
public class BlindBoxManager {

    /**
     * Called from the close button of the one-draw and ten-draw reward dialogs with the purchase
     * result that dialog shows; the extreme-reward dialog's close button does not call it.
     */
    public interface OnGiftWallBlindBoxResultListener {
        void onGiftWallBlindBoxResult(BlindGiftBean blindGiftBean);
    }

    /**
     * Serves as both the configuration object and the live controller: its fields are read by
     * click listeners and network callbacks long after a dialog is shown, so a tab switch or
     * setter call after showing changes what the next purchase sends and which prices the reward
     * dialogs display.
     */
    public static class Builder {
        public static String TAG = BlindBoxManager.class.getSimpleName();
        /**
         * View references stay null until showBlindBoxDialog builds the home dialog;
         * refreshChooseUserView and the purchase callback check for null before touching them, so
         * both are safe to call before the dialog exists and then do nothing to the views.
         */
        private RoundRectImageView userAvatarIv;
        private ImageView selectUserIv;
        private TextView userGoldTv;
        /**
         * May be null; every shown call site checks it before use, so leaving it unset only
         * disables member selection and the clear-on-dismiss callback.
         */
        private BlindBoxImpl listener;
        /**
         * Inserted into the reward dialog titles, the group-chat @ title, the C2C message call and
         * the recharge follow-up prompt for group chats.
         */
        String toUserNickName;
        /**
         * Sent as the to_uid purchase parameter and used as the receiver of one-to-one gift
         * messages and as the uid stamped on group gift messages.
         */
        private String toUserChatId;
        /**
         * When true, won gifts are not posted to the chat and a successful recharge after an
         * insufficient-balance error does not offer to repeat the purchase.
         */
        private boolean isGiftWallBuySource;
        /**
         * When true, the home dialog's show callback clicks a buy button for the user after a
         * delay; defaultOpenType picks which one.
         */
        private boolean autoOpen;
        /**
         * Optional group id: added to the purchase parameters only when non-empty, and used as the
         * target of group gift messages.
         */
        private String gid;
        private String groupName;
        String toAvatar;
        /**
         * Prices of the currently selected box; refreshed on every tab switch and read by the
         * reward dialogs' repeat buttons, the recharge reminder and the price-only fallback for
         * the opening animation type.
         */
        private long oneBoxCoins;
        private long tenBoxCoins;
        /**
         * Kept as fields so the recharge follow-up can performClick on them and rerun the whole
         * buy-button logic, including the fast-click and target-user checks.
         */
        private RelativeLayout blindBoxBottomLeftRl;
        private RelativeLayout blindBoxBottomRightRl;
        /**
         * H5 page of the selected box; the help view opens it only when it is non-empty.
         */
        private String ruleUrl;
        /**
         * 1 makes auto-open click the one-draw button; any other value clicks the ten-draw button.
         */
        private int defaultOpenType = 1;
        /**
         * With a non-zero boxId and at least two boxes, the home dialog opens on the tab whose box
         * id matches boxId instead of the first tab.
         */
        private boolean switchToBlindBoxTab;
        // 持有 context
        Context mContext;
        /**
         * Replaced by a new adapter each time the ten-draw dialog is built; the dismiss callback
         * clears its handler and the show animation starts its flip effect.
         */
        BlindTenBoxGiftDialogAdapter tanAdapter;

        /**
         * Shared by the setters, the tab clicks and the analytics events; a tab click overwrites
         * whatever was set by setBoxName or setGiftWallBlindBoxName.
         */
        private String boxName;

        /**
         * -1 means no type has been worked out yet, for example when giftWallBuyBoxFromYouSelf
         * buys without the home dialog; buySendGift then derives the type from oneBoxCoins alone.
         */
        private int cachedBoxType = -1;

        // 上次点击的购买数量类型：1 单抽，10 十连抽
        private int boxClickType = 1;

        // 监听器
        private OnGiftWallBlindBoxResultListener onGiftWallBlindBoxResultListener;

        /**
         * 创建MessageGift对象
         */
        private MessageGift createMessageGift(BlindBoxGiftBean giftBean) {
            // Builds the chat gift payload for one won item: the count is fixed at "1", the price
            // is the item's money, and the title is the item's message, falling back to its name
            // when the message is empty, e.g. message "" and name "Rose" give title "Rose". The
            // whole item bean is attached so the receiving side gets the full result.
            MessageGift messageGift = new MessageGift(String.valueOf(giftBean.getGid()),
                    giftBean.getMessage(), giftBean.getIcon(), giftBean.getMoveIcon(), giftBean.getAnimation());

            messageGift.setGiftNum("1");
            messageGift.setGiftPrice(String.valueOf(giftBean.getMoney()));
            if (TextUtils.isEmpty(giftBean.getMessage())) {
                messageGift.setTitle(giftBean.getName());
            } else {
                messageGift.setTitle(giftBean.getMessage());
            }
            messageGift.setBoxGiftBean(giftBean);
            return messageGift;
        }


        /**
         * Decodes a remote SVGA file and plays it in the given view; a malformed URL is only
         * logged and a parse error leaves the view as it was.
         */
        @SuppressLint("CheckResult")
        final void playGiftSvg(SVGAImageView giftSvgIv, String animation) {
            SVGAParser parser = new SVGAParser(mContext);

            try {
                URL svgaUrl = new URL(animation);

                parser.decodeFromURL(svgaUrl, new SVGAParser.ParseCompletion() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                        // The drawable must be set before startAnimation so the view has frames to
                        // play.
                        SVGADrawable svgaDrawable = new SVGADrawable(videoItem);
                        giftSvgIv.setImageDrawable(svgaDrawable);
                        giftSvgIv.startAnimation();
                    }

                    @Override
                    public void onError() {
                    }
                });
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        // 加载本地svg动画
        private void playLocalGiftSvg(SVGAImageView giftSvgIv) {
            // Plays the advanced-border animation bundled in the app assets; the parser is built
            // from the view's own context, so this does not depend on mContext.
            SVGAParser parser = new SVGAParser(giftSvgIv.getContext());
            parser.decodeFromAssets("blind_box_advanced_border.svga",new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    SVGADrawable svgaDrawable = new SVGADrawable(videoItem);
                    giftSvgIv.setImageDrawable(svgaDrawable);
                    giftSvgIv.startAnimation();
                    giftSvgIv.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int frame, double percentage) {

                        }
                    });
                }

                @Override
                public void onError() {
                    // Hiding the view on a decode failure keeps an empty border frame from showing
                    // around the gift.
                    giftSvgIv.setVisibility(View.GONE);
                }
            });

        }

        /**
         * 设置tab背景
         *
         * @param bgSrc       选中状态图标
         * @param unCheckIcon 未选中状态图标
         * @param tabIconIv   tab
         */
        private void setTabSrcBackground(String bgSrc, String unCheckIcon, ImageView tabIconIv) {
            // Builds a two-state tab background from two remote images: the selected image is
            // added first and the unchecked one second with an empty state set. Order matters
            // because a StateListDrawable uses the first entry whose states match, and an empty
            // set matches any state, so adding it first would hide the selected image. The
            // background is only applied after both loads succeed.
            StateListDrawable stateListDrawable = new StateListDrawable();

            Glide.with(mContext).load(bgSrc).into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    stateListDrawable.addState(new int[]{android.R.attr.state_selected}, resource);
                    Glide.with(mContext).load(unCheckIcon).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // The empty state array is the catch-all entry used whenever the tab
                            // is not selected.
                            stateListDrawable.addState(new int[]{}, resource);
                            tabIconIv.setBackground(stateListDrawable);
                        }
                    });
                }
            });

        }

        /**
         * 显示盲盒送礼弹框
         *
         * @param blindBoxHomeBean 盲盒请求数据
         */
        private void showBlindBoxDialog(BlindBoxHomeBean blindBoxHomeBean) {
            // Shows the purchase sheet at the bottom at full width; everything inside is wired in
            // the view fetcher, and most listeners read and write the Builder fields rather than
            // local copies.
            ADialog.newBuilder()
                    .layoutId(R.layout.dialog_blind_box_home)
                    .gravity(Gravity.BOTTOM)
                    .cancelable(true)
                    .outsideTouchable(true)
                    .viewFetcher((view, dismissController) -> {

                        // Reports the exposure event with the box name and a page name of
                        // one-to-one chat when chatType is 1 and group chat otherwise; the later
                        // events use the same mapping.
                        MobAgentUtils.addAgent(mContext, "xqd_mysterybox_control_exposure", new Pair<>("name", boxName),
                                new Pair<>("pagename", chatType == 1 ? "单聊" : "群聊"));


                        // tab相关
                        ImageView leftIv = view.findViewById(R.id.blindBoxTabLeftIv);
                        ImageView rightIv = view.findViewById(R.id.blindBoxTabRightIv);
                        TextView validPeriodTv = view.findViewById(R.id.validPeriodTv);

                        final RecyclerView blindBoxRv = view.findViewById(R.id.blindBoxRv);
                        blindBoxBottomLeftRl = view.findViewById(R.id.blindBoxBottomLeftRl);
                        TextView blindBoxBottomLeftTv = view.findViewById(R.id.blindBoxBottomLeftTv);
                        blindBoxBottomRightRl = view.findViewById(R.id.blindBoxBottomRightRl);
                        TextView blindBoxBottomRightTv = view.findViewById(R.id.blindBoxBottomRightTv);
                        final ImageView blindBoxAwardIv = view.findViewById(R.id.blindBoxAwardIv);
                        final View blindBoxAnswerIv = view.findViewById(R.id.blindBoxAnswerIv);
                        final LinearLayout blindBoxAwardLl = view.findViewById(R.id.blindBoxAwardLl);


                        // Four-column grid listing the gifts that the selected box can yield; tab
                        // clicks swap its data.
                        BlindBoxGiftDialogAdapter adapter = new BlindBoxGiftDialogAdapter(mContext);
                        blindBoxRv.setLayoutManager(new GridLayoutManager(mContext, 4));
                        blindBoxRv.setAdapter(adapter);

                        int tabId = 0;

                        // 设置背景图
                        if (!blindBoxHomeBean.getList().isEmpty()) {
                            String tabBgSrc = blindBoxHomeBean.getList().get(0).getTabCheckedIcon();
                            String tabBgColor = blindBoxHomeBean.getList().get(0).getTabUncheckedIcon();

                            if (!TextUtils.isEmpty(tabBgSrc)
                                    && !TextUtils.isEmpty(tabBgColor)) {
                                setTabSrcBackground(tabBgSrc, tabBgColor, leftIv);
                            } else {
                                leftIv.setImageResource(R.drawable.selector_blind_box_left_tab);
                            }

                        }

                        // The second tab is themed only when a second box exists; with a single
                        // box the right tab keeps the layout's own image.
                        if (blindBoxHomeBean.getList().size() > 1) {
                            String tabBgSrc = blindBoxHomeBean.getList().get(1).getTabCheckedIcon();
                            String tabBgColor = blindBoxHomeBean.getList().get(1).getTabUncheckedIcon();

                            if (!TextUtils.isEmpty(tabBgSrc)
                                    && !TextUtils.isEmpty(tabBgColor)) {
                                setTabSrcBackground(tabBgSrc, tabBgColor, rightIv);
                            } else {
                                rightIv.setImageResource(R.drawable.selector_blind_box_right_tab);
                            }
                        }

                        // Picks the box shown first. By default it is the first list entry; with
                        // the switch flag, a non-zero boxId and at least two boxes, the loop takes
                        // the entry whose id equals boxId and records its index as tabId. With no
                        // match it stays on entry zero and tab zero. This relies on a non-empty
                        // list, which loadBlindBoxData checks before calling.
                        BlindBoxHomeBean.ListBean currentBean;
                        // 检查是否需要切换到盲盒tab
                        if (switchToBlindBoxTab && boxId != 0 && blindBoxHomeBean.getList().size() > 1) {
                            // 查找对应boxId的盲盒
                            currentBean = blindBoxHomeBean.getList().get(0);
                            for (int i = 0; i < blindBoxHomeBean.getList().size(); i++) {
                                BlindBoxHomeBean.ListBean bean = blindBoxHomeBean.getList().get(i);
                                if (bean.getId() == boxId) {
                                    currentBean = bean;
                                    tabId = i;
                                    break;
                                }
                            }
                        } else {
                            currentBean = blindBoxHomeBean.getList().get(0);
                        }

                        if (!blindBoxHomeBean.getList().isEmpty()) {
                            validPeriodTv.setText(currentBean.getText());
                        }

                        // The avatar, selection marker and gold label are stored in fields so
                        // refreshChooseUserView and the purchase callback can update this dialog
                        // later.
                        RoundRectImageView userAvatarIv = view.findViewById(R.id.userAvatarIv);
                        ImageView selectUserIv = view.findViewById(R.id.selectUserIv);
                        TextView selectGroupUserTv = view.findViewById(R.id.selectGroupUserTv);
                        this.userAvatarIv = userAvatarIv;
                        this.selectUserIv = selectUserIv;
                        ImageView closeIv = view.findViewById(R.id.closeIv);
                        TextView userGoldTv = view.findViewById(R.id.userGoldTv);
                        this.userGoldTv = userGoldTv;

                        ConstraintLayout selectC2cUserTopCl = view.findViewById(R.id.selectC2cUserTopCl);
                        ConstraintLayout groupSelectUserTopCl = view.findViewById(R.id.groupSelectUserTopCl);
                        // Shows the user's balance from the home response, formatted by the shared
                        // large-number helper.
                        userGoldTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(blindBoxHomeBean.getPoints()));

                        TextView blindBoxRechargeTv = view.findViewById(R.id.blindBoxRechargeTv);

                        // chatType 1 shows the one-to-one header; any other value shows the group
                        // header, where the target's avatar appears if one is chosen and an
                        // add-user placeholder otherwise.
                        if (chatType == 1) {
                            // 单聊隐藏顶部
                            groupSelectUserTopCl.setVisibility(View.GONE);
                            selectC2cUserTopCl.setVisibility(View.VISIBLE);
                        } else {
                            groupSelectUserTopCl.setVisibility(View.VISIBLE);
                            selectC2cUserTopCl.setVisibility(View.GONE);

                            if (!TextUtils.isEmpty(toAvatar)) {
                                GlideMediaUtil.loadIcon(mContext, toAvatar, userAvatarIv);
                                selectUserIv.setVisibility(View.VISIBLE);
                            } else {
                                userAvatarIv.setImageResource(R.mipmap.icon_blind_box_add_user);
                                selectUserIv.setVisibility(View.GONE);
                            }
                        }

                        // Opens the recharge dialog directly; on a successful payment it
                        // re-fetches the balance and writes it through Builder.this so the label
                        // held in the field is updated. The cast requires mContext to be an
                        // AppCompatActivity.
                        blindBoxRechargeTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MobAgentUtils.addAgent(mContext, "xqd_mysterybox_control_recharge",
                                        new Pair<>("name", boxName),
                                        new Pair<>("pagename", chatType == 1 ? "单聊" : "群聊"));

                                BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                                baseGoldRechargeDialog.setPagename(String.format("%s去充值", boxName));
                                baseGoldRechargeDialog.setNewRechargeReminder(true);
                                baseGoldRechargeDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
                                baseGoldRechargeDialog.setPayResultSuccessCallBack(new BaseGoldRechargeDialog.PayResultSuccessCallBack() {
                                    @Override
                                    public void onPaySuccess() {

                                        AppToast.makeToast(mContext, "充值成功");
                                        UserPointsUtil.fetchUserPoints(mContext, true, new JsonConsumer<Long>(mContext) {
                                            @Override
                                            public void onSuccess(Long userPoint) throws Exception {
                                                super.onSuccess(userPoint);
                                                Builder.this.userGoldTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(userPoint));
                                            }
                                        });

                                    }

                                });
                            }
                        });

                        // Both the text and the avatar ask the host, through the listener, to pick
                        // a group member; the host is expected to call setToAvatar and
                        // refreshChooseUserView afterwards.
                        selectGroupUserTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null) {
                                    MobAgentUtils.addAgent(mContext, "xqd_mysterybox_control_chooseuser",
                                            new Pair<>("name", boxName),
                                            new Pair<>("pagename", chatType == 1 ? "单聊" : "群聊"));

                                    listener.toGroupBlindBoxSend();
                                }
                            }
                        });

                        userAvatarIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null) {
                                    MobAgentUtils.addAgent(mContext, "xqd_mysterybox_control_chooseuser",
                                            new Pair<>("name", boxName),
                                            new Pair<>("pagename", chatType == 1 ? "单聊" : "群聊"));
                                    listener.toGroupBlindBoxSend();
                                }
                            }
                        });

                        // From here the Builder fields describe the selected box; buy clicks,
                        // analytics and the help link all read these fields, not currentBean.
                        this.boxId = currentBean.getId();
                        this.boxName = currentBean.getName();
                        this.ruleUrl = currentBean.getH5();

                        adapter.setDataList(currentBean.getGiftIds());

                        adapter.notifyDataSetChanged();

                        // 开始时间
                        final Date startDate = new Date(currentBean.getStartTime() * 1000L);
                        final String startTime = DateUtil.convertDate(startDate, DateUtil.VIP_YYYY_HH_MM);
                        // 结束时间
                        final Date endDate = new Date(currentBean.getEndTime() * 1000L);

                        final String endTime = DateUtil.convertDate(endDate, DateUtil.MM_DD_V2);
                        // Prices are also cached in fields because the reward dialogs and the
                        // recharge reminder read them after this dialog may be gone.
                        this.oneBoxCoins = currentBean.getOnePrice();
                        this.tenBoxCoins = currentBean.getTenPrice();

                        // Labels read as coins per draw and coins per ten draws, e.g. a one-draw
                        // price of 100 gives "100金币/次".
                        blindBoxBottomLeftTv.setText(String.format("%s金币/次",
                                ToolNumberFormatBigNum.getTenThousandOfANumber(currentBean.getOnePrice())));
                        blindBoxBottomRightTv.setText(String.format("%s金币/10次",
                                ToolNumberFormatBigNum.getTenThousandOfANumber(currentBean.getTenPrice())));

                        // The bonus strip is shown only when the box has an icon.
                        if (!TextUtils.isEmpty(currentBean.getIcon())) {
                            blindBoxAwardLl.setVisibility(View.VISIBLE);
                            GlideMediaUtil.loadIcon(mContext, currentBean.getIcon(), blindBoxAwardIv);
                        } else {
                            blindBoxAwardLl.setVisibility(View.GONE);
                        }

                        // 定义第二个盲盒的 onePrice 变量
                        long secondBoxOnePrice = 0;

                        // 遍历所有盲盒，找出 id 不等于当前 boxId 的盲盒
                        if (blindBoxHomeBean.getList().size() >= 2) {
                            // Takes the first box whose id differs from the selected one as the
                            // other box and records its one-draw price. With boxes A (id 5, price
                            // 100) and B (id 7, price 500) and A selected, secondBoxOnePrice
                            // becomes 500 and the type is looked up from 100 and 500; with a
                            // single box only the own price is used.
                            for (BlindBoxHomeBean.ListBean bean : blindBoxHomeBean.getList()) {
                                if (bean.getId() != boxId) {
                                    secondBoxOnePrice = bean.getOnePrice(); // 记录单价
                                    break; // 找到后可以直接跳出循环
                                }
                            }
                        }

                        if (blindBoxHomeBean.getList().size() >= 2) {
                            cachedBoxType = BlindBoxSvgaUtil.getBlindBoxTypeByPrice(oneBoxCoins, secondBoxOnePrice);
                        } else {
                            cachedBoxType = BlindBoxSvgaUtil.getBlindBoxTypeByPrice(oneBoxCoins);
                        }

                        // 根据初始tabId设置选中状态
                        if (tabId == 0) {
                            // Applies the initial selected look. If tabId is 2 or higher, a
                            // matched third box, neither tab is marked selected.
                            leftIv.setSelected(true);
                            leftIv.setScaleType(ImageView.ScaleType.FIT_START);
                            if (rightIv != null) {
                                rightIv.setSelected(false);
                                rightIv.setScaleType(ImageView.ScaleType.CENTER);
                            }
                        } else if (tabId == 1 && rightIv != null) {
                            rightIv.setSelected(true);
                            rightIv.setScaleType(ImageView.ScaleType.FIT_END);
                            leftIv.setSelected(false);
                            leftIv.setScaleType(ImageView.ScaleType.CENTER);
                        }
                        // 规则
                        blindBoxAnswerIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The help view does nothing while the selected box has no H5
                                // page.
                                if (!TextUtils.isEmpty(ruleUrl)) {
                                    ActivityConTroller.toPage(mContext, ruleUrl);
                                }
                            }
                        });

                        // A long press previews the gift with its send button hidden; returning
                        // true consumes the press so no click follows.
                        adapter.setOnItemLongClickListener((itemView, position) -> {
                            final BlindBoxHomeBean.ListBean.GiftIdsBean giftIdsBean = adapter.getDataList().get(position);
                            if (giftIdsBean != null) {

                                final Gift gift = new Gift();
                                gift.setName(giftIdsBean.getName());
                                gift.setIcon(giftIdsBean.getIcon());
                                gift.setMoney(giftIdsBean.getMoney());
                                gift.setAnimation(giftIdsBean.getAnimation());
                                gift.setMp4Cartoon(giftIdsBean.getMp4Cartoon());

                                GiftPreviewDialogManager.newInstance().addShowSendGiftButton(false).showGiftPreviewDialog(
                                        mContext, gift);
                            }
                            return true;
                        });

                        // The tab looks selected even with one box, but the data is swapped only
                        // when at least two boxes exist; the block mirrors the initial setup for
                        // list entry zero.
                        leftIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                leftIv.setSelected(true);
                                rightIv.setSelected(false);
                                leftIv.setScaleType(ImageView.ScaleType.FIT_START);
                                rightIv.setScaleType(ImageView.ScaleType.CENTER);

                                if (blindBoxHomeBean.getList().size() > 1) {
                                    boxName = blindBoxHomeBean.getList().get(0).getName();
                                    ruleUrl = blindBoxHomeBean.getList().get(0).getH5();
                                    validPeriodTv.setText(blindBoxHomeBean.getList().get(0).getText());

                                    MobAgentUtils.addAgent(mContext, "xqd_mysterybox_control_clicktab", new Pair<>("name", boxName)
                                            , new Pair<>("pagename", chatType == 1 ? "单聊" : "群聊"));

                                    boxId = blindBoxHomeBean.getList().get(0).getId();

                                    // Clearing before setting the new list keeps gifts of the
                                    // previous box from staying in the grid.
                                    adapter.clear();

                                    adapter.setDataList(blindBoxHomeBean.getList().get(0).getGiftIds());

                                    adapter.notifyDataSetChanged();

                                    // 单次和十次价格
                                    blindBoxBottomLeftTv.setText(String.format("%s金币/次",
                                            ToolNumberFormatBigNum.getTenThousandOfANumber(blindBoxHomeBean.getList().get(0).getOnePrice())));
                                    blindBoxBottomRightTv.setText(String.format("%s金币/10次",
                                            ToolNumberFormatBigNum.getTenThousandOfANumber(blindBoxHomeBean.getList().get(0).getTenPrice())));
                                    oneBoxCoins = blindBoxHomeBean.getList().get(0).getOnePrice();
                                    tenBoxCoins = blindBoxHomeBean.getList().get(0).getTenPrice();

                                    // 定义第二个盲盒的 onePrice 变量
                                    long secondBoxOnePrice = 0;

                                    // Runs after boxId was updated, so the other box is found
                                    // relative to the newly selected one and cachedBoxType matches
                                    // the tab now shown.
                                    if (blindBoxHomeBean != null && blindBoxHomeBean.getList().size() >= 2) {
                                        for (BlindBoxHomeBean.ListBean bean : blindBoxHomeBean.getList()) {
                                            if (bean.getId() != boxId) {
                                                secondBoxOnePrice = bean.getOnePrice(); // 记录单价
                                                break; // 找到后可以直接跳出循环
                                            }
                                        }
                                    }
                                    if (blindBoxHomeBean.getList().size() >= 2) {
                                        cachedBoxType = BlindBoxSvgaUtil.getBlindBoxTypeByPrice(oneBoxCoins, secondBoxOnePrice);
                                    } else {
                                        cachedBoxType = BlindBoxSvgaUtil.getBlindBoxTypeByPrice(oneBoxCoins);
                                    }
                                    // 奖励图标
                                    if (!TextUtils.isEmpty(blindBoxHomeBean.getList().get(0).getIcon())) {
                                        blindBoxAwardLl.setVisibility(View.VISIBLE);

                                        GlideMediaUtil.loadIcon(mContext, blindBoxHomeBean.getList().get(0).getIcon(), blindBoxAwardIv);
                                    } else {
                                        blindBoxAwardLl.setVisibility(View.GONE);
                                    }

                                }

                            }
                        });

                        // Same swap as the left tab but for list entry one; the data changes only
                        // when a second box exists.
                        rightIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                rightIv.setSelected(true);
                                leftIv.setSelected(false);
                                rightIv.setScaleType(ImageView.ScaleType.FIT_END);
                                leftIv.setScaleType(ImageView.ScaleType.CENTER);
                                if (blindBoxHomeBean.getList().size() > 1) {
                                    boxName = blindBoxHomeBean.getList().get(1).getName();
                                    ruleUrl = blindBoxHomeBean.getList().get(1).getH5();
                                    validPeriodTv.setText(blindBoxHomeBean.getList().get(1).getText());

                                    MobAgentUtils.addAgent(mContext, "xqd_mysterybox_control_clicktab", new Pair<>("name", boxName));

                                    boxId = blindBoxHomeBean.getList().get(1).getId();

                                    adapter.clear();

                                    adapter.setDataList(blindBoxHomeBean.getList().get(1).getGiftIds());

                                    adapter.notifyDataSetChanged();

                                    // 单次和十次价格
                                    blindBoxBottomLeftTv.setText(String.format("%s金币/次",
                                            ToolNumberFormatBigNum.getTenThousandOfANumber(blindBoxHomeBean.getList().get(1).getOnePrice())));
                                    blindBoxBottomRightTv.setText(String.format("%s金币/10次",
                                            ToolNumberFormatBigNum.getTenThousandOfANumber(blindBoxHomeBean.getList().get(1).getTenPrice())));
                                    oneBoxCoins = blindBoxHomeBean.getList().get(1).getOnePrice();
                                    tenBoxCoins = blindBoxHomeBean.getList().get(1).getTenPrice();

                                    // 定义第二个盲盒的 onePrice 变量
                                    long secondBoxOnePrice = 0;

                                    if (blindBoxHomeBean != null && blindBoxHomeBean.getList().size() >= 2) {
                                        for (BlindBoxHomeBean.ListBean bean : blindBoxHomeBean.getList()) {
                                            if (bean.getId() != boxId) {
                                                secondBoxOnePrice = bean.getOnePrice(); // 记录单价
                                                break; // 找到后可以直接跳出循环
                                            }
                                        }
                                    }
                                    if (blindBoxHomeBean.getList().size() >= 2) {
                                        cachedBoxType = BlindBoxSvgaUtil.getBlindBoxTypeByPrice(oneBoxCoins, secondBoxOnePrice);
                                    } else {
                                        cachedBoxType = BlindBoxSvgaUtil.getBlindBoxTypeByPrice(oneBoxCoins);
                                    }


                                    // 奖励图标
                                    if (!TextUtils.isEmpty(blindBoxHomeBean.getList().get(1).getIcon())) {
                                        blindBoxAwardLl.setVisibility(View.VISIBLE);

                                        GlideMediaUtil.loadIcon(mContext, blindBoxHomeBean.getList().get(1).getIcon(), blindBoxAwardIv);
                                    } else {
                                        blindBoxAwardLl.setVisibility(View.GONE);
                                    }

                                }

                            }
                        });

                        // One-draw button. A click within 1000 ms of the previous one and a zero
                        // boxId are both ignored. In a group chat with no chosen target it opens
                        // the member prompt and returns before the analytics event; otherwise it
                        // buys one draw and then logs the event.
                        blindBoxBottomLeftRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                                    return;
                                }

                                if (boxId == 0) {
                                    return;
                                }
                                // Recorded before buying so an insufficient-balance recharge can
                                // later repeat the same draw size and quote the matching price.
                                boxClickType = 1;

                                if (chatType == 1) {
                                    buySendGift(boxId, boxClickType);
                                } else {
                                    if (TextUtils.isEmpty(toAvatar)) {
                                        showSelectGroupUserDialog();
                                        return;
                                    } else {
                                        buySendGift(boxId, boxClickType);
                                    }
                                }

                                MobAgentUtils.addAgent(mContext, "xqd_mysterybox_control_buy1",
                                        new Pair<>("name", boxName),
                                        new Pair<>("type", "购买"),
                                        new Pair<>("pagename", chatType == 1 ? "单聊" : "群聊"));

                            }
                        });

                        // Ten-draw button, same rules as the one-draw button but with a draw count
                        // of 10.
                        blindBoxBottomRightRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                                    return;
                                }
                                if (boxId == 0) {
                                    return;
                                }

                                boxClickType = 10;

                                if (chatType == 1) {
                                    buySendGift(boxId, boxClickType);
                                } else {
                                    if (TextUtils.isEmpty(toAvatar)) {
                                        showSelectGroupUserDialog();
                                        return;
                                    } else {
                                        buySendGift(boxId, boxClickType);
                                    }
                                }

                                MobAgentUtils.addAgent(mContext, "xqd_mysterybox_control_buy10",
                                        new Pair<>("name", boxName),
                                        new Pair<>("type", "购买"),
                                        new Pair<>("pagename", chatType == 1 ? "单聊" : "群聊"));

                            }
                        });
                    })
                    .viewOnClickDismissListener(R.id.closeIv, null)
                    .viewOnClickDismissListener(R.id.closeGroupIv, null)
                    .onDismissListener(new OnDismissListener() {
                        // Closing the purchase sheet tells the host to drop the chosen member, so
                        // the next sheet starts without a target.
                        @Override
                        public void onDismiss(View view) {
                            if (listener != null) {
                                listener.onClearSelectUserListener();
                            }
                        }
                    }).onShowListener(new OnShowListener() {
                        @Override
                        public void onShow(View view, DismissController dismissController) {
                            // 添加自动点击逻辑
                            if (autoOpen) {
                                View targetView;
                                if (defaultOpenType == 1) {
                                    targetView = view.findViewById(R.id.blindBoxBottomLeftRl);
                                } else {
                                    targetView = view.findViewById(R.id.blindBoxBottomRightRl);
                                }
                                if (targetView != null) {
                                    view.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            targetView.performClick();
                                        }
                                    }, 1100);
                                }
                            }
                        }
                    }).with(mContext)
                    .width(1f)
                    .show();
        }

        // 显示单抽奖励弹框
        final void showOneDrawRewardDialog(BlindGiftBean blindGiftBean) {
            // Result dialog for a single draw, built with the enter animation and repeat buttons
            // for one or ten more draws.
            ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_blind_box_raw_reward)
                    .width(0.9f)
                    .height(-2f)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View view, DismissController dismissController) {
                            // Starting at zero scale keeps the content invisible until the show
                            // callback animates it to full size.
                            view.setScaleX(0f);
                            view.setScaleY(0f);
                            TextView titleTv = view.findViewById(R.id.titleTv);
                            TextView giftTagTv = view.findViewById(R.id.giftTagTv);
                            RoundRectImageView giftBgIv = view.findViewById(R.id.giftBgIv);
                            TextView giftNameTv = view.findViewById(R.id.giftNameTv);
                            RoundRectImageView giftIconIv = view.findViewById(R.id.giftIconIv);
                            TextView giftPriceTv = view.findViewById(R.id.giftPriceTv);
                            final RoundRectImageView rewardIv = view.findViewById(R.id.rewardIv);
                            final RelativeLayout againSendGiftOne = view.findViewById(R.id.againSendGiftOne);
                            final RelativeLayout againSendGiftTen = view.findViewById(R.id.againSendGiftTen);
                            final ConstraintLayout rewardCl = view.findViewById(R.id.rewardCl);
                            final TextView oneBoxGoldTv = view.findViewById(R.id.oneBoxGoldTv);
                            final TextView tenBoxGoldTv = view.findViewById(R.id.tenBoxGoldTv);
                            final SVGAImageView advancedBorderSvgIv = view.findViewById(R.id.advancedBorderSvgIv);

                            // Prices come from the Builder fields, so the repeat buttons display
                            // the box selected when this dialog opened.
                            oneBoxGoldTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(oneBoxCoins));
                            tenBoxGoldTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(tenBoxCoins));
                            // Title reads as sent to the target's nickname.
                            titleTv.setText(String.format("已送给 %s", toUserNickName));

                            // Only the first won item is shown; with an empty list the gift area
                            // keeps its layout defaults.
                            if (!blindGiftBean.getList().isEmpty()) {
                                final BlindBoxGiftBean giftBean = blindGiftBean.getList().get(0);

                                MobAgentUtils.addAgent(mContext, "xqd_mysterybox_result_exposure",
                                        new Pair<>("name", boxName),
                                        new Pair<>("gifttype", getMobGiftLevel(giftBean.getPower())),
                                        new Pair<>("pagename", chatType == 1 ? "单聊" : "群聊"),
                                        new Pair<>("type", "单抽")
                                );

                                // 高级及以上礼物显示边框动效
                                if (giftBean.getPower() > 0) {
                                    advancedBorderSvgIv.setVisibility(View.VISIBLE);
                                    playLocalGiftSvg(advancedBorderSvgIv);
                                } else {
                                    advancedBorderSvgIv.setVisibility(View.INVISIBLE);
                                }

                                // Power 1, 2 and 3 map to the advanced, luxury and supreme tags
                                // and backgrounds, and 0 to no tag with the normal background;
                                // other values leave the layout's tag and background untouched.
                                switch (giftBean.getPower()) {
                                    case 1:
                                        giftTagTv.setText("高级");
                                        GlideMediaUtil.loadIcon(mContext, com.eltaria.base.R.mipmap.bg_lottery_advanced, giftBgIv);
                                        break;
                                    case 2:
                                        giftTagTv.setText("豪华");
                                        GlideMediaUtil.loadIcon(mContext, com.eltaria.base.R.mipmap.bg_lottery_luxury, giftBgIv);
                                        break;
                                    case 3:
                                        giftTagTv.setText("至尊");
                                        GlideMediaUtil.loadIcon(mContext, com.eltaria.base.R.mipmap.bg_lottery_ultimate, giftBgIv);
                                        break;
                                    case 0:
                                        giftTagTv.setText("");
                                        GlideMediaUtil.loadIcon(mContext, com.eltaria.base.R.mipmap.bg_lottery_normal, giftBgIv);
                                        break;
                                }

                                GlideMediaUtil.loadIcon(mContext, giftBean.getIcon(), giftIconIv);
                                giftNameTv.setText(giftBean.getName());
                                giftPriceTv.setText(String.format("价值%s金币",
                                        ToolNumberFormatBigNum.getTenThousandOfANumber(giftBean.getMoney())));
                            }

                            // The extra reward strip shows only when the result carries an icon.
                            if (!TextUtils.isEmpty(blindGiftBean.getIcon())) {
                                rewardCl.setVisibility(View.VISIBLE);
                                GlideMediaUtil.loadIcon(mContext, blindGiftBean.getIcon(), rewardIv);
                            } else {
                                rewardCl.setVisibility(View.GONE);
                            }

                            // Buys one more draw of the current box and closes this dialog; the
                            // new result opens its own dialog once its animation ends. With a zero
                            // boxId it only closes.
                            againSendGiftOne.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (boxId == 0) {
                                        dismissController.dismissDialog();
                                        return;
                                    }
                                    boxClickType = 1;
                                    MobAgentUtils.addAgent(mContext, "xqd_mysterybox_control_buy1",
                                            new Pair<>("name", boxName),
                                            new Pair<>("pagename", chatType == 1 ? "单聊" : "群聊"),
                                            new Pair<>("type", "再次购买")
                                    );
                                    buySendGift(boxId, boxClickType);
                                    dismissController.dismissDialog();
                                }
                            });

                            // Same as the one-draw repeat but for ten draws.
                            againSendGiftTen.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (boxId == 0) {
                                        dismissController.dismissDialog();
                                        return;
                                    }
                                    boxClickType = 10;
                                    MobAgentUtils.addAgent(mContext, "xqd_mysterybox_control_buy10",
                                            new Pair<>("name", boxName),
                                            new Pair<>("pagename", chatType == 1 ? "单聊" : "群聊"),
                                            new Pair<>("type", "再次购买")
                                    );
                                    buySendGift(boxId, boxClickType);
                                    dismissController.dismissDialog();
                                }
                            });
                        }
                    })
                    .onDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(View view) {
                            MobAgentUtils.addAgent(mContext, "xqd_mysterybox_result_close");
                        }
                    })
                    .onShowListener(new OnShowListener() {
                        @Override
                        public void onShow(View view, DismissController dismissController) {
                            // 开始入场动画
                            startDialogEnterAnim(view, 500);
                        }
                    })
                    .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View dialogView) {
                            if (onGiftWallBlindBoxResultListener != null) {
                                onGiftWallBlindBoxResultListener.onGiftWallBlindBoxResult(blindGiftBean);
                            }
                        }
                    })
                    .outsideTouchable(false)
                    .gravity(Gravity.CENTER)
                    .create()
                    .showDialog(mContext);
        }

        /**
         * Scales the view from nothing to full size around its centre over 300 ms with a
         * decelerating curve, starting on the next pre-draw pass so it runs once the view is about
         * to appear.
         */
        private void startDialogEnterAnim(View rootView, long duration) {
            // 开始入场动画: 缩放动画
            // 获取视图中心点的坐标
            rootView.setPivotX(rootView.getWidth() / 2f); // 设置缩放中心点为视图中心的X坐标
            rootView.setPivotY(rootView.getHeight() / 2f); // 设置缩放中心点为视图中心的Y坐标

            // 创建缩放动画，从0到1的过程中，dialog从缩小到原始大小
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(rootView, "scaleX", 0f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(rootView, "scaleY", 0f, 1f);

            // 将X和Y的缩放动画组合到一个AnimatorSet中
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.setDuration(300); // 动画持续300毫秒
            animatorSet.setInterpolator(new DecelerateInterpolator()); // 设置插值器，使得动画更自然

            // 监听布局是否已经建立，然后开始动画
            rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself so the animation starts once, not on every
                    // frame.
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // 开始动画
                    animatorSet.start();
                    // Returning false skips drawing this frame, so the view's first visible frame
                    // comes from the animation.
                    return false;
                }
            });
        }

        /**
         * 购买盲盒并送礼
         *
         * @param boxId  盲盒id
         * @param number 购买数量
         */
        public void buySendGift(final int boxId, int number) {

            // Shows a blocking progress dialog that both the success and error callbacks cancel.
            // The parameters carry the target user, box id and draw count, plus the group id when
            // one is set.
            ProgressDialog.show(mContext, true, "请稍等...");

            HashMap<String, Object> params = new HashMap<>();
            params.put("to_uid", toUserChatId);
            params.put("box_id", boxId);
            params.put("number", number);
            if (!TextUtils.isEmpty(gid)) {
                params.put("gid", gid);
            }

            // The request runs on an I/O thread and its callbacks on the main thread, because they
            // change views and open dialogs.
            RetrofitManager.getRetrofit()
                    .create(IChatApi.class)
                    .buyBlindBoxGift(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<BlindGiftBean>(mContext) {
                                   @Override
                                   public void onSuccess(BlindGiftBean blindGiftBean) throws Exception {
                                       ProgressDialog.cancel();

                                       // With an empty result list no messages, animations or
                                       // reward dialogs follow; only the balance label is
                                       // refreshed.
                                       if (blindGiftBean != null && !blindGiftBean.getList().isEmpty()) {
                                           // 送礼物
                                           if (!isGiftWallBuySource) {
                                               for (BlindBoxGiftBean itemBean : blindGiftBean.getList()) {
                                                   sendMessage(itemBean);
                                               }
                                           }

                                           // 使用缓存结果播放svg
                                           int blindBoxType = cachedBoxType >= 0 ? cachedBoxType : BlindBoxSvgaUtil.getBlindBoxTypeByPrice(oneBoxCoins);
                                           String openingUrl = BlindBoxSvgaUtil.getOpeningAnimationUrl(mContext, blindBoxType);
                                           SvgaBean bean = new SvgaBean(openingUrl, null).setSkipAnim(false);
                                           BlindBoxSvgaUtil.displaySvg(mContext, bean);


                                           // A supreme item (power 3) anywhere in the result plays
                                           // the sound once; the loop stops at the first one.
                                           for (final BlindBoxGiftBean item : blindGiftBean.getList()) {
                                               if (item.getPower() == 3) {
                                                   // 终极奖
                                                   new BlindBoxAudioPlayer.Builder(mContext).build().play();
                                                   break;
                                               }
                                           }

                                           // 添加一个标志位，帮助防止回调函数被调用多次
                                           final boolean[] callbackTriggered = {false};

                                           // Shows the reward dialog at most once: the flag stops
                                           // a second callback, and clearing the shared callback
                                           // stops a later animation dismissal from reopening it.
                                           Runnable showRewardDialog = () -> {
                                               // 防止重复执行
                                               if (callbackTriggered[0]) {
                                                   return;
                                               }
                                               callbackTriggered[0] = true;

                                               BlindBoxSvgaUtil.getInstance().setOnSvgDialogDismissCallback(null);

                                               // 弹出奖励弹窗
                                               if (!TextUtils.isEmpty(blindGiftBean.getIcon())) {
                                                   showExtremeRewardDialog(blindGiftBean, number);
                                               } else {
                                                   if (number == 1) {
                                                       showOneDrawRewardDialog(blindGiftBean);
                                                   } else {
                                                       showContinuousBlindBoxDialog(blindGiftBean);
                                                   }
                                               }

                                               // 弹框已经出现，等待 400 毫秒播放礼物动效
                                               new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                   // 400 ms after the reward dialog opens, each item
                                                   // with an animation and power above 1 (luxury or
                                                   // supreme) plays its own SVGA with its charm and
                                                   // money.
                                                   for (BlindBoxGiftBean blindGiftItem : blindGiftBean.getList()) {
                                                       if (!TextUtils.isEmpty(blindGiftItem.getAnimation())) {
                                                           if (blindGiftItem.getPower() > 1) {
                                                               SvgaBean svgaBean = new SvgaBean(
                                                                       blindGiftItem.getAnimation(), "")
                                                                       .setGiftCharm(blindGiftItem.getCharm())
                                                                       .setMoney(blindGiftItem.getMoney());
                                                               BlindBoxSvgaUtil.displaySvg(mContext, svgaBean);
                                                           }
                                                       }
                                                   }
                                               }, 400);
                                           };

                                           // 延迟显示奖励弹框回调
                                           BlindBoxSvgaUtil.onSvgDialogDismissListener listener = () -> {
                                               showRewardDialog.run();
                                           };
                                           // The callback is stored on the util's shared instance,
                                           // so the reward dialog opens only when the opening
                                           // animation's dialog is dismissed, and a newer purchase
                                           // replaces the pending callback.
                                           BlindBoxSvgaUtil.getInstance().setOnSvgDialogDismissCallback(listener);


                                       }

                                       // The response includes the new balance, so the label is
                                       // updated without another request.
                                       if (userGoldTv != null) {
                                           userGoldTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(blindGiftBean.getPoints()));
                                       }
                                   }
                               }
                            , new ThrowableConsumer(mContext) {

                                @Override
                                public boolean onErrorAll(int code, String message) throws Exception {
                                    ProgressDialog.cancel();
                                    // Code 20002 opens the recharge dialog instead of a toast, and
                                    // logs the recharge event; other errors show the server
                                    // message.
                                    if (code == 20002) {
                                        MobAgentUtils.addAgent(mContext, "xqd_mysterybox_control_recharge",
                                                new Pair<>("name", boxName),
                                                new Pair<>("pagename", chatType == 1 ? "单聊" : "群聊"));

                                        // 用户余额不足
                                        BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                                        baseGoldRechargeDialog.setPagename(String.format("%s金币不足", boxName));
                                        // After a successful recharge outside the gift-wall flow,
                                        // asks whether to finish the purchase; the title names the
                                        // box, and in a group chat also the target.
                                        baseGoldRechargeDialog.setPayResultSuccessCallBack(() -> {
                                            // 如果是赠送源要购买盲盒，则不弹出购买盲盒弹窗
                                            if (isGiftWallBuySource) return;

                                            // 购买金币，需要检测下用户是不是想赠送盲盒
                                            String title;
                                            if (chatType == 1) {
                                                title = String.format("现在赠送刚刚中意的【盲盒：%s】吗？", boxName);
                                            } else {
                                                title = String.format("现在赠送【盲盒：%s给%s】吗？", boxName, toUserNickName);
                                            }

                                            // Picks the price matching the last draw size, e.g.
                                            // boxClickType 10 quotes tenBoxCoins.
                                            long boxCoins = boxClickType == 1 ? oneBoxCoins : tenBoxCoins;
                                            new RechargeRemindManager.Builder()
                                                    .setContext(mContext)
                                                    .setTargetTitle(title)
                                                    .setBoxCoins(boxCoins)
                                                    .setOnRechargeTargetListener(index -> {
                                                        // Confirming re-clicks the matching buy button, so
                                                        // the purchase reruns with the current target and
                                                        // box; it does nothing if the home sheet was never
                                                        // built.
                                                        if (boxClickType == 1) {
                                                            if (blindBoxBottomLeftRl != null) {
                                                                blindBoxBottomLeftRl.performClick();
                                                            }
                                                        } else {
                                                            if (blindBoxBottomRightRl != null) {
                                                                blindBoxBottomRightRl.performClick();
                                                            }
                                                        }
                                                    })
                                                    .showRechargeNextTipDialog(chatType == 1 ? 3 : 6);
                                        });
                                        baseGoldRechargeDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
                                    } else {
                                        AppToast.showCustomText1(mContext, message);
                                    }
                                    return code > 0;
                                }
                            }
                    );

        }

        /**
         * Maps power 3, 2 and 1 to supreme, luxury and advanced; 0, negatives and anything else
         * report as normal.
         */
        public String getMobGiftLevel(int power) {
            switch (power) {
                case 3:
                    return "至尊";
                case 2:
                    return "豪华";
                case 1:
                    return "高级";
                default:
                    return "普通";
            }
        }

        /**
         * Buys directly with no home sheet: boxId is stored for the reward dialogs' repeat
         * buttons, but cachedBoxType and prices stay as set, so setContext and the price setters
         * should be called first.
         */
        @SuppressLint("CheckResult")
        public void giftWallBuyBoxFromYouSelf(final int boxId, int buyType) {
            this.boxId = boxId;
            buySendGift(boxId, buyType);
        }

        /**
         * Stores the context before the request because the callbacks and every dialog read
         * mContext. An empty box list shows nothing and gives no message; request errors show the
         * server message.
         */
        public void loadBlindBoxData(Context mContext) {
            this.mContext = mContext;
            RetrofitManager.getRetrofit()
                    .create(IChatApi.class)
                    .getBlindBoxList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<BlindBoxHomeBean>(mContext) {
                                   @Override
                                   public void onSuccess(BlindBoxHomeBean blindBoxHomeBean) throws Exception {
                                       if (!blindBoxHomeBean.getList().isEmpty()) {

                                           showBlindBoxDialog(blindBoxHomeBean);
                                       }
                                   }
                               },
                            new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int code, String message) throws Exception {
                                    AppToast.showCustomText1(mContext, message);
                                    return code > 0;
                                }
                            }
                    );

        }

        /**
         * Redraws the target avatar after the host changes toAvatar; with an empty avatar it
         * returns to the add-user placeholder. Before the home sheet exists it does nothing.
         */
        public void refreshChooseUserView() {

            if (userAvatarIv != null && selectUserIv != null) {
                if (!TextUtils.isEmpty(toAvatar)) {
                    GlideMediaUtil.loadIcon(mContext, toAvatar, userAvatarIv);
                    selectUserIv.setVisibility(View.VISIBLE);
                } else {
                    userAvatarIv.setImageResource(R.mipmap.icon_blind_box_add_user);
                    selectUserIv.setVisibility(View.GONE);
                }
            }
        }

        // 将礼物信息送到对方
        public void sendMessage(BlindBoxGiftBean itemBean) {
            // chatType 1 sends a one-to-one gift message and, on success, broadcasts the
            // quick-gift hide action; send errors are ignored.
            if (chatType == 1) {
                C2CChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(createMessageGift(itemBean)),
                        toUserChatId, toUserNickName, new IUIKitCallBack() {

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                            }

                            @Override
                            public void onSuccess(Object data) {
                                BroadcastManager.newBuilder(mContext, ".hide.c2c.chat.quick.gift").sendBroadCast();
                            }
                        });
            } else {
                // The target's nickname and uid are stamped on the bean before the payload is
                // built, so the attached bean carries them.
                itemBean.setNickName(toUserNickName);
                itemBean.setUid(toUserChatId);
                MessageGift mg = createMessageGift(itemBean);
                mg.setNickname(toUserNickName);
                mg.setUid(toUserChatId);
                // 群聊礼物标题带上 @对方
                mg.setTitle("@" + toUserNickName + "\u2005" + itemBean.getName());
                GroupChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(mg), gid, groupName);
            }
        }

        /**
         * Seeds the price fields for flows that skip the home sheet; the sheet overwrites both
         * when it loads.
         */
        public Builder setOneBoxCoins(long oneBoxCoins) {
            this.oneBoxCoins = oneBoxCoins;
            return this;
        }

        public Builder setTenBoxCoins(long tenBoxCoins) {
            this.tenBoxCoins = tenBoxCoins;
            return this;
        }

        /**
         * Only takes effect together with a non-zero boxId and a list of at least two boxes.
         */
        public Builder setSwitchToBlindBoxTab(boolean switchToBlindBoxTab) {
            this.switchToBlindBoxTab = switchToBlindBoxTab;
            return this;
        }

        public Builder setAutoOpen(boolean autoOpen) {
            this.autoOpen = autoOpen;
            return this;
        }

        public Builder setDefaultOpenType(int defaultOpenType) {
            this.defaultOpenType = defaultOpenType;
            return this;
        }

        /**
         * Also used by giftWallBuyBoxFromYouSelf flows to keep results out of the chat.
         */
        public Builder setGiftWallBuySource(boolean isGiftWallBuySource) {
            this.isGiftWallBuySource = isGiftWallBuySource;
            return this;
        }

        /**
         * Writes the same field as setBoxName; the last call wins.
         */
        public Builder setGiftWallBlindBoxName(String boxName) {
            this.boxName = boxName;
            return this;
        }

        public Builder setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public Builder setGroupId(String gid) {
            this.gid = gid;
            return this;
        }

        public Builder setOnGiftWallBlindBoxResultListener(OnGiftWallBlindBoxResultListener onGiftWallBlindBoxResultListener) {
            this.onGiftWallBlindBoxResultListener = onGiftWallBlindBoxResultListener;
            return this;
        }

        /**
         * 1 means one-to-one chat; any other value is treated as a group chat.
         */
        public Builder setChatType(int chatType) {
            this.chatType = chatType;
            return this;
        }

        /**
         * Defaults to one-to-one chat.
         */
        private int chatType = 1;

        public Builder setContext(Context mContext) {
            this.mContext = mContext;
            return this;
        }

        public Builder setToUserNickName(String toUserNickName) {
            this.toUserNickName = toUserNickName;
            return this;
        }

        public Builder setToUserChatId(String toUserChatId) {
            this.toUserChatId = toUserChatId;
            return this;
        }

        public Builder setToAvatar(String toAvatar) {
            this.toAvatar = toAvatar;
            return this;
        }

        /**
         * Zero means no box selected; the buy and repeat buttons ignore clicks until a box is
         * chosen.
         */
        private int boxId;

        public Builder setBoxId(int boxId) {
            this.boxId = boxId;
            return this;
        }

        public Builder setBoxName(String boxName) {
            this.boxName = boxName;
            return this;
        }

        public Builder setBlindBoxListener(BlindBoxImpl listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Prompts the user to choose a group member before buying; confirming hands over to the
         * host through the listener, and the purchase itself is not resumed here.
         */
        public void showSelectGroupUserDialog() {
            MobAgentUtils.addAgent(
                    mContext,
                    "xqd_gift_control_notice_chooseuser_exposure",
                    new Pair<>("name", boxName),
                    new Pair<>("type", "盲盒")
            );

            ADialog.newBuilder()
                    .with(mContext)
                    .width(0.8f)
                    .gravity(Gravity.CENTER)
                    .layoutId(R.layout.dialog_select_group_member)
                    .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View dialog) {
                            if (listener != null) {
                                listener.toGroupBlindBoxSend();
                            }
                        }
                    })
                    .viewOnClickDismissListener(R.id.closeIv, null)
                    .show();
        }

        /**
         * 显示极限奖励弹框
         */
        public void showExtremeRewardDialog(BlindGiftBean blindGiftBean, int boxBoxNum) {
            // Full-width dialog used whenever the result carries a bonus icon, for any draw count;
            // it has the enter animation but no repeat buttons.
            ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_blind_box_extreme_reward)
                    .width(1f)
                    .height(-2f)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View view, DismissController dismissController) {
                            // 入场动画前先缩放为0
                            view.setScaleX(0f);
                            view.setScaleY(0f);

                            TextView titleTv = view.findViewById(R.id.titleTv);
                            RoundRectImageView rewardIv = view.findViewById(R.id.rewardIv);

                            // Views are null-checked because this layout is inflated from a
                            // separate resource.
                            if (titleTv != null) {
                                titleTv.setText(String.format("已送给 %s", toUserNickName));
                            }
                            if (rewardIv != null) {
                                GlideMediaUtil.loadIcon(mContext, blindGiftBean.getIcon(), rewardIv);
                            }
                        }
                    })
                    .onShowListener(new OnShowListener() {
                        @Override
                        public void onShow(View view, DismissController dismissController) {
                            // 开始入场动画
                            startDialogEnterAnim(view, 500);
                        }
                    })
                    // 当点击关闭按钮时，只关闭弹框，不触发监听器回调
                    .viewOnClickDismissListener(R.id.closeIv, null)
                    .outsideTouchable(false)
                    .gravity(Gravity.CENTER)
                    .create()
                    .show();
        }

        /**
         * Result dialog for multi-draw purchases: a three-column grid of the won items, the total
         * value, the highest-level analytics event and repeat buttons.
         */
        public void showContinuousBlindBoxDialog(final BlindGiftBean blindGiftBean) {
            ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_continuous_blind_box_raw_reward)
                    .width(0.9f)
                    .height(-2f)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View view, DismissController dismissController) {

                            // 入场动画前先缩放为0
                            view.setScaleX(0f);
                            view.setScaleY(0f);

                            TextView titleTv = view.findViewById(R.id.titleTv);
                            RecyclerView blindRewardRv = view.findViewById(R.id.blindRewardRv);

                            final RelativeLayout againSendGiftOne = view.findViewById(R.id.againSendGiftOne);
                            final RelativeLayout againSendGiftTen = view.findViewById(R.id.againSendGiftTen);

                            final RoundRectImageView rewardIv = view.findViewById(R.id.rewardIv);

                            // A new adapter per dialog, stored in the field so dismiss and the
                            // flip animation reach the adapter of the dialog being shown.
                            tanAdapter = new BlindTenBoxGiftDialogAdapter(mContext);
                            final ConstraintLayout rewardCl = view.findViewById(R.id.rewardCl);

                            final TextView totalTv = view.findViewById(R.id.totalTv);

                            final TextView oneBoxGoldTv = view.findViewById(R.id.oneBoxGoldTv);
                            final TextView tenBoxGoldTv = view.findViewById(R.id.tenBoxGoldTv);


                            // Null-checked price labels, so layouts without them still work.
                            if (oneBoxGoldTv != null) {
                                oneBoxGoldTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(oneBoxCoins));
                            }
                            if (tenBoxGoldTv != null) {
                                tenBoxGoldTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(tenBoxCoins));
                            }

                            blindRewardRv.setLayoutManager(new GridLayoutManager(mContext, 3));
                            blindRewardRv.setAdapter(tanAdapter);

                            tanAdapter.setDataList(blindGiftBean.getList());

                            totalTv.setText(String.format("总价值%s金币",
                                    ToolNumberFormatBigNum.getTenThousandOfANumber(blindGiftBean.getGiftTotalPoints())));

                            titleTv.setText(String.format("已送给 %s", toUserNickName));

                            // The reward strip is only made visible here; without an icon it keeps
                            // the layout's own visibility.
                            if (!TextUtils.isEmpty(blindGiftBean.getIcon())) {
                                rewardCl.setVisibility(View.VISIBLE);
                                GlideMediaUtil.loadIcon(mContext, blindGiftBean.getIcon(), rewardIv);
                            }


                            // Finds the highest power by sorting ascending and taking the last,
                            // e.g. powers [0, 2, 1] sort to [0, 1, 2] and report 2, luxury. This
                            // needs a non-empty list, which buySendGift ensures before opening the
                            // dialog.
                            List<Integer> powerList = new ArrayList<>();
                            for (BlindBoxGiftBean bean : blindGiftBean.getList()) {
                                powerList.add(bean.getPower());
                            }
                            // 按照power升序排列，取最大值
                            Collections.sort(powerList);
                            int highestPower = powerList.get(powerList.size() - 1);

                            MobAgentUtils.addAgent(mContext, "xqd_mysterybox_result_exposure",
                                    new Pair<>("name", boxName),
                                    new Pair<>("gifttype", getMobGiftLevel(highestPower)),
                                    new Pair<>("pagename", chatType == 1 ? "单聊" : "群聊"),
                                    new Pair<>("type", "10抽"));

                            // Repeat buttons behave as in the single-draw dialog: buy again with
                            // the current box, then close.
                            againSendGiftOne.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (boxId == 0) {
                                        dismissController.dismissDialog();
                                        return;
                                    }
                                    boxClickType = 1;
                                    MobAgentUtils.addAgent(mContext, "xqd_mysterybox_control_buy1",
                                            new Pair<>("name", boxName),
                                            new Pair<>("pagename", chatType == 1 ? "单聊" : "群聊"),
                                            new Pair<>("type", "再次购买")
                                    );
                                    buySendGift(boxId, boxClickType);
                                    dismissController.dismissDialog();
                                }
                            });

                            againSendGiftTen.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (boxId == 0) {
                                        dismissController.dismissDialog();
                                        return;
                                    }
                                    boxClickType = 10;
                                    MobAgentUtils.addAgent(mContext, "xqd_mysterybox_control_buy10",
                                            new Pair<>("name", boxName),
                                            new Pair<>("pagename", chatType == 1 ? "单聊" : "群聊"),
                                            new Pair<>("type", "再次购买")
                                    );
                                    buySendGift(boxId, boxClickType);
                                    dismissController.dismissDialog();
                                }
                            });

                        }
                    })
                    .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View dialogView) {

                            if (onGiftWallBlindBoxResultListener != null) {
                                onGiftWallBlindBoxResultListener.onGiftWallBlindBoxResult(blindGiftBean);
                            }
                        }
                    })
                    .outsideTouchable(false)
                    .gravity(Gravity.CENTER)
                    .onDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(View view) {
                            // Clearing the adapter's handler on dismiss stops its pending work
                            // from running after the dialog is gone.
                            if (tanAdapter != null) {
                                tanAdapter.clearHandler();
                            }
                            MobAgentUtils.addAgent(mContext, "xqd_mysterybox_result_close",
                                    new Pair<>("pagename", chatType == 1 ? "单聊" : "群聊"));

                        }
                    })
                    .onShowListener(new OnShowListener() {
                        // Two pre-draw listeners are added: startDialogEnterAnim registers one and
                        // this method a second, so both start a zero-to-full scale of the same
                        // view on the same frame. The flip starts only when the second set ends.
                        @Override
                        public void onShow(View view, DismissController dismissController) {
                            // 开始入场动画
                            startDialogEnterAnim(view, 500);

                            // 再执行一次缩放动画，结束后开始盲盒翻转动画
                            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    view.getViewTreeObserver().removeOnPreDrawListener(this);

                                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
                                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);

                                    AnimatorSet set = new AnimatorSet();
                                    set.playTogether(scaleX, scaleY);
                                    set.setDuration(300);
                                    set.setInterpolator(new DecelerateInterpolator());
                                    
                                    // 缩放动画结束后开始翻转
                                    set.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {

                                            // The flip starts after the zoom so the cards do not
                                            // turn while the dialog is still growing.
                                            if (tanAdapter != null) {
                                                tanAdapter.startFlipAnimation();
                                            }
                                        }
                                    });
                                    
                                    set.start();
                                    return false;
                                }
                            });
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Callbacks to the host: the first asks it to choose a group member as the target, and the
     * second runs when the purchase sheet closes so the host can drop that choice.
     */
    public interface BlindBoxListener {
        void toGroupBlindBoxSend();
        void onClearSelectUserListener();
    }

    /**
     * Supplies empty defaults for both callbacks, so a host can override only the one it needs.
     */
    public abstract static class BlindBoxImpl implements BlindBoxListener{
        @Override
        public void toGroupBlindBoxSend() {

        }

        @Override
        public void onClearSelectUserListener() {

        }
    }

}
