/*
 * Shows a user's pet thumbnail with a random slogan, and turns clicks on it into either navigation
 * or a rewarded-video flow. initUserPetView must run after the children are inflated. It binds the
 * views, hides the whole view when the user hides the pet, and otherwise fetches the pet status.
 * It picks a happy or sad image and slogan by comparing the pet's energy expiry with the server's
 * current time. The status response fills isAdoption, adoptCostCoin and userGender, which the
 * click handler and the ad callbacks read later. A visitor's click reports an ad click with status
 * 0, plays a video ad, and after a rewarded close reports status 1.
 */
package com.eltaria.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.bean.FriendlyBean;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.R;
import com.eltaria.ads.MGAdsCallBack;
import com.eltaria.ads.MGAdsManager;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.PetInfoBean;
import com.eltaria.bean.PetStatusInfoBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.utlis.UserMsgStatusUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 用户宠物入口模块
 */
public class UserPetEntryView extends ConstraintLayout {

    /**
     * Both views are looked up in initUserPetView, not in the constructors, so they stay null
     * until that method runs.
     */
    private ImageView userPetThumbnailIv;
    private TextView petRandomSloganTv;

    //是否来自“我的”页面的展示
    private boolean fromMinePage = false;

    //用户宠物性别，默认为-1
    private int userGender = -1;

    //是否领养了宠物(默认false)
    private boolean isAdoption = false;

    //领养消耗金币数
    private long adoptCostCoin;
    //用户信息详情
    private UserInfoBean petUserInfoBean;

    /**
     * Set by onReward when it reports a finished reward, and read and cleared by onClose. Only a
     * close that follows a completed reward reports status 1.
     */
    private boolean adFinish = false;

    public UserPetEntryView(@NonNull Context context) {
        super(context);
    }

    public UserPetEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be set before the status response arrives, because onSuccess reads it. When true, the
     * view stays visible even if the response has no pet, showing the default happy image.
     */
    public void setFromMinePage(boolean fromMinePage) {
        this.fromMinePage = fromMinePage;
    }

    /**
     * Assumes the layout's children already exist and that userInfoBean is non-null; it is
     * dereferenced before any check. Each call starts a new status request and replaces the click
     * listener.
     */
    public void initUserPetView(Context mContext, UserInfoBean userInfoBean) {

        petUserInfoBean = userInfoBean;

        petRandomSloganTv = findViewById(R.id.petRandomSloganTv);

        userPetThumbnailIv = findViewById(R.id.userPetThumbnailIv);

        // A value of 1 hides the view and returns before the request is sent or the click listener
        // is set, so a hidden entry never reacts to taps.
        boolean isHidePetStatus = userInfoBean.getHidePetStatus() == 1;
        if (isHidePetStatus) {
            setVisibility(GONE);
            return;
        }

        //查询宠物状态
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .fetchPetStatus(String.valueOf(userInfoBean.getUid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PetStatusInfoBean>(mContext) {
                    @Override
                    public void onSuccess(PetStatusInfoBean bean) throws Exception {
                        super.onSuccess(bean);
                        if (null == bean) {
                            setVisibility(GONE);
                            return;
                        }

                        //如果不是来自“我的”页面，并且宠物信息为空
                        if (!fromMinePage && bean.getPetInfo() == null) {
                            setVisibility(GONE);
                            return;
                        }

                        setVisibility(VISIBLE);
                        // Kept for the click handler, which passes it to the adoption page when
                        // the user has no pet yet.
                        adoptCostCoin = bean.getAdoptCostCoin();
                        //延迟1S展示
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                petRandomSloganTv.setVisibility(View.VISIBLE);
                            }
                        }, 1000);
                        // An id of 0 or less also counts as no pet. The image then follows the
                        // account owner's gender, and userGender stays -1, so a later ad reward
                        // leaves the image unchanged.
                        if (bean.getPetInfo() == null || bean.getPetInfo().getId() <= 0) { // 没有宠物信息
                            isAdoption = false;
                            if (userInfoBean.getGender() == 1) {
                                GlideMediaUtil.loadIcon(mContext, NetContants.getRemoteFileUrl() + mContext.getString(R.string.petHappyMale), userPetThumbnailIv);
                            } else {
                                GlideMediaUtil.loadIcon(mContext, NetContants.getRemoteFileUrl() + mContext.getString(R.string.petHappyFemale), userPetThumbnailIv);
                            }

                        } else { //有宠物信息
                            // Stored so that the reward path can redraw the happy image for the
                            // same gender.
                            userGender = bean.getPetInfo().getGender();
                            isAdoption = true;
                            PetInfoBean petInfo = bean.getPetInfo();
                            // Both times come from the same response. For example, a valid time of
                            // 1700 against a now of 1600 selects the happy image, while 1600 or
                            // less selects the sad one.
                            if (petInfo.getEnergy_valid_time() > bean.getNowTime()) {
                                if (petInfo.getGender() == 1) {
                                    GlideMediaUtil.loadIcon(mContext, NetContants.getRemoteFileUrl() + mContext.getString(R.string.petHappyMale), userPetThumbnailIv);
                                } else {
                                    GlideMediaUtil.loadIcon(mContext, NetContants.getRemoteFileUrl() + mContext.getString(R.string.petHappyFemale), userPetThumbnailIv);
                                }
                                if (!bean.getPetText().getHappy().isEmpty()) {
                                    List<String> happySlogan = bean.getPetText().getHappy();
                                    //随机取数，用户展示
                                    int ranNumber = (int) (Math.random() * (happySlogan.size()));
                                    String happySloganString = happySlogan.get(ranNumber);
                                    petRandomSloganTv.setText(happySloganString);
                                    petRandomSloganTv.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            petRandomSloganTv.setVisibility(View.INVISIBLE);
                                        }
                                    }, 4000);
                                } else {
                                    petRandomSloganTv.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                if (petInfo.getGender() == 1) {
                                    GlideMediaUtil.loadIcon(mContext, NetContants.getRemoteFileUrl() + mContext.getString(R.string.petSadMale), userPetThumbnailIv);
                                } else {
                                    GlideMediaUtil.loadIcon(mContext, NetContants.getRemoteFileUrl() + mContext.getString(R.string.petSadFemale), userPetThumbnailIv);
                                }
                                // The sad branch mirrors the happy one, drawing from the sad
                                // slogan list instead.
                                if (!bean.getPetText().getSad().isEmpty()) {
                                    List<String> happySlogan = bean.getPetText().getSad();
                                    //随机取数，用户展示
                                    int ranNumber = (int) (Math.random() * (happySlogan.size()));
                                    String happySloganString = happySlogan.get(ranNumber);
                                    petRandomSloganTv.setText(happySloganString);
                                    petRandomSloganTv.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            petRandomSloganTv.setVisibility(View.INVISIBLE);
                                        }
                                    }, 4000);
                                } else {
                                    petRandomSloganTv.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    // Errors go to the base handling unchanged, and the view's visibility is left
                    // as it was.
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return super.onErrorAll(code, message);
                    }
                });

        //点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the shown user's uid, as a string, with the logged-in uid. A mismatch
                // means a visitor is tapping someone else's pet.
                if (!String.valueOf(userInfoBean.getUid()).equals(UserConfig.getInstance().getUid())) {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_brzyflowerrk_click");
                    //加载广告
                    checkPetAdCount(String.valueOf(userInfoBean.getUid()), 0);
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_grflowerrk_click");
                    // isAdoption and adoptCostCoin keep their defaults until the status response
                    // arrives. A tap before that opens the adoption page with a cost of 0.
                    if (isAdoption) {
                        ARouter.getInstance()
                                .build("/app/PetalPalActivity")
                                .navigation(mContext);
                    } else {
                        ARouter.getInstance()
                                .build("/app/PetalAdoptActivity")
                                .withLong("adoptCostCoin", adoptCostCoin)
                                .navigation(mContext);
                    }
                }
            }
        });
    }

    /**
     * 检查宠物广告数
     */
    private void checkPetAdCount(String uid, int adStatus) {
        // Sends the same request for both phases: 0 before the ad, which then loads the video, and
        // 1 after a rewarded close, which thanks the user and refreshes the image.
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .petClickAd(uid, adStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String bean) throws Exception {
                        super.onSuccess(bean);
                        if (adStatus == 0) {
                            loadMgaAd(getContext());
                        }

                        if (adStatus == 1) {
                            AppToast.showCustomText1(getContext(), "哇！谢谢你！我现在精神满满");
                            if (null != petUserInfoBean) {
                                // The owner's chat status is fetched first. The thank-you text
                                // message goes out only when chat with that user is not limited.
                                UserMsgStatusUtil.fetchUserMsgStatus(getContext(), String.valueOf(petUserInfoBean.getUid()), new JsonConsumer<FriendlyBean>(getContext()) {
                                    @Override
                                    public void onSuccess(FriendlyBean bean) throws Exception {
                                        super.onSuccess(bean);
                                        if (!bean.isLimitChat()) {
                                            C2CChatManagerKit.sendMessage(MessageInfoUtil.buildTextMessage("搞定!给你的精神小花增加能力了，一起开启活力一天吧!"), String.valueOf(petUserInfoBean.getUid()), petUserInfoBean.getNickname());
                                        }
                                    }
                                });
                            }

                            // -1 means the status response showed no pet or has not arrived, so
                            // the thumbnail is left unchanged.
                            if (userGender != -1) {
                                if (userGender == 1) {
                                    GlideMediaUtil.loadIcon(getContext(), NetContants.getRemoteFileUrl() + getContext().getString(R.string.petHappyMale), userPetThumbnailIv);
                                } else {
                                    GlideMediaUtil.loadIcon(getContext(), NetContants.getRemoteFileUrl() + getContext().getString(R.string.petHappyFemale), userPetThumbnailIv);
                                }
                            }
                        }

                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Shows the server message before the base handling runs, so a rejected
                        // status 0 explains why no ad appears.
                        AppToast.showCustomText1(getContext(), message);
                        return super.onErrorAll(code, message);
                    }
                });
    }

    private void loadMgaAd(Context context) {
        // A finishing or destroyed Activity skips the ad. A context that is not an Activity goes
        // straight to loading.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // The ad is tagged with the logged-in user's uid, not the pet owner's. The owner's uid is
        // only used when reporting status 1.
        MGAdsManager.with(context)
                .setAdsType(1)
                .setAdsCodeId("YOUR_AD_CODE_ID")
                .setPageFrom("petal_pal")
                .setUserId(UserConfig.getInstance().getUid())
                .setAdsCallBack(new MGAdsCallBack() {
                    @Override
                    public void onAdShow(Object o) {
                    }

                    @Override
                    public void onClose(Object o) {
                        if (adFinish && null != petUserInfoBean) {
                            adFinish = false;
                            checkPetAdCount(String.valueOf(petUserInfoBean.getUid()), 1);
                        }
                    }

                    @Override
                    public void onReward(Object o) {
                        // Casts the payload to a boolean, so the ad callback must pass a Boolean
                        // here.
                        boolean isFinish = (boolean) o;
                        if (isFinish) {
                            // Reset when the close reports it, so a later early close reports nothing.
                            adFinish = true;
                        }
                    }


                })
                .loadVideoAd(context);
    }

}
