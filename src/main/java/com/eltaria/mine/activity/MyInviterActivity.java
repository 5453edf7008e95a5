/*
 * Shows the signed-in user's inviter page, choosing one of three panels: an expired notice, the
 * bound inviter's card, or a code-entry form. loadData fetches the user's own profile, and
 * getUserinfo picks the panel from its creation time and invited uid. Submitting a code looks that
 * user up through getOthersUserinfo, which opens a confirmation dialog whose confirm button calls
 * bindUid; on success the inviter card is filled in. The inviter's uid, nickname and profile bean
 * are kept in fields so the chat, profile and follow buttons can act on them. followUser toggles
 * the follow state through a single follow call and restyles the button.
 */
package com.eltaria.mine.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.edit.NestEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@Route(path = "/app/MyInviterActivity")
public class MyInviterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three ConstraintLayouts are exclusive panels; every branch in this class that switches
     * panels sets one VISIBLE and the other two GONE.
     */
    private ConstraintLayout inviteInputCl;
    private TextView validityPeriodTv;
    private NestEditText etCodeInput;
    private TextView confirmCodeTv;
    private TextView inviterDescribeTv;
    private ConstraintLayout inviteInfoViewCl;
    private UserHeaderView headIv;
    private TextView userNickTv;
    private TextView userInfoTv;
    private TextView followTv;
    private TextView checkInfoTv;
    private TextView chatTv;
    private ConstraintLayout inviteErrorViewCl;
    private TextView backTv;

    /**
     * Profile of the looked-up inviter; it stays null until getOthersUserinfo succeeds, and the
     * follow button does nothing while it is null. followUser flips its isFollow in place.
     */
    private UserInfoBean mFollowUserInfoBean;

    /**
     * Both start empty, so the chat button (which needs both) and the profile button (which needs
     * the uid) do nothing before a lookup. getOthersUserinfo sets them, and the confirmation
     * dialog sets them again from the bean it shows.
     */
    private String targetUid = "";
    private String targetNick = "";

    /**
     * Shows a dialog that ignores the back key and outside taps, filled with the looked-up user's
     * avatar, nickname and a gender, age and city line; only its cancel or confirm button closes
     * it. Confirm records an analytics event and calls bindUid with the same bean. Cancel records
     * a different event and leaves the page as it was.
     */
    @SuppressLint("SetTextI18n")
    public void confirmInviterDialogShow(UserInfoBean userInfoBean) {
        targetUid = String.valueOf(userInfoBean.getUid());
        targetNick = userInfoBean.getNickname();
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_confirm_inviter)
                .backCancelable(false)
                .viewFetcher(new OnViewFetcher() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        UserHeaderView userHeaderView = view.findViewById(R.id.userHeadIv);
                        TextView userNickTv = view.findViewById(R.id.userNickTv);
                        TextView userInfoTv = view.findViewById(R.id.userInfoTv);
                        userHeaderView.with().setAvatar(userInfoBean.getAvatar()).build();
                        userNickTv.setText(userInfoBean.getNickname());
                        userInfoTv.setText(userInfoBean.getGenderName() + " | " + userInfoBean.getAge() + "岁 | "
                                + userInfoBean.getCurrentCity());
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, (view, controller) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_invitation_myinviter_cancel");
                })
                .viewOnClickDismissListener(R.id.tvConfirm, (view, controller) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_invitation_myinviter_confirm");
                    bindUid(userInfoBean);
                })
                .with(mContext).width(0.8f).show();
    }

    /**
     * 绑定邀请人，失败时弹出邀请码错误提示
     */
    public void bindUid(UserInfoBean userInfoBean) {
        // Sends the looked-up user's uid to the bind endpoint on an IO thread and handles the
        // reply on the main thread, because the success branch changes views.
        RetrofitManager.getRetrofit().create(IAppApi.class).bindUid(String.valueOf(userInfoBean.getUid()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        // On success the page switches to the inviter panel and fills it from the
                        // bean passed in, without a fresh request.
                        inviteInputCl.setVisibility(View.GONE);
                        inviteInfoViewCl.setVisibility(View.VISIBLE);
                        inviteErrorViewCl.setVisibility(View.GONE);
                        headIv.with().setAvatar(userInfoBean.getAvatar()).build();
                        userNickTv.setText(userInfoBean.getNickname());
                        userInfoTv.setText(userInfoBean.getGenderName() + " | " + userInfoBean.getAge() + "岁 | "
                                + userInfoBean.getCurrentCity());
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // A positive error code opens the wrong-code dialog instead of a toast;
                        // the method returns true exactly in that case and false for any other
                        // code.
                        if (code > 0) {
                            inviterErrorDialogShow();
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Styles the follow button from isFollow: 0 shows the follow label with white text on a red
     * background, and any other value shows the followed label with dark text on a grey
     * background. It returns early while followTv is null, that is before initViews has bound it.
     */
    public void followStatusUi(UserInfoBean userInfoBean) {
        if (followTv == null) {
            return;
        }
        if (userInfoBean.getIsFollow() == 0) {
            followTv.setText("加关注");
            followTv.setBackgroundResource(R.drawable.shape_ff5151_ff0000_r41);
            followTv.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            followTv.setText("已关注");
            followTv.setBackgroundResource(R.drawable.shape_f5f6fa_r28);
            followTv.setTextColor(Color.parseColor("#1E1E1E"));
        }
    }

    public void followUser(UserInfoBean userInfoBean) {
        // A non-zero isFollow means already following, so the user must confirm in a dialog before
        // the follow call is sent; with 0 the call is sent at once. On both paths isFollow changes
        // only after the server reports success.
        if (userInfoBean.getIsFollow() != 0) {
            // 已关注时先确认是否取消关注
            ADialog.newBuilder().with(mContext)
                    .layoutId(R.layout.dialog_success)
                    .viewVisible(R.id.iconIV, View.GONE)
                    .viewVisible(R.id.contentTV, View.GONE)
                    .viewText(R.id.titleTV, "是否取消关注?")
                    .width(0.8f)
                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .viewText(R.id.cancelTV, "取消")
                    .viewText(R.id.confirmTV, "确定")
                    .viewOnClickDismissListener(R.id.cancelTV, null)
                    .viewOnClickDismissListener(R.id.confirmTV, (view, controller) -> {
                        RetrofitManager.getRetrofit().create(IAppApi.class).follow(userInfoBean.getUid())
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(mContext) {
                                    @Override
                                    public void onSuccess(String data) {
                                        // Flips the flag locally instead of re-fetching: here 1
                                        // becomes 0, and followStatusUi then shows the unfollowed
                                        // style.
                                        userInfoBean.setIsFollow((userInfoBean.getIsFollow() == 0) ? 1 : 0);
                                        followStatusUi(userInfoBean);
                                        MobAgentUtils.addAgent(mContext, "xqd_invitation_myinviter_unfollow");
                                    }
                                },  new ThrowableConsumer(mContext) {
                                    @Override
                                    public boolean onErrorAll(int code, String message) throws Exception {
                                        // Positive codes show the server message as a toast, and
                                        // the method returns true only for those codes.
                                        if (code > 0) {
                                            AppToast.showShortText(mContext, message);
                                        }
                                        return code > 0;
                                    }
                                });
                    })
                    .outsideTouchable(false)
                    .gravity(Gravity.CENTER)
                    .create().show();
        } else {
            RetrofitManager.getRetrofit().create(IAppApi.class).follow(userInfoBean.getUid())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String data) {
                            // Here 0 becomes 1, so followStatusUi switches the button to the
                            // followed style.
                            userInfoBean.setIsFollow((userInfoBean.getIsFollow() == 0) ? 1 : 0);
                            MobAgentUtils.addAgent(mContext, "xqd_invitation_myinviter_follow");
                            followStatusUi(userInfoBean);
                        }
                    },  new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String message) throws Exception {
                            if (code > 0) {
                                AppToast.showShortText(mContext, message);
                            }
                            return code > 0;
                        }
                    });
        }
    }


    /**
     * 根据用户ID获取个人信息，输入邀请码时弹出确认框
     */
    public void getOthersUserinfo(String userId, boolean isBindUidStatus) {
        // isBindUidStatus is true when called from code entry, where the typed text is used
        // directly as the user id, and false when loading an inviter who is already bound. Both
        // paths first store the result in the target fields so chat, profile and follow work
        // afterwards.
        RetrofitManager.getRetrofit().create(IAppApi.class).getUserInfo(userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(UserInfoBean data) throws Exception {
                        mFollowUserInfoBean = data;
                        targetUid = String.valueOf(data.getUid());
                        targetNick = data.getNickname();
                        if (! isBindUidStatus) { //已绑定邀请人
                            inviteInputCl.setVisibility(View.GONE);
                            inviteInfoViewCl.setVisibility(View.VISIBLE);
                            inviteErrorViewCl.setVisibility(View.GONE);
                            // followStatusUi runs only on this branch, so the follow button shows
                            // the server's isFollow for an inviter who is already bound.
                            followStatusUi(data);
                            headIv.with().setAvatar(data.getAvatar()).build();
                            userNickTv.setText(data.getNickname());
                            userInfoTv.setText(data.getGenderName() + " | " + data.getAge() + "岁 | "
                                    + data.getCurrentCity());
                        } else { //第一次输入邀请码获取信息
                            // No panel changes here; the panels switch only after the user
                            // confirms and bindUid succeeds.
                            confirmInviterDialogShow(data);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取自己用户信息
     */
    public void getUserinfo(String uid) {
        // Loads the user's own profile and picks the panel in a fixed order: expired first, then
        // already bound, then code entry. Each early return keeps a later branch from overriding
        // the panel.
        RetrofitManager.getRetrofit().create(IAppApi.class).getUserInfo(uid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean data) throws Exception {
                        //超过7天邀请失败
                        if (DateUtil.getRemainingDay(data.getCreated_at() * 1000) > 7) {
                            // created_at is multiplied by 1000 because it holds seconds while the
                            // date utility takes milliseconds. When the returned day count exceeds
                            // 7, only the expired panel shows, even if an inviter is already
                            // bound.
                            inviteErrorViewCl.setVisibility(View.VISIBLE);
                            inviteInputCl.setVisibility(View.GONE);
                            inviteInfoViewCl.setVisibility(View.GONE);
                            MobAgentUtils.addAgent(mContext, "xqd_invitation_myinviter_overtime_exposure");
                            return;
                        }
                        //已有邀请人
                        if (! TextUtils.isEmpty(data.getInvitedUid())) {
                            // Shows the inviter panel at once, then fills it through
                            // getOthersUserinfo with false so no confirmation dialog appears.
                            inviteInfoViewCl.setVisibility(View.VISIBLE);
                            inviteInputCl.setVisibility(View.GONE);
                            inviteErrorViewCl.setVisibility(View.GONE);
                            getOthersUserinfo(data.getInvitedUid(), false);
                            return;
                        }
                        //尚未邀请
                        inviteInputCl.setVisibility(View.VISIBLE);
                        inviteInfoViewCl.setVisibility(View.GONE);
                        inviteErrorViewCl.setVisibility(View.GONE);
                        // mySelfInfo writes the entry deadline onto the code-entry form.
                        mySelfInfo(data);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }


    @Override
    public void initViews(@Nullable View contentView) {
        getTitleBarHelper().setTitle("我的邀请人");
        inviteInputCl = findViewById(R.id.inviteInputCl);
        validityPeriodTv = findViewById(R.id.validityPeriodTv);
        etCodeInput = findViewById(R.id.etCodeInput);
        confirmCodeTv = findViewById(R.id.confirmCodeTv);
        inviterDescribeTv = findViewById(R.id.inviterDescribeTv);
        inviteInfoViewCl = findViewById(R.id.inviteInfoViewCl);
        headIv = findViewById(R.id.headIv);
        userNickTv = findViewById(R.id.userNickTv);
        userInfoTv = findViewById(R.id.userInfoTv);
        followTv = findViewById(R.id.followTv);
        checkInfoTv = findViewById(R.id.checkInfoTv);
        chatTv = findViewById(R.id.chatTv);
        inviteErrorViewCl = findViewById(R.id.inviteErrorViewCl);
        backTv = findViewById(R.id.backTv);

        // All five clickable views share this activity's onClick, which dispatches on the view id.
        confirmCodeTv.setOnClickListener(this);
        followTv.setOnClickListener(this);
        checkInfoTv.setOnClickListener(this);
        chatTv.setOnClickListener(this);
        backTv.setOnClickListener(this);
    }

    // 错误输入邀请弹窗
    public void inviterErrorDialogShow() {
        // Shown when binding fails with a positive code. Like the confirmation dialog, only its
        // single button closes it, and that button records an analytics event.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_base_one_button)
                .backCancelable(false)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "您输入的邀请码有误请重新核对后输入。")
                .viewText(R.id.tvConfirm, "好的")
                .viewOnClickDismissListener(R.id.tvConfirm, (view, controller) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_invitation_myinviter_wrong");
                })
                .with(mContext).width(0.8f).show();
    }

    @Override
    public Object layout() {
        return R.layout.activity_my_inviter;
    }

    @Override
    public void loadData() {
        // Starts from the stored uid of the signed-in user; everything else on the page follows
        // from that response.
        getUserinfo(UserConfig.getInstance().getUid());
    }

    @SuppressLint("SetTextI18n")
    public void mySelfInfo(UserInfoBean userInfoBean) {
        // Skipped when created_at is 0, which leaves both deadline texts as the layout defines
        // them.
        if( userInfoBean.getCreated_at() != 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy 年 MM 月 dd 日 HH 时 mm 分");
            Date date = new Date(userInfoBean.getCreated_at() * 1000);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // The deadline is midnight seven days after the registration day: the time fields are
            // zeroed, then 7 days are added. For example, registering at 15:30 on day D gives
            // 00:00 on day D+7, shown with 00 hours and 00 minutes.
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.add(Calendar.DATE, 7);
            Date finalDate = c.getTime();
            String seniorDate = sdf.format(finalDate);
            validityPeriodTv.setText(seniorDate + "前输入有效");
            inviterDescribeTv.setText(String.format("是的，在注册成功后7天之内（含7天），输入邀请码有效，您需要在%s前输入", seniorDate));
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons that depend on a loaded inviter check the stored fields and silently do nothing
        // while those are empty or null.
        switch (v.getId()) {
            case R.id.chatTv:
                if (!TextUtils.isEmpty(targetUid) && !TextUtils.isEmpty(targetNick)) {
                    MobAgentUtils.addAgent(mContext, "xqd_invitation_myinviter_chat");
                    ActivityConTroller.toChatUser(mContext, targetUid, targetNick);
                }
                break;
            case R.id.backTv:
                onBackPressed();
                break;
            case R.id.checkInfoTv:
                if (!TextUtils.isEmpty(targetUid) ) {
                    MobAgentUtils.addAgent(mContext, "xqd_invitation_myinviter_profile");
                    ActivityConTroller.toUserDetail(mContext, targetUid);
                }
                break;
            case R.id.confirmCodeTv:
                // An empty entry shows a prompt toast and returns. Otherwise the raw text is sent
                // as a user id with isBindUidStatus true, which leads to the confirmation dialog.
                if (TextUtils.isEmpty(etCodeInput.getText().toString())) {
                    AppToast.showShortText(mContext, "请输入邀请码");
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_invitation_myinviter_submit");
                getOthersUserinfo(etCodeInput.getText().toString(), true);
                break;
            case R.id.followTv:
                if (mFollowUserInfoBean != null) {
                    followUser(mFollowUserInfoBean);
                }
                break;
        }
    }
}
