/*
 * Shows a dialog that compares the viewed user's zodiac sign with the current user's and offers a
 * greeting button. showZodiacMatchDialog fills the layout from userInfoBean.getZodiacMatch(): the
 * viewed user on the left and the signed-in user, read from UserConfig, on the right. Tapping the
 * greeting button calls greet with the dialog's DismissController. greet posts a one-recipient
 * greeting request and, if the server reports remaining greetings, sends a hello message,
 * dismisses the dialog and opens the chat after a short delay.
 */
package com.eltaria.mine.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.ZodiacMatchBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ZodiacMatchDialog {
    /**
     * An eagerly created singleton that holds no state, so every call works only from its
     * arguments.
     */
    public static final ZodiacMatchDialog instance = new ZodiacMatchDialog();

    public static ZodiacMatchDialog getInstance() {
        return instance;
    }

    /**
     * userInfoBean.getZodiacMatch() must be non-null, because the view fetcher reads getFit() on
     * it before anything else.
     */
    public void showZodiacMatchDialog(final Context mContext, final UserInfoBean userInfoBean) {
        ADialog.newBuilder().with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_zodiac_match)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View contentView, DismissController ctrl) {
                        ZodiacMatchBean zodiacMatch = userInfoBean.getZodiacMatch();
                        // Fit 3 logs the "sh" show event, and every other fit value, 6 included,
                        // logs the "lh" event.
                        if (zodiacMatch.getFit() == 3) {
                            //三合
                            MobAgentUtils.addAgent(mContext, "xqd_userspace_sh_show");
                        } else {
                            //六合
                            MobAgentUtils.addAgent(mContext, "xqd_userspace_lh_show");
                        }
                        RoundRectImageView leftAvatarIv = contentView.findViewById(R.id.leftAvatarIv);
                        ImageView leftZodiacIv = contentView.findViewById(R.id.leftZodiacIv);
                        TextView leftZodiacTv = contentView.findViewById(R.id.leftZodiacTv);
                        LinearLayout leftZodiacLl = contentView.findViewById(R.id.leftZodiacLl);
                        RoundRectImageView rightAvatarIv = contentView.findViewById(R.id.rightAvatarIv);
                        ImageView rightZodiacIv = contentView.findViewById(R.id.rightZodiacIv);
                        TextView rightZodiacTv = contentView.findViewById(R.id.rightZodiacTv);
                        LinearLayout rightZodiacLl = contentView.findViewById(R.id.rightZodiacLl);
                        ImageView matchDegreeIv = contentView.findViewById(R.id.matchDegreeIv);
                        TextView matchTitleTv = contentView.findViewById(R.id.matchTitleTv);
                        TextView matchDescTv = contentView.findViewById(R.id.matchDescTv);
                        TextView helloTv = contentView.findViewById(R.id.helloTv);

                        // Gender 1 gets one stroke colour and every other gender value gets the
                        // second one, on both avatars.
                        leftAvatarIv.setStrokeColor(userInfoBean.getGender() == 1 ? Color.parseColor("#ff7011") : Color.parseColor("#FF215D"));
                        rightAvatarIv.setStrokeColor(UserConfig.getInstance().getGender() == 1 ? Color.parseColor("#ff7011") : Color.parseColor("#FF215D"));

                        GlideMediaUtil.loadIcon(mContext, userInfoBean.getAvatar(), leftAvatarIv);
                        GlideMediaUtil.loadIcon(mContext, zodiacMatch.getOtherZodiacIcon(), leftZodiacIv);
                        // The left label combines the viewed user's pronoun from getGenderHe()
                        // with their sign, while the right label is always first person.
                        leftZodiacTv.setText(String.format("%s属%s", userInfoBean.getGenderHe(), zodiacMatch.getOtherZodiac()));

                        GlideMediaUtil.loadIcon(mContext, UserConfig.getInstance().getAvatar(), rightAvatarIv);
                        GlideMediaUtil.loadIcon(mContext, zodiacMatch.getZodiacIcon(), rightZodiacIv);
                        rightZodiacTv.setText(String.format("我属%s", zodiacMatch.getZodiac()));

                        // Only fits 3 and 6 set a badge image; any other value leaves
                        // matchDegreeIv with its layout default.
                        if (zodiacMatch.getFit() == 3) {
                            //三合
                            matchDegreeIv.setImageResource(R.mipmap.icon_triple_match);
                        } else if (zodiacMatch.getFit() == 6) {
                            //六合
                            matchDegreeIv.setImageResource(R.mipmap.icon_six_match);
                        }

                        matchTitleTv.setText(String.format("·%s·", zodiacMatch.getTitle()));
                        matchDescTv.setText(zodiacMatch.getDesc());

                        // ctrl is captured so that greet can close this dialog once the request
                        // finishes.
                        helloTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MobAgentUtils.addAgent(mContext, "xqd_shlh_hello_click");
                                //打招呼
                                ZodiacMatchDialog.this.greet(mContext, userInfoBean, ctrl);
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.cancelIv, null)
                .show();

    }

    private void greet(Context mContext, UserInfoBean userInfoBean, DismissController dismissController) {
        Map<String, Object> params = new HashMap<>();
        // toUids is sent as an array holding just this user's uid as a string, so the one-key
        // greeting endpoint is used for a single target.
        params.put("toUids", new String[]{String.valueOf(userInfoBean.getUid())});
        RetrofitManager.getRetrofit().create(IBaseApi.class).greetFriendOneKey(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String jsonBeans) throws Exception {
                        JSONObject jsonObject = new JSONObject(jsonBeans);
                        // getInt throws if "surplus" is missing, which skips the rest of
                        // onSuccess; optInt makes blockHelloStatus default to 0.
                        int singleRemain = jsonObject.getInt("surplus");
                        int blockHelloStatus = jsonObject.optInt("blockHelloStatus");
                        // With no greetings left, nothing is sent and the dialog stays open.
                        if (singleRemain <= 0)
                            return;
                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHelloMsg(jsonObject.optString("message"), "他人主页送花打招呼"), String.valueOf(userInfoBean.getUid()), userInfoBean.getNickname());

                        // Opening the chat is delayed 500 ms after the message is sent, while the
                        // dialog is dismissed at once.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // blockHelloStatus 1 becomes true in the chat launch; any other
                                // value, including a missing field, becomes false.
                                ActivityConTroller.toChatUser(mContext, String.valueOf(userInfoBean.getUid()), userInfoBean.getNickname(), "属相三六合打招呼", blockHelloStatus == 1);
                            }
                        }, 500);


                        dismissController.dismissDialog();

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // A failed request always closes the dialog; true is returned only for
                        // positive error codes.
                        dismissController.dismissDialog();
                        return code > 0;
                    }
                });

    }
}
