/*
 * Builds popups that let the user hide gift givers or charm values and sends the chosen settings
 * to the server. A single shared instance holds two switch image views:
 * showGiftRecordPrivacyDialog assigns them when its bottom sheet is built, its click handlers open
 * showCharmHideDialog or the VIP purchase flow, and the success callbacks of setCharmHide and
 * setVipHideCharm later update those same views. Those two requests therefore expect the privacy
 * sheet to have been shown first. Every request runs on the io scheduler and delivers its result
 * on the main thread, where UserConfig and the views are updated. Paths that open the purchase
 * flow cast the context to AppCompatActivity, so the caller must pass one.
 */
package com.eltaria.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class DialogV6800Manage {

    /**
     * Eagerly created shared instance; since the switch view fields live on it, every caller of
     * these dialogs reads and writes the same two views.
     */
    public static final DialogV6800Manage instance = new DialogV6800Manage();

    public static DialogV6800Manage getInstance() {
        return instance;
    }

    /**
     * Value of hideVipType that selects the gift-record texts and close type 7; the dialog
     * compares against the literal 1, so HIDE_VIP_CHARM or any other value picks the charm texts
     * and close type 8.
     */
    public static final int HIDE_VIP_GIFT_RECORD = 1;
    public static final int HIDE_VIP_CHARM = 2;

    /**
     * Switch for hiding gift givers, assigned when the privacy sheet is built and set again by
     * setCharmHide only after the server accepts the change; each newly shown sheet replaces the
     * reference.
     */
    ImageView hideNameSwitcherIv;
    /**
     * Switch for hiding the charm value, assigned with the other switch and updated by
     * setVipHideCharm after a successful request.
     */
    ImageView hideCharmSwitcherIv;

    /**
     * Asks the user whether to hide gift records or charm info; the dialog cannot be closed by
     * back, outside touch or cancel, so only the two buttons end it.
     */
    public void showHideGiftRecordDialog(Context mContext, int hideVipType) {
        ADialog.newBuilder().with(mContext)
                .cancelable(false).outsideTouchable(false).backCancelable(false)
                .layoutId(R.layout.dialog_vip_restrict_tip)
                .viewText(R.id.tvCancel, "暂不需要")
                .viewText(R.id.tvConfirm, "我要隐藏")
                .width(0.8f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        TextView titleTv = view.findViewById(R.id.tvTitle);
                        TextView contentTv = view.findViewById(R.id.tvContent);
                        TextView confirmTv = view.findViewById(R.id.tvConfirm);
                        // Both title and body branch on hideVipType == 1; for example 2 shows the
                        // charm question and charm explanation.
                        titleTv.setText(hideVipType == 1 ? "收礼记录是否隐藏？" : "魅力值信息是否隐藏？");
                        contentTv.setText(hideVipType == 1 ?
                                "隐藏收礼记录为会员功能，无法让他人在自己主页看到，是否隐藏？" : "隐藏自己魅力值页面为会员功能，无法让他人在自己主页看到，是否隐藏？");
                        confirmTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (hideVipType == 1) {
                                    MobAgentUtils.addAgent(mContext, "xqd_click_giftrecordpage_popup_hide");
                                } else {
                                    MobAgentUtils.addAgent(mContext, "xqd_click_othercharmpage_popup_hide");
                                }
                                // The prompt is dismissed before the purchase dialog opens, so the
                                // two never stack.
                                controller.dismissDialog();
                                // Opens the purchase flow at privilege index 10, labelled by
                                // variant; only a successful payment turns charm hiding on through
                                // setVipSwitch and reports the popup closed with type 7 or 8.
                                new VipPayManager.Builder()
                                        .setDefaultPrivilegeIndex(10)
                                        .setPageFromName((hideVipType == 1 ? "礼物记录" : "魅力值"))
                                        .setMainOpenMember(true)
                                        .addPaymentSuccessListener(() -> {
                                            setVipSwitch(mContext);
                                            setClosePop(mContext, hideVipType == 1 ? 7 : 8);
                                        })
                                        .setFragmentManager(((AppCompatActivity) mContext).getSupportFragmentManager())
                                        .showVipDialog();
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialog, View view) {
                        // Declining reports the same close type as a paid confirm, 7 for gift
                        // records and 8 for charm.
                        setClosePop(mContext, hideVipType == 1 ? 7 : 8);
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View dialog) {
                        // Stores 0 in the per-user tip flag of the variant that was shown.
                        if (hideVipType == 1) {
                            SpManager.getUserInstance().putInt(SpContants.HIDE_GIFT_RECORD_6900_TIP, 0);
                        } else {
                            SpManager.getUserInstance().putInt(SpContants.HIDE_CHARMS_INFO_6900_TIP, 0);
                        }
                    }
                })
                .show();
    }

    /**
     * Sends the gift-giver hiding choice as hideCharmList 1 or 0; on success it shows a toast,
     * records the value with setHideMyCharm and flips hideNameSwitcherIv, so the switch only
     * changes once the server agrees.
     */
    private void setCharmHide(Context mContext, boolean isSelected) {
        ThrowableConsumer error = new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                // Positive error codes show the server message and return true; zero or negative
                // codes show nothing and return false.
                if (code > 0) {
                    AppToast.showShortText(mContext, msg);
                }
                return code > 0;
            }
        };
        RetrofitManager
                .getRetrofit()
                .create(IBaseApi.class)
                .editConfig("hideCharmList", isSelected ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        AppToast.showShortText(mContext, "设置成功");
                        UserConfig.getInstance().setHideMyCharm(isSelected ? 1 : 0);
                        hideNameSwitcherIv.setSelected(isSelected);
                    }
                }, error);
    }

    /**
     * Tells the server the popup of the given type was closed; the success body is ignored and
     * only positive error codes produce a toast.
     */
    private void setClosePop(Context mContext, int type) {
        ThrowableConsumer error = new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                if (code > 0) {
                    AppToast.showShortText(mContext, msg);
                    return true;
                }
                return false;
            }
        };
        RetrofitManager
                .getRetrofit()
                .create(IBaseApi.class)
                .closeDialogPop(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {

                    }
                }, error);
    }

    /**
     * Sends invisibleCharm 1 or 0 in a parameter map; on success it stores the same value under
     * INVISIBLE_CHARM and sets hideCharmSwitcherIv, with no success toast, unlike setCharmHide.
     */
    final void setVipHideCharm(Context mContext, boolean isSelected) {
        ThrowableConsumer error = new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) {
                if (code > 0) {
                    AppToast.showCustomText1(mContext, msg);
                }
                return code > 0;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("invisibleCharm", isSelected ? 1 : 0);

        RetrofitManager
                .getRetrofit()
                .create(IBaseApi.class)
                .setVipSettingInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) {
                        UserConfig.getInstance().setInt("INVISIBLE_CHARM", isSelected ? 1 : 0);
                        hideCharmSwitcherIv.setSelected(isSelected);
                    }

                }, error);
    }

    /**
     * Same request as setVipHideCharm but always with 1, used after a purchase; it updates only
     * UserConfig and shows a toast, leaving the switch views untouched.
     */
    private void setVipSwitch(Context mContext) {
        ThrowableConsumer error = new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) {
                if (code > 0) {
                    AppToast.showCustomText1(mContext, msg);
                }
                return code > 0;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("invisibleCharm", 1);

        RetrofitManager
                .getRetrofit()
                .create(IBaseApi.class)
                .setVipSettingInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) {
                        UserConfig.getInstance().setInt("INVISIBLE_CHARM", 1);
                        AppToast.showCustomText1(mContext, "设置成功");
                    }

                }, error);
    }

    /**
     * When hiding, the text ends with a tappable span that routes to the VIP explanation page;
     * when showing, it is a single plain sentence.
     */
    private SpannableStringBuilder getHideText(Context mContext, boolean isSelected) {
        SpannableStringBuilder span = new SpannableStringBuilder();
        if (isSelected) {
            span.append("点击“确定隐藏”其他人将看不清是谁给您送了礼物；只有您自己可以看清送礼物人如您想把“魅力值”也隐藏,请");
            SpannableString vip = new SpannableString("开通会员服务");
            vip.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    ActivityConTroller.toVipExplainRoute(mContext);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(ContextCompat.getColor(mContext, R.color.color_7c63fb));
                }
            }, 0, vip.length(), 18);
            span.append(vip);
        } else {
            span.append("点击“确认展示”其他人可以看清是哪些用户给您送了礼物");
        }
        return span;
    }

    /**
     * Confirms hiding or showing gift givers; isSelected is the state the user wants, and
     * confirming passes it unchanged to setCharmHide.
     */
    final void showCharmHideDialog(Context mContext, boolean isSelected) {
        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_vip_hide_giver_tip)
                .width(0.8f)
                .viewText(R.id.tvContent, getHideText(mContext, isSelected))
                .viewText(R.id.tvTitle, isSelected ? "隐藏我的送礼人信息" : "展示我的送礼人信息")
                .viewText(R.id.tvSure, isSelected ? "确认隐藏" : "确认展示")
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        TextView tvContent = view.findViewById(R.id.tvContent);
                        // A ClickableSpan only receives taps when the TextView has
                        // LinkMovementMethod, so without this line the VIP link in the body would
                        // be inert.
                        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickListener(R.id.tvSure, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController controller) {
                        // Dismisses first and then sends the request; the switch stays as it was
                        // until setCharmHide succeeds.
                        controller.dismissDialog();
                        setCharmHide(mContext, isSelected);
                    }
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .show();
    }

    public void showCurrentIntimacyDialog(Context mContext, String picUrl) {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_current_intimacy_award)
                .width(0.8f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        RoundRectImageView awardIv = view.findViewById(R.id.awardIv);
                        // An empty or null picUrl skips the image load and leaves the view's
                        // layout default.
                        if (!TextUtils.isEmpty(picUrl)) {
                            GlideMediaUtil.loadIcon(mContext, picUrl, awardIv);
                        }
                    }
                }).viewOnClickDismissListener(R.id.closeIv, null)
                .show();
    }

    /**
     * Full-width bottom sheet with both privacy switches; building it assigns the shared switch
     * fields that later request callbacks update.
     */
    public void showGiftRecordPrivacyDialog(Context context) {
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_gift_record_privacy_set)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {

                        hideNameSwitcherIv = view.findViewById(R.id.hideNameSwitcherIv);
                        hideCharmSwitcherIv = view.findViewById(R.id.hideCharmSwitcherIv);

                        // Initial states come from the stored flags: the name switch is on when
                        // getHideMyCharm is 1, the charm switch when getShowVipCharm is 1.
                        hideNameSwitcherIv.setSelected(UserConfig.getInstance().getHideMyCharm() == 1);
                        hideCharmSwitcherIv.setSelected(UserConfig.getInstance().getShowVipCharm() == 1);

                        hideNameSwitcherIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the opposite of the current state, so an unselected
                                // switch opens the hide confirmation and a selected one the show
                                // confirmation.
                                showCharmHideDialog(context, !hideNameSwitcherIv.isSelected());
                            }
                        });

                        hideCharmSwitcherIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Non-members get the purchase flow, and only its success enables
                                // charm hiding; members toggle directly, for example a selected
                                // switch sends 0.
                                if (!UserConfig.getInstance().getIsVip()) {
                                    new VipPayManager.Builder()
                                            .setDefaultPrivilegeIndex(10)
                                            .setPageFromName("收礼记录-隐私设置")
                                            .setMainOpenMember(true)
                                            .setFragmentManager(((AppCompatActivity) context).getSupportFragmentManager())
                                            .addPaymentSuccessListener(new VipPayManager.OnPaymentSuccessListener() {
                                                @Override
                                                public void onPaymentSuccess() {
                                                    setVipHideCharm(context, true);
                                                }
                                            })
                                            .showVipDialog();
                                } else {
                                    setVipHideCharm(context, !hideCharmSwitcherIv.isSelected());
                                }
                            }
                        });

                    }
                }).viewOnClickDismissListener(R.id.closeIv, null).show();
    }

}
