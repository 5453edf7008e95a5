/*
 * Fills a profile header layout from a UserInfoBean, showing avatar, nickname, level icon, profile
 * chips, relation chips, an editor badge and action buttons. A host calls the setters first and
 * then init, which binds the child views by id. init compares the viewed uid with the signed-in
 * uid from UserConfig to decide which buttons appear. The membership button fetches a friendliness
 * score over Retrofit and RxJava before opening the purchase dialog, whose success callback offers
 * to notify the other user. The anonymous-visit button opens a confirm dialog, then posts a
 * setting and stores the flag locally on success.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.bean.FriendlyBean;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.VipPayManager;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.VipNickTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户资料头部信息
 */
public class UserHeaderInfoView extends LinearLayout {

    /**
     * View references stay null until init binds them with findViewById, so every method that
     * touches them, initVipOpenView included, relies on init having run on an inflated layout.
     */
    private UserHeaderView headIV;
    private VipNickTextView userNameTV;
    private ImageView gradeIV;
    private ConstraintLayout clAmbassador;
    private LinearLayout flowLayout;
    private LinearLayout relationLayout;
    private TextView userVerifiedTv;
    private TextView userId;
    private TextView vipOpenTv;

    /**
     * Passed to the avatar builder as its mine-head url; read only inside init, so setIsMineHead
     * must be called before init to have an effect.
     */
    private String mIsMineHead = "";
    /**
     * When false and the viewed user is the signed-in user, init hides the profile chip row; for
     * any other user the row is shown regardless.
     */
    private boolean mIsFlowLayoutShow = true;
    /**
     * Forwarded to headIV right after its builder runs in init, so a later setIsMainTag call has
     * no effect until init runs again.
     */
    private int mIsMainTag = 0;

    private ConstraintLayout clEditor;
    private TextView tvEditorTagDesc;
    private TextView anonymousIv;
    private ImageView urgeLiveIv;

    public UserHeaderInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gates initFollowLayout in init; setting it false through setLoad before init leaves the chip
     * row with whatever children it already had.
     */
    private boolean isLoadUserInfo = true;

    /**
     * Called from the membership button for another user: it first asks the chat API for a tips
     * check on that uid, then opens the purchase dialog seeded with the returned score.
     */
    private void getUserInfoThenDialog(UserInfoBean otherUser) {
        // Network work runs on the io scheduler and results come back on the main thread, which
        // the dialog and fragment manager calls below need.
        RetrofitManager.getRetrofit().create(IChatApi.class).userChatTipsCheck(String.valueOf(otherUser.getUid()),1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FriendlyBean>(getContext()) {
                    @Override
                    public void onSuccess(FriendlyBean userInfoBean) throws Exception {
                        // A null payload silently skips the dialog, so the user sees no feedback
                        // in that case.
                        if(userInfoBean==null){
                            return;
                        }
                        MobAgentUtils.addAgent(getContext(), "xqd_vip_buyothers_confirm");
                        // The context is cast to AppCompatActivity to reach its fragment manager,
                        // so this view must live in such an activity or the cast throws.
                        VipPayManager.Builder builder = new VipPayManager.Builder()
                                .setDefaultPrivilegeIndex(1)
                                .setPageFromName("个人信息-为他人开会员")
                                .setMainOpenMember(true)
                                .setOtherUser(otherUser)
                                .setFriendlyScore(userInfoBean.getScore())
                                .setFragmentManager(((AppCompatActivity) getContext()).getSupportFragmentManager());
                        // After a successful purchase for the other user, the returned order
                        // number is handed on so the follow-up dialog can send it with the notify
                        // request.
                        builder.addVipPaymentSuccessListener(orderNumber -> {
                            showOtherVipChargeSuccess(otherUser.getUid(), orderNumber);
                        });
                        builder.showMembershipRechargeDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures of the tips check are only printed; no dialog opens and nothing
                        // is shown to the user.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Rebuilds the chip row from scratch: a gender chip always comes first, then age, zodiac and
     * city chips only when their data is present.
     */
    private void initFollowLayout(UserInfoBean userInfoBean) {
        // Clearing first keeps repeated init calls from stacking duplicate chips; gender 2 maps to
        // the female label and every other value, including 0, to the male one.
        flowLayout.removeAllViews();
        //性别
        flowLayout.addView(ViewFactory.createTextView2(getContext(), userInfoBean.getGender() == 2 ? "女" : "男", "#FF003D"));
        //年龄
        if (userInfoBean.getAge() > 0) {
            LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Left margin is 10 scaled pixels, so with scaledDensity 3.0 each chip after the first
            // sits 30 px from its neighbour; the gender chip gets no margin because it leads the
            // row.
            layoutParams1.leftMargin = (int) (10 * getContext().getResources().getDisplayMetrics().scaledDensity);
            flowLayout.addView(ViewFactory.createTextView2(getContext(), userInfoBean.getAge() + "岁", "#FFBC08"), layoutParams1);
        }
        //星座
        if (!TextUtils.isEmpty(userInfoBean.getZodiac()) && !"未知".equals(userInfoBean.getZodiac())) {
            // The zodiac chip is skipped when the value is empty or equals the unknown marker, and
            // it is shown with a prefix character before the value.
            LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams1.leftMargin = (int) (10 * getContext().getResources().getDisplayMetrics().scaledDensity);
            flowLayout.addView(ViewFactory.createTextView2(getContext(), "属" + userInfoBean.getZodiac(), "#2877FF"), layoutParams1);
        }
        //城市
        if (!TextUtils.isEmpty(userInfoBean.getCurrentCity())&& !"未知".equals(userInfoBean.getCurrentCity())) {
            // Current city wins; the registered city name is used only when current city is empty
            // or unknown, so at most one city chip is added.
            LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams1.leftMargin = (int) (10 * getContext().getResources().getDisplayMetrics().scaledDensity);
            flowLayout.addView(ViewFactory.createTextView2(getContext(), userInfoBean.getCurrentCity(), "#3DE480"), layoutParams1);
        } else if(!TextUtils.isEmpty(userInfoBean.getCityName())&& !"未知".equals(userInfoBean.getCityName())){
            LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams1.leftMargin = (int) (10 * getContext().getResources().getDisplayMetrics().scaledDensity);
            flowLayout.addView(ViewFactory.createTextView2(getContext(), userInfoBean.getCityName(), "#3DE480"), layoutParams1);
        }
    }

    /**
     * Adds up to three relation chips, one per flag equal to 1; any other flag value, such as 0 or
     * 2, adds nothing, and the row may end up empty.
     */
    private void initRelationLayout(UserInfoBean userInfoBean) {
        // Cleared on each call so chips from a previous user do not remain, but init calls this
        // only for other users, so the row is left untouched on one's own profile.
        relationLayout.removeAllViews();
        if (userInfoBean.getIsCountrymen() == 1) {
            LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams1.leftMargin = (int) (10 * getContext().getResources().getDisplayMetrics().scaledDensity);
            relationLayout.addView(ViewFactory.createRelationTextView(getContext(), "同乡"), layoutParams1);
        }
        if (userInfoBean.getIsSoldier() == 1) {
            LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams1.leftMargin = (int) (10 * getContext().getResources().getDisplayMetrics().scaledDensity);
            relationLayout.addView(ViewFactory.createRelationTextView(getContext(), "战友"), layoutParams1);
        }
        if (userInfoBean.getIsEducatedYouth() == 1) {
            LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams1.leftMargin = (int) (10 * getContext().getResources().getDisplayMetrics().scaledDensity);
            relationLayout.addView(ViewFactory.createRelationTextView(getContext(), "知青"), layoutParams1);
        }
    }

    /**
     * Entry point that binds views and populates everything; a null bean returns before binding,
     * leaving all view fields null.
     */
    public void init(UserInfoBean userInfo) {
        if (userInfo == null) {
            return;
        }

        // Binding happens on every init call, so the layout's children must already be inflated
        // under this view with these ids.
        headIV = findViewById(R.id.headIV);
        userNameTV = findViewById(R.id.userNameTV);
        gradeIV = findViewById(R.id.gradeIV);
        clAmbassador = findViewById(R.id.clAmbassador);
        flowLayout = findViewById(R.id.flowLayout);
        relationLayout = findViewById(R.id.relationLayout);
        userVerifiedTv = findViewById(R.id.userVerifiedTv);
        userId = findViewById(R.id.tv_user_id);
        vipOpenTv = findViewById(R.id.vipOpenTv);
        clEditor = findViewById(R.id.clEditor);
        tvEditorTagDesc = findViewById(R.id.tvEditorTagDesc);
        urgeLiveIv = findViewById(R.id.urgeLiveIv);
        anonymousIv = findViewById(R.id.anonymousIv);


        // Type 3 users, when they are not the signed-in user, get the urge-live button instead of
        // the anonymous-visit button; the two are never both visible.
        if (userInfo.getType() == 3 && !UserConfig.getInstance().getUid().equals(String.valueOf(userInfo.getUid()))) {
            urgeLiveIv.setVisibility(VISIBLE);
            anonymousIv.setVisibility(GONE);
            urgeLiveIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobAgentUtils.addAgent(getContext(), "xqd_mine_personal_others_urgelive");
                    // Status 2 stops the action with a deregistered-account toast before any
                    // message is sent.
                    if(userInfo.getStatus()==2){
                        AppToast.showCustomText1(getContext(), "该用户已注销");
                        return;
                    }
                    // A fixed text message is sent to the user first, then the chat screen opens,
                    // so the message is already in the thread when the chat appears.
                    C2CChatManagerKit.sendMessage(MessageInfoUtil.buildTextMessage("很喜欢你的直播，什么时候再播？期待！"), String.valueOf(userInfo.getUid()), userInfo.getNickname());
                    ActivityConTroller.toChatUser(getContext(), String.valueOf(userInfo.getUid()), userInfo.getNickname());
                }
            });
        } //非本人
        else if (UserConfig.getInstance().getInt("INVISIBLE_VISIT") == 0 && !UserConfig.getInstance().getUid().equals(String.valueOf(userInfo.getUid()))) {
            anonymousIv.setVisibility(VISIBLE);
            urgeLiveIv.setVisibility(GONE);
            anonymousIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm dialog at 80% of the width; both buttons dismiss it and record which
                    // choice was made under the same event key.
                    ADialog.newBuilder()
                            .with(getContext())
                            .width(0.8f)
                            .layoutId(R.layout.dialog_cancel_confirm)
                            .viewText(R.id.titleTv, "开启匿名访问")
                            .viewText(R.id.tvCancel, "暂不开启")
                            .viewText(R.id.tvConfirm, "启用匿名")
                            .viewFetcher(new OnViewFetcher() {
                                @Override
                                public void onFetcher(View view, DismissController controller) {
                                    TextView tvContent = view.findViewById(R.id.tvContent);
                                    // The body is HTML so the membership note can be coloured and
                                    // separated by two line breaks.
                                    tvContent.setText(Html.fromHtml("您是否要开启匿名访问？开启后，以后访问其他用户资料可以不留痕迹" + "<br/><br/>" + "<font color='#FF5F55'>此功能为会员功能</font>"));
                                }
                            })
                            .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View baseView) {
                                    MobAgentUtils.addAgent(getContext(), "xqd_vip_invisible_open", new Pair<String, String>("switchstate", "暂不开启"));
                                }
                            })
                            .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View baseView) {
                                    // Users without super membership must buy it first, and the
                                    // setting is only posted from the payment success listener;
                                    // super members post it at once.
                                    MobAgentUtils.addAgent(getContext(), "xqd_vip_invisible_open", new Pair<String, String>("switchstate", "启用匿名"));
                                    //非超级会员需先开通会员
                                    if (!UserConfig.getInstance().getIsSVip()) {
                                        // Privilege index 9 is passed to the purchase dialog here,
                                        // unlike index 1 used for the other membership entry
                                        // points.
                                        new VipPayManager.Builder()
                                                .setDefaultPrivilegeIndex(9)
                                                .setMainOpenMember(true)
                                                .setPageFromName("个人信息开会员")
                                                .setFragmentManager(((AppCompatActivity) getContext()).getSupportFragmentManager())
                                                .addPaymentSuccessListener(() -> setAnonymousVisit("已成功开通会员并为您打开了匿名访问主页，访问他人主页不留痕迹"))
                                                .showVipDialog();
                                    } else {
                                        setAnonymousVisit("您打开了匿名访问主页，访问他人主页不留痕迹");
                                    }

                                }
                            })
                            .show();
                }
            });
        } else {
            // Own profile, or anonymous visit already on: both buttons are hidden.
            urgeLiveIv.setVisibility(GONE);
            anonymousIv.setVisibility(GONE);
        }

        //设置头像
        headIV.with()
                .setType(userInfo.getType())
                .setAvatar(userInfo.getAvatar())
                .setIsLive(userInfo.getIsLive())
                .setLiveUrl(userInfo.getLiveUrl())
                .setUid(String.valueOf(userInfo.getUid()))
                .setMineHeadUrl(mIsMineHead)
                .setShowVip(userInfo.getIsShow())
                .setPlayVipAnim(true)
                .setDecoration(userInfo.getAvatarDecoration())
                .setAvatarStatus(userInfo.getAvatarStatus())
                .setDefaultAvatar(userInfo.getIsDefaultAvatar())
                .build();          //开始应用
        // Set after build so the tag is applied to the already configured avatar view.
        headIV.setIsMainTag(mIsMainTag) ;

        //设置昵称
        userNameTV.setShowVipColor(userInfo.getVipNicknameColor())
                .build()
                .setText(userInfo.getNickname());
        // Runs before the rest of the header is filled; for one's own profile it returns early and
        // leaves vipOpenTv untouched.
        initVipOpenView(userInfo);

        //设置大使标签
        clAmbassador.setVisibility(userInfo.getAmbassador() != null && !TextUtils.isEmpty(userInfo.getAmbassador().getId()) ? View.VISIBLE : View.GONE);
        //设置编辑认证和权限
        clEditor.setVisibility(userInfo.getIsEditor() == 1 ? View.VISIBLE : View.GONE);
        // Comma-separated permission codes, where 1, 2 and 4 are the recognised values and each
        // sets its own flag.
        String authBit = userInfo.getEditorsPermissionBit();
        Log.d("authBit", "authBit: "+authBit);
        //1:评审、2:出镜、4:写手
        if (!TextUtils.isEmpty(authBit)) {
            // Parsing is per item, so one bad entry does not stop the others: for "abc,4" the
            // first item throws and is caught, while 4 still sets bit_4.
            String[] realName = authBit.split(",");
            int bit_1 = 0;
            int bit_2 = 0;
            int bit_4 = 0;
            for (int i = 0; i < realName.length; i++) {
                try {
                    int bit = Integer.parseInt(realName[i]);
                    if (bit == 1) {
                        bit_1 = 1;
                    }
                    if (bit == 2) {
                        bit_2 = 1;
                    }
                    if (bit == 4) {
                        bit_4 = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Any set containing 1 yields the reviewer label; without 1, any set containing 4
            // yields the author label. For example "1,4" gives reviewer, "2,4" and "4" give
            // author, and "2" alone falls to the plain invited-author label.
            if (bit_1 != 0 && bit_2 != 0 && bit_4 != 0) {
                tvEditorTagDesc.setText("官方特邀评审");
            } else {
                if (bit_1 != 0 && bit_2 != 0) {
                    tvEditorTagDesc.setText("官方特邀评审");
                } else if (bit_2 != 0 && bit_4 != 0) {
                    tvEditorTagDesc.setText("官方特邀作者");
                } else if (bit_1 != 0 && bit_4 != 0) {
                    tvEditorTagDesc.setText("官方特邀评审");
                } else if (bit_1 != 0) {
                    tvEditorTagDesc.setText("官方特邀评审");
                } else if (bit_4 != 0) {
                    tvEditorTagDesc.setText("官方特邀作者");
                } else {
                    tvEditorTagDesc.setText("特邀作者");
                }
            }
        }

        //设置标签（年龄、城市区域等）
        if (isLoadUserInfo) {
            // Only the chip row's content depends on isLoadUserInfo; its visibility is still set
            // further down.
            initFollowLayout(userInfo);
        }

        //设置同乡战友知青
        if (!UserConfig.getInstance().getUid().equals(String.valueOf(userInfo.getUid()))) {
            // Relation chips describe the tie between viewer and viewed user, so they are built
            // only for other people's profiles.
            initRelationLayout(userInfo);
        }

        // The id view is null-checked because the layout may omit tv_user_id; every other bound
        // view is used without a check.
        if (userId != null) {
            userId.setText(String.valueOf(userInfo.getUid()));
        }

        //设置等级
        GlideUtil.loadImage(getContext(), userInfo.getLevelIcon(), gradeIV, R.mipmap.icon_grade_level1_1);

        // For one's own profile with the flag off, only the chip row is hidden and gradeIV keeps
        // whatever visibility it had; otherwise both are made visible.
        if (UserConfig.getInstance().getUid().equals(String.valueOf(userInfo.getUid())) && !mIsFlowLayoutShow) {//判读是否为本人
            flowLayout.setVisibility(GONE);
        } else {
            gradeIV.setVisibility(VISIBLE);
            flowLayout.setVisibility(VISIBLE);
        }

        //点击头像
        headIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener set through setOnHeaderListener replaces the default handling
                // completely; it is read at click time, so it can be set before or after init.
                if (headerListener != null) {
                    headerListener.onClickAvatar();
                } else {
                    // For one's own avatar the url comes from UserConfig rather than the bean, so
                    // a freshly changed local avatar is shown; both branches open the same route
                    // with the viewed uid.
                    if (UserConfig.getInstance().getUid().equals(String.valueOf(userInfo.getUid()))) {
                        MobAgentUtils.addAgent(getContext(), 3, "xqd_mine_avatar_click");
                        ARouter.getInstance().build("/app/ShowAvatarActivity")
                                .withString("headUrl", UserConfig.getInstance().getAvatar())
                                .withString("uid", String.valueOf(userInfo.getUid()))
                                .navigation(getContext());
                    } else {
                        MobAgentUtils.addAgent(getContext(), 3, "xqd_personpage_avatar_click");
                        ARouter.getInstance().build("/app/ShowAvatarActivity")
                                .withString("headUrl", userInfo.getAvatar())
                                .withString("uid", String.valueOf(userInfo.getUid()))
                                .navigation(getContext());
                    }
                }
            }
        });
    }

    /**
     * Chooses the label and click action of the membership button from two flags: whether the
     * viewed user is a member and whether the signed-in user is.
     */
    public void initVipOpenView(UserInfoBean userInfoBean) {
        // Own profile returns before any visibility change, so the button keeps the state set in
        // the layout.
        if (UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
            //个人信息页
            return;
        }
        // Both are members: the button offers to renew for the other user and leads to the tips
        // check and purchase flow.
        if (userInfoBean.isVip() && UserConfig.getInstance().getIsVip()) {
            vipOpenTv.setVisibility(VISIBLE);
            //已是开会员用户
            vipOpenTv.setText(String.format("为%s续费会员", userInfoBean.getGenderHe()));
            vipOpenTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobAgentUtils.addAgent(getContext(), "xqd_vip_buyothers");
                    if(userInfoBean.getStatus()==2){
                        AppToast.showCustomText1(getContext(), "该用户已注销");
                        return;
                    }
                    // Hands on the same bean, so the purchase dialog and its success dialog use
                    // this user's uid.
                    getUserInfoThenDialog(userInfoBean);
                }
            });
        } else if (userInfoBean.isVip() && !UserConfig.getInstance().getIsVip()) {
            // The other user is a member but the signed-in user is not: the button opens the
            // purchase dialog for oneself, with no status check.
            vipOpenTv.setVisibility(VISIBLE);
            vipOpenTv.setText("我也要开会员");
            vipOpenTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(getContext(), "xqd_vip_iwantbuy");
                    //我也要开会员
                    new VipPayManager.Builder()
                            .setDefaultPrivilegeIndex(1)
                            .setMainOpenMember(true)
                            .setPageFromName("个人信息开会员")
                            .setFragmentManager(((AppCompatActivity) getContext()).getSupportFragmentManager())
                            .showVipDialog();
                }
            });
        } else {
            // Remaining case, where the other user is not a member, whatever the signed-in user's
            // state: it offers to open membership for them, behind the same deregistered-status
            // check as renewal.
            vipOpenTv.setVisibility(VISIBLE);
            vipOpenTv.setText(String.format("为%s开通会员", userInfoBean.getGenderHe()));
            vipOpenTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobAgentUtils.addAgent(getContext(), "xqd_vip_buyothers");
                    if(userInfoBean.getStatus()==2){
                        AppToast.showCustomText1(getContext(), "该用户已注销");
                        return;
                    }
                    getUserInfoThenDialog(userInfoBean);
                }
            });
        }
    }


    /**
     * Posts the anonymous-visit setting; the toast text is chosen by the caller, so it can mention
     * a just-completed purchase.
     */
    private void setAnonymousVisit(String successContent) {
        Map<String, Object> map = new HashMap<>();
        // The value is sent as the string "1", not as a number.
        map.put("invisibleVisit", "1");
        RetrofitManager.getRetrofit().create(IAppApi.class).setVipSettingInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String obj) {
                        AppToast.showCustomText1(getContext(), successContent);
                        anonymousIv.setVisibility(GONE);
                        // Storing 1 locally makes the next init skip the anonymous-visit button
                        // without asking the server.
                        UserConfig.getInstance().setInt("INVISIBLE_VISIT", 1);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String error) {
                        // Any progress dialog is closed on every error. A toast appears and the
                        // result is true only when the code is positive; zero or negative codes
                        // show nothing and return false.
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showCustomText1(getContext(), error);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Shown after buying membership for another user. The uid and order number are kept by the
     * confirm listener and sent only if the buyer chooses to tell them.
     */
    private void showOtherVipChargeSuccess(int uId, String ono) {
        ADialog.newBuilder()
                .with(getContext())
                .width(0.8f)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_vip_pay_other_success)
                .viewText(R.id.titleTv, "购买成功")
                .viewText(R.id.tvContent, "恭喜您为对方代充会员成功，您可以选择是否告诉对方哦")
                .viewText(R.id.tvCancel, "不告诉")
                .viewText(R.id.tvConfirm, "告诉")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View baseView) {
                        MobAgentUtils.addAgent(getContext(), "xqd_vip_gaosu", new Pair<String, String>("switchstate", "不告诉"));
                    }
                })
                .viewOnClickDismissListener(R.id.ivClose, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View baseView) {
                        MobAgentUtils.addAgent(getContext(), "xqd_vip_gaosu", new Pair<String, String>("switchstate", "告诉"));
                        // The notify request carries the uid and order number captured when the
                        // dialog was built; the dialog has already been dismissed by the time it
                        // runs.
                        RetrofitManager.getRetrofit().create(IAppApi.class).agentVipMsg(uId, ono)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(getContext()) {
                                    @Override
                                    public void onSuccess(String obj) throws Exception {
                                        // The parent handler runs before the success toast.
                                        super.onSuccess(obj);
                                        AppToast.showCustomText1(getContext(), "已经告诉对方了");
                                    }
                                }, new ThrowableConsumer(getContext()) {
                                    @Override
                                    public boolean onErrorAll(int code, String error) throws Exception {
                                        if (code > 0 && !TextUtils.isEmpty(error)) {
                                            AppToast.showCustomText1(getContext(), error);
                                        }
                                        // Only positive codes with a non-empty message show a
                                        // toast, yet the result is true for any positive code,
                                        // message or not.
                                        return code > 0;
                                    }
                                });
                    }
                })
                .show();
    }

    /**
     * Overrides the default avatar click handling set in init.
     */
    public void setOnHeaderListener(OnHeaderListener headerListener) {
        this.headerListener = headerListener;
    }

    /**
     * Takes effect only on the next init call.
     */
    public void setLoad(boolean load) {
        isLoadUserInfo = load;
    }

    /**
     * Read by the avatar builder in init, so set it beforehand.
     */
    public void setIsMineHead(String mIsMineHead) {
        this.mIsMineHead = mIsMineHead;
    }

    /**
     * Null by default, in which case avatar clicks open the avatar viewer route.
     */
    private OnHeaderListener headerListener;

    /**
     * Lets the host take over avatar clicks, such as opening an editor on its own profile.
     */
    public interface OnHeaderListener {
        void onClickAvatar();
    }

    /**
     * Affects visibility only when the viewed user is the signed-in user; it must be called before
     * init.
     */
    public void setisFlowLayoutShow(boolean mIsFlowLayoutShow) {
        this.mIsFlowLayoutShow = mIsFlowLayoutShow;
    }

    /**
     * Returns null until init has run with a non-null bean.
     */
    public UserHeaderView getHeadIV() {
        return headIV;
    }

    /**
     * Stored for the next init, which passes it to headIV after the avatar is built.
     */
    public void setIsMainTag(int isMainTag) {
        this.mIsMainTag = isMainTag;
    }
}
