/*
 * Builds the header of the user's own profile page and wires it to the app's network, storage and
 * navigation helpers. init() looks up every child view, fills them from a UserInfoBean, installs
 * this view as the click listener, starts the daily-task request, and may schedule a one-time
 * guide tip. An avatar change runs as a chain: permission request, chooser dialog, camera or
 * gallery, Luban compression, upload, then a profile edit that stores the new URL and notifies the
 * registered callback. Shared state such as the task parent, the completion flag and the tip flag
 * is written by init() and the network callbacks and read by the click handlers.
 */
package com.eltaria.mine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import top.zibin.luban.OnCompressListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.GalleryUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.CommonUserInfoUtil;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.AvatarAuthGuideDialogFragment;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserInfoDetailValueBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.utils.ScreenUtils;
import com.eltaria.common.widget.RevisionUserHeaderInfoView;
import com.eltaria.common.widget.UserExtraInfoView;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.mine.adapter.MineDailyTaskAdapter;
import com.eltaria.mine.adapter.MinePhoneWallAdapter;
import com.eltaria.mine.adapter.MineV2TaskAdapter;
import com.eltaria.mine.entity.MineTaskBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressImpl;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.ClipBoardUtil;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.UserRankView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A ConstraintLayout whose child views come from its layout resource; the constructors only pass
 * through, so init() must run before any method that touches the view fields, because those fields
 * stay null until then.
 */
public class MineV1HeadView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Snapshot passed to init(); the click handlers read uid, points, nickname, end time and
     * avatar from it, so they show values as of the last init() call.
     */
    private UserInfoBean userInfoBean;
    /**
     * Parent task key from the last successful task fetch; empty until that request succeeds, and
     * in that case the grade page is opened with an empty "taskParent" extra.
     */
    private String taskParent = "";
    private TextView userNameTV;
    private TextView tvUserId;
    private TextView incomeNumberTv;
    private TextView mineRechargeTv;
    private ProgressBar preciousProgressBar;
    private TextView goldBalanceTv;
    private TextView visitorTv;
    private ImageView gradeIV;
    private ImageView gradeIv;
    private TextView visitorNumTv;
    private LinearLayout userIdCopyLl;
    private RecyclerView taskRv;
    private ImageView userMineIv;
    private TextView publishTv;
    private RecyclerView rlPhotoWall;
    private RecyclerView taskRecyclerView;
    private TextView joinGoldTv;
    private ConstraintLayout joinGoldCl;
    private ConstraintLayout mineBalanceCl;
    private TextView mineRechargeAwardTipTv;
    private ImageView mineSetUpIv;

    private RevisionUserHeaderInfoView headerInfoView;
    private TextView openVipTv;
    private TextView vipTextTv;
    private ConstraintLayout userInfoCl;
    private TextView infoSpeedTv;
    private TextView infoSpeedTipTv;
    private ConstraintLayout userGiftRankCl;
    private TextView groupNumberTv;
    private TextView groupTv;
    private UserExtraInfoView userExtraInfoView;
    private ConstraintLayout userGroupCl;
    private UserRankView userRankView;
    private ConstraintLayout topCl;
    private MinePhoneWallAdapter minePhoneWallAdapter;
    private MineDailyTaskAdapter mineDailyTaskAdapter;
    private MineV2TaskAdapter mineV2TaskAdapter;
    private ImageView avatarAuthTagIv;
    private TextView moreTv;
    private ConstraintLayout taskCl;
    private ConstraintLayout noTaskCl;
    /**
     * Set by setCallback() and invoked only after the server accepts a new avatar URL; a null
     * callback is skipped.
     */
    private updateUserInfoCallback callback;
    /**
     * Captured in init() and used for every request, dialog, toast and navigation; the recharge
     * dialogs and the avatar-auth dialog cast it to FragmentActivity.
     */
    private Context mContext;
    private TextView kefuTv;
    /**
     * True when the last task fetch reported at least as many successes as the day's total; the
     * task clicks send it as the "type" of the analytics event.
     */
    private boolean isTaskCompleted = false;

    private UserHeaderView headIV;
    private ConstraintLayout myIncomeCl;
    private ViewGroup tipsCl;
    private TextView tipsTv;
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that builds the view; it holds only the delayed tip runnable, which refreshWhenPause() and
     * onDetachedFromWindow() remove.
     */
    private final Handler tipsHandler = new Handler();

    /**
     * Lets the hosting screen react once the avatar has been saved on the server, for example to
     * reload user data.
     */
    public interface updateUserInfoCallback {
        void updateUserCallBack();
    }

    /**
     * Can be called before or after init(); updateUserInfo() reads the field only when a response
     * arrives.
     */
    public void setCallback(updateUserInfoCallback callback) {
        this.callback = callback;
    }


    /**
     * None of the three constructors looks up child views or sets mContext; they only delegate to
     * ConstraintLayout.
     */
    public MineV1HeadView(@NonNull Context context) {
        super(context);
    }

    public MineV1HeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MineV1HeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Last step on the client side of the avatar flow: uploads the compressed local file and
     * passes the URL the server returns on to updateUserInfo(). Only onCompleted is overridden, so
     * an upload failure gets whatever the base OnProgressImpl does and the profile is not edited.
     */
    private void uploadFileActually(String imgUrl) {
        new UploadFileManager.Builder()
                .build()
                .uploadAvatar(mContext, imgUrl, new OnProgressImpl() {
                    @Override
                    public void onCompleted(Object o) {
                        super.onCompleted(o);
                        // The upload manager hands back an untyped result; for avatar uploads it
                        // is cast to UploadFileResponseBean and only its base URL is kept.
                        UploadFileResponseBean responseBean = (UploadFileResponseBean) o;
                        String url = responseBean.getBaseUrl();
                        updateUserInfo(url);
                    }

                });
    }

    /**
     * Sends a one-entry map {"avatar": url} to the profile-edit endpoint on the IO scheduler and
     * handles the reply on the main thread, where touching views is allowed.
     */
    private void updateUserInfo(String url) {
        Map<String, String> map = new HashMap<>();
        map.put("avatar", url);
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .editUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        // Storing the URL under "AVATAR" matters beyond this screen: the header
                        // tap listener set in init() reads this key to choose between the upload
                        // flow and the avatar viewer.
                        UserConfig.getInstance().setString("AVATAR", url);
                        headIV.setHeadIV(url, "");
                        if (callback != null) {
                            callback.updateUserCallBack();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Only a positive error code shows the server message as a toast; the
                        // method returns the same condition, code > 0.
                        if (code > 0) {
                            AppToast.showShortText(MineV1HeadView.this.mContext, message);
                        }
                        return code > 0;
                    }
                });

    }

    /**
     * 调用相机
     */
    public void captureGallery() {
        // Camera path for a new avatar: a photo with a non-empty path is compressed, and only a
        // successful compression is uploaded; a null file or a failed compression just logs and
        // ends the flow.
        GalleryUtil.startShoot(mContext, false, true, file -> {
            if (file != null && !TextUtils.isEmpty(file.getPath())) {
                String imgUrl = file.getPath();
                // Compression uses the Luban listener; onSuccess receives the compressed file,
                // whose absolute path, not the original imgUrl, is what gets uploaded.
                BitmapUtil.compressImage(mContext, imgUrl, new OnCompressListener() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("压缩失败：" + imgUrl);
                    }

                    @Override
                    public void onStart() {
                        LogUtil.d("开始压缩：" + imgUrl);
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtil.d("压缩成功：" + imgUrl);
                        uploadFileActually(file.getAbsolutePath());
                    }
                });
            }
        });
    }

    /**
     * Picks the nickname size from the displayed text length: five characters or fewer use 20sp,
     * longer names use 18sp, so a six-character name drops to 18. It must run after the text is
     * set, as init() does.
     */
    public void changeNickNameTextSize() {

        if (userNameTV.length() <= 5) {
            userNameTV.setTextSize(20);
        } else {
            userNameTV.setTextSize(18);
        }
    }

    /**
     * Any touch anywhere inside the header hides the guide tip before the event is handled, so the
     * tip goes away on the first interaction; the null check covers touches before init() has
     * found tipsCl.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (tipsCl != null) {
            tipsCl.setVisibility(GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Loads today's tasks and switches between the task list and the "no task" panel; it is
     * started from init() and can be called again to refresh.
     */
    public void fetchUserTodayTaskData() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getMineTodayTask(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MineTaskBean>(mContext) {
                    @Override
                    public void onSuccess(MineTaskBean mineTaskBean) {
                        if (mineTaskBean != null) {
                            // The parent key is saved before the empty-list check, so the task
                            // clicks can use it even when there are no day tasks.
                            taskParent = mineTaskBean.getParent();
                            // With an empty task list nothing else changes: both panels keep their
                            // current visibility and the adapter keeps its old rows.
                            if (mineTaskBean.getDayTasks().size() > 0) {
                                //当日任务成功数大于等于挑了任务数
                                if (mineTaskBean.getDayTaskSuccess() >= mineTaskBean.getDayTaskTotal()) {
                                    noTaskCl.setVisibility(VISIBLE);
                                    taskRecyclerView.setVisibility(GONE);
                                    isTaskCompleted = true;
                                } else {
                                    noTaskCl.setVisibility(GONE);
                                    taskRecyclerView.setVisibility(VISIBLE);
                                    isTaskCompleted = false;
                                }
                                // The adapter is filled inside post() so the update runs after the
                                // RecyclerView's pending layout pass rather than in the middle of
                                // it.
                                if (mineTaskBean.getDayTasks().size() > 1) {
                                    taskRecyclerView.post(() -> mineV2TaskAdapter.setDataList(mineTaskBean.getDayTasks()));
                                } else {
                                    // A single real task gets a second row appended: a bean that
                                    // only has a name, used as a "see more tasks" entry. A
                                    // one-task day therefore always shows two rows, and the bean
                                    // list from the response is changed in place.
                                    MineTaskBean.DayTasksBean taskTitleBean = new MineTaskBean.DayTasksBean();
                                    taskTitleBean.setName("查看更多任务");
                                    mineTaskBean.getDayTasks().add(taskTitleBean);
                                    taskRecyclerView.post(() -> mineV2TaskAdapter.setDataList(mineTaskBean.getDayTasks()));
                                }
                            }
                        }

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Any progress dialog is cancelled on failure so a spinner started
                        // elsewhere does not stay on screen.
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(MineV1HeadView.this.mContext, msg);
                        }
                        return code > 0;
                    }
                });

    }

    /**
     * Must be called once the layout is inflated and before any other method: it sets mContext and
     * the user snapshot, binds every view, installs listeners, fills all fields, fixes the header
     * height, starts the task request, and may schedule the guide tip.
     */
    public void init(Context context, UserInfoBean userInfo) {
        mContext = context;
        userInfoBean = userInfo;
        topCl = (ConstraintLayout) findViewById(R.id.topCl);
        rlPhotoWall = (RecyclerView) findViewById(R.id.rlPhotoWall);
        headerInfoView = (RevisionUserHeaderInfoView) findViewById(R.id.headerInfoView);
        minePhoneWallAdapter = new MinePhoneWallAdapter(mContext);
        // The photo wall is a five-column grid, matching the five entries the list below is padded
        // to.
        rlPhotoWall.setLayoutManager(new GridLayoutManager(mContext, 5));
        kefuTv = (TextView) findViewById(R.id.kefuTv);
        mineSetUpIv = (ImageView) findViewById(R.id.mineSetUpIv);

        taskRv = (RecyclerView) findViewById(R.id.taskRv);
        taskCl = (ConstraintLayout) findViewById(R.id.taskCl);
        mineDailyTaskAdapter = new MineDailyTaskAdapter(mContext);
        preciousProgressBar = (ProgressBar) findViewById(R.id.preciousProgressBar);
        userRankView = (UserRankView) findViewById(R.id.userRankView);
        userExtraInfoView = (UserExtraInfoView) findViewById(R.id.userExtraInfoView);
        userInfoCl = (ConstraintLayout) findViewById(R.id.userInfoCl);
        infoSpeedTv = (TextView) findViewById(R.id.infoSpeedTv);
        infoSpeedTipTv = (TextView) findViewById(R.id.infoSpeedTipTv);
        userGiftRankCl = (ConstraintLayout) findViewById(R.id.userGiftRankCl);
        userGroupCl = (ConstraintLayout) findViewById(R.id.userGroupCl);
        groupNumberTv = (TextView) findViewById(R.id.groupNumberTv);
        groupTv = (TextView) findViewById(R.id.groupTv);
        visitorTv = (TextView) findViewById(R.id.visitorTv);
        openVipTv = (TextView) findViewById(R.id.openVipTv);
        vipTextTv = (TextView) findViewById(R.id.vipTextTv);
        headIV = (UserHeaderView) findViewById(R.id.headIV);
        joinGoldCl = (ConstraintLayout) findViewById(R.id.joinGoldCl);
        mineRechargeAwardTipTv = (TextView) findViewById(R.id.mineRechargeAwardTipTv);
        userMineIv = (ImageView) findViewById(R.id.userMineIv);
        joinGoldTv = (TextView) findViewById(R.id.joinGoldTv);
        mineBalanceCl = (ConstraintLayout) findViewById(R.id.mineBalanceCl);
        goldBalanceTv = (TextView) findViewById(R.id.goldBalanceTv);
        myIncomeCl = (ConstraintLayout) findViewById(R.id.myIncomeCl);
        incomeNumberTv = (TextView) findViewById(R.id.incomeNumberTv);
        mineRechargeTv = (TextView) findViewById(R.id.mineRechargeTv);
        userIdCopyLl = (LinearLayout) findViewById(R.id.userIdCopyLl);
        tvUserId = (TextView) findViewById(R.id.tv_user_id);
        userNameTV = (TextView) findViewById(R.id.userNameTV);
        gradeIV = (ImageView) findViewById(R.id.gradeIV);
        avatarAuthTagIv = (ImageView) findViewById(R.id.avatarAuthTagIv);
        visitorNumTv = (TextView) findViewById(R.id.visitorNumTv);
        gradeIv = (ImageView) findViewById(R.id.gradeIv);
        moreTv = (TextView) findViewById(R.id.moreTv);
        taskRecyclerView = (RecyclerView) findViewById(R.id.taskRecyclerView);
        publishTv = (TextView) findViewById(R.id.publishTv);
        noTaskCl = (ConstraintLayout) findViewById(R.id.noTaskCl);
        tipsCl = (ViewGroup) findViewById(R.id.tipsCl);
        tipsTv = (TextView) findViewById(R.id.tipsTv);
        // The task list gets its layout manager and adapter before the task request starts at the
        // end of init(), so the posted setDataList calls find an attached adapter.
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mineV2TaskAdapter = new MineV2TaskAdapter(mContext);
        taskRecyclerView.setAdapter(mineV2TaskAdapter);

        // Every clickable child routes to onClick(), which switches on the view id; views
        // registered here without a matching case do nothing there.
        userIdCopyLl.setOnClickListener(this);
        mineRechargeTv.setOnClickListener(this);
        mineBalanceCl.setOnClickListener(this);
        myIncomeCl.setOnClickListener(this);
        joinGoldTv.setOnClickListener(this);
        userMineIv.setOnClickListener(this);
        joinGoldCl.setOnClickListener(this);
        mineRechargeAwardTipTv.setOnClickListener(this);
        openVipTv.setOnClickListener(this);
        userGiftRankCl.setOnClickListener(this);
        userGroupCl.setOnClickListener(this);
        userInfoCl.setOnClickListener(this);
        taskRv.setLayoutManager(new LinearLayoutManager(mContext));
        taskRv.setAdapter(mineDailyTaskAdapter);
        taskCl.setOnClickListener(this);
        kefuTv.setOnClickListener(this);
        mineSetUpIv.setOnClickListener(this);
        userNameTV.setOnClickListener(this);
        gradeIV.setOnClickListener(this);
        moreTv.setOnClickListener(this);
        publishTv.setOnClickListener(this);
        noTaskCl.setOnClickListener(this);

        incomeNumberTv.setText(ToolsUtils.changeF2Y(userInfoBean.getMoney()));
        goldBalanceTv.setText(ToolNumberFormatBigNum.pointsFormatNum(userInfoBean.getPoints()));
        tvUserId.setText("岛友号: " + userInfoBean.getUid());
        // The A/B flag picks the visitor label and also changes how the visitor count is formatted
        // further down; only the test group sends the exposure event.
        if (ABTestUtils.isUserVisitorTest()) {
            visitorTv.setText("谁看过我");
            MobAgentUtils.addAgent(mContext, "xqd_show_mypage_visitor", new Pair<String, String>("type", "老页面"));
        } else {
            visitorTv.setText("访客");
        }
        // Tapping the header avatar decides the path from the stored "AVATAR" value, not from
        // userInfoBean: empty means no avatar yet and goes straight to the upload flow.
        headerInfoView.setOnHeaderListener(() -> {
            if (TextUtils.isEmpty(UserConfig.getInstance().getString("AVATAR"))) {
                updateHead(false);
            } else {
                updateHead(true);
            }

        });

        // Both task adapters open the grade page with the task parent's title; if a guide tip is
        // showing, the first tap also logs the tip-click event and clears the flag so it is logged
        // once.
        mineDailyTaskAdapter.setOnItemClickListener((view, position) -> {
            ARouter.getInstance().build("/app/GradeActivity")
                    .withString("taskParent", !TextUtils.isEmpty(taskParent) ? ToolsUtils.getTaskParentTitle(taskParent) : "")
                    .navigation(mContext);

            if (isShowTips) {
                MobAgentUtils.addAgent(mContext, "xqd_newuser_task_notice_mine_levelbtn_click");
                isShowTips = false;
            }
        });
        mineV2TaskAdapter.setOnItemClickListener((view, position) -> {
            ARouter.getInstance().build("/app/GradeActivity")
                    .withString("taskParent", !TextUtils.isEmpty(taskParent) ? ToolsUtils.getTaskParentTitle(taskParent) : "")
                    .navigation(mContext);

            if (isShowTips) {
                MobAgentUtils.addAgent(mContext, "xqd_newuser_task_notice_mine_levelbtn_click");
                isShowTips = false;
            }
        });
        //头像部分
        headerInfoView.setIsMineHead("isMine");
        headerInfoView.setFlowLayoutShow(false);
        headerInfoView.setIsMainTag(1);
        headerInfoView.init(userInfoBean);
        //信息部分
        userExtraInfoView.setPageType(1);
        userExtraInfoView.init(userInfoBean);
        // The level icon goes into two separate image views, with the first-level icon as
        // placeholder until it loads.
        GlideUtil.loadImage(mContext, userInfoBean.getLevelIcon(), gradeIV, R.mipmap.icon_grade_level1_1);
        GlideUtil.loadImage(mContext, userInfoBean.getLevelIcon(), gradeIv, R.mipmap.icon_grade_level1_1);
        userNameTV.setText(userInfoBean.getNickname());
        changeNickNameTextSize();
        // The avatar-auth tag shows only when the stored avatar quality equals 2; its dialog needs
        // a FragmentActivity context and does nothing otherwise.
        avatarAuthTagIv.setVisibility(UserConfig.getInstance().getAvatarQuality() == 2 ? VISIBLE : GONE);
        avatarAuthTagIv.setOnClickListener(v -> {
            if (mContext instanceof FragmentActivity) {
                AvatarAuthGuideDialogFragment.newInstance(UserConfig.getInstance().getAvatar(), UserConfig.getInstance().getAvatarQuality() == 2)
                        .show(((FragmentActivity) mContext).getSupportFragmentManager(), "AvatarAuthGuideDialog");
            }
        });

        // The recharge-award tip shows only while the user has never opened the wallet or the tip
        // itself and the recharge activity switch is off; the handlers for joinGold and for the
        // tip set the flag, so it stays hidden on later init() calls.
        boolean rechargeWithAwardSwitch = SpManager.getUserInstance().getBoolean(SpContants.RECHARGE_ACTIVITY, false);
        if (!SpManager.getUserInstance().getBoolean(SpContants.MINE_RECHARGE_LIVE_AWARD_TIP) && !rechargeWithAwardSwitch) {
            mineRechargeAwardTipTv.setVisibility(VISIBLE);
        } else {
            mineRechargeAwardTipTv.setVisibility(GONE);
        }
        // A zero or negative visitor count hides the badge completely.
        if (this.userInfoBean.getVisitorNumber() > 0) {
            visitorNumTv.setVisibility(VISIBLE);
            if (ABTestUtils.isUserVisitorTest()) {
                // Test group formatting: 42 gives "+42人", 150 gives "150", and 999 or more gives
                // "999+", because the middle branch needs a value strictly below 999.
                if (this.userInfoBean.getVisitorNumber() <= 99) {
                    visitorNumTv.setText(String.format("+%d人", this.userInfoBean.getVisitorNumber()));
                } else if (this.userInfoBean.getVisitorNumber() < 999) {
                    visitorNumTv.setText(String.valueOf(this.userInfoBean.getVisitorNumber()));
                } else {
                    visitorNumTv.setText("999+");
                }
            } else {
                // Control group formatting: up to 99 shows the bare number, e.g. 42 gives "42";
                // anything higher shows the fixed text "+99人".
                visitorNumTv.setText(this.userInfoBean.getVisitorNumber() <= 99 ? String.valueOf(this.userInfoBean.getVisitorNumber()) : "+99人");
            }

        } else {
            visitorNumTv.setVisibility(GONE);
        }
        // The VIP text set here may be overwritten just below when a future end time gives a
        // non-zero day count.
        if (this.userInfoBean.isVip()) {
            openVipTv.setText("会员中心");
            vipTextTv.setText("会员权益持续生效中");
        } else {
            vipTextTv.setText("闲趣岛会员重磅上线");
            vipTextTv.setTextColor(Color.parseColor("#572910"));
            openVipTv.setText("去开通");
        }
        // The end time is multiplied by 1000 to compare it with System.currentTimeMillis(), which
        // is in milliseconds; e.g. 1,700,000,000 becomes 1,700,000,000,000.
        long endTime =  this.userInfoBean.getEndTime() * 1000L;
        long now = System.currentTimeMillis();
        if (endTime > now) {
            // The day count comes from DateUtil; a result of 0 keeps the earlier text. This check
            // runs for VIP and non-VIP users alike.
            int days = DateUtil.getDate6(now, endTime);
            if (days != 0) {
                vipTextTv.setTextColor(Color.parseColor("#F9F9F9"));
                vipTextTv.setText(("您的尊贵会员还剩" + days + "天"));
            }
        }
        // The wall always gets at least five entries; null entries are empty slots for the adapter
        // to fill.
        List list = new ArrayList<>();
        // No photos gives five nulls and switches the adapter to its empty-wall mode.
        if (this.userInfoBean.getPhotoWall().size() <= 0) {
            for (int i = 0; i < 5; i++) {
                list.add(null);
            }
            minePhoneWallAdapter.setIsNullPhoto(true);
        } else {
            minePhoneWallAdapter.setIsNullPhoto(false);
            list.addAll(this.userInfoBean.getPhotoWall());
            // Short walls are padded up to five, e.g. two photos plus three nulls; six or more
            // photos are passed through unpadded.
            if (this.userInfoBean.getPhotoWall().size() < 5) {
                int num = 5 - this.userInfoBean.getPhotoWall().size();
                for (int j = 0; j < num; j++) {
                    list.add(null);
                }
            }
        }

        // The page type and user id are set after the data, and the adapter is attached last, so
        // its first bind already sees all settings.
        minePhoneWallAdapter.setDataList(list);
        minePhoneWallAdapter.setPageType(1);
        minePhoneWallAdapter.setUserId(userInfo.getUid());
        rlPhotoWall.setAdapter(minePhoneWallAdapter);

        // The rank strip is initialised only when there is rank data and is hidden otherwise; the
        // same condition decides the header height below.
        if (this.userInfoBean.getRankInfo().size() > 0) {
            userRankView.init(mContext, this.userInfoBean.getRankInfo(), "我的");

        } else {
            userRankView.setVisibility(GONE);
        }

        // A profile score of exactly 100 shows a plain label; any other score shows it in bold red
        // with the percentage, e.g. 80 gives the label plus "80%", and repeats the percentage in
        // the tip view.
        if (CommonUserInfoUtil.getNewScore(userInfo) == 100) {
            infoSpeedTv.setTextColor(Color.parseColor("#4D4D4D"));
            infoSpeedTv.setText("资料");
            infoSpeedTv.setTypeface(Typeface.DEFAULT);
            infoSpeedTipTv.setVisibility(GONE);
        } else {
            infoSpeedTv.setTextColor(Color.parseColor("#FA4013"));
            infoSpeedTipTv.setVisibility(VISIBLE);
            infoSpeedTv.setTypeface(Typeface.DEFAULT_BOLD);
            infoSpeedTv.setText("资料" + CommonUserInfoUtil.getNewScore(userInfo) + "%");
            infoSpeedTipTv.setText(CommonUserInfoUtil.getNewScore(userInfo) + "%");
        }

        // A positive group count is added in brackets, e.g. 3 gives "群组(3)"; zero shows the bare
        // label.
        if (this.userInfoBean.getGroups() > 0) {
            groupTv.setText(String.format("群组(%d)", this.userInfoBean.getGroups()));
        } else {
            groupTv.setText("群组");
        }

        // With rank data the top block is 330dp tall, without it 300dp, so the rank strip has
        // room.
        updateTopHeight(this.userInfoBean.getRankInfo().size() > 0);
        // The request is asynchronous; the task panels keep their layout defaults until it
        // returns.
        fetchUserTodayTaskData();
        // Cleared before any tip is scheduled, so a repeated init() starts with no tip counted as
        // showing.
        isShowTips = false;
        // The guide tips run only under the registration A/B test and only while the stored
        // counter is below 2, so each of the two tips is shown at most once per stored counter.
        if (ABTestUtils.isOpenRegisterTest()) {
            int value = SpManager.getUserInstance().getInt("NEW_REGISTER_MINE_TIPS", 0);
            if (value < 2) {
                // Shown 15,000 ms after init(); refreshWhenPause() and onDetachedFromWindow()
                // cancel it if the user leaves first.
                tipsHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isShowTips = true;
                        // A counter of 0 shows the first tip and 1 shows the second; each raises
                        // the stored counter by one, so the next init() picks the next tip.
                        if (value == 0) {
                            ConstraintLayout.LayoutParams layoutParams = (LayoutParams) tipsCl.getLayoutParams();
                            // Margins are scaled density times a fixed number, e.g. 3.0 × 100
                            // gives a 300px top margin.
                            layoutParams.topMargin = (int) (DensityUtil.getScaledDensity(mContext) * 100);
                            layoutParams.leftMargin = (int) (DensityUtil.getScaledDensity(mContext) * 100);
                            tipsCl.setLayoutParams(layoutParams);
                            tipsTv.setBackgroundResource(R.drawable.icon_mine_blue_tips);
                            tipsTv.setText("不知道玩什么？\n来这里看看都有哪些精彩玩法吧~");
                            SpManager.getUserInstance().putInt("NEW_REGISTER_MINE_TIPS", value + 1);
                            MobAgentUtils.addAgent(mContext, "xqd_newuser_task_notice_mine_levelbtn_exposure");
                        } else if (value == 1) {
                            ConstraintLayout.LayoutParams layoutParams = (LayoutParams) tipsCl.getLayoutParams();
                            layoutParams.topMargin = (int) (DensityUtil.getScaledDensity(mContext) * 345);
                            layoutParams.leftMargin = (int) (DensityUtil.getScaledDensity(mContext) * 15);
                            tipsCl.setLayoutParams(layoutParams);
                            tipsTv.setBackgroundResource(R.drawable.icon_blue_right_tips);
                            tipsTv.setText("金币大有用处，来看看能买什么？");
                            SpManager.getUserInstance().putInt("NEW_REGISTER_MINE_TIPS", value + 1);
                            MobAgentUtils.addAgent(mContext, "xqd_newuser_task_notice_mine_vipbtn_exposure");
                        }
                        // Tapping the tip itself hides it; a touch anywhere else in the header
                        // hides it through dispatchTouchEvent().
                        tipsCl.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipsCl.setVisibility(GONE);
                            }
                        });
                        // The tip is made visible only after its position, background and text are
                        // set, so it never shows with stale layout.
                        tipsCl.setVisibility(VISIBLE);
                    }
                }, 15000);
            }
        }
    }

    /**
     * True from the moment a guide tip appears until the first matching click logs its event;
     * init() resets it.
     */
    private boolean isShowTips;

    /**
     * Most cases log an analytics event and then navigate; some also change stored flags or
     * visible views before leaving.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userIdCopyLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_uid_copy");
                AppToast.showCustomText1(mContext, "已复制岛友号");
                ClipBoardUtil.copyTextToClipboard(mContext, "Label", String.valueOf(userInfoBean.getUid()));
                break;
            case R.id.mineRechargeTv:
                MobAgentUtils.addAgent(mContext, "xqd_mine_coin_recharge");

                BaseGoldRechargeDialog rechargeDialog = new BaseGoldRechargeDialog();
                rechargeDialog.setPagename("我的-对照组-充值");
                // The recharge dialogs cast mContext to FragmentActivity, so this view must be
                // hosted in one for these clicks to work.
                rechargeDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "dialog");

                break;
            case R.id.mineBalanceCl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_coin");
                ARouter.getInstance().build("/app/GoldRecordActivity").withString("gold", String.valueOf(userInfoBean.getPoints()))
                        .navigation(mContext);
                break;
            case R.id.myIncomeCl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_cash");
                ARouter.getInstance().build("/app/IncomeWithdrawActivity").navigation(mContext);

                break;
            case R.id.userMineIv:
                MobAgentUtils.addAgent(mContext, "xqd_mine_seeprofile");
                UserInfoDetailValueBean bean = new UserInfoDetailValueBean();
                bean.setUid(UserConfig.getInstance().getUid());
                ActivityConTroller.toUserInfoDetailActivity(mContext, bean);
                break;
            case R.id.joinGoldTv:
            case R.id.joinGoldCl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_wallet");
                MobAgentUtils.addAgent(mContext, "xqd_mine_mycoins");
                // Hiding the award tip and saving its flag keeps it hidden now and in every later
                // init().
                mineRechargeAwardTipTv.setVisibility(GONE);
                SpManager.getUserInstance().putBoolean(SpContants.MINE_RECHARGE_LIVE_AWARD_TIP, true);
                ARouter.getInstance().build("/app/MyGoldV2Activity").withBoolean("isGoldInsufficient", false).navigation(mContext);
                break;
            case R.id.mineRechargeAwardTipTv:
                MobAgentUtils.addAgent(mContext, "xqd_mine_wallet_activity");
                BaseGoldRechargeDialog awardRechargeDialog = new BaseGoldRechargeDialog();
                awardRechargeDialog.setPagename("我的-对照组-充值有礼");
                awardRechargeDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "dialog");
                // Same effect as the wallet click: the flag is saved and the tip hidden after the
                // recharge dialog is shown.
                SpManager.getUserInstance().putBoolean(SpContants.MINE_RECHARGE_LIVE_AWARD_TIP, true);
                mineRechargeAwardTipTv.setVisibility(GONE);
                break;
            case R.id.openVipTv:
                SpManager.getUserInstance().putBoolean(SpContants.MINE_NEW_VIP_EQUITY, true);
                // A non-empty day string from DateUtil sets the renewal tag before the VIP page
                // opens; the VIP-equity flag is set on every click.
                String vipDays = DateUtil.getDate7(userInfoBean.getEndTime() * 1000L, System.currentTimeMillis());
                if (!TextUtils.isEmpty(vipDays)) {
                    SpManager.getUserInstance().putBoolean(SpContants.VISITOR_RENEWAL_TAG, true);
                }

                MobAgentUtils.addAgent(getContext(), "xqd_vip_center");
                ActivityConTroller.toVipExplainRoute(mContext);
                // If a guide tip is showing, this click logs the tip-click event once and clears
                // the flag.
                if (isShowTips) {
                    MobAgentUtils.addAgent(mContext, "xqd_newuser_task_notice_mine_vipbtn_click");
                    isShowTips = false;
                }
                break;
            case R.id.userGiftRankCl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_giftlist_btn");
                ARouter.getInstance().build("/app/GiftRankActivity").navigation(mContext);
                break;
            case R.id.userGroupCl:
                // Hides the group count badge on tap, then opens the group page for this user with
                // page type 1.
                groupNumberTv.setVisibility(GONE);
                ARouter.getInstance().build("/app/UserGroupActivity").withInt("uid", userInfoBean.getUid())
                        .withString("nickName", userInfoBean.getNickname())
                        .withString("gender", userInfoBean.getGenderHe())
                        .withInt("pageType", 1)
                        .navigation(getContext());
                break;
            case R.id.userInfoCl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_editprofile");
                ARouter.getInstance().build("/app/UserInfoEditActivity").withParcelable("userinfo", userInfoBean).navigation(mContext);
                break;
            case R.id.taskCl:
                // The analytics "type" comes from isTaskCompleted, so before the first task fetch
                // returns it reports "not completed".
                MobAgentUtils.addAgent(mContext, "xqd_mine_task", new Pair<>("type", !isTaskCompleted ? "任务未完成" : "任务已完成"));
                ARouter.getInstance().build("/app/GradeActivity")
                        .withString("taskParent", !TextUtils.isEmpty(taskParent) ? ToolsUtils.getTaskParentTitle(taskParent) : "")
                        .navigation(mContext);
                break;
            case R.id.kefuTv:
                MobAgentUtils.addAgent(mContext, "xqd_mine_customer_service");
                ActivityConTroller.toKefu(mContext);
                break;
            case R.id.mineSetUpIv:
                MobAgentUtils.addAgent(mContext, "xqd_mine_top_settings");
                ARouter.getInstance().build("/app/SettingRootActivity").navigation(getContext());
                break;

            case R.id.userNameTV:
                MobAgentUtils.addAgent(mContext, "xqd_mine_editprofile_name");
                ARouter.getInstance().build("/app/UpdateNickNameActivity")
                        .withString("nickname", userNameTV.getText().toString().trim())
                        .navigation(mContext);
                break;


            case R.id.gradeIV:
                MobAgentUtils.addAgent(mContext, "xqd_mine_grade");
                ARouter.getInstance().build("/app/GradeActivity")
                        .navigation(mContext);
                break;
            case R.id.moreTv:
                MobAgentUtils.addAgent(mContext, "xqd_mine_level");
                ARouter.getInstance().build("/app/GradeActivity")
                        .navigation(mContext);
                break;
            case R.id.publishTv:
                MobAgentUtils.addAgent(mContext, "xqd_community_minelevel_release");
                DiscoveryPublishActivity.startSelfForDynamic(mContext, null);
                break;
            // Same action as the task card: logs the task event with the completion type and opens
            // the grade page with the task parent title.
            case R.id.noTaskCl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_task", new Pair<>("type", !isTaskCompleted ? "任务未完成" : "任务已完成"));
                ARouter.getInstance().build("/app/GradeActivity")
                        .withString("taskParent", !TextUtils.isEmpty(taskParent) ? ToolsUtils.getTaskParentTitle(taskParent) : "")
                        .navigation(mContext);
            default:
                break;

        }
    }

    /**
     * Sets the top block height in dp through ScreenUtils, so the pixel size follows the screen
     * density; init() calls it with whether rank data exists.
     */
    public void updateTopHeight(boolean hasRankInfo) {
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) topCl.getLayoutParams();
        if (hasRankInfo) {
            layoutParams.height = ScreenUtils.dip2px(mContext, 330);
        } else {
            layoutParams.height = ScreenUtils.dip2px(mContext, 300);
        }
        topCl.setLayoutParams(layoutParams);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes every pending runnable and message, so the delayed tip cannot touch
        // views after detach.
        tipsHandler.removeCallbacksAndMessages(null);
    }

    /**
     * hasAvatar comes from the stored "AVATAR" value. With no avatar the upload flow starts at
     * once; with one, an avatar whose URL contains the fixed host string also starts the upload
     * flow, and any other avatar opens the viewer.
     */
    public void updateHead(boolean hasAvatar) {
        if (hasAvatar) {
            // The stored value is read twice; the emptiness check comes first so contains() is
            // only reached for a non-empty value.
            if (!TextUtils.isEmpty(UserConfig.getInstance().getString("AVATAR"))
                    && UserConfig.getInstance().getString("AVATAR").contains("thirdwx.qlogo.cn")) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_editprofile_headphoto");

                // Both storage permissions are requested first; a denial shows the message that
                // comes back, and a grant opens the chooser dialog.
                com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest.requestPermissions((result, message) -> {
                    if (false == result) {
                        AppToast.showShortText(mContext, message);
                    } else {
                        showCameraChooseDialog();
                    }
                }, mContext, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");

            } else {
                // The viewer receives the avatar from userInfoBean, not the stored "AVATAR" value,
                // so it shows the avatar as of the last init().
                ARouter.getInstance().build("/app/ShowAvatarActivity")
                        .withString("headUrl", userInfoBean.getAvatar())
                        .withString("uid", String.valueOf(userInfoBean.getUid())).navigation(mContext);
            }

        } else {
            // Same permission-then-chooser path as for the matched avatar host, logged with the
            // same event.
            MobAgentUtils.addAgent(mContext, "xqd_mine_editprofile_headphoto");
            com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest.requestPermissions((result, message) -> {
                if (false == result) {
                    AppToast.showShortText(mContext, message);
                } else {
                    showCameraChooseDialog();
                }
            }, mContext, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        }
    }

    /**
     * Builds a full-width dialog pinned to the bottom: the camera row goes to captureGallery(),
     * the picture icon and the photo row both go to photoAlbum(), and the close icon is registered
     * with a null action.
     */
    public void showCameraChooseDialog() {
        ADialog.ABuilder builder = ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_head_choice)
                .viewFetcher((dialog, controller) -> {

                }).viewOnClickDismissListener(R.id.rl_camera, (dialog, controller) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_data_photo_guide_picture");
                    captureGallery();
                }).viewOnClickDismissListener(R.id.iv_pic_click, (dialog, controller) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_data_photo_guide_album");
                    photoAlbum();
                }).viewOnClickDismissListener(R.id.rl_photo, (dialog, controller) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_data_photo_guide_album");
                    photoAlbum();
                }).viewOnClickDismissListener(R.id.closeIV, null)
                .width(1f).height(-2f).outsideTouchable(false);

        builder.gravity(Gravity.BOTTOM)
                .create().show();
    }

    /**
     * Gallery path for a new avatar: only the first picked file is used; it is compressed, and
     * only a successful compression is uploaded, just like the camera path.
     */
    public void photoAlbum() {
        GalleryUtil.startGalleryForImage(mContext, "我的页面头像选择", true, 0, arrayList -> {
            // A cancelled or empty pick returns null or an empty list and ends the flow without an
            // upload.
            if (arrayList != null && arrayList.size() > 0) {
                AlbumFile albumFile = arrayList.get(0);
                if (albumFile != null) {
                    String imgUrl = albumFile.getPath();
                    BitmapUtil.compressImage(mContext, imgUrl, new OnCompressListener() {
                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d("压缩失败：" + imgUrl);
                        }

                        @Override
                        public void onStart() {
                            LogUtil.d("开始压缩：" + imgUrl);
                        }

                        @Override
                        public void onSuccess(File file) {
                            LogUtil.d("压缩成功：" + imgUrl);
                            uploadFileActually(file.getAbsolutePath());
                        }
                    });
                }
            }
        });
    }


    /**
     * Null-guarded, so the host can push a new nickname even before init(); it does not call
     * changeNickNameTextSize(), so the size stays as last computed.
     */
    public void updateNicknameText(String s) {
        if (userNameTV != null) {
            userNameTV.setText(s);
        }
    }

    /**
     * Meant for the host's pause callback: it cancels a guide tip that has not fired yet, but
     * leaves a tip that is already visible on screen.
     */
    public void refreshWhenPause() {
        tipsHandler.removeCallbacksAndMessages(null);
    }
}
