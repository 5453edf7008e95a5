/*
 * Shows a full-screen overlay that slides a menu panel in from the right edge over a dimmed mask,
 * and inflates its layout only the first time it opens. openDrawer inflates and binds the views
 * once, sets the panel width to 0.8 of the available width, stops the parent from intercepting
 * touches, and posts an animation that slides the panel in while fading the mask up to 0.6 alpha.
 * closeDrawer reverses the animation and hides the view when it ends. Row taps go through onClick,
 * which first sends users flagged by RiskControlInterceptorView to verification or customer
 * service, then calls the matching OnMenuItemClickListener method and closes the drawer. Text
 * passed to setTitle, setMedalsCount and setDatingPurpose is cached, so values set before the
 * first open are applied when initView runs.
 */
package com.eltaria.mine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.HuiMaiLiveUrlEntity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.grayrelease.GrayInfoBean;
import com.eltaria.grayrelease.GrayReleaseUtil;
import com.eltaria.mine.entity.MineTaskBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.UpdateAppManager;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.RiskControlInterceptorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Extends FrameLayout so the inflated mask and panel stack as its children, with the panel pinned
 * to the end edge; implements OnClickListener so one onClick handles every row.
 */
public class MineMenuDrawerView extends FrameLayout implements View.OnClickListener {

    /**
     * Dim layer behind the panel; its alpha runs from 0 to 0.6 on open and back to 0 on close, and
     * tapping it closes the drawer.
     */
    private View maskView;
    /**
     * Sliding panel; translationX equals drawerWidth when it is fully off-screen and 0 when it is
     * fully shown.
     */
    private View menuContentView;

    /**
     * Every view field below stays null until openDrawer inflates the layout and calls initView,
     * so code that touches them before the first open must null-check them, as the public setters
     * do.
     */
    private ConstraintLayout datingPurposeCl;
    // 顶部用户信息区域
    private MediumTextView nickNameTv;

    private ImageView datingPurposeIconIv;
    private TextView datingPurposeLabelTv;
    private TextView datingPurposeValueTv;
    private ImageView datingPurposeArrowIv;

    private ConstraintLayout dailyTasksCl;
    private ImageView dailyTasksIconIv;
    private MediumTextView dailyTasksTv;
    private TextView dailyTasksRewardTv;
    private ImageView dailyTasksArrowIv;

    private ConstraintLayout medalsCl;
    private ImageView medalsIconIv;
    private MediumTextView medalsTv;
    private TextView medalsCountTv;
    private ImageView medalsArrowIv;

    private ConstraintLayout earlyRiseChallengeCl;
    private ImageView earlyRiseChallengeIconIv;
    private MediumTextView earlyRiseChallengeTv;
    private ImageView earlyRiseChallengeArrowIv;

    private ConstraintLayout dailyStepsCl;
    private ImageView dailyStepsIconIv;
    private MediumTextView dailyStepsTv;
    private ImageView dailyStepsArrowIv;

    private ConstraintLayout waterRecordCl;
    private ImageView waterRecordIconIv;
    private MediumTextView waterRecordTv;
    private ImageView waterRecordArrowIv;

    private ConstraintLayout collectionsCl;
    private ImageView collectionsIconIv;
    private MediumTextView collectionsTv;
    private ImageView collectionsArrowIv;

    private ConstraintLayout qaCl;
    private ImageView qaIconIv;
    private MediumTextView qaTv;
    private ImageView qaArrowIv;

    private ConstraintLayout applyAnchorCl;
    private ImageView applyAnchorIconIv;
    private MediumTextView applyAnchorTv;
    private ImageView applyAnchorArrowIv;

    private ConstraintLayout applyEditorialCl;
    private ImageView applyEditorialIconIv;
    private MediumTextView applyEditorialTv;
    private ImageView applyEditorialArrowIv;

    private ConstraintLayout applyTalentCl;
    private ImageView applyTalentIconIv;
    private MediumTextView applyTalentTv;
    private ImageView applyTalentArrowIv;

    private ConstraintLayout shareCl;
    private ImageView shareIconIv;
    private MediumTextView shareTv;
    private ImageView shareArrowIv;

    private ConstraintLayout customerServiceCl;
    private ImageView customerServiceIconIv;
    private MediumTextView customerServiceTv;
    private ImageView customerServiceArrowIv;

    private ConstraintLayout myOrderCl;
    private ImageView myOrderIconIv;
    private MediumTextView myOrderTv;
    private ImageView myOrderArrowIv;

    private ConstraintLayout vipSettingsCl;
    private ImageView vipSettingsIconIv;
    private MediumTextView vipSettingsTv;
    private ImageView vipSettingsArrowIv;

    private ConstraintLayout renewalManageCl;

    private ConstraintLayout settingsCl;
    private ImageView settingsIconIv;
    private MediumTextView settingsTv;
    /**
     * Shown at first inflation when UpdateAppManager reports a new version and hidden once the
     * settings row is tapped; later opens do not show it again, because initView runs only once.
     */
    private TextView settingsUpdateHintTv;
    private ImageView settingsArrowIv;

    /**
     * Only getGrayTestInfo changes its visibility; otherwise it keeps whatever the layout
     * declares.
     */
    private ConstraintLayout rollbackVersionCl;

    /**
     * Share of the available width given to the panel; a 1080 px wide view gives (int)(1080 * 0.8)
     * = 864 px.
     */
    private float drawerWidthRatio = 0.8f;
    /**
     * Panel width in pixels, recomputed on every openDrawer and used as the translation that hides
     * the panel completely.
     */
    private int drawerWidth;

    /**
     * Set true at the start of openDrawer and false only when the close animation ends, so while
     * closing the drawer still counts as open for touch handling and for isDrawerOpen.
     */
    private boolean isOpen = false;
    private Context mContext;
    /**
     * Kept in fields so each direction can cancel a running animation of the other.
     */
    private ValueAnimator openAnimator;
    private ValueAnimator closeAnimator;

    private OnMenuItemClickListener mOnMenuItemClickListener;

    /**
     * Duration in milliseconds of both the open and close animations.
     */
    private static final long ANIMATION_DURATION = 300;

    /**
     * Last values passed to setTitle, setMedalsCount and setDatingPurpose; initView writes them
     * into the views after the lazy inflation.
     */
    private String mCachedTitle;
    private String mCachedMedalsCount;
    private String mCachedDatingPurpose;

    /**
     * Guards the one-time inflate, view lookup and listener binding in openDrawer; without it,
     * each open would attach another copy of the layout to this view.
     */
    private boolean mContentInflated = false;

    /**
     * Each constructor only stores the context and hides the view; no layout is inflated here.
     */
    public MineMenuDrawerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MineMenuDrawerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MineMenuDrawerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Forces the panel to drawerWidth wide, full height and end-aligned, and does nothing until
     * the layout is inflated and the width is positive. It reuses the existing FrameLayout params
     * when there are any, because width, height and gravity are overwritten in both cases.
     */
    private void applyMenuContentViewWidth() {
        if (menuContentView != null && drawerWidth > 0) {
            FrameLayout.LayoutParams params;
            if (menuContentView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                params = (FrameLayout.LayoutParams) menuContentView.getLayoutParams();
            } else {
                params = new FrameLayout.LayoutParams(drawerWidth, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END);
            }
            params.width = drawerWidth;
            // 确保高度填充整个抽屉区域
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.END; // 确保固定在侧边栏的右侧
            menuContentView.setLayoutParams(params);
        }
    }

    /**
     * Requests a page URL on the io scheduler and handles the reply on the main thread. A
     * non-empty url opens the /live/HuiMaiActivity route with it, while a null entity or empty url
     * shows a fixed toast instead. The order row calls this after the drawer has started closing.
     */
    private void fetchHuiMaiOrderUrl() {
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .fetchHuiMaiLiveUrl(2, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HuiMaiLiveUrlEntity>(mContext) {
                    @Override
                    public void onSuccess(HuiMaiLiveUrlEntity entity) throws Exception {
                        if (entity != null && !TextUtils.isEmpty(entity.url)) {
                            ARouter.getInstance().build("/live/HuiMaiActivity")
                                    .withString("url", entity.url)
                                    .navigation(MineMenuDrawerView.this.mContext);
                        } else {
                            AppToast.showCustomText1(MineMenuDrawerView.this.mContext, "\u6682\u65e0\u8ba2\u5355\u9875\u9762");
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    // Shows any non-empty error message as a toast whatever the code is, and
                    // returns true only for a positive code.
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(MineMenuDrawerView.this.mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Sends the request only when a gray-release record exists with type 1 and version 9610; in
     * every other case, and when the reply is null, the rollback row is left as it is. It is
     * called only from initView, so the row's visibility reflects the first open.
     */
    private void getGrayTestInfo() {
        if (GrayReleaseUtil.getGrayMsg() != null && GrayReleaseUtil.getGrayMsg().getGreyType() == 1 && GrayReleaseUtil.getGrayMsg().getVersion() == 9610) {
            RetrofitManager.getRetrofit().create(IDiscoveryApi.class).getGrayInfo(GrayReleaseUtil.getGrayMsg().getId())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<GrayInfoBean>(mContext) {
                        @Override
                        public void onSuccess(GrayInfoBean resultBean) throws Exception {
                            if (resultBean != null) {
                                // The request is only sent from initView after rollbackVersionCl
                                // has been looked up, so the row is bound by the time this runs.
                                rollbackVersionCl.setVisibility(resultBean.showRollbackButton ? VISIBLE : GONE);
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            return code > 0;
                        }
                    });
        }
    }

    /**
     * Starts GONE, so the empty overlay neither draws nor takes touches until openDrawer makes it
     * visible.
     */
    private void init(@NonNull Context context) {
        mContext = context;
        // 不立即填充布局内容，延迟到首次打开抽屉时再填充
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    /**
     * Must run after initView because it uses the looked-up rows; every row routes to onClick,
     * while the mask skips onClick and closes the drawer directly.
     */
    private void initListener() {
        maskView.setOnClickListener(v -> closeDrawer());

        datingPurposeCl.setOnClickListener(this);
        dailyTasksCl.setOnClickListener(this);
        medalsCl.setOnClickListener(this);
        earlyRiseChallengeCl.setOnClickListener(this);
        dailyStepsCl.setOnClickListener(this);
        waterRecordCl.setOnClickListener(this);
        collectionsCl.setOnClickListener(this);
        qaCl.setOnClickListener(this);
        applyAnchorCl.setOnClickListener(this);
        applyEditorialCl.setOnClickListener(this);
        applyTalentCl.setOnClickListener(this);
        shareCl.setOnClickListener(this);
        customerServiceCl.setOnClickListener(this);
        myOrderCl.setOnClickListener(this);
        vipSettingsCl.setOnClickListener(this);
        settingsCl.setOnClickListener(this);
        rollbackVersionCl.setOnClickListener(this);
        renewalManageCl.setOnClickListener(this);
    }

    /**
     * Looks up views in the layout just inflated into this FrameLayout, then applies the cached
     * text so setter calls made before the first open are not lost.
     */
    private void initView() {
        maskView = findViewById(R.id.maskView);
        menuContentView = findViewById(R.id.menuContentView);

        // 顶部用户信息区域
        nickNameTv = findViewById(R.id.nickNameTv);
        datingPurposeCl = findViewById(R.id.datingPurposeCl);
        datingPurposeIconIv = findViewById(R.id.datingPurposeIconIv);
        datingPurposeLabelTv = findViewById(R.id.datingPurposeLabelTv);
        datingPurposeValueTv = findViewById(R.id.datingPurposeValueTv);
        datingPurposeArrowIv = findViewById(R.id.datingPurposeArrowIv);

        // 每日任务
        dailyTasksCl = findViewById(R.id.dailyTasksCl);
        dailyTasksIconIv = findViewById(R.id.dailyTasksIconIv);
        dailyTasksTv = findViewById(R.id.dailyTasksTv);
        dailyTasksRewardTv = findViewById(R.id.dailyTasksRewardTv);
        dailyTasksArrowIv = findViewById(R.id.dailyTasksArrowIv);

        // 我的勋章
        medalsCl = findViewById(R.id.medalsCl);
        medalsIconIv = findViewById(R.id.medalsIconIv);
        medalsTv = findViewById(R.id.medalsTv);
        medalsCountTv = findViewById(R.id.medalsCountTv);
        medalsArrowIv = findViewById(R.id.medalsArrowIv);

        // 早起挑战
        earlyRiseChallengeCl = findViewById(R.id.earlyRiseChallengeCl);
        earlyRiseChallengeIconIv = findViewById(R.id.earlyRiseChallengeIconIv);
        earlyRiseChallengeTv = findViewById(R.id.earlyRiseChallengeTv);
        earlyRiseChallengeArrowIv = findViewById(R.id.earlyRiseChallengeArrowIv);

        // 每日步数
        dailyStepsCl = findViewById(R.id.dailyStepsCl);
        dailyStepsIconIv = findViewById(R.id.dailyStepsIconIv);
        dailyStepsTv = findViewById(R.id.dailyStepsTv);
        dailyStepsArrowIv = findViewById(R.id.dailyStepsArrowIv);

        // 喝水记录
        waterRecordCl = findViewById(R.id.waterRecordCl);
        waterRecordIconIv = findViewById(R.id.waterRecordIconIv);
        waterRecordTv = findViewById(R.id.waterRecordTv);
        waterRecordArrowIv = findViewById(R.id.waterRecordArrowIv);

        // 收藏
        collectionsCl = findViewById(R.id.collectionsCl);
        collectionsIconIv = findViewById(R.id.collectionsIconIv);
        collectionsTv = findViewById(R.id.collectionsTv);
        collectionsArrowIv = findViewById(R.id.collectionsArrowIv);

        // 问答
        qaCl = findViewById(R.id.qaCl);
        qaIconIv = findViewById(R.id.qaIconIv);
        qaTv = findViewById(R.id.qaTv);
        qaArrowIv = findViewById(R.id.qaArrowIv);

        // 申请主播
        applyAnchorCl = findViewById(R.id.applyAnchorCl);
        applyAnchorIconIv = findViewById(R.id.applyAnchorIconIv);
        applyAnchorTv = findViewById(R.id.applyAnchorTv);
        applyAnchorArrowIv = findViewById(R.id.applyAnchorArrowIv);

        // 申请编辑
        applyEditorialCl = findViewById(R.id.applyEditorialCl);
        applyEditorialIconIv = findViewById(R.id.applyEditorialIconIv);
        applyEditorialTv = findViewById(R.id.applyEditorialTv);
        applyEditorialArrowIv = findViewById(R.id.applyEditorialArrowIv);

        // 申请达人
        applyTalentCl = findViewById(R.id.applyTalentCl);
        applyTalentIconIv = findViewById(R.id.applyTalentIconIv);
        applyTalentTv = findViewById(R.id.applyTalentTv);
        applyTalentArrowIv = findViewById(R.id.applyTalentArrowIv);

        // 分享
        shareCl = findViewById(R.id.shareCl);
        shareIconIv = findViewById(R.id.shareIconIv);
        shareTv = findViewById(R.id.shareTv);
        shareArrowIv = findViewById(R.id.shareArrowIv);

        // 联系客服
        customerServiceCl = findViewById(R.id.customerServiceCl);
        customerServiceIconIv = findViewById(R.id.customerServiceIconIv);
        customerServiceTv = findViewById(R.id.customerServiceTv);
        customerServiceArrowIv = findViewById(R.id.customerServiceArrowIv);

        // 我的订单
        myOrderCl = findViewById(R.id.myOrderCl);
        myOrderIconIv = findViewById(R.id.myOrderIconIv);
        myOrderTv = findViewById(R.id.myOrderTv);
        myOrderArrowIv = findViewById(R.id.myOrderArrowIv);

        // 会员设置
        vipSettingsCl = findViewById(R.id.vipSettingsCl);
        vipSettingsIconIv = findViewById(R.id.vipSettingsIconIv);
        vipSettingsTv = findViewById(R.id.vipSettingsTv);
        vipSettingsArrowIv = findViewById(R.id.vipSettingsArrowIv);

        // 续费管理
        renewalManageCl = findViewById(R.id.renewalManageCl);

        // 系统设置
        settingsCl = findViewById(R.id.settingsCl);
        settingsIconIv = findViewById(R.id.settingsIconIv);
        settingsTv = findViewById(R.id.settingsTv);
        settingsUpdateHintTv = findViewById(R.id.settingsUpdateHintTv);
        settingsArrowIv = findViewById(R.id.settingsArrowIv);

        // 回滚版本
        rollbackVersionCl = findViewById(R.id.rollbackVersionCl);

        // Each cached value is null if its setter was never called or was given null; the view
        // checks cover a layout that lacks one of these ids.
        if (mCachedTitle != null && nickNameTv != null) {
            nickNameTv.setText(mCachedTitle);
        }
        if (mCachedMedalsCount != null && medalsCountTv != null) {
            medalsCountTv.setText(mCachedMedalsCount);
        }
        if (mCachedDatingPurpose != null && datingPurposeValueTv != null) {
            datingPurposeValueTv.setText(mCachedDatingPurpose);
        }

        // 更新设置更新提示
        settingsUpdateHintTv.setVisibility(UpdateAppManager.isHasNewVersion() ? VISIBLE : GONE);
        // Runs only on the first open, because openDrawer calls initView only under the
        // mContentInflated guard.
        getGrayTestInfo();
    }

    /**
     * Fetches task figures on every openDrawer and writes getTodaySurplusPoint and
     * getTodaySurplusExp into the two %d placeholders of the format string, so 10 and 20 appear as
     * +10 and +20. A null result keeps the previous text, and errors show nothing. The row exists
     * by then, because openDrawer inflates the layout before making this call.
     */
    private void updateDailyTasksReward() {
        RetrofitManager.getRetrofit().create(IAppApi.class).getMineTodayTask(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MineTaskBean>(mContext) {
                    @Override
                    public void onSuccess(MineTaskBean resultBean) {
                        if (resultBean != null) {
                            dailyTasksRewardTv.setText(String.format("\u91d1\u5e01 +%d  \u7ecf\u9a8c +%d", resultBean.getTodaySurplusPoint(), resultBean.getTodaySurplusExp()));
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return code > 0;
                    }
                });
    }

    // ── 外部控制 ────────────────────────────────────────────────────────────────

    /** 关闭抽屉 */
    public void closeDrawer() {

        if (!isOpen) return;
        // Cancelling a running open animation stops its update listener from competing with the
        // close animation over translationX and mask alpha.
        if (openAnimator != null && openAnimator.isRunning()) openAnimator.cancel();
        // 重新启用父容器的触摸事件拦截
        ViewGroup parent = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
        if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
        // 关闭时不再消费点击事件
        setClickable(false);
        // As progress goes from 0 to 1, the panel moves from 0 to drawerWidth and the mask fades
        // from 0.6 to 0; at 0.5 with an 864 px panel that is translationX 432 and alpha 0.3.
        closeAnimator = ValueAnimator.ofFloat(0, 1);
        closeAnimator.setDuration(ANIMATION_DURATION);
        closeAnimator.addUpdateListener(animation -> {
            float progress = animation.getAnimatedFraction();
            menuContentView.setTranslationX(drawerWidth * progress);
            maskView.setAlpha(0.6f * (1f - progress));
        });
        closeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only here does the drawer count as closed; GONE then takes the overlay out of
                // layout and touch dispatch.
                isOpen = false;
                setVisibility(GONE);
            }
        });
        closeAnimator.start();
    }

    /**
     * True from the start of openDrawer until the close animation finishes.
     */
    public boolean isDrawerOpen() { return isOpen; }

    /**
     * Every known row calls its listener method and then closes the drawer, except the order row,
     * which the view handles itself; the settings row also hides the update hint.
     */
    @Override
    public void onClick(View view) {
        // 检查风险控制
        if (RiskControlInterceptorView.isCurrentUserRisk() && view.getId() != R.id.settingsCl) {
            // For a risk-flagged user, every row except settings goes here: an unverified user
            // (getUserVerified not 1) is sent to the /app/IDCardActivity route, anyone else to
            // customer service, and the drawer closes without calling the listener.
            if (UserConfig.getInstance().getUserVerified() != 1) {
                ARouter.getInstance().build("/app/IDCardActivity").withInt("request_page_type", 6).navigation(getContext());
            } else {
                ActivityConTroller.toKefu(getContext());
            }
            closeDrawer();
            return;
        }
        int id = view.getId();
        // With no listener set, taps do nothing and the drawer stays open, and this includes the
        // order row even though it never calls the listener.
        OnMenuItemClickListener listener = mOnMenuItemClickListener;
        if (listener == null) return;
        if (id == R.id.datingPurposeCl) {
            listener.onDatingPurposeClick();
        } else if (id == R.id.dailyTasksCl) {
            listener.onDailyTasksClick();
        } else if (id == R.id.medalsCl) {
            listener.onMedalsClick();
        } else if (id == R.id.earlyRiseChallengeCl) {
            listener.onEarlyRiseChallengeClick();
        } else if (id == R.id.dailyStepsCl) {
            listener.onDailyStepsClick();
        } else if (id == R.id.waterRecordCl) {
            listener.onWaterRecordClick();
        } else if (id == R.id.collectionsCl) {
            listener.onCollectionsClick();
        } else if (id == R.id.qaCl) {
            listener.onQaClick();
        } else if (id == R.id.applyAnchorCl) {
            listener.onApplyAnchorClick();
        } else if (id == R.id.applyEditorialCl) {
            listener.onApplyEditorialClick();
        } else if (id == R.id.applyTalentCl) {
            listener.onApplyTalentClick();
        } else if (id == R.id.shareCl) {
            listener.onShareClick();
        } else if (id == R.id.customerServiceCl) {
            listener.onCustomerServiceClick();
        } else if (id == R.id.myOrderCl) {
            // Closes first, then resolves the URL asynchronously, and returns so that closeDrawer
            // is not called a second time at the end.
            closeDrawer();
            fetchHuiMaiOrderUrl();
            return;
        } else if (id == R.id.vipSettingsCl) {
            listener.onVipSettingsClick();
        } else if (id == R.id.settingsCl) {
            listener.onSettingsClick();
            // Hidden after the listener runs, and it stays hidden for the life of this view.
            settingsUpdateHintTv.setVisibility(GONE);
        } else if (id == R.id.rollbackVersionCl) {
            listener.onRollbackVersionClick();
        } else if (id == R.id.renewalManageCl) {
            listener.onRenewalManagementClick();
        } else {
            // Unknown ids return without closing the drawer.
            return;
        }
        closeDrawer();
    }

    // ── 触摸事件处理 ────────────────────────────────────────────────────────────

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While open, child rows get every event and this view never takes over the gesture; while
        // closed it keeps FrameLayout's default.
        return isOpen ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抽屉打开时消费所有触摸事件
        if (isOpen) {
            // Calling super keeps normal click handling, but returning true consumes the event
            // whatever super decided, so touches that hit no row never reach views beneath the
            // overlay.
            super.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    // ── 开放接口 ────────────────────────────────────────────────────────────────

    /** 打开抽屉 */
    public void openDrawer() {
        // Ignored while already open, including during a close animation, because isOpen is still
        // true then.
        if (isOpen) return;
        isOpen = true;
        setVisibility(VISIBLE);

        // 首次打开时填充布局内容
        if (!mContentInflated) {
            // attachToRoot is true, so the layout's children become children of this FrameLayout
            // and findViewById in initView can find them; initView must come before initListener.
            LayoutInflater.from(getContext()).inflate(R.layout.layout_mine_menu_drawer, this, true);
            initView();
            initListener();
            mContentInflated = true;
        }

        // 优先使用自身宽度，其次尝试使用父容器宽度
        int w = getWidth() > 0 ? getWidth()
                : (getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).getWidth() : 0);
        // Width falls back from this view to its parent to the screen, because before the first
        // layout pass both views can report 0; a 0 width on a 1080 px screen gives an 864 px
        // panel.
        if (w <= 0) w = getResources().getDisplayMetrics().widthPixels; // 最后降级使用屏幕宽度
        drawerWidth = (int) (w * drawerWidthRatio);
        // The mask starts transparent so the first animation frame fades in from nothing.
        maskView.setAlpha(0f);

        // 禁止父容器拦截触摸事件
        ViewGroup parent = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);

        // 开始打开动画期间也拦截触摸事件
        setClickable(true);

        // 通过 post 在消息队列中执行打开动画
        post(() -> {
            // 再次校验宽度
            if (drawerWidth <= 0) {
                // Recomputes from this view's width, or else the screen width, when the earlier
                // calculation gave no positive width.
                int actualWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
                drawerWidth = (int) (actualWidth * drawerWidthRatio);
            }

            // 更新menuContentView的宽度
            applyMenuContentViewWidth();

            // 停止 close 动画
            if (closeAnimator != null && closeAnimator.isRunning()) {
                closeAnimator.cancel();
            }

            // Puts the panel fully off-screen before the first frame, so it does not show at its
            // final position before sliding in.
            menuContentView.setTranslationX(drawerWidth);
            openAnimator = ValueAnimator.ofFloat(0, 1);
            openAnimator.setDuration(ANIMATION_DURATION);
            openAnimator.addUpdateListener(animation -> {
                float progress = animation.getAnimatedFraction();
                // At progress p the panel sits at drawerWidth * (1 - p) and the mask at 0.6 * p;
                // for example p = 0.25 with an 864 px panel gives 648 px and alpha 0.15.
                menuContentView.setTranslationX(drawerWidth * (1f - progress));
                maskView.setAlpha(0.6f * progress);
            });
            // Sets the mask to exactly 0.6 once the animation ends, whatever fraction the last
            // update frame reached.
            openAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // 动画结束后 maskView 保持 0.6 的透明度
                    maskView.setAlpha(0.6f);
                }
            });
            openAnimator.start();
        });
        // 每日任务奖励
        updateDailyTasksReward();

    }


    /**
     * 设置每日任务奖励文案
     */
    public void setDailyTasksReward(String text) {
        // Unlike the other setters, this value is not cached, so a call before the first open is
        // dropped, and the request that each openDrawer starts can overwrite it later.
        if (dailyTasksRewardTv != null) {
            dailyTasksRewardTv.setText(text);
        }
    }

    /**
     * 设置约会目的
     */
    public void setDatingPurpose(String purpose) {
        // Cached so that initView can apply it when the layout has not been inflated yet.
        mCachedDatingPurpose = purpose;
        if (datingPurposeValueTv != null) {
            datingPurposeValueTv.setText(purpose);
        }
    }

    /**
     * 设置勋章数量
     */
    public void setMedalsCount(String count) {
        // Cached the same way as the dating purpose, for the same lazy inflation.
        mCachedMedalsCount = count;
        if (medalsCountTv != null) {
            medalsCountTv.setText(count);
        }
    }

    // ── 菜单点击回调接口 ─────────────────────────────────────────────────────────

    /** 菜单点击回调接口 */
    public interface OnMenuItemClickListener {
        /**
         * onClick calls each method for its row, after the risk check and before the drawer
         * closes; the order row has no method here because the view handles it itself.
         */
        void onDatingPurposeClick();
        void onDailyTasksClick();
        void onMedalsClick();
        void onEarlyRiseChallengeClick();
        void onDailyStepsClick();
        void onWaterRecordClick();
        void onCollectionsClick();
        void onQaClick();
        void onApplyAnchorClick();
        void onApplyEditorialClick();
        void onApplyTalentClick();
        void onShareClick();
        void onCustomerServiceClick();
        void onVipSettingsClick();
        void onRenewalManagementClick();
        void onSettingsClick();
        void onRollbackVersionClick();
    }

    /**
     * Read on each tap, so a replacement takes effect from the next tap, and null makes every row
     * inert.
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /**
     * Writes the nickname into the header and caches it for initView when the layout has not been
     * inflated yet.
     */
    public void setTitle(String nickName) {
        mCachedTitle = nickName;
        if (nickNameTv != null) {
            nickNameTv.setText(nickName);
        }
    }
}
