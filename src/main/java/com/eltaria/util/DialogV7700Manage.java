/*
 * Shows a full-width bottom sheet prompting the current user to update their avatar, logs exposure
 * and click events, and reports closes to the server through setClosePop. The from argument
 * decides both whether the close text is visible and whether dismissing the sheet sends a close
 * report. setClosePop makes its request on the IO scheduler and handles the result on the main
 * thread, so the toast is shown on the UI thread.
 */
package com.eltaria.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DialogV7700Manage {

    public static final DialogV7700Manage instance = new DialogV7700Manage();

    public static DialogV7700Manage getInstance() {
        return instance;
    }


    /**
     * Sends locationType to closeDialogPop exactly as received from the caller. A successful
     * response only goes through the base onSuccess, with no extra handling here.
     */
    private void setClosePop(Context mContext, int locationType) {
        RetrofitManager.getRetrofit().create(IBaseApi.class).closeDialogPop(locationType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String responseBean) throws Exception {
                        super.onSuccess(responseBean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int what, String msg) throws Exception {
                        if (what > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 更新头像提示
     */
    public void showAvatarUpdateTipDialog(Context mContext, String from) {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_avatar_update_tip_v7700)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController dismissController) {

                        TextView closeTv = dialogView.findViewById(R.id.closeTv);
                        // 曝光：更新头像提示框
                        MobAgentUtils.addAgent(mContext, "xqd_mine_changephoto_exposure");

                        // The text is 20 characters long. The first line occupies indices 0–7 and
                        // the newline is index 8, so indices 14–19 are the final "提升200%". Range
                        // 0–14 gets the dark color, and range 14–20 gets the red color and bold.
                        // Changing the text means recomputing these bounds.
                        SpannableString spannableString = new SpannableString("上传本人清晰头像\n被打招呼率提升200%");
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF215D")), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1E1E1E")), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        TextView titleTv = dialogView.findViewById(R.id.titleTv);
                        RoundRectImageView avatarIv = dialogView.findViewById(R.id.avatarIv);
                        // Shows the avatar currently stored in UserConfig.
                        GlideMediaUtil.loadIcon(mContext, UserConfig.getInstance().getAvatar(), avatarIv);
                        titleTv.setText(spannableString);

                        // closeTv is visible only for the two listed from values; a null, empty or
                        // any other from hides it.
                        if (!TextUtils.isEmpty(from)) {
                            if ("左滑右滑".equals(from) || "交友列表".equals(from)) {
                                closeTv.setVisibility(View.VISIBLE);
                            } else {
                                closeTv.setVisibility(View.GONE);
                            }
                        } else {
                            closeTv.setVisibility(View.GONE);
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.updateAvatarTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View childView) {
                        // 点击：更新头像
                        MobAgentUtils.addAgent(mContext, "xqd_mine_changephoto_click");
                        // 跳转到管理头像页面
                        ARouter.getInstance()
                                .build("/app/ShowAvatarActivity")
                                .withString("headUrl", UserConfig.getInstance().getAvatar())
                                .withString("uid", UserConfig.getInstance().getUid())
                                .navigation(mContext);
                    }
                })
                .viewOnClickDismissListener(R.id.closeTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View childView) {
                        // A tap on the close text reports location 13. Only the two from values
                        // that make closeTv visible can reach this.
                        setClosePop(mContext, 13);
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View rootView) {
                        // Runs on every dismissal, but only when from equals "个人中心" does it report
                        // location 10. That from value also hides closeTv, so the two close
                        // reports never come from the same sheet.
                        if (!TextUtils.isEmpty(from)) {
                            if ("个人中心".equals(from)) {
                                setClosePop(mContext, 10);
                            }
                        }
                    }
                })
                .show();
    }
}
