/*
 * Shows the invite-friends screen: the user's invite code, two tabs of invited friends, share
 * actions (WeChat, Moments, face-to-face QR, SMS), a promo video that can be played or saved, and
 * entries to the inviter and cash-withdrawal pages. initViews binds every view and wires the
 * pager, indicator and click listeners, so it must run before anything else here touches a view.
 * loadData only fetches user info, which decides whether the "my inviter" entry is visible.
 * Totals, the video URL and the activity record arrive from callers through updateObtainMoney, and
 * every share action stays inert until that method has stored a non-null activity.
 */
package com.eltaria.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import cn.jzvd.Jzvd;
import cn.jzvd.OnBlankClickListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.tencent.qcloud.tim.uikit.InviteBoldTransitionPagerTitleView;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.gallery.ui.widget.CustomJzvdStd;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.mine.entity.InviteUserBean;
import com.eltaria.mine.fragment.InviteNotLoginFragment;
import com.eltaria.mine.fragment.InviteSuccessFragment;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.FileUtil;
import com.eltaria.widget.AnimImageView;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

@Route(path = "/app/InvitationUserActivity")
public class InvitationUserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Title passed to both the WeChat and the Moments share calls in onClick.
     */
    String shareText = "我正在使用【闲趣岛】，同龄人的兴趣爱好交流社群";
    private TextView obtainMoneyTv, myInviteCodeTv,
            inviteCodeTv, inviteFriendTitleTv, myFreeGiftInviteCodeTv, obtainFreeGiftMoneyTv;
    private ImageView withdrawIv, tutorialDetailsIv,
            myInviteView, saveVideoIv, freeGiftInfoIv, withdrawFreeGiftIv;
    private LinearLayout shareWechatLl, shareWeMoment, shareScanCode, shareMessage;
    private MagicIndicator magicIndicator;
    private VpViewPager vvp;
    private VpStateFragmentAdapter vpFragmentAdapter;
    private List<Fragment> fragments;
    private List<String> tagTitle;
    private CommonNavigator commonNavigator;
    private AnimImageView inviteShareIv, inviteMyFreeGiftInviteShareIv;
    private CustomJzvdStd videoView;
    private ConstraintLayout videoPlayCl, oldInviteActivityTopCl, newFreeGiftInviteActivityTopCl;
    /**
     * Stays null until updateObtainMoney receives a non-null activity, and a later null argument
     * does not clear it; every share branch in onClick returns early while it is null.
     */
    private InviteUserBean.InvitedActivity activityInfoBean;
    /**
     * Empty until updateObtainMoney supplies a URL; the play and save branches in onClick do
     * nothing while it is empty.
     */
    private String shareVideoUrl = "";

    /**
     * Built only in the SMS branch and kept across clicks, so when the share URL fails the http
     * check the SMS text ends with the previous value, which starts out empty.
     */
    public String smsCodeUrl = "";

    @Override
    public void initViews(View rootView) {
        // The title-bar "rules" button opens the H5 invite-rule page through ActivityConTroller.
        getTitleBarHelper().setTitle("邀请有礼");
        TextView textView = ViewFactory.create282828TextView(mContext, "规则");
        getTitleBarHelper().addView(textView, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/album/pages/island/inviteRule");
            }
        });
        // fragments and tagTitle are parallel lists: index i in both describes the same tab. Both
        // adapters take their count from fragments, so a tab added to one list but not the other
        // makes tagTitle.get(index) throw.
        fragments = new ArrayList<>();
        tagTitle = new ArrayList<>();
        obtainMoneyTv = findViewById(R.id.obtainMoneyTv);
        withdrawIv = findViewById(R.id.withdrawIv);
        myInviteCodeTv = findViewById(R.id.myInviteCodeTv);
        inviteShareIv = findViewById(R.id.inviteShareIv);
        inviteCodeTv = findViewById(R.id.inviteCodeTv);
        videoView = findViewById(R.id.videoView);
        saveVideoIv = findViewById(R.id.saveVideoIv);
        magicIndicator = findViewById(R.id.magicIndicator);
        vvp = findViewById(R.id.vvp);
        myInviteView = findViewById(R.id.myInviteView);
        shareWechatLl = findViewById(R.id.shareWechatLl);
        shareWeMoment = findViewById(R.id.shareWeMoment);
        shareScanCode = findViewById(R.id.shareScanCode);
        shareMessage = findViewById(R.id.shareMessage);
        inviteFriendTitleTv = findViewById(R.id.inviteFriendTitleTv);
        videoPlayCl = findViewById(R.id.videoPlayCl);
        oldInviteActivityTopCl = findViewById(R.id.oldInviteActivityTopCl);
        newFreeGiftInviteActivityTopCl = findViewById(R.id.newFreeGiftInviteActivityTopCl);
        myFreeGiftInviteCodeTv = findViewById(R.id.myFreeGiftInviteCodeTv);
        inviteMyFreeGiftInviteShareIv = findViewById(R.id.inviteMyFreeGiftInviteShareIv);
        freeGiftInfoIv = findViewById(R.id.freeGiftInfoIv);
        withdrawFreeGiftIv = findViewById(R.id.withdrawFreeGiftIv);
        obtainFreeGiftMoneyTv = findViewById(R.id.obtainFreeGiftMoneyTv);
        tutorialDetailsIv = findViewById(R.id.tutorialDetailsIv);
        withdrawFreeGiftIv.setOnClickListener(this);
        inviteMyFreeGiftInviteShareIv.setOnClickListener(this);
        // Adjust mode spreads the tab titles across the full indicator width.
        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        // The adapter below hands back these same two instances instead of creating new ones, so
        // tab 0 lists successful invites and tab 1 lists unactivated ones.
        fragments.add(InviteSuccessFragment.newInstance());
        fragments.add(InviteNotLoginFragment.newInstance());
        tagTitle.add("邀请成功的好友");
        tagTitle.add("未激活的好友");
        withdrawIv.setOnClickListener(this);
        inviteShareIv.setOnClickListener(this);
        myInviteView.setOnClickListener(this);
        shareWechatLl.setOnClickListener(this);
        shareWeMoment.setOnClickListener(this);
        shareScanCode.setOnClickListener(this);
        shareMessage.setOnClickListener(this);
        saveVideoIv.setOnClickListener(this);
        videoPlayCl.setOnClickListener(this);
        // The displayed invite code is the user's uid, not UserConfig's invite code, which is used
        // only in the share URL.
        myInviteCodeTv.setText(String.format(("我的邀请码是：%s"), UserConfig.getInstance().getUid()));
        inviteCodeTv.setText(String.format("\"我的-设置\"页面的\"我的邀请人\"中，填写您的邀请码%s", UserConfig.getInstance().getUid()));
        vpFragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragments.size();
            }

            @Override
            public Fragment createView(int position) {
                return fragments.get(position);
            }
        });

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Fixed 13dp by 4dp line with rounded ends; MODE_EXACTLY keeps that width instead
                // of stretching the line to the title.
                indicator.setLineWidth(MiscUtils.dp2px(context,13));
                indicator.setLineHeight(MiscUtils.dp2px(context,4));
                indicator.setColors(Color.parseColor("#9E3000"));
                indicator.setRoundRadius(20);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                InviteBoldTransitionPagerTitleView simplePagerTitleView = new InviteBoldTransitionPagerTitleView(context);
                simplePagerTitleView.setPadding(DisplayUtil.dip2px(mContext, 10), 0, DisplayUtil.dip2px(mContext, 10), 0);
                simplePagerTitleView.setText(tagTitle.get(index));
                // Tapping a title switches the page; ViewPagerHelper.bind below keeps the
                // indicator in step with swipes.
                simplePagerTitleView.setOnClickListener(v -> vvp.setCurrentItem(index));
                return simplePagerTitleView;
            }

        });
        // The pager adapter and navigator are attached before bind so the helper links two
        // already-configured views.
        vvp.setAdapter(vpFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vvp);

        // Only completion is handled: the poster is tinted with a 70% transparent color and
        // start(false) is called on the player; start, pause and progress events are ignored.
        videoView.setPlayProgressListener(new CustomJzvdStd.PlayProgressListener() {
            @Override
            public void onStartPlay() {

            }

            @Override
            public void onPausePlay() {

            }

            @Override
            public void onProgress(int curPosition, long duration, long curDuration) {

            }

            @Override
            public void onCompleted() {
                videoView.posterImageView.setColorFilter(mContext.getResources().getColor(R.color.transparent70));
                videoView.start(false);
            }
        });

    }

    /**
     * 拼接分享的h5链接，有活动id时附带活动参数
     */
    public String assembleShareUrl(int inviteType) {
        // Only the sign of the activity id matters; the id itself never enters the URL. For id 5
        // the result is the base inviteCopy URL plus "&activity=4&activityType=1"; for 0 or a
        // negative id, only uid and inviteCode are sent.
        if (inviteType > 0) {
            return NetContants.getH5URL() + "/common/inviteCopy?uid=" + UserConfig.getInstance().getUid() + "&inviteCode=" + UserConfig.getInstance().getInviteCode() + "&activity=4&activityType=1";
        }
        return NetContants.getH5URL() + "/common/inviteCopy?uid=" + UserConfig.getInstance().getUid() + "&inviteCode=" + UserConfig.getInstance().getInviteCode();
    }

    @Override
    public Object layout() {
        return R.layout.activity_invitation_user;
    }

    @Override
    public void loadData() {
        // Decides only the inviter entry; money, counts and activity data are pushed in later
        // through updateObtainMoney.
        getUserinfo(UserConfig.getInstance().getUid());
    }

    /***
     * 更新累计获得金额
     * @param obtainMoney
     */
    public void updateObtainMoney(String obtainMoney, int inviteSuccessUserCount, String shareVideoUrl, InviteUserBean.InvitedActivity activityInfoBean) {
        // A null argument keeps any earlier activity, so shares keep using the activity URL.
        if (activityInfoBean != null) {
            this.activityInfoBean = activityInfoBean;
        }
        // The layout choice follows the argument, not the stored field: a null activity or one
        // without a background image shows the plain layout, and an activity with bgImg shows the
        // free-gift layout with its own total, code and image.
        if (activityInfoBean == null || TextUtils.isEmpty(activityInfoBean.bgImg)) {
            newFreeGiftInviteActivityTopCl.setVisibility(View.GONE);
            oldInviteActivityTopCl.setVisibility(View.VISIBLE);
            tutorialDetailsIv.setBackgroundResource(R.mipmap.bg_invite_tutorial);
            //邀请无礼累计金额
            if (obtainMoneyTv != null)
                obtainMoneyTv.setText(obtainMoney);
        } else {
            newFreeGiftInviteActivityTopCl.setVisibility(View.VISIBLE);
            oldInviteActivityTopCl.setVisibility(View.GONE);
            tutorialDetailsIv.setBackgroundResource(R.mipmap.bg_invite_tutorial_activity);
            //免费领礼物累计金额
            if (obtainFreeGiftMoneyTv != null)
                obtainFreeGiftMoneyTv.setText(obtainMoney);
            // The free-gift layout repeats the uid-based invite code shown in initViews.
            myFreeGiftInviteCodeTv.setText(String.format(("我的邀请码是：%s"), UserConfig.getInstance().getUid()));
            // Loads the activity's background image into freeGiftInfoIv, with the default image as
            // placeholder and error image.
            GlideMediaUtil.loadIcon(mContext, activityInfoBean.bgImg, R.mipmap.default_img, R.mipmap.default_img, freeGiftInfoIv, DiskCacheStrategy.AUTOMATIC);
        }
        if (inviteFriendTitleTv != null) {
            // For example, a count of 3 gives "成功邀请好友3人".
            inviteFriendTitleTv.setText(String.format("成功邀请好友%d人", inviteSuccessUserCount));
        }
        // An empty URL leaves the earlier one in place; the video cover image is set only when a
        // new URL arrives.
        if (!TextUtils.isEmpty(shareVideoUrl) && this.shareVideoUrl != null) {
            this.shareVideoUrl = shareVideoUrl;
            if (videoView != null) {
                GlideUtil.loadImage(mContext, R.mipmap.bg_invite_video_cover, videoView.posterImageView);
            }
        }
    }

    public void getUserinfo(String uid) {
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // the callbacks may touch views directly.
        RetrofitManager.getRetrofit().create(IAppApi.class).getUserInfo(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean bean) throws Exception {
                        // created_at is multiplied by 1000 before DateUtil.getRemainingDay, so the
                        // field is treated as seconds; the entry is hidden only when that result
                        // is 7 or more and no inviter uid is recorded, otherwise it is shown.
                        if (DateUtil.getRemainingDay(bean.getCreated_at() * 1000L) >= 7 && TextUtils.isEmpty(bean.getInvitedUid())) {
                            myInviteView.setVisibility(View.GONE);
                        } else {
                            myInviteView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int i, String msg) throws Exception {
                        // A positive code shows the server message as a toast and returns true;
                        // zero or negative codes return false without a toast.
                        if (i > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each branch records its analytics event through MobAgentUtils before acting, except the
        // video-play branch, which records none.
        switch (v.getId()) {
            case R.id.myInviteView://我的邀请人
                MobAgentUtils.addAgent(mContext, "xqd_invitation_myinviter");
                ARouter.getInstance().build("/app/MyInviterActivity").navigation(mContext);
                break;
            case R.id.shareWechatLl://邀请微信
                // Share needs the activity id for assembleShareUrl, so clicks before
                // updateObtainMoney stores an activity do nothing.
                if (activityInfoBean == null)
                    return;
                MobAgentUtils.addAgent(mContext, "xqd_invitation_wechat");
                ShareUtils.shareUrlToWechat(mContext, assembleShareUrl(activityInfoBean.id), R.mipmap.icon_login_sqrt, shareText,
                        "聊天交友，快乐陪伴", null);
                break;
            // Both free-gift and plain invite buttons share this WeChat path, which differs from
            // shareWechatLl only in the analytics event name.
            case R.id.inviteMyFreeGiftInviteShareIv://免费领礼物邀请好友微信
            case R.id.inviteShareIv://微信
                if (activityInfoBean == null)
                    return;
                MobAgentUtils.addAgent(mContext, "xqd_invitation_invite");
                ShareUtils.shareUrlToWechat(mContext, assembleShareUrl(activityInfoBean.id), R.mipmap.icon_login_sqrt, shareText,
                        "聊天交友，快乐陪伴", null);
                break;
            case R.id.shareWeMoment://朋友圈
                if (activityInfoBean == null)
                    return;
                MobAgentUtils.addAgent(mContext, "xqd_invitation_wechatmoments");
                ShareUtils.shareUrlToWechatMoments(mContext, assembleShareUrl(activityInfoBean.id), R.mipmap.icon_login_sqrt, shareText,
                        "聊天交友，快乐陪伴", null);
                break;
            case R.id.shareScanCode://面对面扫一扫
                if (activityInfoBean == null)
                    return;
                MobAgentUtils.addAgent(mContext, "xqd_invitation_facetoface");
                // The face-to-face page receives the share URL as the "shareUrl" extra.
                ARouter.getInstance().build("/app/OppositeInviteActivity").withString("shareUrl", assembleShareUrl(activityInfoBean.id)).navigation(mContext);
                break;
            case R.id.shareMessage:
                if (activityInfoBean == null)
                    return;
                MobAgentUtils.addAgent(mContext, "xqd_invitation_sms");
                // assembleShareUrl is rebuilt on every call from current UserConfig values, so
                // each check and append here uses a fresh copy of the URL.
                if (!TextUtils.isEmpty(assembleShareUrl(activityInfoBean.id)) && assembleShareUrl(activityInfoBean.id).startsWith("http")) {
                    if (!assembleShareUrl(activityInfoBean.id).contains("from_uid")) {
                        smsCodeUrl = assembleShareUrl(activityInfoBean.id).concat("&from_uid=" + UserConfig.getInstance().getUid());
                    }
                    try {
                        // Reading the app version is wrapped in try so an exception only prints a
                        // stack trace and the SMS is still sent.
                        if (!assembleShareUrl(activityInfoBean.id).contains("version")) {
                            smsCodeUrl = assembleShareUrl(activityInfoBean.id).concat("&version=" + APPConfigs.getInstance().getAppVersion());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String message = "我在这里发现很多同城兴趣好友群，还有很多好玩的活动和群组，你也来这里找我一起玩吧。" + smsCodeUrl;
                // ACTION_VIEW with the SMS MIME type and an "sms_body" extra opens a messaging app
                // with the text filled in.
                Intent sms_message = new Intent(Intent.ACTION_VIEW);
                sms_message.setType("vnd.android-dir/mms-sms");
                sms_message.putExtra("sms_body", message);
                startActivity(sms_message);
                break;
            case R.id.saveVideoIv://保存视频
                MobAgentUtils.addAgent(mContext, "xqd_invitation_savevideo");
                // Saving is skipped silently while no video URL has been supplied.
                if (!TextUtils.isEmpty(shareVideoUrl)) {
                    downloadFile();
                }
                break;
            case R.id.videoPlayCl:
                if (!TextUtils.isEmpty(shareVideoUrl)) {
                    // Hides the play overlay, loads the URL into the player and starts it; the
                    // blank-area listener returns true, which consumes those taps.
                    Jzvd.goOnPlayOnResume();
                    videoPlayCl.setVisibility(View.GONE);
                    videoView.setUp(shareVideoUrl, "");
                    videoView.setOnBlankClickListener(new OnBlankClickListener() {//空白区域点击监听事件
                        @Override
                        public boolean onClick(View v) {
                            return true;
                        }
                    });
                    videoView.setCheckedNetworkSurroundings(true);
                    videoView.start(true);
                }
                break;
            // Both withdraw buttons, plain and free-gift, open the same income-withdrawal page.
            case R.id.withdrawIv://现金提现
            case R.id.withdrawFreeGiftIv://领礼物现金提现
                MobAgentUtils.addAgent(mContext, "xqd_invitation_cashout");
                ARouter.getInstance().build("/app/IncomeWithdrawActivity").navigation(mContext);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pausing and then releasing all players on destroy keeps the video from playing after the
        // screen is gone.
        Jzvd.goOnPlayOnPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen from another page records the
        // exposure event again.
        MobAgentUtils.addAgent(mContext, "xqd_invitation_exposure");
    }

    /***
     * 保存视频到本地
     */
    private void downloadFile() {
        // The save proceeds only when WRITE_EXTERNAL_STORAGE is granted; a denial returns without
        // a message.
        PermissionRequest.requestPermissions((bool, permissions) -> {
            if (!bool) return;
            ProgressDialog.show(mContext, false, "正在保存中");
            // The URL is read once here, so a later updateObtainMoney call does not change a
            // download already started.
            String url = shareVideoUrl;
            // A new .mp4 file under the app's external "video" media directory receives the
            // download.
            File file = FileUtil.getNewFile(FileUtil.getExternalMediaDirs(
                    mContext, "video"), "Video", ".mp4");
            RetrofitManagerUD.getInstance().donwloadFile(url, file, new OnProgressListener() {
                @Override
                public void onProgress(int id, long current, long total) {
                }

                @Override
                public void onCompleted(Object result) {
                    // Both completion and error cancel the progress dialog first, so it never
                    // stays open after the download ends.
                    ProgressDialog.cancel();
                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(file)));//通知媒体库扫描，让保存的视频出现在相册中
                    AppToast.showCustomText(mContext, R.mipmap.success, "视频已保存至手机相册");
                }

                @Override
                public void onError(Throwable e) {
                    ProgressDialog.cancel();
                    // On failure the partly written file is left as is and the user is asked to
                    // tap save again.
                    AppToast.showCustomText(mContext, R.mipmap.failed, "保存失败，请再次点击保存视频");
                }
            });

        }, mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
