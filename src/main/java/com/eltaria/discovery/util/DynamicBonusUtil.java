/*
 * Shows red-packet dialogs for discovery posts through ADialog builders. showBonusDescDialog and
 * showSendBonusDescDialog fill fixed explanation text. showDynamicBonusInfoDialog fetches a post's
 * bonus from IDiscoveryApi. It then either plays an animated cover dialog or goes straight to
 * "/app/DiscoveryBonusActivity" through ARouter, passing the fetched entity and the post id as
 * extras. Analytics events go through MobAgentUtils while dialog views are filled. The methods
 * share no state: context, data and callbacks travel through parameters and the anonymous classes
 * that capture them.
 */
package com.eltaria.discovery.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DynamicBonusEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.UserHeaderView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DynamicBonusUtil {

    /**
     * A null post or a post without a bonus returns without showing anything.
     */
    public static void showBonusDescDialog(Context context, DiscoveryDynamicEntity data, String pagename) {
        if (data == null || data.getBonus() == null) {
            return;
        }
        ADialog.newBuilder().with(context).layoutId(R.layout.dialog_dynamic_bonus_desc)
                .width(0.9f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View contentView, DismissController dismissController) {
                        TextView titleTv = contentView.findViewById(R.id.titleTv);
                        TextView contentTv = contentView.findViewById(R.id.contentTv);
                        TextView contentSmallTv = contentView.findViewById(R.id.contentSmallTv);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentSmallTv.getLayoutParams();
                        // Type 1 gets the system random red-packet title and text. Every other
                        // type gets the author red-packet text and logs a different event name.
                        if (data.getBonus().type == 1) {
                            MobAgentUtils.addAgent(context, "xqd_community_random_redpacket_check_notice", new Pair<>("pagename", pagename));
                            titleTv.setText("闲趣岛随机红包");
                            contentTv.setText("闲趣岛为奖励发布动态，每天第一次发布的动态有概率获得一个系统随机红包，岛友们可以通过完成以下操作，有机会领到随机红包：");
                        } else {
                            MobAgentUtils.addAgent(context, "xqd_community_random_redpacket_check_notice_btn", new Pair<>("pagename", pagename));
                            titleTv.setText("作者随机红包");
                            contentTv.setText("作者设置了随机红包，您可以通过完成以下操作有概率领到随机红包：");
                        }
                        // The footer line is the same for both bonus types.
                        contentSmallTv.setText("每个操作仅第一次有效，没有领到也不要灰心，多去找找其他红包吧");
                    }
                })
                .viewOnClickDismissListener(R.id.confirmTv, new OnClickDismissListener() {
                    // The body is empty, so this listener performs no action of its own for the
                    // confirm view.
                    @Override
                    public void onClick(View v, View dialogView) {

                    }
                }).show();
    }

    /**
     * 显示红包信息弹窗
     */
    public static void showDynamicBonusInfoDialog(Context context, String dynamicId) {
        // The two-argument form always shows the cover dialog before navigating.
        showDynamicBonusInfoDialog(context, dynamicId, true);
    }


    /**
     * The confirm view is wired to the caller's listener, and the cancel view to an empty one. All
     * other text in this dialog is fixed.
     */
    public static void showSendBonusDescDialog(Context context, OnClickDismissListener listener) {
        ADialog.newBuilder().with(context).layoutId(R.layout.dialog_bind_bonus_desc)
                .width(0.9f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View contentView, DismissController dismissController) {
                        TextView titleTv = contentView.findViewById(R.id.titleTv);
                        TextView contentTv = contentView.findViewById(R.id.contentTv);
                        TextView contentSmallTv = contentView.findViewById(R.id.contentSmallTv);
                        titleTv.setText("随机红包");
                        contentTv.setText("您可以给发布内容设置一个随机红包 读者通过完成以下操作有概率领到随机红包：");
                        contentSmallTv.setText("每个操作仅第一次有效，读者不会重复领取，24小时后红包未被领取会退回您的钱包");
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    // Empty body, so the cancel view adds no action of its own.
                    @Override
                    public void onClick(View v, View dialogView) {
                    }
                })
                .viewOnClickDismissListener(R.id.confirmTv, listener)
                .show();

    }

    /**
     * 显示红包信息弹窗
     *
     * @param showDialog true 显示弹窗 false 直接到达红包页
     */
    public static void showDynamicBonusInfoDialog(Context context, final String dynamicId, boolean showDialog) {
        // The bonus info for dynamicId is fetched on the IO scheduler and handled on the main
        // thread, so the dialog and navigation below run on the UI thread.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .getDynamicBonusInfo(dynamicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DynamicBonusEntity>(context) {
                               @Override
                               public void onSuccess(final DynamicBonusEntity data) throws Exception {
                                   super.onSuccess(data);
                                   // When showDialog is false, the cover is skipped and the screen
                                   // opens with the same extras as after the animation.
                                   if (showDialog) {
                                       ADialog.newBuilder().with(context).layoutId(R.layout.dialog_dynamic_bonus_info)
                                               .width(0.8f)
                                               .viewFetcher(new OnViewFetcher() {
                                                   @Override
                                                   public void onFetcher(View contentView, final DismissController dismissController) {
                                                       // A null or empty adId is logged as an empty string,
                                                       // and the sender uid is logged as text.
                                                       MobAgentUtils.addAgent(context, "xqd_community_random_redpacket_cover", new Pair<>("adid", TextUtils.isEmpty(data.adId) ? "" : data.adId), new Pair<>("senduid", String.valueOf(data.uid)));

                                                       // Type 2 shows the sender's avatar, name and
                                                       // blessing views. Every other type shows the
                                                       // advertiser name view, and shows the cover image
                                                       // only when coverImg is non-empty.
                                                       if (data.type == 2) {
                                                           View userInfoLl = contentView.findViewById(R.id.userInfoLl);

                                                           UserHeaderView avatarIv = contentView.findViewById(R.id.avatarIv);

                                                           TextView userNameTv = contentView.findViewById(R.id.userNameTv);

                                                           TextView blessingTv = contentView.findViewById(R.id.blessingTv);

                                                           userInfoLl.setVisibility(View.VISIBLE);
                                                           blessingTv.setVisibility(View.VISIBLE);

                                                           avatarIv.with()
                                                                   .setUid(String.valueOf(data.uid))
                                                                   .setAvatar(data.avatar)
                                                                   .setDecoration(data.avatarDecoration)
                                                                   .setAvatarStatus(data.avatarStatus)
                                                                   .build();

                                                           userNameTv.setText(data.nickname + "发的红包");
                                                       } else {
                                                           TextView adNameTv = contentView.findViewById(R.id.adNameTv);
                                                           ImageView adIv = contentView.findViewById(R.id.adIv);

                                                           adNameTv.setVisibility(View.VISIBLE);

                                                           // Without a cover image, adIv keeps whatever
                                                           // visibility the layout gives it.
                                                           if (!TextUtils.isEmpty(data.coverImg)) {
                                                               adIv.setVisibility(View.VISIBLE);

                                                               GlideMediaUtil.loadIcon(context, data.coverImg, adIv);
                                                           }

                                                           adNameTv.setText(data.nickname + "发的红包");
                                                       }

                                                       ImageView openIv = contentView.findViewById(R.id.openIv);
                                                       // The open image flips once around the X axis over
                                                       // 1000 ms. The animation starts as soon as the views
                                                       // are fetched, so the cover is visible for about one
                                                       // second.
                                                       ObjectAnimator animator = ObjectAnimator.ofFloat(openIv, "rotationX", 0f, 360f);
                                                       animator.setDuration(1000);
                                                       animator.addListener(new Animator.AnimatorListener() {
                                                           @Override
                                                           public void onAnimationStart(Animator animator) {

                                                           }

                                                           @Override
                                                           public void onAnimationEnd(Animator animator) {
                                                               try {
                                                                   dismissController.dismissDialog();
                                                               } catch (Exception e) {
                                                               }

                                                               ARouter.getInstance().build("/app/DiscoveryBonusActivity")
                                                                       .withSerializable("bonus", data)
                                                                       .withString("dynamicId", dynamicId)
                                                                       .navigation(context);
                                                           }

                                                           @Override
                                                           public void onAnimationCancel(Animator animator) {
                                                               try {
                                                                   dismissController.dismissDialog();
                                                               } catch (Exception e) {
                                                               }
                                                           }

                                                           @Override
                                                           public void onAnimationRepeat(Animator animator) {

                                                           }
                                                       });
                                                       animator.start();
                                                   }
                                               })
                                               .outsideTouchable(false)
                                               .backCancelable(false)
                                               .show();
                                   } else {
                                       // Same route and extras as the end-of-animation path,
                                       // without the cover dialog.
                                       ARouter.getInstance().build("/app/DiscoveryBonusActivity")
                                               .withSerializable("bonus", data)
                                               .withString("dynamicId", dynamicId)
                                               .navigation(context);
                                   }

                               }
                           }, new ThrowableConsumer(context) {
                               @Override
                               public boolean onErrorAll(int code, String msg) throws Exception {

                                   // Hands every error to the base ThrowableConsumer handling
                                   // without changes.
                                   return super.onErrorAll(code, msg);
                               }
                           }
                );
    }

}
