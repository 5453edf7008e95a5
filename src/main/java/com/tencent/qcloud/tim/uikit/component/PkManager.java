/*
 * Runs a user-versus-user PK flow as a chain of dialogs driven by one Builder.
 * checkPkQualification asks the server whether the current user may challenge toPkUid. Depending
 * on the answer it shows the subordinate-limit dialog, the out-of-attempts dialog, or a home
 * dialog comparing both users' stats. The home dialog calls startPk, whose response stores the
 * remaining count and win status in Builder fields. The result dialog reads those fields and
 * offers to buy attempts or challenge again, which loops back to checkPkQualification. The Builder
 * setters must run first, because every request and dialog reads mContext, toPkUid and the
 * listeners from the Builder.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGADrawable;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.api.IChatApi;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.BuyPkNumConfigBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.pk.adapter.PkCompareAdapter;
import com.eltaria.pk.bean.PkCompareBean;
import com.eltaria.pk.bean.PkResultBean;
import com.eltaria.pk.bean.UserPkInfoBean;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.FontUtil;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds the PK result codes and the Builder that runs the whole flow. PK_FAIL and PK_CONTINUE
 * share the value 2, so a call made with either one takes the same branches wherever pkType is
 * compared.
 */
public class PkManager {

    // PK赢时的取值
    public static final int PK_SUCCESS = 1;
    // PK输时的取值
    public static final int PK_FAIL = 2;
    // PK 继续取值
    public static final int PK_CONTINUE = 2;
    // PK 次数不足取值
    public static final int PK_LIMIT = 3;
    // 首次PK取值
    public static final int PK_FIRST = 1;

    /**
     * Holds the setup values and also the state gathered along the flow: the users, boss id, charm
     * percent, remaining count and last result. Reuse one instance for a whole session, because
     * later dialogs read what earlier responses stored here.
     */
    public static class Builder {

        /**
         * Purchase options and counts shown by showBuyPkNumDialog. Must be set before that method
         * is called, because it is read without a null check.
         */
        private BuyPkNumConfigBean buyPkNumConfigBean;
        /**
         * Notified after a purchase only when the response reports a positive remaining count.
         */
        private OnBuyPkNumberSuccessListener onBuyPkNumberSuccessListener;
        /**
         * Invoked as soon as a success result dialog is built.
         */
        private OnPkSuccessListener onSuccessListener;
        /**
         * Opponent shown on the right of the home dialog: the target's boss when the boss has a
         * nickname, otherwise the target user.
         */
        private UserPkInfoBean.PkUserBean otherUserBean;
        /**
         * Always the target user itself, even when the opponent is the boss. The success dialog
         * shows this user as the one caught.
         */
        private UserPkInfoBean.PkUserBean followerUserBean;
        private UserPkInfoBean.PkUserBean selfUserBean;
        /**
         * Pulsing animation on the PK icon. Kept as a field so the dismiss listener and the
         * delayed runnable can cancel it; each new home dialog replaces it.
         */
        private ObjectAnimator scaleAnimator;
        private Context mContext;
        private int toPkUid;
        /**
         * Sent to startPk as "gid" only when positive.
         */
        private int gid;
        /**
         * Boss of the target as reported by checkPkQualification. A value above 0 selects the boss
         * tip images and is sent as bossUid.
         */
        private int userBossUid;
        /**
         * Remaining attempts from the last startPk response, shown in the result dialog.
         */
        private int surplusPkNumber;
        /**
         * Extra charm percent for the winner. -1 means the server has not supplied it yet, so the
         * charm texts keep their layout defaults.
         */
        private int charmBoss = -1;
        private int buyNumberType = -1;
        private int chatType = 1;
        /**
         * Win status from the last startPk response (1 win, 2 lose). It stays -1 until the first
         * response arrives.
         */
        private int pkResultType = -1;

        /**
         * Purchase options from the last qualification response that had any. Index 0 is the
         * single buy and index 1 the ten buy.
         */
        private List<UserPkInfoBean.ConfigBean> dialogConfigList = new ArrayList<>();

        public Builder addContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder addGid(int gid) {
            this.gid = gid;
            return this;
        }

        public Builder addToPkUid(int toPkUid) {
            this.toPkUid = toPkUid;
            return this;
        }

        public Builder addChatType(int chatType) {
            this.chatType = chatType;
            return this;
        }

        public Builder setOnSuccessListener(OnPkSuccessListener onSuccessListener) {
            this.onSuccessListener = onSuccessListener;
            return this;
        }

        public Builder setBuyPkNumConfigBean(BuyPkNumConfigBean buyPkNumConfigBean) {
            this.buyPkNumConfigBean = buyPkNumConfigBean;
            return this;
        }

        public Builder setOnBuyPkNumberSuccessListener(OnBuyPkNumberSuccessListener onBuyPkNumberSuccessListener) {
            this.onBuyPkNumberSuccessListener = onBuyPkNumberSuccessListener;
            return this;
        }

        public void showBuyPkNumDialog() {
            // Buttons map to config entries 0 and 1. Each click dismisses the dialog whether or
            // not the entry exists, and a missing entry only shows a toast.
            ADialog.newBuilder()
                    .with(mContext)
                    .width(0.8f)
                    .layoutId(R.layout.dialog_buy_pk_num)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View contentView, DismissController dismissController) {
                            TextView titleTv = contentView.findViewById(R.id.titleTv);
                            TextView freeTv = contentView.findViewById(R.id.freeTv);
                            TextView buyOneTv = contentView.findViewById(R.id.buyOneNumber);
                            TextView buyTenTv = contentView.findViewById(R.id.buyTenNumber);

                            titleTv.setText(String.format("剩余[PK数]：%d", buyPkNumConfigBean.getSurplusNum()));
                            freeTv.setText(String.format("每日免费次数%d次 (翌日清空)", buyPkNumConfigBean.getFreeNumber()));
                            // The labels are guarded separately, so a one-entry config still
                            // labels the first button and leaves the second with its layout text.
                            if (buyPkNumConfigBean.getConfig().size() > 0) {
                                buyOneTv.setText(buyPkNumConfigBean.getConfig().get(0).getName());
                            }

                            if (buyPkNumConfigBean.getConfig().size() > 1) {
                                buyTenTv.setText(buyPkNumConfigBean.getConfig().get(1).getName());
                            }

                            buyOneTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (buyPkNumConfigBean.getConfig().size() > 0) {
                                        MobAgentUtils.addAgent(mContext, "xqd_chakanpkcishu_dancigoumai");

                                        buyPkNumber(buyPkNumConfigBean.getConfig().get(0).getId());
                                    } else {
                                        AppToast.showCustomText1(mContext, "购买配置错误");
                                    }
                                    dismissController.dismissDialog();
                                }
                            });

                            buyTenTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (buyPkNumConfigBean.getConfig().size() > 1) {
                                        MobAgentUtils.addAgent(mContext, "xqd_chakanpkcishu_shicigoumai");

                                        buyPkNumber(buyPkNumConfigBean.getConfig().get(1).getId());
                                    } else {
                                        AppToast.showCustomText1(mContext, "购买配置错误");
                                    }
                                    dismissController.dismissDialog();
                                }
                            });
                        }
                    })
                    .viewOnClickDismissListener(R.id.closeIv, null)
                    .outsideTouchable(false)
                    .backCancelable(false)
                    .show();

        }

        /**
         * Entry point of a PK round. pkType is passed unchanged to showPkHomeDialog: PK_FIRST
         * waits for a tap on start, and any other value runs the PK automatically after a delay.
         */
        public void checkPkQualification(int pkType) {

            RetrofitManager.getRetrofit().create(IChatApi.class).checkPkQualification(
                    toPkUid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<UserPkInfoBean>(mContext) {
                        @Override
                        public void onSuccess(UserPkInfoBean bean) throws Exception {

                            // An empty config leaves the previous list in place, so the
                            // out-of-attempts dialog can still offer the options from an earlier
                            // response.
                            if (bean.getConfig().size() > 0) {
                                dialogConfigList = bean.getConfig();
                            }
                            // 判断对方是否是下属且下属用户已经达到数量上限
                            if (bean.getPersonnelStatus() == 1) {

                                showUnderlingFullDialog();

                                return;

                            }

                            // 没有剩余PK次数
                            if (bean.getSurplusPkNumber() == 0) {
                                showPkResultDialog(PK_LIMIT);
                                return;
                            }

                            // 对手优先取对方的上级用户，否则取对方用户
                            if (bean.getBossUser() != null && !TextUtils.isEmpty(bean.getBossUser().getNickname())) {
                                otherUserBean = bean.getBossUser();
                            } else {
                                if (bean.getOtherUser() != null && !TextUtils.isEmpty(bean.getOtherUser().getNickname())) {
                                    otherUserBean = bean.getOtherUser();
                                }
                            }
                            if (bean.getOtherUser() != null && !TextUtils.isEmpty(bean.getOtherUser().getNickname())) {
                                followerUserBean = bean.getOtherUser();
                            }
                            // Fields are only overwritten with non-null data, so values from an
                            // earlier round stay when the response omits them.
                            if (bean.getSelfUser() != null) {
                                selfUserBean = bean.getSelfUser();
                            }
                            // These two are taken as given, with no checks. A missing boss
                            // therefore yields whatever value the response carries, and only
                            // values above 0 are treated as a boss.
                            userBossUid = bean.getBossUid();
                            charmBoss = bean.getCharmBoss();
                            showPkHomeDialog(pkType);
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                            AppToast.showCustomText1(mContext, errorMsg);
                            // The boolean handed back to ThrowableConsumer is true only for
                            // positive error codes. The toast is shown in every case.
                            return errorCode > 0;
                        }
                    });
        }

        /**
         * Builds the face-off dialog, with the current user on the left (win side) and the
         * opponent on the right (lose side). It starts the opening animation and then triggers
         * startPk, either immediately or after three seconds depending on pkType.
         */
        public void showPkHomeDialog(int pkType) {

            ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_pk_home)
                    .viewFetcher((contentView, dismissController) -> {
                        ImageView pkIconIv = contentView.findViewById(R.id.pkIconIv);
                        TextView startPkTv = contentView.findViewById(R.id.startPkTv);
                        TextView contributeCharmTv = contentView.findViewById(R.id.contributeCharmTv);
                        RoundRectImageView winAvatarIv = contentView.findViewById(R.id.winAvatarIv);
                        TextView winNickNameTv = contentView.findViewById(R.id.winNickNameTv);
                        TextView winCombatPowerTv = contentView.findViewById(R.id.winCombatPowerTv);
                        TextView winWinRateTv = contentView.findViewById(R.id.winWinRateTv);
                        SVGAImageView pkStartSvg = contentView.findViewById(R.id.pkStartSvg);
                        RecyclerView winRecyclerView = contentView.findViewById(R.id.winRecyclerView);
                        PkCompareAdapter winPKCompareAdapter = new PkCompareAdapter(mContext);
                        // Color mode 1 styles the left list and mode 2 the right list. The same
                        // PkCompareAdapter class serves both sides.
                        winPKCompareAdapter.setRecyclerViewColor(1);
                        winRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                        ImageView pkTipIv = contentView.findViewById(R.id.pkTipIv);
                        winRecyclerView.setAdapter(winPKCompareAdapter);
                        // The animation file name comes from a string resource appended to the
                        // remote file base URL. Loading happens asynchronously in playGiftSvg.
                        String url = NetContants.getRemoteFileUrl() + mContext.getString(R.string.pk_start_show);
                        playGiftSvg(pkStartSvg, url);
                        winCombatPowerTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));

                        // The confirm variants of the tip images are used only on a first PK.
                        // Within each pair, the boss image is chosen when userBossUid is above 0.
                        if (pkType == PK_FIRST) {
                            if (userBossUid > 0) {
                                pkTipIv.setImageResource(R.mipmap.icon_pk_boss_tip_confirm);
                            } else {
                                pkTipIv.setImageResource(R.mipmap.icon_pk_opponent_tip_confirm);
                            }
                        } else {
                            if (userBossUid > 0) {
                                pkTipIv.setImageResource(R.mipmap.icon_pk_boss_tip);
                            } else {
                                pkTipIv.setImageResource(R.mipmap.icon_pk_opponent_tip);
                            }
                        }

                        if (charmBoss != -1) {
                            // The doubled percent sign prints a literal %. For example, charmBoss
                            // 10 renders as "10%".
                            contributeCharmTv.setText(String.format("PK成功后，对方成为你的居民，居民收到任意岛友赠送的礼物，居民增加魅力值的同时，您将额外获得%d%%的魅力值。", charmBoss));
                        }

                        // The left card is filled only when the self user has a nickname. The
                        // right card instead requires the opponent to have an avatar, so each card
                        // can stay at its layout defaults independently.
                        if (selfUserBean != null && !TextUtils.isEmpty(selfUserBean.getNickname())) {

                            List<PkCompareBean> winCompareList = new ArrayList<>();
                            // Four rows in a fixed order, with ids 1 to 4: gift wall level, guard
                            // gifts, supreme gifts, then today's wealth bonus. Each row pairs a
                            // label with its contribution value.
                            winCompareList.add(new PkCompareBean(1, String.format("礼物墙%d级", selfUserBean.getWallLevel()), selfUserBean.getWallLevelVal()));
                            winCompareList.add(new PkCompareBean(2, String.format("守护礼物x%d", selfUserBean.getGuardGiftNum()), selfUserBean.getGuardGiftVal()));
                            winCompareList.add(new PkCompareBean(3, String.format("至尊礼物x%d", selfUserBean.getSupremeGiftNum()), selfUserBean.getSupremeGiftVal()));
                            winCompareList.add(new PkCompareBean(4, "今天财富值加成", selfUserBean.getTodayFighting()));

                            winPKCompareAdapter.setDataList(winCompareList);
                            winPKCompareAdapter.setGiftWallLevel(selfUserBean.getWallLevel());

                            GlideMediaUtil.loadIcon(mContext, selfUserBean.getAvatar(), winAvatarIv);
                            winNickNameTv.setText(selfUserBean.getNickname());
                            winCombatPowerTv.setText(String.valueOf(selfUserBean.getFighting()));
                        }

                        RoundRectImageView loseAvatarIv = contentView.findViewById(R.id.loseAvatarIv);
                        TextView loseNickNameTv = contentView.findViewById(R.id.loseNickNameTv);
                        TextView losePowerTextTv = contentView.findViewById(R.id.losePowerTextTv);
                        TextView loseCombatPowerTv = contentView.findViewById(R.id.loseCombatPowerTv);
                        TextView loseWinRateTv = contentView.findViewById(R.id.loseWinRateTv);
                        RecyclerView loseRecyclerView = contentView.findViewById(R.id.loseRecyclerView);
                        PkCompareAdapter losePKCompareAdapter = new PkCompareAdapter(mContext);
                        losePKCompareAdapter.setRecyclerViewColor(2);
                        loseRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                        loseRecyclerView.setAdapter(losePKCompareAdapter);
                        loseCombatPowerTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));

                        if (otherUserBean != null && !TextUtils.isEmpty(otherUserBean.getAvatar())) {

                            List<PkCompareBean> loseCompareList = new ArrayList<>();
                            loseCompareList.add(new PkCompareBean(1, String.format("礼物墙%d级", otherUserBean.getWallLevel()), otherUserBean.getWallLevelVal()));
                            loseCompareList.add(new PkCompareBean(2, String.format("守护礼物x%d", otherUserBean.getGuardGiftNum()), otherUserBean.getGuardGiftVal()));
                            loseCompareList.add(new PkCompareBean(3, String.format("至尊礼物x%d", otherUserBean.getSupremeGiftNum()), otherUserBean.getSupremeGiftVal()));
                            loseCompareList.add(new PkCompareBean(4, "今天财富值加成", otherUserBean.getTodayFighting()));

                            losePKCompareAdapter.setDataList(loseCompareList);

                            losePKCompareAdapter.setGiftWallLevel(otherUserBean.getWallLevel());

                            GlideMediaUtil.loadIcon(mContext, otherUserBean.getAvatar(), loseAvatarIv);
                            loseNickNameTv.setText(otherUserBean.getNickname());
                            losePowerTextTv.setText(String.format("%s的战斗力：", otherUserBean.getGenderText()));
                            loseCombatPowerTv.setText(String.valueOf(otherUserBean.getFighting()));
                        }


                        // Each side's share of the summed power. Example: self 300+100=400 and
                        // opponent 500+100=600 give a total of 1000, so the sides show "40.0%" and
                        // "60.0%". A total of 0 shows 0.0% on both instead of dividing by zero.
                        if (selfUserBean != null && otherUserBean != null) {

                            int win = selfUserBean.getFighting() + selfUserBean.getTodayFighting();
                            int lose = otherUserBean.getFighting() + otherUserBean.getTodayFighting();
                            int tol = win + lose;
                            winWinRateTv.setText(String.format("胜率：%.1f%%", tol == 0 ? 0 : win * 100.0f / tol));
                            loseWinRateTv.setText(String.format("胜率：%.1f%%", tol == 0 ? 0 : lose * 100.0f / tol));
                        }

                        // Pulses the icon horizontally from 1.0 to 1.2 and back, one second each
                        // way, forever. It stops only through the cancel calls below.
                        scaleAnimator = ObjectAnimator.ofFloat(pkIconIv, "scaleX", 1.0f, 1.2f);
                        scaleAnimator.setDuration(1000);
                        scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
                        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        scaleAnimator.setInterpolator(new LinearInterpolator());
                        scaleAnimator.start();

                        // First PK: the start button is shown and the request is sent right away,
                        // so the result is usually known by the time the user taps. Other PKs hide
                        // the button, close the dialog after 3000 ms, and let startPk open the
                        // result dialog by itself.
                        if (pkType == PK_FIRST) {
                            startPkTv.setVisibility(View.VISIBLE);
                            startPk(PK_FIRST);
                        } else {
                            startPkTv.setVisibility(View.GONE);
                            // The runnable is posted on the content view, so it runs on the main
                            // thread after the delay.
                            contentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scaleAnimator.cancel();
                                    dismissController.dismissDialog();
                                    startPk(PK_CONTINUE);
                                }
                            }, 3000);
                        }
                    })
                    .onDismissListener(view -> {
                        // Null check is needed because the dismiss listener may fire without the
                        // view fetcher having created the animator.
                        if (scaleAnimator != null) {
                            scaleAnimator.cancel();
                        }
                    })
                    .viewOnClickDismissListener(R.id.startPkTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View dialog) {
                            // Before any startPk response on this Builder, pkResultType is -1 and
                            // the tap only shows a wait toast. Values other than 1 and 2 do
                            // nothing.
                            if (pkResultType != -1) {
                                if (pkResultType == PK_SUCCESS) {
                                    showPkResultDialog(PK_SUCCESS);
                                } else if (pkResultType == PK_FAIL) {
                                    showPkResultDialog(PK_FAIL);
                                }
                            } else {
                                AppToast.showCustomText1(mContext, "等待PK结果中，请稍后再试");
                            }
                        }
                    })
                    .gravity(Gravity.CENTER)
                    .cancelable(false)
                    .outsideTouchable(false)
                    .backCancelable(false)
                    .width(0.9f)
                    .create()
                    .show();

        }

        /**
         * Buys the attempt package with the given config id. The new count goes to the listener
         * only; this Builder's surplusPkNumber field is not updated here.
         */
        private void buyPkNumber(int id) {
            RetrofitManager.getRetrofit().create(IChatApi.class).buyPkNumber(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String jsonStr) throws Exception {
                            AppToast.makeShortToast(mContext, "购买成功");
                            JSONObject jsondata = new JSONObject(jsonStr);
                            // optInt yields 0 when the key is missing or not numeric. The listener
                            // is then skipped, although the success toast has already been shown.
                            int surplusPkNumber = jsondata.optInt("surplusPkNumber");
                            if (onBuyPkNumberSuccessListener != null && surplusPkNumber > 0) {
                                onBuyPkNumberSuccessListener.onBuyPkNumberSuccessCallback(surplusPkNumber);
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                            // Code 20002 opens the gold recharge dialog flagged as insufficient
                            // gold, and any other code shows the server message. The cast requires
                            // mContext to be an AppCompatActivity, or a ClassCastException is
                            // thrown.
                            if (errorCode == 20002) {
                                BaseGoldRechargeDialog rechargeDialog = new BaseGoldRechargeDialog();
                                rechargeDialog.setGoldInsufficient(true);
                                rechargeDialog.setPagename("购买PK次数-金币不足");
                                rechargeDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
                            } else {
                                AppToast.showCustomText1(mContext, errorMsg);
                            }

                            return errorCode > 0 ? true : false;
                        }
                    });
        }

        /**
         * Decodes the SVGA file from the URL asynchronously and plays it once ready. A decode
         * failure leaves the view empty, and a malformed URL is only printed.
         */
        private void playGiftSvg(SVGAImageView svgView, String giftUrl) {
            SVGAParser mSvgaParser = new SVGAParser(mContext);
            try {
                mSvgaParser.decodeFromURL(new URL(giftUrl), new SVGAParser.ParseCompletion() {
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
         * The parameter shadows the pkResultType field, so every branch and click handler below
         * uses the value passed in. PK_SUCCESS and PK_FAIL share one layout; PK_LIMIT shows the
         * buy buttons instead of the result section.
         */
        private void showPkResultDialog(int pkResultType) {
            ADialog.newBuilder()
                    .with(mContext)
                    .gravity(Gravity.CENTER)
                    .layoutId(R.layout.dialog_pk_result)
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View contentView, DismissController dismissController) {
                            TextView titleTv = contentView.findViewById(R.id.titleTv);
                            TextView pkLimitTipTv = contentView.findViewById(R.id.pkLimitTipTv);
                            LinearLayout pkResultLl = contentView.findViewById(R.id.pkResultLl);
                            LinearLayout successLl = contentView.findViewById(R.id.successLl);
                            RoundRectImageView successAvatarIv = contentView.findViewById(R.id.successAvatarIv);
                            TextView successNicknameTv = contentView.findViewById(R.id.successNicknameTv);
                            TextView pkFailTv = contentView.findViewById(R.id.pkFailTv);
                            LinearLayout limitBtnLl = contentView.findViewById(R.id.limitBtnLl);
                            TextView buyPkOneNumber = contentView.findViewById(R.id.buyPkOneNumber);
                            TextView buyPkTenNumber = contentView.findViewById(R.id.buyPkTenNumber);
                            LinearLayout pkResultBtnLl = contentView.findViewById(R.id.pkResultBtnLl);
                            TextView surplusTv = contentView.findViewById(R.id.surplusTv);
                            TextView cancelTv = contentView.findViewById(R.id.cancelTv);
                            TextView continuePkTv = contentView.findViewById(R.id.continuePkTv);
                            TextView successContributeCharmTv = contentView.findViewById(R.id.successContributeCharmTv);

                            if (pkResultType == PK_SUCCESS || pkResultType == PK_FAIL) {

                                titleTv.setText(pkResultType == PK_SUCCESS ? "成功抓到了对方，做你的居民" : "PK遗憾落败！");
                                // The success listener fires when this dialog is built, before the
                                // user taps anything. On success the buttons read "visit space"
                                // and "got it"; on fail they read "skip" and "continue".
                                if (pkResultType == PK_SUCCESS) {
                                    if (onSuccessListener != null) {
                                        onSuccessListener.onPkSuccessCallback();
                                    }
                                    cancelTv.setText("去空间看看");
                                    continuePkTv.setText("我知道了");
                                } else {
                                    cancelTv.setText("暂不PK");
                                    continuePkTv.setText("继续PK");
                                }

                                pkLimitTipTv.setVisibility(View.GONE);
                                pkResultLl.setVisibility(View.VISIBLE);
                                if (pkResultType == PK_SUCCESS) {
                                    successLl.setVisibility(View.VISIBLE);
                                    pkFailTv.setVisibility(View.GONE);
                                    // The caught user shown is always the target
                                    // (followerUserBean), not the boss who may have been the
                                    // displayed opponent. The avatar must be non-empty for the
                                    // card to be filled.
                                    if (followerUserBean != null && !TextUtils.isEmpty(followerUserBean.getAvatar())) {
                                        GlideMediaUtil.loadIcon(mContext, followerUserBean.getAvatar(), successAvatarIv);
                                        successNicknameTv.setText(followerUserBean.getNickname());
                                    }
                                    if (charmBoss != -1) {
                                        successContributeCharmTv.setText(String.format("您将额外获得%d%%的魅力值", charmBoss));
                                    }

                                } else {
                                    successLl.setVisibility(View.GONE);
                                    pkFailTv.setVisibility(View.VISIBLE);
                                }
                                // Shows the count stored by the last startPk response. A purchase
                                // made since then does not change it.
                                surplusTv.setText(String.format("剩余PK次数：%d次", surplusPkNumber));
                                limitBtnLl.setVisibility(View.GONE);
                                pkResultBtnLl.setVisibility(View.VISIBLE);
                            } else if (pkResultType == PK_LIMIT) {

                                titleTv.setText("没有PK次数啦～");
                                pkLimitTipTv.setVisibility(View.VISIBLE);
                                pkResultLl.setVisibility(View.GONE);
                                limitBtnLl.setVisibility(View.VISIBLE);
                                pkResultBtnLl.setVisibility(View.GONE);

                                // Labels and clicks are guarded by list size. When an entry is
                                // missing, its button keeps its layout text, and a click neither
                                // buys nor dismisses the dialog.
                                if (dialogConfigList.size() > 0) {
                                    buyPkOneNumber.setText(dialogConfigList.get(0).getName());
                                }
                                if (dialogConfigList.size() > 1) {
                                    buyPkTenNumber.setText(dialogConfigList.get(1).getName());
                                }
                                buyPkOneNumber.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (dialogConfigList.size() > 0) {

                                            MobAgentUtils.addAgent(mContext, "xqd_pkmeicishu_dancigoumai");

                                            // Stores the chosen config id in buyNumberType before
                                            // buying and closing the dialog.
                                            buyNumberType = dialogConfigList.get(0).getId();
                                            buyPkNumber(buyNumberType);
                                            dismissController.dismissDialog();
                                        }
                                    }
                                });
                                buyPkTenNumber.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (dialogConfigList.size() > 1) {

                                            MobAgentUtils.addAgent(mContext, "xqd_pkmeicishu_shicigoumai");

                                            buyNumberType = dialogConfigList.get(1).getId();
                                            buyPkNumber(buyNumberType);
                                            dismissController.dismissDialog();
                                        }
                                    }
                                });
                            }
                        }
                    })
                    .viewOnClickDismissListener(R.id.continuePkTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View contentView, View dilaog) {
                            // Only a fail result starts a new round. It rechecks with PK_FAIL,
                            // whose value 2 takes the home dialog's automatic path: close after
                            // three seconds, then startPk(PK_CONTINUE).
                            if (pkResultType == PK_FAIL) {
                                checkPkQualification(PK_FAIL);
                            }
                        }
                    })
                    .viewOnClickDismissListener(R.id.closeIv, null)
                    .viewOnClickDismissListener(R.id.cancelTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View contentView, View dilaog) {
                            // On success this button reads "visit space" and opens the follower
                            // relation screen. On fail it only closes the dialog.
                            if (pkResultType == PK_SUCCESS) {
                                ARouter.getInstance().build("/app/FollowerRelationActivity").withBoolean("isShowFollowerTip", false).navigation();
                            }
                        }
                    })
                    .width(0.8f)
                    .cancelable(false)
                    .outsideTouchable(false)
                    .backCancelable(false)
                    .create()
                    .show();
        }

        /**
         * Shown when the qualification check reports personnelStatus 1. Confirm opens the follower
         * relation screen, and cancel only closes the dialog.
         */
        private void showUnderlingFullDialog() {

            ADialog.newBuilder().with(mContext)
                    .width(0.8f)
                    .layoutId(R.layout.dialog_underling_full)
                    .viewOnClickDismissListener(R.id.cancelTv, null)
                    .viewOnClickDismissListener(R.id.confirmTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View contentView, View dilaog) {
                            ARouter.getInstance().build("/app/FollowerRelationActivity").withBoolean("isShowFollowerTip", false).navigation();
                        }
                    })
                    .outsideTouchable(false)
                    .backCancelable(false)
                    .show();
        }

        /**
         * Sends the PK request and stores the remaining count and win status on the Builder. For
         * PK_FIRST the result waits for the start button tap; for PK_CONTINUE the result dialog
         * opens here.
         */
        public void startPk(int pkType) {

            HashMap<String, Object> queryMap = new HashMap<>();
            // gid is optional and is omitted unless positive. bossUid is always sent, as 0 when
            // there is no positive boss id.
            if (gid > 0) {
                queryMap.put("gid", gid);
            }
            queryMap.put("otherUid", toPkUid);
            if (userBossUid > 0) {
                queryMap.put("bossUid", userBossUid);
            } else {
                queryMap.put("bossUid", 0);
            }

            RetrofitManager.getRetrofit().create(IChatApi.class).startUserPk(queryMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<PkResultBean>(mContext) {
                        @Override
                        public void onSuccess(PkResultBean bean) throws Exception {
                            // These fields are written for every pkType. They are what the start
                            // button handler and the result dialog's count text read later.
                            surplusPkNumber = bean.getSurplusPkNumber();
                            pkResultType = bean.getWinStatus();
                            // Win status 1 maps to PK_SUCCESS and 2 to PK_FAIL. Any other status
                            // opens no dialog.
                            if (pkType == PK_CONTINUE) {
                                // 1赢 2输
                                if (bean.getWinStatus() == 1) {
                                    showPkResultDialog(PK_SUCCESS);
                                } else if (bean.getWinStatus() == 2) {
                                    showPkResultDialog(PK_FAIL);
                                }
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                            AppToast.showCustomText1(mContext, errorMsg);
                            // Same contract as the other error handlers: a toast with the server
                            // message, returning true only for positive codes.
                            return errorCode > 0 ? true : false;
                        }
                    });


        }
    }

    /**
     * 购买PK次数成功后的回调
     */
    public interface OnBuyPkNumberSuccessListener {
        /**
         * Receives the remaining attempt count parsed from a purchase response. It is called only
         * when that count is above 0.
         */
        void onBuyPkNumberSuccessCallback(int surplusPkNumber);
    }

    /**
     * Pk成功后的回调
     */

    public interface OnPkSuccessListener {
        /**
         * Called when the success result dialog is created, on the main thread, with no result
         * data passed.
         */
        void onPkSuccessCallback();
    }

}
