/*
 * Asks the server how many recent visitors repeatedly opened the user's profile. When the count is
 * positive, it shows a bottom dialog with a blurred avatar and the count. hasShownInSession is
 * static, so once a positive response has produced a dialog, later checkAndShow calls in the same
 * process skip the request. The dialog's main button starts a VIP purchase that routes to the
 * visitor page on success. Any dismissal reports the closure to the server with code 22.
 */
package com.eltaria.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.glide.ToolkitBlurTransformation;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.Locale;

public class QuietlyFollowHelper {
    /**
     * This flag is set only in the success callback, so calls made before the first response
     * arrives each send a request and may each show a dialog.
     */
    private static boolean hasShownInSession = false;

    public static void checkAndShow(Context context, FragmentManager fm) {
        if (hasShownInSession) {
            return;
        }
        // The request runs on the IO scheduler and the result is delivered on the main thread,
        // where the dialog is built.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getQuietlyFollow()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<QuietlyFollowEntity>(context) {

                    @Override
                    public void onSuccess(QuietlyFollowEntity alertFollowEntity) {
                        // A null body, a missing census, or a total of zero or less shows nothing
                        // and leaves the flag false, so a later call tries again.
                        if (alertFollowEntity != null
                                && alertFollowEntity.census != null
                                && alertFollowEntity.census.total > 0) {
                            hasShownInSession = true;
                            showDialog(context, fm, alertFollowEntity);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        return code > 0;
                    }
                });
    }

    /**
     * Reads data.census without a null check, so callers other than checkAndShow must pass an
     * entity whose census is set.
     */
    public static void showDialog(Context context, FragmentManager fm, QuietlyFollowEntity data) {
        ADialog.newBuilder()
                .layoutId(R.layout.dialog_quietly_follow)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        // With no avatar, the image view keeps what the layout gives it. Otherwise
                        // the avatar loads blurred, with the default header icon as placeholder.
                        if (data.census.avatar != null) {
                            // 设置背景大头像
                            RoundRectImageView avatarIv = view.findViewById(R.id.avatarIv);
                            GlideUtil.loadImage(context, data.census.avatar, avatarIv, R.mipmap.default_header_icon,
                                    new ToolkitBlurTransformation(15, 2));
                        }

                        // 设置描述文字
                        TextView tvDesc = view.findViewById(R.id.tvDesc);
                        tvDesc.setText(String.format(Locale.getDefault(),
                                "近期有%d位访客多次进入你的主页，\n快去看看他们", data.census.total));
                    }
                })
                .viewOnClickDismissListener(R.id.ivClose, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View view1) {
                    }
                })
                .viewOnClickDismissListener(R.id.tvLater, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View view1) {
                    }
                })
                .viewOnClickDismissListener(R.id.tvViewLikers, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View view1) {
                        // The click analytics event is sent before the VIP dialog opens.
                        MobAgentUtils.addAgent(context, "xqd_hygn_peekatyoutc_click");

                        // Opens the member purchase dialog at privilege index 2. Only a successful
                        // payment navigates to the visitor page, with its bottom button hidden.
                        new VipPayManager
                                .Builder()
                                .setContext(context)
                                .setFragmentManager(fm)
                                .setMainOpenMember(true)
                                .setDefaultPrivilegeIndex(2)
                                .setPageFromName("悄悄关注弹窗")
                                .addPaymentSuccessListener(() -> ARouter
                                        .getInstance()
                                        .build("/app/MyVisitorActivity")
                                        .withBoolean("isHideBottomBtn", true)
                                        .navigation(context)).showVipDialog();
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        // Runs on any dismissal. The request is subscribed on IO and both
                        // callbacks do nothing, so a failed report goes unnoticed.
                        RetrofitManager.getRetrofit().create(IAppApi.class).closeDialogPop(22)
                                .subscribeOn(Schedulers.io())
                                .subscribe(new JsonConsumer<String>(context) {
                                    @Override
                                    public void onSuccess(String entity) {
                                    }
                                }, new ThrowableConsumer(context) {
                                    @Override
                                    public boolean onErrorAll(int code, String msg) {
                                        return false;
                                    }
                                });

                    }
                })
                .with(context)
                .width(1f).show();
        // The exposure event is logged once per showDialog call, right after show is requested.
        MobAgentUtils.addAgent(context, "xqd_hygn_peekatyoutc_exposure");
    }

    /**
     * Serializable response body. checkAndShow reads census.total, and showDialog reads
     * census.avatar and census.total.
     */
    public static class QuietlyFollowEntity implements Serializable {
        public CensusBean census;

        public static class CensusBean implements Serializable {
            public String avatar;
            public int uid;
            public int total;
        }
    }
}
