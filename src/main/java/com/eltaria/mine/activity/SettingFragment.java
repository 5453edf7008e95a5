/*
 * Builds and drives the settings screen of the "mine" area: it binds setting rows to click
 * handlers, fills status labels from network calls and routes each tap to another screen, a
 * dialog, a web page or a store listing. initViews must run before loadData and the resume logic,
 * because they write into the views it looks up. Three request callbacks (activate, user info, pet
 * status) write shared state: upGradeEntity, mUserInfoBean and isPetSwitchEnabled. onClick later
 * reads that state to choose a path. onResume calls loadUserInfo on every resume, which also
 * starts the pet status request.
 */
package com.eltaria.mine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.LogoutManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.ActivateBean;
import com.eltaria.bean.PetStatusInfoBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.chatAssistant.ChatAssistantBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.utils.MessageUtils;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.motion.HealthStepHelper;
import com.eltaria.motion.step.HuaweiStepParser;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.tim.utils.C2CMsgGlobalNoticeUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.NotificationUtil;
import com.eltaria.util.SystemUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The fragment is its own click listener, so almost every row passes `this` to setOnClickListener
 * and the single onClick switch on the view id does the dispatching.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    private TextView versionTV;
    private FrameLayout updateVersionFL;
    private TextView updateVersionTV;
    private LinearLayout mineMyInviteLL;
    private LinearLayout mineHealthLl;
    private TextView healthTv;
    private TextView firstShowSpecsTv;
    private LinearLayout mineTeeModeLl;
    private TextView teeModeTv;
    /**
     * Null until a "userinfo" argument is read in initParams or loadUserInfo succeeds; several
     * click branches return early or skip their action while it is null, and the logout broadcast
     * receiver mutates its status in place.
     */
    private UserInfoBean mUserInfoBean;
    private TextView timeTV;
    /**
     * Stays null until the activate call returns a version config; the update row click compares
     * its version code with the same constant used in loadData to choose between opening the store
     * and showing the "latest version" dialog.
     */
    private ActivateBean.VersionConfig upGradeEntity;
    private TextView recommendTv;
    private TextView adSwitchTv;
    private ViewGroup mineChatAssistantLL;
    private LinearLayout adoptedPetSwLl;
    private TextView petStatusTv;
    /**
     * Mirrors the server's hidePetStatus: true when it is 0. It is refreshed on each user-info
     * load and passed to showClosePetSwDialog to decide whether a tap enables directly or asks
     * before hiding.
     */
    private boolean isPetSwitchEnabled = false;
    private LinearLayout kefuBtn;

    /**
     * Creates the fragment without an arguments bundle, so initParams finds no "userinfo" and
     * mUserInfoBean stays null until loadUserInfo succeeds.
     */
    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public Object layout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews(View rootView) {
        // The surrounding screen supplies its own header, so the base fragment's title bar is
        // hidden before any view is bound.
        getTitleBarHelper().hideTitleBar();
        versionTV = rootView.findViewById(R.id.versionTV);
        updateVersionFL = rootView.findViewById(R.id.updateVersionFL);
        updateVersionTV = rootView.findViewById(R.id.updateVersionTV);
        mineMyInviteLL = rootView.findViewById(R.id.mineMyInviteLL);
        mineHealthLl = rootView.findViewById(R.id.mineHealthLl);
        healthTv = rootView.findViewById(R.id.healthTv);
        firstShowSpecsTv = rootView.findViewById(R.id.firstShowSpecsTv);
        mineTeeModeLl = rootView.findViewById(R.id.mineTeeModeLl);
        teeModeTv = rootView.findViewById(R.id.teeModeTv);
        mineTeeModeLl.setOnClickListener(SettingFragment.this);
        mineChatAssistantLL = rootView.findViewById(R.id.mineChatAssistantLL);
        adoptedPetSwLl = rootView.findViewById(R.id.adoptedPetSwLl);
        adoptedPetSwLl.setOnClickListener(SettingFragment.this);
        petStatusTv = rootView.findViewById(R.id.petStatusTv);
        // The teen-mode row is shown only when the stored CHANNEL value is non-empty, contains the
        // given channel marker and the young-model status equals 1; in every other case, including
        // a missing channel, it is GONE.
        String currentChannel = SpManager.getCommonInstance().getString("CHANNEL");
        if (!TextUtils.isEmpty(currentChannel) && currentChannel.contains("oppo") && ConversationDressUtil.INSTANCE.getYoungModelStatus() == 1){
            mineTeeModeLl.setVisibility(View.VISIBLE);
        } else {
            mineTeeModeLl.setVisibility(View.GONE);
        }
        mineHealthLl.setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.userAgreementTV).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.privacyPolicyTV).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineBlackLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineDonotDistrubLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineGuardLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineInvalidLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineFindFriendLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineShareLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineAdjustFontLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineUpdateInfoLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineIsShowIslandLl).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineChatAssistantLL).setOnClickListener(SettingFragment.this);
        mineMyInviteLL.setOnClickListener(SettingFragment.this);
        kefuBtn = rootView.findViewById(R.id.kefuBtn);
        kefuBtn.setOnClickListener(SettingFragment.this);
        timeTV = rootView.findViewById(R.id.timeTV);
        rootView.findViewById(R.id.mineUpdateLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineLogoutAccountLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineSoundLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineClearCacheLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineHelpLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.confirmBtn).setOnClickListener(SettingFragment.this);
        // Returning true consumes the long press, so no further long-click handling happens on the
        // confirm button; only the normal click path through onClick (the logout dialog) has an
        // effect.
        rootView.findViewById(R.id.confirmBtn)
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
        rootView.findViewById(R.id.versionTV)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        timeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/GiftVideoTestActivity").navigation(mContext);
            }
        });
        rootView.findViewById(R.id.aboutLl).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.businessCooperationLl).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineRecommendLl).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineHomePageAd).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineToDatRecommendLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineAccountSecurityLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineWithdrawSettingLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineMessageSettingLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.minePrivacySettingLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.userSpecsLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineChatSettingLL).setOnClickListener(SettingFragment.this);
        rootView.findViewById(R.id.mineSystemSettingLL).setOnClickListener(SettingFragment.this);
        recommendTv = rootView.findViewById(R.id.recommendTv);
        adSwitchTv = rootView.findViewById(R.id.adSwitchTv);
        // The hint beside the user-specs row stays visible until that row is first tapped, which
        // stores the flag as true; INVISIBLE rather than GONE keeps the row's layout from
        // shifting.
        if (!SpManager.getUserInstance().getBoolean("FIRST_CLICK_USER_SPECS", false)) {
            firstShowSpecsTv.setVisibility(View.VISIBLE);
        } else {
            firstShowSpecsTv.setVisibility(View.INVISIBLE);
        }
        // Fetches the chat-assistant configuration on the io scheduler and applies the result on
        // the main thread; the row's visibility is decided only by this response.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getAssistantInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ChatAssistantBean>(mContext) {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onSuccess(ChatAssistantBean result) throws Exception {
                        super.onSuccess(result);
                        // A null result leaves the row at its layout-defined visibility; otherwise
                        // it shows only when ab equals 1 and is GONE for any other value.
                        if (result != null) {
                            mineChatAssistantLL.setVisibility(result.getAb() == 1 ? View.VISIBLE : View.GONE);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        return super.onErrorAll(errCode, errMsg);
                    }
                });

    }

    @Override
    public void initParams() {
        super.initParams();
        // Arguments are optional: with none, as from newInstance, mUserInfoBean stays null here
        // and is filled later by loadUserInfo.
        Bundle data = getArguments();
        if (data != null) {
            mUserInfoBean = data.getParcelable("userinfo");
        }

        // Listens for the logout-request action so the cached user's status becomes 1; the
        // logout-account row then routes to the success screen instead of the reason screen
        // without waiting for a reload.
        broadcastManager = new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (XActions.equals(context, ".user.logout.request", intent.getAction())) {
                    if (mUserInfoBean != null) {
                        mUserInfoBean.setStatus(1);
                    }
                }
            }
        }, ".user.logout.request");

    }

    @Override
    public void loadData() {
        // This label text and the 9610 constant used in the update checks describe the same
        // version; changing one without the others makes the update row and the "latest version"
        // dialog disagree.
        versionTV.setText("版本:9.6.10");
        timeTV.setVisibility(View.GONE);
        // The activate call reports the device IP and notification permission as 1 or 0, and its
        // response carries the version config used for the update badge.
        boolean isNotificationEnable = NotificationUtil.checkNotificationPermission(APPConfigs.getInstance().getAppContext());
        RetrofitManager.getRetrofit()
                .create(IRecAgentApi.class)
                .activate(MobAgentUtils.getIPAddress(mContext), isNotificationEnable ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ActivateBean>(mContext) {
                    @Override
                    public void onSuccess(ActivateBean result) throws Exception {
                        // When the response has no version config, upGradeEntity keeps its old
                        // value and the badge visibility is left untouched.
                        if (result.getVersionConfig() != null) {
                            upGradeEntity = result.getVersionConfig();
                            // Precondition: getVersionCode must hold a decimal integer string.
                            // Example: "9611" parses to 9611, which is greater than 9610, so the
                            // badge shows; "9610" gives false and the badge becomes INVISIBLE.
                            boolean shouldShowUpdate = upGradeEntity != null
                                    && Integer.parseInt(upGradeEntity.getVersionCode()) > 9610;

                            updateVersionFL.setVisibility(
                                    shouldShowUpdate ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        // Only positive error codes produce a toast; the method returns the same
                        // errCode > 0 test, so zero and negative codes are reported as false
                        // without any message.
                        if (errCode > 0) {
                            AppToast.showShortText(mContext, errMsg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Called on each resume and after every pet-config change; it replaces mUserInfoBean and
     * refreshes the recommend, ad, teen-mode, invite and pet labels from the same response.
     */
    public void loadUserInfo() {

        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getUserInfo(UserConfig.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean result) throws Exception {
                        mUserInfoBean = result;
                        // Only 0 counts as off for community recommend; any other value shows the
                        // "enabled" label. The ad label uses the same 0 test but shows a different
                        // off text.
                        if (result.getIsCommunityRecommend() == 0) {
                            recommendTv.setText("未开启");
                        } else {
                            recommendTv.setText("已开启");
                        }
                        adSwitchTv.setText(result.getProfileAd() == 0 ? "免费礼物" : "已开启");
                        teeModeTv.setText(result.getTeenagerMode() == 1 ? "已开启" : "未开启");
                        // created_at is multiplied by 1000L to turn seconds into milliseconds in
                        // long arithmetic; for example, 1,700,000,000 times 1000 does not fit in
                        // an int. The invite row is shown when the DateUtil result is below 7 or
                        // an inviter uid exists, and this code never hides it again.
                        if (DateUtil.getRemainingDay(result.getCreated_at() * 1000L) < 7 || !TextUtils.isEmpty(result.getInvitedUid())) {
                            mineMyInviteLL.setVisibility(View.VISIBLE);
                        }
                        // Chained from the user-info success, so the pet row's visibility is
                        // refreshed each time user info reloads, including after closePetConfig.
                        petStatus();
                        // hidePetStatus 0 means the pet is shown; this flag and the label below
                        // must agree because the click branch reads the flag, not the label.
                        isPetSwitchEnabled = result.getHidePetStatus() == 0 ? true : false;
                        petStatusTv.setText(result.getHidePetStatus() == 0 ? "已开启" : "未开启");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        if (errCode > 0) {
                            AppToast.showShortText(mContext, errMsg);
                            return true;
                        }
                        return false;
                    }
                });

    }


    /**
     * The pet row is shown only when the response, its pet info and a pet id greater than 0 are
     * all present; a null response, missing info or id 0 hides it.
     */
    private void petStatus() {
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .fetchPetStatus(UserConfig.getInstance().getUid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PetStatusInfoBean>(mContext) {
                    @Override
                    public void onSuccess(PetStatusInfoBean result) throws Exception {
                        super.onSuccess(result);
                        if (result != null && result.getPetInfo() != null && result.getPetInfo().getId() > 0){
                            adoptedPetSwLl.setVisibility(View.VISIBLE);
                        } else {
                            adoptedPetSwLl.setVisibility(View.GONE);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        return super.onErrorAll(errCode, errMsg);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Each case is keyed by the clicked view's id; most log an analytics event first and then
        // open a routed activity or a web page.
        switch (v.getId()) {
            case R.id.confirmBtn:
                // 确定
                logoutDialog();
                break;
            case R.id.kefuBtn:
                // 客服
                MobAgentUtils.addAgent(mContext, "xqd_mine_customer_service");
                ActivityConTroller.toKefu(mContext);
                break;
            case R.id.mineShareLL:
                // 分享
                MobAgentUtils.addAgent(mContext, "xqd_mine_share_wechat_friend",
                        new Pair<>("pagename", "我的"));
                // The event is logged even when user info has not loaded yet, but sharing needs
                // the user's recommend-share URL, so the share call is skipped while mUserInfoBean
                // is null.
                if (mUserInfoBean != null) {
                    ShareUtils.shareUrlToWechat(mContext, mUserInfoBean.getRecommendShareUrl(),
                            R.mipmap.icon_login_sqrt, ShareUtils.getShareTitleOneFromAge(),
                            "交友学习，快乐生活！", null);

                }
                break;
            case R.id.mineUpdateLL:
                // 更新
                MobAgentUtils.addAgent(mContext, "xqd_mine_check_version");
                // Same rule as the badge in loadData: with no version config yet, or a code of
                // 9610 or lower, the "latest version" dialog is shown instead of the store.
                if (upGradeEntity != null && Integer.parseInt(upGradeEntity.getVersionCode())
                        > 9610){
                    showUpDataDialog();
                } else {
                    versionDialog();
                }
                break;
            case R.id.mineClearCacheLL:
                // 清除缓存
                MobAgentUtils.addAgent(mContext, "xqd_mine_set_cache");
                ARouter.getInstance().build("/app/ClearCacheActivity").navigation(mContext);
                break;
            case R.id.mineMyInviteLL:
                MobAgentUtils.addAgent(mContext, "xqd_setup_myinviter");
                ARouter.getInstance().build("/app/MyInviterActivity").navigation(mContext);
                break;
            case R.id.mineHomePageAd:
                // 主页广告
                MobAgentUtils.addAgent(mContext, "xqd_settings_profile_ad");
                // The ad page receives the current profileAd value as openStatus, so it can only
                // open once user info has loaded.
                if (mUserInfoBean != null) {
                    ActivityConTroller.toPage(mContext,
                            NetContants.getH5URL() + "/common/feedAdvertisement?openStatus="
                                    + mUserInfoBean.getProfileAd());
                }
                break;
            case R.id.mineToDatRecommendLL:
                ARouter.getInstance().build("/app/DailyRecommendSettingActivity").navigation(mContext);
                break;
            case R.id.mineRecommendLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_set_community_recommend_switch");
                ARouter.getInstance().build("/app/SetCommunityRecommendActivity").navigation(mContext);
                break;
            case R.id.mineSoundLL:
                // 声音与视频通话设置
                MobAgentUtils.addAgent(mContext, "xqd_mine_set_videoset");
                ARouter.getInstance().build("/app/SoundSettingActivity").navigation(mContext);
                break;
            case R.id.mineGuardLL:
                MobAgentUtils.addAgent(mContext, "xqd_mine_set_hidecarelist");
                ARouter.getInstance().build("/app/GuardSettingActivity").navigation(mContext);
                break;
            case R.id.mineBlackLL:
                ARouter.getInstance().build("/tim/BlackListActivity").navigation(mContext);
                break;
            case R.id.mineDonotDistrubLL:
                // 免打扰
                MobAgentUtils.addAgent(mContext, "xqd_mine_msg_nodisturbing");
                ARouter.getInstance().build("/app/DistrubSettingActivity").navigation(mContext);
                break;
            case R.id.mineInvalidLL:
                // 邀请码设置
                ARouter.getInstance().build("/app/BindInvitedActivity").navigation(mContext);
                break;
            case R.id.mineFindFriendLL:
                MobAgentUtils.addAgent(mContext, "xqd_mine_settings_exposure");
                ARouter.getInstance().build("/app/FindFriendSettingActivity").navigation(mContext);
                break;
            case R.id.mineAdjustFontLL:
                // 字体大小
                MobAgentUtils.addAgent(mContext, "xqd_mine_set_font_size_setting");
                ARouter.getInstance().build("/app/AdjustFontActivity").navigation(mContext);
                break;
            case R.id.mineAccountSecurityLL:
                // Returning instead of breaking skips the navigation while user info is missing;
                // nothing else follows the switch, so the effect equals a silent ignore.
                if (mUserInfoBean == null) {
                    return;
                }
                // 账号安全
                ARouter.getInstance().build("/app/AccountSecurityActivity").navigation(mContext);
                break;
            case R.id.mineLogoutAccountLL:
                // The logout event is logged before the null check, so a tap is counted even when
                // nothing happens next.
                MobAgentUtils.addAgent(mContext, 3, "xqd_mine_logout");
                if (mUserInfoBean == null) {
                    return;
                }
                // Routing by status: 1 opens the already-logged-out success screen (also set by
                // the broadcast receiver), 2 logs out at once through LogoutManager, and any other
                // value starts the reason flow.
                if (mUserInfoBean.getStatus() == 1) {
                    ARouter.getInstance().build("/app/LogoutAccountSuccessActivity").navigation(mContext);
                } else if (mUserInfoBean.getStatus() == 2) {
                    LogoutManager.logout(mContext);
                } else {
                    ARouter.getInstance().build("/app/LogoutReasonParentActivity").navigation(mContext);
                }
                break;
            case R.id.mineChatAssistantLL:
                MobAgentUtils.addAgent(mContext, "xqd_mine_szchatassistant_click");
                ARouter.getInstance().build("/app/ChatAssistantSettingActivity").navigation(mContext);
                break;
            case R.id.mineIsShowIslandLl:
                ARouter.getInstance().build("/app/IslandSettingActivity").navigation(mContext);
                break;
            case R.id.mineHealthLl:
                // Authority is checked asynchronously. If step data access is already granted, a
                // confirm dialog offers to revoke it; otherwise only the one brand string tested
                // below triggers a grant request, and other brands do nothing.
                HealthStepHelper.getInstance()
                        .checkAuthority(new HealthStepHelper.OnCheckAuthorListener() {
                            @Override
                            public void onResult(boolean isAuthority, String brand) {
                                // Both grant and revoke cast mContext to AppCompatActivity, so the
                                // fragment must be hosted by one; the health label changes only in
                                // the success callbacks.
                                if (isAuthority) {
                                    ADialog.newBuilder().with(mContext)
                                            .width(0.8f)
                                            .layoutId(R.layout.dialog_confirm_cancel)
                                            .viewText(R.id.tvContent,
                                                    "关闭健康计步权限后，晴空园应用将不再获得华为运动健康中的步数数据。\n可能会影响您的步数计数的准确性以及每日步数计数打卡服务。")
                                            .viewVisible(R.id.titleTv, View.GONE)
                                            .viewVisible(R.id.titleLineView, View.GONE)
                                            .viewText(R.id.tvConfirm, "确认关闭")
                                            .viewText(R.id.tvCancel, "取消")
                                            .viewOnClickDismissListener(R.id.tvConfirm,
                                                    new OnClickDismissListener() {
                                                        @Override
                                                        public void onClick(View viewClick,
                                                                View dialogView) {
                                                            // The label switches to closed only after revocation
                                                            // succeeds; a failure prints the stack trace and
                                                            // shows a retry toast, leaving the label unchanged.
                                                            HuaweiStepParser.cancelHuaweiAuth(
                                                                    (AppCompatActivity) mContext,
                                                                    new OnSuccessListener<Void>() {
                                                                        @Override
                                                                        public void onSuccess(
                                                                                Void aVoid) {
                                                                            healthTv.setText("已关闭");
                                                                            AppToast.showCustomText1(mContext, "已取消授权");
                                                                        }
                                                                    }, new OnFailureListener() {
                                                                        @Override
                                                                        public void onFailure(
                                                                                Exception e) {
                                                                            e.printStackTrace();
                                                                            AppToast.showCustomText1(mContext, "失败了，请稍后重试");
                                                                        }
                                                                    });
                                                        }
                                                    })
                                            .viewOnClickDismissListener(R.id.tvCancel, null)
                                            .show();
                                } else if ("huawei".equals(brand)) {
                                    // The label becomes enabled only when the success value is
                                    // true, yet the "authorization enabled" toast is shown on
                                    // every success callback.
                                    HuaweiStepParser.requestHuaweiAuth((AppCompatActivity) mContext,
                                            new OnSuccessListener<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean aBoolean) {
                                                    if (aBoolean) {
                                                        healthTv.setText("已开启");
                                                    }
                                                    AppToast.showCustomText1(mContext, "已开启授权");
                                                }
                                            }, new OnFailureListener() {
                                                @Override
                                                public void onFailure(Exception e) {

                                                }
                                            });
                                }
                            }
                        });

                break;
            case R.id.mineHelpLL:
                // 帮助
                MobAgentUtils.addAgent(mContext, "xqd_mine_settings_help");
                MessageUtils.openMessageDetail(mContext, "",
                        NetContants.getH5URL() + "/album/pages/island/help");
                break;
            case R.id.mineUpdateInfoLL:
                // 编辑资料
                MobAgentUtils.addAgent(mContext, 3, "xqd_mine_set_edit_personal");
                // mUserInfoBean is passed as the "userinfo" parcelable even when it is still null,
                // so the edit screen must cope with a missing bean.
                ARouter.getInstance().build("/app/UserInfoEditActivity")
                        .withParcelable("userinfo", mUserInfoBean)
                        .navigation(mContext);
                break;
            case R.id.privacyPolicyTV:
                // 隐私策略
                MessageUtils.openMessageDetail(mContext, "",
                        "https://h5.app.example/album/pages/agreement/privacy");
                break;
            case R.id.userAgreementTV:
                // 用户协议
                MessageUtils.openMessageDetail(mContext, "",
                        "https://h5.app.example/album/pages/agreement/user");
                break;
            case R.id.mineMessageSettingLL:
                // 消息接收设置
                MobAgentUtils.addAgent(mContext, "xqd_mine_settings_friendexposure");
                ARouter.getInstance().build("/app/MessageSettingActivity").navigation(mContext);
                break;
            case R.id.mineWithdrawSettingLL:
                // 提现设置
                ARouter.getInstance().build("/app/WithdrawSettingActivity").navigation(mContext);
                break;
            case R.id.userSpecsLL:
                // 用户行为规范
                SpManager.getUserInstance().putBoolean("FIRST_CLICK_USER_SPECS", true);
                firstShowSpecsTv.setVisibility(View.INVISIBLE);
                MobAgentUtils.addAgent(mContext, "xqd_mine_settings_userbehavior");
                ActivityConTroller.toPage(mContext,
                        NetContants.getH5URL() + "/album/pages/agreement/user-norm");
                break;
            case R.id.minePrivacySettingLL:
                // 隐私设置
                ARouter.getInstance().build("/app/PrivacySettingActivity").navigation(mContext);
                break;
            case R.id.aboutLl:
                // 关于
                MobAgentUtils.addAgent(mContext, "xqd_mine_aboutxqd");
                ActivityConTroller.toPage(mContext,
                        NetContants.getH5URL() + "/album/pages/about/index");
                break;
            case R.id.businessCooperationLl:
                // 商务合作
                ARouter.getInstance()
                        .build("/app/BusinessCooperationActivity")
                        .navigation(mContext);
                break;
            case R.id.mineTeeModeLl:
                // 青少年模式
                ARouter.getInstance().build("/app/NonageModeActivity").navigation();
                break;
            case R.id.mineChatSettingLL:
                // 私信接收
                MobAgentUtils.addAgent(mContext, "xqd_mine_settings_chataccept");
                ARouter.getInstance().build("/tim/ChatSettingActivity").navigation(mContext);
                break;
            case R.id.mineSystemSettingLL:
                // 系统消息接收
                MobAgentUtils.addAgent(mContext, "xqd_mine_settings_systemaccept");
                ARouter.getInstance().build("/tim/SystemMessageSettingActivity").navigation(mContext);
                break;
            case R.id.adoptedPetSwLl:
                // 领养的小花
                showClosePetSwDialog(isPetSwitchEnabled);
                break;
            default:
                break;
        }
    }

    /**
     * Shown when no newer version is known; the icon, content and cancel views are hidden so only
     * the title and a dismissing confirm button remain, and touches outside do not close it.
     */
    private void versionDialog() {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_success)
                .viewVisible(R.id.contentTV, View.GONE)
                .viewVisible(R.id.iconIV, View.GONE)
                .viewVisible(R.id.cancelTV, View.GONE)
                .viewText(R.id.titleTV, "已经是最新版本\nV9.6.10")
                .width(0.8f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .viewText(R.id.confirmTV, "确定")
                .viewOnClickDismissListener(R.id.confirmTV, null)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    /**
     * Despite the name, no dialog is built: it opens the app's store listing by intent. The device
     * brand is lowercased so the switch matches regardless of case, and any unknown brand falls
     * back to the generic market scheme.
     */
    private void showUpDataDialog(){
        // Several brands share the generic market scheme with the package name as id; three brands
        // use their own scheme and path shapes instead, so adding a brand needs a matching case in
        // getWebMarketUrl as well.
        String brand = SystemUtil.getDeviceBrand().toLowerCase();
        String marketUrl = "";
        switch (brand) {
            case "huawei":
            case "honor":
            case "nova":
                marketUrl = "market://details?id=" + mContext.getPackageName();
                break;
            case "xiaomi":
                marketUrl = "market://details?id=" + mContext.getPackageName();
                break;
            case "oppo":
                marketUrl = "market://details?id=" + mContext.getPackageName();
                break;
            case "vivo":
                marketUrl = "vivomarket://details?id=" + mContext.getPackageName();
                break;
            case "meizu":
                marketUrl = "mstore://details?id=" + mContext.getPackageName();
                break;
            case "samsung":
                marketUrl = "samsungapps://ProductDetail/" + mContext.getPackageName();
                break;
            default:
                marketUrl = "market://details?id=" + mContext.getPackageName();
                break;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity returns null when no installed app handles the URI; checking first
            // avoids an ActivityNotFoundException and sends the user to the web listing instead.
            if (intent.resolveActivity(mContext.getPackageManager()) != null){
                mContext.startActivity(intent);
            } else {
                jumpWebMarket(brand);
            }
        } catch (Exception e) {
            e.printStackTrace();
            jumpWebMarket(brand);
        }
    }

    /**
     * The second stage of the store lookup: it tries a browser-style https listing and, if no
     * activity resolves it or starting fails, shows the manual-update toast.
     */
    private void jumpWebMarket(String brand){
        String marketUrl = getWebMarketUrl(brand);
        if (!TextUtils.isEmpty(marketUrl)){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(mContext.getPackageManager()) != null){
                    mContext.startActivity(intent);
                } else {
                    AppToast.showCustomText1(mContext, "检查更新失败，请手动前往应用市场下载最新版本");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppToast.showCustomText1(mContext, "检查更新失败，请手动前往应用市场下载最新版本");
            }
        } else {
            AppToast.showCustomText1(mContext, "检查更新失败，请手动前往应用市场下载最新版本");
        }
    }

    /**
     * Each case builds an https listing address for the given lowercased brand by appending the
     * package name; the default case points at the Play Store listing, so every brand gets a
     * non-empty result.
     */
    private String getWebMarketUrl(String brand){
        switch (brand) {
            case "huawei":
            case "honor":
            case "nova":
                return "https://appgallery.huawei.com/app/" + mContext.getPackageName();
            case "xiaomi":
                return "https://app.mi.com/details?id=" + mContext.getPackageName();
            case "oppo":
                return "https://www.oppo.com/appstore/app/" + mContext.getPackageName();
            case "vivo":
                return "https://www.vivo.com.cn/appstore/app/" + mContext.getPackageName();
            case "meizu":
                return "https://app.meizu.com/apps/" + mContext.getPackageName();
            case "samsung":
                return "https://www.samsung.com/us/apps/" + mContext.getPackageName();
            default:
                return "https://play.google.com/store/apps/details?id=" + mContext.getPackageName();
        }
    }

    /**
     * Opened by the confirm button; the cancel view only dismisses, and outside touches are
     * disabled so the user must pick a button.
     */
    private void logoutDialog() {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_success)
                .viewVisible(R.id.contentTV, View.GONE)
                .viewText(R.id.titleTV, "是否退出登录?")
                .width(0.8f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .viewIcon(R.id.iconIV, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_whatup))
                .viewText(R.id.cancelTV, "我点错了")
                .viewText(R.id.confirmTV, "确认退出")
                .viewOnClickDismissListener(R.id.cancelTV, null)
                .viewOnClickDismissListener(R.id.confirmTV, new OnClickDismissListener() {
                    @Override
                    public void onClick(View viewClick, View dialogView) {
                        // Logout runs only from the confirm button's dismiss listener, after the
                        // user has chosen to exit.
                        LogoutManager.logout(mContext);
                    }
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the page-leave event with the base fragment's pageId and pauses the global
        // message notice, paired with the checks in onResume.
        MobAgentUtils.addPageAgent(mContext, "xqd_mine_leftpage_settings", pageId);
        C2CMsgGlobalNoticeUtil.pauseUI();
    }


    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_mine_page_settings", pageId);
        // User info is reloaded on every resume so labels changed in sub-screens (recommend, ad,
        // teen mode, pet) are current when the user returns.
        loadUserInfo();
        //适配华为手机
        boolean isShowHealth = SystemUtil.getDeviceBrand()
                .equalsIgnoreCase("HUAWEI") || SystemUtil.getDeviceBrand()
                .equalsIgnoreCase("NOVA");
        // The health row needs both a matching brand (case-insensitive) and API level M (23) or
        // higher; otherwise it is GONE and no authority check runs.
        if (isShowHealth && SystemUtil.getSystemSdkApi() >= Build.VERSION_CODES.M) {
            mineHealthLl.setVisibility(View.VISIBLE);
            HealthStepHelper.getInstance()
                    .checkAuthority(new HealthStepHelper.OnCheckAuthorListener() {
                        @Override
                        public void onResult(boolean isAuthority, String brand) {
                            healthTv.setText(isAuthority ? "已开启" : "已关闭");
                        }
                    });

        } else {
            mineHealthLl.setVisibility(View.GONE);
        }
        // The global message view needs the hosting activity cast to AppCompatActivity; whether it
        // appears is decided by C2CMsgGlobalNoticeUtil with the argument 1000.
        if (C2CMsgGlobalNoticeUtil.isShowC2CMsg(1000)) {
            C2CMsgGlobalNoticeUtil.showMsgGlobalView((AppCompatActivity) getActivity());
        }
    }

    /**
     * 设置宠物显示状态
     */
    private void closePetConfig(int memberState){
        // Sends the member config update with the given state: 0 enables display and 1 hides it,
        // matching the hidePetStatus meaning in loadUserInfo.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .setMemberConfig(131, memberState)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        super.onSuccess(result);
                        // Rather than flipping the label locally, success reloads user info so
                        // isPetSwitchEnabled, the label and the pet row all come from the server's
                        // new state.
                        loadUserInfo();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        // Errors show no toast; the method only returns whether errCode is
                        // positive.
                        return errCode > 0 ? true : false;
                    }
                });
    }

    /**
     * 是否关闭我的宠物弹窗
     */
    private void showClosePetSwDialog(boolean isPetSw){
        // When display is off, tapping turns it on right away with state 0 and no confirmation;
        // only hiding asks first.
        if (!isPetSw){
            closePetConfig(0);
        } else {
            // The button roles are swapped in this layout: the tvCancel view carries the
            // confirm-close text and hides the pet, while tvSure keeps it enabled and only
            // dismisses.
            ADialog.newBuilder()
                    .with(mContext)
                    .width(0.8f)
                    .layoutId(R.layout.dialog_base_message_tip)
                    .viewVisible(R.id.tvTitle, View.VISIBLE)
                    .viewText(R.id.tvTitle, "确认要藏起你的小花吗?")
                    .viewText(R.id.tvCancel, "确认关闭")
                    .viewText(R.id.tvSure, "保留开启")
                    .viewText(R.id.tvContent, "它会在所有主页消失哦！\n建议保持开启,让TA继续陪伴")
                    .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                        @Override
                        public void onClick(View viewClick, View dialogView) {
                            MobAgentUtils.addAgent(mContext, "xqd_setup_grflowerclose_click");
                            // State 1 hides the pet; the event is logged before the request, so it
                            // counts the choice even if the request fails.
                            closePetConfig(1);
                        }
                    })
                    .viewOnClickDismissListener(R.id.tvSure, null)
                    .show();
        }
    }

}
