/*
 * Shows the detail page of one offline activity, loaded by the id passed in the intent, and lets
 * the user sign up for it, withdraw, share it, contact its creator or open its group. Loading and
 * every action go through OfflineExerciseViewModel and IslandViewModel, whose LiveData results
 * come back to observers registered in initViews. getExerciseDetailSuccess then fills the views
 * and calls initExerciseStatusUi to set the bottom button. Sign-up runs as a chain: a notice
 * dialog with a required checkbox, then a join-group dialog if the user is not in the group, then
 * the group-join result, then applyExercise. A successful sign-up or withdrawal reloads the
 * details, so the button is always redrawn from server data.
 */
package com.eltaria.exercise;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.appbar.AppBarLayout;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.OfflineExerciseDetailBean;
import com.eltaria.exercise.datasource.OfflineExerciseViewModel;
import com.eltaria.exercise.fragment.ParticipateExerciseListFragment;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.round.RoundRectFrameLayout;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * @ Description: 游客活动详情页面
 */
@Route(path = "/app/TouristExerciseDetailActivity")
public class TouristExerciseDetailActivity extends AbsExerciseDetailActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    /**
     * Source of the detail, register and cancel-register LiveData observed in initViews, and the
     * target of the load, apply and cancel calls.
     */
    private OfflineExerciseViewModel exerciseViewModel;
    private AppBarLayout scrollAppbar;
    private SmartRefreshLayout swipeRefreshLayout;
    private ConstraintLayout hideToolBarCl, exerciseToolBarCl, createUserInfoCl, exerciseGroupCl, authorInfoCl;
    private FrameLayout exerciseMemberFl;
    private TextView hideBackTv, newBackTv, hideExerciseOperateTv, exerciseOperateTv, hideExerciseTitleTv, exerciseCityTv,
            exerciseTitleTv, authorNickNameTv, exerciseDistanceTv,
            exerciseTimeTv, exerciseAddressTv, numberTv, exerciseDescTv, inviteFriendTv, exerciseChatTv, belongGroupNameTv;
    private RoundRectImageView groupHeadIv, authorHeadIv;
    private ImageView detailBgIv;
    private RoundRectFrameLayout exerciseTipLl;
    /**
     * Starts at a positive value, while AppBarLayout reports offsets of zero or below, so the
     * first onOffsetChanged call always gets past the equality check and sets both toolbars.
     */
    private int scrollOffset = 4444;
    private int activityId;
    /**
     * Most recent non-empty detail from the server, or null before the first one arrives. Click
     * handlers and the group-join observer check it for null, because a tap can come before
     * loading ends.
     */
    private OfflineExerciseDetailBean mExerciseDetailBean;
    /**
     * Created and attached only on the first successful load; pull-to-refresh then asks this same
     * instance to reload its member list.
     */
    private ParticipateExerciseListFragment participateExerciseListFragment;
    /**
     * Used only for the group join that must come before signing up when the user is not yet a
     * group member.
     */
    private IslandViewModel landViewModel;

    @Override
    public void initParams() {
        super.initParams();
        // Falls back to 0 when the intent carries no "activityId"; every detail request uses this
        // value.
        activityId = this.getIntent().getIntExtra("activityId", 0);
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();

        // Both view models are scoped to this activity through their own factories, so the
        // observers below receive results for requests made from this screen.
        exerciseViewModel = new ViewModelProvider(this, new OfflineExerciseViewModel.Factory(getApplication())).get(OfflineExerciseViewModel.class);
        landViewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);

        hideToolBarCl = findViewById(R.id.hideToolBarCl);
        hideBackTv = findViewById(R.id.hideBackTv);
        hideExerciseTitleTv = findViewById(R.id.hideExerciseTitleTv);
        hideExerciseOperateTv = findViewById(R.id.hideExerciseOperateTv);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        scrollAppbar = findViewById(R.id.scrollAppbar);
        inviteFriendTv = findViewById(R.id.inviteFriendTv);
        exerciseToolBarCl = findViewById(R.id.exerciseToolBarCl);
        newBackTv = findViewById(R.id.newBackTv);
        exerciseOperateTv = findViewById(R.id.exerciseOperateTv);
        exerciseCityTv = findViewById(R.id.exerciseCityTv);
        exerciseTitleTv = findViewById(R.id.exerciseTitleTv);
        exerciseDistanceTv = findViewById(R.id.exerciseDistanceTv);
        exerciseChatTv = findViewById(R.id.exerciseChatTv);
        exerciseTimeTv = findViewById(R.id.exerciseTimeTv);
        exerciseAddressTv = findViewById(R.id.exerciseAddressTv);
        numberTv = findViewById(R.id.numberTv);
        exerciseDescTv = findViewById(R.id.exerciseDescTv);
        authorInfoCl = findViewById(R.id.authorInfoCl);
        exerciseMemberFl = findViewById(R.id.exerciseMemberFl);
        detailBgIv = findViewById(R.id.detailBgIv);
        exerciseTipLl = findViewById(R.id.exerciseTipLl);

        // Only pull-to-refresh is used; onOffsetChanged further limits it to when the app bar is
        // fully expanded.
        swipeRefreshLayout.setEnableLoadMore(false);
        scrollAppbar.addOnOffsetChangedListener(this);

        createUserInfoCl = findViewById(R.id.createUserInfoCl);
        authorHeadIv = findViewById(R.id.authorHeadIv);
        authorNickNameTv = findViewById(R.id.authorNickNameTv);

        exerciseGroupCl = findViewById(R.id.exerciseGroupCl);
        groupHeadIv = findViewById(R.id.groupHeadIv);
        belongGroupNameTv = findViewById(R.id.belongGroupNameTv);

        exerciseTipLl.setOnClickListener(this);
        createUserInfoCl.setOnClickListener(this);
        exerciseGroupCl.setOnClickListener(this);
        newBackTv.setOnClickListener(this);
        hideBackTv.setOnClickListener(this);
        hideExerciseOperateTv.setOnClickListener(this);
        exerciseOperateTv.setOnClickListener(this);
        exerciseChatTv.setOnClickListener(this);
        inviteFriendTv.setOnClickListener(this);

        // Every detail response, including the reloads after sign-up, withdrawal and refresh, goes
        // through getExerciseDetailSuccess.
        exerciseViewModel.getExerciseDetailObserver().observe(this, this::getExerciseDetailSuccess);
        // A non-empty result means the sign-up succeeded. The details are reloaded so applyStatus,
        // the member count and the button reflect the new state.
        exerciseViewModel.getRegisterExerciseObserver().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (!TextUtils.isEmpty(s)) {
                    AppToast.showShortText(mContext, "报名成功");
                    exerciseViewModel.getExerciseDetailData(mContext, activityId);
                }
            }
        });
        // Second half of the join-then-sign-up chain started in applyJoinGroupDialogShow: only the
        // exact string "true" from the join request leads straight on to applyExercise for the
        // loaded activity.
        landViewModel.getNewJoinIslandObservable().observe(this, s -> {
            if (!TextUtils.isEmpty(s) && "true".equals(s)) {
                //加群成功之后 立即报名活动
                if (mExerciseDetailBean != null) {
                    exerciseViewModel.applyExercise(mContext, mExerciseDetailBean.getId());
                }
            }
        });
        // A non-empty result means the withdrawal succeeded. Unlike the sign-up observer, it
        // reloads only when a detail has already been loaded.
        exerciseViewModel.getCancelStatusRegisterObserver().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (!TextUtils.isEmpty(s)) {
                    AppToast.showShortText(mContext, "退出成功");
                    if (mExerciseDetailBean != null) {
                        exerciseViewModel.getExerciseDetailData(mContext, activityId);
                    }
                }
            }
        });
        // Refreshes the activity detail and, once it has been attached, the participant list
        // fragment.
        swipeRefreshLayout.setOnRefreshListener(refreshLayout ->
                {
                    exerciseViewModel.getExerciseDetailData(mContext, activityId);
                    if (participateExerciseListFragment != null) {
                        participateExerciseListFragment.loadData();
                    }
                }
        );
    }
    /**
     * Sets the text, colours, background and enabled state of the bottom button from timeStatus
     * first and applyStatus second. For example timeStatus 0 with applyStatus 1 gives an enabled
     * orange "我要退出" (withdraw), and timeStatus 2 always gives a disabled "活动已结束" (ended). Disabled
     * states keep onClick from firing, so the sign-up and withdraw branches there are reached only
     * from the enabled states.
     */
    public void initExerciseStatusUi(OfflineExerciseDetailBean groupDetailBean) {
        if (groupDetailBean.getTimeStatus() == 0) {
            if (groupDetailBean.getApplyStatus() == 0) {
                inviteFriendTv.setEnabled(true);
                inviteFriendTv.setText("报名参加");
                inviteFriendTv.setTextColor(Color.WHITE);
                inviteFriendTv.setBackgroundResource(R.drawable.shape_4287f7_3366f6_r28);
            } else if (groupDetailBean.getApplyStatus() == 1) {
                inviteFriendTv.setEnabled(true);
                inviteFriendTv.setText("我要退出");
                inviteFriendTv.setTextColor(Color.WHITE);
                inviteFriendTv.setBackgroundResource(R.drawable.shape_f67420_r28);
            } else if (groupDetailBean.getApplyStatus() == 2) {
                inviteFriendTv.setEnabled(false);
                inviteFriendTv.setText("申请中");
                inviteFriendTv.setTextColor(Color.parseColor("#4d4d4d"));
                inviteFriendTv.setBackgroundResource(R.drawable.shape_f5f6fa_r28);
            } else {
                inviteFriendTv.setEnabled(false);
                inviteFriendTv.setText("人员已满");
                inviteFriendTv.setTextColor(Color.parseColor("#4d4d4d"));
                inviteFriendTv.setBackgroundResource(R.drawable.shape_f5f6fa_r28);
            }
        } else if (groupDetailBean.getTimeStatus() == 1) {
            if (groupDetailBean.getApplyStatus() == 1) {
                inviteFriendTv.setEnabled(true);
                inviteFriendTv.setText("我要退出");
                inviteFriendTv.setTextColor(Color.WHITE);
                inviteFriendTv.setBackgroundResource(R.drawable.shape_f67420_r28);
            } else {
                inviteFriendTv.setEnabled(false);
                inviteFriendTv.setText("活动已开始");
                inviteFriendTv.setTextColor(Color.parseColor("#4d4d4d"));
                inviteFriendTv.setBackgroundResource(R.drawable.shape_f5f6fa_r28);
            }

        } else if (groupDetailBean.getTimeStatus() == 2) {
            inviteFriendTv.setEnabled(false);
            inviteFriendTv.setText("活动已结束");
            inviteFriendTv.setTextColor(Color.parseColor("#4d4d4d"));
            inviteFriendTv.setBackgroundResource(R.drawable.shape_f5f6fa_r28);
        } else {
            // For an unrecognised timeStatus the button is hidden, not disabled. Nothing here sets
            // it back to VISIBLE, so it stays hidden through later reloads.
            inviteFriendTv.setVisibility(View.GONE);
        }
    }
    @Override
    public Object layout() {
        return R.layout.activity_together_detail;
    }

    @Override
    public void loadData() {
        exerciseViewModel.getExerciseDetailData(mContext, activityId);
    }

    /**
     * Handles each detail response. An empty or id-0 response closes the page; any other fills
     * every section and keeps the bean for the click handlers.
     */
    private void getExerciseDetailSuccess(OfflineExerciseDetailBean exerciseDetailBean) {
        // Called before the branch so the refresh spinner stops whether the load gives a detail or
        // closes the page.
        swipeRefreshLayout.finishRefresh();
        // A null bean or an id of 0 is treated as a cancelled activity: the user sees "该活动已取消" and
        // the page is closed.
        if (exerciseDetailBean == null || exerciseDetailBean.getId() == 0) {
            AppToast.showShortText(mContext, "该活动已取消");
            onBackPressed();
        } else {
            mExerciseDetailBean = exerciseDetailBean;
            hideExerciseTitleTv.setText(exerciseDetailBean.getTitle());
            hideExerciseOperateTv.setText("更多");
            exerciseOperateTv.setText("更多");
            GlideUtil.loadImage(mContext, exerciseDetailBean.getCoverUrl(), detailBgIv);
            exerciseTitleTv.setText(exerciseDetailBean.getTitle());
            exerciseCityTv.setText(exerciseDetailBean.getAddressCity());
            // Start and end times are each formatted by DateUtil.exerciseTime and joined with a
            // hyphen.
            exerciseTimeTv.setText(String.format("%s-%s", DateUtil.exerciseTime(exerciseDetailBean.getStartTime()), DateUtil.exerciseTime(exerciseDetailBean.getEndTime())));
            exerciseAddressTv.setText(String.format("%s", exerciseDetailBean.getAddress()));
            // Shows signed-up count over capacity; 3 applicants for 10 places gives "参与人员：3/10".
            numberTv.setText(String.format("参与人员：%d/%d", exerciseDetailBean.getApplyNumber(), exerciseDetailBean.getPeopleNumber()));
            exerciseDescTv.setText(exerciseDetailBean.getBewrite());
            GlideUtil.loadImage(mContext, exerciseDetailBean.getCreator().getAvatar(), authorHeadIv);
            authorNickNameTv.setText(exerciseDetailBean.getCreator().getNickName());
            GlideUtil.loadImage(mContext, exerciseDetailBean.getGroup().getAvatar(), groupHeadIv);
            belongGroupNameTv.setText(exerciseDetailBean.getGroup().getName());
            initExerciseStatusUi(exerciseDetailBean);

            // Distance is shown only when both coordinates are non-empty strings. They are parsed
            // with Double.parseDouble, so they must be numeric text.
            if (!TextUtils.isEmpty(exerciseDetailBean.getAddressLat()) && !TextUtils.isEmpty(exerciseDetailBean.getAddressLng())) {
                exerciseDistanceTv.setVisibility(View.VISIBLE);
                exerciseDistanceTv.setText(ToolsUtils.getExerciseDistance(Double.parseDouble(exerciseDetailBean.getAddressLat()), Double.parseDouble(exerciseDetailBean.getAddressLng())));
            } else {
                exerciseDistanceTv.setVisibility(View.GONE);
            }

            // The fragment gets the first loaded bean only; later reloads do not replace it, and
            // refresh calls its own loadData.
            if (participateExerciseListFragment == null) {
                participateExerciseListFragment = ParticipateExerciseListFragment.newInstance(exerciseDetailBean);
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.exerciseMemberFl, participateExerciseListFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both back buttons and both "更多" buttons share one handler each, because the expanded and
        // collapsed toolbars hold copies of the same controls.
        switch (v.getId()) {
            case R.id.newBackTv:
            case R.id.hideBackTv:
                onBackPressed();
                break;
            case R.id.exerciseOperateTv:
            case R.id.hideExerciseOperateTv:
                MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_detail_more");
                toShare(mContext, mExerciseDetailBean);
                break;
            case R.id.inviteFriendTv:
                // Acts only while timeStatus is 0 or 1: applyStatus 0 opens the sign-up notice, 1
                // opens the withdraw confirmation, and any other value does nothing.
                if (mExerciseDetailBean != null) {
                    if (mExerciseDetailBean.getTimeStatus() == 0 || mExerciseDetailBean.getTimeStatus() == 1) {
                        if (mExerciseDetailBean.getApplyStatus() == 0) {
                            MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_detail_signup");
                            joinExerciseDialogShow(mExerciseDetailBean);
                        } else if (mExerciseDetailBean.getApplyStatus() == 1) {
                            MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_detail_signout");
                            quitExerciseDialogShow(mExerciseDetailBean.getId());
                        }
                    }
                }
                break;
            case R.id.exerciseChatTv:
                MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_detail_ask");
                //私聊活动创建者
                if (mExerciseDetailBean != null) {
                    // Opens a private chat with the creator by uid, passing the creator's
                    // nickname.
                    ActivityConTroller.toChatUser(mContext, String.valueOf(mExerciseDetailBean.getUid()),mExerciseDetailBean.getCreator().getNickName());
                }
                break;
            case R.id.createUserInfoCl:
                //进入创建者用户详情页面
                if (mExerciseDetailBean != null) {
                    ActivityConTroller.toUserDetail(mContext, String.valueOf(mExerciseDetailBean.getUid()));
                }
                break;
            case R.id.exerciseTipLl:
                // Opens the offline-activity rules web page built from the H5 base URL; the
                // sign-up dialog links to the same page.
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/activityOffline/rule");
                break;
            case R.id.exerciseGroupCl:
                //进入群详情页面
                if (mExerciseDetailBean != null) {
                    // joinStatus greater than 0 is passed as a boolean so the group page knows
                    // whether the user is already a member.
                    ActivityConTroller.toGroupAndCheckJoin(mContext, String.valueOf(mExerciseDetailBean.getGroupId()), mExerciseDetailBean.getJoinStatus() > 0);
                }
                break;
        }
    }

    /**
     * Cross-fades the expanded toolbar out and the collapsed one in as the app bar scrolls, and
     * allows pull-to-refresh only when fully expanded.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Ignores repeat callbacks for an unchanged offset.
        if (verticalOffset != scrollOffset) {
            scrollOffset = verticalOffset;
            swipeRefreshLayout.setEnabled(verticalOffset == 0);
            exerciseToolBarCl.setVisibility(View.VISIBLE);
            hideToolBarCl.setVisibility(View.VISIBLE);
            // Fades by the fraction scrolled. With a total scroll range of 300 and an offset of
            // -150, both toolbars sit at alpha 0.5; at -300 the expanded one reaches 0 and the
            // collapsed one 1.
            exerciseToolBarCl.setAlpha(1.0f - Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange());
            hideToolBarCl.setAlpha(Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange());
            // A toolbar that has faded fully out is set to GONE so it no longer takes clicks. Both
            // are first set VISIBLE above so one faded out earlier can reappear.
            if (hideToolBarCl.getAlpha() == 0) {
                hideToolBarCl.setVisibility(View.GONE);
            }
            if (exerciseToolBarCl.getAlpha() == 0) {
                exerciseToolBarCl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 非群成员报名活动弹窗
     *
     * @param exerciseDetailBean
     */
    public void joinExerciseDialogShow(OfflineExerciseDetailBean exerciseDetailBean) {
        // Sign-up notice dialog. The user must tick the checkbox, either the image or the first
        // seven characters of the text, before confirm continues. Confirm then goes to group
        // joining or straight to applyExercise depending on joinStatus. It cannot be dismissed by
        // the back key or an outside touch.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_exercise_registery)
                .backCancelable(false)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View customView, DismissController dismissController) {
                        ImageView selectCB = customView.findViewById(R.id.selectCB);
                        ConstraintLayout rulesLl = customView.findViewById(R.id.rulesLl);
                        TextView tvConfirm = customView.findViewById(R.id.tvConfirm);
                        TextView userAgreementTV = customView.findViewById(R.id.userAgreementTV);
                        // A transparent highlight stops the TextView from painting a coloured box
                        // over a clickable span when it is tapped.
                        userAgreementTV.setHighlightColor(Color.parseColor("#00000000"));

                        SpannableStringBuilder ss = new SpannableStringBuilder();
                        ss.append("我已阅读并同意《线下活动注意事项》");
                        // Tapping the bracketed title (7 to 17) opens the rules page.
                        ss.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/activityOffline/rule");
                            }
                        }, 7, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        userAgreementTV.setText(ss);
                        //去除超链接的下划线
                        ss.setSpan(new NoUnderlineSpan(), 7, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7011")), 7, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //必须要设置否则不生效
                        userAgreementTV.setMovementMethod(LinkMovementMethod.getInstance());
                        userAgreementTV.setText(ss);

                        // Makes the leading "agree" text (0 to 7) toggle the checkbox, so tapping
                        // the text works like tapping the box.
                        ss.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                selectCB.setSelected(!selectCB.isSelected());
                            }
                        }, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        userAgreementTV.setText(ss);
                        //去除超链接的下划线
                        ss.setSpan(new NoUnderlineSpan(), 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4d4d4d")), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //必须要设置否则不生效
                        userAgreementTV.setMovementMethod(LinkMovementMethod.getInstance());
                        // The final setText passes the builder carrying all four spans set above.
                        userAgreementTV.setText(ss);

                        selectCB.setOnClickListener(v -> selectCB.setSelected(!selectCB.isSelected()));
                        tvConfirm.setOnClickListener(v -> {
                            MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_detail_signupnotice_continue");
                            // Confirm does nothing past a toast until the checkbox is selected.
                            if (!selectCB.isSelected()) {
                                AppToast.showCustomText1(mContext, "请先同意《线下活动注意事项》");
                                return;
                            }
                            //拉群
                            if (exerciseDetailBean.getJoinStatus() == 0) {
                                dismissController.dismissDialog();
                                applyJoinGroupDialogShow(exerciseDetailBean.getGroupId());
                            } else if (exerciseDetailBean.getJoinStatus() == 1) {
                                //报名活动
                                dismissController.dismissDialog();
                                exerciseViewModel.applyExercise(mContext, exerciseDetailBean.getId());
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, (customView, dismissController) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_detail_signupnotice_cancel");
                }).with(mContext)
                .width(0.8F)
                .show();
    }

    /**
     * 申请入群 入群成功之后立马报名活动
     *
     * @param groupId
     */
    public void applyJoinGroupDialogShow(int groupId) {
        // Asks the user to join the group before signing up. Sign-up happens later, in the
        // getNewJoinIslandObservable observer, and only if the join result is "true".
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_cancel_confirm_r16)
                .backCancelable(false)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "您需要加入该群才能参与活动哦~")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "申请入群")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View customView, View view) {
                        MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_detail_joinnotice_cancel");
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, (customView, dismissController) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_detail_joinnotice_apply");
                    // The group id is sent as a string. The third argument is true for this
                    // join-before-sign-up flow.
                    landViewModel.joinIsland(mContext, String.valueOf(groupId), true);
                })
                .with(mContext)
                .width(0.8F)
                .show();
    }

    /**
     * 退出活动报名弹窗
     *
     * @param exerciseId
     */
    public void quitExerciseDialogShow(int exerciseId) {
        // Confirms withdrawal from the activity. Cancel only dismisses; confirm sends the cancel
        // request, and its result reloads the page through the cancel-register observer.
        ADialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_cancel_confirm_r16)
                .backCancelable(false)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "您已报名此活动，确认要退出吗？")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "确认")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, (customView, dismissController) -> {
                    // Uses the id captured when the dialog opened, not a value read from the
                    // current bean.
                    exerciseViewModel.cancelRegister(mContext, exerciseId);
                })
                .with(mContext)
                .width(0.8F)
                .show();
    }

    /**
     * Keeps a clickable span in the paint's link colour but draws it without the underline that
     * ClickableSpan adds by default.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Link colour is applied first, then the underline is switched off.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}
