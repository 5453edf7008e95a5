/*
 * A ConstraintLayout header that shows a user's profile from a UserInfoBean: avatar, nickname or
 * remark, gender and age, rank, ID with a copy button, VIP tag, level image, purpose, detail tags
 * and a follow button. Nothing is bound in the constructors; init must run once the child views
 * exist. It finds the children, stores the context and bean, sets the follow and fan flags, then
 * runs initTopInfo and initAndLoadUserDetailInfo. A tap on the follow button goes to followClick
 * and then followUser, whose success callback flips isFollow, restyles the button and broadcasts
 * the change. isFollow and isFans are shared by the first render and that callback.
 */
package com.eltaria.mine.v6100;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.util.FollowUserListDialogUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.ClipBoardUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.UserRankView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.flow.FlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 用户信息顶部view
 */
public class UserInfoTopView extends ConstraintLayout {

    /**
     * The child views are found by id in init and stay null until init has run.
     */
    private UserHeaderView headIv;
    private VipNickTextView vipNickNameTv;
    private TextView userDescTv;
    private UserRankView userRankView;
    private TextView userIdTv;
    private TextView userIdCopyTv;
    private LinearLayout vipTagLl;
    private ImageView gradeIv;
    private LinearLayout purposeLl;
    private TextView purposeTv;
    private FlowLayout userDescFl;
    private TextView followStateTv;

    /**
     * The context passed to init, used for dialogs, network consumers, toasts and broadcasts;
     * navigation uses the view's own getContext instead.
     */
    private Context mContext;
    private UserInfoBean mUserInfoBean;

    /**
     * Does no binding; callers must still call init.
     */
    public UserInfoTopView(@NonNull Context context) {
        super(context);

    }

    public UserInfoTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set from the bean in init, where any nonzero value counts as true. followUser flips isFollow
     * after each successful request; isFans is never changed here.
     */
    private boolean isFollow;
    private boolean isFans;

    /**
     * Unfollowing asks for confirmation first: confirm calls followUser, cancel only closes the
     * dialog. When not following, the request goes out at once.
     */
    public void followClick() {
        if (isFollow) {
            ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_success)
                    .viewVisible(R.id.iconIV, View.GONE)
                    .viewVisible(R.id.contentTV, View.GONE)
                    .viewText(R.id.titleTV, "是否取消关注?")
                    .width(0.8f)
                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .viewText(R.id.cancelTV, "取消")
                    .viewText(R.id.confirmTV, "确定")
                    .viewOnClickDismissListener(R.id.cancelTV, null)
                    .viewOnClickDismissListener(R.id.confirmTV, (view, viewDialog) -> followUser())
                    .outsideTouchable(false)
                    .gravity(Gravity.CENTER)
                    .create().show();

        } else {
            followUser();
        }
    }

    /**
     * The same follow(uid) request is sent in both directions; the local flag flips on success.
     * Work runs on the io scheduler and results arrive on the main thread, so the callback can
     * touch views.
     */
    private void followUser() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .follow(mUserInfoBean.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) {
                        // The flag flips before restyling, because the style follows the new
                        // value. Example: isFollow and isFans both true, success makes isFollow
                        // false, so the button shows blue "关注".
                        isFollow = !isFollow;
                        if (isFollow) {
                            if (isFans) {
                                followStateTv.setTextColor(Color.parseColor("#8080FF"));
                                followStateTv.setBackgroundResource(R.drawable.border_4e80fe_r);
                                followStateTv.setText("相互关注");
                            } else {
                                followStateTv.setTextColor(Color.parseColor("#969799"));
                                followStateTv.setBackgroundResource(R.drawable.border_969799_r);
                                followStateTv.setText("已关注");
                            }
                        } else {
                            followStateTv.setTextColor(Color.parseColor("#8080FF"));
                            followStateTv.setBackgroundResource(R.drawable.border_4e80fe_r);
                            followStateTv.setText("关注");
                        }

                        // Listeners learn of the change in two ways: this app broadcast carries
                        // HAS_FOLLOWED and UID, and the local broadcast below carries uid and
                        // follow under a package-prefixed action. Both send the uid as a string.
                        BroadcastManager.newBuilder(mContext, ".follow.or.not")
                                .withBoolean("HAS_FOLLOWED", isFollow)
                                .withString("UID", String.valueOf(mUserInfoBean.getUid()))
                                .sendBroadCast();

                        Intent intent = new Intent(mContext.getPackageName() + ".DiscoveryFollowRefresh");
                        intent.putExtra("uid", String.valueOf(mUserInfoBean.getUid()));
                        intent.putExtra("follow", isFollow);
                        LocalBroadcastManager.getInstance(mContext.getApplicationContext())
                                .sendBroadcast(intent);

                        // The follow-list dialog opens only after a new follow, never after an
                        // unfollow.
                        if (isFollow) {
                            FollowUserListDialogUtils.showFollowListDialog(mContext);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int i, String message) throws Exception {
                        // A toast appears only for a positive error code. The method returns true
                        // exactly when it showed one.
                        if (i > 0) {
                            AppToast.showShortText(mContext, message);
                        }

                        return i > 0;
                    }
                });
    }

    /**
     * Builds the detail tags in a fixed order (location, job, verification, hometown, zodiac,
     * constellation) and skips empty values. Example: with only a city and a zodiac set, it shows
     * two tags, "所在地：…" and "属相：…".
     */
    private void initAndLoadUserDetailInfo() {
        List<String> userDetailDescList = new ArrayList<>();
        // Once all children are removed, getChildAt in the loop below returns null for each index,
        // so every tag gets a freshly inflated TextView.
        userDescFl.removeAllViews();


        if (!TextUtils.isEmpty(mUserInfoBean.getCurrentCity()))
            userDetailDescList.add(String.format("所在地：%s", mUserInfoBean.getCurrentCity()));

        if (!TextUtils.isEmpty(mUserInfoBean.getProfessionName()))
            userDetailDescList.add(String.format("职业：%s", mUserInfoBean.getProfessionName()));

        // Real-name verification wins over the phone flag, so at most one verification tag
        // appears.
        if (mUserInfoBean.getDataRealNameAuth() == 1) {
            userDetailDescList.add("实名认证");
        } else if (mUserInfoBean.getRealNameAuth() == 1) {
            userDetailDescList.add("手机认证");
        }

        if (!TextUtils.isEmpty(mUserInfoBean.getCityName()))
            userDetailDescList.add(String.format("家乡：%s", mUserInfoBean.getCityName()));

        if (!TextUtils.isEmpty(mUserInfoBean.getZodiac()))
            userDetailDescList.add(String.format("属相：%s", mUserInfoBean.getZodiac()));

        if (!TextUtils.isEmpty(mUserInfoBean.getConstellation()))
            userDetailDescList.add(String.format("星座：%s", mUserInfoBean.getConstellation()));

        for (int i = 0; i < userDetailDescList.size(); i++) {
            TextView tagTv = (TextView) userDescFl.getChildAt(i);
            if (tagTv == null) {
                tagTv = (TextView) View.inflate(mContext, R.layout.layout_choose_f7f8fa_tagtv, null);
                userDescFl.addView(tagTv);
            }
            tagTv.setText(userDetailDescList.get(i));
        }
    }


    /**
     * Reads both the parameter and mUserInfoBean; init passes the same object as both.
     */
    private void initTopInfo(UserInfoBean userInfoBean) {

        //头像
        if (mUserInfoBean.getIsDefaultAvatar() != 1 && ToolsUtils.checkAvatarWidth(mUserInfoBean.getAvatar()) > 300) {
            headIv.setVisibility(View.VISIBLE);
            // setMineHeadUrl gets "isMine" only when the logged-in uid from UserConfig equals this
            // user's uid.
            headIv.with()
                    .setType(userInfoBean.getType())
                    .setAvatar(userInfoBean.getAvatar())
                    .setIsLive(userInfoBean.getIsLive())
                    .setLiveUrl(userInfoBean.getLiveUrl())
                    .setUid(String.valueOf(userInfoBean.getUid()))
                    .setMineHeadUrl(UserConfig.getInstance().getUid().
                                    equals(String.valueOf(userInfoBean.getUid())) ? "isMine" : "").
                            setShowVip(userInfoBean.getIsShow())
                    .setPlayVipAnim(true)
                    .setDecoration(userInfoBean.getAvatarDecoration())
                    .setAvatarStatus(userInfoBean.getAvatarStatus())
                    .setShowDefaultDecoration(true)
                    .build();

            headIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/app/ShowAvatarActivity")
                            .withString("headUrl", userInfoBean.getAvatar())
                            .withString("uid", String.valueOf(userInfoBean.getUid()))
                            .navigation(getContext());
                }
            });
        } else {
            headIv.setVisibility(View.GONE);
        }


        //昵称
        vipNickNameTv.setShowVipColor(userInfoBean.getVipNicknameColor()).build()
                .setText(TextUtils.isEmpty(userInfoBean.getRemark()) ? userInfoBean.getNickname() : userInfoBean.getRemark());

        //性别 年龄
        String s = userInfoBean.getGenderName() + " | " + userInfoBean.getAge() + "岁";
        // Example: gender name "女" and age 25 give "女 | 25岁".
        userDescTv.setText(s);

        //等级，最多显示一个
        if (userInfoBean.getRankInfo().size() > 1) {
            // Only the first rank is shown. A list of three becomes subList(0, 1), and a list of
            // zero or one is passed unchanged.
            userRankView.init(mContext, userInfoBean.getRankInfo().subList(0, 1), "他人主页");
        } else {
            userRankView.init(mContext, userInfoBean.getRankInfo(), "他人主页");
        }

        //ID
        userIdTv.setText(String.format("岛友号：%d", mUserInfoBean.getUid()));

        // The listener reads the uid from mUserInfoBean when it is clicked, shows a confirmation
        // toast, then copies the uid as plain digits.
        userIdCopyTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppToast.showCustomText1(mContext, "已复制岛友号");
                ClipBoardUtil.copyTextToClipboard(mContext, "Label", String.valueOf(mUserInfoBean.getUid()));
            }
        });

        // The VIP tag row follows isVip directly, with GONE when it is false.
        if (userInfoBean.isVip()) {
            vipTagLl.setVisibility(View.VISIBLE);
        } else {
            vipTagLl.setVisibility(View.GONE);
        }

        GlideUtil.loadImage(mContext, userInfoBean.getHomeLevelImg(), gradeIv, R.mipmap.icon_grade_level1_6100_1);

        // The level image always opens the grade screen, whatever image was loaded.
        gradeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/GradeActivity").navigation(getContext());
            }
        });

        // The purpose row shows only for non-empty intention text, with the label "目的：" before it.
        if (!TextUtils.isEmpty(userInfoBean.getIntention().getIntention())) {
            purposeLl.setVisibility(VISIBLE);
            purposeTv.setText(String.format("目的：%s", userInfoBean.getIntention().getIntention()));
        } else {
            purposeLl.setVisibility(GONE);
        }


        // Uses the same three styles as followUser's success path: blue "相互关注" for a mutual
        // follow, grey "已关注" for a one-way follow, and blue "关注" otherwise. Keep the two in sync.
        if (isFollow) {
            if (isFans) {
                followStateTv.setTextColor(Color.parseColor("#8080FF"));
                followStateTv.setBackgroundResource(R.drawable.border_4e80fe_r);
                followStateTv.setText("相互关注");
            } else {
                followStateTv.setTextColor(Color.parseColor("#969799"));
                followStateTv.setBackgroundResource(R.drawable.border_969799_r);
                followStateTv.setText("已关注");
            }
        } else {
            followStateTv.setTextColor(Color.parseColor("#8080FF"));
            followStateTv.setBackgroundResource(R.drawable.border_4e80fe_r);
            followStateTv.setText("关注");
        }

        // Logs an analytics event before each follow action, whether or not the user then confirms
        // the unfollow dialog.
        followStateTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_userprofile_detail_follow_b");
                followClick();
            }
        });

    }

    /**
     * Order matters here: the views must be bound and both flags set before initTopInfo reads
     * them. Calling init again rebinds the views, resets the flags from the bean and redraws
     * everything.
     */
    public void init(Context context, UserInfoBean userInfoBean) {
        mUserInfoBean = userInfoBean;
        mContext = context;

        headIv = findViewById(R.id.headIv);
        vipNickNameTv = findViewById(R.id.vipNickNameTv);
        userDescTv = findViewById(R.id.userDescTv);
        userRankView = findViewById(R.id.userRankView);
        userIdTv = findViewById(R.id.userIdTv);
        userIdCopyTv = findViewById(R.id.userIdCopyTv);
        vipTagLl = findViewById(R.id.vipTagLl);
        gradeIv = findViewById(R.id.gradeIv);
        purposeLl = findViewById(R.id.purposeLl);
        purposeTv = findViewById(R.id.purposeTv);
        userDescFl = findViewById(R.id.userDescFl);
        followStateTv = findViewById(R.id.followStateTv);

        // Any nonzero value counts as true, so 2 means following just as 1 does.
        isFollow = userInfoBean.getIsFollow() == 0 ? false : true;
        isFans = userInfoBean.getIsFans() == 0 ? false : true;

        initTopInfo(userInfoBean);
        initAndLoadUserDetailInfo();
    }


}
